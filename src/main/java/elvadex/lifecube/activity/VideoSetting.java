/*
 * Lets the user choose between low and high video quality with two radio buttons, stored as a pair
 * of int settings through SingletonCommon. The screen starts from the stored values. OK writes
 * both keys and calls applySavedVideoQuality before closing, while Back closes without saving.
 */
package elvadex.lifecube.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.RadioButton;

import elvadex.lifecube.common.BaseActivity;
import elvadex.lifecube.common.SingletonCommon;

import allelin.lifecube.R;

public class VideoSetting extends BaseActivity implements View.OnClickListener {

	private Button mBtnOk;
	private Button mBtnBack;
	private RadioButton mCheckLD;
	private RadioButton mCheckHD;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_video_set);

		mBtnOk = (Button) findViewById(R.id.video_set_ok);
		mBtnBack = (Button) findViewById(R.id.video_set_back_btn);

		mCheckLD = (RadioButton) findViewById(R.id.video_set_ld);
		mCheckHD = (RadioButton) findViewById(R.id.video_set_hd);

		mBtnOk.setOnClickListener(this);
		mBtnBack.setOnClickListener(this);

		initSettingShow();
	}
	
	private void initSettingShow() {
		int video_effects = SingletonCommon.getInstance(this).getAppIntData(
				"VIDEO_EFFECTS", 12);
		int video_effect = SingletonCommon.getInstance(this).getAppIntData(
				"P2P_VIDEO", 0);
		// HD is shown if either key holds its HD value (11 or 1). The defaults 12 and 0 give LD,
		// so a first run shows LD.
		if (video_effects == 11 || video_effect == 1) {
			mCheckHD.setChecked(true);
		} else {
			mCheckLD.setChecked(true);
		}
	}

	private void onOkClick() {
		// The two keys are always written together: LD stores 12 and 0, HD stores 11 and 1. If
		// neither button is checked, nothing is saved.
		if (mCheckLD.isChecked()) {
			SingletonCommon.getInstance(this).saveAppIntData(
					"VIDEO_EFFECTS", 12);
			SingletonCommon.getInstance(this).saveAppIntData(
					"P2P_VIDEO", 0);
		} else {
			if (mCheckHD.isChecked()) {
				SingletonCommon.getInstance(this).saveAppIntData(
						"VIDEO_EFFECTS", 11);
				SingletonCommon.getInstance(this).saveAppIntData(
						"P2P_VIDEO", 1);
			}

		}
		applySavedVideoQuality();
		finish();
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.video_set_back_btn:
			finish();
			break;

		case R.id.video_set_ok:
			onOkClick();
			break;

		default:
			break;
		}
	}
}
