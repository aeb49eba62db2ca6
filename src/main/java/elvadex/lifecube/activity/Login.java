/*
 * Drives the login screen: it binds the inputs and buttons, fills them from up to five saved
 * server slots, and on Login checks the input, stores it and sends a login request through the
 * inherited setSendRequestTask. Replies arrive in onReceive and failures in onErrorTask. One reply
 * state starts a background burst of data requests plus a heartbeat request; another closes the
 * progress dialog and opens a main screen once. Session state lives in static UserData and MapData
 * fields, which are reset on create and on restart before anything is read. The P2P checkbox
 * switches between the inherited onSetP2PClick and onSetTcpClick.
 */
package elvadex.lifecube.activity;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.hugo.android.scanner.CaptureActivity;

import elvadex.lifecube.adapter.LoginPullDownList;
import elvadex.lifecube.common.ScreenUtils;
import elvadex.lifecube.common.SingletonCommon;
import elvadex.lifecube.data.MapData;
import elvadex.lifecube.data.Packet;
import elvadex.lifecube.data.UserData;
import elvadex.lifecube.protocol.AuthorityProtocol;
import elvadex.lifecube.protocol.DefenseProtocol;
import elvadex.lifecube.protocol.DeviceProtocol;
import elvadex.lifecube.protocol.DriverProtocol;
import elvadex.lifecube.protocol.FingerprintProtocol;
import elvadex.lifecube.protocol.LoginProtocol;
import elvadex.lifecube.protocol.MusicProtocol;
import elvadex.lifecube.protocol.PanelProtocol;
import elvadex.lifecube.protocol.PhoneAlarmProtocol;
import elvadex.lifecube.protocol.RemoteProtocol;
import elvadex.lifecube.protocol.RoomProtocol;
import elvadex.lifecube.protocol.SceneProtocol;
import elvadex.lifecube.protocol.SystemProtocol;
import elvadex.lifecube.protocol.TimeProtocol;

import allelin.lifecube.R;

import java.util.ArrayList;
import java.util.HashMap;

import org.json.JSONObject;

public class Login extends SettingLogin implements View.OnClickListener {
	// 定义输入IP地址、用户名和密码
	public EditText mEditIP,mEditUsername, mEditPassword;
	/**
	 * Hold the trimmed field values that initValidCheck last read, or the saved slot that
	 * getUserData loaded. setSaveUserData relies on them and calls ip.equals, so ip must be
	 * non-null before it runs.
	 */
	public String username,password,ip;
	private Button mBtnLogin, mBtnExit,mBtnLanguageSet,mBtnLoginSet,
			mButtonKeySet,mZXing;
	private TextView mTextLoginTitle,mTextSaveUserData;
	private ImageButton login_ip_button;
	private CheckBox checkSaveUserData;
	public CheckBox mP2p;
	/**
	 * Set only inside showIpList when at least one saved IP is found, and reset there after the
	 * popup is shown.
	 */
	private boolean boolData = false;

	private LoginPullDownList mPullDownList;
	/**
	 * Rebuilt on every dropdown request and released to null once handed to the popup.
	 */
	private ArrayList<HashMap<String, Object>> mIpListData = null;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		// Order matters here: static state is cleared before the key is read, and init must bind
		// the views before getUserData writes into them.
		super.onCreate(savedInstanceState);

