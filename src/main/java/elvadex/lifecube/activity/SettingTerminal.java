/*
 * Lets the user manage the terminal drivers kept in MapData.VideoData: it lists them, fills a form
 * from the chosen one, and sends add, edit, delete and connection-test requests through
 * setSendRequestTask. Tapping a row sets mCurPos and either loads that driver into the form or,
 * for the trailing add row, clears the form. bNullFlag is set whenever the form is filled or
 * cleared, and it later decides whether OK adds or edits. boolButtonClick blocks another OK or
 * delete until onReceive runs. A 0X20000028 reply rebuilds both lists and shows the row at mCurPos
 * again.
 */
package elvadex.lifecube.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.Spinner;
import android.widget.TextView;

import elvadex.lifecube.adapter.CommonListViewAdapter;
import elvadex.lifecube.common.BaseActivity;
import elvadex.lifecube.common.SingletonCommon;
import elvadex.lifecube.data.MapData;
import elvadex.lifecube.data.Packet;
import elvadex.lifecube.protocol.DriverProtocol;
import elvadex.lifecube.protocol.RoomProtocol;

import allelin.lifecube.R;

import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.Iterator;
import java.util.TreeMap;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * mDriverListData and mAdapterData are built together, so list row i shows mDriverListData item i.
 * The adapter data also ends with one extra add row that has no matching JSON.
 */
public class SettingTerminal extends BaseActivity implements View.OnClickListener, AdapterView.OnItemClickListener  {
	
	/**
	 * Index into both lists. It starts at 0 to match initDriverInfoShow(0) in onCreate, and it is
	 * kept across replies, so the same index is shown again after a refresh.
	 */
	private int mCurPos;//当前选中位置
	
	/**
	 * Last spinner position reported. setModify maps position 0 to driver type 2 and position 1 to
	 * type 0.
	 */
	private int mTypeRecord;
	
	private TextView mTitleName;//标题
    private Spinner mDriverTypeSpinner;//类型
	private EditText mDriverName;//名字
	private EditText mPortEditText;//端口
	private EditText mIpEditText;//IP地址
	private EditText mDriverUser;//登录帐号
	private EditText mDriverPwd;//登录密码
	private CheckBox mReversCheckbox;//反向控制
	private Button mBtnOk;//OK
	private Button mBtnDelete;//delete
	private ListView mListDriverView;//driver list
	private TextView mConnectState;//连接状态
	
	private LinearLayout mUsernameLayout;
	private LinearLayout mPasswordLayout;
	private LinearLayout mReversLayout;
	private TextView mUsernameLine;
	private TextView mPasswordLine;
	private TextView mReversLine;
	
	/**
	 * True when the name field was empty right after the form was last filled or cleared;
	 * setModify then sends an add instead of an edit. It is captured at that moment, so typing a
	 * name afterwards leaves it unchanged.
	 */
	private boolean bNullFlag;
	private boolean boolButtonClick = false;
		
	private ArrayList<JSONObject> mDriverListData;
    private ArrayList<HashMap<String, Object>> mAdapterData;
    
	private CommonListViewAdapter mDriverAdapter;
			
