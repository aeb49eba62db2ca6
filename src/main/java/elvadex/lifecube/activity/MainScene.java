/*
 * Shows the scenes from MapData.SceneDataList and the camera bound to a chosen scene. initData
 * rebuilds the scene list, with one empty JSONObject appended at the end, and the list of videos
 * whose driver_type is 2; initCamera then matches the scene's scene_videoid against those videos
 * and opens the video or shows a notice instead. Opening and closing send requests through
 * setSendRequestTask while the shared CameraRenderer is started or stopped. Server replies arrive
 * in onReceive and onErrorTask, which rebuild the list, close the adapter's dialog or show
 * notices.
 */
package elvadex.lifecube.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import elvadex.lifecube.adapter.SceneListAdapter;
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
import java.util.List;
import java.util.Map;
import java.util.TreeMap;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 场景界面
 */
public class MainScene extends BaseActivity {
	private ListView mSceneListView = null;
	public static boolean isAddOrSet = false;
	public static JSONObject mSettingSceneData;
	// 本地场景数据
	private List<JSONObject> mSceneListData = new ArrayList<JSONObject>();
	// 本地视频数据
	private List<JSONObject> mVideoListData = new ArrayList<JSONObject>();
	private SceneListAdapter mSceneListAdapter;
	private HttpVideoView mHttpVideoView;
	/**
	 * Shared renderer from CameraRenderer.getInstance; setVideoOpen starts it and setVideoClose
	 * stops it.
	 */
	private CameraRenderer mRenderer;
	private TextView mVideoNoticeText, mSceneNotice, mTitleName;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_scene);
		mHttpVideoView = (HttpVideoView) findViewById(R.id.scenecameraid);
		mSceneListView = (ListView) findViewById(R.id.SceneListView);
		mSceneNotice = (TextView) findViewById(R.id.scene_list_null_notice);
		mVideoNoticeText = (TextView) findViewById(R.id.control_video_notice_text);
		mTitleName = (TextView) findViewById(R.id.main_title_name);
		mTitleName.setText(getString(R.string.main_scene));

		MainVideo.VideoFullScreenTag = 2;
		mHttpVideoView.setActivity(this);

		mRenderer = CameraRenderer.getInstance(this);
		mHttpVideoView.setRenderer(mRenderer);

		mSceneListAdapter = new SceneListAdapter(mSceneListData, this);
		mSceneListView.setAdapter(mSceneListAdapter);

		initData();
		// Starts with the first scene; with no scenes index 0 fails the bound check in initCamera
		// and the unbind notice is shown.
		initCamera(0);

		// 通过HTTP转发控制云台
		mHttpVideoView.setP2pListener(new HttpVideoView.P2PControlListener() {
			// Sends the current UserData.videoip and UserData.Action as request type 24; onPause
			// resets Action to -1.
			public void httpControl() {
				VideoProtocol vp = new VideoProtocol();
				vp.setDvControlJson(UserData.videoip, UserData.Action);
				setSendRequestTask(vp.getP2PJson(), 24,
						false);
			}
		});
	}

	@Override
	public void onRestart() {
		super.onRestart();
		initData();
		initCamera(SceneListAdapter.CurPos);
	}

	@Override
	public void onPause() {
		super.onPause();
		// onPause, onStop and onDestroy each stop the renderer and send their own close request,
		// so leaving the screen can send several.
		setVideoClose();
		UserData.Action = -1;
	}

	@Override
	public void onStop() {
		super.onStop();
		setVideoClose();
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		setVideoClose();
	}

	/**
	 * 初始化本地数据
	 * */
	private void initData() {
		JSONObject dj = null;
		if (mSceneListData != null) {
			mSceneListData.clear();
		}
		if (mVideoListData != null) {
			mVideoListData.clear();
		}
		Iterator<JSONObject> it = MapData.SceneDataList.iterator();
		while (it.hasNext()) {
			JSONObject tempJson = it.next();
			System.out.println("____________________secese:" + tempJson);
			mSceneListData.add(tempJson);
		}
		// The trailing empty entry is part of the list, and every size check treats the last index
		// as no scene: 3 scenes give size 4, and size 1 means none, which shows the notice.
		mSceneListData.add(new JSONObject());

		if (mSceneListData.size() <= 1)
			mSceneNotice.setVisibility(View.VISIBLE);
		else
			mSceneNotice.setVisibility(View.INVISIBLE);

		// Sorted copy, so videos keep ascending key order; only driver_type 2 is kept, and an
		// entry without driver_type counts as 0 and is dropped.
		Map<Integer, JSONObject> map = new TreeMap<Integer, JSONObject>(
				MapData.VideoData);
		Collection<JSONObject> r_c = map.values();
		Iterator<JSONObject> iterator = r_c.iterator();
		while (iterator.hasNext()) {
			dj = iterator.next();
			int videotype = dj.optInt("driver_type", 0);
			if (videotype == 2) {
				mVideoListData.add(dj);
			}
		}
		UserData.bRefresh = true;
	}

	/**
	 * 初始化摄像头视频
	 * */
	public void initCamera(int index) {
		// Valid indexes stop before the trailing empty entry: with 3 scenes (size 4) only 0 to 2
		// pass.
		if (index >= 0 && index < mSceneListData.size() - 1) {
			try {
				if (MapData.VideoData.size() > 0) {
					int scene_videoid = mSceneListData.get(index).optInt(
							"scene_videoid", -1);
					// Every filtered video whose driver_id matches is opened; if none matches, the
					// view is left as it was.
					if (scene_videoid != -1) {
						for (int i = 0; i < mVideoListData.size(); i++) {
							// getInt throws when a video lacks driver_id, which jumps to the catch
							// below.
							if (mVideoListData.get(i).getInt("driver_id") == scene_videoid)
								setVideoOpen(mVideoListData.get(i));
						}
					} else {
						setVideoClose();
						mHttpVideoView.setVisibility(View.GONE);
						mVideoNoticeText.setVisibility(View.VISIBLE);
						mVideoNoticeText
								.setText(getString(R.string.scene_setting_video_unbind));
					}
				} else {
					setVideoClose();
					mHttpVideoView.setVisibility(View.GONE);
					mVideoNoticeText.setVisibility(View.VISIBLE);
					mVideoNoticeText
							.setText(getString(R.string.setting_control_video_null_notice));
				}
			} catch (JSONException e) {
				// A lookup that throws is shown to the user as an unbound video.
				mHttpVideoView.setVisibility(View.GONE);
				mVideoNoticeText.setVisibility(View.VISIBLE);
				mVideoNoticeText
						.setText(getString(R.string.scene_setting_video_unbind));
				System.out.println("MainScene--initCamera()--" + e);
				e.printStackTrace();
			}
		} else {
			mHttpVideoView.setVisibility(View.GONE);
			mVideoNoticeText.setVisibility(View.VISIBLE);
			mVideoNoticeText
					.setText(getString(R.string.scene_setting_video_unbind));
		}
	}

	/**
	 * 设置当前视频
	 * */
	public void setVideoOpen(JSONObject json) {
		mHttpVideoView.setVisibility(View.VISIBLE);
		mVideoNoticeText.setVisibility(View.GONE);
		// Request type 6 carries the video's own JSON; the renderer starts with driver_revers, or
		// 0 when absent.
		setSendRequestTask(json, 6, false);
		mRenderer.setRenderStart(json.optInt("driver_revers", 0));
	}

	/**
	 * 设置关闭当前视频
	 * */
	public void setVideoClose() {
		mRenderer.setRenderStop();
		JSONObject dj = new JSONObject();
		// Close is sent as request type 7 with an empty JSON body.
		setSendRequestTask(dj, 7, false);
	}

	@Override
	public void onReceive(Packet packet) {
		// Three state codes rebuild the list, give the ListView a new adapter over it and open the
		// camera of the last real scene at index size-2, which is -1 with no scenes and shows the
		// unbind notice. Two other codes only close the adapter's dialog if one is open.
		switch (packet.getState()) {
		case 536870976:
		case 536871232:
			System.out.println("_______________MSG_SCENE_REFLESH");
			initData();
			mSceneListAdapter = new SceneListAdapter(mSceneListData, this);
			if (mSceneListView != null)
				mSceneListView.setAdapter(mSceneListAdapter);
			initCamera(mSceneListData.size() - 2);
			// Of the two codes sharing this branch, only this one shows a toast.
			if (packet.getState() == 536870976)
				SingletonCommon.getInstance(MainScene.this).showToast(
						getString(R.string.scene_refresh_success), false);
			break;
		case 536871488:
			System.out.println("_______________MSG_SCENE_DELETE");
			initData();
			mSceneListAdapter = new SceneListAdapter(mSceneListData, this);
			if (mSceneListView != null)
				mSceneListView.setAdapter(mSceneListAdapter);
			initCamera(mSceneListData.size() - 2);
			break;
		case 536871744:
			System.out.println("_______________MSG_SCENE_MODIFY");
			initData();
			mSceneListAdapter = new SceneListAdapter(mSceneListData, this);
			if (mSceneListView != null)
				mSceneListView.setAdapter(mSceneListAdapter);
			initCamera(mSceneListData.size() - 2);
			SingletonCommon.getInstance(MainScene.this).showToast(
					getString(R.string.scene_refresh_success), false);
			break;
		case 536870977:
			if (mSceneListAdapter != null && mSceneListAdapter.getDialog() != null)
				mSceneListAdapter.getDialog().dismiss();
			SingletonCommon.getInstance(MainScene.this).showToast(
					getString(R.string.scene_start_ok), false);
			break;
		case 536870978:
			if (mSceneListAdapter != null && mSceneListAdapter.getDialog() != null)
				mSceneListAdapter.getDialog().dismiss();
			break;
		default:
			break;
		}
	}

	/**
	 * 视频连接异常回调
	 * */
	private void onVideoConnectFailBack(String notice) {
		// Stops the video and puts the given message where the video was.
		setVideoClose();
		mHttpVideoView.setVisibility(View.GONE);
		mVideoNoticeText.setVisibility(View.VISIBLE);
		mVideoNoticeText.setText(notice);
	}

	@Override
	public void onErrorTask(int ErrorType, int MsgType) {
		// Only one error type is handled; two message types map to different notices and all
		// others are ignored.
		if (ErrorType == 268435459) {
			switch (MsgType) {
			case 536871216:
				onVideoConnectFailBack(getString(R.string.video_connect_error));
				break;
			case 536870960:
				onVideoConnectFailBack(getString(R.string.video_get_info_error));
				break;
			default:
				break;
			}
		}
	}
}
