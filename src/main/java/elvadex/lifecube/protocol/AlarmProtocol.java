/*
 * Builds alarm request JSON for the command group 0x7000. Each setter writes cmd, its own cmd_act
 * and its own fields into the single JsonAlarm, and getAlarmJson hands that object out. No setter
 * clears the object, so keys from an earlier call on the same instance stay in it. On a
 * JSONException the error is printed and the object is left with whatever keys were already put.
 */
package elvadex.lifecube.protocol;

import org.json.JSONException;
import org.json.JSONObject;

public class AlarmProtocol {
	
	private String cmd = "cmd";
	private String cmd_act = "cmd_act";
	private String picture_hd = "picture_hd";
	private String picture_id = "picture_id";
	private String alarm_id = "alarm_id";
	private String alarm_time = "alarm_time";
	private String alarm_exp = "alarm_exp";
	
	private JSONObject JsonAlarm = new JSONObject();
	
	/**
	 * Returns the live object, not a copy, so later setter calls change what the caller holds.
	 */
	public JSONObject getAlarmJson() {
		return JsonAlarm;
	}
	
	public void setPictureJson(int id,int hd) {
		try {
			JsonAlarm.put(cmd, 0x7000);
			JsonAlarm.put(cmd_act, 0x15);
			JsonAlarm.put(picture_hd, hd);
			JsonAlarm.put(picture_id, id);
			JsonAlarm.put(alarm_exp, "");
		} catch (JSONException e) {
			System.out.println("-- Error: AlarmProtocol setPictureJson JSONException! -- ");
			e.printStackTrace();
		}
	}
	public void setAlarmJson() {
		try {
			JsonAlarm.put(cmd, 0x7000);
			JsonAlarm.put(cmd_act, 0x17);
		} catch (JSONException e) {
			System.out.println("-- Error: AlarmProtocol setAlarmJson JSONException! -- ");
			e.printStackTrace();
		}
	}
	public void setAlarmCancelJson(int id) {
		try {
			JsonAlarm.put(cmd, 0x7000);
			JsonAlarm.put(cmd_act, 0x54);
			JsonAlarm.put(alarm_id, id);
		} catch (JSONException e) {
			System.out.println("-- Error: AlarmProtocol setAlarmJson JSONException! -- ");
			e.printStackTrace();
		}
	}
	/**
	 * The long time value is stored unchanged under alarm_time.
	 */
	public void setAlarmReadJson(long time) {
		try {
			JsonAlarm.put(cmd, 0x7000);
			JsonAlarm.put(cmd_act, 0x57);
			JsonAlarm.put(alarm_time, time);
			JsonAlarm.put(alarm_exp, "");
		} catch (JSONException e) {
			System.out.println("-- Error: AlarmProtocol setPictureJson JSONException! -- ");
			e.printStackTrace();
		}
	}
	/**
	 * Writes fixed mms, country and phone_num values rather than taking parameters.
	 */
	public void setTestJson() {
		try {
			JsonAlarm.put(cmd, 0x7000);
			JsonAlarm.put(cmd_act, 0x4b);
			JsonAlarm.put("mms", 1);
			JsonAlarm.put("country", "+86");
			JsonAlarm.put("phone_num", "13800000000");
		} catch (JSONException e) {
			System.out.println("-- Error: AlarmProtocol setTestJson JSONException! -- ");
			e.printStackTrace();
		}
	}
}
