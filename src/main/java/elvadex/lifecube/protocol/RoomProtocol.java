/*
 * Builds room requests in one JSON object per instance: list, add, edit, delete, and a heating
 * settings update. Each uses cmd 16384 and its own cmd_act. Setters only add or overwrite keys in
 * the shared object that getRoomJson returns, so room_videoarray from an add or edit stays in a
 * later delete. The heating request uses key fields declared next to it plus one literal key, and
 * unlike the other setters it writes no room_exp.
 */
package elvadex.lifecube.protocol;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class RoomProtocol {

	private  String    	cmd            			= "cmd";
	private  String    	cmd_act        			= "cmd_act";
	
	private  String    	room_id            		= "room_id";
	private  String    	room_name         	    = "room_name";
	private  String    	room_videoarray         = "room_videoarray";
	private  String     room_exp                = "room_exp";

	
	private  JSONObject    JsonRoom             = new JSONObject();	
	
	public JSONObject getRoomJson()
	{
		return (JsonRoom);
	}
	
	public void setReqJson() 
	{	
		try {			    
			JsonRoom.put(cmd,                  16384);      	  //0x4000  
			JsonRoom.put(cmd_act,              1);
			JsonRoom.put(room_exp,         		"");	
		    
		} catch (JSONException e) {
			System.out.println("-- Error: Room setReqJson JSONException! -- ");
			e.printStackTrace();
		}
	}
	
	/**
	 * Delete sends only the room id, with action 7.
	 */
	public void setDeleteJson(int id) 
	{	
		try {			    
			JsonRoom.put(cmd,                  16384);      	    //0x4000  
			JsonRoom.put(cmd_act,              7);
			JsonRoom.put(room_id,        	    id);
			JsonRoom.put(room_exp,         		"");	
		    
		} catch (JSONException e) {
			System.out.println("-- Error: Room setDeleteJson JSONException! -- ");
			e.printStackTrace();
		}
		
	}
	
	/**
	 * videoarray is put as given under room_videoarray; a null array removes the key rather than
	 * sending null.
	 */
	public void setAddJson(String name,JSONArray videoarray) 
	{	
		try {			    
			JsonRoom.put(cmd,                  16384);      	    //0x4000  
			JsonRoom.put(cmd_act,              3);
			JsonRoom.put(room_name,        	    name);
			JsonRoom.put(room_videoarray,       videoarray);
			JsonRoom.put(room_exp,         		"");	 
		    
		} catch (JSONException e) {
			System.out.println("-- Error: Room setAddJson JSONException! -- ");
			e.printStackTrace();
		}
	}
	
	public void setEditJson(int id,String name,JSONArray videoarray) 
	{	
		try {			    
			JsonRoom.put(cmd,                  16384);      	    //0x4000  
			JsonRoom.put(cmd_act,              5);
			JsonRoom.put(room_id,        	    id);
			JsonRoom.put(room_name,        	    name);
			JsonRoom.put(room_videoarray,        videoarray);
			JsonRoom.put(room_exp,         		"");	 
		    
		} catch (JSONException e) {
			System.out.println("-- Error: Room setEditJson JSONException! -- ");
			e.printStackTrace();
		}
	}
	
	/**
	 * These key names are package-visible, unlike the private key fields above, and are declared
	 * beside the only method that uses them.
	 */
	String  room_enable             = "room_enable";
	String  room_roomtemperature    = "room_roomtemperature";
	String  room_floortemperature   = "room_floortemperature";
	/**
	 * Both temperatures travel as strings, not numbers. device_id is an array stored under
	 * room_unionheatharray, a key that has no field of its own.
	 */
	public void setHumitureJson(int id,int enable,String room_temperature,String land_temperature,JSONArray device_id)
	{	
		try {			    
			JsonRoom.put(cmd,                  16384);      	    //0x4000  
			JsonRoom.put(cmd_act,              11);
			JsonRoom.put(room_id,        	    id);
			JsonRoom.put(room_enable,        	enable);
			JsonRoom.put(room_roomtemperature,        room_temperature);
			JsonRoom.put(room_floortemperature,        land_temperature);
			JsonRoom.put("room_unionheatharray",        device_id);
		    
		} catch (JSONException e) {
			System.out.println("--Error: Room setEditJson JSONException! -- ");
			e.printStackTrace();
		}
	}
}
