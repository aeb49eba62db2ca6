/*
 * Shows a settings screen for infrared remotes, letting the user edit a remote's name, room and
 * wired device, add remotes found by a search, delete remotes or open the learn screen. Snapshots
 * of MapData.RemoteData, RoomData and VideoData are copied into TreeMaps and flattened into lists
 * whose indexes match the list rows and spinner positions. A row click sets mCurPos, and
 * initInfoDisplay fills the form from that entry. Buttons send protocol JSON through
 * setSendRequestTask, and onReceive rebuilds the lists when replies arrive. A shared
 * boolButtonClick lock and a search timeout timer tie the two halves together.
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
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.Spinner;
import android.widget.TextView;

import elvadex.lifecube.adapter.CommonListViewAdapter;
import elvadex.lifecube.common.BaseActivity;
import elvadex.lifecube.common.SingletonCommon;
import elvadex.lifecube.data.MapData;
import elvadex.lifecube.data.Packet;
import elvadex.lifecube.data.UserData;
import elvadex.lifecube.protocol.DeviceProtocol;
import elvadex.lifecube.protocol.RemoteProtocol;
import elvadex.lifecube.protocol.RoomProtocol;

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

/**
 * The activity itself handles button clicks, list row clicks and checkbox changes, so the onClick
 * switch selects the action by view id.
 */
