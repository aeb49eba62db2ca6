/*
 * Lets the user pick one scene for an "on" state and one for an "off" state from a list of scenes,
 * where each list is shown as single-choice checkbox rows. onCreate builds the rows from a sorted
 * copy of MapData.SceneData, then initViewShow reads the current IDs from the launching Intent,
 * with -1 meaning none, and preselects a radio button and a row. Row taps and checkbox changes
 * write the chosen scene ID into iStateOnID or iStateOffID, depending on which radio is checked.
 * The adapter's mSceneID decides which row is drawn checked. onDestroy copies both IDs into
 * SettingControl's static fields.
 */
package elvadex.lifecube.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.TextView;
import android.widget.Toast;

import elvadex.lifecube.common.BaseActivity;
import elvadex.lifecube.data.MapData;
import elvadex.lifecube.data.Packet;

import allelin.lifecube.R;

import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;
import java.util.TreeMap;

import org.json.JSONException;
import org.json.JSONObject;

public class SettingControlScene extends BaseActivity implements View.OnClickListener, AdapterView.OnItemClickListener {

	private ListView mListView;
	private RadioButton mRadioOn, mRadioOff;
	
	/**
	 * Rows with an Integer under "id" and the scene name under "name"; the adapter is given this
	 * same list object.
	 */
	private ArrayList<HashMap<String, Object>> mAdapterData;
	private LinkageAdapter mLinkageAdapter;
	private Map<Integer, JSONObject> mapSceneData;
	
