/*
 * Lets the operator grant or revoke, item by item, what one user may access: other users, rooms,
 * lights, curtains, electric devices, cameras, scenes, defense zones and remote controls. The user
 * id comes from the launching intent. That user's current grants are copied from
 * MapData.AuthorityData into seven JSON arrays of {"id","enable"} entries, one per category, with
 * the light, curtain and electric tabs all sharing the device array. Each tab button rebuilds its
 * item list from the matching MapData table and hands it, with its grant array, to a single list
 * adapter whose check boxes edit that array in place. Leaving through onBackClick sends all seven
 * arrays in one request if any box was toggled, and a reply packet either reloads the grants and
 * redraws the current tab or shows the returned error.
 */
package elvadex.lifecube.activity;

import android.content.Context;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import elvadex.lifecube.common.BaseActivity;
import elvadex.lifecube.common.BaseUtil;
import elvadex.lifecube.common.SingletonCommon;
import elvadex.lifecube.data.MapData;
import elvadex.lifecube.data.Packet;
import elvadex.lifecube.protocol.AuthorityProtocol;

import allelin.lifecube.R;

import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;
import java.util.TreeMap;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class SettingAuthority extends BaseActivity implements View.OnClickListener {
	private static final int TYPE_USER = 1;
	private static final int TYPE_ROOM = 2;
	private static final int TYPE_LIGHT = 3;
	private static final int TYPE_CURTAIN = 4;
	private static final int TYPE_ELEC = 5;
	private static final int TYPE_CAMERA = 6;
	private static final int TYPE_SCENE = 7;
	private static final int TYPE_DEFENSE = 8;
	private static final int TYPE_RC = 9;
	
	/**
	 * Which tab is showing, one of the TYPE_ values. It stays 0 until onCreate selects rooms, and
	 * switchItemOnCLick reads it to rebuild that tab after a reply.
	 */
	private int mCurType = 0;
	/**
	 * The user whose grants are edited; -1 when the intent carried no USER_ID.
	 */
	private int mUserID = 0;
	
	private TextView mTitleName = null;
	private ListView mListView = null;
	private AuthorityAdapter mAuthorityAdapter = null;
	private Button mBtnUser = null;
	private Button mBtnRoom = null;
	private Button mBtnLight = null;
	private Button mBtnCurtain = null;
	private Button mBtnElec = null;
	private Button mBtnCamera = null;
	private Button mBtnScene = null;
	private Button mBtnDefense = null;
	private Button mBtnRc = null;
	/**
	 * Row data per tab. Each row map holds "id", "name" and "image" (a drawable resource id),
	 * which the adapter reads back by key.
	 */
	private ArrayList<HashMap<String, Object>> mUserAdapterData = null;
	private ArrayList<HashMap<String, Object>> mRoomAdapterData = null;
	private ArrayList<HashMap<String, Object>> mLightAdapterData = null;
	private ArrayList<HashMap<String, Object>> mCurtainAdapterData = null;
	private ArrayList<HashMap<String, Object>> mElecAdapterData = null;
	private ArrayList<HashMap<String, Object>> mCameraAdapterData = null;
	private ArrayList<HashMap<String, Object>> mSceneAdapterData = null;
	private ArrayList<HashMap<String, Object>> mDefenseAdapterData = null;
	private ArrayList<HashMap<String, Object>> mRcAdapterData = null;
	
	/**
	 * Grant arrays sent on exit. They start empty, so a user with no stored record is sent empty
	 * arrays, and items absent from an array read as enabled.
	 */
	private JSONArray mAuthArrayUser = new JSONArray();
	private JSONArray mAuthArrayRoom = new JSONArray();
	private JSONArray mAuthArrayDevice = new JSONArray();
	private JSONArray mAuthArrayCamera = new JSONArray();
	private JSONArray mAuthArrayScene = new JSONArray();
	private JSONArray mAuthArrayDefense = new JSONArray();
	private JSONArray mAuthArrayRc = new JSONArray();
	
	/**
	 * Set by any check-box toggle; it decides whether onBackClick sends anything.
	 */
	private boolean isDataChanged = false;
	
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_setting_authority);
        // Must run before initAuthority, which looks the grants up by mUserID.
        initUserID();
        initAuthority();
        mBtnUser = (Button) findViewById(R.id.setting_authority_btn_user);
        mBtnRoom = (Button) findViewById(R.id.setting_authority_btn_room);
        mBtnLight = (Button) findViewById(R.id.setting_authority_btn_light);
        mBtnCurtain = (Button) findViewById(R.id.setting_authority_btn_curtain);
        mBtnElec = (Button) findViewById(R.id.setting_authority_btn_elec);
        mBtnCamera = (Button) findViewById(R.id.setting_authority_btn_camera);
        mBtnScene = (Button) findViewById(R.id.setting_authority_btn_scene);
        mBtnDefense = (Button) findViewById(R.id.setting_authority_btn_defense);
        mBtnRc = (Button) findViewById(R.id.setting_authority_btn_rc);

        mListView = (ListView) findViewById(R.id.listview_linkage);
        mTitleName = (TextView) findViewById(R.id.main_title_name);
        mTitleName.setText(this.getString(R.string.setting_authority_title));
        
        mBtnUser.setOnClickListener(this);
        mBtnRoom.setOnClickListener(this);
        mBtnLight.setOnClickListener(this);
        mBtnCurtain.setOnClickListener(this);
        mBtnElec.setOnClickListener(this);
        mBtnCamera.setOnClickListener(this);
        mBtnScene.setOnClickListener(this);
        mBtnDefense.setOnClickListener(this);
        mBtnRc.setOnClickListener(this);
        
        // These lists must exist before the adapter is built and before onRoomClick fills one, or
        // those calls would dereference null.
        mUserAdapterData = new ArrayList<HashMap<String, Object>>();
        mRoomAdapterData = new ArrayList<HashMap<String, Object>>();
        mLightAdapterData = new ArrayList<HashMap<String, Object>>();
        mCurtainAdapterData = new ArrayList<HashMap<String, Object>>();
        mElecAdapterData = new ArrayList<HashMap<String, Object>>();
        mCameraAdapterData = new ArrayList<HashMap<String, Object>>();
        mSceneAdapterData = new ArrayList<HashMap<String, Object>>();
        mDefenseAdapterData = new ArrayList<HashMap<String, Object>>();
        mRcAdapterData = new ArrayList<HashMap<String, Object>>();
        
        // One adapter serves every tab, because refreshAdapter swaps its data and grant array.
        // Starting it on the empty user list only matters until onRoomClick below.
        mAuthorityAdapter = new AuthorityAdapter(this, mUserAdapterData);
        mListView.setAdapter(mAuthorityAdapter);
        // Rooms, not users, are the first tab shown.
        this.onRoomClick();
    }
    
    private void initUserID() {
    	// -1 is the fallback when the extra is absent. The screen still opens, and only a toast
    	// flags the problem.
    	mUserID = getIntent().getIntExtra("USER_ID", -1);
    	if (-1 == mUserID) {
    		SingletonCommon.getInstance(this).showToast("Error: ID illegal!", false);
    	}
    }
    
    private void initAuthority() {
    	// Arrays whose key is missing or null keep their current contents, so a later call from
    	// onReceive only overwrites the categories the new record holds.
    	if (MapData.AuthorityData.containsKey(mUserID)) {
    		JSONObject auth_json = MapData.AuthorityData.get(mUserID);
    		if (!auth_json.isNull("auth_user")) {
    			mAuthArrayUser = getJsonArrayFromAuthJson(auth_json, "auth_user");
    		}
    		if (!auth_json.isNull("auth_room")) {
    			mAuthArrayRoom = getJsonArrayFromAuthJson(auth_json, "auth_room");
    		}
    		if (!auth_json.isNull("auth_device")) {
    			mAuthArrayDevice = getJsonArrayFromAuthJson(auth_json, "auth_device");
    		}
    		if (!auth_json.isNull("auth_camera")) {
    			mAuthArrayCamera = getJsonArrayFromAuthJson(auth_json, "auth_camera");
    		}
    		if (!auth_json.isNull("auth_scene")) {
    			mAuthArrayScene = getJsonArrayFromAuthJson(auth_json, "auth_scene");
    		}
    		if (!auth_json.isNull("auth_defense")) {
    			mAuthArrayDefense = getJsonArrayFromAuthJson(auth_json, "auth_defense");
    		}
    		if (!auth_json.isNull("auth_rc")) {
    			mAuthArrayRc = getJsonArrayFromAuthJson(auth_json, "auth_rc");
    		}
    	}
    }
    
    /**
     * Returns a non-null array in every case, so later length() loops over the grant fields stay
     * valid.
     */
    private JSONArray getJsonArrayFromAuthJson(JSONObject from, String key) {
    	JSONArray jsonArray = null;
		try {
			// A key holding something other than an array throws here and falls back to an empty
			// array.
			jsonArray = from.getJSONArray(key);
		} catch (JSONException e) {
			System.out.println("Error: SettingAuthority getJsonArrayFromAuthJson JSONException:" + e);
			jsonArray = new JSONArray();
		}
    	return jsonArray;
    }
    
    /**
     * The views of one row, kept per position by the adapter.
     */
    private class ViewHolder {
		ImageView mTextViewImage;
		TextView mTextViewName;
		CheckBox mCheckEnable;
	}
    
    private void initUserData() {
    	// Clearing in place keeps the list object the adapter may already hold, so the adapter
    	// sees the new contents.
    	if (!mUserAdapterData.isEmpty()) {
    		mUserAdapterData.clear();
    	}
		HashMap<String, Object> map = null;
		
		// Copying into a TreeMap orders the rows by the table's integer keys.
		Map<Integer, JSONObject> mapdata = new TreeMap<Integer, JSONObject>(MapData.UserData);
		Collection<JSONObject> r_c = mapdata.values();
		Iterator<JSONObject> r_it = r_c.iterator();
		JSONObject json = null;
		try {
			while (r_it.hasNext()) {
				map = new HashMap<String, Object>();
				json = r_it.next();
				
				// Entries lacking an id or a name are skipped. A JSONException from a later get
				// ends the whole loop and leaves only the rows gathered so far.
				if (json.isNull("user_id") || json.isNull("user_name")) continue;
				int id = json.getInt("user_id");
				// The user being edited is left out of the user tab.
				if (id == mUserID) continue;
				map.put("id", id);
				map.put("name", json.getString("user_name"));
				map.put("image", R.drawable.login_name_image);
				
				mUserAdapterData.add(map);
			}
		} catch (JSONException e) {
			System.out.println("-- Error: SettingAuthority initUserData JSONException! -- ");
			System.out.println("-- Error: " + e.getMessage());
		}
	}
    
    private void initRoomData() {
    	if (!mRoomAdapterData.isEmpty()) {
    		mRoomAdapterData.clear();
    	}
		HashMap<String, Object> map = null;
		
		Map<Integer, JSONObject> mapdata = new TreeMap<Integer, JSONObject>(MapData.RoomData);
		Collection<JSONObject> r_c = mapdata.values();
		Iterator<JSONObject> r_it = r_c.iterator();
		JSONObject json = null;
		try {
			while (r_it.hasNext()) {
				map = new HashMap<String, Object>();
				json = r_it.next();

				if (json.isNull("room_id") || json.isNull("room_name")) continue;
				map.put("id", json.getInt("room_id"));
				map.put("name", json.getString("room_name"));
				map.put("image", R.drawable.device_room);
				
				mRoomAdapterData.add(map);
			}
		} catch (JSONException e) {
			System.out.println("-- Error: SettingAuthority initRoomData JSONException! -- ");
			System.out.println("-- Error: " + e.getMessage());
		}
	}
    
    /**
     * Rebuilds the light, curtain and electric lists together in one pass over DeviceData, so
     * opening any one of those tabs refreshes all three.
     */
    private void initDeviceData() {
    	if (!mLightAdapterData.isEmpty()) {
    		mLightAdapterData.clear();
    	}
    	if (!mCurtainAdapterData.isEmpty()) {
    		mCurtainAdapterData.clear();
    	}
    	if (!mElecAdapterData.isEmpty()) {
    		mElecAdapterData.clear();
    	}
		HashMap<String, Object> map = null;
		
		// The key order set here decides which devices come after a -1 id and are therefore cut
		// off.
		Map<Integer, JSONObject> mapdata = new TreeMap<Integer, JSONObject>(MapData.DeviceData);
		Collection<JSONObject> r_c = mapdata.values();
		Iterator<JSONObject> r_it = r_c.iterator();
		JSONObject json = null;
		try {
			while (r_it.hasNext()) {
				map = new HashMap<String, Object>();
				json = r_it.next();
				
				if (json.isNull("device_id")) continue;
				int id = json.getInt("device_id");
				// an invalid device id ends the listing
				if (id == -1) return;
				
				if (json.isNull("device_type") || json.isNull("device_name")) continue;
				int type = json.getInt("device_type");
				// The room name is prefixed in brackets; for example, room "A" with device name
				// "B" gives "[A]B".
				String room = BaseUtil.findDeviceRoom(id);
				String name = json.getString("device_name");
				map.put("name", "[" + room + "]" + name);
				map.put("id", id);
				// sort devices into light, curtain and electric lists by type code
				if (129 == type || 148 == type) {
					map.put("image", R.drawable.device_light);
					mLightAdapterData.add(map);
				} else if (130 == type) {
					map.put("image", R.drawable.device_curtain);
					mCurtainAdapterData.add(map);
				} else if (131 == type || 145 == type || 144 == type || 137 == type) {
					map.put("image", R.drawable.device_electronic);
					mElecAdapterData.add(map);
				}
				
			} 
		} catch (JSONException e) {
			System.out.println("-- Error: SettingAuthority initDeviceData JSONException! -- ");
			System.out.println("-- Error: " + e.getMessage());
		}
	}
    
    private void initCameraData() {
    	if (!mCameraAdapterData.isEmpty()) {
    		mCameraAdapterData.clear();
    	}
		HashMap<String, Object> map = null;
		
		Map<Integer, JSONObject> mapdata = new TreeMap<Integer, JSONObject>(MapData.VideoData);
		Collection<JSONObject> r_c = mapdata.values();
		Iterator<JSONObject> r_it = r_c.iterator();
		JSONObject json = null;
		try {
			while (r_it.hasNext()) {
				map = new HashMap<String, Object>();
				json = r_it.next();
				
				if (json.isNull("driver_id") || json.isNull("driver_type")) continue;
				int driver_type = json.getInt("driver_type");
				// Only entries with driver_type 2 become camera rows; entries of every other type,
				// or without a name, are skipped.
				if (driver_type != 2) continue;
				
				if (json.isNull("driver_name")) continue;
				map.put("id", json.getInt("driver_id"));
				map.put("name", json.getString("driver_name"));
				map.put("image", R.drawable.device_camera);
				
				mCameraAdapterData.add(map);
			}
		} catch (JSONException e) {
			System.out.println("-- Error: SettingAuthority initSceneData JSONException! -- ");
			System.out.println("-- Error: " + e.getMessage());
		}
	}
    
    private void initSceneData() {
    	if (!mSceneAdapterData.isEmpty()) {
    		mSceneAdapterData.clear();
    	}
		HashMap<String, Object> map = null;
		
		Map<Integer, JSONObject> mapdata = new TreeMap<Integer, JSONObject>(MapData.SceneData);
		Collection<JSONObject> r_c = mapdata.values();
		Iterator<JSONObject> r_it = r_c.iterator();
		JSONObject json = null;
		try {
			while (r_it.hasNext()) {
				map = new HashMap<String, Object>();
				json = r_it.next();
				
				if (json.isNull("scene_id") || json.isNull("scene_name")) continue;
				map.put("id", json.getInt("scene_id"));
				map.put("name", json.getString("scene_name"));
				map.put("image", R.drawable.device_scene);
				
				mSceneAdapterData.add(map);
			}
		} catch (JSONException e) {
			System.out.println("-- Error: SettingAuthority initSceneData JSONException! -- ");
			System.out.println("-- Error: " + e.getMessage());
		}
	}
    
    private void initDefenseData() {
    	if (!mDefenseAdapterData.isEmpty()) {
    		mDefenseAdapterData.clear();
    	}
		HashMap<String, Object> map = null;
		
		Map<Integer, JSONObject> mapdata = new TreeMap<Integer, JSONObject>(MapData.DefenseData);
		Collection<JSONObject> r_c = mapdata.values();
		Iterator<JSONObject> r_it = r_c.iterator();
		JSONObject json = null;
		try {
			while (r_it.hasNext()) {
				map = new HashMap<String, Object>();
				json = r_it.next();
				
				if (json.isNull("defense_id") || json.isNull("defense_name")) continue;
				int id = json.getInt("defense_id");
				// Unlike initDeviceData, an id of -1 here skips only this entry, and the scan goes
				// on.
				if (id == -1) continue;
				map.put("id", id);
				String username = json.getString("defense_name");
				map.put("name", username);
				map.put("image", R.drawable.device_defence);
				
				mDefenseAdapterData.add(map);
			}
		} catch (JSONException e) {
			System.out.println("-- Error: SettingAuthority initDefenseData JSONException! -- ");
			System.out.println("-- Error: " + e.getMessage());
		}
	}
    
    private void initRcData() {
    	if (!mRcAdapterData.isEmpty()) {
    		mRcAdapterData.clear();
    	}
		HashMap<String, Object> map = null;
		
		Map<Integer, JSONObject> mapdata = new TreeMap<Integer, JSONObject>(MapData.RemoteData);
		Collection<JSONObject> r_c = mapdata.values();
		Iterator<JSONObject> r_it = r_c.iterator();
		JSONObject json = null;
		try {
			while (r_it.hasNext()) {
				map = new HashMap<String, Object>();
				json = r_it.next();
				
				if (json.isNull("rc_id") || json.isNull("rc_name")) continue;
				int id = json.getInt("rc_id");
				// As in initDefenseData, a -1 id skips just this entry.
				if (id == -1) continue;
				map.put("id", id);
				String username = json.getString("rc_name");
				map.put("name", username);
				map.put("image", R.drawable.device_remote_control);
				
				mRcAdapterData.add(map);
			}
		} catch (JSONException e) {
			System.out.println("-- Error: SettingAuthority initRcData JSONException! -- ");
			System.out.println("-- Error: " + e.getMessage());
		}
	}
    
	/**
	 * Every tab handler follows the same order: record the tab, rebuild its rows from MapData,
	 * hand the rows and grant array to the adapter, then highlight the button.
	 */
	private void onUserClick() {
		mCurType = TYPE_USER;
		initUserData();
		mAuthorityAdapter.refreshAdapter(mUserAdapterData, mAuthArrayUser);
		setButtonBackground(mBtnUser);
	}

	private void onRoomClick() {
		mCurType = TYPE_ROOM;
		initRoomData();
		mAuthorityAdapter.refreshAdapter(mRoomAdapterData, mAuthArrayRoom);
		setButtonBackground(mBtnRoom);
	}
	
	private void onLightClick() {
		mCurType = TYPE_LIGHT;
		initDeviceData();
		// The light, curtain and electric tabs pass the same mAuthArrayDevice, so a device's grant
		// lives in one shared array whichever tab it is toggled from.
		mAuthorityAdapter.refreshAdapter(mLightAdapterData, mAuthArrayDevice);
		setButtonBackground(mBtnLight);
	}

	private void onCurtainClick() {
		mCurType = TYPE_CURTAIN;
		initDeviceData();
		mAuthorityAdapter.refreshAdapter(mCurtainAdapterData, mAuthArrayDevice);
		setButtonBackground(mBtnCurtain);
	}

	private void onElecClick() {
		mCurType = TYPE_ELEC;
		initDeviceData();
		mAuthorityAdapter.refreshAdapter(mElecAdapterData, mAuthArrayDevice);
		setButtonBackground(mBtnElec);
	}

	private void onCameraClick() {
		mCurType = TYPE_CAMERA;
		initCameraData();
		mAuthorityAdapter.refreshAdapter(mCameraAdapterData, mAuthArrayCamera);
		setButtonBackground(mBtnCamera);
	}

	private void onSceneClick() {
		mCurType = TYPE_SCENE;
		initSceneData();
		mAuthorityAdapter.refreshAdapter(mSceneAdapterData, mAuthArrayScene);
		setButtonBackground(mBtnScene);
	}

	private void onDefenseClick() {
		mCurType = TYPE_DEFENSE;
		initDefenseData();
		mAuthorityAdapter.refreshAdapter(mDefenseAdapterData, mAuthArrayDefense);
		setButtonBackground(mBtnDefense);
	}

	private void onRcClick() {
		mCurType = TYPE_RC;
		initRcData();
		mAuthorityAdapter.refreshAdapter(mRcAdapterData, mAuthArrayRc);
		setButtonBackground(mBtnRc);
	}
	
	/**
	 * Resets every tab button to the unpressed drawable and then marks only btn as pressed, so
	 * exactly one button shows as selected.
	 */
	private void setButtonBackground(Button btn) {
		mBtnUser.setBackgroundResource(R.drawable.btn_middle_mobile_on);
		mBtnRoom.setBackgroundResource(R.drawable.btn_middle_mobile_on);
		mBtnLight.setBackgroundResource(R.drawable.btn_middle_mobile_on);
		mBtnCurtain.setBackgroundResource(R.drawable.btn_middle_mobile_on);
		mBtnElec.setBackgroundResource(R.drawable.btn_middle_mobile_on);
		mBtnCamera.setBackgroundResource(R.drawable.btn_middle_mobile_on);
		mBtnScene.setBackgroundResource(R.drawable.btn_middle_mobile_on);
		mBtnDefense.setBackgroundResource(R.drawable.btn_middle_mobile_on);
		mBtnRc.setBackgroundResource(R.drawable.btn_middle_mobile_on);
		
		btn.setBackgroundResource(R.drawable.btn_middle_mobile_press);
	}
	
	@Override
	public void onClick(View v) {
		// Ids not listed here are ignored; this listener is attached only to the nine tab buttons.
		switch (v.getId()) {
		case R.id.setting_authority_btn_user:
			onUserClick();
			break;
		case R.id.setting_authority_btn_room:
			onRoomClick();
			break;
		case R.id.setting_authority_btn_light:
			onLightClick();
			break;
		case R.id.setting_authority_btn_curtain:
			onCurtainClick();
			break;
		case R.id.setting_authority_btn_elec:
			onElecClick();
			break;
		case R.id.setting_authority_btn_camera:
			onCameraClick();
			break;
		case R.id.setting_authority_btn_scene:
			onSceneClick();
			break;
		case R.id.setting_authority_btn_defense:
			onDefenseClick();
			break;
		case R.id.setting_authority_btn_rc:
			onRcClick();
			break;
		}
	}
	
	/**
	 * Displays one tab's rows and edits its grant array. It holds references to the lists and
	 * arrays the activity owns, not copies of them.
	 */
	private class AuthorityAdapter extends BaseAdapter {
		private LayoutInflater inflater;
		private ArrayList<HashMap<String, Object>> mLinkListData = null;
		private ViewHolder[] mViewHolder = null;
		private JSONArray mAuthArray = new JSONArray();
		
		public AuthorityAdapter(Context context,
				ArrayList<HashMap<String, Object>> data) {
			mLinkListData = data;
			inflater = LayoutInflater.from(context);
			// One holder slot per row; refreshAdapter resizes the array whenever the data changes.
			mViewHolder = new ViewHolder[mLinkListData.size()];
		}
		
		public void refreshAdapter(ArrayList<HashMap<String, Object>> data, JSONArray auth) {
			mLinkListData = data;
			// Keeps the activity's own array object, so the in-place edits made by setAuthArray
			// show up in the field that onBackClick sends.
			mAuthArray = auth;
			// A fresh holder array of the new size keeps getView's indexed writes in bounds after
			// switching to a longer or shorter tab.
			mViewHolder = new ViewHolder[mLinkListData.size()];
			notifyDataSetChanged();
		}

		@Override
		public int getCount() {
			return mLinkListData.size();
		}

		@Override
		public Object getItem(int position) {
			return mLinkListData.get(position);
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(final int position, View convertView, ViewGroup parent) {
			// A new row view is inflated on every call, and the recycled view is discarded.
			convertView = null;
	        convertView = inflater.inflate(R.layout.listview_setting_authority, null);
	        
	        if (position < mLinkListData.size())
			{
	        	mViewHolder[position] = new ViewHolder();
	        	mViewHolder[position].mTextViewImage = (ImageView) convertView.findViewById(R.id.listview_authority_image);
				mViewHolder[position].mTextViewName = (TextView) convertView.findViewById(R.id.listview_authority_name);
				mViewHolder[position].mCheckEnable = (CheckBox)convertView.findViewById(R.id.listview_authority_state_check);
				// The check state is set before the listener is attached, so filling in the row
				// neither sets isDataChanged nor writes a grant.
				initViewShow(position);
				mViewHolder[position].mCheckEnable.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
					@Override
					public void onCheckedChanged(CompoundButton buttonView,boolean isChecked) {
						isDataChanged = true;
						// The id is read back from the row map through toString, so this works
						// whether "id" holds an Integer or a numeric string.
						int id = Integer.parseInt(mLinkListData.get(position).get("id").toString().trim());
						int enable = 1;
						// A checked box stores enable 1 and an unchecked box stores 0; for
						// example, unticking room 3 leaves {"id":3,"enable":0} in the grant array.
						if (isChecked) {
							enable = 1;
						} else {
							enable = 0;
						}
						mAuthArray = setAuthArray(id, enable, mAuthArray);
					}
				});
	        }
	        return convertView;
		}
		
		/**
		 * Fills in the image, name and check state for one row. A row without "id" is shown
		 * checked.
		 */
		private void initViewShow(int position)
		{
			HashMap<String, Object> hashmap = mLinkListData.get(position);
			if (position < mLinkListData.size()) {
				if (hashmap.containsKey("image")) {
					int image = Integer.parseInt((hashmap.get("image").toString().trim()));
					mViewHolder[position].mTextViewImage.setBackgroundResource(image);
				}
				if (hashmap.containsKey("name")) {
					mViewHolder[position].mTextViewName.setText(hashmap.get("name").toString());
				}
				if (hashmap.containsKey("id")) {
					int id = Integer.parseInt((hashmap.get("id").toString().trim()));
					// An item with no entry comes back as 1 and shows ticked; only a stored 0
					// unticks it.
					int isEnable = getAuthIsEnable(id, mAuthArray);
					if (0 == isEnable) {
						mViewHolder[position].mCheckEnable.setChecked(false);
					} else {
						mViewHolder[position].mCheckEnable.setChecked(true);
					}
				} else {
					mViewHolder[position].mCheckEnable.setChecked(true);
				}
			}
		}
	}
	
	/**
	 * Scans linearly for an entry whose "id" equals id. A null array gives false, and a
	 * JSONException, such as an entry without "id", can only occur before a match, so it also
	 * gives false.
	 */
	private boolean checkArrayContainsID(JSONArray array, int id) {
		boolean ret = false;
		try {
			if (null != array) {
				for (int i = 0; i < array.length(); i++) {
					if (array.getJSONObject(i).getInt("id") == id) {
						ret =  true;
						break;
					}
				}
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return ret;
	}
	
	/**
	 * Upserts one grant: an existing entry with dst_id is replaced by a new {"id","enable"} object
	 * at the same index, and otherwise a new one is appended. For example, on
	 * [{"id":4,"enable":1}], the call (4,0) yields [{"id":4,"enable":0}] and (7,0) yields two
	 * entries. The given array is changed and returned; a new array is made only when null was
	 * passed.
	 */
	private JSONArray setAuthArray(int dst_id, int dst_enable, JSONArray auth_array) {
		if (null == auth_array) {
			auth_array = new JSONArray();
		}
		try {
			if (checkArrayContainsID(auth_array, dst_id)) {
				for(int i = 0; i < auth_array.length(); i++) {
					if (auth_array.getJSONObject(i).getInt("id") == dst_id) {
						JSONObject cur_json = new JSONObject();
						cur_json.put("id", dst_id);
						cur_json.put("enable", dst_enable);
						auth_array.put(i, cur_json);
					}
				}
			} else {
				JSONObject json = new JSONObject();
				json.put("id", dst_id);
				json.put("enable", dst_enable);
				auth_array.put(json);
			}
		} catch (JSONException e) {
			System.out.println("--Error SettingAuthority setAuthArray JSONException:" + e);
		}
		return auth_array;
	}
	
	// items without an entry are treated as enabled
	private int getAuthIsEnable(int cmp_id,JSONArray auth_array) {
		// Returns the enable value of the first entry with a matching id. A JSONException stops
		// the scan, and the default below then applies.
		try {
			for(int i = 0; i < auth_array.length(); i++) {
				JSONObject auth_json = auth_array.getJSONObject(i);
				if (auth_json.getInt("id") == cmp_id) {
					return auth_json.getInt("enable");
				}
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return 1;
	}
	
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// The back key takes the same path as onBackClick, so grants are sent whichever way the
		// screen is left.
		if(keyCode == KeyEvent.KEYCODE_BACK){
			onBackClick(null);
		}
		return super.onKeyDown(keyCode, event);
	}
	
	@Override
	public void onBackClick(View v) {
		// Sends only after a toggle. All seven arrays go in one request, including categories that
		// were not touched.
		if (isDataChanged) {
			AuthorityProtocol ap = new AuthorityProtocol();
			ap.setSetJson(mUserID, mAuthArrayUser, mAuthArrayRoom, mAuthArrayDevice, mAuthArrayCamera, 
					mAuthArrayScene, mAuthArrayDefense, mAuthArrayRc);
			setSendRequestTask(ap.getAuthJson(), 1, false);
		}
		// The activity closes right after the request is handed off, whether or not anything was
		// sent.
		this.finish();
	}
	
	/**
	 * Rebuilds whichever tab mCurType names; with 0 or any other value, nothing happens.
	 */
	private void switchItemOnCLick() {
		switch (mCurType) {
		case TYPE_USER:
			onUserClick();
			break;
		case TYPE_ROOM:
			onRoomClick();
			break;
		case TYPE_LIGHT:
			onLightClick();
			break;
		case TYPE_CURTAIN:
			onCurtainClick();
			break;
		case TYPE_ELEC:
			onElecClick();
			break;
		case TYPE_CAMERA:
			onCameraClick();
			break;
		case TYPE_SCENE:
			onSceneClick();
			break;
		case TYPE_DEFENSE:
			onDefenseClick();
			break;
		case TYPE_RC:
			onRcClick();
			break;
		}
	}
	
	@Override
	public void onReceive(Packet packet) {
		// One reply state reloads the grants from MapData and redraws the open tab. The other
		// reads the "error" string from the reply and shows it as a toast, and all other states
		// are ignored.
		if (536871032 == packet.getState()) {
			// Categories absent from the new record keep their current arrays, because
			// initAuthority only replaces the keys it finds.
			initAuthority();
			switchItemOnCLick();
		} else if (536871033 == packet.getState()) {
			try {
				String error = packet.getRecvJson().getString("error");
				SingletonCommon.getInstance(this).showToast(error, false);
			} catch (JSONException e) {
				System.out.println("-- Error: SettingAuthority onReceive JSONException! --\n " + e);
				e.printStackTrace();
			}
		}
	}
}
