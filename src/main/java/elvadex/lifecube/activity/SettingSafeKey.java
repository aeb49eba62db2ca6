/*
 * Sends a new "3des_key" value together with a username and password. setOk requires all three
 * fields to be non-empty, then sends a UserProtocol request carrying the stored previous key and
 * the new one. onReceive clears the click guard; on the success state it saves the key from the
 * reply to app storage and UserData.DES_KEY, and otherwise shows the reply's error.
 */
package elvadex.lifecube.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import elvadex.lifecube.common.BaseActivity;
import elvadex.lifecube.common.SingletonCommon;
import elvadex.lifecube.data.Packet;
import elvadex.lifecube.data.UserData;
import elvadex.lifecube.protocol.UserProtocol;

import allelin.lifecube.R;

import org.json.JSONException;

public class SettingSafeKey extends BaseActivity implements View.OnClickListener {

	private Button mBtnOk;
	private EditText mUsername;
	private EditText mPassword;
	private EditText mDeskey;
	private TextView mTitleName;
	/**
	 * Set while a request is pending so further OK presses are ignored; cleared when a field is
	 * rejected as empty and on any reply.
	 */
	private boolean boolButtonClick = false;
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_setting_safekey);
		mBtnOk= (Button) findViewById(R.id.key_setting_ok);
		mUsername = (EditText)findViewById(R.id.key_setting_username);
		mPassword = (EditText)findViewById(R.id.key_setting_password);
		mDeskey = (EditText)findViewById(R.id.key_setting_des_key);
		mTitleName = (TextView)findViewById(R.id.main_title_name);
		mTitleName.setText(getString(R.string.setting_key_title));

		mBtnOk.setOnClickListener(this);	
	}

	// 请求未返回前忽略重复点击
	private boolean checkRepeatClick(){
		// Returns true when the flag is already set, meaning a request is outstanding; the first
		// click sets the flag and returns false.
		if(boolButtonClick){
			boolButtonClick = true;
			return true;
		}
		boolButtonClick = true;	
		return false;
	}

	private void setOk(){
		if(checkRepeatClick()){
			return;
		}
		String username = mUsername.getText().toString().trim();
		String password = mPassword.getText().toString().trim();
		String curKey = mDeskey.getText().toString().trim();
		if(username.equals("")){
			// Cleared so the user can fill in the field and press OK again.
			boolButtonClick = false;
			SingletonCommon.getInstance(this).showToast(getString(R.string.setting_key_name_is_null), false);	
		}else if(password.equals("")){
			boolButtonClick = false;
			SingletonCommon.getInstance(this).showToast(getString(R.string.setting_key_pwd_is_null), false);	
		}else if(curKey.equals("")){
			boolButtonClick = false;
			SingletonCommon.getInstance(this).showToast(getString(R.string.setting_key_deskey_is_null), false);	
		}else{

			// The previous key comes from app storage and defaults to UserData.DES_KEY when
			// nothing has been saved.
			String preKey = SingletonCommon.getInstance(this).getAppStringData("3des_key", UserData.DES_KEY);
			UserProtocol up = new UserProtocol();
			up.setDesKeyJson(username, password, preKey, curKey);
			setSendRequestTask(up.getUserJson(), 1, false);
		}			
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.key_setting_ok:
			setOk();
			break;

		default:
			break;
		}
	}

	@Override
	public void onReceive(Packet packet) {
		// Cleared before parsing, so any reply, even one that fails to parse, lets OK be pressed
		// again.
		boolButtonClick = false;
		try {
			if(packet.getState() == 536870967){
				// The saved key comes from the reply, not the text field; a reply missing 3des_key
				// throws, is only logged, and leaves storage unchanged.
				String curKey = packet.getRecvJson().getString("3des_key");
				SingletonCommon.getInstance(this).saveAppStringData("3des_key", curKey);
				UserData.DES_KEY = curKey;
				SingletonCommon.getInstance(this).showToast(getString(R.string.infomation_set_sucess), false);
			}else if(packet.getState() == 536870968){
				String error = packet.getRecvJson().getString("error");
				SingletonCommon.getInstance(this).showToast(error, false);
			}
		} catch(JSONException e){
			System.out.println("-- Error: KeySetting onReceive JSONException! -- ");
			e.printStackTrace();
		}

	}
}
