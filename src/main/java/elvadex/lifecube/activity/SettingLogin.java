/*
 * Settings screen with three panels (network port, login type, P2P/TCP), shown one at a time by
 * the tab buttons, each filled from preferences stored through SingletonCommon. The OK button
 * checks and saves the port and transport settings, the login-type check box saves on every tap,
 * and choosing TCP saves at once. Choosing P2P starts a worker thread that asks the server for a
 * P2P address and posts the result to handler, which fills the fields and saves. The worker thread
 * and the handler share state through the static UserData fields bP2P, ServerIP, P2PServerIP and
 * P2PServerPort.
 */
package elvadex.lifecube.activity;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.TextView;

import elvadex.lifecube.common.BaseActivity;
import elvadex.lifecube.common.SingletonCommon;
import elvadex.lifecube.data.UserData;
import elvadex.lifecube.protocol.LoginCategory;

import allelin.lifecube.R;

import java.util.Map;

/**   
 * @ClassName: SettingLogin
 * @Description: 系统设置 - 登录设置：网络端口设置（自动，手动），登录方式（本地登录），P2P/TCP 切换
 */
public class SettingLogin extends BaseActivity implements View.OnClickListener, CompoundButton.OnCheckedChangeListener{
	/**
	 * Panels, only one of which is visible at a time: onNetworkClick, onLoginTypeClick and
	 * onP2PClick each show one and hide the other two.
	 */
	private LinearLayout mNetworkLayout;
	private LinearLayout mP2PLayout;
	private LinearLayout mLogintypeLayout;
	private EditText mPortEdit; 
	private EditText mP2PIpEdit;
	private EditText mP2PPortEdit;
	private TextView mp2pName;
	
	/**
	 * Tab buttons: the selected one gets the press drawable and the other two get the on drawable.
	 */
	private Button mBtnNetwork;
	private Button mBtnLoginType;
	private Button mBtnP2P;
	private Button mBtnOk;
	private Button mBtnBack;
	
	/**
	 * Auto/Manual pick the port mode and P2P/TCP pick the transport; only mCheckAuto gets a
	 * checked-change listener.
	 */
	private RadioButton mCheckAuto;
	private RadioButton mCheckManual;
	private RadioButton mCheckP2P;
	private RadioButton mCheckTCP;
	