	 /**
     * 创建activity
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        
        setContentView(R.layout.activity_setting_terminal);
        
        //获取id
        mUsernameLayout = (LinearLayout) findViewById(R.id.terminal_setting_username_layout);
        mPasswordLayout = (LinearLayout) findViewById(R.id.terminal_setting_password_layout);
        mReversLayout = (LinearLayout) findViewById(R.id.terminal_setting_revers_layout);
        
        mUsernameLine = (TextView) findViewById(R.id.terminal_setting_username_line);
        mPasswordLine = (TextView) findViewById(R.id.terminal_setting_password_line);
        mReversLine = (TextView) findViewById(R.id.terminal_setting_revers_line);
        
		mTitleName  = (TextView)findViewById(R.id.main_title_name);
		mTitleName.setText(getString(R.string.setting_terminal_title));
		mConnectState = (TextView)findViewById(R.id.terminal_setting_connect_state);

        mDriverName = (EditText) findViewById(R.id.terminal_setting_name_id);
        mPortEditText = (EditText) findViewById(R.id.terminal_setting_port);
        mIpEditText = (EditText) findViewById(R.id.terminal_setting_ip_address);
        mDriverUser = (EditText) findViewById(R.id.terminal_setting_username);
        mDriverPwd = (EditText) findViewById(R.id.terminal_setting_user_password);
        mReversCheckbox = (CheckBox) findViewById(R.id.terminal_setting_revers);
        mBtnOk = (Button)findViewById(R.id.terminal_setting_ok_btn);
        mBtnDelete = (Button)findViewById(R.id.terminal_setting_delete_btn);
        mListDriverView = (ListView)findViewById(R.id.terminal_setting_listview_id);
        
        mBtnOk.setOnClickListener(this);
        mBtnDelete.setOnClickListener(this);
		
    	// Both lists must exist before initAdapterData fills them, and the adapter is created
    	// afterwards so that it receives the filled list.
    	mDriverListData = new ArrayList<JSONObject>();
    	mAdapterData = new ArrayList<HashMap<String,Object>>();
    	
        initAdapterData();    
        // The spinner must be set up before initDriverInfoShow(0), which calls setSelection on it.
        initTypeSpinner();
		
        mDriverAdapter = new CommonListViewAdapter(this, mAdapterData);
        mListDriverView.setAdapter(mDriverAdapter);
        mListDriverView.setOnItemClickListener(this);
        
        //显示状态
        mConnectState.setText(getString(R.string.terminal_setting_disconnect));
        
        // With no drivers the list is empty, so this clears the form and leaves bNullFlag true;
        // the first OK then adds a driver.
        initDriverInfoShow(0);
        
	}
	 /*
     * 初始化driver数据和适配器
     * */
	private void initAdapterData() {
    	// The lists are cleared in place because this also runs from onReceive, and refreshAdapter
    	// is handed the same mAdapterData object again.
    	if(mDriverListData != null && mDriverListData.size() > 0)
    		mDriverListData.clear();
    	if(mAdapterData != null && mAdapterData.size() > 0)
    		mAdapterData.clear();
    			
    	
    	try {
    		// Copying into a TreeMap orders the entries by key, so rows follow key order whatever
    		// order VideoData iterates in.
    		Collection<JSONObject> datas = new TreeMap<>(MapData.VideoData).values();
    		for(Iterator<JSONObject> iterat = datas.iterator(); iterat.hasNext();) {
    			JSONObject driverjson  = iterat.next();
				HashMap<String, Object> map = new HashMap<String, Object>();
				int id = driverjson.getInt("driver_id");
                // An entry with an id above -1 and a non-null name becomes an icon row: type 0
                // gets the wireless icon, and any other or missing type (default 2) gets the
                // camera icon. Id -1 becomes a blank row with image 0. Ids below -1 and null names
                // are skipped, so ids 3, -1 and -5 give two rows.
                if(id>-1)
    			{
                    if (!driverjson.isNull("driver_name"))
                    {
                        String name = driverjson.getString("driver_name");
                        
                        map.put("name", name);
                        if(driverjson.optInt("driver_type", 2)==0)
                        	map.put("img", R.drawable.device_wireless);
                        else
                        	map.put("img",R.drawable.device_camera);
                        
                        mAdapterData.add(map);
                        mDriverListData.add(driverjson);
                    }
    			}
                else if(id == -1)
                {
                    map.put("img", 0);
                    map.put("name", "");
                    mAdapterData.add(map);
                    mDriverListData.add(driverjson);
                }
    		}
    			
    	}
    	catch (JSONException e) {
    		System.out.println("-- Error:DriverSetting initAdapterData JSONException! -- \n"+e);
    		e.printStackTrace();
    		}
    	
    	// This still runs after a JSONException, which stops the loop but keeps the rows added so
    	// far. The add row's index therefore equals mDriverListData.size(), and onItemClick uses
    	// that to recognise it.
    	HashMap<String, Object> mMapAdd = new HashMap<String, Object>();
    	mMapAdd.put("img", R.drawable.set_common_add);
    	mMapAdd.put("name", "");		
		mAdapterData.add(mMapAdd);			
		
    }
    