	private int iStateOnID; // 当前状态为启动的场景ID
	private int iStateOffID; // 当前状态为关闭的场景ID
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_setting_control_scene);
		mListView = (ListView) findViewById(R.id.control_setting_scene_lisvview);
		mRadioOn = (RadioButton) findViewById(R.id.control_setting_scene_on);
		mRadioOff = (RadioButton) findViewById(R.id.control_setting_scene_off);
		mRadioOn.setOnClickListener(this);
		mRadioOff.setOnClickListener(this);
		
		mAdapterData = new ArrayList<HashMap<String, Object>>();
		initAdapterData();
		mLinkageAdapter = new LinkageAdapter(SettingControlScene.this, mAdapterData);
		mListView.setAdapter(mLinkageAdapter);
		mListView.setOnItemClickListener(this);
		
		// Must run after the adapter exists, because it calls mLinkageAdapter.setSceneID.
		initViewShow();
	}
	@Override
	public void onRestart() {
		super.onRestart();
		// Rebuilds the rows on return to this screen, so scene changes made while it was hidden
		// show up; mSceneID is kept, so the selection stays.
		initAdapterData();
		mLinkageAdapter.refleshAdapter(mAdapterData);
	}
	/**
	 * Examples: STATE_ON=3, STATE_OFF=5 gives the on radio and row 3 checked, because "on" wins;
	 * STATE_ON=-1, STATE_OFF=5 gives the off radio with 5; both -1 gives a toast, the on radio and
	 * no row checked; values such as -2 fall to the last branch.
	 */
	private void initViewShow() {
		Intent intent = getIntent();
		iStateOnID = intent.getIntExtra("STATE_ON", -1);
		iStateOffID = intent.getIntExtra("STATE_OFF", -1);
		if((iStateOnID == -1) && (iStateOffID == -1)) {
			Toast.makeText(SettingControlScene.this, R.string.setting_control_scene_is_null, Toast.LENGTH_SHORT).show();
			mRadioOn.setChecked(true);
		}else if(iStateOnID > -1) {
			mRadioOn.setChecked(true);
			mLinkageAdapter.setSceneID(iStateOnID);
		}else if((iStateOnID == -1) && (iStateOffID > -1)) {
			mRadioOff.setChecked(true);
			mLinkageAdapter.setSceneID(iStateOffID);
		}else {
			mRadioOn.setChecked(true);
		}
	}
	/**
	 * 初始化场景数据
	 */
	private void initAdapterData() {
		if (!mAdapterData.isEmpty())
			mAdapterData.clear();
		// The TreeMap copy orders rows by ascending Integer key, and the loop walks the copy
		// rather than MapData.SceneData itself.
		mapSceneData = new TreeMap<Integer, JSONObject>(MapData.SceneData);
		Collection<JSONObject> r_c = mapSceneData.values();
		Iterator<JSONObject> r_it = r_c.iterator();
		JSONObject json;
		try {
			while (r_it.hasNext()) {
				HashMap<String, Object> map = new HashMap<String, Object>();
				json = r_it.next();
				// isNull is also true for a missing key, so entries without an ID or name never
				// become rows.
				if (json.isNull("scene_id") || json.isNull("scene_name"))
					continue;
				int scene_id = json.getInt("scene_id");
				String scene_name = json.getString("scene_name");
				map.put("id", scene_id);
				map.put("name", scene_name);
				mAdapterData.add(map);
			}
		} catch (JSONException e) {
			System.out.println("-- Error: SceneLinkage initAdapterData JSONException! -- ");
			System.out.println("-- Error: " + e.getMessage());
			e.printStackTrace();
		}
	}
	/**
	 * Both radio handlers do the same thing: they clear prePosition and point the adapter at the
	 * ID kept for the radio now checked, so the list switches between the on and off selections.
	 */
	private void onRadioOnClick() {
		if(mRadioOn.isChecked()) {
			mLinkageAdapter.resetPosition();
			mLinkageAdapter.setSceneID(iStateOnID);
		}else if(mRadioOff.isChecked()) {
			mLinkageAdapter.resetPosition();
			mLinkageAdapter.setSceneID(iStateOffID);
		}
	}
	private void onRadioOffClick() {
		if(mRadioOn.isChecked()) {
			mLinkageAdapter.resetPosition();
			mLinkageAdapter.setSceneID(iStateOnID);
		}else if(mRadioOff.isChecked()) {
			mLinkageAdapter.resetPosition();
			mLinkageAdapter.setSceneID(iStateOffID);
		}
	}
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.control_setting_scene_on:
			onRadioOnClick();
			break;
		case R.id.control_setting_scene_off:
			onRadioOffClick();
			break;
		default:
			break;
		}
	}
	@Override
	public void onDestroy() {
		super.onDestroy();
		// The chosen IDs, or -1 for none, are handed back through static fields, which outlive
		// this activity.
		SettingControl.iStateOnScene = iStateOnID;
		SettingControl.iStateOffScene = iStateOffID;
	}
	@Override
	public void onReceive(Packet packet) {
		switch (packet.getState()) {
		// On this packet state the rows are rebuilt and redrawn, and the current selection is
		// kept.
		case 536870976: // 场景数据刷新
			initAdapterData();
			mLinkageAdapter.refleshAdapter(mAdapterData);
			Toast.makeText(SettingControlScene.this, R.string.scene_refresh_success, Toast.LENGTH_SHORT).show();
			break;
		default:
			break;
		}
	}
	@Override
	public void onItemClick(AdapterView<?> arg0, View arg1, int postion,
			long arg3) {
		// Ticks the tapped row and stores its scene ID for whichever radio is checked.
		if(postion < mAdapterData.size()) {
			if (mAdapterData.get(postion).containsKey("id")) {
				// The ID is stored as an Integer and read back through its string form.
				int scene_id = Integer.parseInt(mAdapterData.get(postion).get("id").toString());
				mLinkageAdapter.setSceneID(scene_id);
				if(mRadioOn.isChecked()) {
					iStateOnID = scene_id;
				}else if(mRadioOff.isChecked()) {
					iStateOffID = scene_id;
				}
			}
		}
	}
	
	/**
	 * Single-choice adapter: a row is drawn checked only when its "id" equals mSceneID. Each
	 * setSceneID call redraws every row, so checking one row unchecks the rest.
	 */
	private class LinkageAdapter extends BaseAdapter{

		private LayoutInflater inflater;
		private ArrayList<HashMap<String,Object>> mListData;
		private ViewHolder mViewHolder;
		private int mSceneID = -1; // 当前状态启动场景ID
		/**
		 * Position last checked; an uncheck clears the selection only when it comes from this
		 * position.
		 */
		private int prePosition = -1; // 前一个状态位置
		
		public LinkageAdapter(Context context,ArrayList<HashMap<String,Object>> data) {
			mListData = data;
			inflater = LayoutInflater.from(context);
		}
		public void refleshAdapter(ArrayList<HashMap<String,Object>> data) {
			mListData = data;
			notifyDataSetChanged();
		}
		public void setSceneID(int scene_id) {
			mSceneID = scene_id;
			notifyDataSetChanged();
		}
		public void resetPosition() {
			prePosition = -1;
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
		@Override
		public View getView(final int position, View convertView, ViewGroup parent) {
			// A new row is inflated on every call and convertView is ignored, so mViewHolder only
			// refers to the row built last.
			mViewHolder = new ViewHolder();
			View view = inflater.inflate(R.layout.listview_scene_linkage, null);
			mViewHolder.mTextName = (TextView) view.findViewById(R.id.listview_scene_name_text);
			mViewHolder.mCheckBind = (CheckBox) view.findViewById(R.id.listview_scene_checkbox);
			// Runs before the listener is attached, so the setChecked calls inside it don't
			// trigger selection changes.
			initViewShow(position);
			
			mViewHolder.mCheckBind.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
				
				@Override
				public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
			        	// Checking row 2 (id 7) with the off radio checked sets mSceneID and
			        	// iStateOffID to 7, and the redraw unchecks the other rows. Unchecking row
			        	// 2 while prePosition is 2 sets both back to -1, so no scene is chosen.
			        	if(isChecked) {
			        		prePosition = position;
			        		if (mListData.get(position).containsKey("id")) {
								int scene_id = Integer.parseInt(mListData.get(position).get("id").toString());
								if(mRadioOn.isChecked()) {
									setSceneID(scene_id);
									iStateOnID = mSceneID;
								}else if(mRadioOff.isChecked()) {
									setSceneID(scene_id);
									iStateOffID = mSceneID;
								}
							}
			        	}else if(prePosition == position){
			        		if(mRadioOn.isChecked()) {
								setSceneID(-1);
								iStateOnID = mSceneID;
							}else if(mRadioOff.isChecked()) {
								setSceneID(-1);
								iStateOffID = mSceneID;
							}
			        	}
			        }
			 });
			
			return view;
		}
		
		/**
	     * 初始化面板界面
	     */
	    private final void initViewShow(int pos) {
	    	if (mListData.get(pos).containsKey("name"))
				mViewHolder.mTextName.setText(mListData.get(pos).get("name").toString());
	    	if (mListData.get(pos).containsKey("id")) {
				int scene_id = Integer.parseInt(mListData.get(pos).get("id").toString());
				if(mSceneID == scene_id) {
					mViewHolder.mCheckBind.setChecked(true);
					prePosition = pos;
				}else {
					mViewHolder.mCheckBind.setChecked(false);
				}
			}
	    }
		
		private final class ViewHolder {
			private TextView mTextName;
			private CheckBox mCheckBind;
		}
	}
	
}
