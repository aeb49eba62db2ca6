/*
 * Shows and edits a controller's system settings on four tabbed panels: system (date, time, time
 * zone, language, log), alarm delays, backup and restore, and safety flags. onCreate binds the
 * views and sends an initial system request, then selects the system tab. Each confirm handler
 * reads the widgets into a new SystemProtocol message and sends it through setSendRequestTask.
 * onReceive dispatches replies by packet state code and refreshes the matching panel or shows a
 * toast. The current online list comes from UserData.HeartJson, and the safety checkboxes come
 * from UserData.USER_SAFE.
 */
package elvadex.lifecube.activity;

import android.app.AlertDialog;
import android.app.DatePickerDialog;
import android.app.TimePickerDialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.TimePicker;

import elvadex.lifecube.adapter.UserCheckAdapter;
import elvadex.lifecube.common.BaseActivity;
import elvadex.lifecube.common.SingletonCommon;
import elvadex.lifecube.data.Packet;
import elvadex.lifecube.data.UserData;
import elvadex.lifecube.protocol.SystemProtocol;
import elvadex.lifecube.view.DigitalClock;
import elvadex.lifecube.view.MyUserCheckDialog;

import allelin.lifecube.R;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Description:设置系统 时间 日期 等<br>
 * 
 */
public class SettingSystem extends BaseActivity implements View.OnClickListener {
	private Button mBtnDate;
	private Button mBtnTime;
	private Button mBtnSysOk;
	private Button mBtnSysBackup;
	private Button mBtnSysRestore;
	private Button mBtnAlarmOk;
	private Button mBtnSafeOk;
	private Button mBtnUserCheck;// 查看在线用户
	private EditText mAlarmDelay;
	private EditText mPreALarmDelay;
	private EditText mArmingDelay;
	private EditText mAlarmLinkageDalay;
	private TextView mSystemCurVersion;
	private TextView mSystemOnline;
	private TextView mTitleName;
	private DigitalClock mClockCurTime;
	private Spinner mTimezoneSpinner;
	private Spinner mLanguageSpinner;
	private TextView mSystemIp;
	private LinearLayout mSystemIP;

	// SYSTEM CHECKBOX
	private CheckBox mCheckSystem;
	private CheckBox mCheckDefense;
	private CheckBox mCheckMusic;
	private CheckBox mCheckScene;
	private CheckBox mCheckFinger;
	private CheckBox mCheckAlarm;
	private CheckBox mCheckTimer;
	// END

	private ScrollView mSystemScroll;
	private ScrollView mAlarmScroll;
	private ScrollView mBackupScroll;
	private ScrollView mSafeScroll;
	/**
	 * Empty until the date picker sets it as zero-padded "year-MM-dd"; onSysSetOk treats a length
	 * of at least 10 as a picked date.
	 */
	private String mSystemDate = "";// 选择的日期
	/**
	 * Empty until the time picker sets it as "HH:mm"; onSysSetOk treats a length of at least 5 as
	 * a picked time.
	 */
	private String mSystemTime = "";// 选择的时间
	/**
	 * Tab ids passed to initButtonShow; each one selects which of the four scroll views is
	 * visible.
	 */
	private final int FLAG_SYSTEM = 0;
	private final int FLAG_ALARM = 1;
	private final int FLAG_BACKUP = 2;
	private final int FLAG_SAFE = 3;
	private Button mBtnSystemInfo;// 系统设置
	private Button mBtnAlarmTime;// 报警设置
	private Button mBtnSystemBackup;// 系统备份
	private Button mBtnSystemSafe;// 安全设置

	/**
	 * Spinner positions, not offsets: the time zone position runs from 0 to 38 and the language
	 * position is 0 or 1. The spinner listeners and initSystemInfoShow write them, and onSysSetOk
	 * sends them.
	 */
	private int iRecordTimezone = 0;
	private int iRecordLanguage = 0;
	private CheckBox mCheckBoxLog;
	
	//在线用户
	private JSONArray mOnlineUsersJson = new JSONArray();

