/*
 * Lets the user browse, search for, test, add, edit and delete controllable devices held in
 * MapData.DeviceData. onCreate and onRestart rebuild a sorted device list for the ListView, and
 * each row click fills the name, type, room and wired-IP fields through initInfoDisplay. Button
 * handlers build DeviceProtocol requests and send them with setSendRequestTask; a shared
 * boolButtonClick flag blocks repeat sends until onReceive handles the next packet. onReceive
 * reacts by packet state: it shows toasts, refreshes the list, or re-requests device, remote, room
 * and time data. A search starts a Timer whose task posts to a main-thread Handler when no result
 * arrives in time.
 */
package elvadex.lifecube.activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.Spinner;
import android.widget.TextView;

import elvadex.lifecube.adapter.CommonListViewAdapter;
import elvadex.lifecube.common.BaseActivity;
import elvadex.lifecube.common.SingletonCommon;
import elvadex.lifecube.data.MapData;
import elvadex.lifecube.data.Packet;
import elvadex.lifecube.protocol.DeviceProtocol;
import elvadex.lifecube.protocol.RemoteProtocol;
import elvadex.lifecube.protocol.RoomProtocol;
import elvadex.lifecube.protocol.TimeProtocol;

import allelin.lifecube.R;

import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Timer;
import java.util.TimerTask;
import java.util.TreeMap;

import org.json.JSONException;
import org.json.JSONObject;

public class SettingControl extends BaseActivity implements View.OnClickListener, AdapterView.OnItemClickListener, CompoundButton.OnCheckedChangeListener {

	/**
	 * What the search-timeout task sends to onSearchCheckHandler; no other message type is handled
	 * there.
	 */
	private final static int MSG_KEY = 0x1234;
	
	private TextView mTitleName;
	
	private EditText mDeviceCheckCode;
	private EditText mDeviceNameEdit;
	private TextView mDeviceTypeShow;
	
	private Spinner mDeviceLocationSpinner;
	private Spinner mDeviceWireIpSpinner;
	private Spinner mNewDeviceTypeSpinner;
	
	private CheckBox mDeleteCheckbox;
	
	private ListView mDeviceListView;
	private Button mBtnSearch;
	private Button mBtnOn;
	private Button mBtnOff;
	private Button mBtnOk;
	private Button mBtnDel;
	private Button mBtnScene;
	
	private LinearLayout mSearchLayout;
	private TextView mSearchTextLine;
	
	private CommonListViewAdapter mDeviceAdapter;
	/**
	 * Rows for the ListView, in the same order as listDeviceData, plus one trailing empty row.
	 * Clicking that empty row gives an index equal to listDeviceData.size().
	 */
	private ArrayList<HashMap<String, Object>> mAdapterData;
	private List<JSONObject> listDeviceData;
	/**
	 * Parallel to the room spinner's entries, so a spinner position indexes straight into this
	 * list.
	 */
	private List<JSONObject> listRoomData;
	/**
	 * Holds only wired drivers (driver_type 0) and is offset by one from the wired-IP spinner,
	 * whose position 0 is the fixed "COM" entry. With entries [A, B] the spinner shows ["COM",
	 * ipA, ipB], and position 2 maps to get(1) = B.
	 */
	private List<JSONObject> listWireIpData;
	private Map<Integer, JSONObject> mapRoomData;
	private Map<Integer, JSONObject> mapVideoData;
	
	private Timer onSearchTimerCheck;
	private Handler onSearchCheckHandler;
	private TimerTask mTimeTask;
	
	/**
	 * Selected row, used both as an index into listDeviceData and as the adapter's highlighted
	 * row. It survives onRestart, so the same row is shown again after returning.
	 */
	private int mCurPos = 0;
	/**
	 * Device code of the last new device submitted by setOk. The matching temporary entry in
	 * MapData.DeviceData is removed when the confirming packet arrives.
	 */
	private int mRecordDeviceCode;
	private int iNewDeviceType = 0;
	/**
	 * Wired-IP spinner position used for the last search. Rows for new devices and the blank row
	 * preselect it, so an added device defaults to the IP it was found on.
	 */
	private int mWiressRecord = 0;
	/**
	 * Set by the test on/off buttons so that the next control reply shows a success toast exactly
	 * once, then cleared in onReceive.
	 */
	private boolean bTestDeviceOn = false;
	private boolean bTestDeviceOff = false;
	
	/**
	 * Repeat-click guard shared by the search, test, OK and delete actions. onReceive clears it,
	 * and so does any guarded action that returns without sending.
	 */
	private boolean boolButtonClick = false;
	
