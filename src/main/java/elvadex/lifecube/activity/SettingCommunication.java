/*
 * Lets the user manage communication settings across four tabs: alarm numbers, message numbers, a
 * password tab and an SMS/MMS test panel. onCreate queries the current text/PDU mode, binds the
 * views, builds sorted row lists from MapData and opens the alarm tab. Tab buttons switch the list
 * or panel through SetButtonBackgroup and initCommunicateListView. The send buttons, the country
 * spinner and the text radio button send requests built by PhoneMmsProtocol through
 * setSendRequestTask. onReceive acts on the packet state: it stores the country in UserData, shows
 * toasts, applies the reported mode, reloads the current tab's list or appends test progress
 * lines, while isFirstShow keeps setup-triggered changes from being sent.
 */
package elvadex.lifecube.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.ScrollView;
import android.widget.Spinner;
import android.widget.TextView;

import elvadex.lifecube.adapter.PhoneAlarmSettingAdapter;
import elvadex.lifecube.adapter.PhoneMmsSettingAdapter;
import elvadex.lifecube.common.BaseActivity;
import elvadex.lifecube.common.CountryCode;
import elvadex.lifecube.common.SingletonCommon;
import elvadex.lifecube.data.MapData;
import elvadex.lifecube.data.Packet;
import elvadex.lifecube.data.UserData;
import elvadex.lifecube.protocol.PhoneMmsProtocol;

import allelin.lifecube.R;

import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;

import org.json.JSONException;
import org.json.JSONObject;

