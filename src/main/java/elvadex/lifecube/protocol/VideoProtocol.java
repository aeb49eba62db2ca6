/*
 * Builds the JSON bodies for camera commands with cmd 6144 (0x1800) in one JSONObject returned by
 * getP2PJson. setReqJson (cmd_act 1) describes a device in full. Close (7) and control (11) name
 * the device by IP alone, and play (9) writes only the command pair. No setter clears keys, so on
 * a fresh instance play's message holds just cmd and cmd_act. On a reused instance it also carries
 * whatever device fields an earlier call left.
 */
package elvadex.lifecube.protocol;

import org.json.JSONException;
import org.json.JSONObject;

public class VideoProtocol
{
	private String cmd="cmd";
	private String cmd_act="cmd_act";
	private String driver_id="driver_id";
	private String driver_type="driver_type";
	private String driver_channel="driver_channel";
	private String driver_subtype="driver_subtype";
	private String driver_ipc_ip="driver_ipc_ip";
	private String driver_ipc_port="driver_ipc_port";
	private String driver_ipc_user="driver_ipc_user";
	private String driver_ipc_pwd="driver_ipc_pwd";
	private String driver_revers="driver_revers";
	private String driver_hd="driver_hd";
	private String console_control="console_control";
	
	private JSONObject JsonDv= new JSONObject();
	public VideoProtocol()
	{
		
	}
	
	public JSONObject getP2PJson()
	{
		return JsonDv;
	}
	
	/**
	 * driver_channel and driver_subtype are always written as 0. device_port is a String, so the
	 * port is stored as a JSON string, not a number.
	 */
	public void setReqJson(int id,int device_type,String device_ip,String device_port,String device_user,String device_pwd,int revers,int hd)
	{	
		try
		{
		    JsonDv.put(cmd, 6144);			
			JsonDv.put(cmd_act, 1);
			JsonDv.put(driver_id, id);		
		    JsonDv.put(driver_type, device_type);
		    JsonDv.put(driver_channel, 0);
		    JsonDv.put(driver_subtype, 0);
		    JsonDv.put(driver_ipc_ip, device_ip);
		    JsonDv.put(driver_ipc_port, device_port);
		    JsonDv.put(driver_ipc_user, device_user);
		    JsonDv.put(driver_ipc_pwd, device_pwd);
		    JsonDv.put(driver_revers, revers);
		    JsonDv.put(driver_hd, hd);
		}
		catch (JSONException e)
		{
			System.out.println("-- Error: p2p setReqJson JSONException! -- ");
			e.printStackTrace();
		}
	}
	
	public void setDvPlayJson()
	{
		try
		{
			JsonDv.put(cmd, 6144);
			JsonDv.put(cmd_act, 9);
		}
		catch (JSONException e)
		{
			System.out.println("-- Error: p2p setDvPlayJson JSONException! -- ");
			e.printStackTrace();
		}
	}
	
	/**
	 * Only driver_ipc_ip identifies the device here; driver_id is not written by this call.
	 */
	public void setDvCloseJson(String device_ip)
	{
		try
		{
			JsonDv.put(cmd, 6144);
		    JsonDv.put(cmd_act, 7);
		    JsonDv.put(driver_ipc_ip,device_ip);
		}
		catch (JSONException e)
		{
			System.out.println("-- Error: p2p setDvCloseJson JSONException! -- ");
			e.printStackTrace();
		}
	}
	
	/**
	 * control goes under console_control with cmd_act 11. For example, (ip, 2) adds
	 * driver_ipc_ip=ip and console_control=2.
	 */
	public void setDvControlJson(String device_ip,int control)
	{
		try
		{
			JsonDv.put(cmd, 6144);
		    JsonDv.put(cmd_act, 11);
		    JsonDv.put(driver_ipc_ip,device_ip);
		    JsonDv.put(console_control,control);
		}
		catch (JSONException e)
		{
			System.out.println("-- Error: p2p setDvControlJson JSONException! -- ");
			e.printStackTrace();
		}
	}
}
