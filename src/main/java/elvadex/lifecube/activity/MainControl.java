/*
 * Runs the room-control screen: a horizontal grid of rooms, a list of that room's devices split
 * into light, curtain and electrical tabs, and a video pane for the room's first bound camera.
 * Room and device data are copied from the shared MapData tables by initRoomInfo and
 * initDeviceInfo. Selecting a room calls, in order, the room rebuild, the device rebuild and the
 * video switch. The inner DeviceAdapter turns list taps into requests through setSendRequestTask.
 * Server pushes arrive in onReceive and rerun the same rebuilds at the stored room position.
 */
package elvadex.lifecube.activity;

import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.view.animation.AccelerateDecelerateInterpolator;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.HorizontalScrollView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import elvadex.lifecube.adapter.RoomGridViewAdapter;
import elvadex.lifecube.common.BaseActivity;
import elvadex.lifecube.common.DensityUtils;
import elvadex.lifecube.common.ScreenUtils;
import elvadex.lifecube.common.SingletonCommon;
import elvadex.lifecube.data.MapData;
import elvadex.lifecube.data.Packet;
import elvadex.lifecube.data.UserData;
import elvadex.lifecube.protocol.DeviceProtocol;
import elvadex.lifecube.protocol.RoomProtocol;
import elvadex.lifecube.protocol.VideoProtocol;
import elvadex.lifecube.view.CameraRenderer;
import elvadex.lifecube.view.HttpVideoView;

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

public class MainControl extends BaseActivity implements View.OnClickListener, AdapterView.OnItemClickListener {

	private RelativeLayout mLightLyout;                // 灯光page
	private RelativeLayout mCurtainLayout;             // 窗帘page
	private RelativeLayout mElectLayout;               // 电器page
	private Button mVideoSet;                          // 视频设置
	private Button mBtnAudio;                          // 视频音频
	private HttpVideoView mHttpVideoView;              // 视频播放区间
	private ListView mDeviceListView;                  // 设备列表
	private GridView mRoomGridView;                    // 房间列表
	private TextView mRoomNameText;                    // 房间名称
	private TextView mRoomNoticeText;                  // 房间提示信息
	private TextView mDeviceNoticeText;                // 设备提示信息
	private TextView mVideoNoticeText;                 // 视频提示信息
	private RoomGridViewAdapter mRoomGridAdapter;      // 房间适配器
	private HorizontalScrollView mHorizontalScrollView;// 滚动视图
	
	private TextView mTitleName;                          // 标题名称
	private Button   mBtnControl;                         // 控制隐藏显示
	private LinearLayout mControlRightLayout;             // 右边布局
	private LinearLayout mControlLeftLayout;              // 左边布局
	
	private ImageView mDeviceLight;                        // 设备灯光图标
	private ImageView mDeviceCurtain;                     // 设备窗帘图标
	private ImageView mDeviceElectornic;                 // 设备电器图标
	
	private DeviceAdapter mDeviceAdapter;                 // 设备适配器
    private int mGridViewHeight;                          // 房间图标高度
	private final int TYPE_LIGHT = 1;                     // 灯光
	private final int TYPE_CURTAIN = 2;                   // 窗帘
	private final int TYPE_ELEC = 3;                      // 电器
	/**
	 * Holds the grid position of the selected room, not its room_id. It indexes mRoomIdList and
	 * mRoomListData, and it survives restarts so the same room is reselected.
	 */
	private int tempCurRoomID         = 0;                // 当前所选房间ID
	/**
	 * Stays -1 until a tab is first shown. After that, setSlectBackground keeps it set, so
	 * rebuilding the device list returns to the tab the user last chose.
	 */
	private int tempDeviceTypeFlag    = -1;               // 设备类型标记
	/**
	 * Filled in step with mRoomListData, so index i in both lists refers to the same room, in
	 * ascending key order of the TreeMap copy.
	 */
	private List<Integer> mRoomIdList;                    // 房间数组
	private List<Integer> mDeviceIdList;                  // 设备数组
	private List<Map<String, Object>> mRoomListData;      // 房间数据
	private List<JSONObject> mLightListData;              // 灯光数据
	private List<JSONObject> mCurtainListData;            // 窗帘数据
	private List<JSONObject> mElectronicListData;         // 电器数据
	private FloatLightDimmer mLightDimmer;                // 浮动调光控制器
	/**
	 * A sorted copy of MapData.RoomData keyed by room_id. setVideoSwitch reads a room's video
	 * array from it, and setFirstVideoOpen uses its size to tell whether any room exists.
	 */
	private Map<Integer, JSONObject> mapRoomData;         // 房间
	
	private CameraRenderer mRender;                       // 视频渲染
	/**
	 * The room_id of the room whose devices were last loaded. A device is listed only when its
	 * device_room equals this value.
	 */
	private int local_room_id         = -1;               // 房间id
	/**
	 * Guards the one-time grid sizing in the pre-draw listener. onRestart sets it back to false so
	 * the grid is measured again with fresh room data.
	 */
	private boolean hasMeasures       = false;            // 已分配长度标记
	private boolean isAudioPlay       = false; 
	/**
	 * Set to true each time a tab is shown, and set to false by a priority tap. A second sort
	 * request therefore cannot be sent until the list has been shown again.
	 */
	private boolean boolButtonClick   = false;            // 按钮点击标记
	
	/**
	 * The start and end translationX values of the two side panels, swapped on each toggle in
	 * controlAnim.
	 */
	private int mtransR1 = 0;         //动效参数
	private int mtransL1 = 0;
	/**
	 * Static, so the panel state is shared by every instance of this activity. It is reset to 0
	 * only in onDestroy; 0 means the next toggle slides the panels out, and 1 means it slides them
	 * back.
	 */
	static public int tag = 0;
	private int mtransR2 = 0;
	private int mtransL2 = 0;
	//---------------------------------------------------------------------------------//

	@Override
	public void onCreate(Bundle savedInstanceState) {
		// The data lists must exist before the adapter is built and before initRoomInfo fills
		// them, because the adapter keeps a reference to mLightListData.
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_control); 
		
