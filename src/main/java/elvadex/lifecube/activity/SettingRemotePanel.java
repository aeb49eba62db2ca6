/*
 * Edits the remote-control panels held in MapData.PanelData. A list shows one row per panel plus a
 * trailing add row, and selecting a row fills the name box, the type spinner and a LinearView of
 * per-button spinners. Each button spinner writes its choice into the inner adapter's ButtonArray,
 * which onOkClick sends together with the name and mPanelType. Learn, OK and Delete each build a
 * PanelProtocol request and send it through setSendRequestTask. onReceive either reloads the list
 * and redisplays mCurPos or shows the reply's error text, and onDestroy sends delete requests for
 * panels with empty names.
 */
package elvadex.lifecube.activity;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.Spinner;
import android.widget.TextView;

import elvadex.lifecube.adapter.CommonListViewAdapter;
import elvadex.lifecube.common.BaseActivity;
import elvadex.lifecube.common.SingletonCommon;
import elvadex.lifecube.data.MapData;
import elvadex.lifecube.data.Packet;
import elvadex.lifecube.protocol.PanelProtocol;
import elvadex.lifecube.view.LinearView;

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

public class SettingRemotePanel extends BaseActivity implements View.OnClickListener, AdapterView.OnItemClickListener{

	private LinearView mLinearView;
	private ListView mListView;
	private Button mBtnSet;
	private Button mBtnOK;
	private Button mBtnDel;
	private TextView mTitleName;
	
	private EditText	mTextPanelName;		//修改遥控器名称
	private Spinner		mTypeSpinner;		//改变遥控器类型
	private LinearViewAdapter mLinearAdapter;

	private Map<Integer, JSONObject> mapPanelData;	//存储遥控器数据
	/**
	 * Panel JSON objects in the same order as the list rows, so a row position indexes this list
	 * directly. The trailing add row has no entry, so its position equals size().
	 */
	private ArrayList<JSONObject> listPanelData;
	/**
	 * Scenes that have a scene_name, in the order of the scene spinner entries after the leading
	 * no-action entry, so entry n maps to listSceneData.get(n-1).
	 */
	private List<JSONObject> listSceneData;
	private ArrayList<HashMap<String, Object>> mLinearAdapterData;	//遥控器配置中linearView的数据
	private ArrayList<HashMap<String, Object>> mPanelAdapterData;	//listView的数据
	private CommonListViewAdapter mPanelAdapter;					//listView的adapter适配器
	