	@Override
	public void onCreate(Bundle savedInstanceState) {
		// initUI must run before initButtonShow, initCurOnlineUsersShow and
		// initSystemSafeInfoShow, because those touch fields that initUI assigns.
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_setting_system);
		SystemProtocol sp1 = new SystemProtocol();
		// Builds the read request whose reply fills the system and alarm panels through onReceive.
		sp1.setReqJson();
		setSendRequestTask(sp1.getSystemJson(), 1, false);
		initUI();
		initTimezoneSpinner();
		initLanguageSpinner();
		mTitleName.setText(getString(R.string.setting_system_title));
		// Opens on the system tab, so the other three panels start hidden.
		initButtonShow(mBtnSystemInfo, FLAG_SYSTEM);
		initCurOnlineUsersShow();// 获取当有在线用户
		initSystemSafeInfoShow();
	}

	/***
	 * 初始化系统设置内容的显示
	 * 
	 * @param json
	 */
	private void initSystemInfoShow(JSONObject json) {
		String str_system_version = json.optString("system_version", "NULL");
		// A missing system_log defaults to 1, which leaves the log checkbox unchecked.
		int iSystemLog = json.optInt("system_log", 1);
		String str_system_ip = json.optString("system_wip", "NULL");
		// These positions are applied to the spinners below and also kept for the next onSysSetOk.
		iRecordTimezone = json.optInt("timezone_id", 0);
		iRecordLanguage = json.optInt("system_language", 0);

		// With no system_wip key the IP row is hidden, and its text falls back to "NULL".
		if (!json.has("system_wip") || json.optString("system_wip") == null) {
			mSystemIP.setVisibility(View.GONE);
		} else {
			mSystemCurVersion.setText(str_system_version);
		}
		mTimezoneSpinner.setSelection(iRecordTimezone);
		mLanguageSpinner.setSelection(iRecordLanguage);
		mSystemIp.setText(str_system_ip);
		// The log flag is inverted: 0 checks the box and any other value unchecks it, mirroring
		// onSysSetOk, which sends 0 when the box is checked.
		if (0 == iSystemLog) {
			mCheckBoxLog.setChecked(true);
		} else {
			mCheckBoxLog.setChecked(false);
		}
	}

	/**
	 * 初始化报警信息的显示
	 * 
	 * @param json
	 */
	private void initAlarmInfoShow(JSONObject json) {
		// Each missing key shows as "0" in its field; onAlarmSetOk would later reject a "0" for
		// either of the first two fields.
		String str_realarm_delay = json.optString("reAlarm_time", "0");
		String str_pre_alarm_delay = json.optString("preAlarm_time", "0");
		String str_arming_delay = json.optString("arming_time", "0");
		String str_linkage_delay = json.optString("linkage_time", "0");

		mAlarmDelay.setText(str_realarm_delay);
		mPreALarmDelay.setText(str_pre_alarm_delay);
		mArmingDelay.setText(str_arming_delay);
		mAlarmLinkageDalay.setText(str_linkage_delay);
	}

	/**
	 * 初始化系统安全设置
	 */
	private void initSystemSafeInfoShow() {
		// Each safety flag checks its box only when the stored value is exactly 1; a missing key
		// or any other value unchecks it. The seven keys are paired one to one with the checkboxes
		// in the same order that onSafeOKClick sends them.
		if (1 == UserData.USER_SAFE.optInt("safe_sys_set", 0)) {
			mCheckSystem.setChecked(true);
		} else {
			mCheckSystem.setChecked(false);
		}

		if (1 == UserData.USER_SAFE.optInt("safe_defend_key", 0)) {

			mCheckDefense.setChecked(true);
		} else {
			mCheckDefense.setChecked(false);
		}

		if (1 == UserData.USER_SAFE.optInt("safe_music_set", 0)) {

			mCheckMusic.setChecked(true);
		} else {
			mCheckMusic.setChecked(false);
		}

		if (1 == UserData.USER_SAFE.optInt("safe_scene_set", 0)) {

			mCheckScene.setChecked(true);
		} else {
			mCheckScene.setChecked(false);
		}
		if (1 == UserData.USER_SAFE.optInt("safe_finger_set", 0)) {

			mCheckFinger.setChecked(true);
		} else {
			mCheckFinger.setChecked(false);
		}

		if (1 == UserData.USER_SAFE.optInt("safe_remove_alarm", 0)) {

			mCheckAlarm.setChecked(true);
		} else {
			mCheckAlarm.setChecked(false);
		}

		if (1 == UserData.USER_SAFE.optInt("safe_timer_set", 0)) {

			mCheckTimer.setChecked(true);
		} else {
			mCheckTimer.setChecked(false);
		}

	}

	/**
	 * 显示在线用户
	 */
	private void initCurOnlineUsersShow() {
		// Reads the shared heartbeat JSON rather than a reply packet, so the count is only as
		// fresh as the last heartbeat stored there.
		if (null != UserData.HeartJson) {
			try {
				// isNull is true for a missing key and for a JSON null; in that case
				// mOnlineUsersJson and the shown count keep their earlier values.
				if (!UserData.HeartJson.isNull("online_array")) {
					// getJSONArray throws JSONException when the value is not an array, and the
					// catch below then leaves the earlier values in place.
					mOnlineUsersJson = UserData.HeartJson
							.getJSONArray("online_array");
					mSystemOnline.setText("" + mOnlineUsersJson.length());
				}

			} catch (JSONException e) {
				e.printStackTrace();
			}

		}
	}

	/**
	 * Resets all four tab buttons to the normal background and then marks b as pressed, so b
	 * should be the button that matches flag. A flag outside the four constants changes only the
	 * backgrounds and leaves the panel visibility as it was.
	 */
	private void initButtonShow(Button b, int flag) {
		mBtnSystemInfo.setBackgroundResource(R.drawable.btn_middle_mobile_on);
		mBtnAlarmTime.setBackgroundResource(R.drawable.btn_middle_mobile_on);
		mBtnSystemBackup.setBackgroundResource(R.drawable.btn_middle_mobile_on);
		mBtnSystemSafe.setBackgroundResource(R.drawable.btn_middle_mobile_on);
		b.setBackgroundResource(R.drawable.btn_middle_mobile_press);
		if (FLAG_SYSTEM == flag) {
			mSystemScroll.setVisibility(View.VISIBLE);
			mAlarmScroll.setVisibility(View.GONE);
			mBackupScroll.setVisibility(View.GONE);
			mSafeScroll.setVisibility(View.GONE);
		} else if (FLAG_ALARM == flag) {
			mSystemScroll.setVisibility(View.GONE);
			mAlarmScroll.setVisibility(View.VISIBLE);
			mBackupScroll.setVisibility(View.GONE);
			mSafeScroll.setVisibility(View.GONE);
		} else if (FLAG_BACKUP == flag) {
			mSystemScroll.setVisibility(View.GONE);
			mAlarmScroll.setVisibility(View.GONE);
			mBackupScroll.setVisibility(View.VISIBLE);
			mSafeScroll.setVisibility(View.GONE);
		} else if (FLAG_SAFE == flag) {
			mSystemScroll.setVisibility(View.GONE);
			mAlarmScroll.setVisibility(View.GONE);
			mBackupScroll.setVisibility(View.GONE);
			mSafeScroll.setVisibility(View.VISIBLE);
		}
	}

	/***
	 * 初始化下拉框
	 */
	private void initTimezoneSpinner() {
		// List order sets the position, and that position is both the id sent to the device and
		// the key to caculateTimesSeconds. Adding, removing or reordering entries would shift
		// every later offset.
		List<String> list = new ArrayList<String>();
		list.add("UTC-12");
		list.add("UTC-11,(MIT)");
		list.add("UTC-10,(HST)");
		list.add("UTC-9:30,(MSIT)");
		list.add("UTC-9,(AKST)");
		list.add("UTC-8,(PSTA)");

		list.add("UTC-7,(MST)");
		list.add("UTC-6,(CST)");
		list.add("UTC-5,(EST)");
		list.add("UTC-4:30,(RVT)");
		list.add("UTC-4,(AST)");
		list.add("UTC-3:30,(NST)");
		list.add("UTC-3,(SAT)");
		list.add("UTC-2,(BRT)");
		list.add("UTC-1,(CVT)");
		list.add("UTC ,GMT");
		list.add("UTC+1,(CET)");
		list.add("UTC+2,(EET)");
		list.add("UTC+3,(MSK)");
		list.add("UTC+3:30,(IRT)");

		list.add("UTC+4,(META)");
		list.add("UTC+4:30,(AFT)");
		list.add("UTC+5,(METB)");
		list.add("UTC+5:30,(IDT)");
		list.add("UTC+5:45,(NPT)");
		list.add("UTC+6,(BHT)");
		list.add("UTC+6:30,(MRT)");
		list.add("UTC+7,(MST)");
		list.add("UTC+8,(EAT)");
		list.add("UTC+9,(FET)");
		list.add("UTC+9:30,(ACST)");
		list.add("UTC+10,(AEST)");
		list.add("UTC+10:30,(FAST)");
		list.add("UTC+11,(VTT)");
		list.add("UTC+11:30,(NFT)");
		list.add("UTC+12,(PSTB)");
		list.add("UTC+12:45,(CIT)");
		list.add("UTC+13,(PSTC)");
		list.add("UTC+14,(PSTD)");

		ArrayAdapter<String> adapter = new ArrayAdapter<String>(SettingSystem.this,
				android.R.layout.simple_spinner_item, list);
		adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
		mTimezoneSpinner = (Spinner) findViewById(R.id.system_setting_timezone_spinner);
		mTimezoneSpinner.setAdapter(adapter);
		// Fires on user picks and on setSelection from initSystemInfoShow, so iRecordTimezone
		// always follows the shown item.
		mTimezoneSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
			public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
				iRecordTimezone = position;
				parent.setVisibility(View.VISIBLE);
			}

			public void onNothingSelected(AdapterView<?> arg0) {
				arg0.setVisibility(View.VISIBLE);
			}
		});
	}

	private void initLanguageSpinner() {
		// Language ids are list positions: 0 for Chinese and 1 for English, matching the
		// system_language value read in initSystemInfoShow.
		List<String> list = new ArrayList<String>();
		list.add("Chinese");
		list.add("English");
		ArrayAdapter<String> adapter = new ArrayAdapter<String>(SettingSystem.this,
				android.R.layout.simple_spinner_item, list);
		adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
		mLanguageSpinner = (Spinner) findViewById(R.id.system_setting_language_spinner);
		mLanguageSpinner.setAdapter(adapter);
		mLanguageSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
			public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
				iRecordLanguage = position;
				parent.setVisibility(View.VISIBLE);
			}

			public void onNothingSelected(AdapterView<?> arg0) {
				arg0.setVisibility(View.VISIBLE);
			}
		});
	}

	/**
	 * Maps a time zone spinner position to its UTC offset in seconds, using one case per list
	 * entry in initTimezoneSpinner. A position outside 0 to 38 returns 0, the same value as
	 * position 15 ("UTC ,GMT"). For example, position 24 ("UTC+5:45") gives 5 × 3600 + 45 × 60 =
	 * 20700.
	 */
	private int caculateTimesSeconds(int zone_id) {

		int time_seconds = 0;
		if (zone_id < 0 || zone_id > 38) // 时区id范围检测
		{
			return time_seconds;
		}
		// Positions 0 to 14 are the negative offsets, from UTC-12 (-43200) to UTC-1 (-3600);
		// half-hour zones such as position 3, UTC-9:30, give -34200.
		if (zone_id < 15) {
			switch (zone_id) {
			case 0:
				time_seconds = -43200;
				break;
			case 1:
				time_seconds = -39600;
				break;
			case 2:
				time_seconds = -36000;
				break;
			case 3:
				time_seconds = -34200;
				break;
			case 4:
				time_seconds = -32400;
				break;
			case 5:
				time_seconds = -28800;
				break;
			case 6:
				time_seconds = -25200;
				break;
			case 7:
				time_seconds = -21600;
				break;
			case 8:
				time_seconds = -18000;
				break;
			case 9:
				time_seconds = -16200;
				break;
			case 10:
				time_seconds = -14400;
				break;
			case 11:
				time_seconds = -12600;
				break;
			case 12:
				time_seconds = -10800;
				break;
			case 13:
				time_seconds = -7200;
				break;
			case 14:
				time_seconds = -3600;
				break;

			}
		} else if (zone_id == 15) {
			time_seconds = 0;
		} else {
			// Positions 16 to 38 are the positive offsets, from UTC+1 (3600) to UTC+14 (50400);
			// for example, position 28 (UTC+8) gives 28800.
			switch (zone_id) {
			case 16:
				time_seconds = 3600;
				break;
			case 17:
				time_seconds = 7200;
				break;
			case 18:
				time_seconds = 10800;
				break;
			case 19:
				time_seconds = 12600;
				break;
			case 20:
				time_seconds = 14400;
				break;
			case 21:
				time_seconds = 16200;
				break;
			case 22:
				time_seconds = 18000;
				break;
			case 23:
				time_seconds = 19800;
				break;
			case 24:
				time_seconds = 20700;
				break;
			case 25:
				time_seconds = 21600;
				break;
			case 26:
				time_seconds = 23400;
				break;
			case 27:
				time_seconds = 25200;
				break;
			case 28:
				time_seconds = 28800;
				break;
			case 29:
				time_seconds = 32400;
				break;
			case 30:
				time_seconds = 34200;
				break;
			case 31:
				time_seconds = 36000;
				break;
			case 32:
				time_seconds = 37800;
				break;
			case 33:
				time_seconds = 39600;
				break;
			case 34:
				time_seconds = 41400;
				break;
			case 35:
				time_seconds = 43200;
				break;
			case 36:
				time_seconds = 45900;
				break;
			case 37:
				time_seconds = 46800;
				break;
			case 38:
				time_seconds = 50400;
				break;
			}

		}
		return time_seconds;
	}

	/**
	 * 设置系统时间
	 */
	private void onSetTime() {
		Calendar calender = Calendar.getInstance();
		// Opens in 24-hour mode at the current device time; the picked values become a zero-padded
		// "HH:mm", so 9 and 5 become "09:05".
		TimePickerDialog dialog = new TimePickerDialog(SettingSystem.this, new TimePickerDialog.OnTimeSetListener() {
			@Override
			public void onTimeSet(TimePicker view, int hour, int minute) {
				String strHour = hour < 10 ? ("0" + hour) : (hour + "");
				String strMin = minute < 10 ? ("0" + minute) : (minute + "");
				// 把取到的时间转为字符串
				String strTime = strHour + ":" + strMin;
				mSystemTime = strTime;
				mBtnTime.setText(strTime);
			}
		}, calender.get(Calendar.HOUR_OF_DAY), calender.get(Calendar.MINUTE), true);
		// The dialog itself is passed as the positive button's click handler, so pressing OK goes
		// through the dialog's own handling, which reports the time to the listener above.
		dialog.setButton(DialogInterface.BUTTON_POSITIVE, getString(R.string.pub_ok), dialog);
		dialog.show();
	}

	/**
	 * 设置系统日期
	 */
	private void onSetDate() {
		Calendar calendar = Calendar.getInstance();
		// 得到日历实例 主要是为了或者年月日.
		DatePickerDialog.OnDateSetListener dateListener = new DatePickerDialog.OnDateSetListener() {
			@Override
			public void onDateSet(DatePicker datePicker, int year, int month, int day) {
				// DatePicker months are 0-based, hence the +1; month 0 becomes "01".
				String strMon = month + 1 < 10 ? ("0" + (month + 1)) : (month + 1 + "");
				String strDay = day < 10 ? ("0" + day) : (day + "");
				String strDate = year + "-" + strMon + "-" + strDay;
				mBtnDate.setText(strDate);
				mSystemDate = strDate;
			}
		};

		DatePickerDialog dialog = new DatePickerDialog(this, dateListener, calendar.get(Calendar.YEAR),
				calendar.get(Calendar.MONTH), calendar.get(Calendar.DAY_OF_MONTH));
		dialog.show();
	}

	/**
	 * 系统设置OK
	 */
	private void onSysSetOk() {
		// Builds a full date-time string from whichever of mSystemDate and mSystemTime were
		// picked. Any part not picked comes from the on-screen clock text, which must be at least
		// 15 characters long or a toast is shown and nothing is sent.
		String system_time;
		if (mSystemDate.length() >= 10 && mSystemTime.length() >= 5) {
			// With both parts picked, seconds are fixed at 00; for example, a picked time "09:05"
			// yields "... 09:05:00" after the picked date.
			system_time = mSystemDate + " " + mSystemTime + ":00";
		} else if (mSystemTime.length() >= 5) {
			String str_clock_time = mClockCurTime.getText().toString();
			if (null == str_clock_time || str_clock_time.length() < 15) {
				SingletonCommon.getInstance(this).showToast(getString(R.string.setting_system_time_null), false);
				return;
			}
			// Only a time was picked, so the first 10 characters of the clock text stand in as the
			// date.
			system_time = str_clock_time.substring(0, 10) + " " + mSystemTime + ":00";
		} else if (mSystemDate.length() >= 10) {
			String str_clock_time = mClockCurTime.getText().toString();
			if (null == str_clock_time || str_clock_time.length() < 15) {
				SingletonCommon.getInstance(this).showToast(getString(R.string.setting_system_time_null), false);
				return;
			}
			// Only a date was picked, so everything from index 10 of the clock text onward is
			// kept, and the picked date replaces the clock's first 10 characters.
			system_time = mSystemDate + str_clock_time.substring(10, str_clock_time.length());
		} else {
			String str_clock_time = mClockCurTime.getText().toString();
			if (null == str_clock_time || str_clock_time.length() < 15) {
				SingletonCommon.getInstance(this).showToast(getString(R.string.setting_system_time_null), false);
				return;
			}
			// Nothing was picked, so the clock text is sent with its character at index 11
			// removed; the first 11 characters and the rest from index 12 onward are joined.
			system_time = str_clock_time.substring(0, 11)
					+ str_clock_time.substring(12, str_clock_time.length());
		}

		// Sent inverted: a checked box sends 0 and an unchecked box sends 1, matching how
		// initSystemInfoShow reads system_log.
		int log_enable = 1;
		if (mCheckBoxLog.isChecked()) {
			log_enable = 0;
		}

		SystemProtocol sp = new SystemProtocol();
		// Sends the time zone id together with its offset in seconds, both taken from the same
		// spinner position.
		sp.setSetJson(system_time, iRecordTimezone, caculateTimesSeconds(iRecordTimezone), iRecordLanguage, log_enable);
		setSendRequestTask(sp.getSystemJson(), 1, false);
	}

	/**
	 * 报警设置OK 点击 首先判断输入框中的时间是否合法,如果合法则发送请求设置，否则提示错误
	 */
	private void onAlarmSetOk() {
		String str_alarm_delay = mAlarmDelay.getText().toString().trim();
		String str_pre_alarm_delay = mPreALarmDelay.getText().toString().trim();
		String str_arming_delay = mArmingDelay.getText().toString().trim();
		String str_linkage_delay = mAlarmLinkageDalay.getText().toString().trim();
		// The && chain stops at the first field that fails, so only that field's toast appears.
		// Empty text or more than 5 characters fails.
		if (isInputIntLegal(str_alarm_delay) && isInputIntLegal(str_pre_alarm_delay)
				&& isInputIntLegal(str_arming_delay) && isInputIntLegal(str_linkage_delay)) {
			try {
				// Non-numeric text passes the length check, but parseInt then throws; the catch
				// below logs it, and no request or toast follows.
				int re_alarm = Integer.parseInt(str_alarm_delay);
				int pre_alarm = Integer.parseInt(str_pre_alarm_delay);
				int pre_arming = Integer.parseInt(str_arming_delay);
				int pre_linkage = Integer.parseInt(str_linkage_delay);

				// The first two values must be at least 1, while the arming and linkage delays may
				// be 0. For example, "0" typed as the first value shows the time error toast and
				// sends nothing.
				if (re_alarm > 0 && pre_alarm > 0 && pre_arming >= 0 && pre_linkage >= 0) {
					SystemProtocol sp = new SystemProtocol();
					sp.setALarmJson(re_alarm, pre_alarm, pre_arming, pre_linkage);
					setSendRequestTask(sp.getSystemJson(), 1, false);
				} else {
					SingletonCommon.getInstance(this).showToast(getString(R.string.setting_system_time_error), false);
					return;
				}
			} catch (Exception e) {
				System.out.println("--Exception: SettingSystem onAlarmSetOk:" + e);
			}
		}
	}

	/**
	 * 判断输入的参数是否合法
	 * 
	 * @param str_int
	 * @return
	 */
	private boolean isInputIntLegal(String str_int) {
		boolean isLegal = false;
		if (str_int.equals("")) {
			SingletonCommon.getInstance(this).showToast(getString(R.string.setting_system_time_null), false);
		} else {
			// Capping the text at 5 characters keeps any all-digit value at or below 99999, well
			// inside int range for parseInt.
			if (str_int.length() > 5) // 限制时长输入
			{
				SingletonCommon.getInstance(this).showToast(getString(R.string.setting_system_time_illegal), false);
			} else {
				isLegal = true;
			}
		}
		return isLegal;
	}

	/**
	 * safe ok 点击事件
	 */
	private void onSafeOKClick() {

		// Each flag is 1 when its box is checked and 0 otherwise, the reverse of
		// initSystemSafeInfoShow, which reads 1 as checked.
		int iSystem = 0;
		int iDefense = 0;
		int iMusic = 0;
		int iScene = 0;
		int iFinger = 0;
		int iAlarm = 0;
		int iTimer = 0;
		
		if (mCheckSystem.isChecked()) {
			iSystem = 1;
		}
		if (mCheckDefense.isChecked()) {
			iDefense = 1;
		}
		if (mCheckMusic.isChecked()) {
			iMusic = 1;
		}
		if (mCheckScene.isChecked()) {
			iScene = 1;
		}
		if (mCheckFinger.isChecked()) {
			iFinger = 1;
		}
		if (mCheckAlarm.isChecked()) {
			iAlarm = 1;
		}
		if (mCheckTimer.isChecked()) {
			iTimer = 1;
		}
		SystemProtocol sp = new SystemProtocol();
		// Argument order must match the checkbox order: system, defense, music, scene, finger,
		// alarm, timer.
		sp.setSafeSetJson(iSystem, iDefense, iMusic, iScene,
				iFinger, iAlarm, iTimer);
		setSendRequestTask(sp.getSystemJson(), 1, false);

	}
	/**
	 * user checkout 弹出对话框 内容用list 显示
	 */
	private void onUserCheckClick() {
		MyUserCheckDialog dialog = new MyUserCheckDialog(SettingSystem.this);
		// Uses the last array read by initCurOnlineUsersShow; before any heartbeat data it is the
		// empty array from the field initializer.
		dialog.setContent(new UserCheckAdapter(SettingSystem.this,SingletonCommon.getInstance(this).getUserOnlineList(mOnlineUsersJson)));
		dialog.show();
	}
	/**
	 * System Backup 弹出对话框
	 * 调用protocol 发送请求备份
	 */
	private void onSysBackupClick() {
		// Backup and restore use the same layout and the same dialog title and text; only the
		// protocol call on confirm differs.
		LinearLayout layout = (LinearLayout) this.getLayoutInflater().inflate(R.layout.dialog_system_set_backup_and_restore, null);
		TextView text=(TextView)layout.findViewById(R.id.dialog_system_set_text);
		text.setText(getString(R.string.setting_system_dialog_content));
		AlertDialog.Builder builder = new AlertDialog.Builder(SettingSystem.this);
		builder.setTitle(R.string.setting_system_dialog_title);
		builder.setView(layout);
		// The backup request is sent only after the user confirms; cancel just dismisses the
		// dialog.
		builder.setPositiveButton(R.string.pub_ok, new AlertDialog.OnClickListener() {
			public void onClick(DialogInterface dialog, int which) {
				SystemProtocol sp = new SystemProtocol();
				sp.setBackupJson();
				setSendRequestTask(sp.getSystemJson(), 1, false);
			}
		});
		builder.setNegativeButton(R.string.pub_cancel, new AlertDialog.OnClickListener() {
			public void onClick(DialogInterface dialog, int which) {
			}
		});
		builder.create().show();

	}

	/**
	 * system restore 弹出对话框
	 * 调用protocol 发送请求
	 * 
	 */
	private void onSysRestoreClick() {
		LinearLayout layout = (LinearLayout) this.
				getLayoutInflater().inflate(R.layout.dialog_system_set_backup_and_restore, null);
		TextView content=(TextView)layout.findViewById(R.id.dialog_system_set_text);
		content.setText(getString(R.string.setting_system_dialog_content));
		AlertDialog.Builder builder = new AlertDialog.Builder(SettingSystem.this);
		builder.setTitle(R.string.setting_system_dialog_title);
		builder.setView(layout);
		// The restore request is sent only after the user confirms; its result comes back to
		// onReceive as a separate state code.
		builder.setPositiveButton(R.string.pub_ok, new AlertDialog.OnClickListener() {
			public void onClick(DialogInterface dialog, int which) {
				SystemProtocol sp = new SystemProtocol();
				sp.setRestoreJson();
				setSendRequestTask(sp.getSystemJson(), 1, false);
			}
		});
		builder.setNegativeButton(R.string.pub_cancel, new AlertDialog.OnClickListener() {
			public void onClick(DialogInterface dialog, int which) {
			}
		});
		builder.create().show();
	}

	private void initUI() {
		// Every view is bound here once, and each click target set below is routed to onClick by
		// view id.
		mSystemScroll = ((ScrollView) findViewById(R.id.system_setting_system_scrollview));
		mAlarmScroll = ((ScrollView) findViewById(R.id.system_setting_alarm_scrollview));
		mBackupScroll = ((ScrollView) findViewById(R.id.system_setting_system_backup));
		mSafeScroll = ((ScrollView) findViewById(R.id.system_setting_system_safeinfo));
		mBtnSystemInfo = ((Button) findViewById(R.id.system_setting_system_info));
		mBtnAlarmTime = ((Button) findViewById(R.id.system_setting_alarm_time));
		mBtnSystemBackup = ((Button) findViewById(R.id.system_setting_backup));
		mBtnSystemSafe = ((Button) findViewById(R.id.system_setting_safe));
		mBtnTime = ((Button) findViewById(R.id.system_setting_time));
		mBtnDate = ((Button) findViewById(R.id.system_setting_date));
		mBtnSysOk = ((Button) findViewById(R.id.system_setting_ok));
		mBtnSafeOk = ((Button) findViewById(R.id.system_setting_safe_ok));
		mBtnAlarmOk = ((Button) findViewById(R.id.system_setting_alarm_ok_btn));
		mBtnSysBackup = ((Button) findViewById(R.id.system_setting_system_backup_btn));
		mBtnSysRestore = ((Button) findViewById(R.id.system_setting_system_restore_btn));
		mBtnUserCheck=(Button)findViewById(R.id.system_setting_user_browse);
		mTitleName = (TextView) findViewById(R.id.main_title_name);

		mCheckBoxLog = (CheckBox) findViewById(R.id.system_setting_log_checkbox);

		mCheckSystem = (CheckBox) findViewById(R.id.system_setting_safe_checkbox_system);
		mCheckDefense = (CheckBox) findViewById(R.id.system_setting_safe_checkbox_defense);
		mCheckMusic = (CheckBox) findViewById(R.id.system_setting_safe_checkbox_music);
		mCheckScene = (CheckBox) findViewById(R.id.system_setting_safe_checkbox_scene);
		mCheckFinger = (CheckBox) findViewById(R.id.system_setting_safe_checkbox_finger);
		mCheckAlarm = (CheckBox) findViewById(R.id.system_setting_safe_checkbox_alarm);
		mCheckTimer = (CheckBox) findViewById(R.id.system_setting_safe_checkbox_timer);

		mSystemIP = (LinearLayout) findViewById(R.id.system_setting_ip_layout);
		mSystemCurVersion = (TextView) findViewById(R.id.system_setting_system_version);
		mSystemOnline = (TextView) findViewById(R.id.system_setting_system_online_user);
		mAlarmDelay = (EditText) findViewById(R.id.system_setting_alarm_time_interval);
		mPreALarmDelay = (EditText) findViewById(R.id.system_setting_pre_alarm_interval);
		mArmingDelay = (EditText) findViewById(R.id.system_setting_arming_delay);
		mAlarmLinkageDalay = (EditText) findViewById(R.id.system_setting_alarm_linkage_delay);
		mClockCurTime = (DigitalClock) findViewById(R.id.system_setting_curtime);
		mSystemIp = (TextView) findViewById(R.id.system_setting_ip_tv);

		mBtnSystemInfo.setOnClickListener(this);
		mBtnAlarmTime.setOnClickListener(this);
		mBtnSystemBackup.setOnClickListener(this);
		mBtnSystemSafe.setOnClickListener(this);

		mBtnDate.setOnClickListener(this);
		mBtnTime.setOnClickListener(this);
		mBtnSysOk.setOnClickListener(this);
		mBtnAlarmOk.setOnClickListener(this);
		mBtnSysBackup.setOnClickListener(this);
		mBtnSysRestore.setOnClickListener(this);
		mBtnSafeOk.setOnClickListener(this);
		mBtnUserCheck.setOnClickListener(this);

	}

	@Override
	public void onClick(View v) {
		// Tab ids switch the visible panel. The other ids open a picker or dialog, or validate and
		// send the matching settings.
		switch (v.getId()) {
		case R.id.system_setting_system_info:
			initButtonShow(mBtnSystemInfo, FLAG_SYSTEM);
			break;
		case R.id.system_setting_alarm_time:
			initButtonShow(mBtnAlarmTime, FLAG_ALARM);
			break;
		case R.id.system_setting_safe:
			initButtonShow(mBtnSystemSafe, FLAG_SAFE);
			break;
		case R.id.system_setting_backup:
			initButtonShow(mBtnSystemBackup, FLAG_BACKUP);
			break;
		case R.id.system_setting_user_browse:
			onUserCheckClick();
			break;
		case R.id.system_setting_date:
			onSetDate();
			break;
		case R.id.system_setting_time:
			onSetTime();
			break;
		case R.id.system_setting_ok:
			onSysSetOk();
			break;
		case R.id.system_setting_alarm_ok_btn:
			onAlarmSetOk();
			break;
		case R.id.system_setting_system_backup_btn:
			onSysBackupClick();
			break;
		case R.id.system_setting_system_restore_btn:
			onSysRestoreClick();
			break;
		case R.id.system_setting_safe_ok:
			onSafeOKClick();
			break;
		default:
			break;
		}
	}

	@Override
	public void onReceive(Packet packet) {
		// Replies are told apart only by state code. This branch rereads the shared heartbeat data
		// instead of the packet body.
		if (packet.getState() == 536870993) // 刷新系统在线用户
		{
			initCurOnlineUsersShow();
		} else if (packet.getState() == 536870994) // 初始化界面
		{
			// 根据获得的返回值进行 系统设置 报警参数
			initSystemInfoShow(packet.getRecvJson());
			initAlarmInfoShow(packet.getRecvJson());
		} else if (packet.getState() == 536871250) // 设置成功
		{
			// Rereads UserData.USER_SAFE before the success toast, so the checkboxes show whatever
			// the store holds now.
			initSystemSafeInfoShow();
			SingletonCommon.getInstance(this).showToast(
					getString(R.string.infomation_set_sucess), false);

		} else if (packet.getState() == 536871253) {
			SingletonCommon.getInstance(this).showToast(
					getString(R.string.infomation_set_sucess), false);
		} else if (packet.getState() == 536870997) // 设置成功
		{
			// The reply body refreshes the spinners, the log box and the IP row after the success
			// toast's settings take effect.
			initSystemInfoShow(packet.getRecvJson());
			SingletonCommon.getInstance(this).showToast(
					getString(R.string.infomation_set_sucess), false);

		} else if (packet.getState() == 536870995) // 备份成功
		{
			SingletonCommon.getInstance(this).showToast(
					getString(R.string.setting_system_backup_success), false);

		}else if (packet.getState() == 536870996) // 恢复成功
		{
			SingletonCommon.getInstance(this).showToast(
					getString(R.string.setting_system_restore_success), false);

		} else if (packet.getState()==536870998){
			// optString returns an empty string when the reply has no "error" key, so the toast
			// can be blank.
			String error=packet.getRecvJson().optString("error");
			SingletonCommon.getInstance(this).showToast(
					error, false);
		}

	}

}
