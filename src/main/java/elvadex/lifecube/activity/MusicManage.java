/*
 * Manages three track lists (USB, local and play), each built from a MapData map and shown through
 * one ListView whose single adapter is swapped between them. A tab button sends a read request as
 * code 1, highlights itself, shows the cached list at once and records mCurType; when a reply
 * arrives, onReceive rebuilds only the tab named by mCurType. Rows let the user add tracks from
 * USB to local and from local to play, and delete from local or play, each by sending a request;
 * the lists change on screen only after a later reply triggers a refresh.
 */
package elvadex.lifecube.activity;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ListView;
import android.widget.TextView;

import elvadex.lifecube.common.BaseActivity;
import elvadex.lifecube.common.SingletonCommon;
import elvadex.lifecube.data.MapData;
import elvadex.lifecube.data.Packet;
import elvadex.lifecube.protocol.MusicProtocol;

import allelin.lifecube.R;

import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;
import java.util.TreeMap;

import org.json.JSONObject;

public class MusicManage extends BaseActivity implements View.OnClickListener {

	private MusicAdapter mMusicAdapter;

	/**
	 * Each entry is a map with an optional Integer under "id" and an optional String under "name".
	 */
	private ArrayList<HashMap<String, Object>> mUsbAdapterData;// USB list
	private ArrayList<HashMap<String, Object>> mLocalAdapterData;// local list
	private ArrayList<HashMap<String, Object>> mPlayAdapterData;// play list

	/**
	 * Sorted copies of the MapData maps, replaced on every rebuild.
	 */
	private Map<Integer, JSONObject> mapUsb;
	private Map<Integer, JSONObject> mapLocal;
	private Map<Integer, JSONObject> mapPlay;

	private ListView mListView;
	private Button mBtnUsb;// button USB list
	private Button mBtnLocal;// button local list
	private Button mBtnPlay;// button play list

	private TextView mTitleName;// title name

	/**
	 * Tab codes stored in mCurType and in the adapter's DataType.
	 */
	private final int DATA_USB = 0;
	private final int DATA_LOCAL = 1;
	private final int DATA_PLAY = 2;

