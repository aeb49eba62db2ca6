/*
 * Builds music playback and playlist request messages in a single JSON object owned by the
 * instance. Each set method writes cmd 4352 with its own cmd_act code and an empty music_exp. Some
 * also add id, name, position, volume or mode fields. getMusicJson then hands that same object to
 * the caller. Keys are only added or overwritten, never cleared, so fields from an earlier call
 * stay in place when a later setter runs on the same instance; for example, music_id from
 * setPlayJson is still present after setStopJson.
 */
package elvadex.lifecube.protocol;

import org.json.JSONException;
import org.json.JSONObject;

public class MusicProtocol {

	private  String    	cmd            			= "cmd";
	private  String    	cmd_act        			= "cmd_act";
	
	private  String    	music_id            	= "music_id";
	private  String    	music_name         		= "music_name";
	private  String    	music_mode             	= "music_mode";
	private  String    	music_pos             	= "music_pos";
	private  String    	music_volume            = "music_volume";
	private  String     music_exp				= "music_exp";
	
	/**
	 * Shared by every setter and returned by reference, so a caller that keeps the result sees
	 * later changes.
	 */
	private  JSONObject    JsonMusic             = new JSONObject();	
		
	public JSONObject getMusicJson(){
		return (JsonMusic);
	}
	
	public void setLocalReadJson(){		
		try {			    
			JsonMusic.put(cmd,                  4352);
			JsonMusic.put(cmd_act,              17);	
			// music_exp is written as an empty string in every setter here, so the key is always
			// present in the message.
			JsonMusic.put(music_exp,            "");	
		    
		} catch (JSONException e) {
			System.out.println("-- Error: Music setReqJson JSONException! -- ");
			e.printStackTrace();
		}
	}
		
	/**
	 * Both id and title go into the message; a null title removes music_name through
	 * JSONObject.put rather than storing null.
	 */
	public void setPlayJson(int id,String title){		
		try { 			  
			JsonMusic.put(cmd,                  4352);
			JsonMusic.put(cmd_act,              1);	
			JsonMusic.put(music_id,             id);
			JsonMusic.put(music_name,           title);
			JsonMusic.put(music_exp,            "");		
			
		} catch (JSONException e) {
			System.out.println("-- Error: Music setPlayJson JSONException! -- ");
			e.printStackTrace();
		}
	}
	
	public void setStopJson(){		
		try {			    
			JsonMusic.put(cmd,                  4352);
			JsonMusic.put(cmd_act,              3);	
			JsonMusic.put(music_exp,            "");	
		    
		} catch (JSONException e) {
			System.out.println("-- Error: Music setStopJson JSONException! -- ");
			e.printStackTrace();
		}		
	}
	
	public void setPauseJson(){		
		try {			    
			JsonMusic.put(cmd,                  4352);      	 
			JsonMusic.put(cmd_act,              5);	
			JsonMusic.put(music_exp,            "");	
		    
		} catch (JSONException e) {
			System.out.println("-- Error: Music setPauseJson JSONException! -- ");
			e.printStackTrace();
		}
	}
	
	public void setPrevJson(){		
		try {			    
			JsonMusic.put(cmd,                  4352);     
			JsonMusic.put(cmd_act,              9);	
			JsonMusic.put(music_exp,            "");	
		    
		} catch (JSONException e) {
			System.out.println("-- Error: Music setPrevJson JSONException! -- ");
			e.printStackTrace();
		}
	}
	
	/**
	 * Prev and next differ from each other only in cmd_act, 9 versus 7.
	 */
	public void setNextJson(){		
		try {			    
			JsonMusic.put(cmd,                  4352);   
			JsonMusic.put(cmd_act,              7);	
			JsonMusic.put(music_exp,            "");	
		    
		} catch (JSONException e) {
			System.out.println("-- Error: Music setNextJson JSONException! -- ");
			e.printStackTrace();
		}		
	}
	
