/*
 * Shared base for the app's screens: it applies the user's saved background theme, sends request
 * packets through the application's communicate service, and reacts to replies and pushed
 * messages. onResume hands the activity to mGApp as the current request activity, and if the
 * stored theme differs from the one in use, reload restarts the activity. Outgoing requests pass
 * from setSendRequestTask to SendRequest to SendPacket, and onReceive later dismisses the progress
 * dialog SendRequest may have shown. onPopMessage routes pushed packets by state to the alarm
 * screens, toasts, the login screens, the login dialog or the P2P video calls, while the click
 * handlers and a password gate cover common buttons and protected actions.
 */
package elvadex.lifecube.common;

import android.app.AlertDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import alnevex.HttpCommand;
import elvadex.lifecube.activity.AlarmCheck;
import elvadex.lifecube.activity.AlarmWarn;
import elvadex.lifecube.activity.Login;
import elvadex.lifecube.activity.LoginDiamond;
import elvadex.lifecube.activity.MainDiscover;
import elvadex.lifecube.activity.Setting;
import elvadex.lifecube.activity.SettingBottomSceneBiolock;
import elvadex.lifecube.activity.UserGuide;
import elvadex.lifecube.data.Packet;
import elvadex.lifecube.data.UserData;
import elvadex.lifecube.interfaces.ISocketCallBackInterface;
import elvadex.lifecube.protocol.DeviceProtocol;
import elvadex.lifecube.protocol.VideoProtocol;
import elvadex.lifecube.view.CustomProgressDialog;
import elvadex.lifecube.view.MyProgressDialog;

import allelin.lifecube.R;

import org.json.JSONObject;

/**
 * Handed to mGApp in onResume as the current request activity, and used as the cancel listener of
 * the search dialog.
 */
