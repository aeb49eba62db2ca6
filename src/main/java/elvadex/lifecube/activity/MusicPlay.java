/*
 * Shows a music playlist with playback controls and turns each user action into a MusicProtocol
 * command sent through setSendRequestTask; this class plays no audio itself. The list is rebuilt
 * from the shared MapData.MusicPlayData map, in key order, into mAdapterData, which the inner
 * PlayListAdapter draws with the current row highlighted. Replies arrive in onReceive: one state
 * code rebuilds the list, and another carries a JSON status that refleshPlayStateShow uses to
 * update the highlight, mode button, progress, times, volume and play flag. bPlayState and
 * mPlayMode are set both by clicks and by replies, so the latest status reply wins.
 */
package elvadex.lifecube.activity;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ListView;
import android.widget.SeekBar;
import android.widget.TextView;

import elvadex.lifecube.common.BaseActivity;
import elvadex.lifecube.common.SingletonCommon;
import elvadex.lifecube.data.MapData;
import elvadex.lifecube.data.Packet;
import elvadex.lifecube.data.UserData;
import elvadex.lifecube.protocol.MusicProtocol;
import elvadex.lifecube.view.VerticalSeekBar;

import allelin.lifecube.R;

import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;
import java.util.TreeMap;

import org.json.JSONObject;

