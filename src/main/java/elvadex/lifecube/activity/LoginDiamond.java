/*
 * Runs the login screen: it restores the last-used server address and credentials from app
 * preferences, checks the typed values, keeps a history of up to five server addresses, and sends
 * the login request. Values move into the static UserData fields, which the later requests read,
 * while SingletonCommon holds the stored preferences. A login reply with state 3 leads to
 * onLoginBack, which queues the post-login requests and a request built by setHeartJson. A reply
 * with state 536871029 then opens the main screen. init must run before getUserData, and
 * initValidCheck must succeed before setSaveUserData reads the ip field.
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

public class LoginDiamond  extends SettingLogin implements View.OnClickListener {
	
	private TextView mTextLoginTitle, mTextSaveUserData;
	private EditText mEditIP, mEditUsername, mEditPassword;
	private ImageButton login_ip_button;
	private CheckBox checkSaveUserData;
	private CheckBox mP2p;
	
	/**
	 * Set by showIpList only while it collects stored addresses; true means at least one slot held
	 * an address, and it is reset to false after the popup is shown.
	 */
	private boolean boolData = false;
	private ArrayList<HashMap<String, Object>> mIpListData = null;
	private LoginPullDownList mPullDownList;
	
	/**
	 * Hold the values from the last initValidCheck (trimmed text) or from getUserData (stored
	 * slot, possibly null); setSaveUserData copies them into UserData.
	 */
	private String ip, username, password;
	
	private Button mButtonKeySet, mBtnLanguageSet, mBtnLogin, mBtnExit,
			mBtnLoginSet;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// The layout must be set before init looks up views, and init must run before getUserData
		// fills them.
		setContentView(R.layout.activity_login_diamond);
		UserData.Client_Version = "ZLF1.1";
		clearSystemData();
		// Reads the stored key, or the default when none is saved, into UserData after the cleared
		// state has been set up.
		UserData.DES_KEY = SingletonCommon.getInstance(this)
				.getAppStringData("3des_key", "888888");
		init();
		getUserData();
	}
	
	@Override
	public void checkedP2P() {
		// Unchecking fires the listener set in getUserData, so this also runs onSetTcpClick.
		mP2p.setChecked(false);
	}

	/**
	 * 清除界面缓存数据
	 */
	private void clearSystemData() {
		MapData.clearAll();
		UserData.resetDefaultData();
		
	}

	/*后退恢复的数据*/
	public void onRestart(){
		super.onRestart();
		// Returning to this screen drops the cached map and user data, reloads the key, and sends
		// the same empty type-4 request that showLoginError sends.
		clearSystemData();
		UserData.DES_KEY = SingletonCommon.getInstance(this).getAppStringData("3des_key", "888888");
		setSendRequestTask(new JSONObject(), 4, false);
	}

	/*界面初始化和控制*/
	public void init() {
		mTextLoginTitle = (TextView) findViewById(R.id.login_title_diamond);
		mTextLoginTitle.setText(R.string.gemcube_title_name);
		mTextSaveUserData = (TextView) findViewById(R.id.text_sava_user_data_diamond);
		
		mEditIP = (EditText) findViewById(R.id.text_login_ip_diamond);
		mEditUsername = (EditText) findViewById(R.id.text_login_name_diamond);
		mEditPassword = (EditText) findViewById(R.id.text_login_password_diamond);
		checkSaveUserData = (CheckBox) findViewById(R.id.checkbox_save_user_data_diamond);
		login_ip_button = (ImageButton) findViewById(R.id.ip_imagebutton_diamond);
		mButtonKeySet = (Button) findViewById(R.id.btn_des_key_set_diamond);
		mBtnLanguageSet = (Button) findViewById(R.id.btn_language_set_diamond);
		mBtnLogin = (Button) findViewById(R.id.btn_login_diamond);
		mBtnLoginSet = (Button) findViewById(R.id.btn_login_set_diamond);
		mBtnExit = (Button) findViewById(R.id.btn_exit_diamond);
		mP2p = (CheckBox) findViewById(R.id.checkbox_p2p);
		
		mBtnLogin.setOnClickListener(this);
		mBtnExit.setOnClickListener(this);
		login_ip_button.setOnClickListener(this);
		mButtonKeySet.setOnClickListener(this);
		mBtnLanguageSet.setOnClickListener(this);
		mBtnLoginSet.setOnClickListener(this);
	}
	
	/*获取保存的用户数据*/
	public void getUserData() {
		// The remember checkbox defaults to checked when no choice has been stored.
		boolean boolCheckSave = SingletonCommon.getInstance(this).getAppBoolData("CheckBox", true);
		checkSaveUserData.setChecked(boolCheckSave);
		
		// "index" names the history slot last used; slot keys are "ip0" to "ip4", with matching
		// username and password keys, and absent entries come back null, which leaves the fields
		// empty.
		int index = SingletonCommon.getInstance(this).getAppIntData("index",0);
		
		ip = SingletonCommon.getInstance(this).getAppStringData("ip" + index, null);
		username = SingletonCommon.getInstance(this).getAppStringData("username" + index, null);
		password = SingletonCommon.getInstance(this).getAppStringData("password" + index, null);
		
		mEditIP.setText(ip);
		mEditUsername.setText(username);
		mEditPassword.setText(password);
		
		UserData.P2PServerPort = SingletonCommon.getInstance(this).getAppIntData("P2P_PORT_NUM", -1);
		UserData.P2PServerIP = SingletonCommon.getInstance(this).getAppStringData("P2P_IP","");
		UserData.bP2P = SingletonCommon.getInstance(this).getAppBoolData("P2P_MODE", false);
		applySavedVideoQuality();
		SingletonCommon.getInstance(this).getAppIntData("P2P_PORT_NUM", -1);
		SingletonCommon.getInstance(this).getAppStringData("P2P_IP","");
		// The listener is attached before the stored mode is applied, so restoring a checked
		// P2P_MODE runs onSetP2PClick; the checkbox fires its listener only when its state
		// actually changes.
		mP2p.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
			
			@Override
			public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
				if (isChecked) {
					onSetP2PClick();
				}else {
					onSetTcpClick();
				}
				
			}
		});
		mP2p.setChecked(SingletonCommon.getInstance(this).getAppBoolData("P2P_MODE", false));
	}
		
	/*保存用户数据*/
	public void setSaveUserData() {
		boolean boolExist = false;
		boolean isChecked = checkSaveUserData.isChecked();
		
		SingletonCommon.getInstance(this).saveAppBoolData("CheckBox", isChecked);
		
		UserData.ServerIP = ip;
		UserData.ServerUsername = username;
		UserData.ServerPassword = password;

		// First pass: when the address already sits in one of the five slots, that slot becomes
		// the current index and its credentials are rewritten or removed according to the
		// checkbox. For example, with ip1 equal to the typed address, index becomes 1.
		for (int i = 0; i < 5; i++) {
			if (ip.equals(SingletonCommon.getInstance(this).getAppStringData("ip" + i, null))
					&& ip.length() > 0) {
				boolExist = true;

				SingletonCommon.getInstance(this).saveAppStringData("ip" + i, ip);

				SingletonCommon.getInstance(this).saveAppIntData("index", i);

				if (isChecked) {
					SingletonCommon.getInstance(this).saveAppStringData("username" + i, username);
					SingletonCommon.getInstance(this).saveAppStringData("password" + i, password);

				} else {
					SingletonCommon.getInstance(this).deleteAppDate("username" + i);
					SingletonCommon.getInstance(this).deleteAppDate("password" + i);
				}
				break;
			}
		}
		if (!boolExist) {
			// Second pass, for a new address: the first empty slot among 0 to 3 takes it. When the
			// loop reaches i equal to 4, slot 4 is written whether or not it is empty, so with
			// slots 0 to 3 full of A, B, C and D, a new address E lands in slot 4, and a later F
			// replaces E there.
			for (int i = 0; i < 5; i++) {
				if (SingletonCommon.getInstance(this).getAppStringData("ip" + i, null) == null
						&& 4 != i && ip.length() > 0) {

					SingletonCommon.getInstance(this).saveAppStringData("ip" + i, ip);

					SingletonCommon.getInstance(this).saveAppIntData("index",i);

					if (isChecked) {
						SingletonCommon.getInstance(this).saveAppStringData("username" + i, username);
						SingletonCommon.getInstance(this).saveAppStringData("password" + i, password);
					} else {
						SingletonCommon.getInstance(this).deleteAppDate("username" + i);
						SingletonCommon.getInstance(this).deleteAppDate("password" + i);
					}
					break;
				} else if (4 == i && ip.length() > 0) {
					SingletonCommon.getInstance(this).saveAppStringData("ip" + i, ip);
					SingletonCommon.getInstance(this).saveAppIntData("index",i);

					if (isChecked) {
						SingletonCommon.getInstance(this).saveAppStringData("username" + i, username);
						SingletonCommon.getInstance(this).saveAppStringData("password" + i, password);
					}
				}
			}
		}
	}

	/*登录界面控件非空判断*/
	private boolean initValidCheck() {
		boolean blIsTrue = false;
		// Trimming means input that contains only spaces counts as empty; the checks stop at the
		// first empty field, so only one toast is shown.
		ip = mEditIP.getText().toString().trim();
		username = mEditUsername.getText().toString().trim();
		password = mEditPassword.getText().toString().trim();

		if (ip.equals("")) {
			SingletonCommon.getInstance(this).showToast(getString(R.string.ip_is_null), false);
		} else if (username.equals("")) {
			SingletonCommon.getInstance(this).showToast(getString(R.string.username_is_null), false);
		} else if (password.equals("")) {
			SingletonCommon.getInstance(this).showToast(getString(R.string.password_is_null), false);
		} else {
			blIsTrue = true;
		}
		return blIsTrue;
	}

	private void initLogin() {

		if (initValidCheck()) {

			setSaveUserData();

			// With PORT_MODE on, the stored PORT_NUM is used, falling back to 11001; otherwise the
			// port is always 11001.
			UserData.ServerPortMode = SingletonCommon.getInstance(this).getAppBoolData("PORT_MODE",false);

			if (UserData.ServerPortMode) {
				UserData.ServerPort = SingletonCommon.getInstance(this).getAppIntData("PORT_NUM",11001);
			} else {
				UserData.ServerPort = 11001;
			}
			
			UserData.Local_login = SingletonCommon.getInstance(this).getAppBoolData("LOCAL_LOGIN", false);

			LoginProtocol lp = new LoginProtocol();
			// The login request is built from the UserData values that setSaveUserData just
			// copied, not read again from the views.
			lp.setLoginJson((short) 1, UserData.ServerUsername,
					UserData.ServerPassword, UserData.Client_Version);
			// Sent as type 3 with the flag true. The reply comes back through onReceive, or
			// through onErrorTask on failure.
			setSendRequestTask(lp.getLoginJson(), 3, true);
			
		}
	}
	
	/*显示下列框列表*/
	private void showIpList() {
		mIpListData = new ArrayList<HashMap<String, Object>>();

		// Slots are scanned in order 0 to 4 and null slots are skipped, so the list keeps slot
		// order without gaps; when every slot is empty, no popup is shown.
		for (int i = 0; i < 5; i++) {
			String ip = SingletonCommon.getInstance(this).getAppStringData("ip" + i, null);
			if (ip != null) {
				boolData = true;

				HashMap<String, Object> hashmap = new HashMap<String, Object>();

				hashmap.put("LIST_IP", ip);
				mIpListData.add(hashmap);
			}
		}
		if (boolData) {
			mPullDownList = new LoginPullDownList(this, login_ip_button,
					mEditIP, mIpListData, mP2p);

			mPullDownList.popupWindwShowing();
			// Clearing the list and the flag makes the next call rebuild both from the stored
			// slots.
			mIpListData = null;
			boolData = false;
		}
	}

	/*退出登录*/
	private void showExitDialog() {
		LinearLayout layout = (LinearLayout) LayoutInflater.from(this).inflate(
				R.layout.dialog_login_exit, null);
		final Dialog dlg = new Dialog(this, R.style.Exitdialog);
		dlg.setContentView(layout);
		
		int screenWidth = ScreenUtils.getScreenWidth(this);
		WindowManager.LayoutParams params = dlg.getWindow().getAttributes();
		// The dialog is sized from the screen width only, half of it wide and a quarter of it
		// tall; a 1080-pixel width gives 540 by 270.
		params.width = (int)(screenWidth * 0.5);
		params.height = (int)(screenWidth * 0.25);
		dlg.getWindow().setAttributes(params);
		dlg.show();
		
		Button ok = (Button)layout.findViewById(R.id.btn_ok);
		ok.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// Confirming ends the whole process, not just this activity.
				android.os.Process.killProcess(android.os.Process.myPid());
			}
		});
		
		Button cancel = (Button)layout.findViewById(R.id.btn_cancel);
		cancel.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				dlg.cancel();
			}
		});
	}
	
	/*密钥设置*/
	private void showKeySetDialog() {
		Intent intent = new Intent();
		intent.setClass(this, DesKeySet.class);
		intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
		startActivity(intent);
	}
	
	/*切换语言设置*/
	private void setChoseLanguate() {
		AlertDialog.Builder dialog = new AlertDialog.Builder(this);
		dialog.setTitle(R.string.language_set_title);
		dialog.setIcon(android.R.drawable.ic_dialog_info);
		// The position chosen in this list is passed unchanged to setLanguageIndex, and
		// getLanguageIndex preselects the current position.
		dialog.setSingleChoiceItems(new String[]{"English", "\u7b80\u4f53\u4e2d\u6587",
												"\u0440\u0443\u0441\u0441\u043a\u0438\u0439", "\u0e20\u0e32\u0e29\u0e32\u0e44\u0e17\u0e22",
												"T\u00fcrk\u00e7e", "Vi\u1ec7t Nam"},
									getLanguageIndex(),  
					          new DialogInterface.OnClickListener() {  
					            public void onClick(DialogInterface dialog, int which) {  
					            
					            	setLanguageIndex(which);
					            	// After the language switch, hints are reset only on empty
					            	// fields, and the visible labels are reloaded from resources
					            	// so they show the new language without recreating the
					            	// activity.
					            	if (mEditIP.getText().toString().trim().equals("")) {
					            		mEditIP.setHint(R.string.hint_input_ip);
									}
									if (mEditUsername.getText().toString().trim().equals("")) {
										mEditUsername.setHint(R.string.hint_input_username);
									}
									if(mEditPassword.getText().toString().trim().equals("")){
										mEditPassword.setHint(R.string.hint_input_password);
									}
									mTextLoginTitle.setText(R.string.gemcube_title_name);
									mTextSaveUserData.setText(R.string.remember_user_ip);
									mBtnLogin.setText(R.string.sign_in);
									mBtnExit.setText(R.string.pub_exit);
									
					            	dialog.dismiss();
					            }
					          }
					        );
			dialog.setNegativeButton(R.string.pub_exit, null);
			dialog.setCancelable(true);
			dialog.create();
			dialog.show(); 
	}
	
	/*发送登录成功请求数据*/
	private void setInfoRequest() {
	
		// The thirteen post-login requests are queued off the UI thread, all as type 1 with the
		// flag false.
		new Thread(new Runnable() {

			@Override
			public void run() {

				RoomProtocol rp = new RoomProtocol();
				rp.setReqJson();
				setSendRequestTask(rp.getRoomJson(), 1,false);

				DeviceProtocol dp = new DeviceProtocol();
				dp.setReqJson();
				setSendRequestTask(dp.getDeviceJson(), 1,false);

				DriverProtocol driverp = new DriverProtocol();
				driverp.setReqJson();
				setSendRequestTask(driverp.getDriverJson(), 1,false);

				DefenseProtocol defensep = new DefenseProtocol();
				defensep.setReqJson();
				setSendRequestTask(defensep.getDefenseJson(), 1,false);

				TimeProtocol tp = new TimeProtocol();
				tp.setReqJson();
				setSendRequestTask(tp.getTimeJson(), 1,false);

				MusicProtocol mp = new MusicProtocol();
				mp.setLocalReadJson();
				setSendRequestTask(mp.getMusicJson(), 1,false);

				FingerprintProtocol fp = new FingerprintProtocol();
				fp.setReqJson();
				setSendRequestTask(fp.getFingerJson(), 1,false);

				SystemProtocol sp2 = new SystemProtocol();
				sp2.setSafeReqJson();
				setSendRequestTask(sp2.getSystemJson(), 1,false);

				RemoteProtocol rcp = new RemoteProtocol();
				rcp.setReqJson();
				setSendRequestTask(rcp.getRemoteJson(), 1,false);

				AuthorityProtocol ap = new AuthorityProtocol();
				ap.setReqJson();
				setSendRequestTask(ap.getAuthJson(), 1,false);

				PhoneAlarmProtocol a_pp = new PhoneAlarmProtocol();
				a_pp.setReqAlarmJson();
				setSendRequestTask(a_pp.getPhoneJson(), 1,false);
				
				PanelProtocol pp_2 = new PanelProtocol();
				pp_2.setReqJson();
				setSendRequestTask(pp_2.getPanelJson(), 1, false);
				
				SceneProtocol sp = new SceneProtocol();
				sp.setReqJson();
				setSendRequestTask(sp.getSceneJson(), 1, false);
			}
		}).start();
		// The calling thread waits one second after starting the worker, so the request
		// onLoginBack sends next goes out roughly a second after the worker begins.
		try {
			Thread.sleep(1000);
		} catch (InterruptedException e) {
			e.printStackTrace();
		}
	}
	
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if(keyCode == KeyEvent.KEYCODE_BACK) {
			// Returning true consumes the back key, so the activity is not finished; the exit
			// dialog is shown instead.
			showExitDialog();
			return true;
		}
		return super.onKeyDown(keyCode, event);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.ip_imagebutton_diamond:
			showIpList();
			break;
		case R.id.btn_login_diamond:
			initLogin();
			break;
		case R.id.btn_exit_diamond:
			showExitDialog();
			break;
		case R.id.btn_language_set_diamond:
			setChoseLanguate();
			break;
		case R.id.btn_des_key_set_diamond:
			showKeySetDialog();
			break;
		case R.id.btn_login_set_diamond:
			// The current input is saved only when it passes validation, but the settings screen
			// opens either way.
			if (initValidCheck()) {
				setSaveUserData();
			}
			Intent intent = new Intent();
			intent.setClass(this, SettingLogin.class);
			startActivity(intent);
			break;
		default:
			break;
		}
	}
	
	/*登录后台处理*/
	private void onLoginBack() {
		// The post-login requests are sent only while UserData.bIsVersion is set; the request
		// built by setHeartJson, carrying UserData.USER_ID, is always sent as type 5.
		if (UserData.bIsVersion) {
			setInfoRequest();
		}
		LoginProtocol lp = new LoginProtocol();
		lp.setHeartJson(UserData.USER_ID, UserData.ServerUsername, UserData.
				ServerPassword, UserData.Client_Version);
	    setSendRequestTask(lp.getLoginJson(), 5, false);
	}
	
	/*login监听处理*/
	public void onReceive(Packet packet) {
		// State 3 follows the login request and starts onLoginBack; the second state ends the
		// sequence.
		if (packet.getState() == 3) {
			onLoginBack();
		}else if (packet.getState() == 536871029) {
			if (mProgressDialog != null &&mProgressDialog.isShowing() && mProgressDialog != null) {
				mProgressDialog.dismiss();
				mProgressDialog = null;
			}
			// Clearing bIsVersion after starting the main screen keeps a later packet with the
			// same state from opening it again.
			if (UserData.bIsVersion) {
				Intent intent =  new Intent(this, MainActivityDiamond.class);
				intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
				startActivity(intent);
				UserData.bIsVersion = false;
			}
		}
	}
	@Override
	public void onResume() {
		super.onResume();
		// Any progress dialog still showing when the screen comes back to the front is closed and
		// released.
		if (mProgressDialog != null &&mProgressDialog.isShowing() && mProgressDialog != null) {
			mProgressDialog.dismiss();
			mProgressDialog = null;
		}
	}
	
	/*登录错误提示*/
	private void showLoginError(String str_notice) {
		SingletonCommon.getInstance(this).showToast(str_notice, false);
		// After the notice, the same empty type-4 request as in onRestart is sent.
		setSendRequestTask(new JSONObject(), 4, false);
	}
	
	/*错误登录显示*/
	private void showLoginVersionError(String str_notice) {
		SingletonCommon.getInstance(this).showToast(str_notice, true);
		// Unlike showLoginError, this continues down the same path as a state-3 packet, so the
		// heartbeat is still sent after the notice.
		onLoginBack();
	}
	
	/*登录错误列表*/
	public void onErrorTask(int ErrorType,int MsgType) {
		// Only this error type is handled; for any other type, the progress dialog stays and
		// nothing is shown.
		if (ErrorType == 268435459) {
			if (mProgressDialog != null &&mProgressDialog.isShowing() && mProgressDialog != null) {
				mProgressDialog.dismiss();
				mProgressDialog = null;
			}
			// Message types with no case here close the dialog but show no notice and send nothing
			// more.
			switch (MsgType) {
			case 536870915:
				showLoginError(getString(R.string.internet_break));
				break;
			case 536870916:
				showLoginError(getString(R.string.login_address_is_illegal));
				break;
			case 536870932:
				showLoginError(getString(R.string.user_not_exit));
				break;
			case 536870933:
				showLoginError(getString(R.string.password_is_error));
				break;
			// The three version-related cases go through showLoginVersionError and continue the
			// login flow; the other cases stop it with showLoginError.
			case 536871701:
				showLoginVersionError(getString(R.string.client_version_is_old));
				break;
			case 536875797:
				showLoginVersionError(getString(R.string.client_version_is_unmatch));
				break;
			case 536870969:
				showLoginError(getString(R.string.key_is_false));
				break;
			case 536871445:
				showLoginError(getString(R.string.user_is_inactive));
				break;
			case 536871957:
				showLoginVersionError(getString(R.string.server_version_is_old));
				break;
			default:
				break;
			}
		}
	}
}
