/*
 * Shows a live stream for one camera-type device (driver_type 2) taken from MapData.VideoData,
 * with a horizontal grid of those devices to switch between. onResume rebuilds the device list,
 * opens the stream at mCurPos and turns audio off; onPause closes the stream and resets
 * UserData.Action to -1. Opening sends request code 6 with the device JSON and starts the
 * renderer, while closing stops audio, stops the renderer and sends code 7. Switching always
 * closes before opening, and the grid is sized once per measure cycle by a pre-draw listener gated
 * by hasMeasures.
 */
package elvadex.lifecube.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.ViewTreeObserver;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.GridView;
import android.widget.LinearLayout;
import android.widget.TextView;

import elvadex.lifecube.adapter.VideoGridViewAdapter;
import elvadex.lifecube.common.BaseActivity;
import elvadex.lifecube.common.SingletonCommon;
import elvadex.lifecube.data.MapData;
import elvadex.lifecube.data.Packet;
import elvadex.lifecube.data.UserData;
import elvadex.lifecube.protocol.VideoProtocol;
import elvadex.lifecube.view.CameraRenderer;
import elvadex.lifecube.view.HttpVideoView;

import allelin.lifecube.R;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Iterator;
import java.util.TreeMap;

import org.json.JSONObject;

public class MainVideo extends BaseActivity implements View.OnClickListener, AdapterView.OnItemClickListener {
	/**
	 * Change video mode
	 */
	public static int VideoFullScreenTag = 0;

	private ArrayList<JSONObject> mAdapterData;// grid view data structure

	private TextView mVideoNoticeText;// video tip

	private HttpVideoView mHttpVideoView;
	private LinearLayout mLinearLayout;
	private GridView mGridView;
	private TextView mVideoName;// text box
	private TextView mVideoFrame;
	private TextView mVideoSize;

	private Button mBtnAudio;// button
	private Button mBtnVideoSet;
	private Button mBtnShot;

	private VideoGridViewAdapter mGridViewAdapter;
	private int mGridViewHeight;
	/**
	 * Index into mAdapterData, kept across pause and resume so the same device reopens; if the
	 * list shrinks below it, initVideoShow shows the notice text instead.
	 */
	private int mCurPos = 0;// current click the video
	/**
	 * Lets the pre-draw listener rebuild the grid only once; cleared in onResume and when a device
	 * update arrives so the next draw re-measures.
	 */
	private boolean hasMeasures = false;

	private CameraRenderer mRenderer;// the video control

	/**
	 * Current state of the audio toggle read by onAudioPlayClick.
	 */
	private boolean isAudioPlay = false;

