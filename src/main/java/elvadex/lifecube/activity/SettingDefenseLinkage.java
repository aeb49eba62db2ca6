/*
 * Edits the defense linkage list: which devices are bound, and whether each one's action is 101
 * (checked) or 0. It starts from SettingDefense's linkage JSONArray, indexed by dev_id in
 * mapJsonArray. Devices from MapData.DeviceData are split by device_type into light, curtain and
 * electrical lists, and each row gets its bind mark and state from mapJsonArray, so
 * initJsonArrayData must run before initAdapterData. Three buttons swap the list the adapter
 * shows. Each checkbox change edits mapJsonArray, writes the whole array back to SettingDefense
 * and rebuilds the lists.
 */
package elvadex.lifecube.activity;

import android.content.Context;
import android.os.Bundle;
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
import elvadex.lifecube.data.MapData;
import elvadex.lifecube.protocol.DefenseProtocol;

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

public class SettingDefenseLinkage extends BaseActivity implements View.OnClickListener{

	private Button mBtnLight, mBtnCurtain, mBtnElec;
	private ListView mListView;
	private TextView mTitleName;
	
	private ArrayList<HashMap<String, Object>> mLightAdapterData, mCurtainAdapterData, mElecAdapterData;
	private LinkageAdapter mLinkageAdapter;
	/**
	 * mapJsonArray is keyed by dev_id, so it holds one entry per device, and a later entry with
	 * the same dev_id replaces an earlier one; as a TreeMap it writes back in ascending dev_id
	 * order.
	 */
	private Map<Integer, JSONObject> mapDeviceData, mapJsonArray;
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_setting_defense_linkage);
		mBtnLight = (Button) findViewById(R.id.btn_defense_linkage_light);
		mBtnCurtain = (Button) findViewById(R.id.btn_defense_linkage_curtain);
		mBtnElec = (Button) findViewById(R.id.btn_defense_linkage_elec);
		mListView = (ListView) findViewById(R.id.listview_linkage);
		mTitleName = (TextView) findViewById(R.id.main_title_name);
		mTitleName.setText(getString(R.string.setting_defense_interaction_title));
		mBtnLight.setOnClickListener(this);
		mBtnCurtain.setOnClickListener(this);
		mBtnElec.setOnClickListener(this);
		
		mLightAdapterData = new ArrayList<HashMap<String, Object>>();
		mCurtainAdapterData = new ArrayList<HashMap<String, Object>>();
		mElecAdapterData = new ArrayList<HashMap<String, Object>>();
		mapJsonArray = new TreeMap<Integer, JSONObject>();
		initJsonArrayData();
		initAdapterData();
		// The adapter starts on the light list, which matches the light button shown pressed
		// below.
		mLinkageAdapter = new LinkageAdapter(SettingDefenseLinkage.this, mLightAdapterData);
		mListView.setAdapter(mLinkageAdapter);
		mBtnLight.setBackgroundResource(R.drawable.btn_middle_mobile_press);
	}
	
	private void initJsonArrayData() {
		JSONArray json_array = SettingDefense.getLinkageJsonArray();
		JSONObject json;
		// The try block sits inside the loop, so an element that fails to parse, or lacks dev_id
		// or dev_type, is skipped alone.
		for(int i = 0; i < json_array.length(); i++) {
			json = new JSONObject();
			try {
				json = json_array.getJSONObject(i);
				if (!json.isNull("dev_id") && !json.isNull("dev_type")) {
					int id = json.getInt("dev_id");
					mapJsonArray.put(id, json);
				}
			} catch (JSONException e) {
				System.out.println("-- Error: DefenseLinkage initJsonArrayData JSONException! -- ");
				System.out.println("-- Error: " + e.getMessage());
			}
		}
	}
	/**
	 * Builds a new array from every entry left in mapJsonArray, so removals and edits both reach
	 * SettingDefense, which gets the whole array each time.
	 */
	private void resetJsonArrayData() {
		JSONArray json_array = new JSONArray();
		Collection<JSONObject> r_c = mapJsonArray.values();
		Iterator<JSONObject> r_it = r_c.iterator();
		JSONObject json;
		while (r_it.hasNext()) {
			json = r_it.next();
			json_array.put(json);
		}
		SettingDefense.setLinkageJsonArray(json_array);
	}
	/**
	 * 初始化设备数据
	 */
	private void initAdapterData() {
		// The lists are cleared in place rather than replaced, so whichever list the adapter holds
		// sees the rebuilt rows.
		if (!mLightAdapterData.isEmpty())
			mLightAdapterData.clear();
		if (!mCurtainAdapterData.isEmpty())
			mCurtainAdapterData.clear();
		if (!mElecAdapterData.isEmpty())
			mElecAdapterData.clear();
		mapDeviceData = new TreeMap<Integer, JSONObject>(MapData.DeviceData);
		Collection<JSONObject> r_c = mapDeviceData.values();
		Iterator<JSONObject> r_it = r_c.iterator();
		JSONObject json;
		try {
			while (r_it.hasNext()) {
				HashMap<String, Object> map = new HashMap<String, Object>();
				json = r_it.next();
				if (json.isNull("device_id"))
					continue;
				int id = json.getInt("device_id");
				// A device_id of -1 is skipped, and the scan goes on with the next device.
				if(id == -1) continue;
				map.put("id", id);
				// A bound device gets "bind" plus its dev_act as "state"; an unbound one gets
				// state 0 and no "bind" key, because the adapter tests only whether that key is
				// present.
				if(mapJsonArray.containsKey(id)) {
					map.put("state", mapJsonArray.get(id).getInt("dev_act"));
					map.put("bind", true);
				}else {
					map.put("state", 0);
				}
				// A device without a type or name is dropped here, even though its ID and state
				// were already put into the map.
				if (json.isNull("device_type") || json.isNull("device_name"))
					continue;
				int type = json.getInt("device_type");
				String room = BaseUtil.findDeviceRoom(id);
				String name = json.getString("device_name");
				map.put("name", "["+room+"]\n"+name);
				map.put("type", type);
				// 按设备类型分为灯光、窗帘、电器三类
				if(type == 129 || type == 148) mLightAdapterData.add(map);
				else if(type == 130) mCurtainAdapterData.add(map);
				else if(type == 131 || type == 145 || type == 144) mElecAdapterData.add(map);
			}
		} catch (JSONException e) {
			System.out.println("-- Error: DefenseLinkage initAdapterData JSONException! -- ");
			System.out.println("-- Error: " + e.getMessage());
			e.printStackTrace();
		}
	}
	
	private void setOnLight() {
		// refreshAdapter does not notify by itself, so each tab switch calls notifyDataSetChanged
		// after it.
		mLinkageAdapter.refreshAdapter(mLightAdapterData);
		mLinkageAdapter.notifyDataSetChanged();
		mBtnLight.setBackgroundResource(R.drawable.btn_middle_mobile_press);
		mBtnCurtain.setBackgroundResource(R.drawable.btn_middle_mobile_on);
		mBtnElec.setBackgroundResource(R.drawable.btn_middle_mobile_on);
	}
	private void setOnCurtain() {
		mLinkageAdapter.refreshAdapter(mCurtainAdapterData);
		mLinkageAdapter.notifyDataSetChanged();
		mBtnLight.setBackgroundResource(R.drawable.btn_middle_mobile_on);
		mBtnCurtain.setBackgroundResource(R.drawable.btn_middle_mobile_press);
		mBtnElec.setBackgroundResource(R.drawable.btn_middle_mobile_on);
	}
	private void setOnElec() {
		mLinkageAdapter.refreshAdapter(mElecAdapterData);
		mLinkageAdapter.notifyDataSetChanged();
		mBtnLight.setBackgroundResource(R.drawable.btn_middle_mobile_on);
		mBtnCurtain.setBackgroundResource(R.drawable.btn_middle_mobile_on);
		mBtnElec.setBackgroundResource(R.drawable.btn_middle_mobile_press);
	}
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.btn_defense_linkage_light:
			setOnLight();
			break;
		case R.id.btn_defense_linkage_curtain:
			setOnCurtain();
			break;
		case R.id.btn_defense_linkage_elec:
			setOnElec();
			break;
		default:
			break;
		}
	}
	private class LinkageAdapter extends BaseAdapter {

		private LayoutInflater inflater;
		private ArrayList<HashMap<String, Object>> mLinkListData;
		/**
		 * One holder per position, reallocated whenever the shown list changes size or identity;
		 * the checkbox listeners reach rows through it by position.
		 */
		private ViewHolder[] mViewHolder = null;

		public LinkageAdapter(Context context, ArrayList<HashMap<String, Object>> data) {
			mLinkListData = data;
			inflater = LayoutInflater.from(context);
			mViewHolder = new ViewHolder[mLinkListData.size()];
		}

		public void refreshAdapter(ArrayList<HashMap<String, Object>> data) {
			mLinkListData = data;
			mViewHolder = new ViewHolder[mLinkListData.size()];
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
			View view = inflater.inflate(R.layout.listview_defense_linkage, null);
			if (position < mLinkListData.size()){
				mViewHolder[position] = new ViewHolder();
				mViewHolder[position].mTextViewImage = (ImageView) view
						.findViewById(R.id.listview_linkage_image);
				mViewHolder[position].mTextViewName = (TextView) view
						.findViewById(R.id.listview_linkage_name);
				mViewHolder[position].mCheckState = (CheckBox) view
						.findViewById(R.id.listview_linkage_state_check);
				mViewHolder[position].mCheckBind = (CheckBox) view
						.findViewById(R.id.listview_linkage_bind_check);
				// Fills the row before the listeners are attached, so the initial setChecked calls
				// don't write any linkage.
				initViewShow(position);

				mViewHolder[position].mCheckState
						.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {

							@Override
							public void onCheckedChanged(CompoundButton buttonView,
									boolean isChecked) {
								// Checking the state box also checks bind, which binds the device
								// with act 101. Unchecking it writes act 0 only while the device
								// is still bound.
								if(isChecked) {
									mViewHolder[position].mCheckBind.setChecked(true);
									updateLinkageResultAndShow(position,
											isChecked, false);
								}else {
									if(mViewHolder[position].mCheckBind.isChecked())
										updateLinkageResultAndShow(position,
												isChecked, false);
								}
							}
						});
				mViewHolder[position].mCheckBind
						.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {

							@Override
							public void onCheckedChanged(CompoundButton buttonView,
									boolean isChecked) {
								if (isChecked) {
									updateLinkageResultAndShow(position,
											mViewHolder[position].mCheckState
													.isChecked(), false);
								} else {
									// Unbinding clears the state box first; its listener then
									// finds bind unchecked and writes nothing. The entry is then
									// removed with isDelete true.
									mViewHolder[position].mCheckState
											.setChecked(false);
									updateLinkageResultAndShow(position,
											mViewHolder[position].mCheckState
													.isChecked(), true);
								}
							}
						});
			}
			return view;
		}

		/**
		 * 初始化面板界面
		 */
		private void initViewShow(int position) {
			HashMap<String, Object> hashmap = mLinkListData.get(position);
			if(position < mLinkListData.size()) {
				if (hashmap.containsKey("type")) {
					int type = Integer.parseInt(hashmap.get("type").toString());
					// The icon is picked by type, and any type not matched falls back to the
					// electrical icon.
					if(type == 130) {
						mViewHolder[position].mTextViewImage.setBackgroundResource(R.drawable.device_curtain);
					}else if(type == 135){
						mViewHolder[position].mTextViewImage.setBackgroundResource(R.drawable.device_setting_lock);
				    }else if(type == 129 || type == 148) {
						mViewHolder[position].mTextViewImage.setBackgroundResource(R.drawable.device_light);
					}else{
						mViewHolder[position].mTextViewImage.setBackgroundResource(R.drawable.device_electronic);
					}
				}
				if (hashmap.containsKey("name"))
					mViewHolder[position].mTextViewName.setText(hashmap.get("name").toString());
				
				if (hashmap.containsKey("bind")) {
					mViewHolder[position].mCheckBind.setChecked(true);
					if (hashmap.containsKey("state")) {
						int state = Integer.parseInt(hashmap.get("state").toString());
						// Only 0 and 101 are mapped; any other stored state leaves the state box
						// as inflated.
						if (state == 0) {
							mViewHolder[position].mCheckState.setChecked(false);
						} else if (state == 101) {
							mViewHolder[position].mCheckState.setChecked(true);
						}
					}else {
						mViewHolder[position].mCheckState.setChecked(false);
					}
				}else {
					mViewHolder[position].mCheckBind.setChecked(false);
					mViewHolder[position].mCheckState.setChecked(false);
				}
			}
		}

		/**
		 * Example: binding device 12 of type 130 with the state box unchecked builds a
		 * DefenseProtocol linkage with (12, 0, 130) and stores it under 12; isDelete true instead
		 * removes key 12. Either way the array is pushed to SettingDefense and all three lists are
		 * rebuilt with new row maps.
		 */
		private void updateLinkageResultAndShow(int pos, boolean state, boolean isDelete) {
			// The bounds check returns without change for an empty list or a position past its
			// end.
			if (mLinkListData.size() > 0 && pos < mLinkListData.size()){
				HashMap<String, Object> hashmap = mLinkListData.get(pos);
				if (hashmap.containsKey("id") && hashmap.containsKey("type")) {
					int id = Integer.parseInt(hashmap.get("id").toString());
					int type = Integer.parseInt(hashmap.get("type").toString());
					if(isDelete) {
						mapJsonArray.remove(id);
					}else {
						int act = state ? 101 : 0;
						DefenseProtocol dp = new DefenseProtocol();
						dp.setLinkageJson(id,act,type);
						JSONObject json = dp.getLinkageJson();
						mapJsonArray.put(id, json);
					}
					resetJsonArrayData();
					initAdapterData();
				}
			}
		}

		private class ViewHolder {
			ImageView mTextViewImage;
			TextView mTextViewName;
			CheckBox mCheckState;
			CheckBox mCheckBind;
		}
	}
}
