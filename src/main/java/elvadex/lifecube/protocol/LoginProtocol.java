/*
 * Builds login and heartbeat request messages in one JSON object held by each instance. A caller
 * fills it with setLoginJson or setHeartJson and then reads it with getLoginJson. Both setters
 * write into that same object and only add or overwrite keys. A user_id written by setHeartJson is
 * therefore still present in a later login message built on the same instance.
 */
package elvadex.lifecube.protocol;

import org.json.JSONException;
import org.json.JSONObject;

public class LoginProtocol {
	
	private  String    	cmd            			= "cmd";
	private  String    	cmd_act        			= "cmd_act";
	
	private  String    	user_type            	= "user_client";
	private  String    	user_id         		= "user_id";
	private  String    	username             	= "user_name";
	private  String    	password             	= "user_pwd";
	private  String     version					= "client_ver";
	
	/**
	 * Returned by reference from getLoginJson, so later set calls change an object the caller
	 * already holds.
	 */
	private  JSONObject    JsonLogin             = new JSONObject();	
	
	public JSONObject getLoginJson()
	{
		return (JsonLogin);
	}
	
	public void setLoginJson(short act,String  user,String pwd,String Client_Ver) 
	{	
		try {			
			// cmd is 8192 in both setters; the short act is widened to int when stored.
			JsonLogin.put(cmd,                  8192);
			JsonLogin.put(cmd_act,              act);	
			JsonLogin.put(username,             user);       
			JsonLogin.put(password,              pwd);
			JsonLogin.put(user_type,              3);
			JsonLogin.put(version,              Client_Ver);
			
		} catch (JSONException e) {
			System.out.println("-- Error: setLoginJson JSONException! -- ");
			e.printStackTrace();
		}
	}
	
	public void setHeartJson(int userID,String  user,String pwd,String Client_Ver) 
	{	
		try {			
			JsonLogin.put(cmd,                  8192);
			// The heartbeat uses the fixed action 19 instead of a caller-supplied one, and it is
			// the only setter that sends user_id.
			JsonLogin.put(cmd_act,              19);	
			JsonLogin.put(user_id,             userID);   
			JsonLogin.put(username,             user);       
			JsonLogin.put(password,              pwd);
			JsonLogin.put(user_type,              3);
			JsonLogin.put(version,              Client_Ver);
			
		} catch (JSONException e) {
			System.out.println("-- Error: setLoginJson JSONException! -- ");
			e.printStackTrace();
		}
	}
}
