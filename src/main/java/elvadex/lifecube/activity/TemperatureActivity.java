/*
 * Temperature control screen for the room in the static room_id, using room data from the static
 * json. initView must run first, binding the views and restoring the targets and heating switch
 * saved for this room. settingJson then shows that room's current temperatures and collects its
 * devices for TemperatureAdapter. setOk has the public void (View) signature of a layout click
 * handler. It checks and saves the entered targets, builds a device_id array from
 * TemperatureAdapter.map and sends a humiture request through rp.
 */
package elvadex.lifecube.activity;

import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import elvadex.lifecube.adapter.TemperatureAdapter;
import elvadex.lifecube.common.BaseActivity;
import elvadex.lifecube.common.SingletonCommon;
import elvadex.lifecube.protocol.RoomProtocol;

import allelin.lifecube.R;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class TemperatureActivity extends BaseActivity 
{	
	/**
	 * Filters the room data and forms the storage keys for this room's saved settings.
	 */
	public static int room_id = 0;// 房间ID
	private TextView mTitleName;// 标题
	private TextView mTextIndoor;// 室内温度
	private TextView mTextWarm;// 地板温度
	private EditText mEditIndoor;// 控制室内温度
	private EditText mEditWarm;// 控制地板温度地板
	private ListView mListEquipment;// 温控设备
	private CheckBox mCheckBox;// 是否打开温控
	/**
	 * When null, settingJson does nothing, so the readings keep their layout text and the device
	 * list is empty.
	 */
	public static JSONObject json = null;
	RoomProtocol rp = new RoomProtocol();
	/**
	 * Device records as JSON strings; settingJson fills this before the adapter is created on it
	 * in onCreate.
	 */
	List<String> deviceList = new ArrayList<String>();

	@Override
	protected void onCreate(Bundle savedInstanceState) 
	{
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_setting_temperature);
		RoomProtocol rp = new RoomProtocol();
		rp.setReqJson();
		
		// Must precede settingJson, which writes into the text views that initView looks up.
		initView();
		settingJson();
		TemperatureAdapter adapter = new TemperatureAdapter(TemperatureActivity.this, deviceList);
		mListEquipment.setAdapter(adapter);
	}

	/**
	 * 解析Json
	 */
	private void settingJson() {
		try {
			if (json != null) {
				/** 获取房间数组 */
				JSONArray jsonArray = json.getJSONArray("room_array");
				// Every room is scanned and devices are kept by their own device_room, so a
				// matching device nested under another room's entry is still listed.
				for (int i = 0; i < jsonArray.length(); i++) {
					/** 获取某个房间 */
					JSONObject roomJsonObj = jsonArray.getJSONObject(i);
					
					/** 房间设备及房间ID */
					JSONArray roomJsonArray = roomJsonObj.getJSONArray("room_device");
					// A getInt or getJSONArray failure ends parsing of all remaining rooms,
					// keeping the devices already added.
					int jsonRoomID = roomJsonObj.getInt("room_id");
					/** 设置房间温度 */
					if (jsonRoomID == room_id) {
						String room_curroomtemperature = roomJsonObj
								.getString("room_curroomtemperature");
						String room_curfloortemperature = roomJsonObj
								.getString("room_curfloortemperature");
						mTextIndoor.setText(room_curroomtemperature);
						mTextWarm.setText(room_curfloortemperature);
					}

					/** 获取设备列表 */
					for (int j = 0; j < roomJsonArray.length(); j++) {
						JSONObject deviceJsonObj = roomJsonArray
								.getJSONObject(j);
						int deviceRoomId = deviceJsonObj
								.getInt("device_room");
						if (deviceRoomId == room_id) {
							deviceList.add(deviceJsonObj.toString());
							Log.e("ii", deviceJsonObj.toString());
						}
					}
				}
			}

		} catch (JSONException e) {
			e.printStackTrace();
		}
	}

	private void initView() 
	{
		// 标题
		mTitleName = (TextView) findViewById(R.id.main_title_name);
		mTitleName.setText(R.string.setting_room_temperature_title);
		// 当前室内温度文本框
		mTextIndoor = (TextView) findViewById(R.id.text_temperature_indoor);
		// 当前地板温度文本框
		mTextWarm = (TextView) findViewById(R.id.text_temperature_warm);
		// 设置室内温度输入框
		mEditIndoor = (EditText) findViewById(R.id.edit_temperature_indoor);
		mEditWarm = (EditText) findViewById(R.id.edit_temperature_warm);
		// 温控设备列表
		mListEquipment = (ListView) findViewById(R.id.list_temperature_equipment);
		// 地暖单选按钮
		mCheckBox = (CheckBox) findViewById(R.id.check_temperature_thermalcontrol);
		
		// 设置地暖提示
        String indoor = SingletonCommon.getInstance(this).getAppStringData("indoor" + room_id, "");
        // Keys are built from the room id; e.g. room 3 reads "indoor3" and "warm3", and the
        // checkbox uses the bare key "3".
        String warm = SingletonCommon.getInstance(this).getAppStringData("warm" + room_id, "");
        mEditIndoor.setText(indoor);
        mEditWarm.setText(warm);
        
        mCheckBox.setChecked(SingletonCommon.getInstance(this).getAppBoolData(room_id + "", false));
	}

	/**
	 * 提交温控设置
	 */
	public void setOk(View view) 
	{
 		/** 获取编辑框值 */
		String editIndoor = mEditIndoor.getText().toString();
		String editWarm = mEditWarm.getText().toString();

		/** 编辑框有值 */
		if (!(editIndoor.equals("")) && !(editWarm.equals(""))) 
		{
			float indoor;
			float warm;
			try {
				// A value that is not a number shows the same toast and returns before anything is
				// saved.
				indoor = Float.parseFloat(editIndoor);
				warm = Float.parseFloat(editWarm);
			} catch (NumberFormatException e) {
				Toast.makeText(this, getString(R.string.setting_room_temperature_no_null), Toast.LENGTH_SHORT).show();
				return;
			}
			
			// The parsed floats are stored and sent in Java's float form, so an entry of "22"
			// becomes "22.0".
			SingletonCommon.getInstance(this).saveAppStringData("indoor" + room_id, indoor + "");
			SingletonCommon.getInstance(this).saveAppStringData("warm" + room_id, warm + "");

			/** 获取关联设备 */
			JSONArray sundJson = new JSONArray();
			// Each entry's value becomes a device_id and its key is ignored; the array follows the
			// map's iteration order.
			for (Map.Entry<Object, Object> entry : TemperatureAdapter.map.entrySet()) 
			{
				try {
					JSONObject jo = new JSONObject();
					jo.put("device_id", entry.getValue());
					sundJson.put(jo);
				} catch (JSONException e) {
					e.printStackTrace();
				}
			}
			
			// The switch state is saved before sending, whatever the reply.
			SingletonCommon.getInstance(this).saveAppBoolData(room_id + "", mCheckBox.isChecked());

			/** 地暖打开 */
			if (mCheckBox.isChecked()) 
			{
				// Switch on sends 1 and off sends 0; the other arguments are the same in both
				// branches.
				rp.setHumitureJson(room_id, 1, indoor + "", warm + "",
						sundJson);
				setSendRequestTask(rp.getRoomJson(), 1, false);
			} 
			else // 地暖关闭
			{
				rp.setHumitureJson(room_id, 0, indoor + "", warm + "",
						sundJson);
				setSendRequestTask(rp.getRoomJson(), 1, false);
			}

		} else 
		{
			Toast.makeText(this, getString(R.string.setting_room_temperature_no_null), Toast.LENGTH_SHORT).show();

		}
	}

}
