/*
 * Builds the settings screen for one scene: the devices to switch, defense zones, a camera,
 * remote-control buttons, background music, and the scene's logo and name. On create it copies the
 * device, defense and camera maps from MapData into per-category lists and adds one default
 * setting entry per device or zone. When MainScene.isAddOrSet is false, it then overlays the
 * stored scene from MainScene.mSettingSceneData. The category buttons swap the adapter shown on a
 * shared list view, or show the remote grid instead. On back it gathers the choices from static
 * fields of the adapter classes, sends them through SceneProtocol and finishes, and onDestroy
 * clears those statics.
 */
package elvadex.lifecube.activity;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.GridView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.SimpleAdapter;
import android.widget.TextView;
import android.widget.Toast;

import elvadex.lifecube.adapter.SceneMusicAdapter;
import elvadex.lifecube.adapter.SceneRcAdapter;
import elvadex.lifecube.adapter.SceneRcGridViewAdapter;
import elvadex.lifecube.adapter.SceneSettingAdapter;
import elvadex.lifecube.adapter.SceneVideoAdapter;
import elvadex.lifecube.common.BaseActivity;
import elvadex.lifecube.data.MapData;
import elvadex.lifecube.protocol.SceneProtocol;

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

/**
 * Listens to its own category buttons, the logo area and the remote grid; the static isEdit and
 * VideoId fields outlive any one instance until onDestroy resets them.
 */
public class SettingScene extends BaseActivity implements View.OnClickListener, AdapterView.OnItemClickListener {
	
