/*
 * Builds fingerprint command bodies under cmd 0x1400 in one shared JSONObject, which getFingerJson
 * returns. The operation is picked by cmd_act: 1 request, 3 learn, 5 add, 7 edit, 9 delete and 11
 * set credentials. Every setter also puts an empty fp_exp. Keys build up across calls on one
 * instance, and a JSONException is printed with its message and then swallowed.
 */
package elvadex.lifecube.protocol;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class FingerprintProtocol {
	private String cmd = "cmd";//命令
	private String cmd_act = "cmd_act";
	private String fp_device_id = "fp_device_id";
	private String fp_id = "fp_id";
	private String fp_name = "fp_name";
	private String fp_scene = "fp_scene";
	private String fp_act = "fp_act";
	private String fp_phone = "fp_phone";
	private String fp_exp = "fp_exp";
	private String fp_controlpass = "fp_controlpass";
	private String fp_username = "fp_username";
	private String fp_userpwd = "fp_userpwd";
	private JSONObject JsonFp = new JSONObject();
	
	// get
	public JSONObject getFingerJson(){
		return JsonFp;
	}
	
	public void setReqJson(){
		try {
			// 0X1400 and 0x1400 are the same int; the case of the hex prefix does not matter.
			JsonFp.put(cmd, 0X1400);
			JsonFp.put(cmd_act, 1);
			JsonFp.put(fp_exp, "");
		} catch (JSONException e) {
			System.out.println(("-- Error: FingerprintProtocol setReqJson JSONException:"+e));
			e.printStackTrace();
		}
	}
	
	public void setLearnJson(int fp_device){
		try {
			JsonFp.put(cmd, 0X1400);
			JsonFp.put(cmd_act, 3);
			// Learn sends only the reader id, with no fingerprint id.
			JsonFp.put(fp_device_id, fp_device);
			JsonFp.put(fp_exp, "");
		} catch (JSONException e) {
			System.out.println(("-- Error: FingerprintProtocol setLearnJson JSONException:"+e));
			e.printStackTrace();
		}
	}
	
	public void setAddJson(int fpdeviceid, int fpid, String fpname, int fpscene, int fpact){
		try {
			JsonFp.put(cmd, 0x1400);
			JsonFp.put(cmd_act, 5);
			JsonFp.put(fp_device_id, fpdeviceid);
			JsonFp.put(fp_id, fpid);
			JsonFp.put(fp_name, fpname);
			JsonFp.put(fp_scene, fpscene);
			JsonFp.put(fp_act, fpact);
			JsonFp.put(fp_exp, "");	
		} catch (JSONException e) {
			System.out.println(("-- Error: FingerprintProtocol setAddJson JSONException:"+e));
			e.printStackTrace();
		}
	}
	
	/**
	 * Edit is add plus fp_phone, with phone nested as a JSONArray. With org.json, putting a null
	 * value removes the key instead of storing it, and this applies to the string arguments too.
	 */
	public void setEditJson(int fpdeviceid, int fpid, String fpname, int fpscene, int fpact, JSONArray phone){
		try {
			JsonFp.put(cmd, 0x1400);
			JsonFp.put(cmd_act, 7);
			JsonFp.put(fp_device_id, fpdeviceid);
			JsonFp.put(fp_id, fpid);
			JsonFp.put(fp_name, fpname);
			JsonFp.put(fp_scene, fpscene);
			JsonFp.put(fp_phone, phone);
			JsonFp.put(fp_act, fpact);
			JsonFp.put(fp_exp, "");
		} catch (JSONException e) {
			System.out.println(("-- Error: FingerprintProtocol setEditJson JSONException:"+e));
			e.printStackTrace();
		}
	}
	
	public void setDelJson(int fpdeviceid, int fpid){
		try {
			JsonFp.put(cmd, 0x1400);
			JsonFp.put(cmd_act, 9);
			JsonFp.put(fp_device_id, fpdeviceid);
			JsonFp.put(fp_id, fpid);
			JsonFp.put(fp_exp, "");
		} catch (JSONException e) {
			System.out.println(("-- Error: FingerprintProtocol setDelJson JSONException:"+e));
			e.printStackTrace();
		}
	}
	
	/**
	 * Sends three credential strings for the given device as plain JSON strings.
	 */
	public void setFingerKey(int fpdeviceid, String fpcontrolpass, String fpusername, String fpuserpwd){
		try {
			JsonFp.put(cmd, 0x1400);
			JsonFp.put(cmd_act, 11);
			JsonFp.put(fp_device_id, fpdeviceid);
			JsonFp.put(fp_controlpass, fpcontrolpass);
			JsonFp.put(fp_username, fpusername);
			JsonFp.put(fp_userpwd, fpuserpwd);
			JsonFp.put(fp_exp, "");
		} catch (JSONException e) {
			System.out.println(("-- Error: FingerprintProtocol setFingerKey JSONException:"+e));
			e.printStackTrace();
		}
	}
	
}
