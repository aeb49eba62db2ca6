/*
 * Builds driver command bodies in one shared JSONObject, which getDriverJson returns. Driver
 * commands reuse cmd 0x3000 with their own cmd_act values: 17 request, 19 add, 21 edit and 23
 * delete. Unlike the device commands, they send no exp key. Setters only put keys, so keys from
 * earlier calls on the same instance stay. A JSONException is printed and swallowed.
 */
package elvadex.lifecube.protocol;

import org.json.JSONException;
import org.json.JSONObject;

public class DriverProtocol {
	private String cmd = "cmd"; //命令
	private String cmd_act = "cmd_act"; 
	private String driver_id = "driver_id";
	private String driver_name = "driver_name";
	private String driver_type = "driver_type";
	private String driver_subtype = "driver_subtype";
	private String driver_ip = "driver_ip";
	private String driver_port = "driver_port";
	private String driver_loginuser = "driver_loginuser";
	private String driver_loginpass = "driver_loginpass";
	private String driver_revers = "driver_revers";
	private JSONObject JsonDriver = new JSONObject();
	
	public JSONObject getDriverJson() {
		return JsonDriver;
	}
	
	public void setReqJson() {
		try{
			JsonDriver.put(cmd, 0x3000);
			JsonDriver.put(cmd_act, 17);
		} catch (JSONException e) {
			System.out.println("-- Error: Driver setReqJson JSONException! -- ");
			e.printStackTrace();
		}
	}
	
	public void setDeleteJson(int id) {
		try{
			JsonDriver.put(cmd, 0x3000);
			JsonDriver.put(cmd_act, 23);
			JsonDriver.put(driver_id, id);
			// Prints the whole body to standard output after it is built.
			System.out.println("___________JsonDriver:"+JsonDriver);
		} catch (JSONException e) {
			System.out.println("-- Error: Driver setDeleteJson JSONException! -- ");
			e.printStackTrace();
		}	
	}
	
	public void setAddJson(String name,int type, String ip, int port,
			String user, String pwd, int revers, int subtype) {
		try{
			JsonDriver.put(cmd, 0x3000);
			JsonDriver.put(cmd_act, 19);
			JsonDriver.put(driver_name, name);
			JsonDriver.put(driver_type, type);
			JsonDriver.put(driver_ip, ip);
			JsonDriver.put(driver_port, port);
			JsonDriver.put(driver_loginuser, user);
			// user and pwd go into the body as plain strings, with no encoding.
			JsonDriver.put(driver_loginpass, pwd);
			JsonDriver.put(driver_revers, revers);
			JsonDriver.put(driver_subtype, subtype);
		} catch (JSONException e){
			System.out.println("-- Error: Driver setAddJson JSONException! -- ");
			e.printStackTrace();
		}
	}

	public void setEditJson(String name, int id, int type,String ip,
			int port,String user, String pwd, int revers,int subtype) {
		try{
			JsonDriver.put(cmd, 0x3000);
			JsonDriver.put(cmd_act, 21);
			JsonDriver.put(driver_name, name);
			JsonDriver.put(driver_type, type);
			JsonDriver.put(driver_ip, ip);
			JsonDriver.put(driver_port, port);
			JsonDriver.put(driver_loginuser, user);
			JsonDriver.put(driver_loginpass, pwd);
			JsonDriver.put(driver_revers, revers);
			JsonDriver.put(driver_subtype, subtype);
			// Edit carries every add field plus driver_id, which is put last.
			JsonDriver.put(driver_id, id);
		} catch (JSONException e) {
			System.out.println("-- Error: Device setEditJson JSONException! -- ");
			e.printStackTrace();
		}	
	}

}
