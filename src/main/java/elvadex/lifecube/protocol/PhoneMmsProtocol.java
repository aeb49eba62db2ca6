/*
 * Builds the phone text-message settings requests in one JSON object per instance. They cover
 * querying the list, setting the country, adding, deleting or editing a number, sending a test,
 * and setting or querying the mode. Every setter writes cmd 28672, the same value
 * PhoneAlarmProtocol uses, and requests differ only by cmd_act. Keys are only ever added or
 * overwritten, so country_code from setAddMmsJson, for example, is still present when
 * setDelMmsJson runs on the same instance.
 */
package elvadex.lifecube.protocol;

import org.json.JSONException;
import org.json.JSONObject;

public class PhoneMmsProtocol {
	
	private  String    	cmd            			= "cmd";
	private  String    	cmd_act        			= "cmd_act";
	       		  
	private  String    	mms_phone            	= "mms_phone";
	private  String    	country_code            = "country_code";
	private  String    	mms_old_phone         	= "mms_old_phone";
	private  String    	mms_new_phone         	= "mms_new_phone";
	private  String    	phone_num               = "phone_num";
	private  String    	mode            		= "mode";
	private  String    	mms               		= "mms";
	                                                      
	/**
	 * Returned by reference from getPhoneJson, so callers see any later set calls.
	 */
	private  JSONObject	JsonPhone             	= new JSONObject();	

	public JSONObject getPhoneJson(){
		return (JsonPhone);
	}
	
	/**
	 * Only the command pair is written here, so any keys left from earlier calls make up the rest
	 * of the message.
	 */
	public void setReqMmsJson(){
		try {			    
			JsonPhone.put(cmd,                  28672);
			JsonPhone.put(cmd_act,              65);		
		    
		} catch (JSONException e) {
			System.out.println("-- Error: PhoneProtocol setAddMmsJson JSONException! -- ");
			e.printStackTrace();
		}
		
	}
		
	/**
	 * The country code is sent alone with action 77; add, edit and test reuse the same
	 * country_code key.
	 */
	public void setCountryJson(String code){
		try {			    
			JsonPhone.put(cmd,                  28672);
			JsonPhone.put(cmd_act,              77);		
			JsonPhone.put(country_code,         code);
		    
		} catch (JSONException e) {
			System.out.println("-- Error: PhoneProtocol setAddMmsJson JSONException! -- ");
			e.printStackTrace();
		}
		
	}
	
	public void setAddMmsJson(String number,String country){
		try {			    
			JsonPhone.put(cmd,                  28672);
			JsonPhone.put(cmd_act,              35);		
			JsonPhone.put(mms_phone,            number);
			JsonPhone.put(country_code,         country);
		    
		} catch (JSONException e) {
			System.out.println("-- Error: PhoneProtocol setAddMmsJson JSONException! -- ");
			e.printStackTrace();
		}
		
	}
	
	public void setDelMmsJson(String number){
		try {			    
			JsonPhone.put(cmd,                  28672);
			JsonPhone.put(cmd_act,              37);		
			JsonPhone.put(mms_phone,            number);
		    
		} catch (JSONException e) {
			System.out.println("-- Error: PhoneProtocol setDelMmsJson JSONException! -- ");
			e.printStackTrace();
		}
		
	}
	
	/**
	 * Edit uses mms_old_phone and mms_new_phone instead of mms_phone, together with the country
	 * code.
	 */
	public void setEditMmsJson(String beforeNumber,String afterNumber,String country){
		try {			    
			JsonPhone.put(cmd,                  28672);
			JsonPhone.put(cmd_act,              98);		
			JsonPhone.put(mms_old_phone,        beforeNumber);
			JsonPhone.put(mms_new_phone,        afterNumber);
			JsonPhone.put(country_code,         country);
		    
		} catch (JSONException e) {
			System.out.println("-- Error: PhoneProtocol setEditMmsJson JSONException! -- ");
			e.printStackTrace();
		}
		
	}
	
	/**
	 * The test request puts the number under phone_num rather than mms_phone, and puts the int
	 * type under the key held in the mms field, which is the literal mms.
	 */
	public void setTestJson(String country,String number,int type){
		try {			    
			JsonPhone.put(cmd,                  28672);
			JsonPhone.put(cmd_act,              75);		
			JsonPhone.put(country_code,         country);
			JsonPhone.put(phone_num,            number);
			JsonPhone.put(mms,                  type);
		    
		} catch (JSONException e) {
			System.out.println("-- Error: PhoneProtocol setEditMmsJson JSONException! -- ");
			e.printStackTrace();
		}
		
	}
	
	/**
	 * text_mode is sent as-is under mode; setModeReqJson sends action 73 with no payload.
	 */
	public void setModeJson(int text_mode){
		try {			    
			JsonPhone.put(cmd,                  28672);
			JsonPhone.put(cmd_act,              71);		
			JsonPhone.put(mode,                 text_mode);
		    
		} catch (JSONException e) {
			System.out.println("-- Error: PhoneProtocol setModeJson JSONException! -- ");
			e.printStackTrace();
		}
		
	}
	
	public void setModeReqJson(){
		try {			    
			JsonPhone.put(cmd,                  28672);
			JsonPhone.put(cmd_act,              73);		
		    
		} catch (JSONException e) {
			System.out.println("-- Error: PhoneProtocol setModeReqJson JSONException! -- ");
			e.printStackTrace();
		}
		
	}
}
