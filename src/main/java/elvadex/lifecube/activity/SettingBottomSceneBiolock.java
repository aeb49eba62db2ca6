/*
 * Shows the locks found among the device records in MapData.DeviceData (type 135) as a selectable
 * list, and lets the user open the selected lock, go to its fingerprint settings, or set its
 * door-open password. onCreate fills two parallel lists, one with the raw device JSON and one with
 * the row maps the adapter draws. mCurPos, set by a row click, is the shared index into both.
 * Before the open and set-password actions, initData reloads the fingerprint records so the
 * selected lock's record can be found. Each action is gated by a password dialog and ends in a
 * request sent through setSendRequestTask; onReceive reacts to one reply state by requesting fresh
 * fingerprint and room data.
 */
package elvadex.lifecube.activity;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import elvadex.lifecube.common.BaseActivity;
import elvadex.lifecube.common.SingletonCommon;
import elvadex.lifecube.data.MapData;
import elvadex.lifecube.data.Packet;
import elvadex.lifecube.data.UserData;
import elvadex.lifecube.protocol.DeviceProtocol;
import elvadex.lifecube.protocol.FingerprintProtocol;
import elvadex.lifecube.protocol.RoomProtocol;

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

/**************************************
 * 功能描述：生物锁列表
 *
 **************************************/
@SuppressLint("InflateParams")
public class SettingBottomSceneBiolock extends BaseActivity implements View.OnClickListener, AdapterView.OnItemClickListener {

    /**
     * Action codes passed to both dialogs; showFingerKeyDialog tests its type against the literals
     * 1 and 2, which equal these values.
     */
    private final static int OPEN_LOCK = 1;
    private final static int SET_LOCK = 2;

    /**
     * Index of the selected lock in listBiolockData and in the adapter rows; it starts at 0, so
     * the first lock counts as selected before any click, matching the adapter's default highlight
     * of row 0.
     */
    private int mCurPos = 0;

    private TextView mTitleName;
    private ListView mListView;
    private BiolockAdapter mFingerAdapter;
    private Button mBtnOpen;
    private Button mBtnFinger;
    private Button mBtnSettingFingerKey;     // 设置指纹开门密码

    /**
     * Parallel to mAdapterData: entry n here is the device JSON for adapter row n, which is how
     * mCurPos maps a clicked row to a device.
     */
    private List<JSONObject> listBiolockData;// 生物锁列表
    /**
     * Rebuilt by initData with the non-null fingerprint records in ascending key order.
     */
    private List<JSONObject> list;

    /**
     * Stays null until initData runs, so findFingerForCurLock may only be called after initData;
     * both buttons that use it call initData first.
     */
    private Map<Integer, JSONObject> mapFingerPrintData;  // 指纹列表
    private Map<Integer, JSONObject> mapDeviceData;       // 设备列表
 
