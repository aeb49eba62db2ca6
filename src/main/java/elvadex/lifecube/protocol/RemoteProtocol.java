/*
 * Builds remote-control requests in one JSON object per instance. They cover listing, adding,
 * editing and deleting a remote, pressing one of its buttons, and enabling or disabling it. Each
 * setter writes cmd 4864 with its own cmd_act, the remote fields it needs and an empty rc_exp, and
 * getRemoteJson hands out that shared object. Nothing is removed between calls, so keys such as
 * rc_code from setAddJson or rc_btn_id from setControlJson remain in later messages from the same
 * instance.
 */
package elvadex.lifecube.protocol;

import org.json.JSONException;
import org.json.JSONObject;

public class RemoteProtocol {
	
	private  String    	cmd            			= "cmd";
	private  String    	cmd_act        			= "cmd_act";
	
	private  String    	rc_id            		= "rc_id";
	private  String    	rc_name         	    = "rc_name";
	private  String    	rc_type                 = "rc_type";
	private  String    	rc_room                 = "rc_room";
	private  String     rc_code             	= "rc_code";
	private  String     rc_wiredevice           = "rc_wiredevice";
	private  String     rc_enable               = "rc_enable";
	private  String     rc_btn_name        	 	= "rc_btn_name";
	private  String     rc_btn_id          	 	= "rc_btn_id";
	private  String     rc_act          	 	= "rc_act";
	private  String     force_delete          	= "force_delete";
	private  String     rc_exp					= "rc_exp";

	
	/**
	 * Returned by reference, so a caller holding it sees every later set call.
	 */
	private  JSONObject    JsonRemote            = new JSONObject();	
	
	public JSONObject getRemoteJson()
	{
		return (JsonRemote);
	}
	
	public void setReqJson() 
	{	
		try {			    
			JsonRemote.put(cmd,                  4864);      	  //0x1300  
			// The list request sends no remote id, only the command pair and rc_exp.
			JsonRemote.put(cmd_act,              1);
			JsonRemote.put(rc_exp,         		"");	
		    
		} catch (JSONException e) {
			System.out.println("-- Error: Remote setReqJson JSONException! -- ");
			e.printStackTrace();
		}
	}
	
	/**
	 * forcedelete is an int flag sent under force_delete together with the id; the code does not
	 * restrict it to particular values.
	 */
	public void setDeleteJson(int id,int forcedelete) 
	{	
		try {			    
			JsonRemote.put(cmd,                  4864);      	    //0x1300  
			JsonRemote.put(cmd_act,              7);
			JsonRemote.put(rc_id,        	    id);
			JsonRemote.put(force_delete,        forcedelete);
			JsonRemote.put(rc_exp,         		"");	
		    
		} catch (JSONException e) {
			System.out.println("-- Error: Remote setDeleteJson JSONException! -- ");
			e.printStackTrace();
		}
		
	}
	
	/**
	 * Add sends rc_code and no rc_id, while setEditJson sends rc_id and no rc_code; wireip is
	 * stored as a string under rc_wiredevice.
	 */
	public void setAddJson(String name,int roomid,int code,String wireip) 
	{	
		try {			    
			JsonRemote.put(cmd,                  4864);      	    //0x1300  
			JsonRemote.put(cmd_act,              3);
			JsonRemote.put(rc_name,        	    name);
			JsonRemote.put(rc_room,             roomid);
			JsonRemote.put(rc_code,             code);
			JsonRemote.put(rc_wiredevice,       wireip);
			JsonRemote.put(rc_exp,         		"");	 
		    
		} catch (JSONException e) {
			System.out.println("-- Error: Remote setAddJson JSONException! -- ");
			e.printStackTrace();
		}
	}
	
	public void setEditJson(int id,String name,int roomid,String wireip) 
	{	
		try {			    
			JsonRemote.put(cmd,                  4864);      	    //0x1300  
			JsonRemote.put(cmd_act,              5);
			JsonRemote.put(rc_id,        	    id);
			JsonRemote.put(rc_name,        	    name);
			JsonRemote.put(rc_room,             roomid);
			JsonRemote.put(rc_wiredevice,        wireip);
			JsonRemote.put(rc_exp,         		"");	 
		    
		} catch (JSONException e) {
			System.out.println("-- Error: Remote setEditJson JSONException! -- ");
			e.printStackTrace();
		}
	}
	
	/**
	 * A button press carries both the button id and its name, plus the rc_type and an int action,
	 * all sent unchecked.
	 */
	public void setControlJson(int rcid,int rctype,int bt_id,String bt_name,int bt_act) 
	{	
		try {			    
			JsonRemote.put(cmd,                  4864);      	   
			JsonRemote.put(cmd_act,              17);		
			JsonRemote.put(rc_id,        	    rcid);
			JsonRemote.put(rc_type,        	    rctype);
			JsonRemote.put(rc_btn_id,           bt_id);
			JsonRemote.put(rc_btn_name,         bt_name);
			JsonRemote.put(rc_act,       	    bt_act);
			JsonRemote.put(rc_exp,         		"");	 
		    
		} catch (JSONException e) {
			System.out.println("-- Error: Remote setEditJson JSONException! -- ");
			e.printStackTrace();
		}
	}
	
	/**
	 * enable is an int, not a boolean, so the message carries a number under rc_enable.
	 */
	public void setEnableJson(int rcid,int rctype,int enable) 
	{	
		try {			    
			JsonRemote.put(cmd,                  4864);      	    
			JsonRemote.put(cmd_act,              19);		
			JsonRemote.put(rc_id,        	    rcid);
			JsonRemote.put(rc_type,        	    rctype);
			JsonRemote.put(rc_enable,        	enable);
			JsonRemote.put(rc_exp,         		"");	 
		    
		} catch (JSONException e) {
			System.out.println("-- Error: Remote setEditJson JSONException! -- ");
			e.printStackTrace();
		}
	}
}