	private CheckBox mCheckLoginType;
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_setting_login);
		
		mNetworkLayout = (LinearLayout) findViewById(R.id.login_set_network_layout);
		mP2PLayout = (LinearLayout) findViewById(R.id.login_set_p2p_layout);
		mLogintypeLayout = (LinearLayout) findViewById(R.id.login_set_login_type_layout);
		
		mBtnNetwork = (Button) findViewById(R.id.login_set_network);
		mBtnLoginType = (Button) findViewById(R.id.login_set_login_type);
		mBtnP2P = (Button) findViewById(R.id.login_set_login_p2p);
		mBtnOk = (Button) findViewById(R.id.login_set_ok);
		mBtnBack = (Button) findViewById(R.id.login_set_btn_back);
		mCheckAuto = (RadioButton) findViewById(R.id.login_set_port_auto);
		mCheckManual = (RadioButton) findViewById(R.id.login_set_port_manual);
		mCheckP2P = (RadioButton) findViewById(R.id.login_set_p2p);
		mCheckTCP = (RadioButton) findViewById(R.id.login_set_tcp);
		
		mCheckLoginType = (CheckBox) findViewById(R.id.login_set_login_type_check);
		mP2PIpEdit = (EditText) findViewById(R.id.login_set_p2p_ip_edit);
		mP2PPortEdit = (EditText) findViewById(R.id.login_set_p2p_port_edit);
		mPortEdit = (EditText) findViewById(R.id.login_set_port_edit);
		
		mp2pName = (TextView) findViewById(R.id.login_set_p2p_name_text);
		// The server name shown is the stored "ip"+index entry; index defaults to 0, so with
		// nothing stored the key is "ip0".
		int index = SingletonCommon.getInstance(this).getAppIntData("index", 0);
		String ip = SingletonCommon.getInstance(this).getAppStringData("ip"+index, null);
		mp2pName.setText(ip);
		
		mBtnNetwork.setOnClickListener(this);
		mBtnLoginType.setOnClickListener(this);
		mBtnP2P.setOnClickListener(this);
		mBtnOk.setOnClickListener(this);
		mBtnBack.setOnClickListener(this);
		
		mCheckLoginType.setOnClickListener(this);
		mCheckP2P.setOnClickListener(this);
		mCheckTCP.setOnClickListener(this);
		mCheckAuto.setOnCheckedChangeListener(this);
		
		// The listener on mCheckAuto is already attached, so when this opens in auto mode,
		// checking Auto also disables the port edit.
		onNetworkClick();
		
		// -1 means no port was stored and shows as an empty field; unlike onNetworkClick, this
		// also fills the field in auto mode, so a saved manual port stays visible.
		int port_num = SingletonCommon.getInstance(this).getAppIntData("PORT_NUM", -1);
		if (port_num == -1){
			mPortEdit.setText("");
		}else{
			mPortEdit.setText(""+port_num);
		}
	}
	
	/**
	 * Auto stores PORT_MODE false and leaves PORT_NUM as it is; Manual stores PORT_MODE true and
	 * PORT_NUM only after the checks pass, otherwise it shows a toast and saves nothing.
	 */
	private void setPort(){
		if (mCheckAuto.isChecked()){
			SingletonCommon.getInstance(this).saveAppBoolData("PORT_MODE", false);//保存端口自动还是手动	
		}else if (mCheckManual.isChecked()){
			String port_edit = mPortEdit.getText().toString().trim();
			if(port_edit.equals("")){
				SingletonCommon.getInstance(this).showToast(getString(R.string.input_is_null), false);
				checkedP2P();
			}else{
				// The five-character cap keeps Integer.parseInt within int range, and the range
				// test then rejects values such as "0" or "70000", which passes the length check
				// but is above 65535.
				if (port_edit.length() > 5){
					SingletonCommon.getInstance(this).showToast(getString(R.string.login_set_auto_port_illegal), false);
				}else{
					int port_num = Integer.parseInt(port_edit);
					if (port_num <= 0 || port_num > 65535){
						SingletonCommon.getInstance(this).showToast(getString(R.string.login_set_auto_port_illegal), false);
					}else{
						SingletonCommon.getInstance(this).saveAppBoolData("PORT_MODE", true);	
						SingletonCommon.getInstance(this).saveAppIntData("PORT_NUM", port_num);	
					}
				}
			}
		}
	}
	
	/**
	 * P2P mode needs a non-empty port of 1..65535 and an IP text of at most 15 characters, and
	 * returns early with a toast on any failure; TCP only clears P2P_MODE. The success toast is
	 * shown whenever no early return happens, including when neither radio is checked.
	 */
	private void saveUserSet(){
		if (mCheckP2P.isChecked()) {		
			String port_edit = mP2PPortEdit.getText().toString().trim();
			String ip_edit = mP2PIpEdit.getText().toString().trim();
			if (port_edit.equals("") || ip_edit.equals("")) {
				SingletonCommon.getInstance(this).showToast(getString(R.string.input_is_null), false);
				checkedP2P();
				return;
			}else{
				if (port_edit.length() > 5 || ip_edit.length() > 15){
					SingletonCommon.getInstance(this).showToast(getString(R.string.login_set_auto_port_illegal), false);
					return;
				}else{
					int port_num = Integer.parseInt(port_edit);
					if (port_num <= 0 || port_num > 65535){
						SingletonCommon.getInstance(this).showToast(getString(R.string.login_set_auto_port_illegal), false);
						return;
					}else{
						// These are the keys that onP2PClick reads back to fill the P2P panel.
						SingletonCommon.getInstance(this).saveAppBoolData("P2P_MODE", true);	
						SingletonCommon.getInstance(this).saveAppIntData("P2P_PORT_NUM", port_num);	
						
						if(ip_edit != "" && ip_edit != null){
							SingletonCommon.getInstance(this).saveAppStringData("P2P_IP", ip_edit);
						}
					}
				}
			}			
		}else if (mCheckTCP.isChecked()) {	//P2P & TCP
			SingletonCommon.getInstance(this).saveAppBoolData("P2P_MODE", false);//save TCP
		}
		SingletonCommon.getInstance(this).showToast(getString(R.string.infomation_set_sucess), false);
	}
	
	public void checkedP2P(){
		
	}
	
	/**
	 * Shows the network panel and restores the port radios from PORT_MODE; only manual mode
	 * refills the port edit here.
	 */
	private void onNetworkClick(){
		mBtnNetwork.setBackgroundResource(R.drawable.btn_middle_mobile_press);
		mBtnLoginType.setBackgroundResource(R.drawable.btn_middle_mobile_on);
		mBtnP2P.setBackgroundResource(R.drawable.btn_middle_mobile_on);
		mNetworkLayout.setVisibility(View.VISIBLE);
		mLogintypeLayout.setVisibility(View.GONE);
		mP2PLayout.setVisibility(View.GONE);
		boolean bPortCheck = SingletonCommon.getInstance(this).getAppBoolData("PORT_MODE", false);
		
		if (bPortCheck == true){
			mCheckManual.setChecked(true);
			
			int port_num = SingletonCommon.getInstance(this).getAppIntData("PORT_NUM", -1);		
			if (port_num == -1){
				mPortEdit.setText("");
			}else{
				mPortEdit.setText(""+port_num);
			}
		}
		else{
			mCheckAuto.setChecked(true);
		}
	}
	
	/**
	 * Reloads UserData.bP2P from P2P_MODE, so the handler and setCheckLoginType see the saved
	 * choice; the P2P fields are filled only when that mode is on.
	 */
	private void onP2PClick(){
		mBtnP2P.setBackgroundResource(R.drawable.btn_middle_mobile_press);
		mBtnNetwork.setBackgroundResource(R.drawable.btn_middle_mobile_on);
		mBtnLoginType.setBackgroundResource(R.drawable.btn_middle_mobile_on);
		mP2PLayout.setVisibility(View.VISIBLE);
		mNetworkLayout.setVisibility(View.GONE);
		mLogintypeLayout.setVisibility(View.GONE);
		
		UserData.bP2P = SingletonCommon.getInstance(this).getAppBoolData("P2P_MODE", false);
		if(UserData.bP2P == true) {
			mCheckP2P.setChecked(true);
											
			int port_num = SingletonCommon.getInstance(this).getAppIntData("P2P_PORT_NUM", -1);		
			String ip_num = SingletonCommon.getInstance(this).getAppStringData("P2P_IP", "");
			
			if (port_num == -1){
				mP2PPortEdit.setText("");
			}else{
				mP2PPortEdit.setText(""+port_num);
			}
			if(ip_num == ""){
				mP2PIpEdit.setText("");
			}else{
				mP2PIpEdit.setText(""+ip_num);
			}
		}else{//P2P & TCP
			mCheckTCP.setChecked(true);
		}
	}
	
	/**
	 * bP2P is cleared before saving so a pending handler message will not refill the P2P fields.
	 * saveUserSet then stores P2P_MODE false through the TCP branch, and the fields are emptied
	 * afterwards.
	 */
	public void onSetTcpClick(){
		mCheckTCP.setChecked(true);
		UserData.bP2P = false;
		onNetworkClick();
		saveUserSet();
		mP2PIpEdit.setText("");
		mP2PPortEdit.setText("");
	}
	
	/**
	 * Runs setCheckLoginType off the main thread because it makes server requests, and hands its
	 * boolean result to handler under the key "value".
	 */
	Runnable networkTask = new Runnable() {
		@Override
		public void run() {
			Message msg = new Message();
			Bundle data = new Bundle();
			data.putBoolean("value", setCheckLoginType());
			msg.setData(data);
			handler.sendMessage(msg);
		}
	};
	/**
	 * Bound to the looper of the thread that builds the activity (the main thread), so these view
	 * changes run there. It acts only when the lookup returned true and bP2P is still set: it
	 * copies the UserData address into the fields, shows the network panel and saves.
	 */
	Handler handler = new Handler() { 
		public void handleMessage (Message msg) {
			super.handleMessage(msg);
			if(msg.getData().getBoolean("value") && UserData.bP2P){
				mCheckP2P.setChecked(true);
				mP2PIpEdit.setText(UserData.P2PServerIP + "");
				mP2PPortEdit.setText(UserData.P2PServerPort + "");
				onNetworkClick();
				saveUserSet();
			}
		}
	};
	
	public boolean setCheckLoginType() {
		int index = SingletonCommon.getInstance(this).getAppIntData("index", 0);
		UserData.ServerIP = SingletonCommon.getInstance(this).getAppStringData("ip" + index, null);
		// 只有不含 "." 的服务器名才需要查询 P2P 地址
		if ( UserData.ServerIP == null || UserData.ServerIP.indexOf(".") != -1) {
			return true;
		}		
		for (int i = 0; i < 3; i++) {
			String url = LoginCategory.getUrlAdds(UserData.ServerIP, i+1);
			String urlback = LoginCategory.getServerFeedback(url);
			if(urlback != null) {
				Map<String, String> mapData = LoginCategory.parse(urlback);
				if( mapData != null && UserData.bP2P == true){						
					// A reply with a valid port but no p2p_ip keeps the new port and moves on to
					// the next URL.
					if(mapData.get("p2p_port") != null){
						String num = ((String) mapData.get("p2p_port")).trim();
						int port_num;
						if(num != null && !num.isEmpty()){
							port_num = Integer.parseInt(num);
						}else{
							port_num = -1;
						}
						if (port_num > 0	&& port_num <= 65535) {
							UserData.P2PServerPort = port_num;	
						} else {
							return false;
						}
					}
					if(mapData.get("p2p_ip") != null){
						UserData.P2PServerIP = ((String) mapData.get("p2p_ip")).trim();
						break;
					} 
				}
			}
		}
		return true;
	}
	
	/**
	 * bP2P is set before the thread starts because both setCheckLoginType and the handler test it;
	 * the fields are filled later, when the message arrives.
	 */
	public void onSetP2PClick() {
		int index = SingletonCommon.getInstance(this).getAppIntData("index", 0);
		String ip = SingletonCommon.getInstance(this).getAppStringData("ip"+index, null);
		mp2pName.setText(ip);
		UserData.bP2P = true;
		new Thread(networkTask).start();
	}
	
	/**
	 * Shows the login-type panel, with its check box restored from LOCAL_LOGIN (false when nothing
	 * is stored).
	 */
	private void onLoginTypeClick(){
		mBtnNetwork.setBackgroundResource(R.drawable.btn_middle_mobile_on);
		mBtnP2P.setBackgroundResource(R.drawable.btn_middle_mobile_on);
		mBtnLoginType.setBackgroundResource(R.drawable.btn_middle_mobile_press);
		mNetworkLayout.setVisibility(View.GONE);
		mLogintypeLayout.setVisibility(View.VISIBLE);
		mP2PLayout.setVisibility(View.GONE);
		boolean bLocalLogin = SingletonCommon.getInstance(this).getAppBoolData("LOCAL_LOGIN", false);
		mCheckLoginType.setChecked(bLocalLogin);
	}
	
	/**
	 * Saved on each tap; the OK button does not touch LOCAL_LOGIN.
	 */
	private void onLoginTypeCheck(){
		if (mCheckLoginType.isChecked()){
			SingletonCommon.getInstance(this).saveAppBoolData("LOCAL_LOGIN", true);
		}
		else{
			SingletonCommon.getInstance(this).saveAppBoolData("LOCAL_LOGIN", false);
		}
	}
	
	/**
	 * For OK, port settings are saved before transport settings, and each shows its own toasts, so
	 * a rejected port can still be followed by the success toast from saveUserSet.
	 */
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.login_set_btn_back:
			finish();
			break;
		case R.id.login_set_network:
			onNetworkClick();
			break;
		case R.id.login_set_login_type:
			onLoginTypeClick();
			break;
		case R.id.login_set_login_p2p:
			onP2PClick();
			break;
		case R.id.login_set_ok:
			setPort();
			saveUserSet();
			break;
		case R.id.login_set_tcp:
			onSetTcpClick();
			break;
		case R.id.login_set_p2p:
			onSetP2PClick();
			break;
		case R.id.login_set_login_type_check:
			onLoginTypeCheck();
			break;
		}
	}
	
	/**
	 * Only mCheckAuto calls this, so the port edit is editable exactly when Auto is not checked.
	 */
	@Override
	public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
		if (isChecked == false){
			mPortEdit.setEnabled(true);
		}
		else{
			mPortEdit.setEnabled(false);
		}
	}
}
