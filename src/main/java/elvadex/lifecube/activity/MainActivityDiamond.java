/*
 * Builds the diamond-style main screen: six feature buttons and a four-slot side board are sized
 * and placed as fractions of the screen size, and clicks open feature screens with CLEAR_TOP. When
 * their UserData.USER_SAFE flag is 1, the defense and timer entries first go through
 * showInputPasswordDialog. Temperature, humidity and PM readings from UserData refresh in
 * onCreate, in onResume and on packet state 536870961, and state 536870962 toasts the packet's
 * "error" text. On destroy, the shared MapData and UserData are cleared unless isSetBackground()
 * returns true.
 */
package elvadex.lifecube.activity;

import android.content.Intent;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.View;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.TextView;

import elvadex.lifecube.adapter.UserCheckAdapter;
import elvadex.lifecube.common.BaseActivity;
import elvadex.lifecube.common.SingletonCommon;
import elvadex.lifecube.data.MapData;
import elvadex.lifecube.data.Packet;
import elvadex.lifecube.data.UserData;
import elvadex.lifecube.view.MyUserCheckDialog;

import allelin.lifecube.R;

import org.json.JSONArray;
import org.json.JSONException;

/**
 * 主窗体
 */
public class MainActivityDiamond extends BaseActivity implements View.OnClickListener {


	private Button mControlButton;
	private Button mDefenseButton;
	private Button mMusicButton;
	private Button mVideoButton;
	private Button mFingerButton;
	private Button gui_time;
	private Button gui_alarm;
	private Button gui_setting;
	private Button gui_help;
	private Button mSceneButton;
	private Button mVoice;
	private TextView mTempTitle;
	private TextView mHumitTile;
	private TextView mPMTitle;
	private TextView mPMText;
	private TextView mTempText;
	private TextView mHumitText;
	private TextView mTitleBack;
	private TextView mTitleName;

