/*
 * Keeps the program's cached records as public static collections of JSONObject, mostly keyed by
 * the integer id each record carries. Synchronized helpers clear the stores, list a room's
 * devices, merge devices and remotes into one id map, order scenes by sort number and drop records
 * without an id. All the helpers lock MapData.class, so they exclude one another, but code that
 * reads or writes the public fields directly takes no lock. Most stores are ConcurrentHashMap or
 * CopyOnWriteArrayList; DeviceData and roomTemperatureMap are plain HashMaps.
 */
package elvadex.lifecube.data;

import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;
import java.util.concurrent.ConcurrentHashMap;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class MapData {
	
	public static Map<Integer, JSONObject> VideoData = new ConcurrentHashMap<Integer, JSONObject>();
	
	public static Map<Integer, JSONObject> UserData = new ConcurrentHashMap<Integer, JSONObject>();
	public static Map<Integer, JSONObject> RoomData = new ConcurrentHashMap<Integer, JSONObject>();
	public static Map<Integer, JSONObject> RoomDataMap = new ConcurrentHashMap<Integer, JSONObject>();
	public static Map<Object, Map<String, Object>> roomTemperatureMap = new HashMap<Object, Map<String, Object>>();
	/**
	 * DeviceData is a plain HashMap, unlike the stores around it. The helpers below read and
	 * change it while holding the MapData.class lock.
	 */
	public static Map<Integer, JSONObject> DeviceData = new HashMap<Integer, JSONObject>();
	public static List<JSONObject> DeviceDataList = new java.util.concurrent.CopyOnWriteArrayList<JSONObject>();
	public static Map<Integer, JSONObject> TimeData = new ConcurrentHashMap<Integer, JSONObject>();
	public static Map<Integer, JSONObject> SceneData = new ConcurrentHashMap<Integer, JSONObject>();
	public static List<JSONObject> SceneDataList = new java.util.concurrent.CopyOnWriteArrayList<JSONObject>();
	public static Map<Integer, JSONObject> DefenseData = new ConcurrentHashMap<Integer, JSONObject>();
	public static Map<Integer, JSONObject> RemoteData = new ConcurrentHashMap<Integer, JSONObject>();//遥控数据
	public static Map<Long, JSONObject> AlarmData = new ConcurrentHashMap<Long, JSONObject>();
	public static Map<String, JSONObject> LogAllData = new ConcurrentHashMap<String, JSONObject>();
	public static Map<String, JSONObject> LogAlarmData = new ConcurrentHashMap<String, JSONObject>();
	public static Map<String, JSONObject> LogSysData = new ConcurrentHashMap<String, JSONObject>();
	public static Map<String, JSONObject> LogLoginData = new ConcurrentHashMap<String, JSONObject>();
	public static Map<String, JSONObject> LogDebugData = new ConcurrentHashMap<String, JSONObject>();
	
	public static Map<Integer, JSONObject> MusicUsbData = new ConcurrentHashMap<Integer, JSONObject>();
	public static Map<Integer, JSONObject> MusicLocalData = new ConcurrentHashMap<Integer, JSONObject>();
	public static Map<Integer, JSONObject> MusicPlayData = new ConcurrentHashMap<Integer, JSONObject>();//播放数据
	public static Map<String, JSONObject> MmsNumberData = new ConcurrentHashMap<String, JSONObject>();
	public static Map<String, JSONObject> AlarmNumberData = new ConcurrentHashMap<String, JSONObject>();
	public static Map<Integer, JSONObject> FingerPrintData = new ConcurrentHashMap<Integer, JSONObject>();
	public static Map<Integer, JSONObject> AuthorityData = new ConcurrentHashMap<Integer, JSONObject>();
	public static Map<Integer, JSONObject> PanelData = new ConcurrentHashMap<Integer, JSONObject>();
	
	public static JSONObject recvJson;
	
	//加上synchronized同步方法 销毁所有内容
	public synchronized static void clearAll() {
		// Empties every store except RoomDataMap, roomTemperatureMap, SceneDataList and recvJson,
		// which keep their contents.
		VideoData.clear();
		UserData.clear();
		RoomData.clear();
		DeviceData.clear();
		DefenseData.clear();
		RemoteData.clear(); 
		AlarmData.clear();
		SceneData.clear();
		TimeData.clear();
		MusicUsbData.clear();
		MusicLocalData.clear();
		MusicPlayData.clear();
		MmsNumberData.clear();
		AlarmNumberData.clear();
		
		LogAllData.clear();
		LogAlarmData.clear();
		LogSysData.clear();
		LogLoginData.clear();
		LogDebugData.clear();
		
		FingerPrintData.clear();
		AuthorityData.clear();
		PanelData.clear();
		
		DeviceDataList.clear();
	}
	
	//加上synchronized同步方法 根据房间的id得到房间里的设备
	public synchronized static List<JSONObject> getRoomDeviceById(int roomid) {
		// Scans RoomData for the key equal to roomid and copies the elements of that room's
		// room_device array into a new list. An unknown id gives an empty list.
		List<JSONObject> list = new ArrayList<JSONObject>();
		JSONObject json = new JSONObject();
		Iterator<Map.Entry<Integer, JSONObject>> ite = RoomData.entrySet().iterator();
		while (ite.hasNext()) {
			Map.Entry<Integer, JSONObject> entry = (Map.Entry<Integer, JSONObject>)ite.next();
			// The Integer key is unboxed here, so this compares values, not references.
			if((Integer)entry.getKey() != roomid) {
				continue;
			}
			// A missing room_device array or a non-object element makes org.json throw
			// JSONException, which is only printed. The list keeps whatever was added before it.
			try {
				json = (JSONObject) entry.getValue();
				if(json.getJSONArray("room_device") != null) {
					JSONArray devicejsonarray = json.getJSONArray("room_device");
					for(int j=0;j<devicejsonarray.length();j++) {
						JSONObject roomDevicejson = devicejsonarray.getJSONObject(j);
						list.add(roomDevicejson);
					}
				}
			} catch (JSONException e) {
				e.printStackTrace();
			}
			break;
		}
		return list;
	}
	
	//加上synchronized同步方法 由设备和遥控生成以ID为键的哈希映射
	public synchronized static Map<Integer, JSONObject> getDeviceHashMap() {
		// Builds a new HashMap from DeviceData keyed by device_id and RemoteData keyed by rc_id.
		// Records lacking the id, where optInt yields -1, are skipped.
		Map<Integer, JSONObject> SortMap = new HashMap<Integer, JSONObject>();
		int id ;
		JSONObject json_device;
		
		Collection<JSONObject> c1 = DeviceData.values();
		if( MapData.DeviceData.values()!=null){
			Iterator<JSONObject> it1 =c1.iterator();
			while( it1.hasNext() ){
				json_device =( JSONObject)it1.next();
				System.out.println("&&&:"+json_device.toString());
				id =json_device.optInt("device_id",-1);
				if( id!=-1){
					SortMap.put( id , json_device);
				}
			}
			JSONObject json_rc;
			// Remotes are added after devices, so a remote whose rc_id equals a device_id replaces
			// that device in the result. Example: device_id 5 and rc_id 5 leave only the remote
			// under key 5.
			Collection<JSONObject> c2 = MapData.RemoteData.values();
			Iterator<JSONObject> it2 =c2.iterator();
			while( it2.hasNext() ){
				json_rc =( JSONObject)it2.next();
				id =json_rc.optInt("rc_id",-1);
				if( id!=-1){
					SortMap.put( id , json_rc);
				}
			}
			
			return SortMap;
		}
		return SortMap;
	}
	//加上synchronized同步方法 按排序号生成情景模式映射
	public static synchronized Map<Integer, JSONObject> getSceneSortMap() {
		// A TreeMap, so the result iterates scenes in ascending key order.
		Map<Integer, JSONObject> SortMap = new TreeMap<Integer, JSONObject>();
		JSONObject json_exp;
		int id ;
		Collection<JSONObject> c1 = MapData.SceneData.values();
		Iterator<JSONObject> it1 =c1.iterator();
		while( it1.hasNext() ){
			JSONObject json_scene =( JSONObject)it1.next();
			System.out.println("______mapdata_____:name:"+json_scene.optString("scene_name","")+"___sort:__"+json_scene.optInt("sort_id", 9999));
			id =json_scene.optInt("scene_id",-1);
			if( id!=-1){
				json_exp =json_scene.optJSONObject("scene_exp");
				// The key is scene_exp.sort_id when scene_exp exists and sort_id is present and
				// not JSON null; otherwise it is scene_id. Scenes without a scene_id are left out.
				// Example: two scenes with sort_id 2, then one without scene_exp and scene_id 3,
				// get keys 2, 3 and 4 in that order of arrival. Which scene gets 2 depends on
				// SceneData's iteration order.
				if(json_exp!=null&&(!json_exp.isNull("sort_id"))){
					putUniqueKey(SortMap, json_exp.optInt("sort_id",id) , json_scene);
					System.out.println("_______have sort id ");
			
				}else{
					putUniqueKey(SortMap, id, json_scene);
					System.out.println("______didnt_have sort id ");
				}
				
			}
			
		}
		return SortMap;
	}
	//按键放入映射，键已被占用时顺延到下一个空闲的键
	private static void putUniqueKey(Map<Integer, JSONObject> map, int key, JSONObject value) {
		// Probes upward one key at a time. A taken Integer.MAX_VALUE wraps to Integer.MIN_VALUE on
		// key++.
		while (map.containsKey(key)) {
			key++;
		}
		map.put(key, value);
	}
	//加上synchronized同步方法 清除ID为 -1的Data
	public synchronized static void clearDeviceNew() {
		// Removing through the values() iterator deletes the entry from DeviceData itself. Records
		// whose device_id is missing or -1 are dropped.
		int id ;
		Collection<JSONObject> c = MapData.DeviceData.values();
		Iterator<JSONObject> it =c.iterator();
		while( it.hasNext() ){
			JSONObject json =( JSONObject)it.next();
			id =json.optInt("device_id",-1);
			if( id==-1){
				it.remove();
			}
		}
	}
	//加上synchronized同步方法 清除ID为 -1的Data
	public synchronized static void clearDefenseNew() {
		// Same pruning as clearDeviceNew, applied to DefenseData on defense_id.
		int id ;
		Collection<JSONObject> c = MapData.DefenseData.values();
		Iterator<JSONObject> it =c.iterator();
		while( it.hasNext() ){
			JSONObject json =( JSONObject)it.next();
			id =json.optInt("defense_id",-1);
			if( id==-1){
				it.remove();
			}
		}
	}
	//加上synchronized同步方法 清除ID为 -1的Data
	public synchronized static void clearRemoteNew() {
		// Same pruning as clearDeviceNew, applied to RemoteData on rc_id.
		int id ;
		Collection<JSONObject> c = MapData.RemoteData.values();
		Iterator<JSONObject> it =c.iterator();
		while( it.hasNext() ){
			JSONObject json =( JSONObject)it.next();
			id =json.optInt("rc_id",-1);
			if( id==-1){
				it.remove();
			}
		}
	}
	
}