public class SettingRemoteNovii extends BaseActivity implements View.OnClickListener,AdapterView.OnItemClickListener,CompoundButton.OnCheckedChangeListener{
	private LinearLayout mSearchLayout;
	private ListView mListView;
	private TextView mSearchTextLine;
	private Spinner mRoomSpinner,mDeviceWireIpSpinner;
	/**
	 * Index of the selected row in both mListRemoteData and the list view. The trailing blank row
	 * has index mListRemoteData.size().
	 */
	private int mCurPos = 0;
	/**
	 * Wired-device spinner position captured at the last search. 0 is the fixed "COM" entry. It is
	 * restored when the form shows a new or blank entry.
	 */
	private int mWiressRecord = 0;
	private Button mSearchBtn,mLearnBtn,mOkBtn,mDelBtn;
	private CheckBox mDeleteCheckbox;
	private TextView mRemoteNameEdit,mTitleName;
	/**
	 * TreeMap copies, so iterating them yields entries in ascending key order.
	 */
	private Map<Integer, JSONObject> mapRemoteData,mapVideoData,mapRoomData;
	/**
	 * listWireIpData index i matches wired spinner position i+1, because "COM" takes position 0.
	 * mListRoomData index matches the room spinner position directly.
	 */
	private List<JSONObject> listWireIpData,mListRemoteData,mListRoomData;
	private ArrayList<HashMap<String, Object>> mAdapterData;
	private CommonListViewAdapter mRemoteAdapter;
	/**
	 * Repeat-click lock. checkRepeatClick sets it and onReceive clears it.
	 */
	private boolean boolButtonClick = false;
	/**
	 * Set by search and OK. On the next success packet it triggers one reload of the remote and
	 * room lists, then it is reset.
	 */
	private boolean bRefreshNewDevices = false;
	private Timer onSearchTimerCheck = null;
	private TimerTask mTimeTask = null;
	private Handler onSearchCheckHandler = null;
	private static final int MSG_KEY = 0x1234;
	/**
	 * rc_code of a new remote being added. On success, the entry under this key is removed from
	 * MapData.RemoteData.
	 */
	private int mRecordDeviceCode;
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_setting_remote_novii);
		MapData.clearRemoteNew();
		mSearchLayout = (LinearLayout)findViewById(R.id.remote_control_setting_bottom_layout);
		mListView = (ListView)findViewById(R.id.remote_control_setting_listview);
		mSearchTextLine = (TextView)findViewById(R.id.remote_control_setting_bottom_line);
		mRemoteNameEdit = (TextView)findViewById(R.id.remote_setting_name_edit);
		mSearchBtn = (Button)findViewById(R.id.remote_control_setting_search_infrared);
		mLearnBtn = (Button)findViewById(R.id.remote_control_setting_learn_code);
		mOkBtn = (Button)findViewById(R.id.remote_control_setting_ok_btn);
		mDelBtn = (Button)findViewById(R.id.remote_control_setting_del_btn);
		mDeleteCheckbox = (CheckBox)findViewById(R.id.remote_control_setting_delete_force);
		mTitleName = (TextView)findViewById(R.id.main_title_name);
		mTitleName.setText(getString(R.string.setting_remote_control_title));
		mSearchBtn.setOnClickListener(this);
		mOkBtn.setOnClickListener(this);
		mDelBtn.setOnClickListener(this);
		mLearnBtn.setOnClickListener(this);
		mListView.setOnItemClickListener(this);
		mDeleteCheckbox.setOnCheckedChangeListener(this);
		
		mAdapterData = new ArrayList<HashMap<String, Object>>();
		listWireIpData = new ArrayList<JSONObject>();
		mListRemoteData = new ArrayList<JSONObject>();
		mListRoomData = new ArrayList<JSONObject>();
		// mAdapterData must be filled before the adapter is built. initInfoDisplay creates both
		// spinners, which resetInfoDisplay and the click handlers rely on.
		initAdapterData();
		mRemoteAdapter = new CommonListViewAdapter(this,mAdapterData);
		mListView.setAdapter(mRemoteAdapter);
		initInfoDisplay(0);
		initHandler();
	}
	@Override
	public void onRestart() {
		super.onRestart();
		// Rebuilds rows from the current MapData contents and refills the form for the row
		// selected before.
		initAdapterData();
		mRemoteAdapter.refreshAdapter(mAdapterData);
		initInfoDisplay(mCurPos);
		// Recreated here so that the timeout handler exists again after a restart.
		initHandler();
	}
	@Override
	public void onDestroy() {
		super.onDestroy();
		// Stops the search timer so it cannot post a timeout message after the screen is gone.
		cancelTimeTask();
	}
	
	/**
	 * Rebuilds both row lists from MapData.RemoteData in key order. Entries with rc_id -1 become
	 * "NEW" rows, and all other entries show rc_name. The two lists grow together, then one empty
	 * map is appended to mAdapterData only. For example, two stored remotes plus one found remote
	 * give 3 entries and 4 rows. A missing rc_name throws from getString, which ends the loop
	 * early, but the blank row is still added.
	 */
	private void initAdapterData() {
		if (mListRemoteData != null && mListRemoteData.size() > 0) {
			mListRemoteData.clear();
		}
		if (mAdapterData != null && mAdapterData.size() > 0) {
			mAdapterData.clear();
		}
		if (listWireIpData != null && listWireIpData.size() > 0) {
			listWireIpData.clear();
		}
		mapRemoteData = new TreeMap<Integer, JSONObject>(MapData.RemoteData);
		Collection<JSONObject> c = mapRemoteData.values();
		Iterator<JSONObject> iterator = c.iterator();
		try {
			while (iterator.hasNext()) {
				JSONObject rc_json = iterator.next();
				HashMap<String, Object> map = new HashMap<String, Object>();
				// optInt returns 0 when rc_id is absent, so such an entry is shown as a stored
				// remote.
				int id = rc_json.optInt("rc_id");
				if (id != -1) {
					map.put("img", R.drawable.rc_setting_icon);
					map.put("name", rc_json.getString("rc_name"));
					map.put("flag", true);
					mAdapterData.add(map);
					mListRemoteData.add(rc_json);
				} else if (id == -1) {
					map.put("img", R.drawable.device_setting_new);
					map.put("name", "NEW");
					map.put("flag", false);
					mAdapterData.add(map);
					mListRemoteData.add(rc_json);
				}
			}
		} catch (JSONException e) {
			System.out.println("-- Error:RemoteSetting initAdapterData JSONException:" + e);
		}
		// Trailing blank row. Selecting it makes mCurPos equal the list size, which sends
		// initInfoDisplay into resetInfoDisplay and shows the search controls.
		HashMap<String, Object> map2 = new HashMap<String, Object>();
		System.out.println("********进来id == Command.DEVICE_NEW");
		mAdapterData.add(map2);
	}
	
	/**
	 * Rebuilds both spinners on every call, then shows the entry at id. Index
	 * mListRemoteData.size() falls through to the reset branch.
	 */
	private void initInfoDisplay(int id) {
		if (id < 0 || mListRemoteData == null || mListRemoteData.size() < 0) {return;}
		mapRoomData = new TreeMap<Integer, JSONObject>(MapData.RoomData);
		mapVideoData = new TreeMap<Integer, JSONObject>(MapData.VideoData);
		initRoomLocalSpinner(mapRoomData);
		initWireIpSpinner(mapVideoData);
		mDeleteCheckbox.setChecked(false);
		try {
			// An index beyond the blank row is pulled back to the last entry. An index equal to
			// the size is left alone so that it reaches resetInfoDisplay.
			if (id > mListRemoteData.size()) {
				id = mListRemoteData.size() - 1;
			}
			if (id < mListRemoteData.size() && mListRemoteData.size() > 0) {
				JSONObject rc_json = mListRemoteData.get(id);
				// getInt throws JSONException if rc_id is missing, and the catch leaves the form
				// partly filled.
				if (rc_json.getInt("rc_id") == -1) {
					mRemoteNameEdit.setText("");
					mRoomSpinner.setSelection(0);
					mDeviceWireIpSpinner.setSelection(mWiressRecord);
				} else {
					String name = rc_json.getString("rc_name");
					mRemoteNameEdit.setText(name);
					int roomid = rc_json.getInt("rc_room");
					if (mapRoomData.containsKey(roomid)) {
						// indexOf finds the match because mListRoomData holds the same objects
						// taken from mapRoomData's values.
						int roomlocal = mListRoomData.indexOf(mapRoomData.get(roomid));
						mRoomSpinner.setSelection(roomlocal);
					} else {
						mRoomSpinner.setSelection(0);
					}
					String wire_ip = rc_json.optString("rc_wiredevice", "");
					// The stored IP is mapped to a driver_id, and then to a spinner position with
					// +1 for "COM". A driver found in VideoData but not of type 0 is absent from
					// listWireIpData, so indexOf gives -1 and the selection falls to 0.
					int driverid = getWirelessId(wire_ip);
					if (mapVideoData.containsKey(driverid)) {
						int wirelocal = listWireIpData.indexOf(mapVideoData.get(driverid));
						mDeviceWireIpSpinner.setSelection(wirelocal + 1);
					} else {
						mDeviceWireIpSpinner.setSelection(0);
					}
				}
				mSearchLayout.setVisibility(View.GONE);
				mSearchTextLine.setVisibility(View.GONE);
			} else {
				resetInfoDisplay();
			}
		} catch (JSONException e) {
			System.out.println("-- Error: RemoteControl Setting initInfoDisplay JSONException-->" + e.getMessage());
			e.printStackTrace();
		}
	}
	/**
	 * Clears the form for a search. The wired spinner keeps the device used last time.
	 */
	private void resetInfoDisplay() {
		mRemoteNameEdit.setText("");
		mRoomSpinner.setSelection(0);
		mDeviceWireIpSpinner.setSelection(mWiressRecord);
		mSearchLayout.setVisibility(View.VISIBLE);
		mSearchTextLine.setVisibility(View.VISIBLE);
	}
	/**
	 * Linear scan of mapVideoData. Returns the driver_id of the first entry whose driver_ip equals
	 * ip, or -1 if none matches or ip is empty.
	 */
	private int getWirelessId(String ip) {
		if (ip == null || ip.length() < 1) {return -1;}
		int optInt = -1;
		Collection<JSONObject> c_w = mapVideoData.values();
		Iterator<JSONObject> it_w = c_w.iterator();
		while (it_w.hasNext()) {
			JSONObject wj = it_w.next();
			if (!wj.isNull("driver_ip") && !wj.isNull("driver_id")) {
				optInt = wj.optInt("driver_id", -1);
				String driver_ip = wj.optString("driver_ip", "null");
				if (driver_ip.equals(ip)) {
					break;
				}
			}
			// Resets the result after each entry that does not match, so finishing the loop
			// without a match returns -1.
			optInt = -1;
		}
		return optInt;
	}
	
	/**
	 * Refills mListRoomData and the room spinner from the same values in the same order, which
	 * keeps list index equal to spinner position.
	 */
	private void initRoomLocalSpinner(Map<Integer, JSONObject> mapdata) {
		if (mListRoomData == null) {
			mListRoomData = new ArrayList<JSONObject>();
		} else {
			mListRoomData.clear();
		}
		List<String> list = new ArrayList<String>();
		JSONObject rj;
		Collection<JSONObject> c_r = mapdata.values();
		Iterator<JSONObject> it_r = c_r.iterator();
		while (it_r.hasNext()) {
			rj = it_r.next();
			// A room without room_name is shown as "null".
			list.add(rj.optString("room_name", "null"));
			mListRoomData.add(rj);
		}
		ArrayAdapter<String> adapter = new ArrayAdapter<String>(this,
				android.R.layout.simple_spinner_item, list);
		adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
		mRoomSpinner = (Spinner) findViewById(R.id.remote_control_setting_room_location);
		mRoomSpinner.setAdapter(adapter);
		mRoomSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
			public void onItemSelected(AdapterView<?> parent, View v, int position, long id) {
				parent.setVisibility(View.VISIBLE);
			}
			public void onNothingSelected(AdapterView<?> parent) {
				parent.setVisibility(View.VISIBLE);
			}
		});
	}

	/**
	 * Lists only entries with driver_type 0, after a fixed "COM" entry at position 0.
	 */
	private void initWireIpSpinner(Map<Integer, JSONObject> mapdata) {
		if (listWireIpData == null) {
			listWireIpData = new ArrayList<JSONObject>();
		} else {
			listWireIpData.clear();
		}
		List<String> list = new ArrayList<String>();
		list.add("COM");
		JSONObject wj;
		Collection<JSONObject> c_w = mapdata.values();
		Iterator<JSONObject> it_w = c_w.iterator();
		while (it_w.hasNext()) {
			wj = it_w.next();
			if (!wj.isNull("driver_type")) {
				int type = wj.optInt("driver_type", -1);
				if (type == 0) {
					list.add(wj.optString("driver_ip", "null"));
					listWireIpData.add(wj);
				}
			}
		}
		ArrayAdapter<String> adapter = new ArrayAdapter<String>(this,
				android.R.layout.simple_spinner_item, list);
		adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
		mDeviceWireIpSpinner = (Spinner) findViewById(R.id.setting_remote_device_wireip_spinner);
		mDeviceWireIpSpinner.setAdapter(adapter);
		mDeviceWireIpSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
			public void onItemSelected(AdapterView<?> parent, View v,
					int position, long id) {
				parent.setVisibility(View.VISIBLE);
			}
			public void onNothingSelected(AdapterView<?> parent) {
				parent.setVisibility(View.VISIBLE);
			}
		});
	}
	// 定时器
	/**
	 * timerTask task
	 * 
	 * @param seconds	time
	 * 
	 */
	private void startTimerTask(int seconds) {
		// The task is built once and runs on the Timer thread. It posts MSG_KEY so that the
		// failure toast is shown through the handler.
		if (mTimeTask == null) {mTimeTask = new TimerTask() {
				public void run() {
					cancelSearchDialog();
					onSearchCheckHandler.sendEmptyMessage(MSG_KEY);
				}
			};
		}
		if (onSearchTimerCheck == null) {
			onSearchTimerCheck = new Timer();
			// The first run comes after seconds*1000 ms, then it repeats every 10 s until
			// cancelTimeTask runs. For example, a wait of 20 is passed as 22, giving 22000 ms.
			onSearchTimerCheck.schedule(mTimeTask, seconds * 1000,10*1000);
		}
	}
	
	private void initHandler() {
		// A Handler built without a Looper binds to the calling thread. Both callers are lifecycle
		// methods, so the handler runs on the main thread. On a timeout it shows the failure toast
		// and stops the timer so that no repeats follow.
		onSearchCheckHandler = new Handler() {
			public void handleMessage(Message msg) {
				if (msg.what == MSG_KEY) {
					SingletonCommon.getInstance(SettingRemoteNovii.this).showToast(getString(R.string.setting_control_searching_fail), false);
					cancelTimeTask();
				}
			}
		};
	}
	
	/**
	 * Both fields are set to null because a cancelled java.util.Timer or TimerTask cannot be
	 * scheduled again. The next startTimerTask therefore builds new ones.
	 */
	private void cancelTimeTask() {
		if (onSearchTimerCheck != null) {
			onSearchTimerCheck.cancel();
			onSearchTimerCheck.purge();
			onSearchTimerCheck = null;
		}
		if (mTimeTask != null) {
			mTimeTask.cancel();
			mTimeTask = null;
		}
	}
	private void onSearchClick() {
		bRefreshNewDevices = true;
		if (!checkRepeatClick()) {
			MapData.clearRemoteNew();
			String wireip = null;
			// Position 0 ("COM") leaves wireip null. Position p uses listWireIpData entry p-1.
			mWiressRecord = mDeviceWireIpSpinner.getSelectedItemPosition();
			if (mWiressRecord > 0 && listWireIpData.size() > 0 && !listWireIpData.get(mWiressRecord-1).isNull("driver_ip")) {
				wireip = listWireIpData.get(mWiressRecord-1).optString("driver_ip", "");
			}
			DeviceProtocol dp = new DeviceProtocol();
			dp.setSearchJson(0x0086, wireip);
			setSendRequestTask(dp.getDeviceJson(), 1,false);
		}
	}
	
	private void onOkClick() {
		bRefreshNewDevices = true;
		if (!checkRepeatClick()) {
			// Releases the lock taken by checkRepeatClick, so a failed check leaves the buttons
			// usable. The lock is taken again only when a request is sent.
			boolButtonClick = false;
			String remote_name;
			// A Spinner with no rooms returns -1, which produces the room-missing toast.
			int remote_room = mRoomSpinner.getSelectedItemPosition();
			int rc_id,rc_code,rc_room;
			if (remote_room < 0) {
				SingletonCommon.getInstance(this).showToast(getString(R.string.setting_notice_room_is_null), false);
			} else {
				remote_name = mRemoteNameEdit.getText().toString().trim();
				if (remote_name.equals("")) {
					SingletonCommon.getInstance(this).showToast( getString(R.string.setting_control_name_is_null), false);
				} else if (mListRemoteData.size() > 0 && mCurPos < mListRemoteData.size()) {
					rc_id = mListRemoteData.get(mCurPos).optInt("rc_id");
					rc_code = mListRemoteData.get(mCurPos).optInt("rc_code");
					// Falls back to 0 when the chosen room has no room_id.
					rc_room = 0;
					if (!mListRoomData.get(remote_room).isNull("room_id")) {
						rc_room = mListRoomData.get(remote_room).optInt("room_id");
					}
					int local_wireip = mDeviceWireIpSpinner.getSelectedItemPosition();
					String wireip = "";
					if (local_wireip > 0 && listWireIpData.size() > 0 && !listWireIpData.get(local_wireip-1).isNull("driver_ip")) {
						wireip = listWireIpData.get(local_wireip-1).optString("driver_ip", "");
					}
					// A found remote (rc_id -1) is added using its rc_code, and that code is
					// remembered for cleanup on success. A stored remote is edited by rc_id
					// instead.
					if (rc_id == -1) {
						RemoteProtocol rp = new RemoteProtocol();
						boolButtonClick = true;
						rp.setAddJson(remote_name, rc_room, rc_code, wireip);
						setSendRequestTask(rp.getRemoteJson(), 1,false);
						mRecordDeviceCode = rc_code;
					} else if (rc_id > -1) {
						RemoteProtocol rp = new RemoteProtocol();
						boolButtonClick = true;
						rp.setEditJson(rc_id, remote_name, rc_room, wireip);
						setSendRequestTask(rp.getRemoteJson(), 1,false);
					}
				}
			}
		}
	}
	
	/**
	 * Deletes only stored remotes (rc_id >= 0). The force flag is 1 when the checkbox is ticked. A
	 * room list request is queued right after the delete request.
	 */
	private void onDelteClick() {
		UserData.bSortRefresh = true;
		if (!checkRepeatClick()) {
			boolButtonClick = false;
			if (mListRemoteData.size() > 0 && mCurPos < mListRemoteData.size()) {
				int rc_id = mListRemoteData.get(mCurPos).optInt("rc_id", -1);
				if (rc_id >= 0) {
					int force_delete = 0;
					if (mDeleteCheckbox.isChecked()) {
						force_delete = 1;
					}
					RemoteProtocol rp = new RemoteProtocol();
					boolButtonClick = true;
					rp.setDeleteJson(rc_id, force_delete);
					setSendRequestTask(rp.getRemoteJson(), 1,false);
					RoomProtocol roomp = new RoomProtocol();
					roomp.setReqJson();
					setSendRequestTask(roomp.getRoomJson(), 1,false);
				}
			}
		}
	}
	
	/**
	 * Not gated by checkRepeatClick. Opens the learn screen with RC_ID only for stored remotes, so
	 * NEW and blank rows are ignored.
	 */
	private void onLearnClick() {
		if (mListRemoteData.size() > 0 && mCurPos < mListRemoteData.size()) {
			int rc_id = mListRemoteData.get(mCurPos).optInt("rc_id", -1);
			if (rc_id >= 0) {
				Intent intent = new Intent();
				intent.setClass(this, SettingRemoteLearn.class);
				intent.putExtra("RC_ID", rc_id);
				intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
				startActivity(intent);
			}
		}
	}
	
	/**
	 * The first call returns false and locks further calls. The lock is kept only when a request
	 * is sent, and onReceive clears it, so buttons stay ignored until some packet arrives.
	 */
	private boolean checkRepeatClick() {
		boolean b = true;
		if (boolButtonClick) { boolButtonClick = true;}
		else { boolButtonClick = true; b = false;}
		return b;
	}
	
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.remote_control_setting_search_infrared:
			onSearchClick();
			break;
		case R.id.remote_control_setting_learn_code:
			onLearnClick();
			break;
		case R.id.remote_control_setting_ok_btn:
			onOkClick();
			break;
		case R.id.remote_control_setting_del_btn:
			onDelteClick();
			break;
		default:
			break;
		}
	}

	@Override
	public void onReceive(Packet packet) {
		// Every packet releases the click lock, whatever its state.
		boolButtonClick = false;
		if (packet.getState() == 536870951) { // search started
			JSONObject json = packet.getRecvJson();
			if (!json.isNull("device_waittime")) {
				// Waits outside 0..20 become 20. For example, 35 becomes 20, and the timer gets 22
				// s.
				int wait_time = json.optInt("device_waittime", 20);
				if (wait_time < 0 || wait_time > 20) {
					wait_time = 20;
				}
				showSearchDialog();
				startTimerTask(wait_time+2);
				SingletonCommon.getInstance(this).showToast(getString(R.string.setting_control_searching_wait)+wait_time+"s" , false);
			}
		} else if (packet.getState() == 536871016) { // remote operation succeeded
			// Drops the entry stored under the last added rc_code. The field is then set to -0xff
			// so that later success packets do not match that key again.
			if (MapData.RemoteData.containsKey(mRecordDeviceCode)) {
				MapData.RemoteData.remove(mRecordDeviceCode);
				mRecordDeviceCode = -0xff;
			}
			initAdapterData();
			mRemoteAdapter.refreshAdapter(mAdapterData);
			initInfoDisplay(mCurPos);
			// Runs at most once per search or OK, because the flag is cleared after the reload
			// requests are queued.
			if (bRefreshNewDevices) {
				UserData.bSortRefresh = true;
				RemoteProtocol rcp = new RemoteProtocol();
				rcp.setReqJson();
				setSendRequestTask(rcp.getRemoteJson(), 1,false);
				RoomProtocol rp = new RoomProtocol();
				rp.setReqJson();
				setSendRequestTask(rp.getRoomJson(), 1,false);
				bRefreshNewDevices = false;
			}
			SingletonCommon.getInstance(this).showToast( getString(R.string.infomation_set_sucess), false);
		} else if (packet.getState() == 536871272) { // new remote found
			initAdapterData();
			mRemoteAdapter.refreshAdapter(mAdapterData);
			initInfoDisplay(mCurPos);
			SingletonCommon.getInstance(this).showToast(getString(R.string.device_notice_new), false);
		} else if (packet.getState() == 536871017) { // remote operation failed
			String error = packet.getRecvJson().optString("error");
			SingletonCommon.getInstance(this).showToast(error, false);
		} else if (packet.getState() == 536870949) { // search finished
			cancelSearchDialog();
			cancelTimeTask();
			// A nonzero count leaves the list unchanged. Rows for found remotes are added in the
			// new-remote branch.
			int count = packet.getRecvJson().optInt("device_count", 0);
			if (count == 0) {
				initAdapterData();
				mRemoteAdapter.refreshAdapter(mAdapterData);
				initInfoDisplay(mCurPos);
				SingletonCommon.getInstance(this).showToast(getString(R.string.setting_control_searching_null), false);
			}
		}
	}
	
	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		// The position can be the blank trailing row, which initInfoDisplay shows as an empty
		// search form.
		mCurPos = position;
		// Unticked on every row change so that a force delete must be chosen again for each
		// remote.
		mDeleteCheckbox.setChecked(false);
		initInfoDisplay(mCurPos);
		mRemoteAdapter.setSlectedPos(mCurPos);
	}
	@Override
	public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
		// Warns only when the box is ticked, not when it is cleared.
		if (isChecked) {
			SingletonCommon.getInstance(this).showToast(getString(R.string.setting_control_force_delete_notice), false);
		}
	}
}
