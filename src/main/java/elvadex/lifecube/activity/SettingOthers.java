/*
 * Lists the debug log entries held in MapData.LogDebugData, ordered by descending key, and lets
 * the user request the log or clear the stored entries. The debug button sends a LogProtocol
 * request through setSendRequestTask, and replies come back to onReceive, which rebuilds the rows
 * from the shared map. initAdapterData turns the map into mAdapterData rows, and LogCheckAdapter
 * draws them, with the last tapped row in red.
 */
package elvadex.lifecube.activity;

import android.content.Context;
import android.graphics.Color;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ListView;
import android.widget.TextView;

import elvadex.lifecube.common.BaseActivity;
import elvadex.lifecube.common.SingletonCommon;
import elvadex.lifecube.data.MapData;
import elvadex.lifecube.data.Packet;
import elvadex.lifecube.protocol.LogProtocol;

import allelin.lifecube.R;

import java.util.Collection;
import java.util.Comparator;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.Map;
import java.util.TreeMap;

import org.json.JSONObject;

/**   
 * @ClassName: SettingOthers
 * @Description: 系统设置 - 其他设置：debug 日志查看与清除
 */
public class SettingOthers extends BaseActivity implements View.OnClickListener {
	private Button mBtnDebug;
	private Button mBtnClear;
	private ListView mListView;
	private LogCheckAdapter mLogAdapter;
	private TextView mTitleName;
	/**
	 * Starts at 0, matching the adapter's default mSlectedPos, so row 0 is highlighted at first
	 * and tapping it does not redraw.
	 */
	private int mListIndexRecord = 0;
	private LinkedList<HashMap<String, Object>> mAdapterData;
	/**
	 * Sorted copy of LogDebugData that is rebuilt on each initAdapterData call.
	 */
	private Map<String, JSONObject> mapLogData;
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_setting_others);
		mBtnDebug = (Button) findViewById(R.id.setting_others_debug_btn);
		mBtnClear = (Button) findViewById(R.id.setting_others_clear_btn);
		mListView = (ListView) findViewById(R.id.setting_others_debug_listview);
		mTitleName = (TextView) findViewById(R.id.main_title_name);
		mTitleName.setText(getString(R.string.setting_others_title));
		mBtnDebug.setOnClickListener(this);
		mBtnClear.setOnClickListener(this);	
			
		mAdapterData = new LinkedList<HashMap<String, Object>>();
		initAdapterData();
		mLogAdapter = new LogCheckAdapter(this, mAdapterData);
		mListView.setAdapter(mLogAdapter);
		setListViewOnItemClickListener();
		setButtonBackground(mBtnDebug);
	}

	/**
	 * Clears and refills the same list object instead of making a new one, so the adapter's
	 * reference stays valid. The reversed comparator puts larger keys first: keys "0002" and
	 * "0001" give rows in that order. Entries whose four log fields are missing or JSON null are
	 * skipped.
	 */
	private void initAdapterData() {
		if (mAdapterData != null && !mAdapterData.isEmpty()) {
			mAdapterData.clear();
		}
		// 按键值从大到小排序
		mapLogData = new TreeMap<String, JSONObject>(new Comparator<String>() {
			public int compare(String lhs, String rhs) {
				return rhs.compareTo(lhs);
			}
		});
		// This copies the entries present now; later changes to LogDebugData show only after
		// another rebuild.
		mapLogData.putAll(MapData.LogDebugData);
		Collection<JSONObject> r_c = mapLogData.values();
		Iterator<JSONObject> r_it = r_c.iterator();
		while (r_it.hasNext()) {
			HashMap<String, Object> map = new HashMap<String, Object>();
			JSONObject json = (JSONObject) r_it.next();
			if (!(json.isNull("log_date") || json.isNull("log_time")
					|| json.isNull("log_user") || json.isNull("log_action"))) {
				String log_date = json.optString("log_date", "null");
				String log_time = json.optString("log_time", "null");
				String log_user = json.optString("log_user", "null");
				String log_action = json.optString("log_action", "null");
				map.put("date", log_date);
				map.put("time", log_time);
				map.put("user", log_user);
				map.put("action", log_action);
				
				mAdapterData.add(map);
			}
		}
	}

	private void setListViewOnItemClickListener() {
		mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			public void onItemClick(AdapterView<?> arg0, View arg1, int arg2,
					long arg3) {
				// Redraws only when the tap moves the highlight to a different row.
				if (mListIndexRecord != arg2) {
					mLogAdapter.setSlectedPos(arg2);
					mLogAdapter.notifyDataSetChanged();
				}
				mListIndexRecord = arg2;
			}
		});
	}
	
	/**
	 * Resets mBtnDebug to the normal drawable, then marks btn as pressed.
	 */
	private void setButtonBackground(Button btn) {
		mBtnDebug.setBackgroundResource(R.drawable.btn_middle_mobile_on);
		btn.setBackgroundResource(R.drawable.btn_middle_mobile_press);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.setting_others_debug_btn:
			setButtonBackground(mBtnDebug);
			// Builds the debug-log request and sends its JSON through BaseActivity's
			// setSendRequestTask.
			LogProtocol lp = new LogProtocol();
			lp.setReqDebugLog();
			setSendRequestTask(lp.getLogJson(), 1, false);
			break;
		case R.id.setting_others_clear_btn:
			// Empties the shared map itself, not just the list, so rebuilding gives no rows.
			MapData.LogDebugData.clear();
			initAdapterData();
			mLogAdapter.refleshAdapter(mAdapterData);
			break;
		default:
			break;
		}
	}
	
	/****** 接收数据回调  ******/
	@Override
	public void onReceive(Packet packet) {
		// Two of these state codes rebuild the rows from LogDebugData; the third shows the reply's
		// "error" text as a toast when the reply has one.
		if (packet.getState() == 536871026) {
			initAdapterData();
			mLogAdapter.refleshAdapter(mAdapterData);
		} else if(packet.getState() == 536871028){
			initAdapterData();
			mLogAdapter.refleshAdapter(mAdapterData);
		}else if(packet.getState() == 536871027){
			JSONObject json = packet.getRecvJson();
			if(!json.isNull("error")){
				String error = json.optString("error");
				SingletonCommon.getInstance(this).showToast(error, false);
			}
		}
	}
	/****** 接收数据回调  ******/
	
	private class LogCheckAdapter extends BaseAdapter{
		private LinkedList<HashMap<String, Object>> mListData;
		private LayoutInflater inflater;
		/**
		 * Set again on every getView call and read by initViewShow, so initViewShow must run in
		 * the same call, right after the holder is assigned.
		 */
		private ViewHolder mViewHolder;
		private int mSlectedPos;

		public LogCheckAdapter(Context context,
				LinkedList<HashMap<String, Object>> data) {
			inflater = LayoutInflater.from(context);
			mListData = data;
		}
		
		public void refleshAdapter(LinkedList<HashMap<String, Object>> data) {
			mListData = data;
			notifyDataSetChanged();
		}
		
		public void setSlectedPos(int index) {
			mSlectedPos = index;
		}

		@Override
		public int getCount() {
			return mListData.size();
		}

		@Override
		public Object getItem(int position) {
			return null;
		}

		@Override
		public long getItemId(int position) {
			return 0;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			if (convertView == null) {
				mViewHolder = new ViewHolder();
				convertView = inflater.inflate(R.layout.listview_log_debug, null);
				mViewHolder.mTextViewTime = (TextView) convertView.findViewById(R.id.listview_log_time);
				mViewHolder.mTextViewUser = (TextView) convertView.findViewById(R.id.listview_log_user);
				mViewHolder.mTextViewAction = (TextView) convertView.findViewById(R.id.listview_log_action);
				convertView.setTag(mViewHolder);
			} else {
				mViewHolder = (ViewHolder) convertView.getTag();
			}
			if (mSlectedPos == position) {
				mViewHolder.mTextViewTime.setTextColor(Color.RED);
				mViewHolder.mTextViewUser.setTextColor(Color.RED);
				mViewHolder.mTextViewAction.setTextColor(Color.RED);
			} else {
				mViewHolder.mTextViewTime.setTextColor(Color.WHITE);
				mViewHolder.mTextViewUser.setTextColor(Color.WHITE);
				mViewHolder.mTextViewAction.setTextColor(Color.WHITE);
			}
			initViewShow(position);
			return convertView;
		}
		
		/**
		 * Rows are numbered downward as size minus position, zero-padded to three digits: with 12
		 * rows, position 0 shows "[012]" and position 11 shows "[001]"; 100 and above are not
		 * padded.
		 */
		private void initViewShow(int pos) {
			// time
			if (mListData.get(pos).containsKey("date") && mListData.get(pos).containsKey("time")) {
				String log_index;
				int number = mListData.size() - pos;
				if (number < 10) {
					log_index = "[00" + number + "]";
				} else if (number < 100) {
					log_index = "[0" + number + "]";
				} else {
					log_index = "[" + number + "]";
				}
				String log_date = mListData.get(pos).get("date").toString();
				String log_time = mListData.get(pos).get("time").toString();
				mViewHolder.mTextViewTime.setText(log_index + log_date + "  " + log_time);
			}
			
			if (mListData.get(pos).containsKey("user") && mListData.get(pos).containsKey("action")) {
				// user
				String log_user = mListData.get(pos).get("user").toString();
				// action
				String log_action = mListData.get(pos).get("action").toString();
				mViewHolder.mTextViewUser.setText(log_user);
				mViewHolder.mTextViewAction.setText(log_action);
			}
		}
		
		class ViewHolder {
			private TextView mTextViewTime;
			private TextView mTextViewUser;
			private TextView mTextViewAction;
		}
	}
}
