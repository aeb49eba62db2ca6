/*
 * Shows the settings menu. Most buttons open their own settings screen through setClassSwitch,
 * which adds FLAG_ACTIVITY_CLEAR_TOP, while the service button only shows a toast. On creation it
 * also sends two requests through setSendRequestTask: a UserProtocol request built from the stored
 * user id and server credentials, and a PhoneMmsProtocol request.
 */
package elvadex.lifecube.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import elvadex.lifecube.common.BaseActivity;
import elvadex.lifecube.common.SingletonCommon;
import elvadex.lifecube.data.UserData;
import elvadex.lifecube.protocol.PhoneMmsProtocol;
import elvadex.lifecube.protocol.UserProtocol;

import allelin.lifecube.R;

public class Setting extends BaseActivity implements View.OnClickListener {
	
	private Button mBtnUser;
	private Button mBtnControl;
	private Button mBtnRoom;
	private Button mBtnSafeKey;
	private Button mBtnTerminal;
	private Button mBtnDefense;
	private Button mBtnCommunicate;
	/**
	 * Bound to setting_btn_log and opens SettingLog.
	 */
	private Button mBtnDaily;
	private Button mBtnSystem;
	private Button mBtnRemote;
	private Button mBtnService;
	private Button mBtnOther;
	
	private TextView mTitleName;
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_setting);
		mBtnUser = (Button) findViewById(R.id.setting_btn_user);
		mBtnControl = (Button) findViewById(R.id.setting_btn_control);
		mBtnRoom = (Button) findViewById(R.id.setting_btn_room);
		mBtnSafeKey = (Button) findViewById(R.id.setting_btn_safekey);
		mBtnTerminal = (Button) findViewById(R.id.setting_btn_terminal);
		mBtnDefense = (Button) findViewById(R.id.setting_btn_defense);
		mBtnCommunicate = (Button) findViewById(R.id.setting_btn_communicate);
		mBtnDaily = (Button) findViewById(R.id.setting_btn_log);
		mBtnSystem = (Button) findViewById(R.id.setting_btn_system);
        mBtnRemote = (Button) findViewById(R.id.setting_btn_remote);
		mBtnService = (Button) findViewById(R.id.setting_btn_service);
		mBtnOther = (Button) findViewById(R.id.setting_btn_others);
		mTitleName = (TextView) findViewById(R.id.main_title_name);
		
		// 设置标题名称
		mTitleName.setText(getString(R.string.main_setting));
		
		mBtnUser.setOnClickListener(this);
		mBtnControl.setOnClickListener(this);
		mBtnRoom.setOnClickListener(this);
		mBtnSafeKey.setOnClickListener(this);
		mBtnTerminal.setOnClickListener(this);
		mBtnDefense.setOnClickListener(this);
		mBtnCommunicate.setOnClickListener(this);
		mBtnDaily.setOnClickListener(this);
		mBtnSystem.setOnClickListener(this);
		mBtnRemote.setOnClickListener(this);
		mBtnService.setOnClickListener(this);
		mBtnOther.setOnClickListener(this);
		// Sent once per creation, after the listeners are set; coming back to this screen does not
		// send them again.
		setInfoRequest();
	}

	private void setClassSwitch(Intent intent) {
		// With CLEAR_TOP, if the target activity is already in the task, the activities above it
		// are closed and that instance comes to the front instead of a new copy being stacked.
		intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
		startActivity(intent);
	}
	
	private void setInfoRequest()
	{
		// Built from the shared UserData values at the moment of sending, so they must be filled
		// before this screen opens.
		UserProtocol up = new UserProtocol();
		up.setReqJson(UserData.USER_ID, UserData.ServerUsername, UserData.ServerPassword);
		setSendRequestTask(up.getUserJson(), 1, false);
		
		PhoneMmsProtocol m_pp = new PhoneMmsProtocol();
		// Queued after the user request, so the two go out in this order.
		m_pp.setReqMmsJson();
		setSendRequestTask(m_pp.getPhoneJson(), 1, false);
	}

	@Override
	public void onClick(View v) {
		// A fresh Intent is made for each click; a button that opens no screen leaves it unused.
		Intent intent = new Intent();
		switch (v.getId()) {
		case R.id.setting_btn_user:
			intent.setClass(this, SettingUser.class);
			setClassSwitch(intent);
			break;
		case R.id.setting_btn_room:
			intent.setClass(this, SettingRoom.class);
			setClassSwitch(intent);
			break;
		case R.id.setting_btn_control:
			intent.setClass(this, SettingControl.class);
			setClassSwitch(intent);
			break;
		case R.id.setting_btn_defense:
			intent.setClass(this, SettingDefense.class);
			setClassSwitch(intent);
			break;
		case R.id.setting_btn_communicate:
			intent.setClass(this, SettingCommunication.class);
			setClassSwitch(intent);
			break;
		case R.id.setting_btn_terminal:
			intent.setClass(this, SettingTerminal.class);
			setClassSwitch(intent);
			break;
		case R.id.setting_btn_remote:
			intent.setClass(this, SettingRemote.class);
			setClassSwitch(intent);
			break;
		case R.id.setting_btn_safekey:
			intent.setClass(this, SettingSafeKey.class);
			setClassSwitch(intent);
			break;
		case R.id.setting_btn_log:
			intent.setClass(this, SettingLog.class);
			setClassSwitch(intent);
			break;
		case R.id.setting_btn_service:
			// This button opens no screen and only shows a toast.
			String str_notice1 = getString(R.string.main_wish);
			SingletonCommon.getInstance(this).showToast(str_notice1, false);
			break;
		case R.id.setting_btn_system:
			intent.setClass(this, SettingSystem.class);
			setClassSwitch(intent);
			break;
		case R.id.setting_btn_others:
			intent.setClass(this, SettingOthers.class);
			setClassSwitch(intent);
			break;
		}

	}
}
