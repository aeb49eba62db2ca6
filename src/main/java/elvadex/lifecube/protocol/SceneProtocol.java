/*
 * Builds the JSON request bodies for scene commands in one JSONObject that every setter writes
 * into. getSceneJson and getLinkageJson both return that same object. Each setter writes cmd 20480
 * (0x5000) and its own odd cmd_act: request 1, add 3, edit 5, delete 7, start 9, sort 11. It also
 * writes that command's scene fields. put replaces existing keys but nothing removes them, so a
 * second setter call on the same instance keeps the first call's extra keys. A JSONException is
 * printed and swallowed, so the caller still gets whatever was written before the failure.
 */
package elvadex.lifecube.protocol;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class SceneProtocol
{
	/**
	 * Each field holds the literal key written into the JSON, so changing a value changes the
	 * message format, not just a name.
	 */
	private String cmd="cmd";
	private String cmd_act="cmd_act";
	private String scene_id="scene_id";
	private String scene_name="scene_name";
	private String scene_usermap="scene_usermap";
	private String scene_device="scene_device";
	private String rc_array="rc_array";
	private String music_array="music_array";
	private String scene_videoid="scene_videoid";
	private String scene_inc="scene_inc";
	private String scene_exp="scene_exp";
	
	/**
	 * The getters hand out this instance itself, so a setter called after a getter changes the
	 * object the caller already holds.
	 */
	private JSONObject JsonScene=new JSONObject();
	public SceneProtocol()
	{
		
	}
	
	public JSONObject getSceneJson()
	{
		return JsonScene;
	}
	public JSONObject getLinkageJson()
	{
		return JsonScene;
		
	}
	
	/**
	 * The fetch request carries no scene_id, only the command pair and an empty scene_exp.
	 */
	public void setReqJson()
	{
		try
		{
			JsonScene.put(cmd, 20480);			
			JsonScene.put(cmd_act, 1);
			JsonScene.put(scene_exp, "");
		}
		catch (JSONException e)
		{
			System.out.println("-- Error: SceneProtocol setReqJson JSONException!--"+e);
		}
	}
	
	/**
	 * Add sends no scene_id, and cameraid goes under scene_videoid. exp is written as a JSONObject
	 * here, while request, delete, start and sort write scene_exp as an empty string.
	 */
	public void setAddJson(String name,JSONArray usermap,JSONArray device,JSONArray controller,JSONArray music,int cameraid,JSONObject exp)
	{
		try {
			JsonScene.put(cmd, 20480);			
			JsonScene.put(cmd_act, 3);
			JsonScene.put(scene_name, name);
			JsonScene.put(scene_usermap, usermap);
			JsonScene.put(scene_device, device);
			JsonScene.put(rc_array, controller);
			JsonScene.put(music_array, music);
			JsonScene.put(scene_videoid, cameraid);
			JsonScene.put(scene_exp, exp);
		} catch (JSONException e) {
			System.out.println("-- Error: SceneProtocol setAddJson JSONException! -- "+e);
		}
	}
	/**
	 * Writes the same payload as setAddJson plus scene_id, with cmd_act 5 instead of 3.
	 */
	public void setEditJson(int id,String name,JSONArray usermap,JSONArray device,JSONArray controller,JSONArray music,int cameraid,JSONObject exp)
	{
        try
        {
			JsonScene.put(cmd, 20480);			
			JsonScene.put(cmd_act, 5);
			JsonScene.put(scene_id, id);
            JsonScene.put(scene_name, name);
            JsonScene.put(scene_usermap, usermap);
            JsonScene.put(scene_device, device);
            JsonScene.put(rc_array, controller);
            JsonScene.put(music_array, music);
            JsonScene.put(scene_videoid, cameraid);
            JsonScene.put(scene_exp, exp);
        }
        catch (JSONException e)
        {
        	System.out.println("-- Error: SceneProtocol setEditJson JSONException!--"+e);
        }
	}
	public void setDelJson(int id)
	{
		try {
			JsonScene.put(cmd, 20480);
			JsonScene.put(cmd_act, 7);
			JsonScene.put(scene_id, id);
			JsonScene.put(scene_exp, "");
		} catch (JSONException e) {
			System.out.println("-- Error: SceneProtocol setDelJson JSONException! -- ");
			System.out.println("-- Error: "+e.getMessage());
			e.printStackTrace();
		}
	}
	/**
	 * Start names the scene only by scene_id, with cmd_act 9.
	 */
	public void setStartJson(int id)
	{
		try {
			JsonScene.put(cmd, 20480);
			JsonScene.put(cmd_act, 9);
			JsonScene.put(scene_id, id);
			JsonScene.put(scene_exp, "");
		} catch (JSONException e) {
			System.out.println("-- Error: SceneProtocol setStartJson JSONException! -- ");
			System.out.println("-- Error: "+e.getMessage());
			e.printStackTrace();
		}
	}
	/**
	 * offset goes under scene_inc. For example, id 4 and offset -1 on a fresh instance yield
	 * {cmd:20480, cmd_act:11, scene_id:4, scene_inc:-1, scene_exp:""}.
	 */
	public void setSortJson(int id,int offset)
	{
		try
		{
			JsonScene.put(cmd, 20480);
			JsonScene.put(cmd_act, 11);
			JsonScene.put(scene_id, id);
			JsonScene.put(scene_inc, offset);
			JsonScene.put(scene_exp, "");
		}
		catch(JSONException e)
		{
			System.out.println("-- Error: SceneProtocol setStartJson JSONException! -- ");
			System.out.println("-- Error: "+e.getMessage());
			e.printStackTrace();
		}
	}
}
