/*
 * Lets the user review, add, edit, delete and test alarm defense zones and search for new sensor
 * devices. It turns the shared MapData tables into a list plus a detail form, and sends protocol
 * JSON through setSendRequestTask. initDefenseData copies MapData.DefenseData and
 * MapData.VideoData into lists that back the list view and the wire-IP spinner, and
 * initInfoDisplay fills the form from the row at mCurPos. Button handlers build DeviceProtocol or
 * DefenseProtocol requests, guarded by one in-flight flag that onReceive clears. onReceive
 * rebuilds the list, drives the search wait dialog and timeout timer, and shows result toasts.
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
import elvadex.lifecube.protocol.DefenseProtocol;
import elvadex.lifecube.protocol.DeviceProtocol;
import elvadex.lifecube.protocol.TimeProtocol;

import allelin.lifecube.R;

import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;
import java.util.Timer;
import java.util.TimerTask;
import java.util.TreeMap;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * @desc 防区配置
 */
public class SettingDefense extends BaseActivity implements View.OnClickListener, AdapterView.OnItemClickListener,
		CompoundButton.OnCheckedChangeListener {

	/**
	 * The what code that the search timeout task posts to onSearchCheckHandler, which only reacts
	 * to this value.
	 */
	private static final int MSG_KEY = 0x1234;

	// 防区信息视图
	private ListView mDefenseListView;
	private EditText mDefenseName;
	private Spinner mDefenseType;
	private CheckBox mAlarmCheck;
	private CheckBox mSmsCheck;
	private CheckBox mMmsCheck;
	private CheckBox mCallCheck;
	private CheckBox mDeleteCheckbox;
	private Button mBtnOk;
	private Button mBtnDel;
	private Spinner mDeviceWireIpSpinner;
	/**
	 * Currently bound video id for the form. 0x20000000 - 1 is the value written together with the
	 * "unbound" label, and it is sent as-is by setOk when nothing is bound. It is public static,
	 * so it outlives this activity instance.
	 */
	public static int mVideoIdRecord = 0x20000000 - 1;
	/**
	 * Code of the defense being submitted by setOk. On a successful reply, onReceive removes the
	 * MapData.DefenseData entry under this key and then resets it to -255.
	 */
	private int mRecordDefenseCode = -255;
	/**
	 * Position chosen in the search-type spinner; setSearchNew maps it to a device type code.
	 */
	private int iNewDeviceType = 0;
	/**
	 * Row selected in the list. It may equal listDefenseData.size() when the trailing blank row is
	 * picked.
	 */
	private int mCurPos = 0;
	/**
	 * Wire-IP spinner position remembered at search time. New-device rows and the empty form
	 * restore it so results stay tied to the searched gateway.
	 */
	private int mWiressRecord = 0;
	private Spinner mNewDeviceTypeSpinner;
	private Button mVideoBind;
	private Button mVideoDel;
	private Button mSearchNew;
	private Button mBtnLinkage;
	private Button mBtnLinkageDel;
	private Button mBtnOn;
	private Button mBtnOff;
	private TextView mTitleName;
	private TextView mDeviceType;
	private LinearLayout mSearchLayout;
	private TextView mSearchTextLine;

	// Adapter
	private ArrayList<HashMap<String, Object>> mAdapterData;
	/**
	 * Rows shown by the list. There is one per listDefenseData entry in the same order, plus one
	 * trailing empty map.
	 */
	private CommonListViewAdapter mDefenseAdapter;

	// Data
	private Map<Integer, JSONObject> mapDefenseData;
	/**
	 * Defense or new-device JSON per list row, so list position and index here refer to the same
	 * entry.
	 */
	private ArrayList<JSONObject> listDefenseData;
	/**
	 * Copy of MapData.VideoData taken in initDefenseData; getWirelessId and initInfoDisplay search
	 * it by driver id and IP.
	 */
	private Map<Integer, JSONObject> mapVideoData;
	/**
	 * VideoData entries whose driver_type is 0. Spinner position p (p > 0) refers to index p - 1
	 * here, because position 0 is "COM".
	 */
	private List<JSONObject> listWireIpData;
	/**
	 * Linkage array for the defense being edited. It is static and reachable through the public
	 * accessors, and setOk sends whatever it holds at submit time.
	 */
	private static JSONArray mDefenseJA = new JSONArray();

	/**
	 * True while a request started by a button is awaiting its reply. checkRepeatClick sets it;
	 * onReceive and each early-exit path clear it.
	 */
	private boolean boolButtonClick = false;
	/**
	 * These flags record which on/off test was sent, so the control reply toast is shown once per
	 * user test.
	 */
	private boolean bTestDeviceOn = false;
	private boolean bTestDeviceOff = false;

	/**
	 * The timeout task, its Timer and its Handler exist only while a device search is waiting;
	 * cancelTimeTask nulls them.
	 */
	private TimerTask mTimeTask;
	private Handler onSearchCheckHandler;
	private Timer onSearchTimerCheck;

	/**
	 * Views are bound first, then the data lists are created before initDefenseData runs, because
	 * it clears and fills them. The wire-IP spinner is made inside initDefenseData, so
	 * initInfoDisplay(0) can select it afterwards.
	 */
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_setting_defense);

		// 清空注册新增数据
		MapData.clearDefenseNew();

		// 初始化视图
		mDefenseListView = (ListView) findViewById(R.id.defense_set_listview);
		mDefenseName = (EditText) findViewById(R.id.defense_set_name_edit);
		mDefenseType = (Spinner) findViewById(R.id.defense_set_spinner_atype);
		mDeviceType = (TextView) findViewById(R.id.defense_set_device_type);

		mAlarmCheck = (CheckBox) findViewById(R.id.defense_set_check_sound);
		mSmsCheck = (CheckBox) findViewById(R.id.defense_set_check_sms);
		mMmsCheck = (CheckBox) findViewById(R.id.defense_set_check_mms);
		mCallCheck = (CheckBox) findViewById(R.id.defense_set_check_call);
		mDeleteCheckbox = (CheckBox) findViewById(R.id.defense_setting_delete_force);
		mBtnOk = (Button) findViewById(R.id.defense_set_ok);
		mBtnDel = (Button) findViewById(R.id.defense_set_del);
		mSearchNew = (Button) findViewById(R.id.defense_setting_search_new);
		mVideoBind = (Button) findViewById(R.id.defense_setting_video_bind);
		mVideoDel = (Button) findViewById(R.id.defense_setting_video_del);
		mBtnLinkage = (Button) findViewById(R.id.defense_setting_linkage);
		mBtnLinkageDel = (Button) findViewById(R.id.defense_setting_linkage_del);
		mBtnOn = (Button) findViewById(R.id.defense_setting_test_on);
		mBtnOff = (Button) findViewById(R.id.defense_setting_test_off);
		mSearchLayout = (LinearLayout) findViewById(R.id.defense_setting_search_layout);
		mSearchTextLine = (TextView) findViewById(R.id.defense_setting_search_text_line);

		mTitleName = (TextView) findViewById(R.id.main_title_name);
		mTitleName.setText(getString(R.string.setting_defense_title));
		
		mBtnOk.setOnClickListener(this);
		mBtnDel.setOnClickListener(this);
		mSearchNew.setOnClickListener(this);
		mVideoBind.setOnClickListener(this);
		mVideoDel.setOnClickListener(this);
		mBtnLinkage.setOnClickListener(this);
		mBtnLinkageDel.setOnClickListener(this);
		mDefenseListView.setOnItemClickListener(this);
		mDeleteCheckbox.setOnCheckedChangeListener(this);
		mBtnOn.setOnClickListener(this);
		mBtnOff.setOnClickListener(this);

		// 使用setAdapter完成防区配置列表初始化
		mAdapterData = new ArrayList<HashMap<String, Object>>();
		listDefenseData = new ArrayList<JSONObject>();
		listWireIpData = new ArrayList<JSONObject>();
		mapDefenseData = new TreeMap<Integer, JSONObject>();
		// Must run before the adapter is built so the adapter starts with the filled rows,
		// including the trailing blank one.
		initDefenseData();
		mDefenseAdapter = new CommonListViewAdapter(SettingDefense.this, mAdapterData);
		mDefenseListView.setAdapter(mDefenseAdapter);

		// 初始化防区列表数值Spinner
		initDefenseSpinner();

		// 初始化搜索类型Spinner
		initSerachTypeSpinner();

		// 初始化信息显示
		initInfoDisplay(0);

		// 初始化Handle
		initHandler();
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		
		// Stops a pending search timeout so it cannot post to the handler after the activity is
		// gone.
		cancelTimeTask();
	}

	/*========================onCreate==========================*/
	// 初始化Handle
	private void initHandler() {
		// The timer task runs on the Timer thread, so it only posts MSG_KEY here; the toast and
		// cancelTimeTask then run on the thread that created this handler (onCreate's UI thread).
		onSearchCheckHandler = new Handler() {
			@Override
			public void handleMessage(Message msg) {
				if (msg.what == MSG_KEY) {
					SingletonCommon.getInstance(SettingDefense.this).showToast(getString(R.string.setting_control_searching_fail),
							false);
					cancelTimeTask();
				}
			}
		};
	}

	// 初始化防区配置数据
	@SuppressWarnings("unchecked")
	private void initDefenseData() {
		// Rebuilds the list data from the current MapData tables, and can be called again after
		// every server reply. The three lists are cleared in place because the adapter keeps a
		// reference to mAdapterData.
		if ((mAdapterData != null) && (mAdapterData.size() > 0)) {
			mAdapterData.clear();
		}

		if ((listDefenseData != null) && (listDefenseData.size() > 0)) {
			listDefenseData.clear();
		}

		if ((listWireIpData != null) && (listWireIpData.size() > 0)) {
			listWireIpData.clear();
		}

		// 初始化IP_Port数据
		mapVideoData = new TreeMap<Integer, JSONObject>(MapData.VideoData);
		// Only entries whose driver_type is present and equals 0 become wire-IP choices; missing
		// driver_type is skipped.
		Collection<JSONObject> c_w = mapVideoData.values();
		Iterator<JSONObject> it_w = c_w.iterator();
		while (it_w.hasNext()) {
			JSONObject wj = it_w.next();
			// optInt with default -1 keeps a non-numeric driver_type out of the list.
			if (!wj.isNull("driver_type")) {
				int type = wj.optInt("driver_type", -1);
				if (type == 0) {
					listWireIpData.add(wj);
				}
			}
		}

		// 初始化wireip spinner数据
		initWireIpSpinner(listWireIpData);

		// 初始化对应防区数据
		mapDefenseData = new TreeMap<Integer, JSONObject>(MapData.DefenseData);
		Collection<JSONObject> c = mapDefenseData.values();
		Iterator<JSONObject> it = c.iterator();
		try {
			while (it.hasNext()) {
				JSONObject djson = it.next();
				HashMap<String, Object> map = new HashMap<String, Object>();
				// 添加已有防区信息
				if (!djson.isNull("defense_id")) {
					// Entries with defense_id are configured defenses shown by name; entries
					// lacking it but carrying device_id are discovered devices shown as "NEW".
					// Entries with neither are dropped from both lists, which keeps the two lists
					// aligned.
					map.put("img", R.drawable.defense_set_icon);
					map.put("name", djson.getString("defense_name"));

					mAdapterData.add(map);
					listDefenseData.add(djson);
				}
				// 添加新防区信息
				else if (!djson.isNull("device_id")) {
					map.put("img", R.drawable.defense_set_icon);
					map.put("name", "NEW");

					mAdapterData.add(map);
					listDefenseData.add(djson);
				}
			}
		} catch (JSONException e) {
			System.out.println("-- Error: DefenseSet initDefenseData JSONException:" + e);
		}

		// 添加最后空白格补全视图
		HashMap<String, Object> map = new HashMap<String, Object>();
		// Extra blank row with no listDefenseData partner. Selecting it makes mCurPos equal the
		// list size, which leads initInfoDisplay to the empty form with the search controls.
		mAdapterData.add(map);
	}

	// 初始化无线网络ID下拉表
	private void initWireIpSpinner(List<JSONObject> listdata) {
		// Position 0 is the fixed "COM" entry, and each wire-IP entry follows in listdata order.
		// For example, two gateways give three choices, and position 2 maps to listdata index 1.
		List<String> list = new ArrayList<String>();
		try {
			list.add("COM");
			if (listdata.size() > 0) {
				for (int i = 0; i < listdata.size(); i++) {
					// getString throws if an entry has no driver_ip; the catch then leaves the
					// spinner with the entries added so far.
					list.add(listdata.get(i).getString("driver_ip"));
				}
			}
		} catch (JSONException e) {
			System.out.println("-- Error: initWireIpSpinner JSONException:" + e);
		}

		ArrayAdapter<String> adapter = new ArrayAdapter<String>(this, android.R.layout.simple_spinner_item, list);
		adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);

		// The spinner view is looked up here rather than in onCreate, and it gets a fresh adapter
		// on each rebuild.
		mDeviceWireIpSpinner = (Spinner) findViewById(R.id.setting_defense_device_wireip_spinner);
		mDeviceWireIpSpinner.setAdapter(adapter);
		mDeviceWireIpSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
			@Override
			public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
				parent.setVisibility(View.VISIBLE);
			}

			public void onNothingSelected(AdapterView<?> parent) {
				parent.setVisibility(View.VISIBLE);
			}
		});
	}

	// 初始化设备搜索设备类型下拉列表
	private void initSerachTypeSpinner() {
		// Order matters: setSearchNew switches on this position, so 0 is "all" and 1 to 7 map to
		// door, button, smoke, air, infrared, rain and glass codes.
		List<String> list = new ArrayList<String>();
		list.add(getString(R.string.pub_all));
		list.add(getString(R.string.defense_device_type_door));
		list.add(getString(R.string.defense_device_type_button));
		list.add(getString(R.string.defense_device_type_smoke));
		list.add(getString(R.string.defense_device_type_air));
		list.add(getString(R.string.defense_device_type_infrared));
		list.add(getString(R.string.defense_device_type_rain));
		list.add(getString(R.string.defense_device_type_glass));

		ArrayAdapter<String> adapter = new ArrayAdapter<String>(this, android.R.layout.simple_spinner_item, list);
		adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);

		mNewDeviceTypeSpinner = (Spinner) findViewById(R.id.defense_setting_new_type_spinner);
		mNewDeviceTypeSpinner.setAdapter(adapter);
		mNewDeviceTypeSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
			@Override
			public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
				// Only stores the choice; nothing is sent until the search button is pressed.
				iNewDeviceType = position;
				parent.setVisibility(View.VISIBLE);
			}

			public void onNothingSelected(AdapterView<?> parent) {
				parent.setVisibility(View.VISIBLE);
			}
		});
	}

	// 初始化防区列表数值Spinner
	private void initDefenseSpinner() {
		// The selected position is sent as the defense type by setOk and restored from
		// defense_atype, so this order must match the stored values.
		List<String> list = new LinkedList<String>();
		list.add(getString(R.string.defense_inside));
		list.add(getString(R.string.defense_outside));
		list.add(getString(R.string.defense_forever));
		list.add(getString(R.string.defense_inactive));

		ArrayAdapter<String> adapter = new ArrayAdapter<String>(this, android.R.layout.simple_spinner_item, list);
		adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);

		mDefenseType.setAdapter(adapter);
		mDefenseType.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
			@Override
			public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
				parent.setVisibility(View.VISIBLE);
			}

			public void onNothingSelected(AdapterView<?> parent) {
				parent.setVisibility(View.VISIBLE);
			}
		});
	}

	// 防区详情刷新
	private void initInfoDisplay(int pos) {
		// Fills the form for list row pos. A row with device_id gets a blank form with its device
		// type. A row with defense_id gets every stored setting. pos equal to the list size, which
		// is the blank row, or an empty list, falls to resetInfoDisplay.
		if ((pos >= 0) && (listDefenseData != null) && (listDefenseData.size() >= 0)) {
			mDeleteCheckbox.setChecked(false);

			int data_length = listDefenseData.size();
			// Only clamps when pos exceeds the size. pos equal to the size is left as is and
			// reaches the reset branch below.
			if (pos > data_length) {
				pos = data_length - 1;
			}

			try {
				if ((data_length > 0) && (pos < data_length)) {
					// 获取当前选项JSON
					JSONObject defense_json = listDefenseData.get(pos);

					// New devices are checked first, so a JSON holding both keys is treated as a
					// new device.
					if (!defense_json.isNull("device_id")) {
						// ************新设备信息加载*************
						int deviceType = defense_json.getInt("device_type");
						setDeviceTypeShow(mDeviceType, deviceType);
						mDefenseName.setText("");
						mDefenseType.setSelection(0);
						// New devices start unbound, and with no alarm bits or linkage.
						mVideoIdRecord = 0x20000000 - 1;
						mVideoBind.setText(R.string.setting_room_unbound);
						mAlarmCheck.setChecked(false);
						mSmsCheck.setChecked(false);
						mMmsCheck.setChecked(false);
						mCallCheck.setChecked(false);
						// Re-selects the gateway used for the search that found this device.
						mDeviceWireIpSpinner.setSelection(mWiressRecord);
						clearLinkageJsonArray();
					} else if (!defense_json.isNull("defense_id")) {
						// ************原防区配置信息*************
						// 防区名称加载
						mDefenseName.setText(defense_json.optString("defense_name"));

						// 防区设定加载
						int defenseType = defense_json.optInt("defense_atype");
						// defense_atype is used directly as the spinner index, so it must fall
						// within the four defense type entries.
						mDefenseType.setSelection(defenseType);

						// 设备类型
						int deviceType = defense_json.optInt("defense_dtype");
						setDeviceTypeShow(mDeviceType, deviceType);

						// 绑定视频IP加载
						int videoid = defense_json.optInt("defense_videoid", -1);
						// A bound id that no longer exists in MapData.VideoData is shown as
						// unbound and reset to the unbound value, so a later save drops the stale
						// binding.
						if (videoid >= 0) {
							// 是否在镜头数据里，如果不在置空
							if (MapData.VideoData.containsKey(videoid)) {
								String name = MapData.VideoData.get(videoid).getString("driver_name");
								mVideoIdRecord = videoid;
								mVideoBind.setText(name);
							} else {
								mVideoIdRecord = 0x20000000 - 1;
								mVideoBind.setText(R.string.setting_room_unbound);
							}
						} else {
							mVideoIdRecord = 0x20000000 - 1;
							mVideoBind.setText(R.string.setting_room_unbound);
						}

						// 防区联动加载
						// 声、短信、彩信、拨打电话替换
						int alarm = defense_json.optInt("defense_alarm");

						// 彩信提示
						if ((alarm & 0x01) == 0x01) {
							// defense_alarm is a bit set: 0x01 MMS, 0x02 SMS, 0x04 sound, 0x08
							// call. For example, 0x0A (2 + 8) checks SMS and call only; setOk
							// rebuilds the same value from the checkboxes.
							mMmsCheck.setChecked(true);
						} else {
							mMmsCheck.setChecked(false);
						}

						// 短信提示
						if ((alarm & 0x02) == 0x02) {
							mSmsCheck.setChecked(true);
						} else {
							mSmsCheck.setChecked(false);
						}

						// 声音提示
						if ((alarm & 0x04) == 0x04) {
							mAlarmCheck.setChecked(true);
						} else {
							mAlarmCheck.setChecked(false);
						}

						// 拨打电话提示
						if ((alarm & 0x08) == 0x08) {
							mCallCheck.setChecked(true);
						} else {
							mCallCheck.setChecked(false);
						}

						// 无线设备加载
						String wire_ip = defense_json.optString("defense_wiredevice", "");
						// Saved IP to driver id to row. A missing IP gives -1, which is absent
						// from the map, so "COM" is selected.
						int driverid = getWirelessId(wire_ip);
						if (mapVideoData.containsKey(driverid)) {
							// Wireip设定刷新
							int wirelocal = listWireIpData.indexOf(mapVideoData.get(driverid));
							mDeviceWireIpSpinner.setSelection(wirelocal + 1); // 用第一位空选项补齐
						} else {
							mDeviceWireIpSpinner.setSelection(0);
						}

						// 防区关联加载
						initLinkageData(pos);
					}

					// Search controls are hidden whenever a real row is shown; resetInfoDisplay
					// shows them again.
					mSearchLayout.setVisibility(View.GONE);
					mSearchTextLine.setVisibility(View.GONE);
				}
				// 空数据情况，信息置空
				else {
					resetInfoDisplay();
				}
			} catch (JSONException e) {
				System.out.println("-- Error: DefenseSetting initInfoDisplay JSONException:" + e);
			}
		}
	}

	// 空数据模式下，信息置空
	private void resetInfoDisplay() {
		// Clears every field the same way as a new-device row, but also blanks the device type
		// text and reveals the search controls.
		mDefenseName.setText("");
		mDefenseType.setSelection(0);
		mDeviceType.setText("");
		mVideoIdRecord = 0x20000000 - 1;
		mVideoBind.setText(R.string.setting_room_unbound);
		mAlarmCheck.setChecked(false);
		mSmsCheck.setChecked(false);
		mMmsCheck.setChecked(false);
		mCallCheck.setChecked(false);
		mDeviceWireIpSpinner.setSelection(mWiressRecord);
		clearLinkageJsonArray();

		mSearchLayout.setVisibility(View.VISIBLE);
		mSearchTextLine.setVisibility(View.VISIBLE);
	}

	// 根据wireip信息获取ID
	@SuppressWarnings("unchecked")
	private int getWirelessId(String ip) {
		// Empty or null IP returns -1 before scanning, which the caller treats as no gateway.
		if ((ip == null) || (ip.length() < 1)) {
			return -1;
		}

		Collection<JSONObject> c_w = mapVideoData.values();
		Iterator<JSONObject> it_w = c_w.iterator();
		while (it_w.hasNext()) {
			JSONObject wj = it_w.next();
			if (!wj.isNull("driver_ip") && !wj.isNull("driver_id")) {
				int id = wj.optInt("driver_id", -1);
				String aip = wj.optString("driver_ip", "null");
				// The first VideoData entry with a matching IP wins; the returned id is -1 if
				// driver_id is not numeric.
				if (aip.equals(ip)) {
					return id;
				}
			}
		}

		return -1;
	}

	// 设备类型显示设定
	private void setDeviceTypeShow(TextView textview, int type) {
		// Device type codes mapped to their labels; these match the codes setSearchNew sends. An
		// unknown code leaves the TextView's previous text in place.
		if (type == 0x85) {
			textview.setText(getString(R.string.defense_device_type_infrared));
		} else if (type == 0x88) {
			textview.setText(getString(R.string.defense_device_type_door));
		} else if (type == 0x8B) {
			textview.setText(getString(R.string.defense_device_type_air));
		} else if (type == 0x8C) {
			textview.setText(getString(R.string.defense_device_type_rain));
		} else if (type == 0x8A) {
			textview.setText(getString(R.string.defense_device_type_smoke));
		} else if (type == 0x8E) {
			textview.setText(getString(R.string.defense_device_type_glass));
		} else if (type == 0x8F) {
			textview.setText(getString(R.string.defense_device_type_button));
		}
	}

	// 初始化联动数据
	private void initLinkageData(int pos) {
		// Loads the row's defense_uniondevice into the static linkage array, or empties it when
		// the key is missing or null.
		if (!listDefenseData.get(pos).isNull("defense_uniondevice")) {
			try {
				JSONArray jsonarray = listDefenseData.get(pos).getJSONArray("defense_uniondevice");
				setLinkageJsonArray(jsonarray);
			} catch (JSONException e) {
				System.out.println("--Error: DefenseSetting setLinkage JSONException!--");
				System.out.println("-- Error: " + e.getMessage());
				e.printStackTrace();
			}
		} else {
			clearLinkageJsonArray();
		}
	}

	// 设备搜索
	private void setSearchNew() {
		// Starts a device search for the selected type through the selected gateway. The reply
		// goes to onReceive, which opens the wait dialog.
		if (checkRepeatClick()) {
			return;
		}
		
		// 清空注册新增数据
		MapData.clearDefenseNew();

		// 记录当前选中的无线设备位置
		mWiressRecord = mDeviceWireIpSpinner.getSelectedItemPosition();

		// 第一项为COM，列表位置需减一
		String wireip = null;
		// Position 0 ("COM") leaves wireip null; otherwise position p reads listWireIpData index p
		// - 1.
		if ((mWiressRecord > 0) && (listWireIpData.size() > 0) && !listWireIpData.get(mWiressRecord - 1).isNull("driver_ip")) {
			wireip = listWireIpData.get(mWiressRecord - 1).optString("driver_ip", "");
		}

		DeviceProtocol dp = new DeviceProtocol();
		// Cases follow the search-type spinner order. Position 0 and any other value send
		// 0xfffffffd; 1 to 7 send the same type codes setDeviceTypeShow labels.
		switch (iNewDeviceType) {
		case 0x00:
			dp.setSearchJson(0xfffffffd, wireip);
			break;
		case 0x01:
			dp.setSearchJson(0x88, wireip);
			break;
		case 0x02:
			dp.setSearchJson(0x8f, wireip);
			break;
		case 0x03:
			dp.setSearchJson(0x8a, wireip);
			break;
		case 0x04:
			dp.setSearchJson(0x8b, wireip);
			break;
		case 0x05:
			dp.setSearchJson(0x85, wireip);
			break;
		case 0x06:
			dp.setSearchJson(0x8c, wireip);
			break;
		case 0x07:
			dp.setSearchJson(0x8e, wireip);
			break;
		default:
			dp.setSearchJson(0xfffffffd, wireip);
			break;
		}
		// The button lock set by checkRepeatClick stays until onReceive gets a reply.
		setSendRequestTask(dp.getDeviceJson(), 1, false);
	}

	// 开启超时定时器
	private void startTimerTask(int seconds) {
		// Creates the task and timer only if none exist, so a second call while a search is
		// pending keeps the first deadline.
		if (mTimeTask == null) {
			mTimeTask = new TimerTask() {
				@Override
				public void run() {
					cancelSearchDialog();
					onSearchCheckHandler.sendEmptyMessage(MSG_KEY);
				}
			};
		}
		if (onSearchTimerCheck == null) {
			onSearchTimerCheck = new Timer();
			// The first run comes after the given seconds, then every 10 s, until cancelTimeTask
			// stops it. The handler calls cancelTimeTask on the first run.
			onSearchTimerCheck.schedule(mTimeTask, seconds * 1000, 10000L);

		}
	}

	// 关闭超时定时器
	private void cancelTimeTask() {
		// Cancels the Timer, purges its queue and nulls both references, so the next
		// startTimerTask builds fresh ones. It is safe to call when nothing is pending.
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

	// 设置联动
	private void setLinkage() {
		// Opens the linkage screen. Linkage edits reach setOk only through the static array, not
		// through a result.
		Intent intent = new Intent();
		intent.setClass(this, SettingDefenseLinkage.class);
		intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
		startActivity(intent);
	}

	// 获取联动数据
	public static JSONArray getLinkageJsonArray() {
		// Returns the shared array itself, not a copy.
		return mDefenseJA;
	}

	// 设置联动数据
	public static void setLinkageJsonArray(JSONArray ja) {
		mDefenseJA = ja;
	}

	// 清空联动数据
	public static void clearLinkageJsonArray() {
		mDefenseJA = new JSONArray();
	}

	// 解除联动数据
	private void setLinkageClear() {
		// Drops linkage for the form in memory only; the server sees it on the next setOk.
		mDefenseJA = new JSONArray();
		SingletonCommon.getInstance(SettingDefense.this).showToast(getString(R.string.setting_defense_linkage_cancel), false);
	}

	// 设置绑定视频
	private void setVideoBind() {
		// Opens the video picker only if some VideoData entry has driver_type 2; otherwise it
		// shows a toast. The current binding is passed so the picker can show it, and
		// onActivityResult handles the reply.
		boolean video_flag = false;
		Map<Integer, JSONObject> mapVideoData = new TreeMap<Integer, JSONObject>(MapData.VideoData);
		Collection<JSONObject> c = mapVideoData.values();
		Iterator<JSONObject> it = c.iterator();
		while (it.hasNext()) {
			if (it.next().optInt("driver_type") == 2) {
				video_flag = true;
				break;
			}
		}

		if (!video_flag) {
			SingletonCommon.getInstance(SettingDefense.this).showToast(getString(R.string.setting_notice_video_is_null), false);
		} else {
			Intent intent = new Intent();
			intent.setClass(this, VideoBind.class);
			intent.putExtra("VideoID", mVideoIdRecord);
			// This request code must match the one checked in onActivityResult.
			startActivityForResult(intent, 268500991);
		}
	}

	// 取消视频绑定
	private void setVideoUnBind() {
		// Only changes the form; the unbinding is sent with the next setOk.
		mVideoIdRecord = 0x20000000 - 1;
		mVideoBind.setText(R.string.setting_room_unbound);
	}

	// 初始化绑定信息显示
	private void initBindVideoShow(int id) {
		// Unknown ids leave the button text unchanged, while mVideoIdRecord has already taken the
		// returned value.
		try {
			if (MapData.VideoData.containsKey(id)) {
				String name = MapData.VideoData.get(id).getString("driver_name");
				mVideoBind.setText(name);
			}
		} catch (JSONException e) {
			System.out.println("-- Error: DefenseSetting initBindVideoShow JSONException! -- ");
			e.printStackTrace();
		}
	}

	// 确认修改提交
	private void setOk() {
		// Submits the form as an add (row with device_id -1) or an edit (other rows) of the
		// selected defense. Every early exit releases the click lock, because no reply will come
		// to do it.
		if (checkRepeatClick()) {
			return;
		}

		String DefenseName = mDefenseName.getText().toString().trim();
		int DefenseCode = -1;
		int DeviceType;
		int DefenseType;
		int targ_id = 0;

		// An empty name is rejected before any row data is read.
		if (DefenseName.equals("")) {
			SingletonCommon.getInstance(SettingDefense.this).showToast(getString(R.string.setting_defense_name_is_null), false);
			boolButtonClick = false;
		} else if ((listDefenseData == null) || (mCurPos < listDefenseData.size())) {
			// 获取设备编码
			JSONObject defense_json = listDefenseData.get(mCurPos);
			// New devices carry device_code and saved defenses carry defense_code; a code of 0 or
			// below aborts with an error toast.
			if (!defense_json.isNull("device_code")) {
				DefenseCode = defense_json.optInt("device_code");
				if (DefenseCode <= 0) {
					SingletonCommon.getInstance(SettingDefense.this).showToast(getString(R.string.setting_defense_code_is_error),
							false);
					boolButtonClick = false;
					return;
				}
			} else if (!defense_json.isNull("defense_code")) {
				DefenseCode = defense_json.optInt("defense_code");
				if (DefenseCode <= 0) {
					SingletonCommon.getInstance(SettingDefense.this).showToast(getString(R.string.setting_defense_code_is_error),
							false);
					boolButtonClick = false;
					return;
				}
			}

			// 获取设备类型
			DeviceType = 0;
			// device_type from a new-device row wins, and defense_dtype is the fallback; 0 if
			// neither is present.
			if (!defense_json.isNull("device_type")) {
				DeviceType = defense_json.optInt("device_type");
			} else if (!defense_json.isNull("defense_dtype")) {
				DeviceType = defense_json.optInt("defense_dtype");
			}

			// 获取目标
			if (!defense_json.isNull("device_id")) {
				// New-device rows hold device_id -1, which selects the add path below; a saved
				// defense's id selects the edit path.
				targ_id = defense_json.optInt("device_id");
			} else if (!defense_json.isNull("defense_id")) {
				targ_id = defense_json.optInt("defense_id");
			}

			// 防区类型设定
			DefenseType = mDefenseType.getSelectedItemPosition();

			// 记录编码，成功后从缓存中移除新设备
			mRecordDefenseCode = DefenseCode;

			// 赋值联动
			JSONArray ja = getLinkageJsonArray();

			// 联动提示获取
			int alarm = 0;
			// Bits match the ones decoded in initInfoDisplay. For example, call plus SMS gives
			// 0x08 + 0x02 = 10.
			if (mCallCheck.isChecked()) {
				alarm += 0x08;
			}

			if (mAlarmCheck.isChecked()) {
				alarm += 0x04;
			}

			if (mSmsCheck.isChecked()) {
				alarm += 0x02;
			}

			if (mMmsCheck.isChecked()) {
				alarm += 0x01;
			}

			// Same position offset as the spinner: position 0 ("COM") sends an empty IP rather
			// than null.
			int local_wireip = mDeviceWireIpSpinner.getSelectedItemPosition();
			String wireip = "";
			if ((local_wireip > 0) && (listWireIpData.size() > 0) && !listWireIpData.get(local_wireip - 1).isNull("driver_ip")) {
				wireip = listWireIpData.get(local_wireip - 1).optString("driver_ip", "");
			}

			// 新增防区
			if (targ_id == -1) {
				// Both paths send the same fields; edit also carries the target id. The success
				// reply refreshes the list and removes the new-device entry under
				// mRecordDefenseCode.
				DefenseProtocol dp = new DefenseProtocol();
				dp.setAddJson(DefenseName, DefenseType, DeviceType, mVideoIdRecord, DefenseCode, alarm, wireip, ja);
				setSendRequestTask(dp.getDefenseJson(), 1, false);
			}
			// 修改已有防区
			else if (targ_id != -1) {
				DefenseProtocol dp = new DefenseProtocol();
				dp.setEditJson(targ_id, DefenseName, DefenseType, DeviceType, mVideoIdRecord, DefenseCode, alarm, wireip, ja);
				setSendRequestTask(dp.getDefenseJson(), 1, false);
			}
		} else {
			boolButtonClick = false;
		}
	}

	// 确认防区删除
	private void setDel() {
		// Only rows with defense_id can be deleted; new-device rows and the blank row just release
		// the click lock.
		if (checkRepeatClick()) {
			return;
		}

		if ((listDefenseData == null) || (mCurPos < listDefenseData.size())) {
			if (!listDefenseData.get(mCurPos).isNull("defense_id")) {
				int force_delete = 0;
				// When checked, force_delete is 1; otherwise 0 is sent.
				if (mDeleteCheckbox.isChecked()) {
					force_delete = 1;
				}

				int targetID = listDefenseData.get(mCurPos).optInt("defense_id");
				DefenseProtocol dp = new DefenseProtocol();
				dp.setDeleteJson(targetID, force_delete);
				setSendRequestTask(dp.getDefenseJson(), 1, false);
			} else {
				boolButtonClick = false;
			}
		} else {
			boolButtonClick = false;
		}
	}

	// 防止重复点击，收到回复前忽略后续点击
	private boolean checkRepeatClick() {
		// Returns true if a request is already pending; otherwise it claims the lock and returns
		// false, so the caller goes ahead.
		if (boolButtonClick) {
			return true;
		} else {
			boolButtonClick = true;
			return false;
		}
	}

	/**
	 * Sends an on or off test to the selected row's device through the chosen gateway. The
	 * matching flag tells onReceive to show a toast for the control reply.
	 */
	private void setDeviceOnOffTest(boolean isOn) {
		if (checkRepeatClick()) {
			return;
		}
		
		// The on command is 0x65 and the off command is 0x00.
		int command;
		if (isOn) {
			bTestDeviceOn = true;
			command = 0x65;
		} else {
			bTestDeviceOff = true;
			command = 0x00;
		}
		
		if (mCurPos < listDefenseData.size()) {
			int local_wireip = mDeviceWireIpSpinner.getSelectedItemPosition();
			String wireip = null;

			if ((local_wireip > 0) && (listWireIpData.size() > 0)) {
				if (!listWireIpData.get(local_wireip - 1).isNull("driver_ip")) {
					wireip = listWireIpData.get(local_wireip - 1).optString("driver_ip", "");
				}
			}

			DeviceProtocol dp = new DeviceProtocol();
			JSONObject json = listDefenseData.get(mCurPos);

			if (!json.isNull("device_id")) {
				// Only a new-device row with device_id -1 is tested; any other device_id clears
				// the lock and both flags without sending.
				if (json.optInt("device_id", -2) == -1) {
					int device_code = json.optInt("device_code", -2);
					int device_type = json.optInt("device_type", -2);
					dp.setControlTestJson(command, device_code, device_type, wireip);
					setSendRequestTask(dp.getDeviceJson(), 1, false);
				} else {
					boolButtonClick = false;
					bTestDeviceOn = false;
					bTestDeviceOff = false;
				}
			} else if (!json.isNull("defense_id")) {
				// Saved defenses are addressed by defense_code and defense_dtype; -2 is sent if
				// either is missing.
				int device_code = json.optInt("defense_code", -2);
				int device_type = json.optInt("defense_dtype", -2);
				dp.setControlTestJson(command, device_code, device_type, wireip);
				setSendRequestTask(dp.getDeviceJson(), 1, false);
			}
		} else {
			boolButtonClick = false;
			bTestDeviceOn = false;
			bTestDeviceOff = false;
		}
	}

	/**
	 * Each action button goes to one handler; the network actions go through the click lock inside
	 * those handlers.
	 */
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.defense_setting_search_new:
			setSearchNew();
			break;
		case R.id.defense_setting_test_on:
			setDeviceOnOffTest(true);
			break;
		case R.id.defense_setting_test_off:
			setDeviceOnOffTest(false);
			break;
		case R.id.defense_setting_video_bind:
			setVideoBind();
			break;
		case R.id.defense_setting_video_del:
			setVideoUnBind();
			break;
		case R.id.defense_setting_linkage:
			setLinkage();
			break;
		case R.id.defense_setting_linkage_del:
			setLinkageClear();
			break;
		case R.id.defense_set_ok:
			setOk();
			break;
		case R.id.defense_set_del:
			setDel();
			break;
		default:
			break;
		}
	}

	/**
	 * Only the VideoBind request code is handled; a missing RESULT extra stores -1 as the bound
	 * id.
	 */
	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);

		// A null Intent, as on a plain back press, leaves the current binding untouched.
		if (data != null) {
			int result = data.getIntExtra("RESULT", -1);
			switch (requestCode) {
			case 268500991:
				mVideoIdRecord = result;
				initBindVideoShow(mVideoIdRecord);
				break;
			default:
				break;
			}
		}
	}

	/**
	 * Handles replies for this screen by packet state. The click lock is released first, so any
	 * reply, including an error, re-enables the buttons.
	 */
	@Override
	public void onReceive(Packet packet) {
		boolButtonClick = false;
		
		// A reply with device_waittime starts the search wait; one without it does nothing here.
		if (packet.getState() == 536870951) {
			JSONObject json = packet.getRecvJson();
			if (!json.isNull("device_waittime")) {
				int wait_time = json.optInt("device_waittime", 50);
				// Wait is bounded to 0..50 s. For example, 60 becomes 50, and the timeout then
				// fires after 52 s.
				if ((wait_time < 0) || (wait_time > 50)) {
					wait_time = 50;
				}

				showSearchDialog();
				// Two extra seconds on the timer give the search-end reply a margin to arrive
				// before the failure toast.
				startTimerTask(wait_time + 2);
				SingletonCommon.getInstance(SettingDefense.this).showToast(getString(R.string.setting_control_searching_wait) + wait_time + "s", false);
			}
		} else if (packet.getState() == 536870949) {
			// Ends the search wait. Only a zero device_count refreshes the list here; found
			// devices show up through the registration branch below.
			cancelSearchDialog();
			cancelTimeTask();

			int count = packet.getRecvJson().optInt("device_count", 0);
			// The list is rebuilt before initInfoDisplay, so mCurPos is read against the new row
			// count.
			if (count == 0) {
				initDefenseData();
				mDefenseAdapter.refreshAdapter(mAdapterData);
				initInfoDisplay(mCurPos);
				SingletonCommon.getInstance(SettingDefense.this).showToast(getString(R.string.setting_control_searching_null), false);
			}
		} else if (packet.getState() == 536870963) {
			// 移除确认新设备
			if (MapData.DefenseData.containsKey(mRecordDefenseCode)) {
				// Removes the submitted new device from the cache before the rebuild, so the
				// new-device row for it disappears.
				MapData.DefenseData.remove(Integer.valueOf(mRecordDefenseCode));
				mRecordDefenseCode = -255;
			}

			// 防区新增、删除、修改成功
			initDefenseData();
			mDefenseAdapter.refreshAdapter(mAdapterData);
			initInfoDisplay(mCurPos);

			// 重新获取定时信息
			MapData.TimeData.clear();
			// TimeData is cleared and requested again after any defense change, so timed data
			// reflects the new defenses.
			TimeProtocol tp = new TimeProtocol();
			tp.setReqJson();
			setSendRequestTask(tp.getTimeJson(), 1, false);

			SingletonCommon.getInstance(SettingDefense.this).showToast(getString(R.string.infomation_set_sucess), false);
		} else if (packet.getState() == 536871219) {
			// 新设备注册完毕
			initDefenseData();
			mDefenseAdapter.refreshAdapter(mAdapterData);
			initInfoDisplay(mCurPos);
			SingletonCommon.getInstance(SettingDefense.this).showToast(getString(R.string.device_notice_new), false);
		} else if ((packet.getState() == 536870964) || (packet.getState() == 536870950)) {
			try {
				// Error replies carry their message in "error"; a reply without it only logs.
				String error = packet.getRecvJson().getString("error");
				SingletonCommon.getInstance(SettingDefense.this).showToast(error, false);
			} catch (JSONException e) {
				System.out.println("-- Error: DefenseSetting onReceive JSONException! -- ");
				e.printStackTrace();
			}
		} else if (packet.getState() == 536870934) {
			SingletonCommon.getInstance(SettingDefense.this).showToast(getString(R.string.main_device_delete_error), false);
		} else if (packet.getState() == 536871220) {
			// Each flag is cleared on its first control reply, so one test shows one "ok" toast.
			if (bTestDeviceOn) {
				bTestDeviceOn = false;
				SingletonCommon.getInstance(SettingDefense.this).showToast(getString(R.string.setting_control_control_ok), false);
			}
			
			if (bTestDeviceOff) {
				bTestDeviceOff = false;
				SingletonCommon.getInstance(SettingDefense.this).showToast(getString(R.string.setting_control_control_ok), false);
			}
		}
	}

	/**
	 * mCurPos is set before the form is filled, so later OK, delete and test actions use this row;
	 * the adapter highlights it.
	 */
	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		mCurPos = position;
		initInfoDisplay(position);
		mDefenseAdapter.setSlectedPos(position);
	}

	/**
	 * A notice is shown only when force delete is turned on; turning it off is silent.
	 * initInfoDisplay unchecks it on every row change.
	 */
	@Override
	public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
		if (isChecked) {
			SingletonCommon.getInstance(SettingDefense.this).showToast(getString(R.string.setting_control_force_delete_notice), false);
		}
	}
}