		mLightLyout = (RelativeLayout)findViewById(R.id.btn_device_light_layout);
		mCurtainLayout = (RelativeLayout)findViewById(R.id.btn_device_curtain_layout);
		mElectLayout = (RelativeLayout)findViewById(R.id.btn_device_elec_layout);
		// 视频显示/设置
		mVideoSet = (Button)findViewById(R.id.control_video_btn_set);
		mBtnAudio = (Button)findViewById(R.id.control_video_btn_voice);
		mHttpVideoView = (HttpVideoView)findViewById(R.id.control_httpvideo);
		// 房间/设备列表
		mDeviceListView = (ListView)findViewById(R.id.listview_device);
		mRoomGridView = (GridView)findViewById(R.id.control_gridview_id);
		mRoomNameText = (TextView)findViewById(R.id.text_room_name);
		mRoomNoticeText = (TextView)findViewById(R.id.control_room_notice_text);
		mDeviceNoticeText = (TextView)findViewById(R.id.control_device_notice_text);
		mVideoNoticeText = (TextView)findViewById(R.id.control_video_notice_text);
		// 标题名称
		mTitleName = (TextView)findViewById(R.id.main_title_name);
		mTitleName.setText(getString(R.string.main_control));
		
		mBtnControl = (Button)findViewById(R.id.btn_control_hide);
		mControlRightLayout = (LinearLayout)findViewById(R.id.control_main_right);
		mControlLeftLayout = (LinearLayout)findViewById(R.id.control_main_left);
		
		mDeviceLight = (ImageView)findViewById(R.id.image_device_light);
		mDeviceCurtain = (ImageView)findViewById(R.id.image_device_curtain);
		mDeviceElectornic = (ImageView)findViewById(R.id.image_device_electornic);
		
		
		MainVideo.VideoFullScreenTag = 3;
		//
		mVideoSet.setOnClickListener(this);
		mLightLyout.setOnClickListener(this);
		mCurtainLayout.setOnClickListener(this);
		mElectLayout.setOnClickListener(this);
		mBtnAudio.setOnClickListener(this);
		mBtnControl.setOnClickListener(this);

		// 初始化数据
		mDeviceIdList = new ArrayList<Integer>();
		mLightListData = new ArrayList<JSONObject>();
		mCurtainListData = new ArrayList<JSONObject>();
		mElectronicListData = new ArrayList<JSONObject>();
		mRoomListData = new ArrayList<Map<String, Object>>();
		mRoomIdList = new ArrayList<Integer>();
		// 适配器
		mDeviceAdapter = new DeviceAdapter(this, mLightListData);
		mDeviceListView.setAdapter(mDeviceAdapter);
		// 房间
		initRoomInfo(0);
		if(mRoomIdList.size()>0){
			initDeviceInfo(0);
		}