	/**
	 * Ranges over 1 to 4 and equals the type spinner position plus one; types 1 and 4 use scene
	 * actions, type 2 the music actions and type 3 the defense, all-close and duress actions.
	 */
	private int mPanelType = 1; //遥控器类型
	/**
	 * Buttons of the displayed panel; on OK it is replaced by the adapter's ButtonArray whenever a
	 * LinearViewAdapter exists.
	 */
	private JSONArray mButtonArray = new JSONArray();
	/**
	 * Can equal listPanelData.size() when the add row is chosen, which the guards in onOkClick,
	 * onDelClick and DeleteNoName treat as nothing to act on.
	 */
	private int mCurPos = 0;		//遥控器名列表中当前位置

	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_setting_remote_panel);
		mLinearView = (LinearView)findViewById(R.id.setting_panel_linarview);
		mListView = (ListView) findViewById(R.id.panel_setting_listview);

		mBtnSet = (Button)findViewById(R.id.setting_panel_key_learn);
		mBtnOK = (Button)findViewById(R.id.setting_panel_btn_ok);
		mBtnDel = (Button)findViewById(R.id.setting_panel_btn_del);
		mTitleName = (TextView)findViewById(R.id.main_title_name);
		mTextPanelName = (EditText)findViewById(R.id.setting_panel_device_name_edit);
		mTypeSpinner = (Spinner)findViewById(R.id.setting_panel_type_spinner);
		mTitleName.setText(getString(R.string.setting_panel_title));

		mBtnSet.setOnClickListener(this);
		mBtnOK.setOnClickListener(this);
		mBtnDel.setOnClickListener(this);

		
		listPanelData = new ArrayList<JSONObject>();
		mPanelAdapterData = new ArrayList<HashMap<String, Object>>();
		mLinearAdapterData = new ArrayList<HashMap<String, Object>>();
		
		// Fills the same list objects the adapter is created on; later reloads refill them in
		// place, so mPanelAdapter keeps sharing them.
		initPanelData();
		mPanelAdapter = new CommonListViewAdapter(this, mPanelAdapterData);
		mListView.setAdapter(mPanelAdapter);
		mListView.setOnItemClickListener(this);

		// The spinner needs its adapter before initInfoDisplay calls setSelection on it.
		initPanelTypeSpinner();
		initInfoDisplay(mCurPos, false);
	}

	/**
	 * Rebuilds the rows from a fresh copy of MapData.PanelData, keeping mPanelAdapterData and
	 * listPanelData aligned by position, then appends the add row with no panel behind it. For
	 * example, two panels give three rows: positions 0 and 1 map to listPanelData, and position 2
	 * is the add row.
	 */
	private void initPanelData(){
		if(mPanelAdapterData != null && mPanelAdapterData.size() > 0){
			mPanelAdapterData.clear();
		}
		if(listPanelData != null && listPanelData.size() > 0){
			listPanelData.clear();
		}
		// The TreeMap copy yields ascending key order, so rows keep a stable order between
		// reloads.
		mapPanelData = new TreeMap<Integer, JSONObject>(MapData.PanelData);
		Collection<JSONObject> c = mapPanelData.values();
		Iterator<JSONObject> it = c.iterator();
		while (it.hasNext()) {
			HashMap<String, Object> map = new HashMap<String, Object>();
			JSONObject json = (JSONObject) it.next();
			map.put("img",R.drawable.device_setting_panel);
			map.put("name", json.optString("panel_name", ""));
			mPanelAdapterData.add(map);
			listPanelData.add(json);
		}
		// 列表末尾的“添加”项
		HashMap<String, Object> map2 = new HashMap<String, Object>();
		map2.put("img", R.drawable.set_common_add);
		map2.put("name", "");
		mPanelAdapterData.add(map2);
	}

	//删除未命名的遥控器
	public void DeleteNoName(){
		// Acts only when a real panel row is selected. It sends one delete request per panel whose
		// panel_name is empty, then closes the activity. A panel missing panel_name or panel_id
		// throws JSONException, which ends the loop for the panels after it.
		if(listPanelData != null && mCurPos < listPanelData.size()){
			try {
				for(JSONObject obj : listPanelData){
					String str_name = obj.getString("panel_name");
					int panel_id = obj.getInt("panel_id");			
					if(str_name == "" || str_name.isEmpty())
					{	
						PanelProtocol pp = new PanelProtocol();
						pp.setDelJson(panel_id);
						setSendRequestTask(pp.getPanelJson(), 1, false); 			
					}
				}
			} catch (JSONException e) {
				e.printStackTrace();
			}
			finish();
		}
	}
	//遥控器配置界面显示
	private void initInfoDisplay(int index, boolean isEdit){
		System.out.println("******initInfoDisplay");
		// Shows the panel at index. With isEdit true, the current mPanelType and spinner are kept
		// instead of loading the saved type. An index past the data, such as the add row, blanks
		// the name, resets the spinner to the first type and hides the button view.
		if(index >= 0 && listPanelData != null && listPanelData.size() >= 0){
			int data_length = listPanelData.size();
			if(data_length > 0 && index < data_length){
				try{
					mLinearView.setVisibility(View.VISIBLE);
					JSONObject panel_json = listPanelData.get(index);
					System.out.println("***************panel_type:"+panel_json.getInt("panel_type"));
					
					if(!panel_json.isNull("panel_name")){
						mTextPanelName.setText(panel_json.optString("panel_name", ""));
					}
					if(!isEdit && !panel_json.isNull("panel_type")){
						mPanelType = panel_json.optInt("panel_type");
						// A panel_type of 1 selects spinner position 0, and values below 1 leave
						// the spinner as it was.
						if(mPanelType >= 1){
							System.out.println("----setpaneltype!");
							mTypeSpinner.setSelection(mPanelType -1);
						}else {
							System.out.println("--Error: mPanelType is illegal! ");
						}
					}
					// 类型1和4为场景类型
					if((1 == mPanelType || 4 == mPanelType)
							&& MapData.SceneData.isEmpty()){
						// An empty scene map only triggers a warning; the scene spinners in the
						// rows then offer just the no-action entry.
						SingletonCommon.getInstance(this).showToast(getString(R.string.setting_finger_scene_is_null), false);		
					}
					if(!panel_json.isNull("panel_buttons")){
						mButtonArray = panel_json.getJSONArray("panel_buttons");
						int btn_count = mButtonArray.length();
						// When present, panel_btncount replaces the array length as the number of
						// entries read. A count above the array length makes getJSONObject throw
						// in initLinearAdapterData, which keeps the rows built so far.
						if(!panel_json.isNull("panel_btncount")){
							btn_count = panel_json.getInt("panel_btncount");
						}
						initLinearAdapterData(btn_count, mButtonArray);
						// A new adapter starts with an empty ButtonArray that fills as each row's
						// spinner reports its selection.
						mLinearAdapter = new LinearViewAdapter(this, mLinearAdapterData);
						mLinearView.setOnclickLinstener(this);
						mLinearView.setAdapter(mLinearAdapter);
					}else {
						mButtonArray = new JSONArray();
						// With no panel_buttons there is no adapter, so OK sends this empty array.
						mLinearAdapter = null;
					}
				}catch(JSONException e){
					System.out.println("-- Error: SettingRemotePanel initInfoDisplay JSONException--" + e);
				}
			}
			else {//没有数据时，遥控器配置界面显示为空
				mTextPanelName.setText("");
				mTypeSpinner.setSelection(0);
				mLinearView.setVisibility(View.GONE);
			}
			
		
		}
	}
	//遥控器配置数据适配器
 	private void initLinearAdapterData(int count, JSONArray array){
 		// Turns the first count button entries into rows keyed num, type and action. Entries
 		// lacking button_id or button_act are skipped, so a row's position can differ from its
 		// button id. The type comes from mPanelType at the time of the call.
 		try{
 			if(mLinearAdapterData != null && mLinearAdapterData.size() > 0){
 				mLinearAdapterData.clear();
 			}
 			for(int i = 0; i < count; i++)
 			{
 				JSONObject json = array.getJSONObject(i);
 				if(json.isNull("button_id") || json.isNull("button_act")){
 					continue;
 				}
 	    		int button_id = json.getInt("button_id");
 	    		int button_act = json.getInt("button_act");
 	    		HashMap<String, Object> map = new HashMap<String, Object>();
 				map.put("num", button_id);
 				map.put("type", mPanelType);
 				map.put("action", button_act);
 				mLinearAdapterData.add(map);
 	    	}
 		}catch(JSONException e)
 		{
 			System.out.println("-- Error: SettingRemotePanel initLinearAdapterData JSONException--" + e);
 		}
 	}
	
 	/**
 	 * Spinner positions 0 to 3 become types 1 to 4 through position plus one, so the order of
 	 * these strings fixes the type numbering.
 	 */
 	private void initPanelTypeSpinner(){
 		List<String> list = new ArrayList<String>();
 	    list.add(getString(R.string.panel_setting_type_scene));
 	    list.add(getString(R.string.panel_setting_type_music));
 	    list.add(getString(R.string.panel_setting_type_fourkey));
 	    list.add(getString(R.string.panel_setting_type_twenty_four));

 		ArrayAdapter<String> adapter = new ArrayAdapter<String>(this, android.R.layout.simple_spinner_item,list);
 		adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
 		mTypeSpinner.setAdapter(adapter);
 		mTypeSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener(){

 			@Override
 			public void onItemSelected(AdapterView<?> parent,android.view.View view, int position, long id) {
 				parent.setVisibility(View.VISIBLE);
 				// Only mPanelType changes here; the existing button rows keep the type they were
 				// built with until initInfoDisplay runs again.
 				mPanelType = position + 1;
 			}

 			@Override
 			public void onNothingSelected(AdapterView<?> parent) {
 				parent.setVisibility(View.VISIBLE);
 			}
 		});
 	}
 	
 	/**
 	 * Rebuilds listSceneData and returns the spinner labels: a no-action entry first, then the
 	 * scene names in ascending key order. Scenes with a null scene_name are left out of both
 	 * lists, so label n pairs with listSceneData.get(n-1). For example, scenes A and B give the
 	 * labels no-action, A, B.
 	 */
 	private List<String> initSceneData(){
 		// Every row's scene spinner calls this, so listSceneData reflects the last call made.
 		if(listSceneData != null && listSceneData.size() > 0)
 		{
 			listSceneData.clear();
 		}
 		else
 		{
 			listSceneData = new ArrayList<JSONObject>();
 		}
 		List<String> list = new ArrayList<String>();
 		Map<Integer, JSONObject> mapSceneData = new TreeMap<Integer, JSONObject>(MapData.SceneData);
		Collection<JSONObject> sceneValues = mapSceneData.values();
		Iterator<JSONObject> sceneIterator = sceneValues.iterator();
		list.add(getString(R.string.setting_finger_no_action));
		while (sceneIterator.hasNext()) {
			JSONObject json = (JSONObject) sceneIterator.next();
			if(!json.isNull("scene_name")){
				list.add(json.optString("scene_name", "null"));
				listSceneData.add(json);
			}
		}
		return list;
 	}
 		
	//遥控器配置中，按键学习
 	private void onPanelKeyLearnClick(){
		// The learn request carries no panel id or button data.
		PanelProtocol pp = new PanelProtocol();
		pp.setLearnJson();
		setSendRequestTask(pp.getPanelJson(), 1, false); 
 	}
 	
 	//点击“确认”完成遥控器配置
 	private void onOkClick(){
 		// At the add row, mCurPos equals size(), so OK does nothing there. panel_id falls back to
 		// -1 when missing.
 		if(listPanelData != null && mCurPos < listPanelData.size()){
	 		int panel_id = listPanelData.get(mCurPos).optInt("panel_id", -1);
	 		String panel_name = mTextPanelName.getText().toString().trim();
			// The name is trimmed first, so a name made only of spaces counts as empty.
			if(panel_name.equals("")){
				SingletonCommon.getInstance(this).showToast(getString(R.string.setting_control_name_is_null), false);
			}else {
				if(mLinearAdapter != null){
					// Contains only buttons whose spinners reported a selection through this
					// adapter.
					mButtonArray = mLinearAdapter.getButtonArray();
				}
				PanelProtocol pp = new PanelProtocol();
				pp.setEditJson(panel_id, mPanelType, panel_name, mButtonArray);
				setSendRequestTask(pp.getPanelJson(), 1, false);
			}
 		}		
 	}
 	
 	//点击“删除”删除遥控器
 	private void onDelClick(){
 		// Same guard as OK; a missing panel_id falls back to 0.
 		if(listPanelData != null && mCurPos < listPanelData.size()){
	 		int panel_id = listPanelData.get(mCurPos).optInt("panel_id");
			PanelProtocol pp = new PanelProtocol();
			pp.setDelJson(panel_id);
			setSendRequestTask(pp.getPanelJson(), 1, false); 
 		}		
 	}
	 		
	@Override
	public void onClick(View v){
		switch(v.getId()){	
		case R.id.setting_panel_key_learn:
			onPanelKeyLearnClick();
			break;
		case R.id.setting_panel_btn_ok:
			onOkClick();
			break;
		case R.id.setting_panel_btn_del:
			onDelClick();
			break;
		default:
			break;
			}
					
		}
	
	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {		
			// Choosing the add row sets mCurPos to listPanelData.size(), which initInfoDisplay
			// shows as the empty form.
			mCurPos = position;	
			initInfoDisplay(position, false);
			mPanelAdapter.setSlectedPos(position);
	}
	

	@Override
	public void onReceive(Packet packet) {
		// On this state the rows are rebuilt from MapData.PanelData and the same position is shown
		// again, which may now be a different panel if the list changed.
		if(packet.getState() == 536871040){
			initPanelData();
			mPanelAdapter.refreshAdapter(mPanelAdapterData);
			initInfoDisplay(mCurPos, false);
			SingletonCommon.getInstance(this).showToast(getString(R.string.infomation_set_sucess), false);
			
		}else if(packet.getState() == 536871041){
			// The error text comes from the reply, with a fixed fallback when it has none.
			String error = packet.getRecvJson().optString("error", "error!");
			SingletonCommon.getInstance(this).showToast(error, false);
		}
				
		
	}
	@Override
	protected void onDestroy() {
		// Sends deletes for unnamed panels on exit; nothing is sent while the add row is selected.
		DeleteNoName();
		super.onDestroy();
	}
	
	
	/**
	 * Each button row shows its 1-based number, a label that depends on the type, and a spinner
	 * whose choice is written into ButtonArray under the row's button_id.
	 */
	public class LinearViewAdapter extends BaseAdapter{
		private LayoutInflater inflater;
		private Context context;
		private List<HashMap<String, Object>> mListData;
		/**
		 * Holds only the choices made through this adapter's spinners and starts empty for each
		 * instance.
		 */
		private JSONArray ButtonArray;
		
		public LinearViewAdapter(Context context, List<HashMap<String, Object>> listdata) {
			this.context = context;
			this.mListData = listdata;
			inflater = LayoutInflater.from(context);
			ButtonArray = new JSONArray();
		}
		
		public JSONArray getButtonArray(){
			return ButtonArray;
		}
		
		@Override
		public int getCount() {
			return mListData.size();
		}

		@Override
		public Object getItem(int position) {
			// Returns the position itself, not the row map.
			return position;
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			ViewHolder holder = null;
			HashMap<String, Object> map = mListData.get(position);
			if (convertView == null) {
				convertView = inflater.inflate(R.layout.listview_panel_items, null);
				holder = new ViewHolder();
				holder.mItemNum = (TextView) convertView.findViewById(R.id.listview_panel_text_number);
				holder.mItemAction = (TextView) convertView.findViewById(R.id.listview_panel_text_action);
				holder.mItemSpinner = (Spinner) convertView.findViewById(R.id.listview_panel_spinner);
				convertView.setTag(holder);
			} else {
				holder = (ViewHolder) convertView.getTag();
			}
			// The label is the row position plus one, not the stored button id.
			holder.mItemNum.setText((position + 1) + "");
			int type = 1;
			int action = 0;
			// A row without type or action shows type 1 and action 0.
			if(map.containsKey("type")){
				type = Integer.parseInt(map.get("type").toString());
			}
			if(map.containsKey("action")){
				action = Integer.parseInt(map.get("action").toString());
			}
			if(1 == type || 4 == type){
				holder.mItemAction.setText(context.getString(R.string.setting_finger_scene));	
			}else{
				holder.mItemAction.setText(context.getString(R.string.panel_setting_relate_action));
			}
			initSpinner(type, position, holder.mItemSpinner,action);
			return convertView;
		}
		
		/**
		 * Fills the spinner for type, attaches a listener that records each choice in ButtonArray,
		 * then selects the entry for the stored action. For scene types, which is a scene id and
		 * is converted to its spinner position; for other types, which is already the spinner
		 * position.
		 */
		private void initSpinner(final int type, final int position, Spinner spinner, int which) {
			List<String> list = new ArrayList<String>();
			if(1 == type || 4 == type){
				list = initSceneData();
			}else if (2 == type) {
				list.add(getString(R.string.setting_finger_no_action));
				list.add(context.getString(R.string.panel_action_music_play));
				list.add(context.getString(R.string.panel_action_music_mute));
				list.add(context.getString(R.string.panel_action_music_prev));
				list.add(context.getString(R.string.panel_action_music_next));
				list.add(context.getString(R.string.panel_action_music_volume_minus));
				list.add(context.getString(R.string.panel_action_music_volume_add));
			}else if (3 == type) {
				list.add(getString(R.string.setting_finger_no_action));
				list.add(getString(R.string.panel_action_defense_on));
				list.add(getString(R.string.panel_action_defense_off));
				list.add(getString(R.string.panel_action_all_close));
				list.add(getString(R.string.panel_action_duress));
			}
			ArrayAdapter<String> adapter = new ArrayAdapter<String>(context, android.R.layout.simple_spinner_item, list);
			adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
			spinner.setAdapter(adapter);
			spinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {

				@Override
				public void onItemSelected(AdapterView<?> parent, View view, int selectedPos,long selectedId) {
					parent.setVisibility(View.VISIBLE);
					JSONObject json = new JSONObject();
					try {
						// The button id is the row position plus one, so the third row stores
						// button_id 3.
						int btn_id = position + 1;
						int btn_act = selectedPos;
						// 场景类型时，动作值为所选场景的scene_id
						if((1 == type || 4 == type )
								&& selectedPos > 0 && selectedPos <= listSceneData.size()){
							btn_act = listSceneData.get(selectedPos-1).getInt("scene_id");
						}
						json.put("button_act", btn_act);
						json.put("button_id", btn_id);
						// Overwrites the entry with the same button_id, or appends at length()
						// when there is none, so each id appears at most once.
						int index = isButtonJsonExit(btn_id);
						ButtonArray.put(index, json);
					} catch (JSONException e) {
						System.out.println("-- Error SettingRemotePanel initSpinner JSONException:" + e);
					}
				}
				@Override
				public void onNothingSelected(AdapterView<?> parent) {
					parent.setVisibility(View.VISIBLE);	
				}
			});
			if(1 == type || 4 == type){
				// indexOf gives -1 when the stored id matches no listed scene, and adding one maps
				// that to 0, the no-action entry; a scene found at index 1 maps to position 2.
				int scene_local = listSceneData.indexOf(MapData.SceneData.get(which)) + 1;	
				if(-1 == scene_local){
					scene_local = 0;
				}
				which = scene_local;
			}
			// An action past the end of the list, for example 9 in a five-entry list, falls back
			// to the first entry.
			if(which >= spinner.getCount()){
				spinner.setSelection(0);
			}else {
				spinner.setSelection(which);
			}
		}
		
		private class ViewHolder {
			TextView  mItemAction;
			TextView mItemNum;
			Spinner mItemSpinner;
		}
		
		/**
		 * Returns the index of the entry whose button_id equals id, or ButtonArray.length() when
		 * none matches, which JSONArray.put then treats as an append.
		 */
		private int isButtonJsonExit(int id){
			int i = 0;
			try{
				for(i=0; i < ButtonArray.length(); ++i){
					if(ButtonArray.optJSONObject(i).optInt("button_id", -1) == id){
						return i;
					}
				}
			}catch(Exception e){
				System.out.println("-- Error SettingRemotePanel isButtonJsonExit Exception:" + e);
			}
			i = ButtonArray.length();
			return i;
		}
	}
}
