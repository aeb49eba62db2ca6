/*
 * Shows the defense devices from MapData.DefenseData in three lists split by alarm type, and lets
 * the user arm or disarm them. initAdapterData refills the three shared LinkedLists in place, then
 * sets the two group checkboxes and the empty-list notices; onCreate, onRestart and onReceive call
 * it before the adapters redraw. Row checkboxes and the indoor and outdoor group checkboxes only
 * send requests through DefenseProtocol and setSendRequestTask. The lists change only when
 * onReceive gets the success state code and rebuilds everything from MapData.
 */
package elvadex.lifecube.activity;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.ListView;
import android.widget.TextView;

import elvadex.lifecube.common.BaseActivity;
import elvadex.lifecube.common.SingletonCommon;
import elvadex.lifecube.data.MapData;
import elvadex.lifecube.data.Packet;
import elvadex.lifecube.protocol.DefenseProtocol;

import allelin.lifecube.R;

import java.util.Collection;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.Map;
import java.util.TreeMap;

import org.json.JSONException;
import org.json.JSONObject;

public class MainDefense extends BaseActivity implements OnClickListener {
	private ListView mIndoorListView, mOutdoorListView, mForeverListView;
	private CheckBox mInsideCheck, mOutsideCheck;
	private TextView mForeverNotice, mInsideNotice, mOutsideNotice;
	/**
	 * Sorted copy of MapData.DefenseData, replaced on every rebuild, so devices appear in
	 * ascending key order.
	 */
	private Map<Integer, JSONObject> mapDefenseData;
	/**
	 * Row maps with keys id, name, type and state; each list object is created once and then
	 * cleared and refilled, so the adapters keep pointing at the same lists.
	 */
	private LinkedList<HashMap<String, Object>> mIndoorAdapterData,
			mOutdoorAdapterData, mForeverAdapterData;
	private DefenseAdapter mIndoorAdapter, mOutdoorAdapter, mForeverAdapter;
	private TextView mTitleName;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_defense);

		mIndoorListView = (ListView) findViewById(R.id.defense_inside_listview);
		mOutdoorListView = (ListView) findViewById(R.id.defense_outside_listview);
		mForeverListView = (ListView) findViewById(R.id.defense_forever_listview);
		mInsideCheck = (CheckBox) findViewById(R.id.checkbox_inside);
		mOutsideCheck = (CheckBox) findViewById(R.id.checkbox_outside);
		mInsideNotice = (TextView) findViewById(R.id.defense_inside_null_text);
		mOutsideNotice = (TextView) findViewById(R.id.defense_outside_null_text);
		mForeverNotice = (TextView) findViewById(R.id.defense_forever_null_text);
		mTitleName = (TextView) findViewById(R.id.main_title_name);
		mTitleName.setText(getString(R.string.main_defense));

		mInsideCheck.setOnClickListener(this);
		mOutsideCheck.setOnClickListener(this);

		// Replaced by initAdapterData right away with a copy of MapData.DefenseData.
		mapDefenseData = new TreeMap<Integer, JSONObject>();

		mIndoorAdapterData = new LinkedList<HashMap<String, Object>>();
		mOutdoorAdapterData = new LinkedList<HashMap<String, Object>>();
		mForeverAdapterData = new LinkedList<HashMap<String, Object>>();

		// Must run after the three lists exist and before the adapters are built; the checkboxes
		// and notices it updates are already bound above.
		initAdapterData();

		// The indoor and outdoor adapters send a request when a row checkbox is clicked; the third
		// list is shown read-only.
		mIndoorAdapter = new DefenseAdapter(MainDefense.this,
				mIndoorAdapterData, true);
		mOutdoorAdapter = new DefenseAdapter(MainDefense.this,
				mOutdoorAdapterData, true);
		mForeverAdapter = new DefenseAdapter(MainDefense.this,
				mForeverAdapterData, false);

		mIndoorListView.setAdapter(mIndoorAdapter);
		mOutdoorListView.setAdapter(mOutdoorAdapter);
		mForeverListView.setAdapter(mForeverAdapter);
	}

	@Override
	public void onRestart() {
		super.onRestart();

		// Rebuilds from MapData in case it changed while the screen was hidden; the lists are the
		// same objects, so refleshAdapter mainly makes the ListViews redraw.
		initAdapterData();
		mIndoorAdapter.refleshAdapter(mIndoorAdapterData);
		mOutdoorAdapter.refleshAdapter(mOutdoorAdapterData);
		mForeverAdapter.refleshAdapter(mForeverAdapterData);
	}

	/**
	 * 根据本地数据生成适配器数据
	 * */
	private void initAdapterData() {
		// indoor and outdoor count rows of type 0 and 1; the _default counters add up their
		// states, and since state is forced to 0 or 1 they count the rows that are on.
		int id, type, state, indoor_default = 0, outdoor_default = 0, indoor = 0, outdoor = 0;
		String name;
		// Cleared before refilling so a rebuild does not append duplicates to the rows already
		// shown.
		if (mIndoorAdapterData != null && mIndoorAdapterData.size() > 0)
			mIndoorAdapterData.clear();
		if (mOutdoorAdapterData != null && mOutdoorAdapterData.size() > 0)
			mOutdoorAdapterData.clear();
		if (mForeverAdapterData != null && mForeverAdapterData.size() > 0)
			mForeverAdapterData.clear();

		mapDefenseData = new TreeMap<Integer, JSONObject>(
				MapData.DefenseData);
		Collection<JSONObject> r_c = mapDefenseData.values();
		Iterator<JSONObject> r_it = r_c.iterator();

		try {
			while (r_it.hasNext()) {
				HashMap<String, Object> map = new HashMap<String, Object>();
				JSONObject json = r_it.next();
				// Entries without defense_id or defense_name are skipped and counted nowhere.
				if (!json.isNull("defense_id")
						&& !json.isNull("defense_name")) {
					id = json.getInt("defense_id");
					name = json.getString("defense_name");

					// -1 marks a missing atype or state; a type left at -1, or any value other
					// than 0, 1 or 2, matches no branch below, so its row is built but never added
					// to a list.
					type = -1;
					state = -1;
					if (!json.isNull("defense_atype"))
						type = json.getInt("defense_atype");
					if (!json.isNull("defense_state"))
						state = json.getInt("defense_state");
					// Only 1 counts as on; a missing state, 0 or any other value becomes 0, so for
					// example state 3 is shown unchecked and adds nothing to the totals.
					if (state != 1)
						state = 0;

					map.put("id", id);// 设备ID
					map.put("name", name);// 设备名称
					map.put("type", type);// 设备报警类型
					map.put("state", state);// 设备报警状态

					// 根据不同的报警类型加入到对应的适配器数据中
					if (type == 0) {
						indoor++;
						indoor_default += state;
						mIndoorAdapterData.add(map);
					} else if (type == 1) {
						outdoor++;
						outdoor_default += state;
						mOutdoorAdapterData.add(map);
					} else if (type == 2) {
						// Type 2 rows are not counted, so they never affect the group checkboxes.
						mForeverAdapterData.add(map);
					}
				}
			}

		} catch (JSONException e) {
			// A JSONException ends the loop at that entry; rows added before it stay, and the
			// checkbox and notice updates below still run on the partial counts.
			System.out
					.println("-- Error: Defense initAdapterData JSONException! -- ");
			e.printStackTrace();
		}

		// 初始化室内外防撤是否全开
		initCheckButtonShow(indoor, indoor_default, outdoor, outdoor_default);
		// 初始化提示文本是否可见
		initNoticeShow();
	}

	/**
	 * 如果Item数量为0则显示本区域为空的提示文本
	 * */
	private void initNoticeShow() {
		// Each notice is visible exactly when its list is empty.
		if (mIndoorAdapterData != null && mIndoorAdapterData.size() > 0)
			mInsideNotice.setVisibility(View.GONE);
		else {
			mInsideNotice.setVisibility(View.VISIBLE);
		}
		if (mOutdoorAdapterData != null && mOutdoorAdapterData.size() > 0)
			mOutsideNotice.setVisibility(View.GONE);
		else
			mOutsideNotice.setVisibility(View.VISIBLE);
		if (mForeverAdapterData != null && mForeverAdapterData.size() > 0)
			mForeverNotice.setVisibility(View.GONE);
		else
			mForeverNotice.setVisibility(View.VISIBLE);
	}

	/**
	 * 初始化CheckBox的背景状态 通过本地数据判断每个类型是否为全开
	 * */
	private void initCheckButtonShow(int indoor, int indoor_default,
			int outdoor, int outdoor_default) {
		// Example: 3 indoor rows all on (indoor 3, indoor_default 3) give the pressed background;
		// 2 of 3, or 0 of 0 for an empty group, give the normal one, so an empty group is never
		// shown as all on.
		if (indoor_default == 0)
			mInsideCheck.setBackgroundResource(R.drawable.btn__check_on);
		else if (indoor_default == indoor)
			mInsideCheck.setBackgroundResource(R.drawable.btn__check_press);
		else
			mInsideCheck.setBackgroundResource(R.drawable.btn__check_on);
		// Checked follows the same rule as the background, so the value toggled by the next click
		// in setInsideClick matches what the background showed.
		mInsideCheck.setChecked(indoor_default != 0 && indoor_default == indoor);

		if (outdoor_default == 0)
			mOutsideCheck.setBackgroundResource(R.drawable.btn__check_on);
		else if (outdoor_default == outdoor)
			mOutsideCheck.setBackgroundResource(R.drawable.btn__check_press);
		else
			mOutsideCheck.setBackgroundResource(R.drawable.btn__check_on);
		mOutsideCheck.setChecked(outdoor_default != 0 && outdoor_default == outdoor);
	}

	@Override
	public void onReceive(Packet packet) {
		// One state code rebuilds from MapData and shows a success toast; the other shows the
		// error text from the received JSON; any other state is ignored.
		if (packet.getState() == 536870963) {
			initAdapterData();
			mIndoorAdapter.refleshAdapter(mIndoorAdapterData);
			mOutdoorAdapter.refleshAdapter(mOutdoorAdapterData);
			mForeverAdapter.refleshAdapter(mForeverAdapterData);
			SingletonCommon.getInstance(MainDefense.this).showToast(
					getString(R.string.infomation_set_sucess), false);
		} else if (packet.getState() == 536870964) {
			JSONObject dj = packet.getRecvJson();
			try {
				// getString throws when error is missing, which only logs and shows no toast.
				String error = dj.getString("error");
				SingletonCommon.getInstance(MainDefense.this).showToast(error,
						false);
			} catch (JSONException e) {
				System.out
						.println("-- Error: DefenseSetting onReceive JSONException! -- ");
				e.printStackTrace();
			}
		}
	}

	/**
	 * Shared by all three lists; isClickable decides whether row checkboxes send arm or disarm
	 * requests or stay fixed.
	 */
	private class DefenseAdapter extends BaseAdapter {
		private LayoutInflater inflater;
		private LinkedList<HashMap<String, Object>> mListData;
		private boolean isClickable;
		/**
		 * Holder of the row currently being bound; getView assigns it before initView reads it, so
		 * initView only works when called from getView.
		 */
		private ViewHolder mViewHolder;

		public DefenseAdapter(Context context,
				LinkedList<HashMap<String, Object>> data, boolean clickable) {
			this.inflater = LayoutInflater.from(context);
			this.mListData = data;
			this.isClickable = clickable;
		}

		/**
		 * Swaps in the given list and asks the ListView to redraw; getCount then reads its size.
		 */
		public void refleshAdapter(LinkedList<HashMap<String, Object>> data) {
			this.mListData = data;
			notifyDataSetChanged();
		}

		public int getCount() {
			return mListData.size();
		}

		public Object getItem(int position) {
			return null;
		}

		public long getItemId(int position) {
			return 0;
		}

		public View getView(final int position, View convertView,
				ViewGroup parent) {
			// Rows are inflated once and reused; the holder is stored as the view tag so recycled
			// rows skip the findViewById lookups.
			if (convertView == null) {
				mViewHolder = new ViewHolder();
				convertView = inflater.inflate(R.layout.listview_defense, null);

				mViewHolder.mTextViewName = (TextView) convertView
						.findViewById(R.id.listview_defense_name);
				mViewHolder.mCheckState = (CheckBox) convertView
						.findViewById(R.id.listview_defense_state);

				convertView.setTag(mViewHolder);
			} else
				mViewHolder = (ViewHolder) convertView.getTag();

			initView(position);

			// The listener is set again on every bind because a recycled row may now show another
			// position, which the final parameter captures.
			if (isClickable) {
				mViewHolder.mCheckState
						.setOnClickListener(new OnClickListener() {
							public void onClick(View v) {
								if (mListData.get(position).containsKey("state")
										&& mListData.get(position).containsKey(
												"id")) {
									// Sends the opposite of the stored state (1 sends 0, 0 sends
									// 1); the stored map is not changed here, so the row only
									// reflects the server once onReceive rebuilds the lists.
									int state = Integer.parseInt(mListData
											.get(position).get("state")
											.toString());
									int id = Integer.parseInt(mListData
											.get(position).get("id").toString());
									DefenseProtocol dp = new DefenseProtocol();
									if (state == 1) {
										dp.setStateJson(id, 0);
										setSendRequestTask(dp.getDefenseJson(),
												1, false);
									} else if (state == 0) {
										dp.setStateJson(id, 1);
										setSendRequestTask(dp.getDefenseJson(),
												1, false);
									}
								}
							}
						});
			} else {
				// Read-only rows of type 2 are forced checked and made unclickable.
				if (mListData.get(position).containsKey("type")) {
					if (Integer.parseInt(mListData.get(position).get("type")
							.toString()) == 2) {
						mViewHolder.mCheckState.setChecked(true);
						mViewHolder.mCheckState.setClickable(false);
					}
				}
			}
			return convertView;
		}

		private void initView(int pos) {
			if (mListData.get(pos).containsKey("name"))
				mViewHolder.mTextViewName.setText(mListData.get(pos)
						.get("name").toString());
			// Type 2 rows show checked whatever their state; other rows show 1 as checked and 0 as
			// unchecked, which also resets recycled checkboxes.
			if (mListData.get(pos).containsKey("state")) {
				if (mListData.get(pos).containsKey("type")
						&& Integer.parseInt(mListData.get(pos).get("type")
								.toString()) == 2) {
					mViewHolder.mCheckState.setChecked(true);
				} else {
					int state = Integer.parseInt(mListData.get(pos)
							.get("state").toString());
					if (state == 1)
						mViewHolder.mCheckState.setChecked(true);
					else if (state == 0)
						mViewHolder.mCheckState.setChecked(false);
				}
			}
		}

		class ViewHolder {
			private TextView mTextViewName;
			private CheckBox mCheckState;
		}
	}

	/**
	 * 设置室内布防
	 * */
	private void setInsideClick() {
		// Nothing is sent when the indoor list is empty. The CheckBox has already toggled itself
		// when its click listener runs, so isChecked is the new value: checked sends 1 for all
		// indoor devices, unchecked sends 0, with -1 in the outdoor argument.
		if (mIndoorAdapterData.size() > 0) {
			DefenseProtocol dp = new DefenseProtocol();
			if (mInsideCheck.isChecked()) {
				mInsideCheck.setBackgroundResource(R.drawable.btn__check_press);
				dp.setAllStateJson(1, -1);
			} else {
				dp.setAllStateJson(0, -1);
				mInsideCheck.setBackgroundResource(R.drawable.btn__check_on);
			}
			setSendRequestTask(dp.getDefenseJson(), 1,
					false);
		}
	}

	/**
	 * 设置室外布防
	 * */
	private void setOutsideClick() {
		// Mirror of setInsideClick, with the outdoor value in the second argument and -1 in the
		// first.
		if (mOutdoorAdapterData.size() > 0) {
			DefenseProtocol dp = new DefenseProtocol();
			if (mOutsideCheck.isChecked()) {
				dp.setAllStateJson(-1, 1);
				mOutsideCheck
						.setBackgroundResource(R.drawable.btn__check_press);
			} else {
				dp.setAllStateJson(-1, 0);
				mOutsideCheck.setBackgroundResource(R.drawable.btn__check_on);
			}
			setSendRequestTask(dp.getDefenseJson(), 1,
					false);
		}
	}

	/**
	 * Only the two group checkboxes use this activity as their listener; row checkboxes have their
	 * own.
	 */
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.checkbox_inside:
			setInsideClick();
			break;
		case R.id.checkbox_outside:
			setOutsideClick();
			break;
		default:
			break;
		}
	}
}