public class BaseActivity extends GlobalBaseActivity implements 
		ISocketCallBackInterface, DialogInterface.OnCancelListener {
	
	/**
	 * Only a cancel of this exact dialog instance resets bProcessing in onCancel.
	 */
	protected MyProgressDialog mProDialog;

	/**
	 * SendRequest creates this on demand and reuses it until onReceive dismisses it and sets it
	 * back to null.
	 */
	protected CustomProgressDialog mProgressDialog ;
	private ProgressDialog mSearchDialog ;
	private static final String THEME = "theme";

	/**
	 * Action codes for showInputPasswordDialog: 1 opens a lock through setLockOpen, 2 jumps to an
	 * activity.
	 */
	public final int BASE_DIALOG_ACT_CTRL = 1;
	public final int BASE_DIALOG_ACT_JUMP = 2;
	
	/**
	 * The theme resource in use; onCreate replaces it with the value saved under THEME, with bg01
	 * as the default.
	 */
	protected int mTheme = R.style.bg01;
	protected int mBackgroup = R.drawable.bg01;

	/**
	 * Set true in onResume and false when mProDialog is cancelled; other code reads it through
	 * isProcessing.
	 */
	private boolean bProcessing = false ;

	/**
	 * True only between reload and the finish of this instance; the restarted instance starts at
	 * false again in onCreate.
	 */
	private boolean bSetBackground = false;
	private String[] bgItems;
	/**
	 * Latest window focus state; showDialog shows nothing while it is false.
	 */
	private boolean bhasFocus = false;
	private AlertDialog.Builder builder;
	
	private Dialog dialog;
	/**
	 * True only while the dialog from showDialog is open, so a closing message is ignored when
	 * nothing was shown.
	 */
	private boolean mDialog = false;
		
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		bSetBackground = false;
		
		// The theme has to be applied before any views are inflated, so it is read and set right
		// after super.onCreate.
		mTheme = SingletonCommon.getInstance(this).getAppIntData(THEME, mTheme);
		setTheme(mTheme);
		// Labels in the same order as bg01 to bg10, so item index i in onBackgroundClick stands
		// for theme i+1; e.g. index 2 is bg03.
		bgItems = new String[]{
				getString(R.string.bg01),
				getString(R.string.bg02),
				getString(R.string.bg03),
				getString(R.string.bg04),
				getString(R.string.bg05),
				getString(R.string.bg06),
				getString(R.string.bg07),
				getString(R.string.bg08),
				getString(R.string.bg09),
				getString(R.string.bg10)
				};
	}

	protected void onResume() {
		super.onResume();
		if(null != mGApp){
			/**界面登录*/
			mGApp.setCurRequestActivity(this);
			bProcessing = true ;
			
			// Another activity may have saved a new theme while this one was in the background,
			// and comparing with the stored value restarts this screen so it matches.
			if( mTheme != SingletonCommon.getInstance(this).
					getAppIntData(THEME, mTheme)){
				reload();
			}
		}
	}

	public void onReceive(Packet packet) {
		
		packet.getState();
		
		// Any reply closes the progress dialog that SendRequest opened, whatever the reply's
		// state.
		if (mProgressDialog != null) {
			mProgressDialog.dismiss();
			mProgressDialog = null;
		}
	}
	protected boolean isSetBackground() {
		return bSetBackground;
	}
	
	/**
	 * Restarts the activity with its own intent; the zero transitions on both sides and the
	 * no-animation flag hide the swap, so only the new theme shows.
	 */
	private void reload() {
		bSetBackground = true;
		Intent intent = getIntent(); 
		overridePendingTransition(0, 0); 
		intent.addFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION); 
		finish(); 
		overridePendingTransition(0, 0); 
		startActivity(intent); 
    }

	/**
	 * 处理服务端推送的消息（报警、错误、登录对话框、P2P 等）
	 * @param packet
	 */
	public void onPopMessage(Packet packet) {

		if(536870981 == packet.getState()){
			
			// An open alarm screen is finished first, so a new alarm replaces it instead of
			// stacking a second one; the received JSON travels as the ALARMJSON extra.
			if (this.getClass().equals(AlarmWarn.class)){
				finish();
			}
			Intent intent = new Intent();
			intent.putExtra("ALARMJSON", packet.getRecvJson().toString());
			intent.setClass(this, AlarmWarn.class);
			startActivity(intent);
			
			//报警详情
		}else if(536870982 == packet.getState()){
			//关闭报警
			if (this.getClass().equals(AlarmWarn.class)){
				finish();
			}
		}else if(536870980 == packet.getState() ){
			// Shows the server's error text, or --error-- when the JSON has no error field.
			String error = packet.getRecvJson().optString("error", "--error--");
			SingletonCommon.getInstance(this).showToast(error, false);
		}
		else if( 536870969 == packet.getState()){
			SingletonCommon.getInstance(this).showToast(getString(R.string.key_is_edit_by_admin), false);	
			// Skipped on the login screen itself; otherwise the login screen matching
			// UserData.bDiamondLogin is started with CLEAR_TOP, which drops the activities above
			// it if it is already in the stack.
			if(!this.getClass().equals(Login.class)){
				if(!UserData.bDiamondLogin){
				Intent intent = new Intent();
				intent.setClass(this, Login.class);
				intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
				startActivity(intent);
				}else {
					Intent intent = new Intent();
					intent.setClass(this, LoginDiamond.class);
					intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
					startActivity(intent);
				}
			}
		}else if(536870914 == packet.getState()){
			
			// Shows only if the window has focus; see showDialog.
			showDialog();
		}else if(536870913 == packet.getState()){
			
			// Guarded by mDialog, so a close message with no open dialog does nothing.
			if(mDialog){
			closeDialog();
			mDialog = false;
			}
		}else if(21 == packet.getState()){
            
            p2pPlay();
            
        }else if(22 == packet.getState())
        {
            
            p2pClose();
        }
	}
	
	/**P2P 关闭*/
    public void p2pClose(){
        
        // Closes the video at UserData.videoip and sends it as action 24 without a progress
        // dialog, the same action p2pPlay uses.
        VideoProtocol vp = new VideoProtocol();
        
        vp.setDvCloseJson(UserData.videoip);

        setSendRequestTask(vp.getP2PJson(), 24, false);

    };
    
    /** Takes up the quality VideoSetting saved: the HTTP stream's frames and the P2P hd flag. */
    protected void applySavedVideoQuality() {
        // With nothing saved, hd is 0 and frames are 12. p2pPlay sends UserData.hd, so this must
        // run before it for the saved quality to take effect.
        UserData.hd = SingletonCommon.getInstance(this).getAppIntData("P2P_VIDEO", 0);
        new HttpCommand().setFrames(SingletonCommon.getInstance(this).getAppIntData("VIDEO_EFFECTS", 12));
    }

    /**P2P打开*/
    public void p2pPlay() {
        
        VideoProtocol vp = new VideoProtocol();
        
        // Every connection field comes from UserData, so those fields must be filled in before a
        // play message arrives.
        vp.setReqJson(UserData.device_id,
                        UserData.device_type,
                        UserData.videoip,
                        UserData.videoport1,
                        UserData.videoUser,
                        UserData.videoPwd,
                        UserData.revers,
                        UserData.hd);
        
        setSendRequestTask(vp.getP2PJson(), 24, false);
        
    };
    
	public void onErrorTask(int ErrorType, int MsgType) {

		// Only this one pair of error type and message type gives the user feedback; all other
		// errors are ignored here.
		if (ErrorType == 268435459) {
			switch (MsgType) {
			case 536870915:
				SingletonCommon.getInstance(this).showToast(getString(R.string.internet_break), false);
				break;
			}
		}
	}

	public boolean isProcessing(){
		return bProcessing ;
	}

	public void setProcessing( boolean value ){
		bProcessing = value  ;
	}
	
	/**
	 * Returns a new empty Packet on each call.
	 */
	protected Packet getPacketData() {
		Packet packet = new Packet();
		return packet;
	}
	
	protected void showSearchDialog(){
		mSearchDialog = new ProgressDialog(this);
		mSearchDialog.setMessage( getString(R.string.setting_control_is_searching));
		mSearchDialog.setIndeterminate(true);
		// The user cannot cancel it, so it closes only through cancelSearchDialog, and onCancel
		// ignores it because it is not a MyProgressDialog.
		mSearchDialog.setCancelable(false);
		mSearchDialog.setOnCancelListener(this);
		mSearchDialog.show();
	};
	protected void cancelSearchDialog(){
		// Does nothing when the dialog was never created or is no longer showing.
		if (mSearchDialog != null && mSearchDialog.isShowing()) {
			mSearchDialog.cancel();
		}
	}


	/**设备开锁*/
	public void setLockOpen(JSONObject json) {
		if (null != json) {
			DeviceProtocol dp = new DeviceProtocol();
			// 输入设备的ID
			int device_id = json.optInt("device_id", -1);
			// Control code 101 for the device goes out as action 1 without a progress dialog.
			dp.setControlJson(101, device_id);
			setSendRequestTask(dp.getDeviceJson(),
					1, false);
		}
	}

	private void setActivitySwitch(Class dstActivity){
		// A null target does nothing; CLEAR_TOP drops the activities above an existing instance of
		// the target.
		if(null != dstActivity){
			Intent intent = new Intent();
			intent.setClass(this, dstActivity);
			intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
			startActivity(intent);
		}
	}
	public void showInputPasswordDialog(final int act_type , final Class dstActivity ,final JSONObject json) {

		LinearLayout layout = (LinearLayout) getLayoutInflater().inflate(
				R.layout.dialog_input_password, null);
		
		final TextView TextUsername = (TextView)layout.findViewById(R.id.device_control_input_username);
		final EditText TextPassword = (EditText) layout.findViewById(R.id.device_control_input_password);
		
		// Only the username is filled in; the password must be typed each time.
		TextUsername.setText(UserData.ServerUsername);
		
		AlertDialog.Builder builder = new AlertDialog.Builder(this);
		builder.setTitle(R.string.main_input_pwd_notice);
		builder.setView(layout);
		
		builder.setPositiveButton(R.string.pub_ok,
				new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int which) {
						
						// The trimmed entry is compared with UserData.ServerPassword; e.g. " 1234
						// " matches a stored 1234.
						String str_passwrod = TextPassword.getText().toString().trim();
						if(str_passwrod.equals("")){
							SingletonCommon.getInstance(BaseActivity.this).
							showToast(getString(R.string.password_is_null), false);
						}else if(str_passwrod.equals(UserData.ServerPassword)){
							// json is used only for the control action and dstActivity only for
							// the jump; any other act_type does nothing after a correct password.
							if(BASE_DIALOG_ACT_CTRL == act_type){
								setLockOpen(json);
							}else if(BASE_DIALOG_ACT_JUMP == act_type){
								
								setActivitySwitch(dstActivity);
							}
						}else{
							
							SingletonCommon.getInstance(BaseActivity.this).
							showToast(getString(R.string.password_is_error), false);
						}
					}
				});
		builder.setNegativeButton(R.string.pub_cancel,
				new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int which) {
					}
				});

		// Any button press closes the dialog, so after a wrong password the dialog has to be
		// opened again.
		builder.create().show();
	}
	// 数据访问
	public void setSendRequestTask(JSONObject data, int action, boolean dialog) {

		Packet packet = new Packet();

		// The action code travels as the packet state, the same field onPopMessage dispatches on
		// for incoming packets.
		packet.setState(action);
		packet.setSendJson(data);

		SendRequest(packet, (dialog != false));
	}

	public void SendRequest(final Packet packet, boolean bDialog) {

		// The dialog object is kept and shown again on later calls until onReceive clears it.
		if (bDialog) {
			if (mProgressDialog == null)
				mProgressDialog = CustomProgressDialog.createDialog(this);
			mProgressDialog.show();
		}

		if (null != mGApp) {

			try {
				// When the service is null the packet is not sent and the caller gets no error;
				// exceptions from SendPacket are printed, not passed on.
				if ((null != mGApp) && (null != mGApp.getCommunicateService())) {
					// 注意服务为空的问题
					mGApp.getCommunicateService().SendPacket(packet);
				}

			} catch (Exception e) {
				// 其他异常
				e.printStackTrace();
				System.out.println("-- 其他异常1 --" + e);
			}

		} else {

			System.out.println("-- 其他异常2 mGApp == null --");
		}
	}

	/* 取消对话框 */
	public void onCancel(DialogInterface dialog) {

		if (dialog instanceof MyProgressDialog) {
			MyProgressDialog mDialog = (MyProgressDialog) dialog;
			// Only the progress dialog held in mProDialog stops processing; other MyProgressDialog
			// instances are ignored.
			if (mDialog.equals(mProDialog)) {
				bProcessing = false;
				mProDialog.colseDialog();
			}
		}
	}
	
	public void onBackClick(View view){
		finish();
	}
	
	/**
	 * This handler and the community, medicine and shopping handlers all show the same main_wish
	 * notice.
	 */
	public void onNoticeClick(View view){
		String str_notice = getString(R.string.main_wish);
		SingletonCommon.getInstance(this).showToast(str_notice, false);
	}
	public void onFingerClick(View view){
		Intent intent = new Intent();
		intent.setClass(this, SettingBottomSceneBiolock.class);
		intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
		startActivity(intent);
	}
	public void onCommunityClick(View view){
		String str_notice = getString(R.string.main_wish);
		SingletonCommon.getInstance(this).showToast(str_notice, false);
	}
	public void onMedicineClick(View view){
		String str_notice = getString(R.string.main_wish);
		SingletonCommon.getInstance(this).showToast(str_notice, false);
	}
	public void onShoppingClick(View view){
		
		String str_notice = getString(R.string.main_wish);
		SingletonCommon.getInstance(this).showToast(str_notice, false);
	}
	
	public void onAlarmCheckClick(View view){
		Intent intent = new Intent();
		intent.setClass(this, AlarmCheck.class);
		intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
		startActivity(intent);
	}
	
	public void onSettingClick(View view){
		
		// Only USER_TYPE 1 may open settings. When safe_sys_set is 1, the password dialog guards
		// the jump, and nothing happens if the screen is already Setting.
		if(UserData.USER_TYPE == 1){
			
			
			if( 1 == UserData.USER_SAFE.optInt ("safe_sys_set", 0)){

				if( !this.getClass().equals(Setting.class) ){
					showInputPasswordDialog(BASE_DIALOG_ACT_JUMP, Setting.class , null);
				}
			}else{
				
				Intent intent = new Intent();
				intent.setClass(this, Setting.class);
				intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
				startActivity(intent);
			}
		}else{
			
			SingletonCommon.getInstance(this).
			showToast(getString(R.string.limited_authority), false);
		}
	}
	public void onBackgroundClick(View view){
		builder = new AlertDialog.Builder(this);
		builder.setTitle(R.string.set_background);
		// Falls back to position 0 when mTheme matches none of the ten styles.
		int currentPos = 0;
		if (mTheme == R.style.bg01) {
			currentPos = 0;
		} else if (mTheme == R.style.bg02) {
			currentPos = 1;
		} else if (mTheme == R.style.bg03) {
			currentPos = 2;
		} else if (mTheme == R.style.bg04) {
			currentPos = 3;
		} else if (mTheme == R.style.bg05) {
			currentPos = 4;
		} else if (mTheme == R.style.bg06) {
			currentPos = 5;
		} else if (mTheme == R.style.bg07) {
			currentPos = 6;
		} else if (mTheme == R.style.bg08) {
			currentPos = 7;
		} else if (mTheme == R.style.bg09) {
			currentPos = 8;
		} else if (mTheme == R.style.bg10) {
			currentPos = 9;
		}
		builder.setSingleChoiceItems(bgItems, currentPos,
				new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int which) {
						// A choice is saved as soon as it is tapped, before OK. E.g. tapping the
						// third item stores bg03 and Cancel does not undo it, so the next onResume
						// sees the mismatch and reloads.
						switch (which) {
						case 0:
							
							SingletonCommon.getInstance(BaseActivity.this).
							saveAppIntData(THEME, R.style.bg01);
							
							
							break;
						case 1:
							
							SingletonCommon.getInstance(BaseActivity.this).
							saveAppIntData(THEME, R.style.bg02);
							break;
						case 2:
							SingletonCommon.getInstance(BaseActivity.this).
							saveAppIntData(THEME, R.style.bg03);
							break;
						case 3:
							SingletonCommon.getInstance(BaseActivity.this).
							saveAppIntData(THEME, R.style.bg04);
							break;
						case 4:
							SingletonCommon.getInstance(BaseActivity.this).
							saveAppIntData(THEME, R.style.bg05);
							break;
						case 5:
							SingletonCommon.getInstance(BaseActivity.this).
							saveAppIntData(THEME, R.style.bg06);
							break;
						case 6:
							SingletonCommon.getInstance(BaseActivity.this).
							saveAppIntData(THEME, R.style.bg07);
							break;
						case 7:
							SingletonCommon.getInstance(BaseActivity.this).
							saveAppIntData(THEME, R.style.bg08);
							break;
						case 8:
							SingletonCommon.getInstance(BaseActivity.this).
							saveAppIntData(THEME, R.style.bg09);
							break;
						case 9:
							SingletonCommon.getInstance(BaseActivity.this).
							saveAppIntData(THEME, R.style.bg10);
							break;
						}
					}
				});
		builder.setPositiveButton(R.string.pub_ok,
				new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int which) {
						// OK restarts this screen so onCreate applies the newly saved theme.
						reload();
					}
				});
		builder.setNegativeButton(R.string.pub_cancel,
				new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int which) {	
					}
				});
		builder.create();
		builder.show();
	}
	public void onHelpClick(View view){
		Intent intent = new Intent();
		intent.setClass(this, UserGuide.class);
		intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
		startActivity(intent);
	}
	public void onDiscoverClick(View view){
		
		Intent intent = new Intent();
		intent.setClass(this, MainDiscover.class);
		intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
		startActivity(intent);
	}
	
	@Override
    public void onWindowFocusChanged(boolean hasFocus) { 
        super.onWindowFocusChanged(hasFocus);
        // showDialog reads this so that no dialog opens while the window has no focus.
        this.bhasFocus = hasFocus;
 
    }
	
	public void showDialog(){
		LinearLayout  layout = (LinearLayout)LayoutInflater.from(this).inflate(R.layout.dialog_layout, null);
		if(bhasFocus){
			dialog = new Dialog(this, R.style.commonDialog);
			dialog.setContentView(layout);
			
			TextView tv = (TextView)layout.findViewById(R.id.dialog_content_tv);
			
			tv.setText(getString(R.string.loginning));
			
			int screenWidth = ScreenUtils.getScreenWidth(this);
			
			WindowManager.LayoutParams params =  dialog.getWindow().getAttributes();
			// Sized from the screen width only; e.g. a screen 1080 px wide gives 432 by 86 px.
			params.width = (int)(screenWidth* 0.4);
			params.height =  (int)(screenWidth * 0.08);
			dialog.getWindow().setAttributes(params);
			dialog.show();
			mDialog = true;
		}
	}
	public void closeDialog(){
		
		// dialog is set to null so a repeated close does nothing; the caller in onPopMessage
		// resets mDialog.
		if(dialog != null && dialog.isShowing()){
			dialog.dismiss();
			dialog = null;
		}
	}
	
}
