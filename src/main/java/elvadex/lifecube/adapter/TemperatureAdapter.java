/*
 * Binds a list of device JSON strings to rows holding an icon, a name and a bind checkbox. Each
 * checkbox's state is persisted as a boolean in SingletonCommon under a key built by concatenating
 * the device's name, room, code and id. While rows are drawn and toggled, the static map gathers
 * the device_id of every checked device. Because that map is static, all instances share it and
 * any other code can read it. The context passed in must be an Activity, since it is cast to one
 * for every SingletonCommon lookup.
 */
package elvadex.lifecube.adapter;

import android.app.Activity;
import android.content.Context;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.TextView;

import elvadex.lifecube.common.SingletonCommon;

import allelin.lifecube.R;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class TemperatureAdapter extends BaseAdapter{
	/**
	 * Holds raw JSON text, one device per entry, and is parsed again on every bind and every
	 * toggle.
	 */
	private List<String> dataLsit = new ArrayList<String>();
	private Context context;
	/**
	 * Static, so all adapters share one map; keys and values are the same device_id string, so
	 * putting a device twice leaves one entry.
	 */
	public static Map<Object, Object> map = new HashMap<Object, Object>();

	private LayoutInflater inflater;
	public TemperatureAdapter(Context context, List<String> deviceList) {
		this.context = context;
		this.dataLsit = deviceList;
		this.inflater = LayoutInflater.from(context);
	}

	@Override
	public int getCount() {
		return dataLsit.size();
	}

	@Override
	public Object getItem(int position) {
		return dataLsit.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent){
		ViewHolder holder;
		if(convertView == null){
			
			convertView = inflater.inflate(R.layout.listview_temperature_item, null);
			holder = new ViewHolder();
			holder.DeviceImageView=(ImageView) convertView.findViewById(R.id.listview_temperature_image);
			holder.DeviceName=(TextView) convertView.findViewById(R.id.listview_temperature_name);
			holder.DeviceCh=(CheckBox) convertView.findViewById(R.id.listview_temperature_bind_check);
			convertView.setTag(holder);	
		}else{
			holder = (ViewHolder) convertView.getTag();
		}
		// The listener reads the row's position from this tag instead of capturing it, so recycled
		// checkboxes act on whatever row they show now; this must happen before setChecked below.
		holder.DeviceCh.setTag(position);
		JSONObject jsObject;
		try {
			jsObject = new JSONObject(dataLsit.get(position));
			String name=jsObject.getString("device_name");
			String room_id=jsObject.getString("device_room");
			String device_code=jsObject.getString("device_code");
			String device_id=jsObject.getString("device_id");
			// Plain concatenation with no separator, so two devices whose fields join to the same
			// string share one saved checkbox state.
			String key = name+room_id+device_code+device_id;
			holder.DeviceCh.setChecked(SingletonCommon.getInstance((Activity) context).getAppBoolData(key, false));
			// Only adds; an unchecked row is never removed from the map here, only when the user
			// unchecks it in the listener.
			if(SingletonCommon.getInstance((Activity) context).getAppBoolData(key, false)){
				map.put(device_id, device_id);
				Log.d("bbb", String.valueOf(map.size()));
			}
			holder.DeviceName.setText(name);
			// Each type code picks a drawable; any other code leaves whatever image the recycled
			// view already had.
			switch (jsObject.getInt("device_type")) {
			case 0x81:
			case 0x94:
				holder.DeviceImageView.setImageResource(R.drawable.device_setting_light);
				break;
			case 0x82:
				holder.DeviceImageView.setImageResource(R.drawable.device_setting_curtain);
				break;
			case 0x83:
			case 0x89:
			case 0x8D:
			case 0x90:
			case 0x91:
				holder.DeviceImageView.setImageResource(R.drawable.device_setting_elec);
				break;
			case 0x87:
				holder.DeviceImageView.setImageResource(R.drawable.device_setting_lock);
				break;
			default:
				break;
			}	
		} catch (JSONException e) {
			e.printStackTrace();
		}
		// A new listener replaces the old one on each bind; a checkbox toggle saves the new state
		// and adds or removes the device_id in the shared map.
		holder.DeviceCh.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
			
			@Override
			public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
				int nPosition=(Integer) buttonView.getTag();
				JSONObject jsObject;
				try {
					jsObject = new JSONObject(dataLsit.get(nPosition));
					String name=jsObject.getString("device_name");
					String room_id=jsObject.getString("device_room");
					String device_code=jsObject.getString("device_code");
					String device_id=jsObject.getString("device_id");
					String key = name+room_id+device_code+device_id;
					SingletonCommon.getInstance((Activity) context).saveAppBoolData(key, isChecked);
					if(isChecked){
						map.put(device_id, device_id);
						Log.d("cc", "+++++++++++"+device_id);
					}else{
						map.remove(device_id);
					}
				} catch (JSONException e) {
					e.printStackTrace();
				}

			}
		});
		for (Map.Entry<Object, Object> entry : map.entrySet()) { 
			Log.d("cc", "---------"+entry.getValue());		
		}
		return convertView;
	}
	class ViewHolder{
		ImageView DeviceImageView;
		CheckBox DeviceCh;
		TextView DeviceName;
	}
}