		setContentView(R.layout.activity_login);
		// 客户端版本
		UserData.Client_Version = "LifeCube3.1";
		clearSystemData();
		// 获取3DES秘钥，如果没有则设置默认密钥 888888
		UserData.DES_KEY = SingletonCommon.getInstance(Login.this)
				.getAppStringData("3des_key", "888888");
		// 控件初始化
		init();
		// 读取保存的IP，用户名，密码到输入框
		getUserData();
	}

	/**
	 * Wipes the cached map data and resets UserData to defaults, so nothing from an earlier
	 * session leaks into the next login.
	 */
	private void clearSystemData() {
	    MapData.clearAll();
	    UserData.resetDefaultData();
	}

	@Override
	public void onRestart() {
		super.onRestart();
		// Views are still bound when the activity restarts, so init is not repeated; only the
		// static state and the key are reloaded.
		clearSystemData();
		// 获取3DES秘钥，如果没有则设置默认密钥 888888
		UserData.DES_KEY = SingletonCommon.getInstance(Login.this)
				.getAppStringData("3des_key", "888888");

		// Sends request type 4 with an empty JSON object, the same call showLoginError makes after
		// a failed login.
		setSendRequestTask(new JSONObject(), 4 , false);
		// 读取保存的IP，用户名，密码到输入框
		getUserData();
	}

	// 控件初始化
	public void init(){
		mTextLoginTitle = (TextView)findViewById(R.id.login_title);
		mTextSaveUserData=(TextView)findViewById(R.id.text_sava_user_data);
		mEditIP = (EditText) findViewById(R.id.text_login_ip);
		mEditUsername = (EditText) findViewById(R.id.text_login_name);
		mEditPassword = (EditText) findViewById(R.id.text_login_password);
		login_ip_button = (ImageButton) findViewById(R.id.ip_imagebutton);
		// 登录界面3DES秘钥Button控件
		mButtonKeySet = (Button) findViewById(R.id.btn_des_key_set);
		// 登录界面语言选择Button控件
		mBtnLanguageSet = (Button) findViewById(R.id.btn_language_set);
		// 登录Button控件
		mBtnLogin = (Button) findViewById(R.id.btn_login);
		// 登录配置Button控件
		mBtnLoginSet = (Button) findViewById(R.id.btn_login_set);
		// 退出Button控件
		mBtnExit = (Button) findViewById(R.id.btn_exit);
		mZXing = (Button) findViewById(R.id.zxing_btn);
		checkSaveUserData = (CheckBox) findViewById(R.id.checkbox_save_user_data);
		mP2p = (CheckBox) findViewById(R.id.checkbox_p2p);

		mBtnLogin.setOnClickListener(this);
		mBtnExit.setOnClickListener(this);
		login_ip_button.setOnClickListener(this);
		// 登录界面3DES秘钥Button控件
		mButtonKeySet.setOnClickListener(this);
		mBtnLanguageSet.setOnClickListener(this);
		// 登录配置Button控件
		mBtnLoginSet.setOnClickListener(this);
		mZXing.setOnClickListener(this);
	}

	// 读取保存的IP，用户名，密码到输入框
	public void getUserData() {
		// 获取保存用户数据状态,默认为勾选框
		boolean boolCheckSave= SingletonCommon.getInstance(Login.this)
				.getAppBoolData("CheckBox",true);
		// A missing "CheckBox" preference defaults to true, so the remember box starts ticked on
		// first run.
		checkSaveUserData.setChecked(boolCheckSave);
		// 获取存储索引
		int index = SingletonCommon.getInstance(Login.this).getAppIntData(
				"index", 0);
		// The slot number saved by setSaveUserData picks which of the five ip/username/password
		// key triples fills the fields. For example, index 2 reads "ip2", "username2" and
		// "password2".
		ip = SingletonCommon.getInstance(Login.this).getAppStringData(
				"ip" + index, null);
		username = SingletonCommon.getInstance(Login.this).getAppStringData(
				"username" + index, null);
		password = SingletonCommon.getInstance(Login.this).getAppStringData(
				"password" + index, null);
		
		mEditIP.setText(ip);
		mEditUsername.setText(username);
		mEditPassword.setText(password);
         //init p2p  
		UserData.P2PServerPort = -1;
	    UserData.P2PServerIP = "";
	    //判断当前是否是P2P模式
	    //P2P
		UserData.bP2P = SingletonCommon.getInstance(Login.this).getAppBoolData("P2P_MODE", false);		
		
		// Defaults of -1 and an empty string are kept when no P2P server has been saved.
		UserData.P2PServerPort = SingletonCommon.getInstance(Login.this).getAppIntData("P2P_PORT_NUM",-1);
		UserData.P2PServerIP = SingletonCommon.getInstance(Login.this).getAppStringData("P2P_IP","");
		applySavedVideoQuality();
		
		// The listener is attached before the box is set below, so the initial setChecked calls
		// already run the P2P or TCP path. Checking the box stores the current entry first, but
		// only when all three fields are filled.
		mP2p.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {			
			@Override
			public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
	            if(isChecked){
					if(initValidCheck()){
						setSaveUserData();
					}
					onSetP2PClick();
	            }else{
	            	onSetTcpClick();
	            }				
			}
		});
		
		// When P2P was saved, the box is forced off first so the next setChecked(true) is a real
		// change and the listener fires onSetP2PClick. The flag is saved again in between, so the
		// read that follows returns true whatever the unchecked path stored.
		if(SingletonCommon.getInstance(Login.this).getAppBoolData("P2P_MODE", false)){
			mP2p.setChecked(false);
			SingletonCommon.getInstance(Login.this).saveAppBoolData("P2P_MODE",true);
			mP2p.setChecked(SingletonCommon.getInstance(Login.this).getAppBoolData("P2P_MODE", false));
		}else{
			mP2p.setChecked(SingletonCommon.getInstance(Login.this).getAppBoolData("P2P_MODE", false));			
		}	
	}
	//P2P
	@Override
	public void checkedP2P() {
		// Unchecking through the box, not just a flag, lets the listener run onSetTcpClick
		// whenever the box was checked.
		mP2p.setChecked(false);
	}
	// 保存用户数据到UserData，并按IP存入配置中
	public void setSaveUserData() {
		// 判断复选框信息
		boolean boolExist= false;
		boolean isChecked = checkSaveUserData.isChecked();
		// The remember choice is saved, and the session credentials are set in UserData, even when
		// the slot later keeps no username or password.
		SingletonCommon.getInstance(Login.this).saveAppBoolData("CheckBox",isChecked);
		UserData.ServerIP = ip;
		UserData.ServerUsername = username;
		UserData.ServerPassword = password;
		//判断相同IP是否存在，存在则替换用户名密码，不存在则继续存入
		for (int i = 0; i < 5; i++) {			
			// First pass: reuse the slot that already holds this IP. With "A" in slot 0 and "B" in
			// slot 1, entering "B" sets index to 1 and rewrites or deletes only slot 1's
			// credentials.
			if (ip.equals(SingletonCommon.getInstance(Login.this).getAppStringData("ip" + i,null))&&ip.length()>0) {
				boolExist= true;
				SingletonCommon.getInstance(Login.this).saveAppStringData("ip" + i,ip);
				SingletonCommon.getInstance(Login.this).saveAppIntData("index",i);
				if (isChecked) {
					SingletonCommon.getInstance(Login.this).saveAppStringData("username" + i,username);
					SingletonCommon.getInstance(Login.this).saveAppStringData("password" + i,password);
				} else {
					SingletonCommon.getInstance(Login.this).deleteAppDate("username"+ i);
					SingletonCommon.getInstance(Login.this).deleteAppDate("password"+ i);
					}
				break;
			} 
		}
		// Second pass for a new IP: slots 0 to 3 take the first empty one. Slot 4 is never filled
		// as an empty slot; when the loop reaches it, it is overwritten. So with slots 0 to 3
		// full, every further new IP replaces slot 4.
		if (!boolExist) {
			for (int i = 0; i < 5; i++) {
				if (SingletonCommon.getInstance(Login.this).getAppStringData("ip" + i, null) == null 
						&& 4 != i&&ip.length() > 0) { 
					SingletonCommon.getInstance(Login.this).saveAppStringData("ip"+ i, ip); 
					SingletonCommon.getInstance(Login.this).saveAppIntData("index", i);
					if (isChecked) {
						SingletonCommon.getInstance(Login.this).saveAppStringData("username"+ i, username); 
						SingletonCommon.getInstance(Login.this).saveAppStringData("password"+ i, password);
					} else {
						SingletonCommon.getInstance(Login.this).deleteAppDate("username"+ i);
						SingletonCommon.getInstance(Login.this).deleteAppDate("password"+ i);
					}
					break; 
					}else if(4 == i&&ip.length() > 0){
						// 列表已满时覆盖最后一项
						SingletonCommon.getInstance(Login.this).saveAppStringData("ip"+ i, ip); 
						SingletonCommon.getInstance(Login.this).saveAppIntData("index", i);
						if (isChecked) {
							SingletonCommon.getInstance(Login.this).saveAppStringData("username"+ i, username); 
							SingletonCommon.getInstance(Login.this).saveAppStringData("password"+ i, password);
						} else {
							SingletonCommon.getInstance(Login.this).deleteAppDate("username"+ i);
							SingletonCommon.getInstance(Login.this).deleteAppDate("password"+ i);
						}
					}
				}
		}
	}
	// 判断IP地址、用户名和密码是否为空
	private boolean initValidCheck() {
		// Also refreshes ip, username and password from the fields. Only the first empty field is
		// reported, checked in the order IP, username, password.
		boolean z = false;
		// 获取输入框IP地址
		ip = mEditIP.getText().toString().trim();
		// 获取输入框用户名
		username = mEditUsername.getText().toString().trim();
		// 获取输入框密码
		password = mEditPassword.getText().toString().trim();
		// 判断IP地址为空提示
		if (ip.equals("")) {
			SingletonCommon.getInstance(Login.this).showToast(
					getString(R.string.ip_is_null), false);
			// 判断用户名为空提示
		} else if (username.equals("")) {
			SingletonCommon.getInstance(Login.this).showToast(
					getString(R.string.username_is_null), false);
			// 判断密码为空提示
		} else if (password.equals("")) {
			SingletonCommon.getInstance(Login.this).showToast(
					getString(R.string.password_is_null), false);
		} else {
			z = true;
		}
		return z;
	}
	// 登录
	public void initLogin() {
		if (initValidCheck()) {
			// 存入用户数据
			setSaveUserData();
			// With PORT_MODE off, the port is always 11001 and any saved PORT_NUM is ignored; with
			// it on, PORT_NUM is used, falling back to 11001.
			UserData.ServerPortMode = SingletonCommon.getInstance(Login.this)
					.getAppBoolData("PORT_MODE", false);
			if (UserData.ServerPortMode) {
				UserData.ServerPort = SingletonCommon.getInstance(Login.this).getAppIntData("PORT_NUM", 11001);
			} else {
				UserData.ServerPort = 11001;
			}
			// 本地登录标志
			UserData.Local_login = SingletonCommon.getInstance(Login.this)
					.getAppBoolData("LOCAL_LOGIN", false);
			// 发送登录请求协议， 
			LoginProtocol lp = new LoginProtocol();
			// Reads the credentials from UserData, so setSaveUserData must run first to copy the
			// new input there.
			lp.setLoginJson((short) 1, UserData.ServerUsername, UserData.ServerPassword, UserData.Client_Version);
			setSendRequestTask(lp.getLoginJson(), 3,true);

		}
	}
	// 下拉列表
	private void showIpList() {
		//把前5次的IP显示在下拉列表
		mIpListData =new ArrayList<HashMap<String, Object>>();
		// Lists only the slots that hold an IP. Gaps are skipped, and nothing is shown when all
		// five are empty.
		for (int i = 0; i < 5; i++) {
			String ip = SingletonCommon.getInstance(Login.this).getAppStringData("ip"+i,null);
			if(ip != null){
				boolData = true;
				HashMap<String, Object> hashmap = new HashMap<String, Object>();
				hashmap.put("LIST_IP", ip);
				mIpListData.add(hashmap);
			}
		}
		if(boolData){
			// The popup gets the IP field and the P2P box, so choosing an entry can update both.
			mPullDownList = new LoginPullDownList(Login.this, login_ip_button, mEditIP, mIpListData,mP2p);
			mPullDownList.popupWindwShowing();
			mIpListData = null;
			boolData = false;
		}
	}

	// 显示退出对话框
	private void showExitDialog() {

		LinearLayout layout = (LinearLayout) LayoutInflater.from(Login.this)
				.inflate(R.layout.dialog_login_exit, null);

		final Dialog dlg = new Dialog(Login.this, R.style.Exitdialog);
		dlg.setContentView(layout);
		int screenWidth = ScreenUtils.getScreenWidth(Login.this);
		WindowManager.LayoutParams params = dlg.getWindow().getAttributes();
		// Size follows the screen width only. On a 1080 px wide screen the dialog is 540 by 270
		// px.
		params.width = (int) (screenWidth * 0.5);
		params.height = (int) (screenWidth * 0.25);
		dlg.getWindow().setAttributes(params);
		dlg.show();

		Button ok = (Button) layout.findViewById(R.id.btn_ok);
		ok.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				// Ends the whole process rather than finishing the activity, so every activity and
				// thread of the app stops.
				android.os.Process.killProcess(android.os.Process.myPid());
			}
		});

		Button cancel = (Button) layout.findViewById(R.id.btn_cancel);
		cancel.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				dlg.cancel();
			}
		});
	}
	// 显示跳转秘钥页面
	private void showKeySetDialog() {
		Intent intent = new Intent();
		intent.setClass(Login.this, DesKeySet.class);
		// 清空MAIN之上的activity
		intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
		startActivity(intent);
	}

	// 设置语言
	private void setChoseLanguate() {
		AlertDialog.Builder dialog = new AlertDialog.Builder(Login.this);
		dialog.setTitle(R.string.language_set_title);
		dialog.setIcon(android.R.drawable.ic_dialog_info);
		// The selected index comes from getLanguageIndex, and which is the position in this array
		// when handed to setLanguageIndex.
		dialog.setSingleChoiceItems(new String[] { "English", "简体中文", "русский","ภาษาไทย","Türkçe","Việt Nam"}, getLanguageIndex(),
				new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int which) {
						setLanguageIndex(which);
						// Hints are reset only on empty fields, and labels are set again from
						// resources so the visible text follows the new language without
						// recreating the activity.
						if (mEditIP.getText().toString().trim().equals("")) {
							mEditIP.setHint(R.string.hint_input_ip);
						}
						if (mEditUsername.getText().toString().trim().equals("")) {
							mEditUsername.setHint(R.string.hint_input_username);
						}
						if (mEditPassword.getText().toString().trim().equals("")) {
							mEditPassword.setHint(R.string.hint_input_password);
						}
						mTextLoginTitle.setText(R.string.title_name);
						mTextSaveUserData.setText(R.string.remember_user_ip);
						mBtnLogin.setText(R.string.sign_in);
						mBtnExit.setText(R.string.pub_exit);
						dialog.dismiss();
					}
				});
		dialog.setNegativeButton(R.string.pub_exit, null);
		dialog.setCancelable(true);
		dialog.create();
		dialog.show();
	}

	// 请求服务器信息
	public void setInfoRequest() {
		// The requests run on a worker thread in this fixed order, each as type 1 without the flag
		// the login request sets.
		new Thread(new Runnable() {
			@Override
			public void run() {
				// 登录请求房间数据
				RoomProtocol rp = new RoomProtocol();
				rp.setReqJson();
				setSendRequestTask(rp.getRoomJson(), 1,false);
				// 请求遥控器信息
				RemoteProtocol rcp = new RemoteProtocol();
				rcp.setReqJson();
				setSendRequestTask(rcp.getRemoteJson(), 1,false);
				// 请求设备信息
				DeviceProtocol dp = new DeviceProtocol();
				dp.setReqJson();
				setSendRequestTask(dp.getDeviceJson(), 1,false);
				// 驱动信息
				DriverProtocol driverp = new DriverProtocol();
				driverp.setReqJson();
				setSendRequestTask(driverp.getDriverJson(), 1,false);
				// 安防信息
				DefenseProtocol defensep = new DefenseProtocol();
				defensep.setReqJson();
				setSendRequestTask(defensep.getDefenseJson(), 1,false);
				// 获得时间信息
				TimeProtocol tp = new TimeProtocol();
				tp.setReqJson();
				setSendRequestTask(tp.getTimeJson(), 1,false);
				// 音乐电台信息
				MusicProtocol mp = new MusicProtocol();
				mp.setLocalReadJson();
				setSendRequestTask(mp.getMusicJson(), 1,false);
				// 指纹协议请求
				FingerprintProtocol fp = new FingerprintProtocol();
				fp.setReqJson();
				setSendRequestTask(fp.getFingerJson(), 1,false);
				// 系统安全信息
				SystemProtocol sp2 = new SystemProtocol();
				sp2.setSafeReqJson();
				setSendRequestTask(sp2.getSystemJson(), 1,false);
				// 权限管理信息
				AuthorityProtocol ap = new AuthorityProtocol();
				ap.setReqJson();
				setSendRequestTask(ap.getAuthJson(), 1,false);
				// 电话报警请求
				PhoneAlarmProtocol a_pp = new PhoneAlarmProtocol();
				a_pp.setReqAlarmJson();
				setSendRequestTask(a_pp.getPhoneJson(), 1,false);
				// 面板信息请求数据
				PanelProtocol pp_2 = new PanelProtocol();
				pp_2.setReqJson();
				setSendRequestTask(pp_2.getPanelJson(), 1,false);
				// 场景信息请求数据
				SceneProtocol sp = new SceneProtocol();
				sp.setReqJson();
				setSendRequestTask(sp.getSceneJson(), 1,false);
			}
		}).start();
		try {
			// The calling thread is blocked for one second after starting the worker, before the
			// heartbeat request in onLoginBack is sent.
			Thread.sleep(1000);
		} catch (InterruptedException e) {
			e.printStackTrace();
		}
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		switch (keyCode) {
		case KeyEvent.KEYCODE_BACK:
			// 返回键显示退出对话框
			showExitDialog();
			return true;
		default:
			break;
		}
		return super.onKeyDown(keyCode, event);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		// 设置下拉列表按钮监听事件
		case R.id.ip_imagebutton:
			// 显示IP下拉列表
			showIpList();
			break;

		// 设置登录按钮监听事件
		case R.id.btn_login:
			// 执行登录事件
			initLogin();
			break;

		// 设置退出按钮监听事件
		case R.id.btn_exit:
			// 执行退出事件
			showExitDialog();
			break;

		// 设置语言选择按钮监听事件
		case R.id.btn_language_set:
			// 执行语言选择事件
			setChoseLanguate();
			break;

		// 设置3DES秘钥按钮监听事件
		case R.id.btn_des_key_set:
			// 执行3DES秘钥跳转事件
			showKeySetDialog();
			break;

		// 设置登录配置按钮监听事件
		case R.id.btn_login_set:
			// 执行跳转事件
			if(initValidCheck()){
				// 存入用户数据
				setSaveUserData();
			}
			Intent intent = new Intent();
			intent.setClass(Login.this, SettingLogin.class);
			startActivity(intent);
			
			break;
		case R.id.zxing_btn:
	          Intent intent1 = new Intent();
	          intent1.setClass(Login.this, CaptureActivity.class);
	          intent1.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP); 
	          startActivity(intent1);
			break;     
		default:
			break;
		}
	}
	/**
	 * Called on reply state 0x03 and after version errors: it starts the data requests, then sends
	 * a heartbeat built from the USER_ID in UserData as type 5.
	 */
	private void onLoginBack() {

		// 登录请求数据
		setInfoRequest();

		//设置心跳请求
		LoginProtocol lp = new LoginProtocol();
		lp.setHeartJson(UserData.USER_ID, UserData.ServerUsername, UserData.ServerPassword, UserData.Client_Version);
		//设置长连接处理
		setSendRequestTask(lp.getLoginJson(), 5,false);
	}

	@Override
	public void onReceive(Packet packet) {
		// The two states handled here lead to different steps: the first starts the follow-up
		// requests, the second closes the progress dialog and navigates. Any other state is
		// ignored.
		if(packet.getState() == 0x03){
				//socket long link
				onLoginBack();
		}else if(packet.getState() == 0x20000075){
			if (mProgressDialog != null&& mProgressDialog.isShowing()) {
				if (mProgressDialog != null) {
					mProgressDialog.dismiss();
					mProgressDialog = null;
				}
			}
			//登录成功以后跳转
			if(UserData.bIsVersion){
				if(UserData.bCarouselMain){
					UserData.bCarouselMain = false;
					//接收到服务器应答后,跳转到轮播主页面
					Intent intent = new Intent(Login.this,MainActivityCarousel.class);
					intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP); 
					startActivity(intent);
				}else{
					Intent intent = new Intent(Login.this,MainActivity.class);
					intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP); 
					startActivity(intent);
				}
				UserData.bIsVersion = false;
			}
		}
	}
	
	@Override
	public void onResume() {
		super.onResume();
		// Closes a progress dialog left open when the user comes back to this screen.
		if (mProgressDialog != null&& mProgressDialog.isShowing()) {
			if (mProgressDialog != null) {
				mProgressDialog.dismiss();
				mProgressDialog = null;
			}
		}
	}
	
	private void showLoginError(String str_notice){
		SingletonCommon.getInstance(Login.this).showToast(str_notice, false);
		// After an ordinary login failure it sends request type 4 with an empty JSON object, as
		// onRestart does.
		setSendRequestTask(new JSONObject(), 4 , false);
	}
	private void showLoginVersionError(String str_notice){
		// Version problems pass true instead of false to showToast and still continue into
		// onLoginBack, so the data requests and heartbeat are sent despite the warning.
		SingletonCommon.getInstance(Login.this).showToast(str_notice, true);
		onLoginBack();
	}

	@Override
	public void onErrorTask(int ErrorType, int MsgType) {
		// Only this error type is handled. For it the progress dialog is always closed, even when
		// MsgType matches none of the cases below.
		if(ErrorType == 0x10000003){
			if (mProgressDialog != null&& mProgressDialog.isShowing()) {
				if (mProgressDialog != null) {
					mProgressDialog.dismiss();
					mProgressDialog = null;
				}
			}
			switch (MsgType) {
			case 0x20000003://请检查网络
				showLoginError(getString(R.string.internet_break));
				break;
				// 地址格式不对；
			case 0x20000004:
				showLoginError(getString(R.string.login_address_is_illegal));
				break;
				// 用户不存在
			case 0x20000014:
				showLoginError(getString(R.string.user_not_exit));
				break;
				// 密码错误；
			case 0x20000015:
				showLoginError(getString(R.string.password_is_error));
				break;
				// 非有效用户;
			case 0x20000215:
				showLoginError(getString(R.string.user_is_inactive));
				break;
				// 客户端版本过旧
			case 0x20000315:
				showLoginVersionError(getString(R.string.client_version_is_old));
				break;
				// 服务器版本过旧
			case 0x20000415:
				showLoginVersionError(getString(R.string.server_version_is_old));
				break;
				// 两个版本都存在，登录时检测版本不匹配
			case 0x20001315:
				showLoginVersionError(getString(R.string.client_version_is_unmatch));
				break;
				//3des秘钥错误
			case 0x20000039:
				showLoginError(getString(R.string.key_is_false));
				break;
			default:
				break;
			}
		}
	}

}