    /*
     * 显示driver列表中所选项的内容
     * */
    private void initDriverInfoShow(int itemid) {
    	try {
    		// An itemid at or past the end, such as the add row or any index into an empty list,
    		// clears the form instead.
    		if(mDriverListData.size() > 0 && itemid < mDriverListData.size()) {
    			JSONObject json = mDriverListData.get(itemid);
    			
    			String drivername = json.getString("driver_name");
    			int drivertype = json.getInt("driver_type");
    			int port = json.getInt("driver_port");
    			String ip = json.getString("driver_ip");
    			String user = json.getString("driver_loginuser");
    			String pwd = json.getString("driver_loginpass"); 
    			int revers = json.getInt("driver_revers");
    			
    			// A driver_type other than 2 or 0 leaves the spinner where it was, and a
    			// driver_revers other than 0 or 1 likewise leaves the checkbox unchanged.
    			if(drivertype == 2)
    				mDriverTypeSpinner.setSelection(0);
    			else if(drivertype == 0)
    				mDriverTypeSpinner.setSelection(1);
    			
    			mDriverName.setText(drivername);
    			mPortEditText.setText(Integer.toString(port));
    			mIpEditText.setText(ip);
    			mDriverUser.setText(user);
    			mDriverPwd.setText(pwd);
    			
    			if(revers == 1)
    				mReversCheckbox.setChecked(true);
    			else if(revers == 0)
    				mReversCheckbox.setChecked(false);
    			
    			// Each time a driver is shown, its whole JSON is sent with code 16; the reply
    			// updates mConnectState in onReceive.
    			testConect(json);
    			
    		}else {
    			
    			clearInfoDataShow();
    		}
        }
        catch (JSONException e) {
        	System.out.println("-- Error:DriverSetting initDriverInfoData JSONException! -- \n"+e);
        	e.printStackTrace();
        }

    	bNullFlag = mDriverName.getText().toString().isEmpty();
  
    }
    
    private void initTypeSpinner() {
    	String[] SpinnerItem = new String [] {
    			getString(R.string.terminal_setting_type_ipc),
    			getString(R.string.terminal_setting_type_com)
    			};
       
    	ArrayAdapter<String> adapter = new ArrayAdapter<String>(this, android.R.layout.simple_spinner_item, SpinnerItem);
        
    	// 设置下拉列表的风格
    	adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item); 
        
    	// 将adapter 添加到spinner中
    	mDriverTypeSpinner = (Spinner) findViewById(R.id.terminal_setting_device_type);
    	mDriverTypeSpinner.setAdapter(adapter);
        
