/*
 * Lets the user pick one video device from the stored video entries. It keeps the entries whose
 * driver_type is 2, shows them in a single-row grid, and streams the preselected one into the
 * HttpVideoView through the shared CameraRenderer. Clicking a grid cell closes the current preview
 * and opens the chosen one. OK returns the chosen driver_id in the "RESULT" extra and Cancel
 * returns -1, and the preview is closed before leaving, including on pause. The grid is sized
 * lazily in a pre-draw callback because its height is not known until layout.
 */
package elvadex.lifecube.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.view.ViewTreeObserver;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.GridView;
import android.widget.LinearLayout;
import android.widget.TextView;

import elvadex.lifecube.adapter.VideoBindAdapter;
import elvadex.lifecube.common.BaseActivity;
import elvadex.lifecube.data.MapData;
import elvadex.lifecube.data.UserData;
import elvadex.lifecube.view.CameraRenderer;
import elvadex.lifecube.view.HttpVideoView;

import allelin.lifecube.R;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Iterator;
import java.util.TreeMap;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Video display and select.
 *
 */
public class VideoBind extends BaseActivity implements View.OnClickListener,
		AdapterView.OnItemClickListener {

	private GridView mGridView;

	private VideoBindAdapter mGridAdapter;

	private HttpVideoView mHttpVideoView;

	private Button mButtonOk;

	private Button mButtonCancel;

	private TextView mVideoName;

	private TextView mVideoNoticeText;

	/**
	 * Index into mAdapterData of the selected video; setOk overwrites it with that video's
	 * driver_id just before returning it.
	 */
	private int mCurPos;

	/**
	 * Videos shown in the grid, in ascending key order of MapData.VideoData; grid positions and
	 * mCurPos index into this list.
	 */
	private ArrayList<JSONObject> mAdapterData;

	// Video id passed in by the caller through the "VideoID" extra.
	private int mRecordID;

	// if get first page control, and measure the height.
	private boolean hasMeasure = false;

	/**
	 * Renderer shared with mHttpVideoView; it is started in setVideoOpen and stopped in
	 * setVideoClose.
	 */
	private CameraRenderer mRender;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_video_bind);
		mButtonOk = (Button) findViewById(R.id.btn_video_set_ok);
		mButtonCancel = (Button) findViewById(R.id.btn_video_set_cancel);
		mVideoName = (TextView) findViewById(R.id.edit_video_name);
		mVideoNoticeText = (TextView) findViewById(R.id.video_bind_notice_text);
		MainVideo.VideoFullScreenTag = 0;

		mHttpVideoView = (HttpVideoView) findViewById(R.id.video_bind_httpvideo);
		mGridView = (GridView) findViewById(R.id.video_bind_videogridview);

		mButtonOk.setOnClickListener(this);
		mButtonCancel.setOnClickListener(this);

		mHttpVideoView.setActivity(this);
		mRender = CameraRenderer.getInstance(this);
		mAdapterData = new ArrayList<JSONObject>();
		mHttpVideoView.setRenderer(mRender);

		// Is -1 when the extra is absent, which makes getVideoJson fall back to the first video.
		mRecordID = getIntent().getIntExtra("VideoID", -1);
		// Data must be loaded first, because the id lookup and the grid sizing both read
		// mAdapterData.
		initVideoData();
		initVideoShow(mRecordID);
	}
	
	@Override
	public void onPause() {
		super.onPause();
		// Stops rendering and sends the stop request whenever the activity leaves the foreground,
		// so the preview does not keep running behind other screens.
		setVideoClose();
		UserData.Action = -1;
	}
	
	/**
	 * Loads the video drivers (driver_type 2) from MapData into the adapter
	 * data.
	 */
	private void initVideoData() {
		if (mAdapterData != null && mAdapterData.size() > 0) {
			mAdapterData.clear();
		}
		
		try {
			// Copying into a TreeMap orders the entries by ascending integer key, so the grid
			// order does not depend on the source map's iteration order.
			Collection<JSONObject> c = new TreeMap<Integer, JSONObject>(MapData.VideoData).values();  
            Iterator<JSONObject> it = c.iterator();  
            while (it.hasNext()) {  
            	JSONObject dj = it.next();
            	// If driver_type is missing or not numeric, getInt throws and the loop stops;
            	// entries added before that point are kept.
            	if (dj.getInt("driver_type") == 2) {
            		mAdapterData.add(dj);
            	}
            }  
		} catch (JSONException e) {
			System.out.println("-- Error: VideoBind init JSONException! -- ");
			e.printStackTrace();
		}
	}

	/**
	 * Shows the video with the given id, or the first video.
	 * 
	 * @param index
	 */
	private void initVideoShow(int index) {
		JSONObject video_json;
		video_json = getVideoJson(index);
		initVideoGridView(video_json);
		setVideoOpen(video_json);
	}

	/**
	 * Get the video data with the given driver id.
	 * 
	 * @param video_id
	 * @return The matching video, else the first video, or null if none
	 */
	private JSONObject getVideoJson(int video_id) {
		JSONObject object = null;
		// Negative ids skip the search. A match also sets mCurPos so the grid highlights it.
		// Without a match mCurPos keeps its value, which is 0 on the first call and so agrees with
		// the fallback to the first entry. Example: id 7 found at index 2 gives mCurPos 2.
		if (video_id >= 0) {
			for (int i = 0; i < mAdapterData.size(); i++) {
				object = mAdapterData.get(i);
				if (video_id == object.optInt("driver_id", -1)) {
					mCurPos = i;
					return object;
				}
			}
		}
		if (mAdapterData.size() > 0) {
			object = mAdapterData.get(0);
		}
		return object;
	}

	/**
	 * Shows the video name and sizes the gridview once its height is known
	 * before the first draw.
	 */
	private void initVideoGridView(JSONObject json) {
		// A null json, meaning there are no videos, leaves the name text as laid out.
		if (json != null) {
			String name = json.optString("driver_name", "NULL");
			mVideoName.setText(name);
		}
		ViewTreeObserver mViewTreeObserver = mGridView.getViewTreeObserver();
		mViewTreeObserver.addOnPreDrawListener(new ViewTreeObserver.OnPreDrawListener() {
			@Override
			public boolean onPreDraw() {
				// hasMeasure makes the sizing and adapter creation run only once; later calls from
				// setVideoSwitch only update the name. Each column is 1.5 times the grid height
				// and the grid is that width times the item count. For example, height 100 with 4
				// videos gives 150-wide columns in a 600-wide grid, so all cells fit in one row.
				if (hasMeasure == false) {
					int Height = mGridView.getHeight();
					LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
							mAdapterData.size() * Height * 3 / 2,
							LinearLayout.LayoutParams.MATCH_PARENT);
					mGridView.setLayoutParams(params);
					mGridView.setColumnWidth(Height * 3 / 2);
					mGridView.setNumColumns(mAdapterData.size());
					mGridView.setStretchMode(GridView.NO_STRETCH);
					mGridView.setGravity(Gravity.CENTER);
					mGridView.setHorizontalSpacing(3);

					mGridAdapter = new VideoBindAdapter(VideoBind.this, Height,
							mAdapterData);
					mGridAdapter.setSlectedPos(mCurPos);
					mGridView.setAdapter(mGridAdapter);

					hasMeasure = true;
				}
				// Returning true lets the current frame draw.
				return true;
			}
		});
		mGridView.setOnItemClickListener(this);
	}

	private void setVideoOpen(JSONObject json) {
		// With no video nothing is sent, and the notice text keeps its layout state.
		if (json != null) {
			mHttpVideoView.setVisibility(View.VISIBLE);
			mVideoNoticeText.setVisibility(View.GONE);
			// open the preview
			setSendRequestTask(json, 6, false);
			// The entry's driver_revers value goes to the renderer, with 0 used when it is absent.
			mRender.setRenderStart(json.optInt("driver_revers", 0));
		}
	}

	private void setVideoClose() {
		// Rendering stops before the stop request is sent; the request carries an empty JSON
		// object.
		mRender.setRenderStop();
		JSONObject json = new JSONObject();
		// stop the preview
		setSendRequestTask(json, 7, false);
	}

	private void setVideoSwitch(int item) {
		// The old preview is always closed first; an out-of-range item leaves it closed.
		setVideoClose();
		if (item < mAdapterData.size()) {
			JSONObject video_json = mAdapterData.get(item);
			initVideoGridView(video_json);
			setVideoOpen(video_json);
		}
	}

	/**
	 * When some body press OK, return the selected driver id as the result.
	 */
	private void setOk() {
		try {
			// If the selected entry has no driver_id, the grid position itself is returned. With
			// an empty list mCurPos stays 0, so 0 is returned.
			if (mCurPos < mAdapterData.size()) {
				JSONObject json = mAdapterData.get(mCurPos);
				if (!json.isNull("driver_id")) {
					mCurPos = json.getInt("driver_id");
				}
			}
			Intent intent = new Intent();
			intent.putExtra("RESULT", mCurPos);
			// -1 is Activity.RESULT_OK, so callers tell OK from Cancel only by the RESULT extra.
			setResult(-1, intent.setAction("WTBEE"));
			setVideoClose();
			finish();
		} catch (JSONException e) {
			System.out.println("-- Error: VideoBind setOk JSONException! -- ");
			e.printStackTrace();
		}
	}

	/**
	 * When some body press Cancel, return -1 as the result.
	 */
	private void setCancel() {
		Intent intent = new Intent();
		intent.putExtra("RESULT", -1);
		setResult(-1, intent.setAction("WTBEE"));
		setVideoClose();
		finish();
	}

	@Override
	public void onClick(View view) {
		switch (view.getId()) {
		case R.id.btn_video_set_ok:
			setOk();
			break;

		case R.id.btn_video_set_cancel:
			setCancel();
			break;

		default:
			break;
		}
	}


	/**
	 * If get video information fail back, use this func.
	 */
	private void onVideoConnectFailBack(String notice) {
		setVideoClose();
		mHttpVideoView.setVisibility(View.GONE);
		mVideoNoticeText.setVisibility(View.VISIBLE);
		mVideoNoticeText.setText(notice);
	}

	/**
	 * When error event happen, deal with it.
	 */
	@Override
	public void onErrorTask(int ErrorType, int MsgType) {
		// Only this error type is handled, and within it only the two message types below. Each
		// one closes the preview and replaces the video view with a notice string; any other type
		// is ignored.
		if (ErrorType == 268435459) {
			switch (MsgType) {
			case 536870960:
				onVideoConnectFailBack(getString(R.string.video_get_info_error));
				break;
			case 536871216:
				onVideoConnectFailBack(getString(R.string.video_connect_error));
				break;
			}
		}
	}

	/**
	 * Click gridview item, switch to the selected video.
	 */
	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		mCurPos = position;
		// The adapter is updated before the switch so the highlight follows the click.
		mGridAdapter.setSlectedPos(mCurPos);
		setVideoSwitch(position);
	}
}