	/**
	 * Decides which list onRefleshShow rebuilds and which read-reply toasts are shown.
	 */
	private int mCurType;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_music_manage);

		this.mBtnUsb = (Button) findViewById(R.id.music_btn_usb);
		this.mBtnLocal = (Button) findViewById(R.id.music_btn_local);
		this.mBtnPlay = (Button) findViewById(R.id.music_btn_play);

		this.mListView = (ListView) findViewById(R.id.music_listview);
		this.mTitleName = (TextView) findViewById(R.id.main_title_name);
		this.mTitleName.setText(getString(R.string.music_setting_title));

		this.mBtnUsb.setOnClickListener(this);
		this.mBtnLocal.setOnClickListener(this);
		this.mBtnPlay.setOnClickListener(this);

		mUsbAdapterData = new ArrayList<HashMap<String, Object>>();
		mLocalAdapterData = new ArrayList<HashMap<String, Object>>();
		mPlayAdapterData = new ArrayList<HashMap<String, Object>>();

		// The adapter starts bound to the empty USB list; setUsbRead then fills and selects it.
		mMusicAdapter = new MusicAdapter(this, mUsbAdapterData, DATA_USB);
		mListView.setAdapter(mMusicAdapter);

		setUsbRead();
	}

	/**
	 * Tracks are taken in ascending integer-key order; a JSON null or missing field is left out of
	 * the map, so a row can lack "id" or "name". Example: {music_id: 3, music_name: null} gives
	 * {id=3}.
	 */
	private void initUsbData() {
		if (!mUsbAdapterData.isEmpty()) {
			mUsbAdapterData.clear();
		}

		mapUsb = new TreeMap<Integer, JSONObject>(MapData.MusicUsbData);

		Collection<JSONObject> r_c = mapUsb.values();
		Iterator<JSONObject> r_it = r_c.iterator();
		while (r_it.hasNext()) {
			HashMap<String, Object> map = new HashMap<String, Object>();
			JSONObject music_json = r_it.next();
			if (!music_json.isNull("music_id")) {
				map.put("id", music_json.optInt("music_id"));
			}
			if (!music_json.isNull("music_name")) {
				String music_name = music_json.optString("music_name");
				map.put("name", music_name);
			}
			mUsbAdapterData.add(map);
		}
	}

	/**
	 * Same conversion as initUsbData, for the local list.
	 */
	private void initLocalData() {
		if (!mLocalAdapterData.isEmpty()) {
			mLocalAdapterData.clear();
		}

		mapLocal = new TreeMap<Integer, JSONObject>(MapData.MusicLocalData);

		Collection<JSONObject> r_c = mapLocal.values();
		Iterator<JSONObject> r_it = r_c.iterator();
		while (r_it.hasNext()) {
			HashMap<String, Object> map = new HashMap<String, Object>();
			JSONObject music_json = r_it.next();

			if (!music_json.isNull("music_id")) {
				map.put("id", music_json.optInt("music_id"));
			}
			if (!music_json.isNull("music_name")) {
				String music_name = music_json.optString("music_name");
				map.put("name", music_name);
			}
			mLocalAdapterData.add(map);
		}
	}

	/**
	 * Same conversion as initUsbData, for the play list.
	 */
	private void initPlayData() {
		if (!mPlayAdapterData.isEmpty()) {
			mPlayAdapterData.clear();
		}

		mapPlay = new TreeMap<Integer, JSONObject>(MapData.MusicPlayData);

		Collection<JSONObject> r_c = mapPlay.values();
		Iterator<JSONObject> r_it = r_c.iterator();
		while (r_it.hasNext()) {
			HashMap<String, Object> map = new HashMap<String, Object>();
			JSONObject music_json = r_it.next();

			if (!music_json.isNull("music_id")) {
				map.put("id", music_json.optInt("music_id"));
			}
			if (!music_json.isNull("music_name")) {
				String music_name = music_json.optString("music_name");
				map.put("name", music_name);
			}
			mPlayAdapterData.add(map);
		}
	}

	/**
	 * The cached data is shown right away without waiting; the reply later triggers onRefleshShow
	 * to redraw with fresh data.
	 */
	private void setUsbRead() {
		MusicProtocol mp = new MusicProtocol();
		mp.setUsbReadJson();
		setSendRequestTask(mp.getMusicJson(), 1, false);

		mBtnUsb.setBackgroundResource(R.drawable.btn_middle_mobile_press);
		mBtnLocal.setBackgroundResource(R.drawable.btn_middle_mobile_on);
		mBtnPlay.setBackgroundResource(R.drawable.btn_middle_mobile_on);

		setUsbDataShow();

		mCurType = DATA_USB;
	}

	private void setLocalRead() {
		MusicProtocol mp = new MusicProtocol();
		mp.setLocalReadJson();
		setSendRequestTask(mp.getMusicJson(), 1, false);

		mBtnUsb.setBackgroundResource(R.drawable.btn_middle_mobile_on);
		mBtnLocal.setBackgroundResource(R.drawable.btn_middle_mobile_press);
		mBtnPlay.setBackgroundResource(R.drawable.btn_middle_mobile_on);

		setLocalDataShow();

		mCurType = DATA_LOCAL;
	}

	private void setPlayRead() {
		MusicProtocol mp = new MusicProtocol();
		// Builds its request with setLocalReadJson, the same call setLocalRead uses.
		mp.setLocalReadJson();
		setSendRequestTask(mp.getMusicJson(), 1, false);

		mBtnUsb.setBackgroundResource(R.drawable.btn_middle_mobile_on);
		mBtnLocal.setBackgroundResource(R.drawable.btn_middle_mobile_on);
		mBtnPlay.setBackgroundResource(R.drawable.btn_middle_mobile_press);

		setPlayDataShow();

		mCurType = DATA_PLAY;
	}

	private void setUsbDataShow() {
		initUsbData();
		mMusicAdapter.refreshAdapter(mUsbAdapterData, DATA_USB);
	}

	private void setLocalDataShow() {
		initLocalData();
		mMusicAdapter.refreshAdapter(mLocalAdapterData, DATA_LOCAL);
	}

	private void setPlayDataShow() {
		initPlayData();
		mMusicAdapter.refreshAdapter(mPlayAdapterData, DATA_PLAY);
	}

	/**
	 * Rebuilds only the selected tab from MapData; other tabs are rebuilt when selected.
	 */
	private void onRefleshShow() {
		if (mCurType == DATA_USB) {
			setUsbDataShow();
		} else if (mCurType == DATA_LOCAL) {
			setLocalDataShow();
		} else if (mCurType == DATA_PLAY) {
			setPlayDataShow();
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
			case R.id.music_btn_usb:
				this.setUsbRead();
				break;

			case R.id.music_btn_local:
				this.setLocalRead();
				break;

			case R.id.music_btn_play:
				this.setPlayRead();
				break;

			default:
				break;
		}
	}

	@Override
	public void onReceive(Packet packet) {
		// The three read replies refresh the current tab but toast only when that tab is the one
		// just read; state 536871012 refreshes and always toasts success; the remaining states
		// only toast an error.
		if (packet.getState() == 536870999) {
			onRefleshShow();

			if (mCurType == DATA_USB) {
				SingletonCommon.getInstance(this).showToast(getString(R.string.music_read_usb_ok), false);
			}
		} else if (packet.getState() == 536871001) {
			onRefleshShow();

			if (mCurType == DATA_LOCAL) {
				SingletonCommon.getInstance(this).showToast(getString(R.string.music_read_server_ok), false);
			}
		} else if (packet.getState() == 536871009) {
			onRefleshShow();
			if (mCurType == DATA_PLAY) {
				SingletonCommon.getInstance(this).showToast(getString(R.string.music_read_server_ok), false);
			}
		} else if (packet.getState() == 536871012) {
			onRefleshShow();
			SingletonCommon.getInstance(this).showToast(getString(R.string.infomation_set_sucess), false);
		} else if (packet.getState() == 536871011) {
			SingletonCommon.getInstance(this).showToast(getString(R.string.music_read_server_error), false);
		} else if (packet.getState() == 536871000) {
			SingletonCommon.getInstance(this).showToast(getString(R.string.music_read_usb_error), false);
		} else if (packet.getState() == 536871013) {
			SingletonCommon.getInstance(this).showToast(getString(R.string.infomation_set_fail), false);
		}

	}

	/**
	 * One instance serves all three tabs; refreshAdapter swaps its list and type. getItem returns
	 * null and getItemId returns 0, so all row actions go through the add and delete buttons.
	 */
	private class MusicAdapter extends BaseAdapter {
		private ArrayList<HashMap<String, Object>> mListData;
		/**
		 * Holder of the row being bound; getView must set it before initViewShow reads it.
		 */
		private ViewHolder mViewHolder;
		private LayoutInflater inflater;
		private int DataType = 0;

		public MusicAdapter(Context context, ArrayList<HashMap<String, Object>> data, int type) {
			mListData = data;
			inflater = LayoutInflater.from(context);
			DataType = type;
		}

		public void refreshAdapter(ArrayList<HashMap<String, Object>> data, int type) {
			mListData = data;
			DataType = type;
			notifyDataSetChanged();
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
		public View getView(final int position, View convertView, ViewGroup parent) {
			if (convertView == null) {
				mViewHolder = new ViewHolder();
				convertView = inflater.inflate(R.layout.listview_music, null);
				mViewHolder.mMusicName = (TextView) convertView.findViewById(R.id.listview_music_name);
				mViewHolder.mBtnAdd = (Button) convertView.findViewById(R.id.listview_music_add);
				mViewHolder.mBtnDel = (Button) convertView.findViewById(R.id.listview_music_del);
				convertView.setTag(mViewHolder);
			} else {
				mViewHolder = (ViewHolder) convertView.getTag();
			}

			initViewShow(position);

			mViewHolder.mBtnAdd.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					HashMap<String, Object> map = mListData.get(position);
					int music_id = 0;
					String music_name = null;

					if (map.containsKey("id")) {
						// The id is stored as an Integer, so it is parsed back from its string; a
						// missing id sends 0 and a missing name sends null.
						music_id = Integer.parseInt(map.get("id").toString());
					}
					if (map.containsKey("name")) {
						music_name = map.get("name").toString();
					}
					MusicProtocol mp = new MusicProtocol();

					// USB rows add to the local list and local rows add to the play list; play
					// rows hide this button.
					if (DataType == DATA_USB) {
						mp.setLocalAddJson(music_id, music_name);
					} else if (DataType == DATA_LOCAL) {
						mp.setPlayAddJson(music_id, music_name);
					}

					setSendRequestTask(mp.getMusicJson(), 1, false);
				}
			});

			mViewHolder.mBtnDel.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					// deleting the last entry stops playback first
					if (position + 1 == mListData.size()) {
						// With three rows, only position 2 qualifies; the stop goes out as its own
						// code-1 request before the delete request below.
						MusicProtocol mp1 = new MusicProtocol();
						mp1.setStopJson();
						setSendRequestTask(mp1.getMusicJson(), 1, false);
					}

					HashMap<String, Object> map = mListData.get(position);
					int music_id = 0;
					String music_name = null;

					if (map.containsKey("id")) {
						music_id = Integer.parseInt(map.get("id").toString());
					}
					if (map.containsKey("name")) {
						music_name = map.get("name").toString();
					}
					MusicProtocol mp = new MusicProtocol();

					// USB rows hide this button.
					if (DataType == DATA_LOCAL) {
						mp.setLocalDelJson(music_id, music_name);
					} else if (DataType == DATA_PLAY) {
						mp.setPlayDelJson(music_id, music_name);
					}

					setSendRequestTask(mp.getMusicJson(), 1, false);
				}
			});

			return convertView;
		}

		/**
		 * Sets button visibility for the current tab, then numbers the name from 1, e.g. position
		 * 0 named "Song" shows "1.Song"; with no name the text is not set, so a recycled row keeps
		 * its old text.
		 */
		private void initViewShow(int pos) {
			if (DataType == DATA_USB) {
				mViewHolder.mBtnAdd.setVisibility(View.VISIBLE);
				mViewHolder.mBtnDel.setVisibility(View.GONE);
			} else if (DataType == DATA_LOCAL) {
				mViewHolder.mBtnAdd.setVisibility(View.VISIBLE);
				mViewHolder.mBtnDel.setVisibility(View.VISIBLE);
			} else if (DataType == DATA_PLAY) {
				mViewHolder.mBtnAdd.setVisibility(View.GONE);
				mViewHolder.mBtnDel.setVisibility(View.VISIBLE);
			}

			if (mListData.get(pos).containsKey("name")) {
				String music_name = mListData.get(pos).get("name").toString();
				mViewHolder.mMusicName.setText((pos + 1) + "." + music_name);
			}
		}

		/**
		 * Caches a row's child views in its tag so recycled rows skip findViewById.
		 */
		private class ViewHolder {
			private TextView mMusicName;
			private Button mBtnAdd;
			private Button mBtnDel;
		}
	}
}
