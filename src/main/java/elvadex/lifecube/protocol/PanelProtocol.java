/*
 * Builds panel request messages (request list, edit, delete, learn) in one JSON object per
 * instance. Each carries cmd 5632, its own cmd_act and an empty panel_exp. Setters add or
 * overwrite keys in that shared object, which getPanelJson returns by reference, so fields from an
 * earlier setEditJson carry over into later messages.
 */
package elvadex.lifecube.protocol;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class PanelProtocol {
		
	private  String    	cmd            			= "cmd";
	private  String    	cmd_act        			= "cmd_act";
	
	private  String    	panel_id            	= "panel_id";
	private  String    	panel_type         	    = "panel_type";
	private  String    	panel_name              = "panel_name";
	private  String    	panel_buttons           = "panel_buttons";
	private  String     panel_exp				= "panel_exp";
	
	private  JSONObject    JsonPanel              = new JSONObject();	
		
	public JSONObject getPanelJson()
	{
		return (JsonPanel);
	}
	
	public void setReqJson() 
	{	
		try {			    
			JsonPanel.put(cmd,                  5632);      	      
			JsonPanel.put(cmd_act,              1);
			JsonPanel.put(panel_exp,         	"");	 
		    
		} catch (JSONException e) {
			System.out.println("-- Error: Panel setReqJson JSONException:" + e);
		}
	}
	
	/**
	 * id, type and name are stored as given; a null pName or pArray removes that key instead of
	 * storing null.
	 */
	public void setEditJson(int id,int pType,String pName,JSONArray pArray) 
	{	
		try {			    
			JsonPanel.put(cmd,                  5632);      	 
			JsonPanel.put(cmd_act,              3);
			JsonPanel.put(panel_id,        	    id);	    
			JsonPanel.put(panel_type,    	    pType);
			JsonPanel.put(panel_name,    	    pName);
			JsonPanel.put(panel_buttons,        pArray);
			JsonPanel.put(panel_exp,         	"");	 
		    
		} catch (JSONException e) {
			System.out.println("-- Error: Panel setSetJson JSONException:" + e);
		}
	}
	
	public void setDelJson(int id) 
	{	
		try {			    
			JsonPanel.put(cmd,                  5632);     
			JsonPanel.put(cmd_act,              5);
			JsonPanel.put(panel_id,        	    id);	   
			JsonPanel.put(panel_exp,         	"");	 
		    
		} catch (JSONException e) {
			System.out.println("-- Error: Panel setDelJson JSONException:" + e);
		}
	}
	
	/**
	 * Learn carries no panel id, only the command pair and panel_exp.
	 */
	public void setLearnJson() 
	{	
		try {			    
			JsonPanel.put(cmd,                  5632);      	 
			JsonPanel.put(cmd_act,              7);
			JsonPanel.put(panel_exp,         	"");	 
		    
		} catch (JSONException e) {
			System.out.println("-- Error: Panel setPanelLearnJson JSONException:" + e);
		}
	}
}
