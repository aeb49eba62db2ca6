/*
 * Shows device log entries in a list with four filter tabs (all, user login, alarm, system) and a
 * clear button. Each tab shows the log map held in MapData for its type at once, then sends a
 * request for that type. onReceive redraws from the same map when a reply arrives. Entries are
 * copied into mAdapterData, a list the inner adapter shares, newest key first. Tapping a row marks
 * it red. Clearing asks for confirmation, sends a clear request for the current type, and empties
 * the matching MapData map when the reply names that type.
 */
package elvadex.lifecube.activity;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Color;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.LinearLayout;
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

import org.json.JSONException;
import org.json.JSONObject;

public class SettingLog extends BaseActivity implements View.OnClickListener {
	private Button mDisplayAll, mAlarmDeal, mUserLogin, mSystemSet, mClearBtn;
	private ListView mListView;
	private LogCheckAdapter mLogAdapter;
	private TextView mTitleName;
	/**
	 * Row maps with keys date, time, user and action. The adapter holds this same list, so
	 * initAdapterData refills it in place rather than replacing it.
	 */
	private LinkedList<HashMap<String, Object>> mAdapterData;
	/**
	 * Sorted copy of the map being shown, rebuilt on every initAdapterData call.
	 */
	private Map<String, JSONObject> mapLogData;
	/**
	 * mCurLogType is the tab code also sent in requests: 0 all, 1 login, 2 alarm, 3 system.
	 * mListIndexRecord starts at 0 to match the adapter's default selected position.
	 */
	private int mListIndexRecord = 0, mCurLogType = 0;
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_setting_log);
		
		mDisplayAll = (Button) findViewById(R.id.log_setting_all);
		mAlarmDeal = (Button) findViewById(R.id.log_setting_alarm);
		mUserLogin = (Button) findViewById(R.id.log_setting_user);
		mSystemSet = (Button) findViewById(R.id.log_setting_system);
		mClearBtn = (Button) findViewById(R.id.log_setting_clear_btn);
		mListView = (ListView) findViewById(R.id.log_setting_listview);
		mDisplayAll.setBackgroundResource(R.drawable.btn_middle_mobile_press);
		
		mTitleName = (TextView) findViewById(R.id.main_title_name);
		mTitleName.setText(getString(R.string.setting_log_title));
		
		mDisplayAll.setOnClickListener(this);
		mAlarmDeal.setOnClickListener(this);
		mUserLogin.setOnClickListener(this);
		mSystemSet.setOnClickListener(this);
		mClearBtn.setOnClickListener(this);
		
		mAdapterData = new LinkedList<>();
		// Fills the list before the adapter is built, so getCount has data on its first layout.
		initAdapterData(MapData.LogAllData);
		mLogAdapter = new LogCheckAdapter(this, mAdapterData);
		
		mListView.setAdapter(mLogAdapter);
		setListViewOnItemClickListener();
		
		// Marks the All tab, shows the cached data and sends the first request.
		onButtonClick(mDisplayAll, 0);
	}
	
	/** 初始化列表显示数据
	 * @param mapdata */
	private void initAdapterData(Map<String, JSONObject> mapdata) {
		if (mAdapterData != null && !mAdapterData.isEmpty()) {
			mAdapterData.clear();
		}
		// The comparator reverses natural string order, so keys come out descending. For example,
		// "b" is listed before "a".
		mapLogData = new TreeMap<String, JSONObject>(new Comparator<String>() {
			public int compare(String lhs, String rhs) {
				return rhs.compareTo(lhs);
			}
		});
		mapLogData.putAll(mapdata);
		Collection<JSONObject> r_c = mapLogData.values();
		Iterator<JSONObject> r_it = r_c.iterator();
		while (r_it.hasNext()) {
			HashMap<String, Object> map = new HashMap<String, Object>();
			JSONObject json = r_it.next();
			// isNull is true for both a missing key and a JSON null, so incomplete entries are
			// dropped before reaching the list.
			if (json.isNull("log_date") || json.isNull("log_time") || 
					json.isNull("log_user") || json.isNull("log_action")) {
				continue;
			}
			String log_date = json.optString("log_date", "null");
			String log_time = json.optString("log_time", "null");
			String log_user = json.optString("log_user", "null");
			String log_action = json.optString("log_action", "null");
			// Empty strings are also rejected. A row is added only when all four fields have text.
			if (log_date.length()>0 && log_time.length()>0 && log_user.length()>0 && log_action.length()>0) {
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
			@Override
			public void onItemClick(AdapterView<?> arg0,View arg1, int arg2,long arg3) {
				//点击了指定项
				if(mListIndexRecord != arg2 ){
					mLogAdapter.setSlectedPos(arg2);
					mLogAdapter.notifyDataSetChanged();
				}
				mListIndexRecord = arg2;
			}
		});
	}	
	
	private void onClearLogClick() {
		LinearLayout layout = (LinearLayout) getLayoutInflater().inflate(R.layout.dialog_log_clear, null);
		AlertDialog.Builder builder = new AlertDialog.Builder(this);
		builder.setTitle(R.string.log_setting_clear_title);
		builder.setView(layout);
		builder.setPositiveButton(R.string.pub_ok, new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {
				LogProtocol lp = new LogProtocol();
				// Uses the tab active when OK is pressed. The reply's log_type decides which
				// cached map gets emptied.
				lp.setClearLog(mCurLogType);
				setSendRequestTask(lp.getLogJson(), 1, false);
			}
		});
		builder.setNegativeButton(R.string.pub_cancel, new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {}
		});
		builder.create().show();
	}
	
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
			case R.id.log_setting_all:
				onButtonClick(mDisplayAll, 0);
				break;
			case R.id.log_setting_alarm:
				// Tab codes do not follow button order: alarm is 2 and user login is 1.
				onButtonClick(mAlarmDeal, 2);
				break;
			case R.id.log_setting_user:
				onButtonClick(mUserLogin, 1);
				break;
			case R.id.log_setting_system:
				onButtonClick(mSystemSet, 3);
				break;
			case R.id.log_setting_clear_btn:
				onClearLogClick();
				break;
			default:
				break;
		}
	}
	
	private void onButtonClick(Button button, int type) {
		mCurLogType = type;
		//btn背景色改变
		mDisplayAll.setBackgroundResource(R.drawable.btn_middle_mobile_on);
		mAlarmDeal.setBackgroundResource(R.drawable.btn_middle_mobile_on);
		mUserLogin.setBackgroundResource(R.drawable.btn_middle_mobile_on);
		mSystemSet.setBackgroundResource(R.drawable.btn_middle_mobile_on);
		button.setBackgroundResource(R.drawable.btn_middle_mobile_press);
		LogProtocol lp = new LogProtocol();
		if (mCurLogType == 0 ) {
			lp.setReqAllLog();
			// Cached data is shown straight away. The request below may later trigger a redraw in
			// onReceive.
			initAdapterData(MapData.LogAllData);
		} else if (mCurLogType == 2 ) {
			lp.setReqAlarmLog();
			initAdapterData(MapData.LogAlarmData);
		} else if (mCurLogType == 1 ) {
			lp.setReqLoginLog();
			initAdapterData(MapData.LogLoginData);
		} else if (mCurLogType == 3 ) {
			lp.setReqSysLog();
			initAdapterData(MapData.LogSysData);
		}
		// Passes the same list the adapter already holds. This call mainly triggers
		// notifyDataSetChanged.
		mLogAdapter.refleshAdapter(mAdapterData);
		setSendRequestTask(lp.getLogJson(), 1, false);
	}
	
	@Override
	public void onReceive(Packet packet) {
		// For this state the reply data is already in the MapData maps, so the current tab's map
		// is simply re-read.
		if (packet.getState() == 536871026) {
			if (mCurLogType == 0 ) {
				initAdapterData(MapData.LogAllData);
			} else if (mCurLogType == 2 ) {
				initAdapterData(MapData.LogAlarmData);
			} else if (mCurLogType == 1 ) {
				initAdapterData(MapData.LogLoginData);
			} else if (mCurLogType == 3 ) {
				initAdapterData(MapData.LogSysData);
			}
			mLogAdapter.refleshAdapter(mAdapterData);
		} else if (packet.getState() == 536871282) {
			// A missing log_type gives -1, which matches no branch. The redraw below then repeats
			// the current contents.
			int log_type = packet.getRecvJson().optInt("log_type", -1);
			if (log_type == 0) {
				// Empties the shared cache for that type, then rebuilds the list from it, so the
				// view shows no entries for that type.
				MapData.LogAllData.clear();
				initAdapterData(MapData.LogAllData);
			} else if (log_type == 2) {
				MapData.LogAlarmData.clear();
				initAdapterData(MapData.LogAlarmData);
			} else if (log_type == 1) {
				MapData.LogLoginData.clear();
				initAdapterData(MapData.LogLoginData);
			} else if (log_type == 3) {
				MapData.LogSysData.clear();
				initAdapterData(MapData.LogSysData);
			}
			mLogAdapter.refleshAdapter(mAdapterData);
		} else if (packet.getState() == 536871027) {
			try {
				// getString throws when the reply has no "error" key. In that case the trace is
				// printed and no toast appears.
				String error = packet.getRecvJson().getString("error");
				SingletonCommon.getInstance(this).showToast(error, false);
			} catch (JSONException e) {
				System.out.println("-- Error: LogCheck onReceive JSONException! -- ");
				e.printStackTrace();
			}
		}
	}
	
	private class LogCheckAdapter extends BaseAdapter {
		private LinkedList<HashMap<String, Object>> mListData;
		private LayoutInflater inflater;
		/**
		 * Defaults to 0, so the first row is drawn red until another row is tapped.
		 */
		private int mSlectedPos;
		/**
		 * Set in getView and then read by initViewShow. initViewShow therefore only works when
		 * called from getView after this field is assigned.
		 */
		private ViewHolder mViewHolder;

		public LogCheckAdapter(Context context,LinkedList<HashMap<String, Object>> data) {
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
			// Reuses a recycled row and its cached holder when one is given. Otherwise it inflates
			// the row and stores the three TextViews in its tag.
			if (convertView == null) {
				mViewHolder = new ViewHolder();
				convertView = inflater.inflate(R.layout.listview_log_check, null);
				mViewHolder.mTextViewTime = (TextView) convertView.findViewById(R.id.listview_log_time);
				mViewHolder.mTextViewUser = (TextView) convertView.findViewById(R.id.listview_log_user);
				mViewHolder.mTextViewAction = (TextView) convertView.findViewById(R.id.listview_log_action);
				convertView.setTag(mViewHolder);
			} else {
				mViewHolder = (ViewHolder) convertView.getTag();
			}
			// Both colours are set on every call because recycled rows keep the colour of their
			// last use.
			if (mSlectedPos == position) {
				mViewHolder.mTextViewTime.setTextColor(Color.RED);
				mViewHolder.mTextViewUser.setTextColor(Color.RED);
				mViewHolder.mTextViewAction.setTextColor(Color.RED);
			} else {
				mViewHolder.mTextViewTime.setTextColor(Color.WHITE);
				mViewHolder.mTextViewUser.setTextColor(Color.WHITE);
				mViewHolder.mTextViewAction.setTextColor(Color.WHITE);
			}
			initViewShow(position); //初始化显示
			return convertView;
		}

		/**
		 * Writes the numbered date/time line, then the user and action lines, into the current
		 * holder. Each part is skipped if its keys are missing.
		 */
		private void initViewShow(int pos) {
			String log_index;
			if (mListData.get(pos).containsKey("date") && mListData.get(pos).containsKey("time")) {
				// Numbers count down from the list size, so the top row gets the highest number.
				// With 12 rows, position 0 shows "[012]" and position 11 shows "[001]".
				int number = mListData.size() - pos;
				// Pads to three digits. Numbers of 100 or more are printed unpadded, so 1000 shows
				// as "[1000]".
				if (number < 10) {
					log_index = "[00"+number+"]";
				} else if (number < 100) {
					log_index = "[0"+number+"]";
				} else {
					log_index = "["+ number +"]";
				}
				String log_date = mListData.get(pos).get("date").toString();
				String log_time = mListData.get(pos).get("time").toString();
				mViewHolder.mTextViewTime.setText(log_index + log_date + "  " + log_time);
			}
			if (mListData.get(pos).containsKey("user") && mListData.get(pos).containsKey("action")) {
				String log_user = mListData.get(pos).get("user").toString();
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
