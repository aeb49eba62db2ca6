/*
 * Builds the JSON bodies for system-settings commands in one JSONObject that each setter fills and
 * getSystemJson returns. Every setter writes cmd 4096 (0x1000), an odd cmd_act and an empty
 * system_exp, plus the fields for its command. The cmd_act values are: request 1, set 3, backup 5,
 * restore 7, alarm timing 9, safety request 11, safety set 13. Keys are replaced but never
 * removed, so reusing an instance across commands carries earlier fields into later messages. A
 * JSONException is printed with its stack trace and not rethrown.
 */
package elvadex.lifecube.protocol;

import org.json.JSONException;
import org.json.JSONObject;

public class SystemProtocol
{
	/**
	 * These are the literal JSON key names. The safe_* group below is written only by
	 * setSafeSetJson.
	 */
	private String cmd="cmd";
	private String cmd_act="cmd_act";
	private String system_time="system_time";
	private String prealarm_time="prealarm_time";
	private String realarm_time="realarm_time";
	private String arming_time="arming_time";
	private String linkage_time="linkage_time";
	private String timezone_id="timezone_id";
	private String timezone_second="timezone_second";
	private String system_language="system_language";
	private String system_log="system_log";
	
	private String safe_sys_set="safe_sys_set";
	private String safe_defend_key="safe_defend_key";
	private String safe_music_set="safe_music_set";
	private String safe_scene_set="safe_scene_set";
	private String safe_finger_set="safe_finger_set";
	private String safe_remove_alarm="safe_remove_alarm";
	private String safe_timer_set="safe_timer_set";
	
	private String system_exp="system_exp";
	
	/**
	 * The single message object; getSystemJson returns this same instance rather than a new one.
	 */
	private JSONObject JsonSystem=new JSONObject();
	public SystemProtocol()
	{
		
	}
	
	public JSONObject getSystemJson()
	{
		return JsonSystem;
	}
	public void setReqJson()
	{
		try
		{
			JsonSystem.put(cmd, 4096);
			JsonSystem.put(cmd_act, 1);
			JsonSystem.put(system_exp, "");
		}
		catch (JSONException e)
		{
			System.out.println("-- Error: System setReqJson JSONException! -- ");
			e.printStackTrace();
		}
	}
	
	/**
	 * The time string is passed through unchanged. zone_id goes under timezone_id, zone_times
	 * under timezone_second, language under system_language and log_enable under system_log.
	 */
	public void setSetJson(String time,int zone_id,int zone_times,int language,int log_enable)
	{
		try
		{
			JsonSystem.put(cmd, 4096);
			JsonSystem.put(cmd_act, 3);
			JsonSystem.put(system_time, time);
			JsonSystem.put(timezone_id, zone_id);
			JsonSystem.put(timezone_second, zone_times);
			JsonSystem.put(system_language, language);
			JsonSystem.put(system_log, log_enable);
			JsonSystem.put(system_exp, "");
		}
		catch (JSONException e)
		{
			System.out.println("-- Error: System setTimeJson JSONException! -- ");
			e.printStackTrace();
		}
	}
	/**
	 * Argument order differs from the order of the names: re_time fills realarm_time and pre_time
	 * fills prealarm_time. Swapping the first two arguments therefore swaps those two values in
	 * the message.
	 */
	public void setALarmJson(int re_time,int pre_time,int arming,int linkage)
	{
		try
		{
			JsonSystem.put(cmd, 4096);
			JsonSystem.put(cmd_act, 9);
			JsonSystem.put(realarm_time, re_time);
			JsonSystem.put(prealarm_time, pre_time);
			JsonSystem.put(arming_time, arming);
			JsonSystem.put(linkage_time, linkage);
			JsonSystem.put(system_exp, "");
		}
		catch (JSONException e)
		{
			System.out.println("-- Error: System setTimeJson JSONException! -- ");
			e.printStackTrace();
		}
	}
	/**
	 * Backup and restore carry nothing beyond the command pair and system_exp; they differ only in
	 * cmd_act, 5 against 7.
	 */
	public void setBackupJson()
	{
		try
		{
			JsonSystem.put(cmd, 4096);
			JsonSystem.put(cmd_act, 5);
			JsonSystem.put(system_exp, "");
		}
		catch (JSONException e)
		{
			System.out.println("-- Error: System setBackupJson JSONException! -- ");
			e.printStackTrace();
		}
	}
	public void setRestoreJson()
	{
		try
		{
			JsonSystem.put(cmd, 4096);
			JsonSystem.put(cmd_act, 7);
			JsonSystem.put(system_exp, "");
		}
		catch (JSONException e)
		{
			System.out.println("-- Error: System setRestoreJson JSONException! -- ");
			e.printStackTrace();
		}
	}
	/**
	 * Pairs with setSafeSetJson: this one sends cmd_act 11 with no safe_* keys, while that one
	 * sends 13 with all seven.
	 */
	public void setSafeReqJson()
	{
		try
		{
			JsonSystem.put(cmd, 4096);
			JsonSystem.put(cmd_act, 11);
			JsonSystem.put(system_exp, "");
		}
		catch (JSONException e)
		{
			System.out.println("-- Error: System setRestoreJson JSONException! -- ");
			e.printStackTrace();
		}
	}
	/**
	 * The seven ints map in order to safe_sys_set, safe_defend_key, safe_music_set,
	 * safe_scene_set, safe_finger_set, safe_remove_alarm and safe_timer_set.
	 */
	public void setSafeSetJson(int iSystem,int iDefense,int iMusic,int iScene,int iFinger,int iAlarm,int iTimer)
	{
		try
		{
			JsonSystem.put(cmd, 4096);
			JsonSystem.put(cmd_act, 13);
			JsonSystem.put(safe_sys_set, iSystem);
			JsonSystem.put(safe_defend_key, iDefense);
			JsonSystem.put(safe_music_set, iMusic);
			JsonSystem.put(safe_scene_set, iScene);
			JsonSystem.put(safe_finger_set, iFinger);
			JsonSystem.put(safe_remove_alarm, iAlarm);
			JsonSystem.put(safe_timer_set, iTimer);
			JsonSystem.put(system_exp, "");
		}
		catch (JSONException e)
		{
			System.out.println("-- Error: System setRestoreJson JSONException! -- ");
			e.printStackTrace();
		}
	}
	
}
