/*
 * Builds log request bodies under cmd 0x1200 in one shared JSONObject, which getLogJson returns.
 * The log kind is picked by cmd_act: 1 all, 3 alarm, 5 system, 7 login, 9 debug, and 17 to clear.
 * Only setClearLog adds a third key, log_type. Keys persist across calls, so a request built after
 * a clear on the same instance still carries that log_type.
 */
package elvadex.lifecube.protocol;

import org.json.JSONException;
import org.json.JSONObject;

public class LogProtocol {
	private String cmd = "cmd";//命令
	private String cmd_act = "cmd_act";
	private String log_type = "log_type";
	private JSONObject JsonLog = new JSONObject();
	
	public JSONObject getLogJson() {
		return JsonLog;
	}
	
	public void setReqAllLog() {
		try {
			JsonLog.put(cmd, 0x1200);
			JsonLog.put(cmd_act, 1);
		} catch (JSONException e) {
			System.out.println("-- Error: setReqAllLog JSONException! -- ");
			e.printStackTrace();
		}
	}
	
	public void setReqAlarmLog() {
		try {
			JsonLog.put(cmd, 0x1200);
			JsonLog.put(cmd_act, 3);
		} catch (JSONException e) {
			System.out.println("-- Error: setReqAlarmLog JSONException! -- ");
			e.printStackTrace();
		}
	}
	
	public void setReqSysLog() {
		try {
			JsonLog.put(cmd, 0x1200);
			JsonLog.put(cmd_act, 5);
		} catch (JSONException e) {
			System.out.println("-- Error: setReqSysLog JSONException! -- ");
			e.printStackTrace();
		}
	}
	
	public void setReqLoginLog() {
		try {
			JsonLog.put(cmd, 0x1200);
			JsonLog.put(cmd_act, 7);
		} catch (JSONException e) {
			System.out.println("-- Error: setReqLoginLog JSONException! -- ");
			e.printStackTrace();
		}
	}
	
	public void setReqDebugLog() {
		try {
			JsonLog.put(cmd, 0x1200);
			JsonLog.put(cmd_act, 9);
		} catch (JSONException e) {
			System.out.println("-- Error: setReqDebugLog JSONException! -- ");
			e.printStackTrace();
		}
	}
	
	public void setClearLog(int type) {
		try {
			JsonLog.put(cmd, 0x1200);
			JsonLog.put(cmd_act, 17);
			// type is passed through without any check.
			JsonLog.put(log_type, type);
		} catch (JSONException e) {
			System.out.println("-- Error: setClearLog JSONException! -- ");
			e.printStackTrace();
		}
	}
}
