/*
 * Builds JSON request bodies for defense-zone commands on command 0x7000, where cmd_act picks the
 * action. All setters write into one JSONObject held by the instance, and the getters return that
 * same object for sending. Keys are only ever put, never removed, so each call overwrites its own
 * keys and leaves keys from earlier calls in place. A JSONException is printed and swallowed, so
 * the caller gets no signal of failure.
 */
package elvadex.lifecube.protocol;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class DefenseProtocol {
	/**
	 * Each field's value is the literal key string written into the JSON, so renaming a field
	 * changes nothing on the wire but changing its value does.
	 */
	private String cmd = "cmd"; //命令
	private String cmd_act = "cmd_act"; 
	private String defense_id = "defense_id";
	private String defense_name = "defense_name";
	private String defense_code = "defense_code";//防区号
	private String defense_videoid = "defense_videoid";
	private String defense_videochn = "defense_videochn";
	private String defense_atype = "defense_atype";
	private String defense_dtype = "defense_dtype";
	private String defense_state = "defense_state";
	private String defense_inside = "defense_inside";
	private String defense_outside = "defense_outside";
	private String defense_alarm = "defense_alarm";
	private String defense_wiredevice = "defense_wiredevice";
	private String defense_uniondevice = "defense_uniondevice";
	private String force_delete = "force_delete";
	private String defense_exp = "defense_exp";
	/**
	 * Nothing clears this object, so keys pile up across calls: after setDeleteJson then
	 * setStateJson it still holds force_delete and defense_exp alongside the new cmd_act 17.
	 */
	private JSONObject JsonDefense = new JSONObject();
	//get
	public JSONObject getDefenseJson() {
		return JsonDefense;
	}
	/**
	 * Returns the very same object as getDefenseJson, so linkage keys and defense keys end up in
	 * one payload.
	 */
	public JSONObject getLinkageJson() {
		return JsonDefense;
	}
	
	public void setReqJson() {
		try{
			// Across this class cmd_act is 1 here, 3 for add, 5 for edit, 7 for delete, 9 for
			// setAllStateJson and 17 for setStateJson.
			JsonDefense.put(cmd, 0x7000);
			JsonDefense.put(cmd_act, 1);
			JsonDefense.put(defense_exp, "");
		} catch (JSONException e) {
			// When a put fails, the puts before it stay in the object, so it is left partly
			// filled.
			System.out.println("-- Error: DefenseProtocol setReqJson JSONException! -- ");
			e.printStackTrace();
		}
	}
	
	public void setDeleteJson(int id, int bforce) {
		try{
			JsonDefense.put(cmd, 0x7000);
			JsonDefense.put(cmd_act, 7);
			JsonDefense.put(defense_id, id);
			// bforce goes out as the given int, not converted to a boolean.
			JsonDefense.put(force_delete, bforce);
			JsonDefense.put(defense_exp, "");
		} catch (JSONException e) {
			System.out.println("-- Error: DefenseProtocol setDeleteJson JSONException! -- ");
			e.printStackTrace();
		}	
	}
	
	public void setAddJson(String name, int atype, int dtype, int videoid, int code, int alarm, String wireip, JSONArray jsonarray) {
		try{
			JsonDefense.put(cmd, 0x7000);
			JsonDefense.put(cmd_act, 3);	//添加
			JsonDefense.put(defense_name, name);
			JsonDefense.put(defense_atype, atype);
			JsonDefense.put(defense_dtype, dtype);
			JsonDefense.put(defense_videoid, videoid);
			// The video channel is always 0, whatever arguments are passed.
			JsonDefense.put(defense_videochn, 0);
			JsonDefense.put(defense_code, code);
			JsonDefense.put(defense_alarm, alarm);
			JsonDefense.put(defense_wiredevice, wireip);
			JsonDefense.put(defense_uniondevice, jsonarray);
			JsonDefense.put(defense_exp, "");
		} catch (JSONException e){
			System.out.println("-- Error: DefenseProtocol setAddJson JSONException! -- ");
			e.printStackTrace();
		}
	}

	public void setEditJson(int id, String name, int atype, int dtype, int videoid, int code, int alarm, String wireip, JSONArray jsonarray) {
		try{
			JsonDefense.put(cmd, 0x7000);
			JsonDefense.put(cmd_act, 5);  //編輯
			// Edit sends the same keys as add plus defense_id, which names the zone to change.
			JsonDefense.put(defense_id, id);
			JsonDefense.put(defense_name, name);
			JsonDefense.put(defense_atype, atype);
			JsonDefense.put(defense_dtype, dtype);
			JsonDefense.put(defense_videoid, videoid);
			JsonDefense.put(defense_videochn, 0);
			JsonDefense.put(defense_code, code);
			JsonDefense.put(defense_alarm, alarm);
			JsonDefense.put(defense_wiredevice, wireip);
			JsonDefense.put(defense_uniondevice, jsonarray);
			JsonDefense.put(defense_exp, "");
		} catch (JSONException e) {
			System.out.println("-- Error: DefenseProtocol setEditJson JSONException! -- ");
			e.printStackTrace();
		}	
	}	

	public void setLinkageJson(int id, int action, int type){ // 防區聯動
		try{
			// No cmd or cmd_act is written here, so these dev_ keys ride on whatever cmd values
			// earlier setters left in the shared object.
			JsonDefense.put("dev_id", id);	
			JsonDefense.put("dev_act", action);	
			JsonDefense.put("dev_type", type);
		} catch (JSONException e){
			System.out.println("-- Error: DefenseProtocol setLinkageJson JSONException! -- ");
			e.printStackTrace();
		}
	}	
	/*
	 * 防区操作: 
	 * command: 0x7000
	 * defense_id: 防区ID
	 */
	public void setStateJson(int id, int state) {
		try{
			// Unlike add, edit and delete, this leaves defense_exp at whatever value it already
			// holds, or absent.
			JsonDefense.put(cmd, 0x7000);
			JsonDefense.put(cmd_act, 17);	//防区操作
			JsonDefense.put(defense_id, id);
			JsonDefense.put(defense_state, state);
		} catch (JSONException e){
			System.out.println("-- Error: DefenseProtocol setStateJson JSONException! -- ");
			e.printStackTrace();
		}
	}
	
	/*
	 * 布防/撤防
	 * command：0X7000
	 * defense_inside: 内防状态
	 * defense_outside: 外防状态
	 */
	
	public void setAllStateJson(int instate, int outstate) {
		try{
			JsonDefense.put(cmd, 0x7000);
			JsonDefense.put(cmd_act, 9);
			// These states cover inside and outside arming for the whole system; no defense_id is
			// written.
			JsonDefense.put(defense_inside, instate);
			JsonDefense.put(defense_outside, outstate);
		} catch (JSONException e) {
			System.out.println("-- Error: DefenseProtocol setAllStateJson JSONException! -- ");
			e.printStackTrace();
		}
	}
	 
}
