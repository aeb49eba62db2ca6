/*
 * Shows the main menu as a carousel of six entries, along with temperature and humidity readings
 * taken from UserData; a reading equal to -200 is hidden. Selecting an entry at positions 0–5
 * saves its index under "pos", and the next onCreate loads that value into UserData.ExitPos.
 * Clicking an entry opens a screen by action string with CLEAR_TOP. The readings refresh in
 * onCreate, in onResume and when onReceive gets state 536870961, while state 536870962 toasts the
 * packet's "error" text.
 */
package elvadex.lifecube.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import elvadex.lifecube.adapter.UserCheckAdapter;
import elvadex.lifecube.carousel.Carousel;
import elvadex.lifecube.carousel.CarouselAdapter;
import elvadex.lifecube.common.BaseActivity;
import elvadex.lifecube.common.SingletonCommon;
import elvadex.lifecube.data.Packet;
import elvadex.lifecube.data.UserData;
import elvadex.lifecube.view.MyUserCheckDialog;

import allelin.lifecube.R;

import org.json.JSONArray;
import org.json.JSONException;

public class MainActivityCarousel extends BaseActivity implements
		CarouselAdapter.OnItemSelectedListener,
		CarouselAdapter.OnItemClickListener {

	private TextView mTempTitle;
	private TextView mTempText;
	private TextView mHumitText;
	private TextView mHumitTile;
	private TextView mTitleBack;
	private Carousel carousel;
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		// Runs before setContentView because it touches no views; it copies the saved "pos" value
		// into UserData.ExitPos, or 0 when nothing was saved.
		GetExitPosition();
		setContentView(R.layout.activity_main_carousel);

		mTempTitle = (TextView) findViewById(R.id.main_temperature_title);
		mTempText = (TextView) findViewById(R.id.main_temperature);
		mHumitText = (TextView) findViewById(R.id.main_humidity);
		mHumitTile = (TextView) findViewById(R.id.main_humidity_title);
		mTitleBack = (TextView) findViewById(R.id.main_btn_back);
		mTitleBack.setText(getString(R.string.pub_exit));

		carousel = (Carousel) findViewById(R.id.carousel);
		carousel.setOnItemClickListener(this);
		carousel.setOnItemSelectedListener(this);
		// Must follow the findViewById calls above, since it writes to the four reading views.
		initTempHumitShow();
	}

	@Override
	public void onResume() {
		super.onResume();
		// Refreshing again here shows readings that changed while another screen was in front.
		initTempHumitShow();
	}

	private void SaveExitPosition(int pos) {
		SingletonCommon.getInstance(this).saveAppIntData("pos", pos);
	}

	private void GetExitPosition() {
		UserData.ExitPos = SingletonCommon.getInstance(this).getAppIntData("pos", 0);
	}

	private void initTempHumitShow() {
		// -200 hides a reading; any other value is shown with its unit, e.g. TEMPER 23 shows as
		// "23℃" and HUMID 40 as "40%".
		if (UserData.TEMPER == -200) {
			mTempTitle.setVisibility(View.GONE);
			mTempText.setVisibility(View.GONE);
		} else {
			mTempTitle.setVisibility(View.VISIBLE);
			mTempText.setVisibility(View.VISIBLE);
			mTempText.setText(new StringBuilder(String.valueOf(String.valueOf(UserData.TEMPER))).append("℃").toString());
		}
		if (UserData.HUMID == -200) {
			mHumitTile.setVisibility(View.GONE);
			mHumitText.setVisibility(View.GONE);
		} else {
			mHumitTile.setVisibility(View.VISIBLE);
			mHumitText.setVisibility(View.VISIBLE);
			mHumitText.setText(new StringBuilder(String.valueOf(String.valueOf(UserData.HUMID))).append("%").toString());
		}
	}

	private void setClassJump(Intent intent) {
		// With CLEAR_TOP, if the target screen is already in the task, the screens above it are
		// finished and it is reused rather than a second copy being stacked.
		intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
		startActivity(intent);
	}

	@Override
	public void onReceive(Packet mPacket) {
		try {
			if (mPacket.getState() == 536870961) {
				initTempHumitShow();
			} else if (mPacket.getState() == 536870962) {
				// getString throws JSONException when "error" is absent; the catch below logs it
				// and no toast appears.
				String mError = mPacket.getRecvJson().getString("error");
				SingletonCommon.getInstance(this).showToast(mError, false);
			}
		} catch (JSONException e1) {
			System.out.println("-- Error: MainActivity onReceive JSONException! -- ");
			e1.printStackTrace();
		}
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		isSetBackground();
		System.gc();
	}

	@Override
	public void onNothingSelected(CarouselAdapter<?> parent) {
	}

	@Override
	public void onItemSelected(CarouselAdapter<?> parent, View view,
			int position, long id) {
		switch (position) {
		case 0:
		case 1:
		case 2:
		case 3:
		case 4:
		case 5:
			// GetExitPosition reads this saved value on the next onCreate; positions outside 0–5
			// are not saved.
			SaveExitPosition(position);
			break;
		}
	}

	@Override
	public void onItemClick(CarouselAdapter<?> parent, View view, int position,
			long id) {
		Intent intent = new Intent();
		// Each case starts a screen by implicit action string; a position outside 0–5 leaves the
		// intent unused and nothing opens.
		switch (position) {
		case 0:
			intent.setAction("elvadex.lifecube.activity.MainControl");
			setClassJump(intent);
			break;
		case 1:
			intent.setAction("elvadex.lifecube.activity.MainDefense");
			setClassJump(intent);
			break;
		case 2:
			intent.setAction("elvadex.lifecube.activity.MusicPlay");
			setClassJump(intent);
			break;
		case 3:
			intent.setAction("elvadex.lifecube.activity.MainScene");
			setClassJump(intent);
			break;
		case 4:
			intent.setAction("elvadex.lifecube.activity.MainTimer");
			setClassJump(intent);
			break;
		case 5:
			intent.setAction("elvadex.lifecube.activity.MainVideo");
			setClassJump(intent);
			break;
		}
	}
	
	public void onUserCheckClick(View view) {
		JSONArray onlineArray = new JSONArray();
		try {
			// A missing or null "online_array", or a JSONException, leaves the array empty, and an
			// empty array ends in the waiting-for-server-data toast below.
			if (!UserData.HeartJson.isNull("online_array"))
				onlineArray = UserData.HeartJson.getJSONArray("online_array");
		} catch (JSONException e) {
			e.printStackTrace();
		}
		if (onlineArray.length() > 0) {
			MyUserCheckDialog mUserCheckDlg = new MyUserCheckDialog(this);
			mUserCheckDlg.setContent(new UserCheckAdapter(this, SingletonCommon.getInstance(this).getUserOnlineList(onlineArray)));
			mUserCheckDlg.show();
		} else {
			SingletonCommon.getInstance(MainActivityCarousel.this).showToast(getString(R.string.hint_getting_server_data), false);
		}
	}
}
