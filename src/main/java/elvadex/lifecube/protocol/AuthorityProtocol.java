/*
 * Builds permission request JSON for the command group 0x1500. setReqJson uses cmd_act 0x01 and
 * sends only an empty auth_exp1. setSetJson uses 0x03 and adds an id and seven arrays. Both write
 * into the one JsonAuth that getAuthJson returns, without clearing keys left by an earlier call.
 */
package elvadex.lifecube.protocol;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class AuthorityProtocol {
	
	private String cmd = "cmd";
	private String cmd_act = "cmd_act";
	private String auth_id = "auth_id";
	private String auth_user = "auth_user";
	private String auth_room = "auth_room";
	private String auth_device = "auth_device";
	private String auth_camera = "auth_camera";
	private String auth_scene = "auth_scene";
	private String auth_defense = "auth_defense";
	private String auth_rc = "auth_rc";
	private String auth_exp1 = "auth_exp1";
	
	private JSONObject JsonAuth = new JSONObject();
	
	public JSONObject getAuthJson() {
		return JsonAuth;
	}
	
	public void setReqJson() {
		try {
			JsonAuth.put(cmd, 0x1500);
			JsonAuth.put(cmd_act, 0x01);
			JsonAuth.put(auth_exp1, "");
		} catch (JSONException e) {
			System.out.println("-- Error: AuthorityProtocol setReqJson JSONException! -- ");
			e.printStackTrace();
		}
	}
	/**
	 * org.json keeps these JSONArray references, so changing an array after this call changes the
	 * request. A null argument removes that key instead of storing it.
	 */
	public void setSetJson(int id,JSONArray user,JSONArray room,JSONArray device,JSONArray camera,
			JSONArray scene,JSONArray defense,JSONArray rc) {
		try {
			JsonAuth.put(cmd, 0x1500);
			JsonAuth.put(cmd_act, 0x03);
			JsonAuth.put(auth_id, id);
			JsonAuth.put(auth_user, user);
			JsonAuth.put(auth_room, room);
			JsonAuth.put(auth_device, device);
			JsonAuth.put(auth_camera, camera);
			JsonAuth.put(auth_scene, scene);
			JsonAuth.put(auth_defense, defense);
			JsonAuth.put(auth_rc, rc);
			JsonAuth.put(auth_exp1, "");
		} catch (JSONException e) {
			System.out.println("-- Error: AuthorityProtocol setReqJson JSONException! -- ");
			e.printStackTrace();
		}
	}
}
