/*
 * Builds device command bodies in one shared JSONObject, which getDeviceJson returns. Every
 * command uses cmd 0x3000 and picks the operation by cmd_act: 1 request, 7 delete, 3 add, 5 edit
 * and 25 sort. Search, control, control test and bind all use cmd_act 9 and differ by
 * device_control and the keys they send. Setters put keys without clearing, so keys from an
 * earlier call are sent too. For example, setControlJson after setSearchJson still carries
 * device_type and device_wiredevice. A JSONException is printed and swallowed.
 */
package elvadex.lifecube.protocol;

import org.json.JSONException;
import org.json.JSONObject;

public class DeviceProtocol {
	private String cmd = "cmd"; //命令
	private String cmd_act = "cmd_act"; 
	private String device_id = "device_id";
	private String device_type = "device_type";
	private String device_name = "device_name";
	private String device_videoid = "device_videoid";
	private String device_room = "device_room";
	private String device_code = "device_code";
	private String device_wiredevice = "device_wiredevice";
	private String device_videochn = "device_videochn";
	private String device_control = "device_control";
	private String force_delete = "force_delete";
	private String device_inc = "device_inc";
	private String device_exp = "device_exp";
	/**
	 * Shared by every setter and returned as-is by getDeviceJson, so any change a caller makes to
	 * it stays under the keys later setters add.
	 */
	private JSONObject JsonDevice = new JSONObject();

	
	//get
	public JSONObject getDeviceJson() {
		return JsonDevice;
	}
	
	public void setReqJson() {
		try{
			JsonDevice.put(cmd, 0x3000);
			JsonDevice.put(cmd_act, 1);
			JsonDevice.put(device_exp, "");
		} catch (JSONException e) {
			System.out.println("-- Error: Device setReqJson JSONException! -- ");
			e.printStackTrace();
		}
	}
	
	public void setDeleteJson(int id, int bforce) {
		try{
			JsonDevice.put(cmd, 0x3000);
			JsonDevice.put(cmd_act, 7);
			JsonDevice.put(device_id, id);
			JsonDevice.put(force_delete, bforce);
			JsonDevice.put(device_exp, "");
		} catch (JSONException e) {
			System.out.println("-- Error: Device setDeleteJson JSONException! -- ");
			e.printStackTrace();
		}	
	}
	
	public void setAddJson(int type, String name, int roomid, int videoid, int code, String wireip, JSONObject scenejson) {
		try{
			JsonDevice.put(cmd, 0x3000);
			JsonDevice.put(cmd_act, 3);	//添加
			JsonDevice.put(device_type, type);
			JsonDevice.put(device_name, name);
			JsonDevice.put(device_room, roomid);
			JsonDevice.put(device_videoid, videoid);
			// 0xffffffff is the int literal -1, so add and edit both send a channel value of -1.
			JsonDevice.put(device_videochn, 0xffffffff);
			JsonDevice.put(device_code, code);
			JsonDevice.put(device_wiredevice, wireip);	
			// Here device_exp holds the caller's JSONObject nested as an object, instead of the
			// empty string the other commands put.
			JsonDevice.put(device_exp, scenejson);
		} catch (JSONException e){
			System.out.println("-- Error: Device setAddJson JSONException! -- ");
			e.printStackTrace();
		}
	}

	public void setEditJson(int id, int type, String name, int roomid, int videoid, int code, String wireip, JSONObject scenejson) {
		try{
			JsonDevice.put(cmd, 0x3000);	//cmd_id
			// Edit uses cmd_act 5 and sends the same fields as add, plus device_id.
			JsonDevice.put(cmd_act, 5); //cmd_act
			JsonDevice.put(device_id, id);
			JsonDevice.put(device_type, type);
			JsonDevice.put(device_name, name);
			JsonDevice.put(device_room, roomid);
			JsonDevice.put(device_videoid, videoid);
			JsonDevice.put(device_videochn, 0xffffffff);
			JsonDevice.put(device_code, code);		
			JsonDevice.put(device_wiredevice, wireip);	
			JsonDevice.put(device_exp, scenejson);
		} catch (JSONException e) {
			System.out.println("-- Error: Device setEditJson JSONException! -- ");
			e.printStackTrace();
		}	
	}
	/*
	 * 设备搜索:
	 * command: 0x3000
	 * device_type: 设备类型(整数)
	 * device_wiredevice：有线设备ip/端口号
	 */
	public void setSearchJson(int type, String wireip) {
		try{
			JsonDevice.put(cmd, 0x3000);
			JsonDevice.put(cmd_act, 9);
			// Search is a cmd_act 9 control command with the fixed device_control code 0x72 in
			// place of a caller action; setBindJson does the same with 0x70.
			JsonDevice.put(device_control, 0x72);
			JsonDevice.put(device_type, type);
			JsonDevice.put(device_wiredevice, wireip);
			JsonDevice.put(device_exp, "");
		} catch (JSONException e) {
			System.out.println("-- Error: Device setEditJson JSONException! -- ");
			e.printStackTrace();
		}
	}
	
	/**
	 * action becomes device_control, and the target is a stored device picked by id.
	 */
	public void setControlJson(int action, int id) {
		try{
			JsonDevice.put(cmd, 0x3000);
			JsonDevice.put(cmd_act, 9);	//控制
			JsonDevice.put(device_control, action);
			JsonDevice.put(device_id, id);
			JsonDevice.put(device_exp, "");
		} catch (JSONException e) {
			System.out.println("-- Error: Device setEditJson JSONException! -- ");
			e.printStackTrace();
		}
	}
	
	/**
	 * Unlike setControlJson, this addresses the device by type, code and wire device string
	 * instead of by id.
	 */
	public void setControlTestJson(int action, int code, int type, String wireip) {
		try{
			JsonDevice.put(cmd, 0x3000);
			JsonDevice.put(cmd_act, 9);	//控制
			JsonDevice.put(device_control, action);
			JsonDevice.put(device_type, type);
			JsonDevice.put(device_code, code);
			JsonDevice.put(device_wiredevice, wireip);
			JsonDevice.put(device_exp, "");
		} catch (JSONException e) {
			System.out.println("-- Error: Device setEditJson JSONException! -- ");
			e.printStackTrace();
		}
	}
	
	public void setBindJson(int type, int code) {
		try{
			JsonDevice.put(cmd, 0x3000);
			JsonDevice.put(cmd_act, 9);	//控制
			JsonDevice.put(device_control, 0x70);//Bind
			JsonDevice.put(device_type, type);
			JsonDevice.put(device_code, code);
			JsonDevice.put(device_exp, "");
		} catch (JSONException e) {
			System.out.println("-- Error: Device setEditJson JSONException! -- ");
			e.printStackTrace();
		}
	}
	
	public void setSortJson(int id, int offset) {
		try{
			JsonDevice.put(cmd, 0x3000);
			JsonDevice.put(cmd_act, 25);	//排序
			JsonDevice.put(device_id, id);
			// offset goes into device_inc as given, without any sign or range check.
			JsonDevice.put(device_inc, offset);
			JsonDevice.put(device_exp, "");
		} catch (JSONException e) {
			System.out.println("-- Error: Device setEditJson JSONException! -- ");
			e.printStackTrace();
		}
	}
}