    /**
     * One map per row with the keys "img" (drawable id) and "name" (device name), read by
     * BiolockAdapter.getView.
     */
    private ArrayList<HashMap<String, Object>> mAdapterData;	// 适配器数据

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_setting_bottom_scene_biolock);

        mListView = (ListView) findViewById(R.id.listview_setting_bottom_biolock);
        mBtnOpen = (Button) findViewById(R.id.setting_bottom_biolock_open_btn);
        mBtnFinger = (Button) findViewById(R.id.setting_bottom_biolock_finger_btn);
        mBtnSettingFingerKey = (Button) findViewById(R.id.setting_bottom_biolock_setting_finger_key_btn);

        mTitleName = (TextView) findViewById(R.id.main_title_name);
        mTitleName.setText(getString(R.string.setting_finger_title));

        mBtnFinger.setOnClickListener(this);
        mBtnOpen.setOnClickListener(this);
        mBtnSettingFingerKey.setOnClickListener(this);

        // The lists must exist before initAdapterData, which clears and appends to them.
        listBiolockData = new ArrayList<JSONObject>();
        list = new ArrayList<JSONObject>();
        mAdapterData = new ArrayList<>();

        initAdapterData();      // 初始化数据

        // The adapter keeps a reference to mAdapterData rather than a copy of its rows, so it
        // draws whatever initAdapterData put there.
        mFingerAdapter = new BiolockAdapter(this, mAdapterData);
        mListView.setAdapter(mFingerAdapter);
        mListView.setOnItemClickListener(this);
    }

    /****************************
    * 初始化列表数据
    ****************************/
    private void initData() {
        // Cleared first so that pressing a button again does not add the same records a second
        // time.
        if (list != null && list.size() > 0) {
            list.clear();
        }
        // Copied into a TreeMap so the rows come out in ascending key order. The record for the
        // lock picked in the device list (mCurPos) is looked up in this map by its device id.
        mapFingerPrintData = new TreeMap(MapData.FingerPrintData);  // 用TreeMap按键升序排列
        Collection<JSONObject> f = mapFingerPrintData.values();
        Iterator<JSONObject> i=f.iterator();

        try {
            while(i.hasNext()) {
                JSONObject json = i.next();

                // Null values in the fingerprint map are skipped and never reach the list.
                if(json == null) { continue; }

                list.add(json);
            }
        }
        catch (Exception e) {
            System.out.println("-- Error: SettingBottomSceneBiolock FingerData JSONException:" + e);
        }
    }

    // 查找当前选中生物锁对应的指纹记录
    private JSONObject findFingerForCurLock() {
        // Returns null when no lock exists at mCurPos, for example with no locks at all: mCurPos 0
        // and size 0.
        if (listBiolockData == null || mCurPos >= listBiolockData.size()) { return null; }
        // The records are keyed by fp_device_id, the lock's device id.
        return mapFingerPrintData.get(listBiolockData.get(mCurPos).optInt("device_id", -1));
    }

    // 初始化下方列表数据
    private void initAdapterData() {
        // Both parallel lists are cleared together so their indexes stay aligned after a refill.
        if(listBiolockData != null && listBiolockData.size() > 0) { listBiolockData.clear(); }
        if(mAdapterData != null && mAdapterData.size() > 0) { mAdapterData.clear(); }

        mapDeviceData = new TreeMap(MapData.DeviceData);    // 用TreeMap按键升序排列
        Collection<JSONObject> c = mapDeviceData.values();
        Iterator<JSONObject> it=c.iterator();

        try {
            while (it.hasNext()) {
                JSONObject json = it.next();

                HashMap<String, Object> map = new HashMap<String, Object>();

                // Entries missing device_id or device_type, or whose id is -1, get no row.
                if(json.isNull("device_id") || json.isNull("device_type")
                   || json.getInt("device_id") == -1) {
                    continue;
                }

                // 135: 生物锁设备类型
                if(json.getInt("device_type") != 135) { continue; }

                map.put("img", R.drawable.device_setting_lock);
                // A missing device_name throws here, before either add, so the two lists stay
                // aligned; the JSONException also ends the loop, so later devices get no row.
                map.put("name", json.getString("device_name"));
                mAdapterData.add(map);

                // Added in the same pass as the row map, keeping row n and device n paired.
                listBiolockData.add(json);
            }
        }
        catch (JSONException e) {
            System.out.println("-- Error: SettingBottomSceneBiolock initAdapterData JSONException:" + e);
        }
    }

    @Override
    public void showInputPasswordDialog(final int act_type, Class dstActivity, JSONObject json) {
        LinearLayout mLayout = (LinearLayout) getLayoutInflater().inflate(R.layout.dialog_input_password, null);
        final TextView TextUsername = (TextView) mLayout.findViewById(R.id.device_control_input_username);
        final EditText TextPassword = (EditText) mLayout.findViewById(R.id.device_control_input_password);

        TextUsername.setText(UserData.ServerUsername);

        AlertDialog.Builder builder = new AlertDialog.Builder(this);

        builder.setTitle(R.string.main_input_pwd_notice);
        builder.setView(mLayout);

        builder.setPositiveButton(R.string.pub_ok, new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {
                // Trimmed, so input of only spaces counts as empty.
                String str_passwrod = TextPassword.getText().toString().trim();

                if(str_passwrod.equals("")) {
                    SingletonCommon.getInstance(SettingBottomSceneBiolock.this).showToast(SettingBottomSceneBiolock.this.getString(R.string.password_is_null), false);
                }
                else if(str_passwrod.equals(UserData.ServerPassword)) {
                    if(act_type == SettingBottomSceneBiolock.OPEN_LOCK) {
                        onLockOpenClick();
                    }
                    else if(act_type == SettingBottomSceneBiolock.SET_LOCK) {
                        onFingerSetClick();
                    }
                }
                else {
                    SingletonCommon.getInstance(SettingBottomSceneBiolock.this).showToast(SettingBottomSceneBiolock.this.getString(R.string.password_is_error), false);
                }
            }
        });

        builder.setNegativeButton(R.string.pub_cancel, new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {
            }
        });

        AlertDialog dialog = builder.create();
        dialog.show();
    }

    /**
     * type 1 hides the new-password field and compares the entry with openKey, the lock's stored
     * door password, opening the lock on a match. type 2 requires both fields, checks the first
     * against the account password, then sends the second as the new door password for fp_id.
     */
    public void showFingerKeyDialog(final int type, final String openKey, final int fp_id) {
        LinearLayout mLayout = (LinearLayout) getLayoutInflater().inflate(R.layout.dialog_input_password, null);
        final TextView TextUsername = (TextView) mLayout.findViewById(R.id.device_control_input_username);
        final EditText TextPassword = (EditText) mLayout.findViewById(R.id.device_control_input_password);
        final EditText Et_OpenPwd = (EditText) mLayout.findViewById(R.id.device_control_input_open_password);
        LinearLayout mLayout2 = (LinearLayout) mLayout.findViewById(R.id.device_control_setting_key_layout);

        final String str1 = getString(R.string.setting_finger_door_open_password_title);
        final String str2 = getString(R.string.setting_finger_door_open_password_setting_title);
        String title;

        // Selects the layout and the title for the open case (1) or the set case (any other
        // value).
        if(type == 1) {
            mLayout2.setVisibility(View.GONE);
            title = str1;
        }
        else {
            mLayout2.setVisibility(View.VISIBLE);
            title = str2;
        }

        TextUsername.setText(UserData.ServerUsername);

        AlertDialog.Builder builder = new AlertDialog.Builder(this);

        builder.setTitle(title);
        builder.setView(mLayout);

        builder.setPositiveButton(R.string.pub_ok, new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {
                String pwd = TextPassword.getText().toString().trim();
                String openpwd = Et_OpenPwd.getText().toString().trim();

                if(type == 1) {
                    if(pwd.isEmpty()) {
                        SingletonCommon.getInstance(SettingBottomSceneBiolock.this).showToast(SettingBottomSceneBiolock.this.getString(R.string.password_is_null), false);
                    }
                    else {
                        // The door password is checked only on the device against the stored
                        // fp_controlpass passed in as openKey.
                        if(pwd.equals(openKey)) {
                            SettingBottomSceneBiolock.this.LockOpen();
                        }
                        else {
                            SingletonCommon.getInstance(SettingBottomSceneBiolock.this).showToast(SettingBottomSceneBiolock.this.getString(R.string.password_is_error), false);
                        }
                    }
                }
                else if(type == 2) {
                    // Either field being empty blocks the request; no partial update is sent.
                    if(pwd.isEmpty() || openpwd.isEmpty()) {
                        SingletonCommon.getInstance(SettingBottomSceneBiolock.this).showToast(SettingBottomSceneBiolock.this.getString(R.string.password_is_null), false);
                    }
                    else {
                        if(pwd.equals(UserData.ServerPassword)) {
                            SettingBottomSceneBiolock.this.FingerSetKey(fp_id, openpwd);
                        }
                        else {
                            SingletonCommon.getInstance(SettingBottomSceneBiolock.this).showToast(SettingBottomSceneBiolock.this.getString(R.string.password_is_error), false);
                        }
                    }
                }
            }
        });

        builder.setNegativeButton(R.string.pub_cancel, new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {
            }
        });

        AlertDialog dialog = builder.create();
        dialog.show();
    }

    /**
     * Builds a set-key request carrying fp_id, the new door password and the account credentials,
     * then queues it through setSendRequestTask.
     */
    protected void FingerSetKey(int fp_id, String openKey) {
        FingerprintProtocol fp = new FingerprintProtocol();
        fp.setFingerKey(fp_id, openKey, UserData.ServerUsername, UserData.ServerPassword);

        setSendRequestTask(fp.getFingerJson(), 1, false);
    }

    /**
     * Opens whatever lock mCurPos points at when the dialog is confirmed.
     */
    private void LockOpen() {
        SettingBottomSceneBiolock.this.onLockOpenClick();
    }

    @Override
    public void setLockOpen(JSONObject json) {
        if(json != null) {
            DeviceProtocol dp = new DeviceProtocol();
            int device_id = json.optInt("device_id", -1);
            dp.setControlJson(101, device_id);

            setSendRequestTask(dp.getDeviceJson(), 1, false);
        }
    }

    /**************************
    * 开锁按钮响应函数
    **************************/
    private void onLockOpenClick() {
        // The lock is opened only when mCurPos lies inside listBiolockData.
        if(listBiolockData == null || mCurPos < listBiolockData.size()) {
            JSONObject json = listBiolockData.get(mCurPos);
            setLockOpen(json);
        }
    }

    /**************************
    * 指纹设置按钮响应函数
    **************************/
    private void onFingerSetClick() {

        // Only accounts with USER_TYPE 1 may reach fingerprint settings; any other type gets the
        // limited-authority toast.
        if(UserData.USER_TYPE==1){
            if(listBiolockData == null || mCurPos < listBiolockData.size()) {
                Intent intent = new Intent();
                JSONObject json = listBiolockData.get(mCurPos);

                if (json != null && !json.isNull("device_id")) {
				   int device_id = json.optInt("device_id", -1);
				   // The settings screen receives the lock's device id in the FINGER_DEVICE_ID
				   // extra.
				   intent.putExtra("FINGER_DEVICE_ID", device_id);
					
				   intent.setClass(SettingBottomSceneBiolock.this, SettingBottomSceneFinger.class);
				   // FLAG_ACTIVITY_CLEAR_TOP: if that screen is already in the task, the
				   // activities above it are closed and it is brought forward.
				   intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
				   startActivity(intent);
				}
			  	else {
                      SingletonCommon.getInstance(this).showToast(getString(R.string.main_json_key_is_null), false);
                  }
            }
        }else{
            SingletonCommon.getInstance(this).showToast(getString(R.string.limited_authority), false);
        }  
    }

    /****************************
    * 列表项响应函数
    ****************************/
    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // Records the choice that the buttons act on; setSlectedPos moves the highlight to this
        // row.
        mCurPos = position;
        mFingerAdapter.setSlectedPos(mCurPos);
    }

    /****************************
    * 按键响应函数
    ****************************/
    public void onClick(View v) {
        // Dispatches on the id of the button that was pressed; any other id does nothing.
        switch (v.getId()) {
            case R.id.setting_bottom_biolock_open_btn:
                initData();

                // With no lock selected, or no fingerprint record for it, the button does nothing.
                JSONObject json = findFingerForCurLock();
                if(json == null) { break; }

                try{
                // Without a stored door password (null or "") the account password dialog is used
                // instead. With one, for example "1234", the door password dialog must be answered
                // with "1234".
                if (json.isNull("fp_controlpass")||json.getString("fp_controlpass").equals("")) {
                    showInputPasswordDialog(OPEN_LOCK, null, null);
                }else {

                    int fp_id = json.optInt("fp_device_id", -1);
                    String mFingerKey = json.getString("fp_controlpass");
                    showFingerKeyDialog(OPEN_LOCK,mFingerKey,fp_id);

                }
                }catch(JSONException e){
                    e.printStackTrace();

                }
                break;

            case R.id.setting_bottom_biolock_finger_btn:
                // When the account's safety setting safe_finger_set is 1, the account password is
                // required before going to fingerprint settings; otherwise the screen opens
                // directly.
                if (UserData.USER_SAFE.optInt("safe_finger_set", 0) == 1) {
                    showInputPasswordDialog(SET_LOCK, null, null);
                }
                else {
                    onFingerSetClick();
                }
                break;
            case R.id.setting_bottom_biolock_setting_finger_key_btn://设置开门密码

                initData();

                if(UserData.USER_TYPE==1){
                    JSONObject json1 = findFingerForCurLock();
                    if(json1 == null) { break; }

                    // The key only has to be present, even with a null value; its absence shows
                    // the server-too-old toast instead of the dialog. No openKey is passed because
                    // type 2 does not read it.
                    if (json1.has("fp_controlpass")) {
                        int fp_id = json1.optInt("fp_device_id",-1);
                        showFingerKeyDialog(SET_LOCK,null,fp_id);

                    }else{
                        SingletonCommon.getInstance(this).showToast(getString(R.string.server_version_is_old), false);
                    }

                }else{
                    SingletonCommon.getInstance(this).showToast(getString(R.string.limited_authority), false);
                }
                break;


            default:
                break;
        }
    }

    /**
    * 获取网络数据
    */
    @Override
    public void onReceive(Packet packet) {
        // Only this reply state is handled: it shows a success toast and queues new fingerprint
        // and room requests. Packets with any other state are ignored.
        if(packet.getState() == 536871042) {
            SingletonCommon.getInstance(this).showToast(getString(R.string.infomation_set_sucess), false);

            FingerprintProtocol fp = new FingerprintProtocol();
            fp.setReqJson();
            setSendRequestTask(fp.getFingerJson(), 1, false);

            RoomProtocol rl = new RoomProtocol();
            rl.setReqJson();
            setSendRequestTask(rl.getRoomJson(), 1, false);
        }
    }

    /***************************
    * 自定义适配器
    ***************************/
    private class BiolockAdapter extends BaseAdapter {
        /**
         * Draws the row maps and highlights the row at mSlectedPos, which defaults to 0.
         */
        private LayoutInflater mInflater;
        private List<HashMap<String, Object>> mListData;
        private int mSlectedPos;

        public BiolockAdapter(Context context, ArrayList<HashMap<String, Object>> Data) {
            mListData = Data;
            mInflater = LayoutInflater.from(context);
        }

        /**
         * notifyDataSetChanged makes the list call getView again, so the highlight moves to the
         * new row.
         */
        public void setSlectedPos(int index) {
            mSlectedPos = index;
            notifyDataSetChanged();
        }

        @Override
        public int getCount() {
            return mListData.size();
        }

        @Override
        public Object getItem(int position) {
            // Returns null for every row; row data is read from mListData directly in getView.
            return null;
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            ViewHolder mViewHolderContent;
            HashMap<String, Object> map = mListData.get(position);

            // The first time, the row is inflated and its child views are cached in a ViewHolder
            // tag; a recycled row reuses the cached views without calling findViewById again.
            if (convertView == null) {
                convertView = mInflater.inflate(R.layout.listview_common_set, null);

                mViewHolderContent = new ViewHolder();
                mViewHolderContent.LayoutBackground = (LinearLayout) convertView.findViewById(R.id.listview_common_background);
                mViewHolderContent.ImageView = (ImageView) convertView.findViewById(R.id.listview_common_set_image);
                mViewHolderContent.TextView = (TextView) convertView.findViewById(R.id.listview_common_set_text);

                convertView.setTag(mViewHolderContent);
            }
            else {
                mViewHolderContent = (ViewHolder) convertView.getTag();
            }

            // The background is set on every call because a recycled row may still show the
            // highlight of the row it last drew.
            if(mSlectedPos == position) {
                mViewHolderContent.LayoutBackground.setBackgroundResource(R.drawable.btn_middle_mobile_press);
            }
            else {
                mViewHolderContent.LayoutBackground.setBackgroundResource(R.drawable.btn_middle_mobile_on);
            }

            if(map.containsKey("img")) {
                // "img" holds an Integer drawable id; toString and parseInt turn it back into the
                // resource id.
                mViewHolderContent.ImageView.setBackgroundResource(Integer.parseInt(map.get("img").toString()));
            }

            if(map.containsKey("name")) {
                String str_name = map.get("name").toString().trim();
                mViewHolderContent.TextView.setText(str_name);
            }

            return convertView;
        }

        /**
         * Caches a row's background layout, icon and text view so a recycled row can be refilled
         * directly.
         */
        class ViewHolder {
            LinearLayout LayoutBackground;
            ImageView ImageView;
            TextView TextView;
        }
    }
}
