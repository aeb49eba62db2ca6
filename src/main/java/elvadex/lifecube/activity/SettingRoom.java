/*
 * Room settings screen: lists the rooms in MapData.RoomData plus a trailing blank add row, shows
 * the chosen room's name and bound camera, and sends add, edit and delete requests built by
 * RoomProtocol through setSendRequestTask. A row tap records mCurPos and calls initInfoDisplay,
 * which sets the flags that onOkClick reads to choose between add and edit. bindVideoID carries
 * the camera choice into the request; a row tap, the VideoBind result or the unbind button sets
 * it. Replies arrive in onReceive, which clears the repeat-click guard and, on the success state,
 * rebuilds the list from MapData and redisplays the same position. The device button opens a
 * dialog that splits MapData.DeviceData and MapData.RemoteData for the current room into light,
 * curtain and electric lists, shown through the inner DeviceAdapter.
 */
package elvadex.lifecube.activity;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import elvadex.lifecube.adapter.CommonListViewAdapter;
import elvadex.lifecube.adapter.TemperatureAdapter;
import elvadex.lifecube.common.BaseActivity;
import elvadex.lifecube.common.ScreenUtils;
import elvadex.lifecube.common.SingletonCommon;
import elvadex.lifecube.data.MapData;
import elvadex.lifecube.data.Packet;
import elvadex.lifecube.protocol.RoomProtocol;

import allelin.lifecube.R;

