/*
 * Builds alarm-phone requests in one JSON object per instance: query the list, or add, delete or
 * edit a number. Every request uses cmd 28672. None of the setters clear keys, so after
 * setEditAlarmJson the old and new number keys stay in the object for any later query or delete
 * sent from the same instance. getPhoneJson returns that shared object.
 */
package elvadex.lifecube.protocol;

import org.json.JSONException;
import org.json.JSONObject;

public class PhoneAlarmProtocol {

	private  String    	cmd            			= "cmd";
	private  String    	cmd_act        			= "cmd_act";
	     		  
	private  String    	alarm_phone             = "alarm_phone";
	private  String    	country_code            = "country_code";
	private  String    	alarm_old_phone         = "alarm_old_phone";
	private  String    	alarm_new_phone         = "alarm_new_phone";

	private  JSONObject	JsonPhone               = new JSONObject();	

	public JSONObject getPhoneJson(){
		return (JsonPhone);
	}
	
	/**
	 * Only cmd and cmd_act are written; unlike the music, panel and room builders, there is no
	 * trailing exp field.
	 */
	public void setReqAlarmJson(){
		try {			    
			JsonPhone.put(cmd,                  28672);
			JsonPhone.put(cmd_act,              57);		
		    
		} catch (JSONException e) {
			System.out.println("-- Error: PhoneProtocol setAddAlarmJson JSONException! -- ");
			e.printStackTrace();
		}
		
	}
		
	public void setAddAlarmJson(String number,String country){
		try {			    
			JsonPhone.put(cmd,                  28672);
			JsonPhone.put(cmd_act,              25);		
			JsonPhone.put(alarm_phone,          number);
			JsonPhone.put(country_code,         country);
		    
		} catch (JSONException e) {
			System.out.println("-- Error: PhoneProtocol setAddAlarmJson JSONException! -- ");
			e.printStackTrace();
		}
		
	}
	
	/**
	 * Delete sends only the number, without a country code.
	 */
	public void setDelAlarmJson(String number){
		try {			    
			JsonPhone.put(cmd,                  28672);
			JsonPhone.put(cmd_act,              33);		
			JsonPhone.put(alarm_phone,          number);
		    
		} catch (JSONException e) {
			System.out.println("-- Error: PhoneProtocol setDelAlarmJson JSONException! -- ");
			e.printStackTrace();
		}
		
	}
	
	/**
	 * The old and new numbers use their own keys, separate from the alarm_phone key used by add
	 * and delete.
	 */
	public void setEditAlarmJson(String beforeNumber,String afterNumber,String country){
		try {			    
			JsonPhone.put(cmd,                  28672);
			JsonPhone.put(cmd_act,              96);		
			JsonPhone.put(alarm_old_phone,      beforeNumber);
			JsonPhone.put(alarm_new_phone,      afterNumber);
			JsonPhone.put(country_code,         country);
		    
		} catch (JSONException e) {
			System.out.println("-- Error: PhoneProtocol setEditAlarmJson JSONException! -- ");
			e.printStackTrace();
		}
		
	}
}
