/*
 * Shows the fingerprints stored for one device, chosen by the FINGER_DEVICE_ID intent extra, and
 * lets the user rename or delete one, or learn a new one. initAdapterData builds two index-aligned
 * lists from MapData.FingerPrintData, plus a trailing add row in the adapter list. A row click
 * sets mCurPos, and initInfoDisplay then fills the detail fields or shows the add panel. The OK,
 * delete and add buttons send FingerprintProtocol requests, and boolButtonClick keeps to one
 * pending request. onReceive clears that guard on any reply, reloads everything on its success
 * state and toasts the error text on the state that carries one.
 */
package elvadex.lifecube.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import elvadex.lifecube.adapter.CommonListViewAdapter;
import elvadex.lifecube.common.BaseActivity;
import elvadex.lifecube.common.SingletonCommon;
import elvadex.lifecube.data.MapData;
import elvadex.lifecube.data.Packet;
import elvadex.lifecube.protocol.FingerprintProtocol;

import allelin.lifecube.R;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class SettingControlFinger extends BaseActivity implements 
View.OnClickListener,AdapterView.OnItemClickListener{
	
	private ListView mListView;
	private Button mBtnOk;
	private Button mBtnDel;
	private Button mBtnAdd;
	private TextView mTextFingerID;
	private TextView mTextDoorName;
	private EditText mTextFingerName;
	private LinearLayout mAddLayout;
	private TextView mAddTextLine;
	private TextView mTitleName;
	private CommonListViewAdapter mFingerAdapter;
	/**
	 * One row per named fingerprint plus a final empty row; row i matches listFingerData index i
	 * for every row except the last.
	 */
	private ArrayList<HashMap<String,Object>> mAdapterData;
	private Map<Integer,JSONObject> mapFingerData;
	/**
	 * Raw fingerprint JSON in the same order as the adapter rows, used to read the id, name and
	 * settings of the selected row.
	 */
	private List<JSONObject> listFingerData;
	/**
	 * Device whose fingerprints are shown; -1 when the intent has no such extra.
	 */
	private int iFingerDeviceId = -1;
	/**
	 * Selected row index; it starts at 0, so the first fingerprint is shown on open, or the add
	 * panel when there are none.
	 */
	private int mCurPos = 0;
	/**
	 * True while a request sent from a button awaits a reply; onReceive or a local failure path
	 * clears it.
	 */
	private boolean boolButtonClick = false;

    @Override  
    public void onCreate(Bundle savedInstanceState) {  
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_setting_finger_control);
        
        mListView = (ListView) findViewById(R.id.listview_setting_finger_control);
        mBtnOk = (Button) findViewById(R.id.setting_finger_control_btn_ok);
        mBtnDel = (Button) findViewById(R.id.setting_finger_control_btn_delete);
        mBtnAdd = (Button) findViewById(R.id.setting_finger_add_btn);
        mTextFingerID = (TextView) findViewById(R.id.setting_finger_control_textview_id);
        mTextDoorName = (TextView) findViewById(R.id.setting_finger_control_textview_device_name);
        mTextFingerName = (EditText) findViewById(R.id.setting_finger_control_edittext_name);
        mAddLayout = (LinearLayout) findViewById(R.id.setting_finger_add_layout);
        mAddTextLine = (TextView) findViewById(R.id.setting_finger_add_text);
        
        mTitleName = (TextView)findViewById(R.id.main_title_name);
        mTitleName.setText(getString(R.string.setting_finger_title));
        
        mBtnOk.setOnClickListener(this);
        mBtnDel.setOnClickListener(this);
        mBtnAdd.setOnClickListener(this);
        
        Intent mIntent = this.getIntent();
        iFingerDeviceId = mIntent.getIntExtra("FINGER_DEVICE_ID", -1);
        listFingerData = new ArrayList<JSONObject>();
        mAdapterData = new ArrayList<HashMap<String,Object>>();
        initAdapterData();

        mFingerAdapter = new CommonListViewAdapter(this,mAdapterData);
        mListView.setAdapter(mFingerAdapter);
        mListView.setOnItemClickListener(this);
        
        initInfoDisplay(mCurPos);

    }
    
	/**
	 * Clears both lists and refills them from a copy of MapData.FingerPrintData. fp_count, not the
	 * array length, bounds the loop. An entry with a null fp_name is skipped in both lists at
	 * once, so their indices stay aligned. Example: fp_count 3 with one unnamed entry yields 2
	 * fingerprint rows plus the add row. If the device id is not in the map, the door label is
	 * left as it was and only the add row is built.
	 */
	private void initAdapterData(){
		
		if(listFingerData != null && listFingerData.size() > 0)
			listFingerData.clear();
		if(mAdapterData != null && mAdapterData.size() > 0)
			mAdapterData.clear();
		
		mapFingerData = new TreeMap<Integer,JSONObject>(MapData.FingerPrintData);
		
		if(mapFingerData.containsKey(iFingerDeviceId)){
			JSONObject json=mapFingerData.get(iFingerDeviceId);
			
			try {
				mTextDoorName.setText(json.optString("fp_device_name","null"));
				int finger_count = json.optInt("fp_count", -1);
				if(finger_count > 0 ){
					JSONArray json_array = json.getJSONArray("fp_array");
					for(int i=0;i<finger_count;i++){
						
						JSONObject fp_json = json_array.getJSONObject(i);
						if(!fp_json.isNull("fp_name")){
							
							HashMap<String,Object> map = new HashMap<String,Object>();
							map.put("name", fp_json.getString("fp_name"));
							map.put("img", R.drawable.device_setting_finger);
							
							mAdapterData.add(map);
							listFingerData.add(fp_json);
						}
					}
				}
			} catch (JSONException e) {
				System.out.println("-- Error: SettingControlFinger initAdapterData JSONException:"+ e);
				e.printStackTrace();
			}
		}
		
		// trailing empty entry used as the "add" item
		HashMap<String,Object> map = new HashMap<String,Object>();
		mAdapterData.add(map);
	}
    
    /**
     * With two fingerprints the adapter has three rows. Ids 0 and 1 fill the id and name fields
     * and hide the add panel. Id 2, the add row, equals the list size and falls through to
     * resetInfoShow, which shows the add panel.
     */
    private void initInfoDisplay(int id){
    	
    	if(id < 0 || listFingerData == null || listFingerData.size() < 0)
    		return;
    	
    	try {
    		
    		mAddLayout.setVisibility(View.GONE);
    		mAddTextLine.setVisibility(View.GONE);
    		
    		if(id > listFingerData.size())
    			id = listFingerData.size()-1;
    		
    		if(id < listFingerData.size() && listFingerData.size() > 0){
    			
    			JSONObject json = listFingerData.get(id);
    			
    			// If fp_id or fp_name is null, that field is left empty.
    			mTextFingerID.setText(json.isNull("fp_id") ? "" : json.getString("fp_id"));
    			mTextFingerName.setText(json.isNull("fp_name") ? "" : json.getString("fp_name"));
    		}
    		else
    			resetInfoShow();
    		
    	} catch (JSONException e) {
			System.out.println("-- Error: SettingControlFinger initInfoDisplay JSONException:"+ e);
		}
    }
    
    /**
     * Returns true when a request is already pending. Otherwise it sets the flag and returns
     * false, so the caller proceeds and the flag stays set until onReceive or an error path clears
     * it.
     */
    private boolean checkRepeatClick(){
    	
    	if(boolButtonClick)
    		return true;
    	else
    		boolButtonClick = true;
    		return false;
    }
    
    /**
     * Sends an edit request with the typed name for the selected fingerprint, keeping its stored
     * id, scene, action and phone list. fp_id, fp_act and fp_scene are read only when all three
     * are present; otherwise all three stay -1. If the add row is selected, listFingerData.get
     * throws, the catch clears the flag and nothing is sent.
     */
    private void onOkClick(){
    	if(checkRepeatClick())
    		return;
    	try {
			String fp_name = mTextFingerName.getText().toString().trim();
			
			if(fp_name.equals("")){
				// The guard is released here so the user can retry after entering a name.
				boolButtonClick = false;
				SingletonCommon.getInstance(SettingControlFinger.this).showToast(
						getString(R.string.setting_finger_name_null), false);
				return;
			}
			if(mCurPos < 0 || listFingerData == null || listFingerData.size() < 0)
				return;
		
			int fp_id = -1;
			int fp_act = -1;
			int fp_scene = -1;
			
			JSONObject json = listFingerData.get(mCurPos);
			if(!json.isNull("fp_id") && !json.isNull("fp_act") && !json.isNull("fp_scene")){
				fp_id = json.optInt("fp_id", -1);
				fp_act = json.optInt("fp_act", -1);
				fp_scene = json.optInt("fp_scene", -1);
			}
			
			JSONArray phone_array = new JSONArray();
			if(!json.isNull("fp_phone"))
				phone_array = json.optJSONArray("fp_phone");
			
			FingerprintProtocol fp = new FingerprintProtocol();
			fp.setEditJson(iFingerDeviceId, fp_id, fp_name, fp_scene, fp_act, phone_array);
			setSendRequestTask(fp.getFingerJson(),1,false);
			
		} catch (Exception e) {
			boolButtonClick = false;
			System.out.println("-- Error: SettingControlFinger onOkClick Exception:"+ e);
		}
    }
    
    /**
     * Deletes the fingerprint whose id is shown in the id field rather than the one at mCurPos.
     * When the field is empty, as on the add row, parseInt throws and the catch releases the
     * guard.
     */
    private void onDeleteClick(){
    	if(checkRepeatClick())
    		return;
    	try {
			String id = mTextFingerID.getText().toString().trim();
			int fp_id = Integer.parseInt(id);
			
			FingerprintProtocol fp = new FingerprintProtocol();
			fp.setDelJson(iFingerDeviceId, fp_id);
				setSendRequestTask(fp.getFingerJson(),1,false);
				
		} catch (Exception e){
			boolButtonClick = false;
			System.out.println("-- Error: SettingControlFinger onDeleteClick Exception:"+ e);
		}
    }
    
    /**
     * Asks the device to learn a new fingerprint; this path has no local failure branch, so only a
     * reply releases the guard.
     */
    private void onAddClick(){
    	if(checkRepeatClick())
    		return;
    	FingerprintProtocol fp = new FingerprintProtocol();
		fp.setLearnJson(iFingerDeviceId);
		setSendRequestTask(fp.getFingerJson(),1,false);
    }
    
    /**
     * Clears the detail fields and shows the add panel.
     */
    private void resetInfoShow(){
		mTextFingerID.setText("");
		mTextFingerName.setText("");
		mAddLayout.setVisibility(View.VISIBLE);
		mAddTextLine.setVisibility(View.VISIBLE);
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		// The stored position is what a later OK click edits.
		mCurPos = position;
    	mFingerAdapter.setSlectedPos(mCurPos);
		initInfoDisplay(mCurPos);
	}

	@Override
	public void onClick(View v) {
		
		switch(v.getId()){
		case R.id.setting_finger_add_btn:
			onAddClick();
			break;
		case R.id.setting_finger_control_btn_ok:
			onOkClick();
			break;
		case R.id.setting_finger_control_btn_delete:
			onDeleteClick();
			break;
		}
	}
	
	@Override
	public void onReceive(Packet packet) {
		
		// The guard is cleared before the state is checked, so any reply, including one with an
		// unhandled state, re-enables the buttons.
		boolButtonClick = false;
		
		// Rebuilds the lists from MapData, pushes them to the existing adapter and redisplays
		// mCurPos. After deleting the last of three fingerprints at position 2, the list size
		// becomes 2, so position 2 shows the add panel.
		if(packet.getState() == 536871030){
			initAdapterData();
			mFingerAdapter.refreshAdapter(mAdapterData);
			initInfoDisplay(mCurPos);
			
			SingletonCommon.getInstance(this).showToast(getString(
					R.string.infomation_set_sucess), false);
		}
		else if(packet.getState() == 536871031){
			// Shows the reply's error text, or "null" when the field is absent.
			String error = packet.getRecvJson().optString("error","null");
			
			SingletonCommon.getInstance(this).showToast(error, false);
		}
	}
}