	/**
	 * pos is stored as an int with no range check, so a negative or out-of-range value is sent
	 * unchanged.
	 */
	public void setSpecPosJson(int pos){		
		try {			    
			JsonMusic.put(cmd,                  4352);      	   
			JsonMusic.put(cmd_act,              11);	
			JsonMusic.put(music_pos,            pos);	
			JsonMusic.put(music_exp,            "");
		    
		} catch (JSONException e) {
			System.out.println("-- Error: Music setSpecPosJson JSONException! -- ");
			e.printStackTrace();
		}		
	}
	
	/**
	 * vol is stored as given, with no clamping.
	 */
	public void setSpecVolJson(int vol){		
		try {			    
			JsonMusic.put(cmd,                  4352);      	  	 
			JsonMusic.put(cmd_act,              13);	
			JsonMusic.put(music_volume,         vol);	
			JsonMusic.put(music_exp,            "");
		    
		} catch (JSONException e) {
			System.out.println("-- Error: Music setSpecVolJson JSONException! -- ");
			e.printStackTrace();
		}		
	}
	
	/**
	 * mode goes under the music_mode key as a raw int.
	 */
	public void setModleJson(int mode){		
		try {			    
			JsonMusic.put(cmd,                  4352);      	  	   
			JsonMusic.put(cmd_act,              15);	
			JsonMusic.put(music_mode,           mode);
			JsonMusic.put(music_exp,            "");
		    
		} catch (JSONException e) {
			System.out.println("-- Error: Music setModleJson JSONException! -- ");
			e.printStackTrace();
		}
		
	}
	
	/**
	 * USB read uses action 19 and local read uses 17; neither sends an id.
	 */
	public void setUsbReadJson(){		
		try {			    
			JsonMusic.put(cmd,                  4352);      	
			JsonMusic.put(cmd_act,              19);	
			JsonMusic.put(music_exp,            "");	
		    
		} catch (JSONException e) {
			System.out.println("-- Error: Music setUsbReadJson JSONException! -- ");
			e.printStackTrace();
		}		
	}
	
	/**
	 * Here music_name carries a path rather than a title. setLocalDelJson, setPlayAddJson and
	 * setPlayDelJson use it the same way, with actions 23, 25 and 27.
	 */
	public void setLocalAddJson(int id , String path){		
		try {			    
			JsonMusic.put(cmd,                  4352);       
			JsonMusic.put(cmd_act,              21);	
			JsonMusic.put(music_id,             id);
			JsonMusic.put(music_name,           path);
			JsonMusic.put(music_exp,            "");	
		    
		} catch (JSONException e) {
			System.out.println("-- Error: Music setLocalAddJson JSONException! -- ");
			e.printStackTrace();
		}		
	}
	
	public void setLocalDelJson(int id , String path){		
		try {			    
			JsonMusic.put(cmd,                  4352);  
			JsonMusic.put(cmd_act,              23);	
			JsonMusic.put(music_id,             id);
			JsonMusic.put(music_name,           path);
			JsonMusic.put(music_exp,            "");	
		    
		} catch (JSONException e) {
			System.out.println("-- Error: Music setLocalDelJson JSONException! -- ");
			e.printStackTrace();
		}		
	}
	
	/**
	 * Puts music_name before music_id, unlike its siblings; the order of the put calls has no
	 * effect on which keys end up in the object.
	 */
	public void setPlayAddJson(int id, String path){		
		try {			    
			JsonMusic.put(cmd,                  4352);    
			JsonMusic.put(cmd_act,              25);	
			JsonMusic.put(music_name,           path);
			JsonMusic.put(music_id,             id);
			JsonMusic.put(music_exp,            "");	
		    
		} catch (JSONException e) {
			System.out.println("-- Error: Music setPlayAddJson JSONException! -- ");
			e.printStackTrace();
		}		
	}
	
	public void setPlayDelJson(int id , String path){		
		try {			    
			JsonMusic.put(cmd,                  4352);  
			JsonMusic.put(cmd_act,              27);	
			JsonMusic.put(music_id,             id);
			JsonMusic.put(music_name,           path);
			JsonMusic.put(music_exp,            "");	
		    
		} catch (JSONException e) {
			System.out.println("-- Error: Music setPlayDelJson JSONException! -- ");
			e.printStackTrace();
		}		
	}
}
