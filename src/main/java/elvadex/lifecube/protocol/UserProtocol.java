/*
 * Builds the JSON bodies for user-account commands with cmd 8192 (0x2000). Each setter writes its
 * cmd_act and fields into one JSONObject returned by getUserJson. Every setter fixes user_client
 * at 3 and writes an empty user_exp. Every setter except setReqJson reads the caller's identity
 * from the static UserData fields. Edit also takes its credentials from there, so UserData must be
 * filled before those calls.
 */
package elvadex.lifecube.protocol;

import elvadex.lifecube.data.UserData;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class UserProtocol
{
	private String cmd="cmd";
	private String cmd_act="cmd_act";
	private String user_client="user_client";
	private String user_type="user_type";
	private String user_enable="user_enable";
	private String user_id="user_id";
	private String target_user_id="target_user_id";
	private String user_name="user_name";
	private String user_pwd="user_pwd";
	/**
	 * The field names differ from their keys: pre_key writes "3des_key" and cur_key writes
	 * "3des_key_update".
	 */
	private String pre_key="3des_key";
	private String cur_key="3des_key_update";
	private String user_exp="user_exp";
	private String target_array="target_array";
	
	private JSONObject JsonUser=new JSONObject();
	public UserProtocol()
	{
		
	}
	
	public JSONObject getUserJson()
	{
		return JsonUser;
	}
	/**
	 * Uses cmd_act 3 and takes the id and credentials from its arguments, reading nothing from
	 * UserData.
	 */
	public void setReqJson(int id,String user,String pwd)
	{
		try
		{
			JsonUser.put(cmd, 8192);
			JsonUser.put(cmd_act, 3);
			JsonUser.put(user_id, id);
			JsonUser.put(user_name, user);
			JsonUser.put(user_pwd, pwd);
			JsonUser.put(user_client, 3);
			JsonUser.put(user_exp, "");
		}
		catch (JSONException e)
		{
			System.out.println("-- Error: User setReqJson JSONException! -- ");
			e.printStackTrace();
		}
	}
	
	/**
	 * Here user_id is the caller's UserData.USER_ID, not the new account's. The new account is
	 * described by user, pwd, type and enable.
	 */
	public void setAddJson(int enable,int type,String user,String pwd)
	{
		try
		{
			JsonUser.put(cmd, 8192);
			JsonUser.put(cmd_act, 5);
			JsonUser.put(user_enable, enable);
			JsonUser.put(user_type, type);
			JsonUser.put(user_name, user);
			JsonUser.put(user_pwd, pwd);
			JsonUser.put(user_client, 3);
			JsonUser.put(user_id, UserData.USER_ID);
			JsonUser.put(user_exp, "");
		}
		catch (JSONException e)
		{
			System.out.println("-- Error: User setAddJson JSONException! -- ");
			e.printStackTrace();
		}
	}
	
	/**
	 * All identity fields, including name and password, come from UserData. The changes travel in
	 * targ_array under target_array.
	 */
	public void setEditJson(JSONArray targ_array)
	{
		try
		{
			JsonUser.put(cmd, 8192);
			JsonUser.put(cmd_act, 7);
			JsonUser.put(user_id, UserData.USER_ID);
			JsonUser.put(user_type, UserData.USER_TYPE);
			JsonUser.put(user_name, UserData.ServerUsername);
			JsonUser.put(user_pwd, UserData.ServerPassword);
			JsonUser.put(user_client, 3);
			JsonUser.put(target_array, targ_array);
			JsonUser.put(user_exp, "");
		}
		catch (JSONException e)
		{
			System.out.println("-- Error: User setEditJson JSONException! -- ");
			e.printStackTrace();
		}
	}
	
	/**
	 * target_user_id names the account being deleted, while user_id and user_type come from
	 * UserData. user and pwd come from the arguments.
	 */
	public void setDeleteJson(int targid,String user,String pwd)
	{
		try
		{
			JsonUser.put(cmd, 8192);
			JsonUser.put(cmd_act, 9);
			JsonUser.put(user_client, 3);
			JsonUser.put(user_id, UserData.USER_ID);
			JsonUser.put(user_type, UserData.USER_TYPE);
			JsonUser.put(target_user_id, targid);
			JsonUser.put(user_name, user);
			JsonUser.put(user_pwd, pwd);
			JsonUser.put(user_exp, "");
		}
		catch (JSONException e)
		{
			System.out.println("-- Error: User setDeleteJson JSONException! -- ");
			e.printStackTrace();
		}
	}
	
	/**
	 * With cmd_act 17, the old key is sent under "3des_key" and the new one under
	 * "3des_key_update", next to the given credentials and the UserData id and type.
	 */
	public void setDesKeyJson(String user,String pwd,String preKey, String curKey)
	{
		try
		{
			JsonUser.put(cmd, 8192);
			JsonUser.put(cmd_act, 17);
			JsonUser.put(user_id, UserData.USER_ID);
			JsonUser.put(user_type, UserData.USER_TYPE);
			JsonUser.put(user_client, 3);
			JsonUser.put(user_name, user);
			JsonUser.put(user_pwd, pwd);
			JsonUser.put(pre_key, preKey);
			JsonUser.put(cur_key, curKey);
			JsonUser.put(user_exp, "");
		}
		catch (JSONException e)
		{
			System.out.println("-- Error: User setDesKeyJson JSONException! -- ");
			e.printStackTrace();
		}
	}
}
