/*
 * Reads the shared device, room and permission maps in MapData to answer two questions: which room
 * a device is in, and whether the current user may use a device. Each method copies the map into a
 * new TreeMap before reading it.
 */
package elvadex.lifecube.common;

import elvadex.lifecube.data.MapData;
import elvadex.lifecube.data.UserData;

import java.util.TreeMap;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class BaseUtil {
	
    /**根据设备ID 查找 房间名称*/
	public static String findDeviceRoom(int device_id){
	    
        // A device without a device_room gets -1, which matches no room, and any miss returns --.
        TreeMap<Integer, JSONObject> mapDevice = new TreeMap<Integer, JSONObject>(MapData.DeviceData);
        
        if( mapDevice.containsKey(device_id)){
            
            JSONObject json = mapDevice.get(device_id);
            int device_room = json.optInt("device_room", -1);
            
            TreeMap<Integer, JSONObject> mapRoom = new TreeMap<Integer, JSONObject>(MapData.RoomData);
            
            if(mapRoom.containsKey(device_room)){
                
                JSONObject room_json = mapRoom.get(device_room);
                String room_name = room_json.optString("room_name", "--");
                
                return room_name;
            }
        }
	    
	    return "--";
	}
	
	/**是否有设备权限*/
	public static boolean hasDeviceAuthority(int device_id){
		int user_id = UserData.USER_ID;
		
		// Permission stays granted unless the user's auth_device list has an entry with this id
		// and enable 0. E.g. with entries id 5 enable 1, then id 5 enable 0, id 5 is granted,
		// because the first match ends the loop.
		boolean authority = true;
		
		TreeMap<Integer, JSONObject> mapAuthority = 
				new TreeMap<Integer, JSONObject>(MapData.AuthorityData);
		
		try{
			
			if(mapAuthority.containsKey(user_id)){
				/**根据用户ID 找*/
				JSONObject json = mapAuthority.get(user_id);
				
				if(!json.isNull("auth_device")){
					
					JSONArray array  = json.getJSONArray("auth_device");
					
					for(int i=0 ; i<array.length() ; i++){
						
						JSONObject device_json = array.getJSONObject(i);
						
						if(!device_json.isNull("id")
								&& !device_json.isNull("enable")){
							
							if(device_id == device_json.getInt("id")){
								
								if(device_json.getInt("enable") == 0){
									authority = false;
								}
								break;
							}
						}
					}
				}
			}
			
		}catch (JSONException e) {
			// authority is only cleared right before the break, so after a JSON error it is still
			// true and the method grants permission.
			System.out.println("-- Error: BaseUtil hasDeviceAuthority "+e.getMessage());
		}
		return authority ;
	}

}