public class MusicPlay extends BaseActivity implements View.OnClickListener,
AdapterView.OnItemClickListener {

	private Button mBtnPrev;
	private Button mBtnNext;
	private Button mBtnPlay;
	private Button mBtnManage;
	private Button mBtnMode;
	private SeekBar mProgressBar;
	private VerticalSeekBar mVolumeBar;
	private ListView mPlayListView;
	private TextView mTextCurTime;
	private TextView mTextTotalTime;
	private TextView mMusicNotice;

	private TextView mTitleName;

	/**
	 * True while the player is taken to be playing; setPlayAndPause flips it when it sends a
	 * command, and each status reply's music_state overwrites it.
	 */
	private boolean bPlayState;
	private int mPlayMode = 1;		// 0 = 循环播放, 1 = 列表循环, 2 = 随机播放

	private PlayListAdapter mPlayListAdapter;
	/**
	 * Each row is a map with optional "id" (Integer) and "name" (String) keys; the adapter holds
	 * this same list instance, so refilling it here changes what the adapter shows.
	 */
	private ArrayList<HashMap<String, Object>> mAdapterData;

	/**
	 * Sorted copy of MapData.MusicPlayData made on each rebuild; a TreeMap orders rows by
	 * ascending integer key, so a row's index follows key order, not insertion order.
	 */
	private Map<Integer, JSONObject> mMapPlayList;

	// 屏幕高度
	private int mScreenHeight;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_music_play);

		// 控件初始化
		mBtnPrev = (Button) findViewById(R.id.music_play_btn_prev);
		mBtnNext = (Button) findViewById(R.id.music_play_btn_next);
		mBtnPlay = (Button) findViewById(R.id.music_play_btn_play);
		mBtnManage = (Button) findViewById(R.id.music_play_btn_manage);
		mBtnMode = (Button) findViewById(R.id.music_play_btn_mode);
		mProgressBar = (SeekBar) findViewById(R.id.music_play_seekbar);
		mVolumeBar = (VerticalSeekBar) findViewById(R.id.music_volume_seekbar);
		mPlayListView = (ListView) findViewById(R.id.music_play_listview);
		mTextCurTime = (TextView) findViewById(R.id.music_play_time_current);
		mTextTotalTime = (TextView) findViewById(R.id.music_play_time_total);
		mMusicNotice = (TextView) findViewById(R.id.music_play_null_notice);
		mTitleName = (TextView) findViewById(R.id.main_title_name);

		// 监听器初始化
		mTitleName.setText(getString(R.string.main_music)); // 设置标题名称
		mBtnPrev.setOnClickListener(this);
		mBtnNext.setOnClickListener(this);
		mBtnPlay.setOnClickListener(this);
		mBtnManage.setOnClickListener(this);
		mBtnMode.setOnClickListener(this);
		mPlayListView.setOnItemClickListener(this);

		// 进度条
		initProgressBar();
		// 音量条
		initVolumeBar();
		// 列表初始化
		mAdapterData = new ArrayList<HashMap<String, Object>>();
		// mAdapterData must exist before it is filled, and the adapter is built after this so it
		// starts with the filled list.
		initPlayListData();
		mPlayListAdapter = new PlayListAdapter(this, mAdapterData);
		mPlayListView.setAdapter(mPlayListAdapter);

		// Screen height in pixels, read only by onTouchEvent.
		mScreenHeight = getWindowManager().getDefaultDisplay().getHeight();
	}

	@Override
	public void onRestart() {
		super.onRestart();
		// Another screen, such as music management, may have changed the shared map while this one
		// was stopped, so the list is rebuilt and redrawn on return.
		initPlayListData();
		refleshPlayListShow();
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
	}

	// 列表数据初始化
	private void initPlayListData() {
		if (MapData.MusicPlayData.isEmpty()) {				// 列表为空判：显示空警告信息
			mMusicNotice.setVisibility(View.VISIBLE);
		} else {
			mMusicNotice.setVisibility(View.GONE);
		}

		// Cleared in place rather than replaced, because the adapter keeps a reference to this
		// very list.
		if (!mAdapterData.isEmpty())
			mAdapterData.clear();
		mMapPlayList = new TreeMap<Integer, JSONObject>(MapData.MusicPlayData);
		Collection<JSONObject> jsonValues = mMapPlayList.values();

		Iterator<JSONObject> jsonIterator = jsonValues.iterator();
		while (jsonIterator.hasNext()) {
			HashMap<String, Object> map = new HashMap<String, Object>();
			JSONObject music_json = jsonIterator.next();
			// A key that is missing or JSON null is left out of the row map; readers of the row
			// check containsKey before using either key.
			if (!music_json.isNull("music_id"))
				map.put("id", music_json.optInt("music_id"));
			if (!music_json.isNull("music_name")) {
				String music_name = music_json.optString("music_name");
				map.put("name", music_name);
			}
			mAdapterData.add(map);
		}
	}

	// 进度条触控监控类
	private void initProgressBar() {
		mProgressBar
		.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {

			@Override
			public void onProgressChanged(SeekBar seekBar,
					int progress, boolean fromUser) {
			}

			@Override
			public void onStartTrackingTouch(SeekBar seekBar) {

			}

			@Override
			public void onStopTrackingTouch(SeekBar seekBar) {
				MusicProtocol mp = new MusicProtocol();
				// Sent only when the drag ends. Progress is kept as a percent by
				// refleshPlayStateShow and is sent times 10, so releasing at 37 sends 370.
				mp.setSpecPosJson(mProgressBar.getProgress() * 10);
				setSendRequestTask(mp.getMusicJson(), 1, false);
			}
		});
	}

	// 音量条处理类
	private void initVolumeBar() {
		mVolumeBar
		.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {

			@Override
			public void onProgressChanged(SeekBar seekBar,
					int progress, boolean fromUser) {

			}

			@Override
			public void onStartTrackingTouch(SeekBar seekBar) {

			}

			@Override
			public void onStopTrackingTouch(SeekBar seekBar) {
				// The raw bar position is sent as the volume once the drag ends.
				int curr_volume = seekBar.getProgress();
				MusicProtocol mp = new MusicProtocol();
				mp.setSpecVolJson(curr_volume);
				setSendRequestTask(mp.getMusicJson(), 1, false);
			}

		});
	}

	// 上一首
	private void setPrev() {
		MusicProtocol mp = new MusicProtocol();
		mp.setPrevJson();
		setSendRequestTask(mp.getMusicJson(), 1, false);
	}

	// 下一首
	private void setNext() {
		MusicProtocol mp = new MusicProtocol();
		mp.setNextJson();
		setSendRequestTask(mp.getMusicJson(), 1, false);
	}

	// 设置播放和暂停状态
	private void setPlayAndPause() {
		if (bPlayState == true) {
			MusicProtocol mp = new MusicProtocol();
			mp.setPauseJson();
			setSendRequestTask(mp.getMusicJson(), 1, false);
			bPlayState = false;
		} else {
			// Plays the highlighted row; if the position is at or past the list size, such as 0 on
			// an empty list, nothing is sent and bPlayState stays false.
			int position = mPlayListAdapter.getCurPos();
			if (position < mAdapterData.size()) {
				HashMap<String, Object> map = mAdapterData.get(position);
				int music_id = 0;
				String music_name = null;

				if (map.containsKey("id"))
					music_id = Integer.parseInt(map.get("id").toString());
				if (map.containsKey("name"))
					music_name = map.get("name").toString();
				MusicProtocol mp = new MusicProtocol();
				mp.setPlayJson(music_id, music_name);
				setSendRequestTask(mp.getMusicJson(), 1, false);

				bPlayState = true;
			}
		}
	}

	private void setPlayMode() {
		// Cycles the mode 1 → 2 → 0 → 1. Each step sends the new mode, shows a toast and swaps the
		// button icon. Any value outside 0–2 falls back to 1.
		if (mPlayMode == 0) {
			// 当前为模式0时执行，切换列表循环模式


			MusicProtocol mp = new MusicProtocol();
			mp.setModleJson(1);
			setSendRequestTask(mp.getMusicJson(), 1, false);

			SingletonCommon.getInstance(this).showToast(getString(R.string.music_notice_normal), false);
			mBtnMode.setBackgroundResource(R.drawable.music_play_mode_normal);
			mPlayMode = 1;
		} else if (mPlayMode == 2) {
			// 当前为模式2时执行，切换循环播放模式


			MusicProtocol mp = new MusicProtocol();
			mp.setModleJson(0);
			setSendRequestTask(mp.getMusicJson(), 1, false);

			SingletonCommon.getInstance(this).showToast(getString(R.string.music_notice_circle), false);
			mBtnMode.setBackgroundResource(R.drawable.music_play_mode_circle);
			mPlayMode = 0;
		} else if (mPlayMode == 1) { // 设置随机播放
			// 当前为模式1时执行，切换随机播放模式

			MusicProtocol mp = new MusicProtocol();
			mp.setModleJson(2);
			setSendRequestTask(mp.getMusicJson(), 1, false);

			SingletonCommon.getInstance(this).showToast(getString(R.string.music_notice_random), false);
			mBtnMode.setBackgroundResource(R.drawable.music_play_mode_random);
			mPlayMode = 2;
		} else { 			// 列表循环
			MusicProtocol mp = new MusicProtocol();
			mp.setModleJson(1);
			setSendRequestTask(mp.getMusicJson(), 1, false);

			SingletonCommon.getInstance(this).showToast(getString(R.string.music_notice_normal), false);
			mBtnMode.setBackgroundResource(R.drawable.music_play_mode_normal);
			mPlayMode = 1;
		}
	}

	// 跳转至管理界面
	private void setManage() {
		// Only USER_TYPE 1 may open management. When its safe_music_set flag is 1 a password
		// dialog is shown first; otherwise MusicManage starts directly.
		if (UserData.USER_TYPE == 1) {
			if (UserData.USER_SAFE.optInt("safe_music_set", 0) == 1)
				showInputPasswordDialog(2, MusicManage.class, null);
			else {
				Intent intent = new Intent();
				intent.setClass(this, MusicManage.class);
				intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
				startActivity(intent);
			}
		} else {
			SingletonCommon.getInstance(this).showToast(getString(R.string.limited_authority), false);
		}
	}

	// 刷新播放状态页面
	private void refleshPlayStateShow(JSONObject json) {
		// Applies one status reply. Each field is used only if present and not null, so a partial
		// reply updates just the parts it carries.
		int position = mPlayListAdapter.getCurPos();

		// 切换当前播放的歌曲
		if (position < mAdapterData.size() && mAdapterData.get(position).containsKey("name")) {
			// When the playing name differs from the highlighted row's name, the highlight moves
			// by name match; the check is skipped when the current row has no name.
			String cur_play_music = json.optString("music_name");
			String cur_display_music = mAdapterData.get(position).get("name").toString();
			if (!cur_play_music.equals(cur_display_music))
				setSongSwitch(cur_play_music);
		}

		// 播放模式
		if (!json.isNull("music_mode")) {
			// The raw value is kept, and any value other than 0 or 2 shows the normal icon;
			// setPlayMode then treats such a value as a step back to 1.
			mPlayMode = json.optInt("music_mode");
			if (mPlayMode == 0)
				mBtnMode.setBackgroundResource(R.drawable.music_play_mode_circle);
			else if (mPlayMode == 2)
				mBtnMode.setBackgroundResource(R.drawable.music_play_mode_random);
			else
				mBtnMode.setBackgroundResource(R.drawable.music_play_mode_normal);
		}

		if (!json.isNull("music_total") && !json.isNull("music_current")) {
			float total = json.optInt("music_total");
			float current = json.optInt("music_current");

			// Played share as a whole percent, e.g. current 90 of total 240 gives 37; both times
			// are shown as minutes:seconds.
			int percent = (int) ((current / total) * 100);
			mProgressBar.setProgress(percent);
			mTextCurTime.setText(ConvertTimeToString((int) current));
			mTextTotalTime.setText(ConvertTimeToString((int) total));
		}
		if (!json.isNull("music_volume")) {
			int cur_volume = json.optInt("music_volume");
			mVolumeBar.setProgress(cur_volume);
		}

		// 播放状态: 0、2 = 未播放, 1 = 播放中
		if (!json.isNull("music_state")) {
			// 0 and 2 mean stopped and 1 means playing; any other value changes neither the flag
			// nor the button.
			int state = json.optInt("music_state");
			if (state == 2 || state == 0) {
				bPlayState = false;
				mBtnPlay.setBackgroundResource(R.drawable.music_play_play_selector);
			} else if (state == 1) {
				bPlayState = true;
				mBtnPlay.setBackgroundResource(R.drawable.music_play_stop_selector);
			}
		}

	}

	/**
	 * Formats seconds as mm:ss with zero padding, e.g. 125 gives 02:05 and 754 gives 12:34; zero
	 * or negative gives 00:00. Minutes are not capped, so 6000 gives 100:00.
	 */
	private String ConvertTimeToString(int time) {
		String result;
		if (time > 0) {
			StringBuilder str_time = new StringBuilder("");
			int munitus = time / 60;
			int seconds = time % 60;
			if (munitus < 10)
				str_time.append("0" + munitus);
			else
				str_time.append(munitus);
			str_time.append(":");
			if (seconds < 10)
				str_time.append("0" + seconds);
			else
				str_time.append(seconds);
			result = str_time.toString();
		} else {
			StringBuilder str_time = new StringBuilder("00:00");
			result = str_time.toString();
		}
		return result;
	}

	// 重置当前播放状态内容
	private void resetPlayStateShow() {
		// Clears progress and times after a new song is picked, until the next status reply fills
		// them in.
		mProgressBar.setProgress(0);
		mTextCurTime.setText("00:00");
		mTextTotalTime.setText("00:00");
	}

	// 刷新播放列表
	private void refleshPlayListShow() {
		initPlayListData();
		mPlayListAdapter.refreshAdapter(mAdapterData);
	}

	// 切换歌曲
	private void setSongSwitch(String musicname) {
		for (int i = 0; i < mAdapterData.size(); i++) {
			// Matches the name against any value in the row. The loop does not stop at the first
			// match, so with duplicate names the last matching row ends up highlighted.
			if (mAdapterData.get(i).containsValue(musicname)) {
				mPlayListAdapter.setCurPos(i);
				mPlayListAdapter.notifyDataSetChanged();
			}
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.music_play_btn_prev:
			setPrev();
			break;
		case R.id.music_play_btn_play:
			setPlayAndPause();
			break;
		case R.id.music_play_btn_next:
			setNext();
			break;
		case R.id.music_play_btn_mode:
			setPlayMode();
			break;
		case R.id.music_play_btn_manage:	// 点击“管理”按钮后跳转至“音乐管理”界面
			setManage();
			break;
		}
	}

	// 屏幕触控事件
	@Override
	public boolean onTouchEvent(MotionEvent event) {
		// ACTION_MASK drops the pointer index so only the action type is compared; every touch is
		// reported as handled.
		switch (event.getAction() & MotionEvent.ACTION_MASK) {
		case MotionEvent.ACTION_DOWN:
			int y = (int) event.getY();
			int thirdHeight = mScreenHeight * 2 / 3;

			break;
		}
		return true;
	}

	// 按键监听事件
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// The volume keys are handled here: each step sends the current bar value plus or minus 5
		// (40 becomes 45 or 35) and moves the bar to match. Other keys get the default handling.
		boolean bresult = true;
		int curr_volume = mVolumeBar.getProgress();
		MusicProtocol mp = new MusicProtocol();
		switch(keyCode) {
		case KeyEvent.KEYCODE_VOLUME_UP:
			mp.setSpecVolJson(curr_volume + 5);
			setSendRequestTask(mp.getMusicJson(), 1, false);
			mVolumeBar.setProgress(curr_volume+5);
			break;
		case KeyEvent.KEYCODE_VOLUME_DOWN:
			mp.setSpecVolJson(curr_volume - 5);
			setSendRequestTask(mp.getMusicJson(), 1, false);
			mVolumeBar.setProgress(curr_volume-5);
			break;
		default:
			bresult = super.onKeyDown(keyCode, event);
			break;
		}
		return bresult;
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {	
		// 刷新UI显示的当前播放的歌曲名称
		mPlayListAdapter.setCurPos(position);
		mPlayListAdapter.notifyDataSetChanged();

		// 播放该歌曲
		if (position < mAdapterData.size()) {
			HashMap<String, Object> map = mAdapterData.get(position);
			int music_id = 0;
			String music_name = null;

			if (map.containsKey("id"))
				music_id = Integer.parseInt(map.get("id").toString());
			if (map.containsKey("name"))
				music_name = map.get("name").toString();
			MusicProtocol mp = new MusicProtocol();
			mp.setPlayJson(music_id, music_name);
			setSendRequestTask(mp.getMusicJson(), 1, false);

			resetPlayStateShow();
		}
	}

	// 接收到回复命令触发该回调函数
	@Override
	public void onReceive(Packet packet) {
		// Two reply codes are handled: one means the playlist data changed, so the list is rebuilt
		// and a toast shown; the other carries a status JSON. All other codes are ignored.
		if (packet.getState() == 536871012) {
			// 刷新列表
			refleshPlayListShow();
			SingletonCommon.getInstance(this).showToast(
					getString(R.string.music_read_server_ok), false);
		} else if (packet.getState() == 536871014) {
			JSONObject json = packet.getRecvJson();
			refleshPlayStateShow(json);
		}
	}


	/**
	 * Draws each row as its 1-based number and name, red for mCurPos and white for the rest.
	 * mCurPos starts at 0 and changes only through setCurPos, never on a data refresh.
	 */
	private class PlayListAdapter extends BaseAdapter {
		private LayoutInflater inflater;
		private ViewHolder mViewHolder;
		private ArrayList<HashMap<String, Object>> mListData;
		private int mCurPos;

		public PlayListAdapter(Context context,	ArrayList<HashMap<String, Object>> data) {
			this.mListData = data;
			inflater = LayoutInflater.from(context);
		}

		public void refreshAdapter(ArrayList<HashMap<String, Object>> data) {
			// Callers pass the same mAdapterData instance, so this mainly redraws.
			this.mListData = data;
			this.notifyDataSetChanged();
		}

		public void setCurPos(int pos) {
			mCurPos = pos;
		}

		public int getCurPos() {
			return mCurPos;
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
			// A recycled row brings its ViewHolder in the tag. mViewHolder is a field, so
			// initViewShow uses the holder set just above for this row.
			if (convertView == null) {
				mViewHolder = new ViewHolder();
				convertView = inflater.inflate(R.layout.listview_music_playlist, null);
				mViewHolder.mMusicName = (TextView) convertView.findViewById(R.id.listview_music_name);
				convertView.setTag(mViewHolder);
			} else {
				mViewHolder = (ViewHolder) convertView.getTag();
			}

			if (mCurPos == position) {
				mViewHolder.mMusicName.setTextColor(Color.RED);
			} else {
				mViewHolder.mMusicName.setTextColor(Color.WHITE);
			}

			initViewShow(position);
			return convertView;
		}

		// UI显示
		private void initViewShow(int pos) {
			// Row 0 named "Song" shows "1.Song". A row without a name keeps the text of the view
			// it was recycled from.
			if (mListData.get(pos).containsKey("name")) {
				String music_name = mListData.get(pos).get("name").toString();
				mViewHolder.mMusicName.setText(pos + 1 + "." + music_name);
			}
		}

		private class ViewHolder {
			private TextView mMusicName;
		}
	}

}