	/**
	 * Public static so another screen can set them. setOk only reads them, and -1 means no scene
	 * is linked.
	 */
	public static int iStateOnScene = -1;    //开灯情景模式
	public static int iStateOffScene = -1;    //关灯情景模式
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_setting_control);
		// Drops temporary entries for newly found devices before the list is built, so stale
		// new-device rows do not appear.
		MapData.clearDeviceNew();   //处理后退时新增temp数据
		
		mDeviceListView = (ListView) findViewById(R.id.control_setting_listview);
		mDeviceCheckCode = (EditText) findViewById(R.id.control_setting_check_code_edit);
		mDeviceCheckCode.setText("");
		mDeviceNameEdit = (EditText) findViewById(R.id.setting_control_device_name_edit);
		mDeviceTypeShow = (TextView) findViewById(R.id.setting_control_device_type);
		mBtnOn = (Button) findViewById(R.id.control_setting_test_on);
		mBtnOff = (Button) findViewById(R.id.control_setting_test_off);
		mBtnSearch = (Button) findViewById(R.id.control_setting_search_new);
		mBtnOk = (Button) findViewById(R.id.control_setting_btn_ok);
		mBtnDel = (Button) findViewById(R.id.control_setting_btn_delete);
		mBtnScene = (Button) findViewById(R.id.control_btn_setting_scene_linkage);
		mDeleteCheckbox = (CheckBox) findViewById(R.id.control_setting_delete_force);
		mSearchLayout = (LinearLayout) findViewById(R.id.control_setting_search_layout);
		mSearchTextLine = (TextView) findViewById(R.id.control_setting_search_text_line);
		mTitleName = (TextView) findViewById(R.id.main_title_name);
		mTitleName.setText(getString(R.string.setting_control_title));
		mBtnSearch.setOnClickListener(this);
		mBtnOn.setOnClickListener(this);
		mBtnOff.setOnClickListener(this);
		mBtnOk.setOnClickListener(this);
		mBtnDel.setOnClickListener(this);
		mBtnScene.setOnClickListener(this);
		mDeviceListView.setOnItemClickListener(this);
		mDeleteCheckbox.setOnCheckedChangeListener(this);
		
		mAdapterData = new ArrayList<HashMap<String, Object>>();
		listDeviceData = new ArrayList<JSONObject>();
		// Must run before the adapter is created, because the adapter is built from the
		// mAdapterData it fills.
		initDeviceData();
		mDeviceAdapter = new CommonListViewAdapter(SettingControl.this, mAdapterData);
		mDeviceListView.setAdapter(mDeviceAdapter);
		
		initSerachTypeSpinner();
		// Builds the room and wired-IP spinners as a side effect, so these spinners exist only
		// after this call.
		initInfoDisplay(mCurPos);
		initHandler();
	}

	@Override
	public void onRestart(){
		super.onRestart();
		// Device data may have changed while another screen was on top, so the list, adapter and
		// detail fields are rebuilt in the same order as in onCreate.
		initDeviceData();
		mDeviceAdapter.refreshAdapter(mAdapterData);
		initInfoDisplay(mCurPos);
		initHandler();
	}
	
	@Override
	public void onDestroy(){
		super.onDestroy();
		// Stops the timer so its task cannot post a timeout toast after the activity is gone.
		cancelTimeTask();
	}
	
	/*
	 * Handler同步处理
	 */
	private void initHandler(){
		// The no-argument Handler binds to the calling thread's looper, here the main thread. The
		// TimerTask runs on the Timer's own thread and relies on this handler to show the toast
		// and cancel the timer on the UI thread.
		onSearchCheckHandler = new Handler() {
			@Override
			public void handleMessage(Message msg) {
				switch (msg.what) {
					case MSG_KEY:
						SingletonCommon.getInstance(SettingControl.this)
								.showToast(getString(R.string.setting_control_searching_fail), false);
						cancelTimeTask();
						break;
				}
			}
		};
	}
	
	private void initSerachTypeSpinner(){
		// Entry positions are the codes iNewDeviceType receives, and they must stay in step with
		// the switch in setSearchNew, which maps each position to a device type code.
		List<String> list = new ArrayList<String>();
		list.add(getString(R.string.pub_all));  //0
		list.add(getString(R.string.device_light));   //1
		list.add(getString(R.string.device_light_dim));   //2
		list.add(getString(R.string.device_curtain));   //3
		list.add(getString(R.string.device_elec));   //4
		list.add(getString(R.string.device_humity));   //5
		list.add(getString(R.string.device_finger));   //6
		list.add(getString(R.string.defense_device_type_alarm));   //7
		list.add(getString(R.string.defense_device_type_arm));   //8
		list.add(getString(R.string.defense_device_type_voice));   //9
		
		ArrayAdapter<String> adapter = new ArrayAdapter<String>(this, android.R.layout.simple_spinner_item, list);
		adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
		mNewDeviceTypeSpinner = (Spinner) findViewById(R.id.control_setting_new_type_spinner);
		mNewDeviceTypeSpinner.setAdapter(adapter);
		mNewDeviceTypeSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
			@Override
			public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
				iNewDeviceType = position;
				parent.setVisibility(View.VISIBLE);
			}

			@Override
			public void onNothingSelected(AdapterView<?> parent) {
				parent.setVisibility(View.VISIBLE);
			}
		});
	}
	
	private void initDeviceData(){
		if (listDeviceData != null && listDeviceData.size() > 0)
			listDeviceData.clear();
		if (mAdapterData != null && mAdapterData.size() > 0)
			mAdapterData.clear();
		
		// Copying into a TreeMap orders devices by ascending map key, so the list order is the
		// same on every rebuild.
		TreeMap<Integer, JSONObject> DeviceData = new TreeMap<Integer, JSONObject>(MapData.DeviceData);  //利用自带排序
		Collection<JSONObject> c = DeviceData.values();
		Iterator<JSONObject> iterator = c.iterator();
		
		try {
			JSONObject devicejson;
			HashMap<String, Object> map;
			int id, type;
			while (iterator.hasNext()) {
				devicejson = iterator.next();
				map = new HashMap<String, Object>();
				// getInt throws when device_id or device_type is absent. The catch then ends the
				// whole loop, rows added so far are kept, and the trailing blank row is still
				// appended.
				id = devicejson.getInt("device_id");
				type = devicejson.getInt("device_type");
				// Type codes not matched by any branch get no "img" key, so their rows show no
				// icon.
				if (type == 0x81 || type == 0x94) {
					map.put("img", R.drawable.device_setting_light);
				} else if (type == 0x82) {
					map.put("img", R.drawable.device_setting_curtain);
				} else if (type == 0x83 || type == 0x91 || type == 0x90 ||type == 0x89 || type == 0x8D) {
					map.put("img", R.drawable.device_setting_elec);
				} else if (type == 0x87) {
					map.put("img", R.drawable.device_setting_lock);
				}

				// Entries with device_id -1 are still listed, under the label "NEW", so they can
				// be named and added through setOk.
				if (id != -1) {
					map.put("name", devicejson.getString("device_name"));
					listDeviceData.add(devicejson);
					mAdapterData.add(map);
				} else if (id == -1) {
					map.put("name", "NEW");
					listDeviceData.add(devicejson);
					mAdapterData.add(map);
				}
			}
		} catch (JSONException e) {
			System.out.println("-- Error:ControlSetting initDeviceData JSONException:" + e);
			e.printStackTrace();
		}
		
		// Always appended, even when the map is empty, so the list always shows at least one row
		// for starting a new search.
		HashMap<String, Object> map = new HashMap<String, Object>();  //添加一个空位,供按钮显示
		mAdapterData.add(map);
	}
	
	private void initInfoDisplay(int id){
		if (id < 0 || listDeviceData == null || listDeviceData.size() < 0)
			return;

		// Sorted copies give the spinners a stable order. initLocalSpinner and initWireIpSpinner
		// store these same JSONObject instances, which lets the indexOf lookups below find them.
		mapRoomData = new TreeMap<Integer, JSONObject>(MapData.RoomData);
		mapVideoData = new TreeMap<Integer, JSONObject>(MapData.VideoData);
		initLocalSpinner(mapRoomData);
		initWireIpSpinner(mapVideoData);
		mDeleteCheckbox.setChecked(false);
		try{
			if (id > listDeviceData.size())
				id = listDeviceData.size() -1;
		  // An index equal to size() means the trailing blank row. Execution then goes to the else
		  // branch, which clears the form and shows the search controls. For example, with 3
		  // devices, clicking row 3 reaches resetInfoDisplay.
		  if (id < listDeviceData.size() && listDeviceData.size() > 0){
			 JSONObject js = listDeviceData.get(id);
			 int deviceid = js.getInt("device_id");
			 int devicetype = js.getInt("device_type");
			 // Only this type shows the scene button. Every other type hides it and picks a label
			 // from the same type codes used for the icons.
			 if(devicetype== 0x87)
			 {
				 mDeviceTypeShow.setText(getString(R.string.device_finger));
				 mBtnScene.setVisibility(View.VISIBLE);
			 }
			 else
			 {
				 mBtnScene.setVisibility(View.GONE);
				if (devicetype == 0x81)
					mDeviceTypeShow.setText(getString(R.string.device_light));
				else if (devicetype == 0x94)
					mDeviceTypeShow.setText(getString(R.string.device_light_dim));
				else if (devicetype == 0x82)
					mDeviceTypeShow.setText(getString(R.string.device_curtain));
				else if (devicetype == 0x83)
					mDeviceTypeShow.setText(getString(R.string.device_elec));
				else if (devicetype == 0x8D)
					mDeviceTypeShow.setText(getString(R.string.device_humity));
				else if (devicetype == 0x91)
					mDeviceTypeShow.setText(getString(R.string.defense_device_type_alarm));
				else if (devicetype == 0x90)
					mDeviceTypeShow.setText(getString(R.string.defense_device_type_arm));
				else if (devicetype == 0x89)
					mDeviceTypeShow.setText(getString(R.string.defense_device_type_voice));
				else
					mDeviceTypeShow.setText(getString(R.string.device_unknown));
			 }
			 
			 if(deviceid==-1)
			 {
				mDeviceNameEdit.setText("");
			    mDeviceLocationSpinner.setSelection(0);
			    mDeviceWireIpSpinner.setSelection(mWiressRecord);    //默认设成记录重IP
			 }
			 else
			 {
				 String name = js.getString("device_name");
				 mDeviceNameEdit.setText(name);
					
					int room_id = js.getInt("device_room");
					// Room ids of 0 or below, and ids not present in the current room map, fall
					// back to the first spinner entry.
					if(room_id>0 && mapRoomData.containsKey(room_id))
					{
				        // Works because listRoomData holds the same objects as mapRoomData's
				        // values. JSONObject equality is by identity.
				        int roomlocal = listRoomData.indexOf(mapRoomData.get(room_id));
					    mDeviceLocationSpinner.setSelection(roomlocal);
					}
					else
					{
						mDeviceLocationSpinner.setSelection(0);
					}
					String wire_ip = js.optString("device_wiredevice", "");
					int driverid = getWirelessId(wire_ip);
					// An IP that matches no driver gives -1 and falls back to position 0 ("COM").
					// If the driver exists but is not wired, indexOf returns -1, and -1 + 1 also
					// selects "COM".
					if(mapVideoData.containsKey(driverid))
					{
				        int wirelocal = listWireIpData.indexOf(mapVideoData.get(driverid));
					    // The +1 skips the "COM" entry at spinner position 0.
					    mDeviceWireIpSpinner.setSelection(wirelocal+1);
					}
					else
					{
						mDeviceWireIpSpinner.setSelection(0);
					}
			 }//else
			 
			mSearchLayout.setVisibility(View.GONE);
			mSearchTextLine.setVisibility(View.GONE);
		  }
		  else{
				resetInfoDisplay();
			}
		}
		catch(JSONException e){
			System.out.println("-- Error: initInfoDisplay JSONException:" + e);
		}
	}//initInfoDisplay
	
	/**
	 * Returns the driver_id of the first driver whose driver_ip equals ip, scanning in key order.
	 * Drivers with a null driver_ip or driver_id are skipped, and a null or empty ip returns -1 at
	 * once.
	 */
	private int getWirelessId(String ip){
		if(ip==null ||ip.length()<1) return -1;
		int optInt= -1;
		Collection<JSONObject> c_w = mapVideoData.values();
		Iterator<JSONObject> it_w = c_w.iterator();
		while (it_w.hasNext()) {
			JSONObject wj = it_w.next();
			if(wj.isNull("driver_ip") || wj.isNull("driver_id")) continue;
			optInt = wj.optInt("driver_id", -1);
			String driver_ip = wj.optString("driver_ip", "null");
			if(driver_ip.equals(ip)){
				return optInt;
			}
		}//while
		return -1;
	}
	
	/**
	 * Called on every initInfoDisplay, so the spinner is rebuilt and its selection reset each time
	 * a row is shown. listRoomData is cleared, not replaced, so it stays in step with the new
	 * adapter.
	 */
	private void initLocalSpinner(Map<Integer, JSONObject> mapdata){//使用tree map使调转正常
		if (listRoomData == null)
			listRoomData = new ArrayList<JSONObject>();
		else
			listRoomData.clear();
		
		List<String> list = new ArrayList<String>();
		Collection<JSONObject> c_r = mapdata.values();
		Iterator<JSONObject> it_r = c_r.iterator();
		while (it_r.hasNext()) {
			JSONObject rj = it_r.next();
			// Spinner labels and listRoomData are appended together, keeping position i in the
			// spinner equal to index i in the list.
			list.add(rj.optString("room_name", "null"));
			listRoomData.add(rj);
		}
		ArrayAdapter<String> adapter = new ArrayAdapter<String>(this,
				android.R.layout.simple_spinner_item, list);
		adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
		mDeviceLocationSpinner = (Spinner) findViewById(R.id.setting_control_device_location_spinner);
		mDeviceLocationSpinner.setAdapter(adapter);
		mDeviceLocationSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
			@Override
			public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
				parent.setVisibility(View.VISIBLE);
			}

			@Override
			public void onNothingSelected(AdapterView<?> parent) {
				parent.setVisibility(View.VISIBLE);
			}
		});
	}//initLocalSpinner
	
	private void initWireIpSpinner(Map<Integer, JSONObject> mapdata){//使用tree map使调转正常
		if (listWireIpData == null)
			listWireIpData = new ArrayList<JSONObject>();
		else
			listWireIpData.clear();
		
		List<String> list = new ArrayList<String>();
		// The fixed first entry has no listWireIpData counterpart. Every lookup therefore
		// subtracts one from the spinner position, and position 0 means no wired IP.
		list.add("COM");
		Collection<JSONObject> c_w = mapdata.values();
		Iterator<JSONObject> it_w = c_w.iterator();
		while (it_w.hasNext()) {
			JSONObject wj = it_w.next();
			if(wj.isNull("driver_type")) continue;
			int type = wj.optInt("driver_type", -1);
			// Only drivers of type 0 become choices. Other drivers stay in mapVideoData and can
			// still be matched by getWirelessId.
			if(type==0){
				list.add(wj.optString("driver_ip", "null"));
				listWireIpData.add(wj);
			}
		}
		ArrayAdapter<String> adapter = new ArrayAdapter<String>(this,
				android.R.layout.simple_spinner_item, list);
		adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
		mDeviceWireIpSpinner = (Spinner) findViewById(R.id.setting_control_device_wireip_spinner);
		mDeviceWireIpSpinner.setAdapter(adapter);
		mDeviceWireIpSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
			@Override
			public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
				parent.setVisibility(View.VISIBLE);
			}

			@Override
			public void onNothingSelected(AdapterView<?> parent) {
				parent.setVisibility(View.VISIBLE);
			}
		});
	}//initWireIpSpinner
	
	private void setSearchNew() {
		if(checkRepeatClick()) return;
		// Clears earlier temporary new-device entries so that only results of this search appear.
		MapData.clearDeviceNew();
		DeviceProtocol dp = new DeviceProtocol();
		// Remembered so that resetInfoDisplay and new-device rows preselect the IP searched on.
		mWiressRecord = mDeviceWireIpSpinner.getSelectedItemPosition();
		String wireip = null;
		// wireip stays null when "COM" is selected or the chosen driver has no IP.
		if(mWiressRecord>0 && listWireIpData.size()>0 &&  !listWireIpData.get(mWiressRecord-1).isNull("driver_ip"))
			wireip = listWireIpData.get(mWiressRecord-1).optString("driver_ip","");
		// Position 0 ("all") and any unexpected position both search with -2. Positions 1 to 9 map
		// to the type codes listed in the same order in initSerachTypeSpinner.
		switch(iNewDeviceType){
			case 0:
				dp.setSearchJson(-2, wireip);
				break;
			case 1:
				dp.setSearchJson(0x81, wireip);
				break;
			case 2:
				dp.setSearchJson(0x94, wireip);
				break;
			case 3:
				dp.setSearchJson(0x82, wireip);
				break;
			case 4:
				dp.setSearchJson(0x83, wireip);
				break;
			case 5:
				dp.setSearchJson(0x8D, wireip);
				break;
			case 6:
				dp.setSearchJson(0x87, wireip);
				break;
			case 7:
				dp.setSearchJson(0x91, wireip);
				break;
			case 8:
				dp.setSearchJson(0x90, wireip);
				break;
			case 9:
				dp.setSearchJson(0x89, wireip);
				break;
			default:
				dp.setSearchJson(-2, wireip);
				break;
		}
		setSendRequestTask(dp.getDeviceJson(), 1, false);
	}
	
	/*
	 * 等待超时时间 (秒)
	 */
	private void startTimerTask(int seconds){
		// A task or timer that already exists is reused, not replaced. A second call while a
		// timeout is pending does not restart the countdown.
		if(mTimeTask==null){
			mTimeTask = new TimerTask(){
				@Override             
				public void run() {
					cancelSearchDialog();
					onSearchCheckHandler.sendEmptyMessage(MSG_KEY);
				}
			};
		}
		if(onSearchTimerCheck==null){
			onSearchTimerCheck = new Timer();
			// The first run comes after the given number of seconds, then every 10 seconds until
			// cancelTimeTask runs. The handler calls cancelTimeTask on the first message, which
			// normally stops further runs.
			onSearchTimerCheck.schedule(mTimeTask, seconds*1000, 10000);
		}
	}
	
	private void cancelTimeTask(){
		if(onSearchTimerCheck != null){
			onSearchTimerCheck.cancel();
			// Timer.cancel stops the scheduling thread. Setting both fields to null lets the next
			// startTimerTask build a new Timer, since a cancelled Timer cannot be scheduled again.
			onSearchTimerCheck.purge();
			onSearchTimerCheck = null;
		}
		if(mTimeTask!=null){
			mTimeTask.cancel();
			mTimeTask = null;
		}
	}
	
	private void setDeviceOn(){
		if(checkRepeatClick()) return;
		// Set before the checks so the next control reply shows the success toast.
		bTestDeviceOn = true;
		if (mCurPos < listDeviceData.size()){
			int local_wireip = mDeviceWireIpSpinner.getSelectedItemPosition();
			String wireip = null;
			// Same spinner-to-list offset as the other wired-IP lookups: position p > 0 reads
			// listWireIpData.get(p - 1).
			if(local_wireip>0 && listWireIpData.size()>0 &&  !listWireIpData.get(local_wireip-1).isNull("driver_ip"))
				wireip = listWireIpData.get(local_wireip-1).optString("driver_ip","");
			DeviceProtocol dp = new DeviceProtocol();
			JSONObject json = listDeviceData.get(mCurPos);
			if (!(json.isNull("device_id"))) {
				int device_code = json.optInt("device_code",-2);
				int device_type = json.optInt("device_type",-2);
				// 101 here and 0 in setDeviceOff are the only difference between the two test
				// requests.
				dp.setControlTestJson(101, device_code, device_type, wireip);
				setSendRequestTask(dp.getDeviceJson(), 1, false);
			}
		}
	}
	
	private void setDeviceOff(){
		if(checkRepeatClick()) return;
		bTestDeviceOff = true;
		if (mCurPos < listDeviceData.size()){
			int local_wireip = mDeviceWireIpSpinner.getSelectedItemPosition();
			String wireip = null;
			if(local_wireip>0 && listWireIpData.size()>0 &&  !listWireIpData.get(local_wireip-1).isNull("driver_ip"))
				wireip = listWireIpData.get(local_wireip-1).optString("driver_ip","");
			DeviceProtocol dp = new DeviceProtocol();
			JSONObject json = listDeviceData.get(mCurPos);
			if (!(json.isNull("device_id"))) {
				int device_code = json.optInt("device_code",-2);
				int device_type = json.optInt("device_type",-2);
				dp.setControlTestJson(0, device_code, device_type, wireip);
				setSendRequestTask(dp.getDeviceJson(), 1, false);
			}
		}
	}
	
	private void setOk(){
		if(checkRepeatClick()) return;
		int local_room = mDeviceLocationSpinner.getSelectedItemPosition();
		int local_wireip = mDeviceWireIpSpinner.getSelectedItemPosition();
		// getSelectedItemPosition returns -1 when the spinner has no entries. The guard is cleared
		// before returning, because nothing is sent.
		if(local_room < 0){
			boolButtonClick = false;
			SingletonCommon.getInstance(this).showToast(getString(R.string.setting_notice_room_is_null), false);
			return;
		}
		String device_name = mDeviceNameEdit.getText().toString().trim();
		if (device_name.equals("")){
			boolButtonClick = false;
			SingletonCommon.getInstance(this).showToast(getString(R.string.setting_control_name_is_null), false);
			return;
		}
		if (listDeviceData == null || mCurPos < listDeviceData.size()){
			JSONObject device_json = listDeviceData.get(mCurPos);
			int device_id = device_json.optInt("device_id");
			int device_code = device_json.optInt("device_code");
			int device_type = listDeviceData.get(mCurPos).optInt("device_type");
			int roomid = 0;
			if(!listRoomData.get(local_room).isNull("room_id"))
				roomid = listRoomData.get(local_room).optInt("room_id");
			String wireip = "";
			if(local_wireip>0 && listWireIpData.size()>0 &&  !listWireIpData.get(local_wireip-1).isNull("driver_ip"))
				wireip = listWireIpData.get(local_wireip-1).optString("driver_ip","");
			
			//传感器关联情景模式
			JSONObject scene_json = new JSONObject();
			// Scene values are sent only for this device type and only when at least one scene is
			// set. Otherwise an empty JSONObject is passed to the add or edit request.
			if (device_type == 0x87 && (iStateOnScene!=-1 || iStateOffScene!=-1)) {
				try {
					scene_json.put("state_off_scene", iStateOffScene);
					scene_json.put("state_on_scene", iStateOnScene);
				} catch (JSONException e) {
					System.out.println("Error:SettingControl_setOk Exception:"+e);
					e.printStackTrace();
				}
			}
			//end情景模式
			
			if (device_id == -1) {
				// For this type a bind request is sent before the add request.
				if (device_type == 0x87){
					DeviceProtocol dp = new DeviceProtocol();
					dp.setBindJson(device_type, device_code);
					setSendRequestTask(dp.getDeviceJson(), 1, false);
				}
				
				DeviceProtocol dp = new DeviceProtocol();
				dp.setAddJson(device_type, device_name, roomid, -1,
						device_code, wireip, scene_json);
				setSendRequestTask(dp.getDeviceJson(), 1, false);
				// Recorded so that onReceive can remove the temporary map entry under this code
				// once the add is confirmed.
				mRecordDeviceCode = device_code;
			}
			else if (device_id > -1){
				DeviceProtocol rp = new DeviceProtocol();
				rp.setEditJson(device_id, device_type, device_name, roomid, -1, device_code, wireip, scene_json);
				setSendRequestTask(rp.getDeviceJson(), 1, false);
			}

		} else {
			boolButtonClick = false;
		}
	}
	
	private void setDelete(){
		if(checkRepeatClick()) return;
		try {
			if (listDeviceData == null || mCurPos < listDeviceData.size()){
				JSONObject js = listDeviceData.get(mCurPos);
				if (!(js.isNull("device_id"))) {
					int force_delete = 0;
					// The checkbox chooses the second argument: 1 when checked, 0 otherwise.
					if(mDeleteCheckbox.isChecked()){
						force_delete = 1;
					}
					int targ_id = js.getInt("device_id");
					DeviceProtocol dp = new DeviceProtocol();
					dp.setDeleteJson(targ_id, force_delete);
					setSendRequestTask(dp.getDeviceJson(), 1, false);
				}
			} else {
				boolButtonClick = false;
			}
		} catch (JSONException e) {
			System.out.println("-- Error: RoomSetting setDelete JSONException! -- ");
			e.printStackTrace();
		}
	}
	
	/**
	 * Passes the selected device's linked scene ids to SettingControlScene as STATE_ON and
	 * STATE_OFF. Both are -1 when device_exp is present but is not a JSON object.
	 */
	private void setSceneLinkage(){
		if(listDeviceData == null || mCurPos < listDeviceData.size()){
			Intent intent = new Intent();
			JSONObject device_json = listDeviceData.get(mCurPos);
			if(device_json==null || device_json.isNull("device_exp"))
			{
				SingletonCommon.getInstance(this).showToast(getString(R.string.main_json_key_is_null), false);
				return;
			}
			JSONObject json_scene = device_json.optJSONObject("device_exp");
			if(json_scene!=null){
				int state_on_scene = json_scene.optInt("state_on_scene", -1);
				int state_off_scene = json_scene.optInt("state_off_scene", -1);
				intent.putExtra("STATE_ON", state_on_scene);
				intent.putExtra("STATE_OFF", state_off_scene);
			}else{
				intent.putExtra("STATE_ON", -1);
				intent.putExtra("STATE_OFF", -1);
			}
			intent.setClass(this, SettingControlScene.class);
			intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
			startActivity(intent);
		}
	}
	
	//指纹设置跳转
		private void setFingerSetting(){
			if(listDeviceData == null || mCurPos < listDeviceData.size()){
				Intent intent = new Intent();
				JSONObject device_json = listDeviceData.get(mCurPos);
				if(device_json==null || device_json.isNull("device_id"))
				{
					SingletonCommon.getInstance(this).showToast(getString(R.string.main_json_key_is_null), false);
					return;
				}
				int finger_id = device_json.optInt("device_id", -1);
				intent.putExtra("FINGER_DEVICE_ID", finger_id);
				intent.setClass(this, SettingControlFinger.class);
				intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
				startActivity(intent);
			}
		}
	
	/**
	 * The first click sets the flag and proceeds. Every later guarded click is ignored until
	 * onReceive clears the flag on the next packet of any kind, or a click that sends nothing
	 * clears it. setSceneLinkage and setFingerSetting do not pass through this guard.
	 */
	private boolean checkRepeatClick(){
		// Returns true to block the caller while a guarded request is pending. Otherwise it claims
		// the guard and returns false.
		if(boolButtonClick){
			boolButtonClick = true;
			return true;
		}
		boolButtonClick = true;
		return false;
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
			case R.id.control_setting_search_new:
				setSearchNew();
				break;
				
			case R.id.control_setting_test_on:
				setDeviceOn();
				break;
				
			case R.id.control_setting_test_off:
				setDeviceOff();
				break;
				
			// The scene-linkage button opens the fingerprint settings screen through
			// setFingerSetting.
			case R.id.control_btn_setting_scene_linkage:
				setFingerSetting();
				break;
				
			case R.id.control_setting_btn_ok:
				setOk();
				break;
	
			case R.id.control_setting_btn_delete:
				setDelete();
				break;
		}
	}

	@Override
	public void onReceive(Packet packet) {
		// Cleared before any state check, so a packet of any state re-enables the guarded buttons.
		boolButtonClick = false;
		if (packet.getState() == 536870951) {
			JSONObject json = packet.getRecvJson();
			if (!(json.isNull("device_waittime"))) {
				// Values outside 0 to 50, and a field that cannot be read as an int, become 50.
				// For example, a wait of 80 becomes 50 and the timer starts with 52 seconds.
				int wait_time = json.optInt("device_waittime",50);
				if(wait_time<0 || wait_time>50)
					wait_time = 50;
				showSearchDialog();
				startTimerTask(wait_time+2);   //加一下网络延迟
				SingletonCommon.getInstance(this).showToast(getString(R.string.setting_control_searching_wait)+wait_time+"s",false);
			}
		}
		else if (packet.getState() == 536870949) {
			// A search result ends the wait, so the dialog and the timeout are both cancelled
			// before the count is checked.
			cancelSearchDialog();
			cancelTimeTask();
			int count = packet.getRecvJson().optInt("device_count", 0);
			// With no devices found the list is rebuilt and a toast is shown. With a non-zero
			// count only the dialog and timer are cleared here.
			if(count==0){
				initDeviceData();
				mDeviceAdapter.refreshAdapter(mAdapterData);
				initInfoDisplay(mCurPos);
				SingletonCommon.getInstance(this).showToast(getString(R.string.setting_control_searching_null),false);
			}
		}
		else if (packet.getState() == 536870946 || packet.getState() == 536870948) {
			// Both flags are checked separately, so each pending test shows its own toast.
			if (bTestDeviceOn == true){
				bTestDeviceOn = false;
				SingletonCommon.getInstance(this).showToast(getString(R.string.setting_control_control_ok), false);
			}
			if (bTestDeviceOff == true){
				bTestDeviceOff = false;
				SingletonCommon.getInstance(this).showToast(getString(R.string.setting_control_control_ok), false);
			}
		}
		else if (packet.getState() == 536870945){
			// Removes the temporary new-device entry by its recorded code before the list is
			// rebuilt, so it no longer shows as a "NEW" row.
			if (MapData.DeviceData.containsKey(mRecordDeviceCode)){
				MapData.DeviceData.remove(Integer.valueOf(mRecordDeviceCode));
				mRecordDeviceCode = 0xFF000001;  //不可能出现这么大的设备码
			}
			
			initDeviceData();
			mDeviceAdapter.refreshAdapter(mAdapterData);
			initInfoDisplay(mCurPos);
			
			// After the list refresh, fresh device, remote, room, device and time data are
			// requested, one request after another.
			DeviceProtocol dp1 = new DeviceProtocol();
			dp1.setReqJson();
			setSendRequestTask(dp1.getDeviceJson(), 1, false);
			
			//新增修改删除后，都重新获取设备列表
			RemoteProtocol rcp = new RemoteProtocol();
			rcp.setReqJson();
			setSendRequestTask(rcp.getRemoteJson(), 1, false);
			
			RoomProtocol rp = new RoomProtocol();
			rp.setReqJson();
			setSendRequestTask(rp.getRoomJson(), 1, false);
			
	        DeviceProtocol dp = new DeviceProtocol();
	        dp.setReqJson();
	        setSendRequestTask(dp.getDeviceJson(), 1, false);
	        
	        // Cleared before the request, so old time entries are gone by the time the time reply
	        // arrives.
	        MapData.TimeData.clear();
            TimeProtocol tp = new TimeProtocol();
            tp.setReqJson();
            setSendRequestTask(tp.getTimeJson(), 1, false);
	        
			SingletonCommon.getInstance(this).showToast(getString(R.string.infomation_set_sucess),false);
		}else if(packet.getState() == 536871201){
			// Rebuilds the list from MapData.DeviceData so that new device entries now present
			// there appear as rows.
			initDeviceData();
			mDeviceAdapter.refreshAdapter(mAdapterData);
			initInfoDisplay(mCurPos);
			
			SingletonCommon.getInstance(this).showToast(getString(R.string.device_notice_new),false);
		}
		else if(packet.getState() == 536870950){
			// Shows the packet's own error text, or the literal "null" when the reply has none.
			String error = packet.getRecvJson().optString("error", "null");
			SingletonCommon.getInstance(this).showToast(error,false);
		}
		else if(packet.getState() == 536870934){
			SingletonCommon.getInstance(this).showToast(getString(R.string.main_device_delete_error),false);
		}
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		// The position may be the trailing blank row, which initInfoDisplay turns into the empty
		// search form.
		mCurPos = position;
		mDeviceAdapter.setSlectedPos(mCurPos);
		// Force delete is reset on every selection, so it never carries over to another device.
		mDeleteCheckbox.setChecked(false);
		initInfoDisplay(mCurPos);
	}
	
	private void resetInfoDisplay()
	{
		mBtnScene.setVisibility(View.GONE);
		
		mDeviceNameEdit.setText("");
		mDeviceTypeShow.setText("");
		// Guards against spinners not created yet.
		if(mDeviceLocationSpinner!=null)
			mDeviceLocationSpinner.setSelection(0);
		if(mDeviceWireIpSpinner!=null)
			mDeviceWireIpSpinner.setSelection(mWiressRecord);        //默认设成记录重IP
		
		// Shows the search controls, which initInfoDisplay hides whenever a real device row is
		// shown.
		mSearchLayout.setVisibility(View.VISIBLE);
		mSearchTextLine.setVisibility(View.VISIBLE);
	}

	@Override
	public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
		// Only checking the box shows the warning toast. Unchecking it does nothing.
		if(isChecked)
			SingletonCommon.getInstance(this).showToast(getString(R.string.setting_control_force_delete_notice), false);
	}
	
}//class