import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class SettingRoom extends BaseActivity implements View.OnClickListener,AdapterView.OnItemClickListener{
	private ListView mRoomListView;
	private EditText mRoomNameEdit;
	private Button mBtnVideoSet;
	private Button mBtnVideoDel;
	private Button mBtnDeviceSet;
	private Button mBtnTemperature;
	private Button mBtnOk;
	private Button mBtnDel;
	private Button mImage;
	private TextView mTitleName;
	private CommonListViewAdapter mRoomAdapter = null;
	/**
	 * Room JSON objects in ascending key order of the TreeMap copy; index i matches adapter row i,
	 * and the adapter has one extra last row, so position == listRoomData.size() means the add
	 * row.
	 */
	private ArrayList<JSONObject> 				listRoomData ;
	/**
	 * Rows for CommonListViewAdapter, each holding an img drawable id and a name string.
	 */
	private ArrayList<HashMap<String, Object>>  mRoomAdapterData;
	private Map<Integer, JSONObject> mapRoomData;
	private Map<Integer, JSONObject> mapRemoteData;
	
	/**
	 * Together with bSwitchFlag, selects add over edit in onOkClick; both are true when the add
	 * row, or an empty room list, is displayed.
	 */
	private boolean bNullFlag;
	public static Dialog mDialog = null;
	/**
	 * Index of the row last tapped; starts at 0 to match the initInfoDisplay(0) call in onCreate.
	 */
	private int mCurPos = 0;
	/**
	 * Camera id sent with add and edit requests, where -1 means no camera.
	 */
	private int bindVideoID;
	/**
	 * Camera id stored for the displayed room, with 0x1fffffff as the unbound marker; it is passed
	 * to VideoBind and becomes -1 when copied into bindVideoID.
	 */
	private int mVideoIdRecord = 0x1fffffff;
	private boolean bSwitchFlag = true;
	/**
	 * Name from the last OK submit that passed the checks; an add with the same name is refused.
	 */
	private String tempRoomName = "";
	
	/**
	 * Repeat-click guard set by checkRepeatClick and cleared in onReceive or on any early return.
	 */
	private boolean boolButtonClick = false;
	/**
	 * True while the add row is selected; the device search button is ignored then.
	 */
	private boolean bAddClick = false;
	
	@Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_setting_room);
        
        mRoomListView = (ListView) findViewById(R.id.room_setting_listview);
        mRoomNameEdit = (EditText) findViewById(R.id.setting_room_name_edit);
        mBtnVideoSet = (Button) findViewById(R.id.room_btn_setting_video_bind);
        mBtnVideoDel = (Button) findViewById(R.id.room_btn_setting_video_del);
        mBtnDeviceSet = (Button) findViewById(R.id.room_btn_setting_device_search);
        mBtnTemperature = (Button) findViewById(R.id.room_btn_setting_temperature);
        mBtnOk = (Button) findViewById(R.id.room_btn_setting_ok);
        mBtnDel = (Button) findViewById(R.id.room_btn_setting_del);
        mImage = (Button) findViewById(R.id.room_btn_setting_gallery);
        
        mTitleName = (TextView) findViewById(R.id.main_title_name);
		mTitleName.setText(getString(R.string.setting_room_title));
	
        mBtnVideoSet.setOnClickListener(this);
        mBtnVideoDel.setOnClickListener(this);
        mBtnDeviceSet.setOnClickListener(this);
        mBtnTemperature.setOnClickListener(this);
        mBtnOk.setOnClickListener(this);
        mBtnDel.setOnClickListener(this);
        mImage.setOnClickListener(this);

        listRoomData = new ArrayList<JSONObject>();
        mRoomAdapterData = new ArrayList<HashMap<String, Object>>();
        
        // Fills mRoomAdapterData before the adapter is built over it.
        initRoomData();
        
		mRoomAdapter = new CommonListViewAdapter(SettingRoom.this, mRoomAdapterData);
		mRoomListView.setAdapter(mRoomAdapter);
		mRoomListView.setOnItemClickListener(this);
		
		// Shows the first room, or the empty add state when there are no rooms.
		initInfoDisplay(0);
		
		// Recomputed from the text initInfoDisplay just wrote, so with no rooms it stays true and
		// the first OK adds a room.
		bNullFlag = mRoomNameEdit.getText().toString().isEmpty();
    }
   
	/**
	 * Rebuilds listRoomData and mRoomAdapterData from a sorted copy of MapData.RoomData. The
	 * clears stop old rows from piling up when onReceive calls this again. For example, three
	 * rooms give a listRoomData of size 3 and four adapter rows, the fourth being the add icon
	 * with an empty name.
	 */
	private void initRoomData() {
		if (null != mapRoomData && mapRoomData.size() > 0) {
			mapRoomData.clear();
		}
		if (null != listRoomData && listRoomData.size() > 0) {
			listRoomData.clear();
		}
		if (null != mRoomAdapterData && mRoomAdapterData.size() > 0) {
			mRoomAdapterData.clear();
		}
		
		mapRoomData = new TreeMap<Integer, JSONObject>(MapData.RoomData);
		Collection<JSONObject> c = mapRoomData.values();
	    Iterator<JSONObject>it = c.iterator();
	    HashMap<String, Object> map;
		while (it.hasNext()) {
			map = new HashMap<String, Object>();
	    	JSONObject roomjson = it.next();
	    	map.put("img", R.drawable.room_setting_icon);
	    	map.put("name", roomjson.optString("room_name", ""));
	    	listRoomData.add(roomjson);
	    	mRoomAdapterData.add(map);	    	
	    }
		
		// Add row; it has no matching entry in listRoomData.
		map = new HashMap<String, Object>();
    	map.put("img", R.drawable.set_common_add);
    	map.put("name", "");
    	mRoomAdapterData.add(map);
	}
	
	/**
	 * Fills the name field and camera button from the room at index, or clears them and switches
	 * to add mode when index is at or past the end of the list.
	 */
	private void initInfoDisplay(int index){
		if(index < 0 || (listRoomData==null) || (listRoomData.size()<0)){
			return;
		}
		int data_length = listRoomData.size();
		if((data_length > 0) && (index < data_length)){
			bSwitchFlag = false;
			String name = null;
			// Read before the new name is written, so it reflects the text of the previously
			// displayed room.
			bNullFlag = mRoomNameEdit.getText().toString().isEmpty();
			JSONObject room_json;
			try {
				room_json = listRoomData.get(index);
				if(!room_json.isNull("room_name")){
				    name = room_json.getString("room_name");
					mRoomNameEdit.setText(name);  
				}else{
					mRoomNameEdit.setText("");  
				}
				
				// Only the first camera entry counts, and a missing driver_id reads as 0 through
				// optInt.
				if(!room_json.isNull("room_videoarray")){
					JSONObject videojson = new JSONObject();
					JSONArray videoarray = room_json.getJSONArray("room_videoarray");    				
					videojson = videoarray.optJSONObject(0);
					int videoid = videojson.optInt("driver_id");
					if(videoid >=0){
						
						mVideoIdRecord = videoid;
						// If the id is not in MapData.VideoData, the button keeps whatever text it
						// had.
						if(MapData.VideoData.containsKey(videoid)){
							JSONObject video_json = MapData.VideoData.get(videoid);
							String ip = video_json.getString("driver_name");
							mBtnVideoSet.setText(ip);
						}
					}else{
						mVideoIdRecord = 0x1fffffff;
						mBtnVideoSet.setText(R.string.setting_room_unbound);
					}
				}else{
					mVideoIdRecord = 0x1fffffff;
					mBtnVideoSet.setText(R.string.setting_room_unbound);
				}
				// Example: a stored driver_id of 5 gives bindVideoID 5; a room with no camera
				// array gives 0x1fffffff and then -1.
				bindVideoID = (mVideoIdRecord == 0x1fffffff) ? -1 : mVideoIdRecord;
				
			} catch (JSONException e) {
				System.out.println("-- Error: RoomSetting initInfoDisplay JSONException! -- " + e);
			}
		}else{
			mRoomNameEdit.setText("");
			mVideoIdRecord = 0x1fffffff;
			mBtnVideoSet.setText(R.string.setting_room_unbound);
			
			bSwitchFlag = true;
			bNullFlag = true;
		}
	}
	
	/**
	 * Opens VideoBind only if MapData.VideoData holds an entry with driver_type 0x02, passing the
	 * current mVideoIdRecord; otherwise shows a toast. The choice comes back in onActivityResult
	 * under the same request code.
	 */
	private void setVideoBind(){
		boolean video_flag = false;
		TreeMap<Integer,JSONObject> sortMapVideoData = new TreeMap<Integer,JSONObject>(MapData.VideoData); 
		Collection<JSONObject> c = sortMapVideoData.values();
	    Iterator<JSONObject>it = c.iterator();
		while(it.hasNext()){
			JSONObject video_json = it.next();
			int type = video_json.optInt("driver_type");
			if(type == 0x02){
				video_flag = true;
				break;
			}
		}
		
		if(!video_flag){
			SingletonCommon.getInstance(this).showToast(getString(R.string.setting_notice_video_is_null), false);
		}else{
			Intent intent = new Intent();
	        intent.setClass(this, VideoBind.class);
	        intent.putExtra("VideoID", mVideoIdRecord);
	        startActivityForResult(intent, 268500991);
		}
	}
	
	/**
	 * Clears the camera only on screen and in bindVideoID; the server sees the change with the
	 * next OK.
	 */
	private void setVideoUnBind(){
		mVideoIdRecord = 0x1fffffff;
		bindVideoID = -1;
		mBtnVideoSet.setText(R.string.setting_room_unbound);
	}
	
	private void setDeviceSearch(){
		checkDevice();
		System.out.println("--setDeviceSearch-- ");
	}
	
	/**
	 * Room id last used by edit, delete or the device scan; the remote-control filter in
	 * initDeviceInfo also reads it.
	 */
	private int targ_id;
	/**
	 * Sends an add request when bSwitchFlag and bNullFlag are both set, and otherwise an edit
	 * request for the room at mCurPos. Each request carries a one-item video array holding
	 * bindVideoID and videochn -1. Every early return clears boolButtonClick so the next tap is
	 * not swallowed, while a sent request leaves the guard set until onReceive.
	 */
	private void onOkClick(){
		if(checkRepeatClick())return;
		
		String room_name = mRoomNameEdit.getText().toString().trim();
		if(room_name.equals("")){
			SingletonCommon.getInstance(this).showToast(getString(R.string.setting_room_name_is_null), false);
			boolButtonClick = false;
		}else{
			try {
				JSONArray videoarray = new JSONArray();
				JSONObject videojson = new JSONObject();
				
				// Example: tapping the add row sets both flags, so this branch runs; tapping a
				// room clears bSwitchFlag, and the edit branch runs.
				if(bSwitchFlag && bNullFlag){
					// Compares only with the last submitted name, not with every room in the list.
					if(room_name.equals(tempRoomName)){
						SingletonCommon.getInstance(this).showToast("Name is exsit!", false);
						boolButtonClick = false;
						return;
					}else{
						// The request carries bindVideoID, which a row tap resets to that row's
						// camera or -1, and a VideoBind result or the unbind button changes.
						videojson.putOpt("driver_id", bindVideoID);
						videojson.putOpt("videochn", -1);
						videoarray.put(0, videojson);
						RoomProtocol rp = new RoomProtocol();
						rp.setAddJson(room_name, videoarray);
						setSendRequestTask(rp.getRoomJson(), 1, false); 
					}
				}else if(!(bSwitchFlag && bNullFlag)){
					
					videojson.putOpt("driver_id", bindVideoID);
					videojson.putOpt("videochn", -1);
					videoarray.put(0, videojson);

					// Stops an edit when mCurPos points at the add row or past a list that has
					// shrunk.
					if(listRoomData!=null && mCurPos >= listRoomData.size()){
						boolButtonClick = false;
						return;
					}
					targ_id = listRoomData.get(mCurPos).getInt("room_id");
					Log.e("aa", "房间ID");
					
					RoomProtocol rp = new RoomProtocol();
					rp.setEditJson(targ_id, room_name, videoarray);
					setSendRequestTask(rp.getRoomJson(), 1, false); 
				}
			} catch (JSONException e) {
				System.out.println("-- Error: RoomSetting setOk JSONException! -- \n" + e);
				e.printStackTrace();
			}
			
			// Recorded after any add or edit that got past the checks.
			tempRoomName = room_name;
		}
	}
	
	/**
	 * Sends a delete for the room at mCurPos and removes its locally stored indoor and warm
	 * entries keyed by room id, so room 7 drops indoor7 and warm7. The list itself changes only
	 * when onReceive rebuilds it.
	 */
	private void onDeleteClick(){
		if(checkRepeatClick())return;
		
		if(listRoomData==null || (mCurPos >= listRoomData.size())){
			boolButtonClick = false;
			return;
		}
		
		try {
			JSONObject js = listRoomData.get(mCurPos);
			targ_id = js.getInt("room_id");
			String room_name = js.getString("room_name");
			RoomProtocol rp = new RoomProtocol();
			rp.setDeleteJson(targ_id);
			
			SingletonCommon.getInstance(this).deleteAppDate("indoor"+targ_id);
			SingletonCommon.getInstance(this).deleteAppDate("warm"+targ_id);
			
			setSendRequestTask(rp.getRoomJson(), 1, false);
			
			// Lets a new room reuse the deleted room's name without tripping the duplicate check
			// in onOkClick.
			if(tempRoomName.equals(room_name)){
				tempRoomName = "";
			}
		} catch (JSONException e) {
			System.out.println("-- Error: RoomSetting setDelete JSONException! -- \n" + e);
			e.printStackTrace();
		}
	}
	
	private void setImage(){
	}
	
	private void openWaitingDialog(){
		mDialog = new Dialog(SettingRoom.this);
		mDialog.setTitle(R.string.scene_tip);
		mDialog.setContentView(R.layout.open_scene_waiting);
		mDialog.show();
	}
	
	/**
	 * Returns true while a request is still pending. The first call sets the guard and returns
	 * false, and it is cleared when onReceive runs or when no request is sent, so later add, edit
	 * and delete taps are ignored until a packet arrives.
	 */
	private boolean checkRepeatClick(){
		boolean isFirstClick = false;
		
		if (boolButtonClick) {
			isFirstClick = true;
		} else {
			isFirstClick = false;
			boolButtonClick = true;
		}
		return isFirstClick;
	}

	@Override
	public void onClick(View v) {
		switch(v.getId()){
		case R.id.room_btn_setting_video_bind:
			setVideoBind();
			break;
		case R.id.room_btn_setting_video_del:
			setVideoUnBind();
			break;
		case R.id.room_btn_setting_device_search:
			
			// No device list for the add row or for a position outside the room list.
			if (bAddClick || mCurPos >= listRoomData.size())
				break;
			
			setDeviceSearch();
			break;
		case R.id.room_btn_setting_temperature:
			Log.e("bb", "点击");
			onTemperatureClock();
			break;
		case R.id.room_btn_setting_ok:
			onOkClick();
			break;
		case R.id.room_btn_setting_del:
			onDeleteClick();
		case R.id.room_btn_setting_gallery:
			setImage();
			break;
		default:
			break;
		}
	}


	/**
	 * 室温设置
	 */
	private void onTemperatureClock(){
		// Empties TemperatureAdapter's static map and sends a request even when no room is
		// selected. The temperature screen opens only for a valid row with a nonzero room_id.
		TemperatureAdapter.map.clear();
		 RoomProtocol rp = new RoomProtocol();
		 rp.setReqJson();
		 setSendRequestTask(rp.getRoomJson(), 1,false);
		    
		 int room_id = 0;
		 if((listRoomData==null) || (mCurPos >= listRoomData.size())){
		} else{
			 try {
					room_id = listRoomData.get(mCurPos).getInt("room_id");
				} catch (JSONException e) {
					e.printStackTrace();
				}
			 if(room_id != 0){
				 Intent intent = new Intent(SettingRoom.this , TemperatureActivity.class);
				 // The room id is handed over through a static field, which must be set before
				 // startActivity.
				 TemperatureActivity.room_id = room_id;
				 startActivity(intent); 
			 }
		}
	}
	
	@Override
	public void onReceive(Packet packet) {
		// Any reply clears the guard, so add, edit and delete taps work again.
		boolButtonClick = false;
		// On this state the list is rebuilt from MapData.RoomData and the row at mCurPos is
		// redisplayed; after an add or delete, that same position can now show a different room or
		// the add row.
		if(packet.getState() ==  536870935){
			initRoomData();
			mRoomAdapter.refreshAdapter(mRoomAdapterData);
			initInfoDisplay(mCurPos);
			SingletonCommon.getInstance(this).showToast(getString(R.string.infomation_set_sucess), false);
		}else if(packet.getState() ==  536870936){
			try {
				String error = packet.getRecvJson().getString("error");
				SingletonCommon.getInstance(this).showToast(error, false);
			} catch (JSONException e) {
				System.out.println("-- Error: RoomSetting onReceive JSONException! -- ");
				e.printStackTrace();
			}
		}
	}
	
	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		// Reset first so the add row sends -1; initInfoDisplay sets it again for a room row.
		bindVideoID = -1;
		System.out.println("____________itemclick");
		// A position equal to the room count is the trailing add row.
		if(position == listRoomData.size()){
			bAddClick = true;
		} else {
			bAddClick = false;
		}
		mCurPos = position;
		initInfoDisplay(position);
		mRoomAdapter.setSlectedPos(position);
	}
    
	/**
	 * Shows the camera's driver_name on the button. An id missing from VideoData, such as the
	 * default -1 when no RESULT extra came back, leaves the text unchanged.
	 */
	private void initBindVideoShow(int id){
		try {
			if(MapData.VideoData.containsKey(id)){
				JSONObject video_json = MapData.VideoData.get(id);
				String ip = video_json.getString("driver_name");
				mBtnVideoSet.setText(ip);
			}else{
				System.out.println("-- Error: initBindVideoShow  This ID not exist VideoData! -- ");
			}	
		} catch (JSONException e) {
			System.out.println("-- Error: RoomSetting initBindVideoShow JSONException! -- ");
			e.printStackTrace();
		}
	}
	
	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
    	super.onActivityResult(requestCode, resultCode, data);
    	if(data!=null){
			int result = data.getIntExtra("RESULT", -1);
	    	switch(requestCode) {
	    	case 268500991:
				// Only bindVideoID takes the result; mVideoIdRecord keeps the displayed room's
				// stored id, and that is the value the next VideoBind launch receives.
				bindVideoID = result;
	    		initBindVideoShow(bindVideoID);
	    	    break;
			default:
				break;
			}
		}
	}
	
	
	private View layout_check_device;
	private ListView device_lv;
	private Dialog mDeviceDialog = null;
	private RelativeLayout light_Layout;
	private RelativeLayout curtain_Layout;
	private RelativeLayout elec_Layout;
	private ImageView iv_type;
	private RelativeLayout rl;
	private TextView tv_name;
	private TextView notice_tv;
	private Button btn_top;
	private Button btn_control;
	private DeviceAdapter mDeviceAdapter;
	/**
	 * Tab ids stored in tempDeviceTypeFlag.
	 */
	private final int TYPE_LIGHT = 1;
	private final int TYPE_CURTAIN = 2;
	private final int TYPE_ELEC = 3;
	private List<JSONObject> mDeviceData;
	private Map<Integer , JSONObject> deviceData; 

	/**
	 * Per-type device lists for the current room, rebuilt each time the dialog opens;
	 * DeviceAdapter shows one of them at a time.
	 */
	private List<JSONObject> mLightListData ;
	private List<JSONObject> mCurtainListData ;
	private List<JSONObject> mElectronicListData ;

	@SuppressLint("InflateParams")
    private void checkDevice() {
    	layout_check_device = LayoutInflater
				.from(getApplicationContext())
				.inflate(R.layout.dialog_setting_room_device_check, null);
		
		mDeviceDialog = new Dialog(this, R.style.Devicedialog);
		mDeviceDialog.setContentView(layout_check_device);
		
		initView();
		initData();
		// 获取屏幕宽度
		int screenWidth = ScreenUtils.getScreenWidth(getApplicationContext());
		// 获取屏幕高度度
		int screenHeight = ScreenUtils.getScreenHeight(getApplicationContext());

		System.out.println("屏幕宽度：" + screenWidth + "屏幕高度：" + screenHeight);

		WindowManager.LayoutParams params = mDeviceDialog.getWindow()
				.getAttributes();

		// Both sides use 85% of the screen height, so a 1080-pixel height gives a 918 by 918
		// dialog.
		params.width = (int) (screenHeight * 0.85);
		params.height = (int) (screenHeight * 0.85);
		mDeviceDialog.getWindow().setAttributes(params);
		mDeviceDialog.show();
    }
    
	/**
	 * Creates fresh lists on every call, builds the adapter over the new light list, and then
	 * switches to the remembered tab or the first non-empty one.
	 */
	private void initData() {
		mLightListData = new ArrayList<JSONObject>();
    	mCurtainListData = new ArrayList<JSONObject>();
    	mElectronicListData = new ArrayList<JSONObject>();
    	mDeviceData = new ArrayList<JSONObject>();
    	initDeviceInfo();
    	
    	mDeviceData  = mLightListData;
    	mDeviceAdapter = new DeviceAdapter(SettingRoom.this,mLightListData);
    	device_lv.setAdapter(mDeviceAdapter);
    	
    	//缺省显示
    	initDeviceTypeListShow();
	}

	/**
	 * Copies MapData.DeviceData and MapData.RemoteData into key-sorted maps and keeps only the
	 * entries of the room at mCurPos.
	 */
	private void initDeviceInfo() {
		if (null != deviceData && deviceData.size() > 0) {
			deviceData.clear();
		}
		if (null != mLightListData && mLightListData.size() > 0) {
			mLightListData.clear();
		}
		if (null != mCurtainListData && mCurtainListData.size() > 0) {
			mCurtainListData.clear();
		}
		if (null != mElectronicListData && mElectronicListData.size() > 0) {
			mElectronicListData.clear();
		}

		deviceData = new TreeMap<Integer, JSONObject>(MapData.DeviceData);
		Collection<JSONObject> d_c = deviceData.values();
		Iterator<JSONObject> d_it = d_c.iterator();
		try {
			while (d_it.hasNext()) {
				JSONObject devicejson = d_it.next();
				// optInt returns -1 when device_id is missing, so such entries are skipped.
				if (devicejson.optInt("device_id", -1) != -1) {
					// getInt throws on a missing or non-numeric field, and the catch sits outside
					// the loop, so one bad entry ends the scan for all entries after it.
					int device_room_id = devicejson.getInt("device_room");
					int device_type = devicejson.getInt("device_type");
					targ_id = listRoomData.get(mCurPos).getInt("room_id");

					if (targ_id == device_room_id) {
						// Types 0x81 and 0x94 go to lights, 0x82 to curtains, and 0x83, 0x87,
						// 0x91, 0x90 and 0x89 to electric; any other type is not listed.
						if (device_type == 0x81 || device_type == 0x94) {
							mLightListData.add(devicejson);
						} else if (device_type == 0x82) {
							mCurtainListData.add(devicejson);
						} else if (device_type == 0x83 || device_type == 0x87
								|| device_type == 0x91 || device_type == 0x90
								|| device_type == 0x89) {
							mElectronicListData.add(devicejson);
						}

					}
				}
			}
		} catch (JSONException e) {
			System.out
					.println("-- Error: initDeviceInfo JSONException! -- ");
			System.out.println("-- Error:" + e.getMessage());
			e.printStackTrace();
		}
		
		mapRemoteData = new TreeMap<Integer, JSONObject>(MapData.RemoteData);
		Collection<JSONObject> rc_c = mapRemoteData.values();
		Iterator<JSONObject> rc_it = rc_c.iterator();
		
		try {
			while(rc_it.hasNext()){
				JSONObject rc_json = rc_it.next();
				// Remote controls join the electric list, so that tab mixes devices and remotes;
				// they are matched against targ_id as the device loop left it.
				if(!rc_json.isNull("rc_id")){
					int rc_room_id = rc_json.getInt("rc_room");
					int id = rc_json.getInt("rc_id");
					if(rc_room_id == targ_id && id != -1 ){
						System.out.println("-- 设备类型：遥控器--");
						mElectronicListData.add(rc_json);
						System.out.println("——————————————" + mElectronicListData );
					}
				}
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}

		
	}

	
	/**
	 * Each tab layout's click only calls setSlectBackground with its own flag set.
	 */
	private void initView() {
		
		light_Layout = (RelativeLayout)layout_check_device.findViewById(R.id.dialog_btn_device_light_layout);
		curtain_Layout = (RelativeLayout)layout_check_device.findViewById(R.id.dialog_btn_device_curtain_layout);
		elec_Layout = (RelativeLayout)layout_check_device.findViewById(R.id.dialog_btn_device_elec_layout);
		device_lv = (ListView)layout_check_device.findViewById(R.id.dialog_listview_device);
		notice_tv = (TextView)layout_check_device.findViewById(R.id.control_device_notice_text);
		
		light_Layout.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				setSlectBackground(true,false,false);
			}
		});
		curtain_Layout.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				setSlectBackground(false,true,false);
			}
		});
		elec_Layout.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				setSlectBackground(false,false,true);
			}
		});
		
		
	}
	
	/**
	 * Last chosen tab; the field outlives each dialog, so the dialog reopens on that tab.
	 */
	private int tempDeviceTypeFlag = -1;
	/**
	 * Marks the chosen tab with the left, middle or right pressed drawable and the other tabs with
	 * the plain one. It points the shared adapter at that tab's list and shows notice_tv only when
	 * the list is empty. The first true flag wins; with all flags false nothing changes.
	 */
	private void setSlectBackground(boolean light, boolean curtain, boolean elec){
		int resIdPressleft = R.drawable.btn_middle_control_devide_press_left;
		int resIdPressRight = R.drawable.btn_middle_control_devide_press_right;
		int resIdPressMiddle = R.drawable.btn_middle_control_devide_press_middle;
		int resIdOn = R.drawable.btn_middle_control_devide_press_middle_trans;
		
		if(light){
			tempDeviceTypeFlag = TYPE_LIGHT;
			light_Layout.setBackgroundResource(resIdPressleft);
			curtain_Layout.setBackgroundResource(resIdOn);
			elec_Layout.setBackgroundResource(resIdOn);
			mDeviceAdapter.refleshAdapter(mLightListData);
			if(mLightListData.size() > 0){
				notice_tv.setVisibility(View.GONE);
			}else{
				notice_tv.setVisibility(View.VISIBLE);
			}
		} else if(curtain){
			tempDeviceTypeFlag = TYPE_CURTAIN;
			light_Layout.setBackgroundResource(resIdOn);
			curtain_Layout.setBackgroundResource(resIdPressMiddle);
			elec_Layout.setBackgroundResource(resIdOn);
			mDeviceAdapter.refleshAdapter(mCurtainListData);
			if(mCurtainListData.size() > 0){
				notice_tv.setVisibility(View.GONE);
			}else{
				notice_tv.setVisibility(View.VISIBLE);
			}
		} else if(elec){
			tempDeviceTypeFlag = TYPE_ELEC;
			light_Layout.setBackgroundResource(resIdOn);
			curtain_Layout.setBackgroundResource(resIdOn);
			elec_Layout.setBackgroundResource(resIdPressRight);
			mDeviceAdapter.refleshAdapter(mElectronicListData);
			if(mElectronicListData.size() > 0){
				notice_tv.setVisibility(View.GONE);
			}else{
				notice_tv.setVisibility(View.VISIBLE);
			}
		}
		
	}
	
	/**
	 * With no remembered tab, picks the first non-empty list in light, curtain, electric order,
	 * falling back to lights; for example, no lights and two curtains opens the curtain tab.
	 */
	private void initDeviceTypeListShow(){
		
		if(tempDeviceTypeFlag == TYPE_LIGHT){
			setSlectBackground(true, false, false);
		} else if(tempDeviceTypeFlag == TYPE_CURTAIN){
			setSlectBackground(false, true, false);
		} else if(tempDeviceTypeFlag == TYPE_ELEC){
			setSlectBackground(false, false, true);
		}else{
			if (mLightListData.size() > 0) {
				setSlectBackground(true, false, false);
			} else if (mCurtainListData.size() > 0) {
				setSlectBackground(false, true, false);
			} else if (mElectronicListData.size() > 0) {
				setSlectBackground(false, false, true);
			} else {
				setSlectBackground(true, false, false);
			}
		}

	}
	
	 /**
	  * Shows whichever list refleshAdapter last set; it keeps the caller's list reference, so
	  * changes to that list appear on the next notify.
	  */
	 class DeviceAdapter extends BaseAdapter {
			private List<JSONObject> mListData;
			private Activity mActivity;
			/**
			 * Holder of the row being bound; getView sets it before initListInfoShow reads it.
			 */
			private ViewHolder mViewHolder = null;
			
			public DeviceAdapter(Activity context,List<JSONObject> listItems){
				this.mActivity = context;
				this.mListData = listItems;
			}
			public void refleshAdapter(List<JSONObject> listItems){
				this.mListData = listItems;
				notifyDataSetChanged();
			}
			@Override
			public int getCount() {
				return mListData.size();
			}

			@Override
			public Object getItem(int position) {
				return mListData.get(position);
			}

			@Override
			public long getItemId(int position) {
				return position;
			}

			@SuppressLint("InflateParams")
			@Override
			public View getView(final int position, View convertView, ViewGroup parent) {
				
				// Rows are inflated once and reused, with their ViewHolder kept in the view tag.
				if (convertView == null) {
					mViewHolder = new ViewHolder();
					convertView = LayoutInflater.from(mActivity).inflate(R.layout.dialog_device_listview_control, null);
					mViewHolder.layout = (RelativeLayout)convertView.findViewById(R.id.list_device_layout);
					mViewHolder.mDeviceIcon = (ImageView)convertView.findViewById(R.id.list_btn_device_type);
					mViewHolder.mDeviceName = (TextView)convertView.findViewById(R.id.list_text_device_name);
					convertView.setTag(mViewHolder);
				} else {
					mViewHolder = (ViewHolder)convertView.getTag();
				}
				
				JSONObject device_json = mListData.get(position);
				
				initListInfoShow(device_json);
				return convertView;
			}
			
			
			private void initListInfoShow(JSONObject json){
				initDeviceNameShow(json);
				initDeviceStateShow(json);
			}
			
			/**
			 * Uses the device name first, then the remote name, and otherwise leaves the name
			 * empty.
			 */
			private void initDeviceNameShow(JSONObject json){
				if(json != null){
					if(!json.isNull("device_name")){
						String name = json.optString("device_name");
						mViewHolder.mDeviceName.setText(name);
					}else if (!json.isNull("rc_name")) {
						String name = json.optString("rc_name");
						mViewHolder.mDeviceName.setText(name);
					} else {
						mViewHolder.mDeviceName.setText("");
					}
				}
			}
			
			/**
			 * Picks the icon from device_type and device_state. State 0 picks the off icon, while
			 * 0x65 or any other value picks the on icon. Type 0x89 always gets the electric on
			 * icon and 0x87 the lock icon, and entries without device_type but with rc_name get
			 * the remote icon.
			 */
			private void initDeviceStateShow(JSONObject json){
				if(json != null){
					if(!json.isNull("device_type")){
						int device_type = json.optInt("device_type", -1);
						int device_state = json.optInt("device_state", -1);
						if (device_type == 0x81 || device_type == 0x94) {
							if(device_state == 0x65){
								mViewHolder.mDeviceIcon.setBackgroundResource(R.drawable.device_light_on);
							}else if(device_state == 0){
								mViewHolder.mDeviceIcon.setBackgroundResource(R.drawable.device_light_off);
							}else{
								mViewHolder.mDeviceIcon.setBackgroundResource(R.drawable.device_light_on);
							}
						} else if (device_type == 0x82) {
							if(device_state == 0x65){
								mViewHolder.mDeviceIcon.setBackgroundResource(R.drawable.device_curtain_on);
							}else if(device_state == 0){
								mViewHolder.mDeviceIcon.setBackgroundResource(R.drawable.device_curtain_off);
							}else{
								mViewHolder.mDeviceIcon.setBackgroundResource(R.drawable.device_curtain_on);
							}
						} else if (device_type == 0x83 || device_type == 0x91 || device_type == 0x90) {
							if(device_state == 0x65){
								mViewHolder.mDeviceIcon.setBackgroundResource(R.drawable.device_elec_on);
							}else if(device_state == 0){
								mViewHolder.mDeviceIcon.setBackgroundResource(R.drawable.device_elec_off);
							}else{
								mViewHolder.mDeviceIcon.setBackgroundResource(R.drawable.device_elec_on);
							}						
						} else if (device_type == 0x89) {
							if(device_state == 0x65){
								mViewHolder.mDeviceIcon.setBackgroundResource(R.drawable.device_elec_on);
							}else{
								mViewHolder.mDeviceIcon.setBackgroundResource(R.drawable.device_elec_on);
							}	
						} else if (device_type == 0x87) {
							mViewHolder.mDeviceIcon.setBackgroundResource(R.drawable.device_setting_lock);
						}
					}else if(!json.isNull("rc_name")){
						mViewHolder.mDeviceIcon.setBackgroundResource(R.drawable.rc_setting_icon);
					}
					else{
						mViewHolder.mDeviceIcon.setVisibility(View.GONE);
					}
				}
			}
			
			
			class ViewHolder {
				RelativeLayout layout;
				ImageView mDeviceIcon;
				TextView mDeviceName;

				public ViewHolder(){
				};
			}
		}
	
}