		// 渲染器
		mHttpVideoView.setActivity(this);
		// The renderer must be attached before setFirstVideoOpen runs, because the video switch
		// calls setVideoClose, which stops mRender.
		mRender = CameraRenderer.getInstance(this);
		mHttpVideoView.setRenderer(mRender);

		
		// Must run after initRoomInfo, which builds mapRoomData that this call reads.
		setFirstVideoOpen();   //设置视频显示
		initLocation();        //初始化位置
		// When the video view asks for P2P control, a VideoProtocol request is built from the
		// shared UserData.videoip and UserData.Action and sent with request code 24.
		mHttpVideoView.setP2pListener(new HttpVideoView.P2PControlListener() {

			public void httpControl() {
				VideoProtocol vp = new VideoProtocol();
				vp.setDvControlJson(UserData.videoip, UserData.Action);
				setSendRequestTask(vp.getP2PJson(), 24, false);
			}
		});
	}

	
	private void initLocation(){
		// Each device-type icon is a square whose side is the screen width divided by 17.5,
		// centred in its tab. For example, a 1920-pixel width gives 1920/17.5 = 109.7, truncated
		// to 109 pixels.
		DisplayMetrics dm = new DisplayMetrics();
		getWindowManager().getDefaultDisplay().getMetrics(dm);
		int ScreenWidth_b = dm.widthPixels;
		int imagerSize=(int) (ScreenWidth_b/17.5);
		RelativeLayout.LayoutParams mlightLayout = new RelativeLayout.LayoutParams(imagerSize, imagerSize);
		mlightLayout.addRule(RelativeLayout.CENTER_IN_PARENT);
		mDeviceLight.setLayoutParams(mlightLayout);
		RelativeLayout.LayoutParams mCurtainLayout = new RelativeLayout.LayoutParams(imagerSize, imagerSize);
		mCurtainLayout.addRule(RelativeLayout.CENTER_IN_PARENT);
		mDeviceCurtain.setLayoutParams(mCurtainLayout);
		RelativeLayout.LayoutParams mElectornicLayout = new RelativeLayout.LayoutParams(imagerSize, imagerSize);
		mElectornicLayout.addRule(RelativeLayout.CENTER_IN_PARENT);
		mDeviceElectornic.setLayoutParams(mElectornicLayout);
	}
	
	
	@Override
	public void onRestart() {
		super.onRestart();
		
		// Clearing the flag makes the next pre-draw pass size the room grid again, in case rooms
		// were added or removed while this screen was stopped.
		hasMeasures = false;
		mHttpVideoView.setActivity(this);
		
        // Rebuilds rooms, devices and video for the stored grid position, then forces audio off so
        // the audio button starts in its off state.
        initRoomInfo(tempCurRoomID);
		initDeviceInfo(tempCurRoomID);
		setVideoSwitch(tempCurRoomID);
		setAudioStop();
		
		System.out.println("_______control___restart________");
	}
	
	@Override
	public void onPause() {
		super.onPause();
		
		// Closing the video also stops audio. UserData.Action is reset to -1 so the P2P callback
		// does not resend the last action when the screen returns.
		setVideoClose();
		UserData.Action = -1;
	}
	
	/**
	 * 初始化房间信息
	 */
	private void initRoomInfo(int id){
		
		// 获取房间数据
		if(mRoomListData != null && mRoomListData.size()>0){
			// Both lists are emptied before the rebuild, so calling this again never duplicates
			// rooms.
			mRoomListData.clear();
		}
		if(mRoomIdList != null && mRoomIdList.size()>0){
			mRoomIdList.clear();
		}
		// Only rooms with a room_name are shown. Each gets the same background image, and its
		// room_id is appended to mRoomIdList at the same index.
		mapRoomData = new TreeMap<Integer, JSONObject>(MapData.RoomData);
		Collection<JSONObject> r_c = mapRoomData.values();
		Iterator<JSONObject> r_it = r_c.iterator();
		while(r_it.hasNext()){
			JSONObject roomjson = r_it.next();
			if(!roomjson.isNull("room_name")){
				Map<String, Object> r_map = new HashMap<String, Object>();
				r_map.put("img", R.drawable.room_background);
				r_map.put("room_name", roomjson.optString("room_name", "null"));
				mRoomListData.add(r_map);
				mRoomIdList.add(roomjson.optInt("room_id"));
			}
		}
		
		// With no named rooms the grid is left as it was and the empty-room notice is shown
		// instead.
		if(mRoomIdList.size()>0){
			initRoomGridView(id);
			mRoomNoticeText.setVisibility(View.GONE);
		}else{
			mRoomNoticeText.setVisibility(View.VISIBLE);
		}
	}
	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Resets the shared panel state so a new instance starts with the panels in place.
		tag = 0;
	}
	/**
	 * 房间显示
	 */
	private void initRoomGridView(int roomid) {

		// The room name label is set only when the position is in range; otherwise it keeps its
		// previous text.
		if(mRoomListData.size()>0 && roomid < mRoomListData.size()){
			mRoomNameText.setText(mRoomListData.get(roomid).get("room_name").toString());
		}
		
		// The grid size depends on the height of the scroll view, which is only known after
		// layout. Sizing is therefore done in a pre-draw callback on the window's decor view.
		ViewTreeObserver mViewTreeObserver = this.getWindow().getDecorView().getViewTreeObserver();
		mViewTreeObserver.addOnPreDrawListener(new ViewTreeObserver.OnPreDrawListener() {
			@Override
			public boolean onPreDraw() {
				if(!hasMeasures){
					mHorizontalScrollView = (HorizontalScrollView)findViewById(R.id.control_horizontalscrollview_id);
					mGridViewHeight = mHorizontalScrollView.getHeight();
					// The grid is made wide enough for one fixed-width column per room. For
					// example, 4 rooms and a 120-pixel height give a width of 4*120*3/2 = 720 and
					// a column width of 120*5/4 = 150, with 3 pixels between columns.
					RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(mRoomListData.size()*mGridViewHeight*3/2, RelativeLayout.LayoutParams.MATCH_PARENT);
					mRoomGridView.setLayoutParams(params);
					mRoomGridView.setColumnWidth(mGridViewHeight*5/4);
					mRoomGridView.setNumColumns(mRoomListData.size());
					mRoomGridView.setStretchMode(GridView.NO_STRETCH);
					mRoomGridView.setGravity(Gravity.CENTER);
					mRoomGridView.setHorizontalSpacing(3);
					// 调用适配器
					mRoomGridAdapter = new RoomGridViewAdapter(MainControl.this, mGridViewHeight, mRoomListData);
					mRoomGridView.setAdapter(mRoomGridAdapter);
					// Highlights the stored position, so after a restart the same room tile
					// appears selected.
					mRoomGridAdapter.setSlectedPos(tempCurRoomID);
					hasMeasures = true;
				}
				
				// The flag is set to true before this return, so the listener always lets the draw
				// go ahead. Later passes skip the sizing.
				return hasMeasures;
			}
		});

		mRoomGridView.setOnItemClickListener(this); 

	}
	
	/**
	 * 视频开关
	 */
	private void setFirstVideoOpen() {
		
		// Chooses the notice before any camera is opened. The text is empty when no rooms exist,
		// the "no video" text when MapData holds no cameras, and otherwise the "unbound" text. In
		// the last case setVideoSwitch may then replace the notice with the live view.
		if(mapRoomData.size()>0){
			if(MapData.VideoData.size()<=0){
				mHttpVideoView.setVisibility(View.GONE);
				mVideoNoticeText.setVisibility(View.VISIBLE);
				mVideoNoticeText.setText(getString(R.string.setting_control_video_null_notice));
			}else{
				mHttpVideoView.setVisibility(View.GONE);
				mVideoNoticeText.setVisibility(View.VISIBLE);
				mVideoNoticeText.setText(getString(R.string.setting_control_video_unbind_notice));
				setVideoSwitch(tempCurRoomID);
			}
		}else{
			mHttpVideoView.setVisibility(View.GONE);
			mVideoNoticeText.setVisibility(View.VISIBLE);
			mVideoNoticeText.setText("");
		}
				
	}
	
	/**
	 * 初始化设备信息
	 */
	private void initDeviceInfo(int roomid){
		
		// 清理数据
		if(mDeviceIdList != null && mDeviceIdList.size()>0){
			// All four lists are emptied first, so a room with no devices, or a position out of
			// range, leaves every tab empty.
			mDeviceIdList.clear();
		}
		if(mLightListData != null && mLightListData.size()>0){
			mLightListData.clear();
		}
		if(mCurtainListData != null && mCurtainListData.size()>0){
			mCurtainListData.clear();
		}
		if(mElectronicListData != null && mElectronicListData.size()>0){
			mElectronicListData.clear();
		}
		
		// Devices are fetched by the room_id at this grid position. A position outside mRoomIdList
		// skips loading and shows empty tabs.
		if(mRoomIdList != null && mRoomIdList.size()>0 && roomid < mRoomIdList.size()){
			List<JSONObject> Devicelistjson = MapData.getRoomDeviceById(mRoomIdList.get(roomid));
			try{
				Iterator<JSONObject> d_it = Devicelistjson.iterator();
					
				if(mRoomIdList.size()>0 && roomid < mRoomIdList.size()){
					local_room_id = mRoomIdList.get(roomid);
				}
	
				while (d_it.hasNext()) {
					JSONObject devicejson = d_it.next();
					// Entries whose device_id is missing or -1 are skipped. mDeviceIdList collects
					// the id of every remaining device, including devices whose device_room
					// differs from the selected room.
					if(devicejson.optInt("device_id", -1) != -1){
						// getInt throws when device_room or device_type is missing. The catch
						// below then ends the loop, and the tabs show only the devices sorted
						// before the failing entry.
						int device_room_id = devicejson.getInt("device_room");
						int device_type = devicejson.getInt("device_type");
						mDeviceIdList.add(devicejson.getInt("device_id"));
						if(local_room_id == device_room_id){
							// Device types are sorted into tabs: 0x81 and 0x94 go to lights, 0x82
							// to curtains, and 0x83, 0x86, 0x87, 0x90 and 0x91 to electrical. Any
							// other type is counted in mDeviceIdList but shown in no tab.
							switch(device_type){
								// 灯光
								case 0x81:
								case 0x94:
									mLightListData.add(devicejson);
									break;
								// 窗帘
								case 0x82:
									mCurtainListData.add(devicejson);
									break;
								// 电器
								case 0x83:
								case 0x86:
								case 0x87:
								case 0x90:
								case 0x91:
									mElectronicListData.add(devicejson);
									break;
							}
						}
					}
				}		
			}catch (JSONException e) {
				System.out.println("-- Error: initDeviceInfo JSONException! -- ");
				System.out.println("-- Error:" + e.getMessage());
				e.printStackTrace();
			}
		}
		
		// 设备显示
		initDeviceTypeListShow();		
	}
	
	/**
	 * 设备类型切换
	 */
	private void initDeviceTypeListShow(){
		
		// An earlier tab choice always wins, even when that tab is now empty.
		if(tempDeviceTypeFlag == TYPE_LIGHT){			
			setSlectBackground(true, false, false);
		}else if(tempDeviceTypeFlag == TYPE_CURTAIN){
			setSlectBackground(false, true, false);
		}else if(tempDeviceTypeFlag == TYPE_ELEC){
			setSlectBackground(false, false, true);
		}else if(mLightListData.size()>0){
			setSlectBackground(true, false, false);
		}else if(mCurtainListData.size()>0){
			setSlectBackground(false, true, false);
		}else if(mElectronicListData.size()>0){
			setSlectBackground(false, false, true);
		}else{
			setSlectBackground(true, false, false);
		}
	}
			
	/**
	 * 设置灯光背景
	 */
	private void setSlectBackground(boolean light, boolean curtain, boolean elec){
		
		int resIdPressleft       = R.drawable.btn_middle_control_devide_press_left;
		int resIdPressRight       = R.drawable.btn_middle_control_devide_press_right;
		int resIdPressMiddle       = R.drawable.btn_middle_control_devide_press_middle;
		int resIdOn   = R.drawable.btn_middle_control_devide_press_middle_trans;
		
		// Each branch does the same four steps for its tab. It records the type, highlights that
		// tab's background, points the adapter at that tab's list and shows the empty notice when
		// the list has no items. Exactly one flag should be true; with none true only the click
		// gate below changes.
		if(light){
			tempDeviceTypeFlag = TYPE_LIGHT;
			//设置背景
           mLightLyout.setBackgroundResource(resIdPressleft);
           mCurtainLayout.setBackgroundResource(resIdOn);
           mElectLayout.setBackgroundResource(resIdOn);
           mDeviceAdapter.refleshAdapter(mLightListData);
			if(mLightListData.size()>0){
				mDeviceNoticeText.setVisibility(View.GONE);
			}else{
				mDeviceNoticeText.setVisibility(View.VISIBLE);
			}
			
		}else if(curtain){
			tempDeviceTypeFlag = TYPE_CURTAIN;
			//设置背景
			mLightLyout.setBackgroundResource(resIdOn);
           mCurtainLayout.setBackgroundResource(resIdPressMiddle);
           mElectLayout.setBackgroundResource(resIdOn);
           mDeviceAdapter.refleshAdapter(mCurtainListData);
			if(mCurtainListData.size()>0){
				mDeviceNoticeText.setVisibility(View.GONE);
			}else{
				mDeviceNoticeText.setVisibility(View.VISIBLE);
			}
		}else if(elec){
			tempDeviceTypeFlag = TYPE_ELEC;
			//设置背景
			mLightLyout.setBackgroundResource(resIdOn);
           mCurtainLayout.setBackgroundResource(resIdOn);
           mElectLayout.setBackgroundResource(resIdPressRight);
           mDeviceAdapter.refleshAdapter(mElectronicListData);
			if(mElectronicListData.size()>0){
				mDeviceNoticeText.setVisibility(View.GONE);
			}else{
				mDeviceNoticeText.setVisibility(View.VISIBLE);
			}
		}
		
		// Re-arms the priority button in the device rows; see boolButtonClick.
		boolButtonClick = true;
	}
	
	/**
	 * 设置视频音频
	 */
	private void setAudioPlay(){
		// Sends an empty JSON body with request code 0x08 and shows the "voice on" background.
		// setAudioStop does the same with 0x09 and the "voice off" background.
		isAudioPlay = true;
		
		JSONObject json = new JSONObject();		
		setSendRequestTask(json, 0x08, false);
		
		int resId = R.drawable.btn_middle_voice_on;
		mBtnAudio.setBackgroundResource(resId);	
	}
	
	/**
	 * 停止视频音频
	 */
	private void setAudioStop(){
		isAudioPlay = false;
		
		JSONObject json = new JSONObject();		
		setSendRequestTask(json, 0x09, false);
		
		int resId = R.drawable.btn_middle_voice_off;
		mBtnAudio.setBackgroundResource(resId);	
	}
	
	/**
	 * 音频播放按钮点击
	 */
	private void onAudioPlayClick(){
		// Toggles between the two audio states using isAudioPlay.
		if(!isAudioPlay){
			setAudioPlay();
		}else{
			setAudioStop();
		}
	}
	
	/**
	 * 视频开启
	 */
	private void setVideoOpen(JSONObject json){
		// The camera record from MapData.VideoData is sent with request code 0x06. Its
		// driver_revers value, or 0 when it is absent, is passed to the renderer.
		mHttpVideoView.setVisibility(View.VISIBLE);
		mVideoNoticeText.setVisibility(View.GONE);
		setSendRequestTask(json, 0x06, false);
		mRender.setRenderStart(json.optInt("driver_revers", 0));
	}
	
	/**
	 * 视频关闭
	 */
	private void setVideoClose(){
		// Audio is stopped before the renderer and the close request (code 0x07). This keeps the
		// audio button and isAudioPlay consistent whenever the video closes.
		setAudioStop();
		mRender.setRenderStop();
		JSONObject json = new JSONObject();		
		setSendRequestTask(json, 0x07, false);
	}
	
	/**
	 * 切换房间重新获取当前房间视频，绑定视频连接显示视频，否则显示未绑定
	 * @param id: 房间序号
	 */
	private void setVideoSwitch(int id){
		// Any running video is closed first, so switching rooms never leaves the previous room's
		// camera open.
		setVideoClose();

		if(id < mRoomIdList.size()){
			int roomid = mRoomIdList.get(id);
			JSONObject json = mapRoomData.get(roomid);
			// Only the first entry of the room's room_videoarray is used. Its driver_id becomes
			// the key into MapData.VideoData, and a missing entry or missing driver_id gives -1,
			// which falls through to the unbound notice.
			if(!json.isNull("room_videoarray")){
				JSONObject videojson = new JSONObject();
				JSONArray jsonarray = json.optJSONArray("room_videoarray");
				JSONObject firstvideo = jsonarray.optJSONObject(0);
				int bind = firstvideo != null ? firstvideo.optInt("driver_id", -1) : -1;// 开启第一个视频
				if(MapData.VideoData.containsKey(bind)){
					videojson = MapData.VideoData.get(bind);
					setVideoOpen(videojson);
				}else{
				    mHttpVideoView.setVisibility(View.GONE);
				    mVideoNoticeText.setVisibility(View.VISIBLE);
				    mVideoNoticeText.setText(getString(R.string.setting_control_video_unbind_notice));
				}
			}else{
				mHttpVideoView.setVisibility(View.GONE);
				mVideoNoticeText.setVisibility(View.VISIBLE);
				mVideoNoticeText.setText(getString(R.string.setting_control_video_unbind_notice));
			}
		}else{
			// A position outside the room list hides the video and clears the notice text.
			mHttpVideoView.setVisibility(View.GONE);
			mVideoNoticeText.setVisibility(View.VISIBLE);
			mVideoNoticeText.setText("");
		}
				
	}
	
	// Click Button
	public void onClick(View v) {

	    switch(v.getId()){
			case R.id.control_video_btn_set:{
				// Opens the video settings screen with FLAG_ACTIVITY_CLEAR_TOP, so an existing
				// instance of it in the task is brought forward instead of stacking a new one.
				Intent intent = new Intent();
				intent.setClass(MainControl.this, VideoSetting.class);
				intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
				startActivity(intent);
				break;
			}
		    
		    case R.id.control_video_btn_voice:{
		    	onAudioPlayClick();
		    	break;
		    }
		    case R.id.btn_control_hide:
		    	controlAnim();
		    	break;
		    	
		    case R.id.btn_device_light_layout:
            	setSlectBackground(true, false, false);
            	break;
		    case R.id.btn_device_curtain_layout:
		    	setSlectBackground(false, true, false);			
            	break;
		    case R.id.btn_device_elec_layout:
		    	setSlectBackground(false, false, true);
            	break;
	    }
	    
	}
	/**
	 * 右边隐藏
	 */
	private void controlAnim(){
		
		// Sizes are read at click time, so they reflect the current layout.
		int screenWidth =  ScreenUtils.getScreenWidth(getApplicationContext());
		int rightWidth = mControlRightLayout.getWidth();
		int leftWidth = mControlLeftLayout.getWidth();
		LinearLayout.LayoutParams lp=(LinearLayout.LayoutParams)mControlRightLayout.getLayoutParams();
		int rightMargin = lp.rightMargin;
		
		int btnWidth = mBtnControl.getWidth();
		
		// The right panel slides right by its width, less the toggle button width, plus its right
		// margin passed through DensityUtils.dp2px, so the button stays on screen. For example, a
		// 600-pixel panel, a 60-pixel button and a zero margin give 540.
		int transR = rightWidth-btnWidth+DensityUtils.dp2px(getApplicationContext(), rightMargin);
		// The left panel moves by half the space left beside it, which centres it on screen. For
		// example, a 1920 width and a 1200-pixel panel give (1920-1200)/2 = 360.
		int transL = (screenWidth-leftWidth)/2;
		
		int rightResId = R.drawable.btn_right;
		int leftResId = R.drawable.btn_left;
		
		// tag 0 animates from the resting position out to the computed offsets and shows the
		// left-arrow background. tag 1 animates back to 0 and shows the right-arrow background.
		if(tag == 0){
			mtransR1 = 0;
			mtransR2 = transR;
			mtransL1 = 0;
			mtransL2 = transL;
			mBtnControl.setBackgroundResource(leftResId);
			tag = 1;
		}else if(tag == 1){
			mtransR1 = transR;
			mtransR2 = 0;
			mtransL1 = transL;
			mtransL2 = 0;
			mBtnControl.setBackgroundResource(rightResId);
			tag = 0;
		}
		
		float mFloatTransR1 = (float) mtransR1;
		float mFloatTransR2 = (float) mtransR2;
		float mFloatTransL1 = (float) mtransL1;
		float mFloatTransL2 = (float) mtransL2;
		
	    // Both panels move together over 300 ms with ease-in and ease-out. Only translationX
	    // changes, so the layout sizes themselves stay the same.
	    ObjectAnimator anim1 = ObjectAnimator.ofFloat(mControlRightLayout, "translationX", new float[]{mFloatTransR1,mFloatTransR2});
	    ObjectAnimator anim2 = ObjectAnimator.ofFloat(mControlLeftLayout, "translationX", new float[]{mFloatTransL1,mFloatTransL2});
	    AnimatorSet animSet = new AnimatorSet();
	    animSet.setDuration(300);
	    animSet.setInterpolator(new AccelerateDecelerateInterpolator());
	    animSet.playTogether(anim1,anim2);
	    animSet.start();

		
	}
	/**
	 * 发送设备排序
	 * @param json: 设备数据
	 */
	private void sendDeviceSort(JSONObject json){
		// Only a user whose UserData.USER_TYPE is 1 may reorder devices; anyone else gets the
		// limited-authority toast.
		if(UserData.USER_TYPE == 1){
    		DeviceProtocol dp = new DeviceProtocol();
    		if(!json.isNull("device_id")){
    			int device_id = json.optInt("device_id", -1);
    			// The device_id is used when present, otherwise rc_id, each with the fixed value
    			// 0xEFFF. A record with neither sends no sort request.
    			dp.setSortJson(device_id, 0xEFFF);
    			setSendRequestTask(dp.getDeviceJson(), 1, false);		
    		}else if(!json.isNull("rc_id")){
    			int rc_id = json.optInt("rc_id", -1);
				dp.setSortJson(rc_id, 0xEFFF);
				setSendRequestTask(dp.getDeviceJson(), 1, false);
    		}
    		
    		// A room request is always sent after the sort request, for any entry with permission.
    		RoomProtocol rp = new RoomProtocol();
    		rp.setReqJson();
    		setSendRequestTask(rp.getRoomJson(), 1, false);
		}else{
			String str_notice = getString(R.string.limited_authority);
			SingletonCommon.getInstance(this).showToast(str_notice, false);
		}

	}
	/**
	 * 发送开关
	 * @param json: 设备数据
	 */
	private void sendOpenClose(JSONObject json){
		if(json != null){
			DeviceProtocol dp = new DeviceProtocol();	
			int device_id = json.optInt("device_id", -1);
			if(!json.isNull("device_state")){
				int curState = json.optInt("device_state", 0);
				// Works as a toggle. A current device_state of 0 sends 0x65, and any other state,
				// or a missing one, sends 0x00; these are the two states the adapter shows as on
				// and off. A missing device_id is sent as -1.
				if(curState == 0){
					dp.setControlJson(0x65, device_id);
				}else{
					dp.setControlJson(0x00, device_id);
				}

			}else{
				dp.setControlJson(0x00, device_id);
			}
			
			setSendRequestTask(dp.getDeviceJson(), 1, false);
		}
	}
	/**
	 * 调光
	 * @param json: 设备数据
	 */
	private void sendLightDimmer(JSONObject json){
		if(json != null){
			// A single dimmer is created on first use and reused. A tap closes the floating view
			// when it is showing and otherwise opens it for this device.
			if(mLightDimmer == null){
				mLightDimmer = new FloatLightDimmer(this);
			}
			
			if(mLightDimmer.isFloatViewShow()){
				mLightDimmer.removeFloatView();
			}else{
				mLightDimmer.createFloatView(json);
			}
		}
	}
	/**
	 * 发送窗帘停止
	 * @param json: 设备数据
	 */
	private void sendCurtainPause(JSONObject json){
		if(json != null){
			DeviceProtocol dp = new DeviceProtocol();	
			int device_id = json.optInt("device_id", -1);
			// Sends control value 0x68 for the curtain's device_id, or -1 when the id is missing.
			dp.setControlJson(0x68, device_id);
			setSendRequestTask(dp.getDeviceJson(), 1, false);
		}
	}
	
	/**
	 * 视频连接失败回调
	 * @param notice: 提示
	 */
	private void onVideoConnectFailBack(String notice) {
		// Closes the video first so audio and rendering stop, then replaces the view with the
		// given message.
		setVideoClose();
		mHttpVideoView.setVisibility(View.GONE);
		mVideoNoticeText.setVisibility(View.VISIBLE);
		mVideoNoticeText.setText(notice);
	}
	
	
	/****************************************************************************************************/
	/***************************************** SERVER CALLBACK ******************************************/
	/****************************************************************************************************/
	public void onReceive(Packet packet){
		int flag = packet.getState();
		// One flag reloads both rooms and devices, three other flags reload only the device list,
		// and two more show the packet's "error" string as a toast. All other flags are ignored.
		if(flag == 0x20000017){
			System.out.println("_________MSG_ROOM_REFLESH");
		    initRoomInfo(tempCurRoomID);
			initDeviceInfo(tempCurRoomID);
		}else 
			if(flag == 0x20000021 
			|| flag == 0x20000022
			|| flag == 0x20000068){
			
			initDeviceInfo(tempCurRoomID);
			System.out.println("_________MSG_DEVICE_REFLESH");
		}else 
			if(flag == 0x20000023
			|| flag == 0x20000026){
			
			// When the packet has no "error" key, the toast shows the literal text "null".
			String error = packet.getRecvJson().optString("error", "null");
			SingletonCommon.getInstance(this).showToast(error, false);
		}
		
	}
	
	/****************************************************************************************************/
	/************************************* NET CHECK CALLBACK *******************************************/
	/****************************************************************************************************/
	public void onErrorTask(int ErrorType, int MsgType){
		// Only error type 0x10000003 is handled. Message 0x20000030 and message 0x20000130 each
		// show their own failure text in place of the video.
		if(ErrorType == 0x10000003){
			switch(MsgType){
				case 0x20000030:{
					onVideoConnectFailBack(getString(R.string.video_get_info_error));
					break;
				}
				case 0x20000130:{
					onVideoConnectFailBack(getString(R.string.video_connect_error));
					break;
				}
			}
		}
	}
	
	/****************************************************************************************************/
	/******************************************** USER TOUCH ********************************************/
	/****************************************************************************************************/
	public boolean onTouchEvent(MotionEvent event) {
	      // Masking keeps only the action code, so pointer index bits do not stop a match. Any
	      // down, up, move or pointer-up that reaches the activity dismisses the floating dimmer.
	      switch (event.getAction() & MotionEvent.ACTION_MASK) {
	      case MotionEvent.ACTION_DOWN:
	      case MotionEvent.ACTION_UP:
	      case MotionEvent.ACTION_MOVE:
	      case MotionEvent.ACTION_POINTER_UP:
	          if(mLightDimmer != null && mLightDimmer.isFloatViewShow()){
	        	  mLightDimmer.removeFloatView();
	          }
	    	  break;
	      }
	      
	      return super.onTouchEvent(event);
	 }
	
	
	/**
	 * Renders one row per device in the list it currently holds. refleshAdapter swaps that list
	 * without copying it, so the activity's later clear and refill is what the rows show after the
	 * next notify.
	 */
	class DeviceAdapter extends BaseAdapter {

		private Activity mActivity;
		private List<JSONObject> mListData;
	    /**
	     * Shared by all rows. getView assigns it before calling initListInfoShow, and the name and
	     * state helpers write through it, so they may only run right after that assignment.
	     */
	    private ViewHolder mViewHolder = null;
	  
	    class ViewHolder {
	    	RelativeLayout layout;	 	
	        Button mSetPiror;                   // 设置优先级
	        ImageView mDeviceIcon;              // 设备图标
	        TextView mDeviceName;               // 设备名称
	        Button mDeviceControl;              // 控制按钮
	    }
	
		public DeviceAdapter(Activity context, List<JSONObject> listItems) {
			mActivity = context;
			mListData = listItems;
		}
		
		/**
		 * Replaces the data list and asks the ListView to rebind every visible row.
		 */
		public void refleshAdapter(List<JSONObject> listItems) {
			mListData = listItems;
			this.notifyDataSetChanged();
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
		public View getView(int position, View convertView, ViewGroup parent) {
			
			// Rows are inflated once and then recycled. The holder is stored as the view's tag so
			// a recycled row can find its child views without searching again.
			if (convertView == null) {
				mViewHolder = new ViewHolder();			
				convertView = LayoutInflater.from(mActivity).inflate(R.layout.listview_control, null);
				mViewHolder.layout = (RelativeLayout)convertView.findViewById(R.id.list_device_layout);
 
			    mViewHolder.mSetPiror = (Button)convertView.findViewById(R.id.list_btn_set_prior);
			    mViewHolder.mDeviceIcon = (ImageView)convertView.findViewById(R.id.list_btn_device_type);
			    mViewHolder.mDeviceName = (TextView)convertView.findViewById(R.id.list_text_device_name);
			    mViewHolder.mDeviceControl = (Button)convertView.findViewById(R.id.list_btn_device_control);
				convertView.setTag(mViewHolder);
				
			} else {
				mViewHolder = (ViewHolder) convertView.getTag();
			}
			// Every listener below is set again on each bind and captures this row's JSON, so a
			// recycled row always acts on the device now shown in it.
			final JSONObject device_json = mListData.get(position);
			
			initListInfoShow(device_json);   
			
			// 优先级
			mViewHolder.mSetPiror.setOnClickListener(new View.OnClickListener() {			
				@Override
				public void onClick(View v) {
					
					// The click gate lets through only one sort request per tab display. It also
					// marks UserData.bSortRefresh before sending.
					if(boolButtonClick){
						boolButtonClick = false;
						UserData.bSortRefresh = true;
						sendDeviceSort(device_json);
					}
				}
			});
			
			// 控制
			mViewHolder.layout.setOnClickListener(new View.OnClickListener() {			
				@Override
				public void onClick(View v) {
					
					// Type 0x87 asks for a password before it runs. Every other type with a
					// device_type toggles on or off through sendOpenClose, and rows without a type
					// ignore taps.
					if(!device_json.isNull("device_type")){
						if(device_json.optInt("device_type") ==0x87){
							String key = device_json.optString("device_controlpass", "default");
							// An absent or empty device_controlpass, or one equal to the literal
							// "null\n", falls back to "default".
							if(key.equals("null\n") || key.equals("") || device_json.isNull("device_controlpass")){
								key = "default";
							}
							// The dialog shows the UserData.ServerUsername value and checks the
							// typed, trimmed password. With a "default" key it must equal
							// UserData.ServerPassword; otherwise it must equal the key.
							showUnlockDialog(device_json,key);
						}else{
							
							sendOpenClose(device_json);
						
						}						
					}
						
				}
				
				@SuppressLint("InflateParams")
				private void showUnlockDialog(final JSONObject json, final String key){
					LinearLayout layout = (LinearLayout)getLayoutInflater().inflate(R.layout.dialog_input_password, null);
					final TextView TextUsername = (TextView)layout.findViewById(R.id.device_control_input_username);
					final EditText TextPassword = (EditText)layout.findViewById(R.id.device_control_input_password);
					
					TextUsername.setText(UserData.ServerUsername);
					// 输入密码对话框
					AlertDialog.Builder builder = new AlertDialog.Builder(MainControl.this);				
					builder
					.setTitle(R.string.main_input_pwd_notice)
					.setView(layout)
					.setPositiveButton(R.string.pub_ok, 
							new DialogInterface.OnClickListener() {				
						@Override
						public void onClick(DialogInterface dialog, int which) {
							String str_passwrod = TextPassword.getText().toString().trim();
							// An empty entry only shows a toast, and a wrong entry shows a
							// different toast. Either way the dialog closes, because this is its
							// positive button.
							if(str_passwrod.isEmpty()){
								SingletonCommon.getInstance(MainControl.this).showToast(getString(R.string.password_is_null), false);
							}else if(key.equals("default") && str_passwrod.equals(UserData.ServerPassword)){
								setLockOpen(json);
							}else if(str_passwrod.equals(key)){
								//解锁
								setLockOpen(json);
							}else {
								SingletonCommon.getInstance(MainControl.this).showToast(getString(R.string.password_is_error), false);
							}
						}
					})
					.setNegativeButton(R.string.pub_cancel, 
							new DialogInterface.OnClickListener() {
						@Override
						public void onClick(final DialogInterface dialog, final int which) {
						}
					});
					
					AlertDialog alertDialog = builder.create();
					alertDialog.show();				
				
				}
			});
			
			// 多设置
			mViewHolder.mDeviceControl.setOnClickListener(new View.OnClickListener() {
				
				@Override
				public void onClick(View v) {
					
					// The side button acts by type. 0x81 shows a message, 0x94 toggles the dimmer,
					// 0x82 pauses the curtain and 0x86 opens the remote screen. Rows without a
					// device_id do nothing.
					if(!device_json.isNull("device_id")){
						int device_type = device_json.optInt("device_type", -1);
						if(device_type == 0x81){
		    				String str_notice = getString(R.string.main_wish);
		    				SingletonCommon.getInstance(MainControl.this).showToast(str_notice, false);
		    			}else if(device_type == 0x94){
		    				// 调光
		    				sendLightDimmer(device_json);
		    			}else if(device_type == 0x82){
		    				// 停止
		    				sendCurtainPause(device_json);
		    			}else if(device_type == 0x86){
		    				// The remote screen is opened only for a positive id, which is passed
		    				// as the "RC_ID" extra.
		    				int rc_id = device_json.optInt("device_id", -1);
		    				if(rc_id > 0){
		    					Intent intent = new Intent();
		    					intent.putExtra("RC_ID", rc_id);
		    					intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
		    					intent.setClass(MainControl.this, MainControlRemote.class);
		    					startActivity(intent);		
		    				}				
		    			}
					}
				}
			});			
			
			return convertView;
		}
		

		/********************************************** 初始化信息显示 **********************************************/
		
		/**
		 * 设备信息显示
		 * @param json: 设备数据
		 */
		private void initListInfoShow(JSONObject json){
			
			// The name and the state are both written through mViewHolder, which getView has just
			// set for this row.
			initDeviceNameShow(json);
			initDeviceStateShow(json);
			
		}
		
		/**
		 * 设置设备名称显示
		 * @param json: 设备数据
		 */
		private void initDeviceNameShow(JSONObject json){

			if(json != null){
				// Device Name
				if(!json.isNull("device_name")){
					String name = json.optString("device_name");
					mViewHolder.mDeviceName.setText(name);
				}else if(!json.isNull("rc_name")){
					String name = json.optString("rc_name");
					mViewHolder.mDeviceName.setText(name);
				}else{
					mViewHolder.mDeviceName.setText("");
				}
			}
		}

		/**
		 * 设置设备状态显示
		 * @param json: 设备数据
		 */
		private void initDeviceStateShow(JSONObject json){

			if(json != null){
				
				if(!json.isNull("device_type")){
					int device_type = json.optInt("device_type", -1);
					// A missing device_state reads as -1. Like any value other than 0x65 or 0, it
					// shows the "on" icon for lights, curtains and electrical devices.
					int device_state = json.optInt("device_state", -1);
					// Btn Icon
					if(device_type == 0x81 || device_type == 0x94){
						
						if(device_type == 0x81){
							// Plain lights (0x81) hide the side button, while dimmable lights
							// (0x94) show it with the same light-control image.
							mViewHolder.mDeviceControl.setVisibility(View.GONE);
						}else{
						    mViewHolder.mDeviceControl.setVisibility(View.VISIBLE);
						}
						mViewHolder.mDeviceControl.setBackgroundResource(R.drawable.btn_control_light_control_selecter);
						if(device_state == 0x65){
							mViewHolder.mDeviceIcon.setBackgroundResource(R.drawable.device_light_on);
						}else if(device_state == 0x0){
							mViewHolder.mDeviceIcon.setBackgroundResource(R.drawable.device_light_off);
						}else{
							 // 其他查询不到状态
							mViewHolder.mDeviceIcon.setBackgroundResource(R.drawable.device_light_on);
						}	
					}else if(device_type == 0x82){
						mViewHolder.mDeviceControl.setVisibility(View.VISIBLE);
						mViewHolder.mDeviceControl.setBackgroundResource(R.drawable.btn_control_curtain_pause_selecter);
						if(device_state == 0x65){
							mViewHolder.mDeviceIcon.setBackgroundResource(R.drawable.device_curtain_on);
						}else if(device_state == 0x0){
							mViewHolder.mDeviceIcon.setBackgroundResource(R.drawable.device_curtain_off);
						}else{
							// 其他查询不到状态
							mViewHolder.mDeviceIcon.setBackgroundResource(R.drawable.device_curtain_on);
						}							
					}else if(device_type == 0x83 || device_type == 0x91|| device_type == 0x90){
						mViewHolder.mDeviceControl.setVisibility(View.GONE);
						if(device_state == 0x65){
							mViewHolder.mDeviceIcon.setBackgroundResource(R.drawable.device_elec_on);
						}else if(device_state == 0x0){
							mViewHolder.mDeviceIcon.setBackgroundResource(R.drawable.device_elec_off);
						}else{
							// 其他查询
							mViewHolder.mDeviceIcon.setBackgroundResource(R.drawable.device_elec_on);
						}				
					}else if(device_type == 0x89){
						// Type 0x89 shows the electrical "on" icon whatever its state.
						mViewHolder.mDeviceControl.setVisibility(View.GONE);
						if(device_state == 0x65){
							mViewHolder.mDeviceIcon.setBackgroundResource(R.drawable.device_elec_on);
						}else{
							mViewHolder.mDeviceIcon.setBackgroundResource(R.drawable.device_elec_on);
						}	
					}else if(device_type == 0x87){
						mViewHolder.mDeviceControl.setVisibility(View.GONE);
						mViewHolder.mDeviceIcon.setBackgroundResource(R.drawable.device_setting_lock);
					}else if(device_type == 0x86){
						mViewHolder.mDeviceControl.setVisibility(View.VISIBLE);
						mViewHolder.mDeviceControl.setBackgroundResource(R.drawable.btn_control_remote_selecter);
						mViewHolder.mDeviceIcon.setBackgroundResource(R.drawable.rc_setting_icon);
					}
					
				}else{
					// A row without a device_type hides both its icon and its side button.
					mViewHolder.mDeviceControl.setVisibility(View.GONE);
					mViewHolder.mDeviceIcon.setVisibility(View.GONE);
				}
							
			}
		}
		
	}
	

	public void onItemClick(AdapterView<?> arg0, View view, int arg2, long arg3) {
		// arg2 is the tapped grid position. It becomes the stored room position and is used as an
		// index into mRoomIdList.
		tempCurRoomID = arg2;
		
		// 刷新房间
		initRoomInfo(tempCurRoomID);
		mRoomGridAdapter.setSlectedPos(tempCurRoomID);
		
		// 刷新设备
		initDeviceInfo(tempCurRoomID);
		//刷新视频
		setVideoSwitch(tempCurRoomID);
		
	}
}