	private RelativeLayout gui_alarm_Relalaout;
	private RelativeLayout gui_time_Relalaout;
	private RelativeLayout gui_setting_Relalaout;
	private RelativeLayout gui_help_Relalaout;
	private RelativeLayout guideboard;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_main_diamond);

		mDefenseButton = ((Button) findViewById(R.id.btn_diamond_defence));
		mMusicButton = ((Button) findViewById(R.id.btn_diamond_music));
		mSceneButton = ((Button) findViewById(R.id.btn_diamond_sence));
		mControlButton = ((Button) findViewById(R.id.btn_diamond_control));
		mVideoButton = ((Button) findViewById(R.id.btn_diamond_video));
		mFingerButton = ((Button) findViewById(R.id.btn_diamond_finger));
		// In onClick this view opens the online-user list dialog.
		mVoice = ((Button) findViewById(R.id.main_user_online_diamond));
		gui_time = ((Button) findViewById(R.id.btn_guideboard_time));
		gui_alarm = ((Button) findViewById(R.id.btn_guideboard_alarm));
		gui_setting = ((Button) findViewById(R.id.btn_guideboard_setting));
		gui_help = ((Button) findViewById(R.id.btn_guideboard_help));
		mTitleBack = ((TextView) findViewById(R.id.main_btn_back));
		mTitleName = ((TextView) findViewById(R.id.main_title_name));

		gui_alarm_Relalaout = ((RelativeLayout) findViewById(R.id.btn_guideboard_relalayout_alarm));
		gui_time_Relalaout = ((RelativeLayout) findViewById(R.id.btn_guideboard_relalayout_time));
		gui_setting_Relalaout = ((RelativeLayout) findViewById(R.id.btn_guideboard_relalayout_setting));
		gui_help_Relalaout = ((RelativeLayout) findViewById(R.id.btn_guideboard_relalayout_help));
		guideboard = ((RelativeLayout) findViewById(R.id.guideboard));

		mPMTitle = ((TextView) findViewById(R.id.main_pm_title_diamond));
		mPMText = ((TextView) findViewById(R.id.main_pm_diamond));
		mTempTitle = ((TextView) findViewById(R.id.main_temperature_title_diamond));
		mTempText = ((TextView) findViewById(R.id.main_temperature_diamond));
		mHumitText = ((TextView) findViewById(R.id.main_humidity_diamond));
		mHumitTile = ((TextView) findViewById(R.id.main_humidity_title_diamond));

		mTitleBack.setText(getString(R.string.pub_exit));
		mTitleName.setText(getString(R.string.oem_zuan_vender));

		// Only the views registered here reach onClick; the finger, alarm, setting and help views
		// get sizes in initLocation but no listener here.
		mDefenseButton.setOnClickListener(this);
		mMusicButton.setOnClickListener(this);
		mSceneButton.setOnClickListener(this);
		mVideoButton.setOnClickListener(this);
		mVoice.setOnClickListener(this);
		mControlButton.setOnClickListener(this);
		gui_time.setOnClickListener(this);
		gui_time_Relalaout.setOnClickListener(this);
		// Both calls need the views found above. initLocation replaces each view's layout params,
		// so it must run after setContentView.
		initTempHumitShow();
		initLocation();
	}

	/**
	 * 在该页面点击的动作执行完后，用于跳转
	 * 
	 * @param mIntent
	 */
	private void setClassJump(Intent mIntent) {
		mIntent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
		startActivity(mIntent);
	}

	private void initLocation() {
		DisplayMetrics mDisplayMetrics = new DisplayMetrics();
		// getWindowManager()获取窗口管理器，getDefaultDisplay()获取屏幕
		getWindowManager().getDefaultDisplay()
				.getMetrics(mDisplayMetrics);
		// The default display's pixel size drives every size and margin below, so the layout
		// scales with the screen instead of using fixed values.
		int ScreenWidth = mDisplayMetrics.widthPixels;
		int ScreenHeight = mDisplayMetrics.heightPixels;
		// For a 1280 x 720 screen: feature buttons are 1280/8.5 = 150 square, board buttons
		// 720/13.85 = 51, and the board is 1280/7.1 = 180 wide by 720/2.05 = 351 tall; the int
		// cast drops fractions.
		System.out.println(new StringBuilder("-- ScreenWidth:")
				.append(ScreenWidth).append(" ScreenHeight:")
				.append(ScreenHeight).append(" --").toString());

		// 设置按钮
		int button_size = (int) (ScreenWidth / 8.5);
		// 设置指南版按钮
		int button_gui_size = (int) (ScreenHeight / 13.85);
		// 设置指南版
		int guideboard_size_width = (int) (ScreenWidth / 7.1);
		int guideboard_size_height = (int) (ScreenHeight / 2.05);

		// At 1280 x 720 the board sits at left 1280/1.195 = 1071 and top 720/8.5 = 84, near the
		// right edge.
		int guideboard_left = (int) (ScreenWidth / 1.195);
		int guideboard_top = (int) (ScreenHeight / 8.5);

		// 设置距离左侧
		int line_defense_left = (int) (ScreenWidth / 2.324);
		// Column lefts at 1280 width: music and finger at 240, scene at 561, video and control at
		// 901; defense uses its own 550 on the second row.
		int line_music_finger_left = (int) (ScreenWidth / 5.33);
		int line_scene_left = (int) (ScreenWidth / 2.28);
		int line_video_control_left = (int) (ScreenWidth / 1.42);

		int line_guide_left = (int) (ScreenWidth / 22.857);

		// 设置距离顶部
		int line_1_top = (int) (ScreenHeight / 14.4);
		// Row tops at 720 height are 720/14.4 = 50 and 720/3.6 = 200, which leaves room for the
		// 150-pixel buttons between rows.
		int line_2_top = (int) (ScreenHeight / 3.6);

		// 设置指南版按钮距离顶部
		int line_gui_alarm_top = (int) (ScreenHeight / 49);
		// ScreenHeight / 49 divides two ints, so the fraction is dropped before the cast. At 720
		// the slots sit at 14, 84, 151 and 222, each 51 high (14+51 = 65 < 84, 84+51 = 135 < 151,
		// 151+51 = 202 < 222), so they stack without overlap.
		int line_gui_time_top = (int) (ScreenHeight / 8.57);
		int line_gui_setting_top = (int) (ScreenHeight / 4.737);
		int line_gui_help_top = (int) (ScreenHeight / 3.23);

		// A new LayoutParams replaces the view's params from the layout file, so rules and margins
		// set there no longer apply; the margins set here are the only placement.
		RelativeLayout.LayoutParams params_music = new RelativeLayout.LayoutParams(
				button_size, button_size);
		// Row 1 holds music, scene and control; row 2 below holds finger, defense and video.
		params_music.leftMargin = line_music_finger_left;
		params_music.topMargin = line_1_top;
		mMusicButton.setLayoutParams(params_music);

		RelativeLayout.LayoutParams params_scene = new RelativeLayout.LayoutParams(
				button_size, button_size);
		params_scene.leftMargin = line_scene_left;
		params_scene.topMargin = line_1_top;
		mSceneButton.setLayoutParams(params_scene);

		RelativeLayout.LayoutParams params_control = new RelativeLayout.LayoutParams(
				button_size, button_size);
		params_control.leftMargin = line_video_control_left;
		params_control.topMargin = line_1_top;
		mControlButton.setLayoutParams(params_control);

		RelativeLayout.LayoutParams params_defense = new RelativeLayout.LayoutParams(
				button_size, button_size);
		params_defense.leftMargin = line_defense_left;
		params_defense.topMargin = line_2_top;
		mDefenseButton.setLayoutParams(params_defense);

		RelativeLayout.LayoutParams params_finger = new RelativeLayout.LayoutParams(
				button_size, button_size);
		params_finger.leftMargin = line_music_finger_left;
		params_finger.topMargin = line_2_top;
		mFingerButton.setLayoutParams(params_finger);

		RelativeLayout.LayoutParams params_video = new RelativeLayout.LayoutParams(
				button_size, button_size);
		params_video.leftMargin = line_video_control_left;
		params_video.topMargin = line_2_top;
		mVideoButton.setLayoutParams(params_video);

		RelativeLayout.LayoutParams params_aralm = new RelativeLayout.LayoutParams(
				guideboard_size_width, button_gui_size);
		// All four board slots share left 1280/22.857 = 56 and the size board width ×
		// button_gui_size; they differ only in top margin.
		params_aralm.leftMargin = line_guide_left;
		params_aralm.topMargin = line_gui_alarm_top;
		gui_alarm_Relalaout.setLayoutParams(params_aralm);

		RelativeLayout.LayoutParams params_time = new RelativeLayout.LayoutParams(
				guideboard_size_width, button_gui_size);
		params_time.leftMargin = line_guide_left;
		params_time.topMargin = line_gui_time_top;
		gui_time_Relalaout.setLayoutParams(params_time);

		RelativeLayout.LayoutParams params_setting = new RelativeLayout.LayoutParams(
				guideboard_size_width, button_gui_size);
		params_setting.leftMargin = line_guide_left;
		params_setting.topMargin = line_gui_setting_top;
		gui_setting_Relalaout.setLayoutParams(params_setting);

		RelativeLayout.LayoutParams params_help = new RelativeLayout.LayoutParams(
				guideboard_size_width, button_gui_size);
		params_help.leftMargin = line_guide_left;
		params_help.topMargin = line_gui_help_top;
		gui_help_Relalaout.setLayoutParams(params_help);

		// 按钮
		RelativeLayout.LayoutParams params_aralm_btn = new RelativeLayout.LayoutParams(
				button_gui_size, button_gui_size);
		// These square button params carry no margins or rules, so the buttons get no offset of
		// their own.
		gui_alarm.setLayoutParams(params_aralm_btn);

		RelativeLayout.LayoutParams params_time_btn = new RelativeLayout.LayoutParams(
				button_gui_size, button_gui_size);
		gui_time.setLayoutParams(params_time_btn);

		RelativeLayout.LayoutParams params_setting_btn = new RelativeLayout.LayoutParams(
				button_gui_size, button_gui_size);
		gui_setting.setLayoutParams(params_setting_btn);

		RelativeLayout.LayoutParams params_help_btn = new RelativeLayout.LayoutParams(
				button_gui_size, button_gui_size);
		gui_help.setLayoutParams(params_help_btn);

		RelativeLayout.LayoutParams params_guideboard = new RelativeLayout.LayoutParams(
				guideboard_size_width, guideboard_size_height);
		params_guideboard.leftMargin = guideboard_left;
		params_guideboard.topMargin = guideboard_top;
		guideboard.setLayoutParams(params_guideboard);

	}

	@Override
	public void onClick(View view) {
		Intent intent = new Intent();
		switch (view.getId()) {
		case R.id.btn_diamond_music:
			intent.setClass(this, MusicPlay.class);
			setClassJump(intent);
			break;
		case R.id.btn_diamond_sence:
			intent.setClass(this, MainScene.class);
			setClassJump(intent);
			break;
		case R.id.btn_diamond_control:
			intent.setClass(this, MainControl.class);
			setClassJump(intent);
			break;
		case R.id.btn_diamond_defence:
			// optInt returns 0 when the key is missing or not a number, so defense opens directly;
			// only a value of 1 routes through the password dialog, which receives the target
			// class.
			if (UserData.USER_SAFE.optInt("safe_defend_key", 0) == 1) {
				showInputPasswordDialog(2, MainDefense.class, null);
			} else {
				intent.setClass(this, MainDefense.class);
				setClassJump(intent);
			}
			break;
		case R.id.btn_diamond_video:
			intent.setClass(this, MainVideo.class);
			setClassJump(intent);
			break;
		// The time button and its container share this case, so tapping either one opens the
		// timer.
		case R.id.btn_guideboard_time:
		case R.id.btn_guideboard_relalayout_time:
			if (UserData.USER_SAFE.optInt("safe_timer_set", 0) == 1) {
				showInputPasswordDialog(2, MainTimer.class, null);
			} else {
				intent.setClass(this, MainTimer.class);
				setClassJump(intent);
			}
			break;
		case R.id.main_user_online_diamond:
			onUserCheckClick();
			break;
		}
	}

	private void onUserCheckClick() {
		JSONArray onlineArray = new JSONArray();
		try {
			if (!UserData.HeartJson.isNull("online_array"))
				onlineArray = UserData.HeartJson.getJSONArray("online_array");
		} catch (JSONException e) {
			e.printStackTrace();
		}
		// An empty array, whether missing, null or unreadable, shows the waiting toast instead of
		// an empty dialog.
		if (onlineArray.length() > 0) {
			MyUserCheckDialog mUserCheckDlg = new MyUserCheckDialog(this);
			mUserCheckDlg.setContent(new UserCheckAdapter(this, SingletonCommon.getInstance(this).getUserOnlineList(onlineArray)));
			mUserCheckDlg.show();
		} else {
			SingletonCommon.getInstance(MainActivityDiamond.this).showToast(getString(R.string.hint_getting_server_data), false);
		}
	}

	@Override
	public void onResume() {
		super.onResume();
		initTempHumitShow();
	}

	private void initTempHumitShow() {
		if (UserData.TEMPER == -200) {
			// The text is reset to "--" before hiding, so a stale reading is not kept; shown
			// values have no unit, e.g. 23 shows as "23".
			mTempText.setText("--");
			mTempTitle.setVisibility(View.GONE);
			mTempText.setVisibility(View.GONE);
		} else {
			mTempTitle.setVisibility(View.VISIBLE);
			mTempText.setVisibility(View.VISIBLE);
			mTempText.setText(String.valueOf(UserData.TEMPER));
		}
		if (UserData.HUMID == -200) {
			mHumitText.setText("--");
			mHumitTile.setVisibility(View.GONE);
			mHumitText.setVisibility(View.GONE);
		} else {
			mHumitTile.setVisibility(View.VISIBLE);
			mHumitText.setVisibility(View.VISIBLE);
			mHumitText.setText(String.valueOf(UserData.HUMID));
		}
		// An empty PM string hides the PM row; any other text is shown as it is.
		if ("".equals(UserData.PM)) {
			mPMText.setText("--");
			mPMTitle.setVisibility(View.GONE);
			mPMText.setVisibility(View.GONE);
		} else {
			mPMTitle.setVisibility(View.VISIBLE);
			mPMText.setVisibility(View.VISIBLE);
			mPMText.setText(UserData.PM);
		}
	}

	@Override
	public void onReceive(Packet mPacket) {
		try {
			if (mPacket.getState() == 536870961) {
				initTempHumitShow();
			} else if (mPacket.getState() == 536870962) {
				// If "error" is absent, getString throws, the catch logs the problem and no toast
				// appears.
				String mError = mPacket.getRecvJson().getString("error");
				SingletonCommon.getInstance(this).showToast(mError, false);
			}
		} catch (JSONException e) {
			System.out.println("-- Error: MainActivity onReceive JSONException! -- ");
			e.printStackTrace();
		}
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		// When isSetBackground() returns false, MapData.clearAll and UserData.resetDefaultData
		// reset the shared data, so a later screen starts from defaults; when it returns true the
		// data is kept.
		if (!isSetBackground()) {
			MapData.clearAll();
			UserData.resetDefaultData();
		}
		// System.gc only requests a collection; the runtime may ignore it.
		System.gc();
	}

}
