/*
 * Builds the JSON bodies for timer commands in one shared JSONObject that getTimeJson returns.
 * Each setter writes cmd 24576 (0x6000) and an odd cmd_act: list 1, add 3, edit 5, delete 7.
 * Unlike the other protocol builders, no *_exp key is ever written. Keys from earlier calls stay
 * in the object, because put only adds or replaces them.
 */
package elvadex.lifecube.protocol;

import org.json.JSONException;
import org.json.JSONObject;

public class TimeProtocol
{
	private String cmd="cmd";
	private String cmd_act="cmd_act";
	private String timer_devicetype="timer_devicetype";
	private String timer_id="timer_id";
	private String timer_device="timer_device";
	private String timer_act="timer_act";
	private String timer_day="timer_day";
	private String timer_time="timer_time";
	
	private JSONObject JsonTime= new JSONObject();
	public TimeProtocol()
	{
		
	}
	
	public JSONObject getTimeJson()
	{
		return JsonTime;
	}
	
	public void setReqJson()
	{	
		try
		{
			JsonTime.put(cmd, 24576);
			JsonTime.put(cmd_act, 1);		    
		}
		catch (JSONException e)
		{
			System.out.println("-- Error: Time setReqJson JSONException! -- ");
			e.printStackTrace();
		}
	}
	
	/**
	 * Add sends no timer_id. ObjId goes under timer_device and type under timer_devicetype, while
	 * week and time are passed through unchanged.
	 */
	public void setAddJson(int ObjId,int act,int week,String time,int type)
	{
		try
		{
			JsonTime.put(cmd, 24576);
			JsonTime.put(cmd_act, 3);
			JsonTime.put(timer_devicetype, type);
			JsonTime.put(timer_device, ObjId);
			JsonTime.put(timer_act, act);
			JsonTime.put(timer_day, week);
			JsonTime.put(timer_time, time);
		}
		catch (JSONException e)
		{
			System.out.println("-- Error: Time setAddJson JSONException! -- ");
			e.printStackTrace();
		}
	}
	
	/**
	 * Writes the same fields as setAddJson plus timer_id, with cmd_act 5.
	 */
	public void setEditJson(int timeId,int objId,int act,int week,String time,int type)
	{
		try
		{
			JsonTime.put(cmd, 24576);
			JsonTime.put(cmd_act, 5);
			JsonTime.put(timer_devicetype, type);
			JsonTime.put(timer_id, timeId);
			JsonTime.put(timer_device, objId);
			JsonTime.put(timer_act, act);
			JsonTime.put(timer_day, week);
			JsonTime.put(timer_time, time);
		}
		catch (JSONException e)
		{
			System.out.println("-- Error: Time setEditJson JSONException! -- ");
			e.printStackTrace();
		}
	}
	
	/**
	 * Delete adds only timer_id. On an instance reused after add or edit, the device, day and time
	 * keys are still present.
	 */
	public void setDelJson(int timeId)
	{
		try
		{
			JsonTime.put(cmd, 24576);
			JsonTime.put(cmd_act, 7);
			JsonTime.put(timer_id, timeId);
		}
		catch (JSONException e)
		{
			System.out.println("-- Error: Time setDelJson JSONException! -- ");
			e.printStackTrace();
		}
	}
}