public class SettingCommunication extends BaseActivity implements View.OnClickListener,
													   CompoundButton.OnCheckedChangeListener{

	private TextView  mTitleName;
	private Spinner  mCountrySpinner;
	private EditText mEditTextCode;
	private EditText mEditTestNum;
	private Button mBtnDuressAlarm;
	private Button mBtnMessageAlarm;
	private Button mBtnGainPassword;
	private Button mBtnSMSTest;
	private Button mBtnSendSms;
	private Button mBtnSendMms;
	private RadioButton mModeText;
	private RadioButton mModePdu;
	private ListView mListView;
	private ScrollView mSmsTestLayout;
	private TextView mStateText;
	/**
	 * Row lists handed to the adapters; each row map holds "phone" and, when present, "country".
	 * mAdapterNullData is only created, never filled, and backs every tab other than alarm and
	 * message.
	 */
	private ArrayList<HashMap<String,Object>> mAdapterMmsData;
	private ArrayList<HashMap<String,Object>> mAdapterAlarmData;
	private ArrayList<HashMap<String,Object>> mAdapterNullData;
	/**
	 * Sorted copies of the MapData snapshots, rebuilt on each init*Data call.
	 */
	private Map<String,JSONObject> mapMmsData;
	private Map<String,JSONObject> mapAlarmData;
	/**
	 * Currently selected country code: it starts from UserData.CountryCode, the spinner changes
	 * it, and it goes into both the country request and test messages.
	 */
	private String mCountryNum = UserData.CountryCode ;
	/**
	 * Collects test progress lines from onReceive for the life of this activity; the shown code
	 * only appends to it.
	 */
	private String mCommunicationState = new String();
	/**
	 * 0 while the text radio button is checked and 1 otherwise; set in onCheckedChanged.
	 */
	private int mMmsMode = 0;
	/**
	 * Stays true until the spinner's first onItemSelected callback; while true, neither a country
	 * change nor a mode change is sent.
	 */
	private boolean isFirstShow = true;

	/**
	 * Tab identifiers kept in mCurType; TYPE_PWD and TYPE_TEST have no row list of their own.
	 */
	private static final int TYPE_ALARM = 1;
	private static final int TYPE_MMS = 2;
	private static final int TYPE_PWD = 3;
	private static final int TYPE_TEST = 4;
	/**
	 * This is static, so every instance shares the tab type and it outlives the activity. onCreate
	 * sets it to the alarm tab that it shows.
	 */
	private static int mCurType = TYPE_ALARM;

	@Override
	public void onCreate(Bundle savedInstanceState){
		
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_setting_communication);
		
		// Queries the current text/PDU mode as soon as the layout is set.
		PhoneMmsProtocol pp_mode = new PhoneMmsProtocol();
		pp_mode.setModeReqJson();
		setSendRequestTask(pp_mode.getPhoneJson(),1,false);

		mSmsTestLayout = (ScrollView)findViewById(R.id.communicate_set_sms_test_layout);
		
		mCountrySpinner = (Spinner)findViewById(R.id.communication_setting_country_selector);
		
		mEditTextCode = (EditText)findViewById(R.id.communication_setting_country_edit);
		mEditTestNum = (EditText)findViewById(R.id.communication_setting_sms_test_edit);
		mBtnDuressAlarm = (Button)findViewById(R.id.communication_setting_duress_alarm);
		mBtnMessageAlarm = (Button)findViewById(R.id.communication_setting_message_alarm);
		mBtnGainPassword = (Button)findViewById(R.id.communication_setting_gain_password);
		mBtnSMSTest = (Button)findViewById(R.id.communication_setting_sms_test);
		mBtnSendSms = (Button)findViewById(R.id.communication_setting_sms_send_btn);
		mBtnSendMms = (Button)findViewById(R.id.communication_setting_mms_send_btn);
		
		mModeText = (RadioButton)findViewById(R.id.communication_setting_mode_text);
		mModePdu = (RadioButton)findViewById(R.id.communication_setting_mode_pdu);
		mListView = (ListView)findViewById(R.id.communicate_set_listview);
		
		mStateText = (TextView)findViewById(R.id.communication_setting_state_text);

		mTitleName = (TextView)findViewById(R.id.main_title_name);
		mTitleName.setText(getString(R.string.setting_communicate_title));
		
		// Only the text radio button is listened to, so onCheckedChanged derives the mode from
		// that button's checked state alone.
		mModeText.setOnCheckedChangeListener(this);
		mBtnDuressAlarm.setOnClickListener(this);
		mBtnMessageAlarm.setOnClickListener(this);
		mBtnGainPassword.setOnClickListener(this);
		mBtnSMSTest.setOnClickListener(this);
		mBtnSendSms.setOnClickListener(this);
		mBtnSendMms.setOnClickListener(this);


		mAdapterMmsData = new ArrayList<HashMap<String,Object>>();
		mAdapterAlarmData = new   ArrayList<HashMap<String,Object>>();
		mAdapterNullData = new   ArrayList<HashMap<String,Object>>();

		// The row lists must be filled before initCommunicateListView hands them to an adapter,
		// and the spinner adapter must be set before initCountryCodeShow selects a position.
		initMmsData();
		initAlarmData();
		initCountryData();
		mCurType = TYPE_ALARM;
		initCommunicateListView(mCurType);
		initCountryCodeShow();
		SetButtonBackgroup(mBtnDuressAlarm,false);
	}
	
	/**
	 * Rebuilds mAdapterMmsData from MapData.MmsNumberData. Copying into a TreeMap orders rows by
	 * key as strings, so key "10" comes before "2". Entries without mms_phone are skipped, and
	 * country is added only when present. One empty map is appended at the end, so the list has at
	 * least one row even when no numbers are stored. A JSONException stops the loop, keeps the
	 * rows already added and skips the trailing empty row.
	 */
	private void initMmsData(){
		if(!mAdapterMmsData.isEmpty())
			mAdapterMmsData.clear();
		
		mapMmsData = new TreeMap<String, JSONObject>(MapData.MmsNumberData);
		Collection<JSONObject> c = mapMmsData.values();  
		Iterator<JSONObject> it=c.iterator(); 
		
		try {
			while(it.hasNext()) { 
				JSONObject json=it.next();
				HashMap<String,Object> map = new HashMap<String,Object>();
				
				if(!json.isNull("mms_phone")){
					String str_phone = json.getString("mms_phone");
					map.put("phone", str_phone);
					
					if(!json.isNull("country_code")){
						String str_country = json.getString("country_code");
						map.put("country", str_country);
					}
					
					mAdapterMmsData.add(map);
				}
			}
			
			HashMap<String,Object> map = new HashMap<String,Object>();
			mAdapterMmsData.add(map);
			
		} catch (JSONException e) {
			System.out.println("-- SettingCommunication initDeviceData JSONException:"
					+e);
		}
	}
	
	/**
	 * Works like initMmsData, but reads alarm_phone from MapData.AlarmNumberData into
	 * mAdapterAlarmData.
	 */
	private void initAlarmData(){
		if(!mAdapterAlarmData.isEmpty())
			mAdapterAlarmData.clear();
		
		mapAlarmData = new TreeMap<String, JSONObject>(MapData.AlarmNumberData);
		Collection<JSONObject> c = mapAlarmData.values();  
		Iterator<JSONObject> it=c.iterator(); 
		
		try {
			while(it.hasNext()) { 
				JSONObject json=it.next();
				HashMap<String,Object> map = new HashMap<String,Object>();
				
				if(!json.isNull("alarm_phone")){
					String str_phone = json.getString("alarm_phone");
					map.put("phone", str_phone);
					
					if(!json.isNull("country_code")){
						String str_country = json.getString("country_code");
						map.put("country", str_country);
					}
					
					mAdapterAlarmData.add(map);
				}
			}
			
			HashMap<String,Object> map = new HashMap<String,Object>();
			mAdapterAlarmData.add(map);
			
		} catch (JSONException e) {
			System.out.println("-- SettingCommunication initDeviceData JSONException:"
					+e);
		}
	}
	
	/**
	 * Selects the spinner position whose code equals mCountryNum; if several positions match, the
	 * last one wins, and if none match the selection is left as it was.
	 */
	private void initCountryCodeShow(){
		String Code_Array[] = CountryCode.getCountryCodeArray();
		for(int i=0;i<Code_Array.length;i++){
			if(mCountryNum.equals(Code_Array[i])){
				mCountrySpinner.setSelection(i);
			}
		}
	}
	
	/**
	 * Fills the spinner with country names whose positions line up with
	 * CountryCode.getCountryCodeArray, which the listener indexes by position.
	 */
	private void initCountryData(){
		List<String> mCountrylist = CountryCode.getCountryNameList();
		
		ArrayAdapter<String> adapter = new ArrayAdapter<String>(this, android.R.layout.simple_spinner_item, mCountrylist);
		adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
		mCountrySpinner.setAdapter(adapter);
		mCountrySpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener(){
			
		@Override
		public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
			
			// Every selection, the first one included, updates mCountryNum and the code field.
			mCountryNum = CountryCode.getCountryCodeArray()[position];
			mEditTextCode.setText(mCountryNum);
			
			// the first selection comes from initialisation and is not sent
			if(!isFirstShow){
				PhoneMmsProtocol pp_country = new PhoneMmsProtocol();
				pp_country.setCountryJson(mCountryNum);
				setSendRequestTask(pp_country.getPhoneJson(),1,false);
			}
			else
				isFirstShow = false;
		}

		@Override
		public void onNothingSelected(AdapterView<?> parent) {
			// Keeps the spinner visible when its selection is cleared.
			parent.setVisibility(View.VISIBLE);
		}
			
		});
	}
	
	
	/**
	 * Creates a fresh adapter on each call, so a tab switch or a reload shows the current row
	 * list. Any other type, such as TYPE_PWD or TYPE_TEST, gets the empty list.
	 */
	private void initCommunicateListView(int type){
		
		if(type == TYPE_ALARM){
			PhoneAlarmSettingAdapter adapter = new PhoneAlarmSettingAdapter(
					this, mAdapterAlarmData,mListView);
			mListView.setAdapter(adapter);
		}
		else if(type == TYPE_MMS){
			PhoneMmsSettingAdapter adapter = new PhoneMmsSettingAdapter(
					this, mAdapterMmsData,mListView);
			mListView.setAdapter(adapter);
		}
		else{
			PhoneMmsSettingAdapter adapter = new PhoneMmsSettingAdapter(
					this, mAdapterNullData,mListView);
			mListView.setAdapter(adapter);
		}
	}
	
	/**
	 * Resets all four tab buttons, then marks target as pressed. It then shows either the list
	 * (istest false) or the SMS test panel (istest true), never both.
	 */
	private void SetButtonBackgroup(Button target,boolean istest){
		mBtnDuressAlarm.setBackgroundResource(R.drawable.btn_middle_mobile_on);	
		mBtnMessageAlarm.setBackgroundResource(R.drawable.btn_middle_mobile_on);
		mBtnGainPassword.setBackgroundResource(R.drawable.btn_middle_mobile_on);
		mBtnSMSTest.setBackgroundResource(R.drawable.btn_middle_mobile_on);
		target.setBackgroundResource(R.drawable.btn_middle_mobile_press);	
		
		if(istest){
			mListView.setVisibility(View.GONE);
			mSmsTestLayout.setVisibility(View.VISIBLE);
		}
		else{
			mListView.setVisibility(View.VISIBLE);
			mSmsTestLayout.setVisibility(View.GONE);
		}
	}
	
	/**
	 * type is 1 from the SMS send button and 2 from the MMS one. A blank or whitespace-only number
	 * shows a toast and sends nothing; otherwise the request carries the currently selected
	 * country code.
	 */
	private void sendTestMms(int type){
		String str_number = mEditTestNum.getText().toString().trim();
		if(str_number.equals("")){
			SingletonCommon.getInstance(this).showToast(
					getString(R.string.communication_setting_number_is_null), false);
		}
		else{
			PhoneMmsProtocol pp = new PhoneMmsProtocol();
			pp.setTestJson(mCountryNum,str_number,type);
			setSendRequestTask(pp.getPhoneJson(),1,false);
		}
	}

	@Override
	public void onClick(View v) {
		
		switch(v.getId()){
		
		case R.id.communication_setting_duress_alarm:
			SetButtonBackgroup(mBtnDuressAlarm,false);
			mCurType = TYPE_ALARM;
			initCommunicateListView(mCurType);
			break;
		case R.id.communication_setting_message_alarm:
			SetButtonBackgroup(mBtnMessageAlarm,false);
			mCurType = TYPE_MMS;
			initCommunicateListView(mCurType);
			break;
		case R.id.communication_setting_gain_password:
			SetButtonBackgroup(mBtnGainPassword,false);
			mCurType = TYPE_PWD;
			initCommunicateListView(mCurType);
			break;
		// The test tab leaves the list adapter as it was and only swaps visibility.
		case R.id.communication_setting_sms_test:
			SetButtonBackgroup(mBtnSMSTest,true);
			mCurType = TYPE_TEST;
			break;
		case R.id.communication_setting_sms_send_btn:
			sendTestMms(1);
			break;
		case R.id.communication_setting_mms_send_btn:
			sendTestMms(2);
			break;
		}
		
	}
	
	/**
	 * Acts only when the reply has a non-null mode: 1 checks PDU and any other value checks text.
	 * Checking a button may fire onCheckedChanged on the text button, which sends the mode back
	 * once isFirstShow is false.
	 */
	private void initMmsModeShow(JSONObject json){
		if(!json.isNull("mode")){
			int mode = json.optInt("mode",0);
			if(mode == 1)
				mModePdu.setChecked(true);
			else
				mModeText.setChecked(true);
		}
	}

	@Override
	public void onReceive(Packet packet) {
		
		// Copies the selected country into UserData only for this state, so the shared value
		// changes on this reply and not on the spinner selection itself.
		if(packet.getState() == 536872009){
			UserData.CountryCode = mCountryNum;
		}
		else if(packet.getState() == 536871753){
			SingletonCommon.getInstance(this).showToast(
					getString(R.string.infomation_set_sucess), false);
		}
		else if(packet.getState() == 536871497){
			JSONObject mode_json = packet.getRecvJson();
			initMmsModeShow(mode_json);
		}
		else if(packet.getState() == 536871241){
			SingletonCommon.getInstance(this).showToast(
					getString(R.string.main_send_to_server_ok), false);
		}
		else if(packet.getState() == 536870985 ){
			
			if(mCurType == TYPE_ALARM)
				initAlarmData();
			else if(mCurType == TYPE_MMS)
				initMmsData();
			
			initCommunicateListView(mCurType);
			SingletonCommon.getInstance(this).showToast(
					getString(R.string.infomation_set_sucess), false);
		}
		else if(packet.getState() == 536870992 ){
			// A reply without an error string is only logged, and no toast is shown.
			try {
				String error = packet.getRecvJson().getString("error");
				SingletonCommon.getInstance(this).showToast(error, false);
			} catch (JSONException e) {
				System.out.println("-- Error: PhoneSetting onReceive JSONException! --\n "+ e);
				e.printStackTrace();
			}
		}
		else if(packet.getState() == 536872265 ){
			// Appends one line per packet in the form index.notice, so mms_index 3 with notice
			// "ok" adds "3.ok\n". The text view is refreshed only while the test panel is showing;
			// lines received in the meantime appear with the next refresh.
			JSONObject recv_json = packet.getRecvJson();
			mCommunicationState += recv_json.optInt("mms_index") +
					"." + recv_json.optString("mms_notice") + "\n";
			if(mSmsTestLayout.getVisibility() != View.GONE)
				mStateText.setText(mCommunicationState);
		}
	}

	@Override
	public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {

		// A checked text button gives mode 0 and an unchecked one gives 1. Nothing is sent until
		// the spinner's first callback has cleared isFirstShow.
		if(isChecked)
			mMmsMode = 0;
		else
			mMmsMode = 1;
		
		if(!isFirstShow){
			PhoneMmsProtocol pp_mode = new PhoneMmsProtocol();
			pp_mode.setModeJson(mMmsMode);
			setSendRequestTask(pp_mode.getPhoneJson(),1,false);
		}
	}
}