	private Button mBtnLight,mBtnCurtain,mBtnElec,mBtnDefense,mBtnCamera,mBtnRc,mBtnMusic;
	private TextView mSceneName;
	private ListView mDeviceListView,mRcSetListView;
	private SceneSettingAdapter mListAdapter;
	private SceneVideoAdapter mCameraAdapter;
	private SceneRcAdapter mRcAdapter;
	private SceneMusicAdapter mMusicAdapter;
	/**
	 * Holds one entry per light, curtain, appliance and defense zone, with dev_id, dev_act,
	 * dev_type (0 for a device, 1 for a zone) and dev_state (1 means the entry takes part in the
	 * scene); it is handed to every SceneSettingAdapter.
	 */
	public List<JSONObject> mSceneSettingData = new ArrayList<JSONObject>();
	/**
	 * Holds the remote-button settings loaded from an edited scene's rc_array; it is passed to
	 * each SceneRcAdapter.
	 */
	private List<JSONObject> mRcSetList = new ArrayList<JSONObject>();
	/**
	 * Holds the first music_array entry of an edited scene, or stays an empty object for a new
	 * scene.
	 */
	private JSONObject mMusicSetData = new JSONObject();
	private List<JSONObject> mLightList = new ArrayList<JSONObject>();
	private List<JSONObject> mCurtainList = new ArrayList<JSONObject>();
	private List<JSONObject> mElecList = new ArrayList<JSONObject>();
	private List<JSONObject> mDefenseList = new ArrayList<JSONObject>();
	private List<JSONObject> mCameraList = new ArrayList<JSONObject>();
	private List<JSONObject> mRemoteList = new ArrayList<JSONObject>();
	/**
	 * Holds the enabled buttons of the remote currently selected in the grid; initRemoteList
	 * refills it.
	 */
	private List<JSONObject> mRcDataList = new ArrayList<JSONObject>();
	/**
	 * Holds one row per playlist entry, with "id" and "name" keys when the source has them.
	 */
	private List<HashMap<String, Object>> mAdapterData = new ArrayList<HashMap<String, Object>>();
	private GridView mRcGridview;  
	private LinearLayout mRcLayout;
	private TextView mTitleName;
	private int mGridViewHeight,mSceneId;
	private SceneRcGridViewAdapter mRemoteAdapter = null;
	private Button mBtnLogo;
	private int[] imageIds;
	private String[] names;
	private RelativeLayout mLogoLayout;
	/**
	 * Set to true when a logo is picked; when an existing scene is edited, a save is sent only if
	 * this flag is true or the name changed.
	 */
	public static boolean isEdit = false;
	/**
	 * Holds the camera id of the scene, where -1 means no camera.
	 */
	public static int VideoId = -1;
	/**
	 * Indexes both imageIds and names, so it must stay within their ten entries.
	 */
	public int whichLogo = 0;
	@Override
	 public void onCreate(Bundle savedInstanceState) {
			super.onCreate(savedInstanceState);
			setContentView(R.layout.activity_setting_scene);
			
			mTitleName = (TextView) findViewById(R.id.main_title_name);
			mTitleName.setText(getString(R.string.setting_scene_title));
			mBtnLight = (Button) findViewById(R.id.scene_set_light);
			mBtnCurtain = (Button) findViewById(R.id.scene_set_curtain);
			mBtnElec = (Button) findViewById(R.id.scene_set_electrical);
			mBtnDefense = (Button) findViewById(R.id.scene_set_defense);
			mBtnCamera = (Button) findViewById(R.id.scene_set_camera);
			mBtnRc = (Button) findViewById(R.id.scene_set_controller);
			mBtnMusic = (Button) findViewById(R.id.scene_set_music);
			mBtnLogo = (Button) findViewById(R.id.scene_setting_logo);
			mLogoLayout = (RelativeLayout) findViewById(R.id.scene_setting_layout);
			mSceneName = (TextView) findViewById(R.id.scene_set_scenename);
			mDeviceListView = (ListView) findViewById(R.id.sceneSetListView);
			mRcGridview = (GridView) findViewById(R.id.controller_gridview);
			mRcSetListView = (ListView) findViewById(R.id.scene_set_controller_setlist);
			mRcLayout = (LinearLayout) findViewById(R.id.controller_set_layout);
			mBtnLight.setOnClickListener(this);
	        mBtnCurtain.setOnClickListener(this);
	        mBtnElec.setOnClickListener(this);
	        mBtnDefense.setOnClickListener(this);
	        mBtnCamera.setOnClickListener(this);
	        mBtnRc.setOnClickListener(this);
	        mBtnMusic.setOnClickListener(this);
	        mRcGridview.setOnItemClickListener(this);
	        mLogoLayout.setOnClickListener(this);
	        // Must run before imageIds is indexed below and before the logo dialog can be opened.
	        initStrings();
	        // The light tab starts highlighted, which matches the light list that initDeviceData
	        // installs in the list view.
	        setButtonbg(mBtnLight);
	        // True means a new scene, built only from defaults; otherwise name, id, camera, logo
	        // and device choices come from the stored scene.
	        if (MainScene.isAddOrSet == true) {
	        	initDeviceData();
			}else {
				mSceneName.setText(MainScene.mSettingSceneData.optString("scene_name", ""));
				mSceneId = MainScene.mSettingSceneData.optInt("scene_id",-1);
				VideoId = MainScene.mSettingSceneData.optInt("scene_videoid",-1);
				JSONObject json_exp = MainScene.mSettingSceneData.optJSONObject("scene_exp");
				if (json_exp != null) {
					// A stored logo index outside 0–9 has no entry in imageIds for the lookup that
					// follows.
					whichLogo = json_exp.optInt("scene_logo",0);
				}
				mBtnLogo.setBackgroundResource(imageIds[whichLogo]);
				initSceneSettingData();
			}
	       
		} 
	/**
	 * Fills two parallel ten-entry arrays, so index i names and draws the same logo in both.
	 */
	private void initStrings() {
		names = new String[]{getString(R.string.scene_setting_mode_01),getString(R.string.scene_setting_mode_02),
				getString(R.string.scene_setting_mode_03),getString(R.string.scene_setting_mode_04),getString(R.string.scene_setting_mode_05)
				,getString(R.string.scene_setting_mode_06),getString(R.string.scene_setting_mode_07),
				getString(R.string.scene_setting_mode_08),getString(R.string.scene_setting_mode_09),
				getString(R.string.scene_setting_mode_10)}; 
		imageIds = new int[] { R.drawable.scene_mode_01, R.drawable.scene_mode_02,R.drawable.scene_mode_03, 
				R.drawable.scene_mode_04,R.drawable.scene_mode_05,R.drawable.scene_mode_06,
				R.drawable.scene_mode_07,R.drawable.scene_mode_08,R.drawable.scene_mode_09,
				R.drawable.scene_mode_10 }; 
	}
	@Override
	public void onClick(View v) {
		// Each device tab highlights its button, shows the list and hides the remote layout, then
		// installs a new adapter. All four device tabs share mSceneSettingData, so choices made on
		// one tab are still there after switching back.
		switch (v.getId()) {
		case R.id.scene_set_light:
			setButtonbg(mBtnLight);
			mDeviceListView.setVisibility(View.VISIBLE);
			mRcLayout.setVisibility(View.INVISIBLE);
			mListAdapter = new SceneSettingAdapter(this, mLightList,mSceneSettingData);
			mDeviceListView.setAdapter(mListAdapter);
			break;
		case R.id.scene_set_curtain:
			setButtonbg(mBtnCurtain);
			mDeviceListView.setVisibility(View.VISIBLE);
			mRcLayout.setVisibility(View.INVISIBLE);
			mListAdapter = new SceneSettingAdapter(this, mCurtainList,mSceneSettingData);
			mDeviceListView.setAdapter(mListAdapter);
			break;
		case R.id.scene_set_electrical:
			setButtonbg(mBtnElec);
			mDeviceListView.setVisibility(View.VISIBLE);
			mRcLayout.setVisibility(View.INVISIBLE);
			mListAdapter = new SceneSettingAdapter(this, mElecList,mSceneSettingData);
			mDeviceListView.setAdapter(mListAdapter);
			break;
		case R.id.scene_set_defense:
			setButtonbg(mBtnDefense);
			mDeviceListView.setVisibility(View.VISIBLE);
			mRcLayout.setVisibility(View.INVISIBLE);
			mListAdapter = new SceneSettingAdapter(this, mDefenseList ,mSceneSettingData);
			mDeviceListView.setAdapter(mListAdapter);
			break;
		case R.id.scene_set_camera:
			setButtonbg(mBtnCamera);
			mDeviceListView.setVisibility(View.VISIBLE);
			mRcLayout.setVisibility(View.INVISIBLE);
			// The camera tab lists only the cameras that initCamera kept.
			initCameraList(mCameraList);
			break;
		case R.id.scene_set_controller:
			setButtonbg(mBtnRc);
			mDeviceListView.setVisibility(View.INVISIBLE);
			mRcLayout.setVisibility(View.VISIBLE);
			// The remote grid is rebuilt from MapData on every click and the first remote's
			// buttons are shown; with no remotes, the button list keeps whatever adapter it
			// already had.
			initRcData();
			if (mRemoteList.size() > 0) {
				initRemoteList(0);
			}
			break;
		case R.id.scene_set_music:
			setButtonbg(mBtnMusic);
			mDeviceListView.setVisibility(View.VISIBLE);
			mRcLayout.setVisibility(View.INVISIBLE);
			initMusicList();
			break;
		case R.id.scene_setting_layout:
			showLogoSwitchDialog();
			break;
		default:
			break;
		}
	}
	//选择logo图标
	private void showLogoSwitchDialog(){
		   DialogInterface.OnCancelListener onCancelListener=new DialogInterface.OnCancelListener() {
				@Override
				public void onCancel(DialogInterface dialog) {
					dialog.dismiss();
				}
			};
		  AlertDialog dialog = new MySingleChoiceDialog(this,true,onCancelListener).onCreateDialog();
	      dialog.show();
	}
	/**
	 * Used here only through onCreateDialog, which builds and returns a separate AlertDialog from
	 * the stored context and cancelable flag.
	 */
	class MySingleChoiceDialog extends Dialog {
		private Context context;
		private AlertDialog.Builder dialog;
		private Boolean cancelable;
		public MySingleChoiceDialog(Context context, boolean cancelable,DialogInterface.OnCancelListener onCancelListener) {
			super(context, cancelable, onCancelListener);
			this.context=context;
			this.cancelable=cancelable;
		}
		public AlertDialog onCreateDialog(){
			dialog = new AlertDialog.Builder(context);
			dialog.setTitle(context.getString(R.string.scene_setting_choice_logo));
			dialog.setCancelable(cancelable);
			List<Map<String, Object>> listArray = new ArrayList<Map<String, Object>>();
			// Adds one row per logo; the "name" and "image" keys are the ones the SimpleAdapter
			// maps onto the text and image views.
			for(int i=0;i<names.length;i++){
			Map<String, Object> map = new HashMap<String, Object>();
				map.put("image", imageIds[i]);
				map.put("name", names[i]);
				listArray.add(map);
			}
			
			SimpleAdapter adapter = new SimpleAdapter(context, listArray, 
					R.layout.dialog_scene_setting_logo, new String[]{"name","image"}, 
					new int[]{R.id.dialog_setting_scene_name,
					R.id.dialog_setting_scene_image});
			
			// Picking row `which` marks the scene edited, stores the index, sets the button image
			// and overwrites the typed name. For example, which = 2 gives scene_mode_03 and the
			// text of scene_setting_mode_03.
			dialog.setAdapter(adapter, new DialogInterface.OnClickListener() {
				@Override
				public void onClick(DialogInterface dialog, int which) {
					isEdit = true;
					whichLogo = which;
					mBtnLogo.setBackgroundResource(imageIds[which]);
					mSceneName.setText(names[which]);
				}
			});
			
			return dialog.create();
		}
	}
	//摄像头图片列表
	public void initCameraList(List<JSONObject> cameraList){
		mCameraAdapter = new SceneVideoAdapter(this, cameraList);
		mDeviceListView.setAdapter(mCameraAdapter);
	}
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Sends the hardware back key through the same save path as the title-bar back button;
		// returning true stops the default finish.
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			View mView = null;
			onBackClick(mView);
			return true;
		} 
		return super.onKeyDown(keyCode, event);
	}
	@Override
	public void onBackClick(View view) {
		SceneProtocol mSceneProtocol = new SceneProtocol();
		// Stays null and is passed to SceneProtocol as null.
		JSONArray mUserMap = null;
		JSONArray mDeviceData = new JSONArray();
		JSONArray mSongData = new JSONArray();
		JSONArray mControllerData = new JSONArray();
		int i=0;
		String str_scene_name = mSceneName.getText().toString().trim();
		try{
			// Copies only the entries whose dev_state is 1, packing them from index 0 with j,
			// while i walks the whole list. For example, states [1,0,1] put entries 0 and 2 at
			// positions 0 and 1.
			for (int j=0; i<SceneSettingAdapter.mSceneSettingData.size(); i++) {
				if (SceneSettingAdapter.mSceneSettingData.get(i).isNull("dev_state") == false) {
					if (SceneSettingAdapter.mSceneSettingData.get(i).getInt("dev_state") == 1) {
						mDeviceData.put(j, SceneSettingAdapter.mSceneSettingData.get(i));
						j++;
					}
				}
			}
			// The remote settings come from SceneRcAdapter's static list, not from this activity's
			// mRcSetList field.
			if (SceneRcAdapter.mRcSetList != null && !SceneRcAdapter.mRcSetList.isEmpty()) {
				for (int o = 0; o < SceneRcAdapter.mRcSetList.size(); o++) {
					mControllerData.put(o, SceneRcAdapter.mRcSetList.get(o));
				}
			}
			// At most one song is sent, and only when a dev_musicid other than -1 is set.
			if (SceneMusicAdapter.SceneSongSetting != null) {
				if (SceneMusicAdapter.SceneSongSetting.isNull("dev_musicid") == false) {
					if (SceneMusicAdapter.SceneSongSetting.getInt("dev_musicid")!=-1) {
						mSongData.put(0,SceneMusicAdapter.SceneSongSetting);
					}
				}
			}
		}catch(JSONException e){
			System.out.println("SettingScene--onBackClick--"+e);
		}
			// With an empty name the user sees a toast and stays on the screen, and nothing is
			// sent.
			if (str_scene_name.equals("")) {
				Toast.makeText(this, R.string.scene_name_empty, 2000).show();
			} else {
				try {
					// dev_state only marks selection on this screen and is stripped before
					// sending. These are the same objects the adapter's list holds, so they lose
					// the key there too.
					for (int j = 0; j < mDeviceData.length(); j++) {
						mDeviceData.getJSONObject(j).remove("dev_state");
					}
				} catch (JSONException e) {
					e.printStackTrace();
				}
				JSONObject json_exp = new JSONObject();
				try {
					json_exp.put("scene_logo", whichLogo);
				} catch (JSONException e) {
					e.printStackTrace();
				}
				// A new scene is always sent. An existing scene is sent only if the logo was
				// picked or the name differs from the stored one.
				if (MainScene.isAddOrSet == true) {
					mSceneProtocol.setAddJson(str_scene_name, mUserMap,mDeviceData,mControllerData,mSongData,VideoId,json_exp);
					setSendRequestTask(mSceneProtocol.getSceneJson(), 1,false);
				}else {
					if (isEdit == true || !MainScene.mSettingSceneData.optString("scene_name", "").equals(str_scene_name)) {
						mSceneProtocol.setEditJson(mSceneId,str_scene_name, mUserMap,mDeviceData,mControllerData,mSongData,VideoId,json_exp);
						setSendRequestTask(mSceneProtocol.getSceneJson(), 1,false);
						isEdit = false;
						// After an edit, a second request built by setReqJson is sent as well.
						SceneProtocol sp1 = new SceneProtocol();
						sp1.setReqJson();
						setSendRequestTask(sp1.getSceneJson(), 1,false);
					}
				}
				// Reached whenever the name is non-empty, whether or not a request was sent.
				finish();
			}
	}
	  //设置按钮背景
	private void setButtonbg(Button mTargetButton) {
		mBtnLight.setBackgroundResource(R.drawable.btn_middle_mobile_on);
		mBtnCurtain.setBackgroundResource(R.drawable.btn_middle_mobile_on);
		mBtnElec.setBackgroundResource(R.drawable.btn_middle_mobile_on);
		mBtnDefense.setBackgroundResource(R.drawable.btn_middle_mobile_on);
		mBtnCamera.setBackgroundResource(R.drawable.btn_middle_mobile_on);
		mBtnRc.setBackgroundResource(R.drawable.btn_middle_mobile_on);
		mBtnMusic.setBackgroundResource(R.drawable.btn_middle_mobile_on);
		mTargetButton.setBackgroundResource(R.drawable.btn_middle_mobile_press); 
	} 
	/**
	 * Rebuilds every category list from scratch; mRcSetList is not touched here.
	 */
	private void initDeviceData() {
		mLightList.clear();
		mCurtainList.clear();
		mElecList.clear();
		mDefenseList.clear();
		mSceneSettingData.clear();
		mCameraList.clear();
		Map<Integer, JSONObject> mMap;
		// The TreeMap copy walks devices in ascending key order, so the list order is the same on
		// every build.
		mMap = new TreeMap<Integer, JSONObject>(MapData.DeviceData);
		Collection<JSONObject> mCollection = mMap.values();
		Iterator<JSONObject> mIterator = mCollection.iterator();
		while (mIterator.hasNext()) {
			JSONObject mDeviceJson = mIterator.next();
			try {
				// Devices with id -1 are skipped, and device_type values other than those listed
				// below are left out of every list.
				if (mDeviceJson.getInt("device_id") != -1) {
					switch (mDeviceJson.getInt("device_type")) {
					case 0x81:			
					case 0x94:
						mLightList.add(mDeviceJson);
						// Each default entry starts unselected, with dev_act 0 and dev_type 0.
						JSONObject LightData = new JSONObject();
						LightData.put("dev_id", mDeviceJson.getInt("device_id"));
						LightData.put("dev_act", 0);
						LightData.put("dev_type", 0);
						LightData.put("dev_state", 0);
						mSceneSettingData.add(LightData);
						break;
					case 0x82:
						mCurtainList.add(mDeviceJson);
						JSONObject CurtainData = new JSONObject();
						CurtainData.put("dev_id", mDeviceJson.getInt("device_id"));
						CurtainData.put("dev_act", 0);
						CurtainData.put("dev_type", 0);
						CurtainData.put("dev_state", 0);
						mSceneSettingData.add(CurtainData);
						break;
					case 0x83:
					case 0x87: 
					case 0x90: 
					case 0x91:
						mElecList.add(mDeviceJson);
						JSONObject ElectData = new JSONObject();
						ElectData.put("dev_id", mDeviceJson.getInt("device_id"));
						ElectData.put("dev_act", 0);
						ElectData.put("dev_type", 0);
						ElectData.put("dev_state", 0);
						mSceneSettingData.add(ElectData);
						break;
					}
				}
			} catch (JSONException e) {
				System.out.println("SettingScene--initDeviceData--"+e);
				e.printStackTrace();
			}
		}
		Map<Integer, JSONObject> d_m;
		d_m = new TreeMap<Integer, JSONObject>(MapData.DefenseData);
		Collection<JSONObject> d_c = d_m.values();
		Iterator<JSONObject> mDefenseIterator = d_c.iterator();
		while (mDefenseIterator.hasNext()) {
			try {
				JSONObject json = mDefenseIterator.next();
				JSONObject DefenseData = new JSONObject();
				// A zone needs both an id and a name, and only atype 0 or 1 is kept; a missing
				// atype becomes -1 and is dropped.
				if (json.isNull("defense_id") == false && json.isNull("defense_name") == false) {
					// 只保留 defense_atype 为 0 或 1 的防区
					int type = json.optInt("defense_atype", -1);
					if (type == 0 || type == 1) {
						mDefenseList.add(json);
						DefenseData.put("dev_id", json.getInt("defense_id"));
						DefenseData.put("dev_act", 0);
						// dev_type 1 keeps a zone apart from a device that has the same numeric
						// id.
						DefenseData.put("dev_type", 1);
						DefenseData.put("dev_state", 0);
						mSceneSettingData.add(DefenseData);
					}
				}
			} catch (JSONException e) {
				System.out.println("SettingScene--initDeviceData--"+e);
			}
		}
		
		// Appends to mCameraList, which was cleared at the top.
		initCamera();
		mListAdapter = new SceneSettingAdapter(this, mLightList,mSceneSettingData);
		mDeviceListView.setAdapter(mListAdapter);
	}

	//摄像头
	private void initCamera() {
		Collection<JSONObject> mCameraCollection;
		Map<Integer, JSONObject> mapCamera; 
		mapCamera = new TreeMap<Integer, JSONObject>(MapData.VideoData);
		mCameraCollection = mapCamera.values();
		Iterator<JSONObject> mCameraIterator = mCameraCollection.iterator();
		while (mCameraIterator.hasNext()) {
			try {
				JSONObject mJSONObject = mCameraIterator.next();
				// Keeps only entries with driver_type 2; entries without it are logged and
				// skipped.
				if (mJSONObject.getInt("driver_type") == 2) {
					mCameraList.add(mJSONObject);
				}
			} catch (JSONException e) {
				System.out.println("SettingScene--initCamera()--"+e);
			}
		}	
	}

	//初始化场景设置信息
	private void initSceneSettingData() {
		// Defaults come first, then stored entries that match on both dev_id and dev_type are
		// switched on. Stored devices that are no longer in MapData are dropped.
		initDeviceData();
		try {
			JSONArray mDeviceArray = MainScene.mSettingSceneData.getJSONArray("scene_device");
			for (int i=0;i<mSceneSettingData.size();i++) {
				for (int j=0; j < mDeviceArray.length(); j++) {
					if (mSceneSettingData.get(i).getInt("dev_id") == mDeviceArray
							.getJSONObject(j).getInt("dev_id")&& 
							mSceneSettingData.get(i).getInt("dev_type") == 
							mDeviceArray.getJSONObject(j).getInt("dev_type")) {
						// A stored dev_act of -1 leaves the entry unselected.
						if (mDeviceArray.getJSONObject(j).getInt("dev_act") != -1) {
							mSceneSettingData.get(i).put("dev_state", 1);
							mSceneSettingData.get(i).put("dev_act", mDeviceArray.getJSONObject(j).getInt("dev_act"));
						}
					}
				}
			}
			// If scene_device, rc_array or music_array is missing, the exception skips every later
			// step, so the remote and music settings are not loaded.
			JSONArray mControllerArray = MainScene.mSettingSceneData.getJSONArray("rc_array");
			for (int i = 0; i < mControllerArray.length(); i++) {
				// Appends without clearing; this method runs once per onCreate.
				mRcSetList.add(mControllerArray.getJSONObject(i));
			}
			JSONArray mMusicArray = MainScene.mSettingSceneData.getJSONArray("music_array");
			//保存设置到背景音乐列表的数据
			if (mMusicArray.length() > 0) {
				// Only the first music entry is kept.
				mMusicSetData = mMusicArray.getJSONObject(0);
			}
		} catch (JSONException e) {
			System.out.println("SettingScene--initSceneSettingData()--"+e);
		}
	}
	//初始化控制模块列表数据
	@SuppressLint("InlinedApi")
	private void initRcData(){
		if (mRemoteList != null) {
			mRemoteList.clear();
		}
		Map<Integer, JSONObject> mapRcData;
		mapRcData = new TreeMap<Integer, JSONObject>(MapData.RemoteData);
		Collection<JSONObject> c;
		c = mapRcData.values();
		Iterator<JSONObject> it = c.iterator();
		while (it.hasNext()) {
			JSONObject rc_json = it.next();
			// Keeps only remotes with an rc_id of 0 or more.
			if (rc_json.optInt("rc_id",-1) > -1) {
				mRemoteList.add(rc_json);
			}
		}
		// Called from a click, after layout, so the grid already has a height. Each column is 9/4
		// of that height and the grid is as wide as all columns in one row: 3 remotes at height 80
		// give columns of 180 and a width of 540.
		mGridViewHeight = mRcGridview.getHeight();
		mRemoteAdapter = new SceneRcGridViewAdapter(this, mGridViewHeight, mRemoteList);
		LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(mRemoteList.size() * mGridViewHeight * 9 / 4, LinearLayout.LayoutParams.MATCH_PARENT);
		mRcGridview.setLayoutParams(params);
		mRcGridview.setColumnWidth(mGridViewHeight * 9 / 4);
		mRcGridview.setNumColumns(mRemoteList.size());
		mRcGridview.setAdapter(mRemoteAdapter);
	}
	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		// Highlights the tapped remote, then loads its buttons.
		mRemoteAdapter.setSlectedPos(position);
		initRemoteList(position);
	}
	/**
	 * pos must be a valid index into mRemoteList.
	 */
	private void initRemoteList(int pos) {
		if (mRcDataList != null) {
			mRcDataList.clear();
		}
		try {
			JSONObject rc_json = mRemoteList.get(pos);
			int mRcId = rc_json.getInt("rc_id");
			JSONArray json_array_info = rc_json.getJSONArray("rc_info");
			for (int i   = 0; i < json_array_info.length(); i++) {
				JSONObject info_json = json_array_info.getJSONObject(i);
				int mRc_type = info_json.optInt("rc_type", -1) ;
				// Reads only rc_info blocks with rc_enable 1 and an rc_buttons array; each button
				// needs a name and an id.
				if (info_json.optInt("rc_enable",0) == 1 && info_json.isNull("rc_buttons") == false) {
						JSONArray btn_json_array = info_json.getJSONArray("rc_buttons");
						for (int j = 0; j < btn_json_array.length(); j++) {
							JSONObject btn_json = btn_json_array.getJSONObject(j);
							if (btn_json.isNull("rc_btn_name") == false && btn_json.isNull("rc_btn_id") == false ) {
								// The block's rc_type is written into the button object itself,
								// which is the one held in MapData.RemoteData.
								btn_json.put("rc_btn_type", mRc_type);
								mRcDataList.add(btn_json);
							}
						}
					}
				}
			// Passes the remote's id and mRcSetList so the adapter can show the stored settings
			// for this remote.
			mRcAdapter = new SceneRcAdapter(this, mRcDataList,mRcId,mRcSetList);
			mRcSetListView.setAdapter(mRcAdapter);
		} catch (JSONException e) {
			System.out.println("SettingScene--initRemoteList()--"+e);
		}
	}
	public void initMusicList(){
		initPlayListData();
		mMusicAdapter = new SceneMusicAdapter(this, mAdapterData,mMusicSetData);
		mDeviceListView.setAdapter(mMusicAdapter);
	}
	private void initPlayListData() {
		// With an empty playlist the old rows are kept. The source map is walked directly, without
		// a sorted copy, so row order follows that map.
		if (MapData.MusicPlayData.isEmpty() == false) {
			if (mAdapterData.isEmpty() == false) {
				mAdapterData.clear();
			}
			Map<Integer, JSONObject> mapPlay;
			mapPlay = MapData.MusicPlayData;
			Collection<JSONObject> r_c = mapPlay.values();
			Iterator<JSONObject> r_it = r_c.iterator();
			while (r_it.hasNext()) {
				HashMap<String, Object> map = new HashMap<String, Object>();
				JSONObject music_json = r_it.next();
				// Rows missing an id or a name are still added, just without that key.
				if (music_json.isNull("music_id")== false) {
					map.put("id", music_json.optInt("music_id"));
				}
				if (music_json.isNull("music_name")== false) {
					String name = music_json.optString("music_name");
					map.put("name", name);
				}
				mAdapterData.add(map);
			}
		}
	}
	
	 @Override
		protected void onDestroy() {
		    super.onDestroy();
			VideoId = -1;
		    isEdit = false;
		    if (SceneRcAdapter.mRcSetList != null && SceneRcAdapter.mRcSetList.size() > 0) {
				SceneRcAdapter.mRcSetList.clear();
			}
		    if (SceneMusicAdapter.SceneSongSetting != null) {
				SceneMusicAdapter.SceneSongSetting = null;
			}
		}
}