    	// 添加Spinner事件监听
    	mDriverTypeSpinner.setOnItemSelectedListener(new Spinner.OnItemSelectedListener(){

			@Override
			public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {			
				//显示当前选中的索引
				System.out.println("_________pos:"+position);
				parent.setVisibility(View.VISIBLE);
			
				mTypeRecord = position;
				
				// Position 0 shows the account, password and reverse rows; any other position
				// hides them, and setModify then does not require user or password.
				if(position==0){//显示帐号，密码，反向控制
					mUsernameLayout.setVisibility(View.VISIBLE);
					mPasswordLayout.setVisibility(View.VISIBLE);
					mReversLayout.setVisibility(View.VISIBLE);
					mUsernameLine.setVisibility(View.VISIBLE);
					mPasswordLine.setVisibility(View.VISIBLE);
					mReversLine.setVisibility(View.VISIBLE);
				}
				else{//隐藏帐号，密码，反向控制
					mUsernameLayout.setVisibility(View.GONE);
					mPasswordLayout.setVisibility(View.GONE);
					mReversLayout.setVisibility(View.GONE);
					mUsernameLine.setVisibility(View.GONE);
					mPasswordLine.setVisibility(View.GONE);
					mReversLine.setVisibility(View.GONE);
				}
			}

			@Override
			public void onNothingSelected(AdapterView<?> parent) {
				parent.setVisibility(View.VISIBLE);
				return;
			}	
        });   

    }
    /*
     * 清空视图显示区域的数据
     * */
    private void clearInfoDataShow() {
    	
    	mDriverName.setText("");
    	if(mDriverTypeSpinner!=null)
    		mDriverTypeSpinner.setSelection(0);
    	mPortEditText.setText("");
    	mIpEditText.setText("");
    	mDriverUser.setText("");
    	mDriverPwd.setText("");
    	mReversCheckbox.setChecked(false);
    	mConnectState.setText(getString(R.string.terminal_setting_disconnect));
    	
    	// After clearing, the name is empty, so this is always true and the next OK sends an add.
    	bNullFlag = mDriverName.getText().toString().isEmpty();
    }
    
    private void setModify() {
    	String drivername,port_str,ip,user,pwd;
    	int drivertype,revers,port;
    	
    	// This sets the guard. Once a request is sent only onReceive clears it; the early
    	// returns below clear it themselves.
    	if(checkRepeatClick()) {
    		return;
    	}
    	
    	drivername = mDriverName.getText().toString().trim();
    	port_str = mPortEditText.getText().toString().trim();
    	ip = mIpEditText.getText().toString().trim();
    	user = mDriverUser.getText().toString().trim();
    	pwd = mDriverPwd.getText().toString().trim();

    	// Type position 0 requires all five fields; other positions need only name, IP and port.
    	// User and password are still sent as typed, even when their rows are hidden.
    	if(mTypeRecord==0) {
    		drivertype = 2;
    		if(drivername.equals("")||ip.equals("")||user.equals("")||pwd.equals("")||port_str.equals("")){
    			boolButtonClick = false;
    			SingletonCommon.getInstance(this).showToast(getString(R.string.setting_control_name_is_null), false);	
    			return;
    		}	
    	}else{
    		if(drivername.equals("")||ip.equals("")||port_str.equals("")){
    			boolButtonClick = false;
    			SingletonCommon.getInstance(this).showToast(getString(R.string.setting_control_name_is_null), false);	
    			return;
    		}
    		if(mTypeRecord==1){
    			drivertype = 0;
    		}
    		else{
    			drivertype = 3;
    		}
    	}

    	if(mReversCheckbox.isChecked())
    		revers = 1;
    	else
    		revers = 0;

    	try {
    		// Parsing happens only after the empty-field checks. "80a" fails here and shows a
    		// toast, but "-1" passes, because no range is checked.
    		port = Integer.parseInt(port_str);
    	} catch (NumberFormatException e) {
    		boolButtonClick = false;
    		SingletonCommon.getInstance(this).showToast(getString(R.string.login_set_auto_port_illegal), false);
    		return;
    	}
    	// The edit branch targets the driver_id of the row at mCurPos, which is the row last
    	// tapped.
    	if(bNullFlag) {//add
    		DriverProtocol add = new DriverProtocol();
    		add.setAddJson(drivername, drivertype, ip, port, user, pwd, revers, 0);
    		setSendRequestTask(add.getDriverJson(), 1, false);
    	}else if(!bNullFlag) {//edit
    		try {
    			if(mDriverListData!=null&&mCurPos<mDriverListData.size()){
    				JSONObject js = mDriverListData.get(mCurPos);
    				int targ_id = js.getInt("driver_id");
					
    				DriverProtocol dp = new DriverProtocol();	
					dp.setEditJson(drivername, targ_id, drivertype, ip, port, user, pwd, revers, 0);
					setSendRequestTask(dp.getDriverJson(), 1, false);
   				}
    		}catch (JSONException e) {
    			System.out.println("-- Error: UserSetting setEdit JSONException! -- ");
    			e.printStackTrace();
    		}
    	}
    	
    }
    
    
    private void setDelete() {
    	if(checkRepeatClick())
    		return;
    	
    	try {
    		int targ_id;
    		// When the add row is selected, mCurPos equals the list size, so no delete is sent and
    		// the guard is released.
    		if(mDriverListData==null||!(mCurPos<mDriverListData.size())) {
    			boolButtonClick = false;
    			return;
    		}
    		JSONObject driverjson = mDriverListData.get(mCurPos);
    		targ_id = driverjson.getInt("driver_id");
    		
    		DriverProtocol dp = new DriverProtocol();
    		dp.setDeleteJson(targ_id);
    		setSendRequestTask(dp.getDriverJson(), 1, false);
    		
    	} catch (JSONException e) {
    		System.out.println("-- Error: UserSetting setDelete JSONException! -- ");
    		e.printStackTrace();
    	}
    	
    	// The room request is sent right after the delete request in the same call, so both go out
    	// before any reply arrives.
    	RoomProtocol rp = new RoomProtocol();
		rp.setReqJson();
		setSendRequestTask(rp.getRoomJson(), 1, false);
    }
    
    /**
     * Returns whether a request is already pending, and marks one as pending either way. A first
     * click gets false, and later clicks get true until onReceive resets the flag, so any caller
     * that gives up must reset it itself.
     */
    private boolean checkRepeatClick() {

    	if (boolButtonClick) {
			boolButtonClick=true;
			return true;
		} else {
			boolButtonClick=true;
			return false;
		}
    	
    }
    
    private void testConect(JSONObject json) {
    	if(json!=null) {
    		setSendRequestTask(json, 16, false);
    	}
    }

    
    @Override
    public void onClick(View v) {
    	switch (v.getId())
    	{
    		case R.id.terminal_setting_ok_btn:
    			setModify();
    			break;
    		case R.id.terminal_setting_delete_btn:
    			setDelete();
    			break;
    		default:
    			break;
    	}
    }

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,long id) {
		// mCurPos is set first, so a later setModify or setDelete acts on this row.
		mCurPos = position;
		
		if(position==mDriverListData.size())
			clearInfoDataShow();
		else
			initDriverInfoShow(mCurPos);
		
		// Marks the tapped row in the adapter, including the add row.
		mDriverAdapter.setSlectedPos(mCurPos);;
	}
        
	@Override
	public void onReceive(Packet packet) {
		// Any reply clears the guard, including replies to the connection test.
		boolButtonClick = false;
		// The list is rebuilt from VideoData and mCurPos is shown again. If the list has shrunk so
		// that mCurPos is now at or past its end, the form is cleared instead.
		if(packet.getState()==0X20000028)	{
			initAdapterData();
			mDriverAdapter.refreshAdapter(mAdapterData);
			initDriverInfoShow(mCurPos);
			SingletonCommon.getInstance(this).showToast(getString(R.string.infomation_set_sucess), false);  
		}
		else if(packet.getState()==0X20000029)	{
			// Shows the reply's "error" string, or "NULL" when the key is absent.
			String error = packet.getRecvJson().optString("error", "NULL");
			SingletonCommon.getInstance(this).showToast(error, false);       
		} 
		else if(packet.getState()==0X20000001)//测试上线
			mConnectState.setText(getString(R.string.terminal_setting_connect));
		else if(packet.getState()==0X20000002)//测试掉线
			mConnectState.setText(getString(R.string.terminal_setting_disconnect));	
	}

}