	private TextView mTitleName;// title

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_video_browsing);

		this.mHttpVideoView = (HttpVideoView) findViewById(R.id.video_httpvideo);

		this.mBtnVideoSet = (Button) findViewById(R.id.video_browsing_set_btn);
		this.mBtnShot = (Button) findViewById(R.id.video_browsing_shot_btn);
		this.mBtnAudio = (Button) findViewById(R.id.video_browsing_audio_btn);

		this.mGridView = (GridView) findViewById(R.id.VideoGridview);
		this.mVideoName = (TextView) findViewById(R.id.video_name_text);
		this.mVideoFrame = (TextView) findViewById(R.id.video_frame_text);
		this.mVideoSize = (TextView) findViewById(R.id.video_size_text);

		this.mVideoNoticeText = (TextView) findViewById(R.id.video_browsing_notice_text);
		this.mLinearLayout = (LinearLayout) findViewById(R.id.gridview_layout);

		this.mTitleName = (TextView) findViewById(R.id.main_title_name);
		this.mTitleName.setText(getString(R.string.main_video));

		this.mBtnVideoSet.setOnClickListener(this);
		this.mBtnShot.setOnClickListener(this);
		this.mBtnAudio.setOnClickListener(this);

		VideoFullScreenTag = 1;

		mAdapterData = new ArrayList<JSONObject>();
		mRenderer = CameraRenderer.getInstance(this);
		mHttpVideoView.setRenderer(mRenderer);
		mHttpVideoView.setActivity(this);

		// Builds the control JSON from UserData.videoip and UserData.Action and sends it as
		// request code 24.
		mHttpVideoView.setP2pListener(new HttpVideoView.P2PControlListener() {
			@Override
			public void httpControl() {
				// send the control command --http
				VideoProtocol vp = new VideoProtocol();
				vp.setDvControlJson(UserData.videoip, UserData.Action);
				setSendRequestTask(vp.getP2PJson(), 24, false);
			}

		});

	}

	@Override
	public void onResume() {
		super.onResume();
		hasMeasures = false;
		mHttpVideoView.setActivity(this);
		initVideoData();
		initVideoShow(mCurPos);
		// Audio always starts off after a resume, which also resets the button image.
		setAudioStop();
	}

	@Override
	public void onPause() {
		super.onPause();
		setVideoClose();

		UserData.Action = -1;
	}

	/**
	 * Copying into a TreeMap orders devices by ascending integer key, so grid positions follow key
	 * order; entries without driver_type read as -1 and are skipped. Example: keys 9, 2, 5 with
	 * types 2, 1, 2 give the list [key 5, key 9].
	 */
	private void initVideoData() {
		if (mAdapterData != null && mAdapterData.size() > 0) {
			mAdapterData.clear();
		}
		// traversal drivers
		Collection<JSONObject> C = new TreeMap<Integer, JSONObject>(MapData.VideoData).values();
		Iterator<JSONObject> It = C.iterator();
		while (It.hasNext()) {
			JSONObject dj = It.next();
			// type :2
			if (dj.optInt("driver_type", -1) == 2) {
				mAdapterData.add(dj);
			}
		}
	}

	private void initVideoShow(int index) {
		initVideoGridView(index);

		// An empty list or a stale index hides the video view and shows the notice instead of
		// opening anything.
		if (mAdapterData.size() > 0 && index < mAdapterData.size()) {
			JSONObject json = mAdapterData.get(index);
			setVideoOpen(json);
		} else {
			mHttpVideoView.setVisibility(View.GONE);
			mVideoNoticeText.setVisibility(View.VISIBLE);
			mVideoNoticeText.setText(R.string.setting_control_video_null_notice);
		}
	}

	private void initVideoGridView(int index) {
		if (mAdapterData.size() > 0 && index < mAdapterData.size()) {
			mVideoName.setText(mAdapterData.get(index).optString("driver_name", "null"));
		}

		// ready for acquisition layout width
		ViewTreeObserver mViewTreeObserver = getWindow().getDecorView().getViewTreeObserver();
		// The listener fires before every draw, but hasMeasures limits the sizing work to the
		// first pass after it is cleared.
		mViewTreeObserver.addOnPreDrawListener(new ViewTreeObserver.OnPreDrawListener() {
			@Override
			public boolean onPreDraw() {
				if (!hasMeasures) {
					mGridViewHeight = mLinearLayout.getHeight();
					// Each cell is a square whose side is the container height, so the grid is
					// count times height wide; e.g. 3 devices in a 120 px tall layout give a 360
					// px grid of 3 columns of 120 px.
					LinearLayout.LayoutParams params = new LinearLayout.LayoutParams((mAdapterData.size()) * mGridViewHeight,
							LinearLayout.LayoutParams.MATCH_PARENT);
					mGridView.setLayoutParams(params);
					mGridView.setColumnWidth(mGridViewHeight);
					mGridView.setNumColumns(mAdapterData.size());

					mGridViewAdapter = new VideoGridViewAdapter(MainVideo.this, mGridView.getHeight(), mAdapterData);
					mGridView.setAdapter(mGridViewAdapter);
					mGridViewAdapter.setSlectedPos(mCurPos);

					hasMeasures = true;
				}
				// Returning true lets the current draw go ahead.
				return true;
			}

		});

		mGridView.setOnItemClickListener(this);
	}

	private void setVideoOpen(JSONObject json) {
		if (json != null) {
			mHttpVideoView.setVisibility(View.VISIBLE);
			mVideoNoticeText.setVisibility(View.GONE);// hide the tip

			// send the video connection request and initialise video
			// layout
			System.out.println("*************发送视频连接请求");

			setSendRequestTask(json, 6, false);
			// driver_revers defaults to 0 when the device JSON lacks it.
			mRenderer.setRenderStart(json.optInt("driver_revers", 0));
		}
	}

	/**
	 * Order matters: audio stops, then rendering stops, then request code 7 is sent with an empty
	 * JSON.
	 */
	private void setVideoClose() {
		setAudioStop();
		mRenderer.setRenderStop();
		JSONObject json = new JSONObject();
		setSendRequestTask(json, 7, false);
	}

	// start audio
	private void setAudioPlay() {
		isAudioPlay = true;
		JSONObject json = new JSONObject();
		// Audio on is request code 8 with an empty payload; the flag is set first so the next
		// click turns it off.
		setSendRequestTask(json, 8, false);
		mBtnAudio.setBackgroundResource(R.drawable.btn_middle_voice_on);
	}

	// end audio
	private void setAudioStop() {
		isAudioPlay = false;
		JSONObject json = new JSONObject();
		// Audio off is request code 9 with an empty payload.
		setSendRequestTask(json, 9, false);
		mBtnAudio.setBackgroundResource(R.drawable.btn_middle_voice_off);
	}

	private void onAudioPlayClick() {
		if (!isAudioPlay) {
			setAudioPlay();
		} else {
			setAudioStop();
		}
	}

	/**
	 * Closing first keeps at most one stream open at a time.
	 */
	private void setVideoSwitch(int item) {
		setVideoClose();
		initVideoShow(item);
	}

	/**
	 * Closes the stream and replaces the video view with the given message.
	 */
	private void onVideoConnectFailBack(String notice) {
		setVideoClose();
		mHttpVideoView.setVisibility(View.GONE);// 关闭视频
		mVideoNoticeText.setVisibility(View.VISIBLE);// 提示文字显示
		mVideoNoticeText.setText(notice);
	}

	private void onScreenShotClick() {
		mRenderer.setScreenShot();
		SingletonCommon.getInstance(this).showToast(getString(R.string.main_screen_shot_ok), false);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
			case R.id.video_browsing_audio_btn:
				onAudioPlayClick();
				break;

			case R.id.video_browsing_set_btn:
				Intent intent = new Intent();
				intent.setClass(this, VideoSetting.class);
				// If VideoSetting is already on the back stack, the activities above it are
				// cleared rather than a new copy being stacked.
				intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
				this.startActivity(intent);
				break;

			case R.id.video_browsing_shot_btn:
				onScreenShotClick();
				break;

			default:
				break;
		}
	}

	@Override
	public void onReceive(Packet packet) {
		switch (packet.getState()) {
			// driver
			case 536870952:
				// only video drivers (type 2)
				if (packet.getRecvJson().optInt("driver_type", -1) == 2) {
					hasMeasures = false;
					initVideoData();
					setVideoSwitch(mCurPos);
					SingletonCommon.getInstance(this).showToast(getString(R.string.infomation_set_sucess), false);
				}
				break;
		}
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		// Stored before switching so initVideoShow and later resumes use the new position.
		mCurPos = position;
		setVideoSwitch(mCurPos);
		mGridViewAdapter.setSlectedPos(position);
	}

	@Override
	public void onErrorTask(int ErrorType, int MsgType) {
		// Only error type 268435459 is handled; its two message types map to different notices,
		// and any other pair is ignored.
		switch (ErrorType) {
			case 268435459:
				switch (MsgType) {

					case 536870960:
						onVideoConnectFailBack(getString(R.string.video_get_info_error));
						break;

					case 536871216:
						onVideoConnectFailBack(getString(R.string.video_connect_error));
						break;

					default:
						break;
				}
			default:
				break;
		}
	}

}
