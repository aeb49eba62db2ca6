/*
 * Lets the user edit or delete the fingerprints stored on one fingerprint device, chosen by the
 * FINGER_DEVICE_ID intent extra. The list is built from the shared MapData.FingerPrintData map.
 * Tapping a row fills the ID, name, action check boxes, scene spinner and selected phone numbers
 * from that fingerprint's JSON. Save and delete build a FingerprintProtocol request and send it.
 * The reply arrives in onReceive, which clears the repeat-click guard and, on the first state code
 * it checks, rebuilds the list and redisplays the current row.
 */
package elvadex.lifecube.activity;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.Spinner;
import android.widget.TextView;

import elvadex.lifecube.common.BaseActivity;
import elvadex.lifecube.common.SingletonCommon;
import elvadex.lifecube.data.MapData;
import elvadex.lifecube.data.Packet;
import elvadex.lifecube.protocol.FingerprintProtocol;

import allelin.lifecube.R;

import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class SettingBottomSceneFinger extends BaseActivity implements
		View.OnClickListener, AdapterView.OnItemClickListener {

	/**
	 * Fingerprint JSON objects in the same order as mAdapterData rows, so a list position indexes
	 * both.
	 */
	private List<JSONObject> listFingerData;
	private List<JSONObject> listSceneData;
	/**
	 * Holds the selected numbers as objects of the form {"phone": number}, the shape built by
	 * setSelectPhoneArray and read by getCheckArray.
	 */
	private JSONArray mSelectPhone = new JSONArray(); // 选中的电话
	/**
	 * Key-ordered copy of MapData.FingerPrintData, replaced on every initAdapterData call.
	 */
	private Map<Integer, JSONObject> mapFingerData;
	private Map<Integer, JSONObject> mapSceneData;
	private ArrayList<HashMap<String, Object>> mAdapterData;
	private FingerAdapter mFingerAdapter;
	private ListView mListView;
	private Spinner mSceneSpinner;
	private Button mBtnPhoneNumber, mBtnOk, mBtnDel;
	private CheckBox mCheckOne, mCheckTwo, mCheckThree;
	private TextView mTextFingerID, mTextFingerName, mTextDoorName, mTitleName;
	/**
	 * Stays -1 when the extra is absent; the list is then left empty because no map key matches.
	 */
	private int iFingerDeviceId = -1;
	/**
	 * Starts at 0, matching the adapter's default highlighted position, so the first row is both
	 * shown and highlighted.
	 */
	private int mCurPos = 0; // 当前选中的位置
	/**
	 * Set by checkRepeatClick when a save or delete starts; cleared by onReceive or by any early
	 * exit, so only one request is in flight.
	 */
	private boolean boolButtonClick = false;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_setting_bottom_scene_finger);

		mListView = (ListView) this
				.findViewById(R.id.listview_setting_finger_bottom);

		mBtnPhoneNumber = (Button) this
				.findViewById(R.id.setting_finger_bottom_btn_phone);
		mBtnOk = (Button) this.findViewById(R.id.setting_finger_bottom_btn_ok);
		mBtnDel = (Button) this
				.findViewById(R.id.setting_finger_bottom_btn_delete);

		mTextFingerID = (TextView) this
				.findViewById(R.id.setting_finger_bottom_textview_id);
		mTextFingerName = (TextView) this
				.findViewById(R.id.setting_finger_bottom_textview_name);
		mTextDoorName = (TextView) this
				.findViewById(R.id.setting_finger_bottom_textview_device_name);

		mCheckOne = (CheckBox) this
				.findViewById(R.id.setting_finger_bottom_check_one);
		mCheckTwo = (CheckBox) this
				.findViewById(R.id.setting_finger_bottom_check_two);
		mCheckThree = (CheckBox) this
				.findViewById(R.id.setting_finger_bottom_check_three);
		// 标题
		mTitleName = (TextView) this.findViewById(R.id.main_title_name);
		mTitleName.setText(this.getString(R.string.setting_finger_title));

		mBtnPhoneNumber.setOnClickListener(this);
		mBtnOk.setOnClickListener(this);
		mBtnDel.setOnClickListener(this);

		mCheckOne.setOnClickListener(this);
		mCheckTwo.setOnClickListener(this);
		mCheckThree.setOnClickListener(this);

		mCheckOne.setChecked(true);
		mCheckTwo.setChecked(false);
		mCheckThree.setChecked(false);

		// Must be read before initAdapterData, which looks this ID up in the fingerprint map.
		iFingerDeviceId = getIntent().getIntExtra("FINGER_DEVICE_ID", -1);

		listFingerData = new ArrayList<JSONObject>();
		listSceneData = new ArrayList<JSONObject>();
		mAdapterData = new ArrayList<HashMap<String, Object>>();

		// The lists are created just above because initAdapterData clears and fills them and needs
		// them to be non-null.
		initAdapterData();

		mFingerAdapter = new FingerAdapter(this, mAdapterData);
		mListView.setAdapter(mFingerAdapter);
		mListView.setOnItemClickListener(this); // 为ListView绑定点击监听器

		// Builds the scene spinner as well, so mSceneSpinner is only usable after this call.
		initInfoDisplay(mCurPos);
	}

	/**
	 * 初始化_AdapterData
	 */
	private void initAdapterData() {
		// Both lists are cleared together and refilled together, keeping row index and fingerprint
		// index in step.
		if (listFingerData != null && listFingerData.size() > 0) {
			listFingerData.clear();
		}
		if (mAdapterData != null && mAdapterData.size() > 0) {
			mAdapterData.clear();
		}

		// The TreeMap copy orders devices by ascending integer key.
		mapFingerData = new TreeMap<Integer, JSONObject>(
				MapData.FingerPrintData);
		if (mapFingerData.containsKey(iFingerDeviceId)) {
			JSONObject json = mapFingerData.get(iFingerDeviceId);
			try {
				mTextDoorName.setText(json.optString("fp_device_name", "null"));

				// fp_count, not the array length, bounds the loop; if the array is shorter,
				// getJSONObject throws and the rows added so far are kept.
				int finger_count = json.optInt("fp_count", -1);
				if (finger_count > 0) {
					JSONArray json_array = json.getJSONArray("fp_array");

					for (int i = 0; i < finger_count; i++) {
						JSONObject fp_json = json_array.getJSONObject(i);

						// Entries without fp_name get no row and no list slot, so list position i
						// may be array index i+1 or later.
						if (!fp_json.isNull("fp_name")) {

							HashMap<String, Object> map = new HashMap<String, Object>();
							map.put("name", fp_json.getString("fp_name"));
							map.put("img", R.drawable.device_setting_finger);
							mAdapterData.add(map);
							listFingerData.add(fp_json);
						}
					}
				}
			} catch (JSONException e) {
				System.out
						.println("-- Error: SettingControlFinger initAdapterData JSONException:"
								+ e);
				e.printStackTrace();
			}

		}
	}

	/**
	 * 初始化Spinner
	 */
	private void initSceneSpinner() {
		// Rebuilt on every initInfoDisplay, so the spinner reflects the current MapData.SceneData.
		if (listSceneData != null && listSceneData.size() > 0) {
			listSceneData.clear();
		}
		List<String> list = new ArrayList<String>();
		// Scenes appear in ascending key order; listSceneData position i is the spinner position
		// i, which onOkClick relies on.
		mapSceneData = new TreeMap<Integer, JSONObject>(MapData.SceneData);
		Collection<JSONObject> c_w = mapSceneData.values();
		Iterator<JSONObject> it_w = c_w.iterator();
		while (it_w.hasNext()) {
			JSONObject json = (JSONObject) it_w.next();
			if (!json.isNull("scene_name")) {
				list.add(json.optString("scene_name", "null"));
				listSceneData.add(json);
			}
		}

		ArrayAdapter<String> adapter = new ArrayAdapter<String>(this,
				android.R.layout.simple_spinner_item, list);
		adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
		mSceneSpinner = (Spinner) this
				.findViewById(R.id.setting_finger_bottom_scene_spinner);
		mSceneSpinner.setAdapter(adapter);

		// Both callbacks only keep the spinner visible; the chosen scene is read later with
		// getSelectedItemPosition.
		mSceneSpinner
				.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
					public void onItemSelected(AdapterView<?> arg0, View arg1,
							int arg2, long arg3) {
						arg0.setVisibility(View.VISIBLE);
					}

					public void onNothingSelected(AdapterView<?> arg0) {
						arg0.setVisibility(View.VISIBLE);
					}
				});
	}

	/**
	 * id is a list position; out-of-range positions fall through to resetInfoShow.
	 */
	private void initInfoDisplay(int id) {
		if (id < 0 || listFingerData == null || listFingerData.size() < 0) {
			return;
		}
		initSceneSpinner();
		try {
			// Example: with 3 fingerprints, id 5 becomes 2 and shows the last row, while id 3 is
			// not changed and reaches resetInfoShow.
			if (id > listFingerData.size()) {
				id = listFingerData.size() - 1;
			}
			if (id < listFingerData.size() && listFingerData.size() > 0) {

				JSONObject json = listFingerData.get(id);
				if (!json.isNull("fp_id") && !json.isNull("fp_name")) {
					mTextFingerID.setText(json.getString("fp_id"));
					mTextFingerName.setText(json.getString("fp_name"));
				}
				// The action and scene are applied only when both fields exist; otherwise the
				// check boxes keep their previous state.
				if (!json.isNull("fp_scene") && !json.isNull("fp_act")) {
					int bind_act = json.getInt("fp_act");
					int scene_id = json.getInt("fp_scene");

					if (bind_act == 2) {
						mCheckThree.setChecked(true);
						onCheckBoxClick(3);
					} else if (bind_act == 1) {
						mCheckTwo.setChecked(true);
						onCheckBoxClick(2);
						// The values come from the same TreeMap copy built in initSceneSpinner, so
						// indexOf matches the object itself; a scene that is no longer in the map
						// gives -1, and the spinner falls back to position 0.
						int scene_local = listSceneData.indexOf(mapSceneData
								.get(scene_id));
						if (-1 == scene_local) {
							scene_local = 0;
						}
						mSceneSpinner.setSelection(scene_local);
					} else {
						mCheckOne.setChecked(true);
						onCheckBoxClick(1);
					}
				}
				
				// With no stored phone list, every alarm number is preselected by marking all of
				// them checked.
				if (json.isNull("fp_phone")) {
					Map<String, JSONObject> mapdata = new TreeMap<String, JSONObject>(
							MapData.AlarmNumberData);
					String[] duress_phone = getPhoneArray(mapdata);
					boolean[] check_array = new boolean[duress_phone.length];
					for (int i = 0; i < check_array.length; i++) {
						check_array[i] = true;
					}
					setSelectPhoneArray(duress_phone, check_array);
				}else{
					mSelectPhone = json.optJSONArray("fp_phone");
				}
			
			} else {
				resetInfoShow();
			}
		} catch (JSONException e) {
			System.out.println("-- Error: SettingBottomSceneFinger initInfoDisplay JSONException:"+e);
		}
	}

	/**
	 * 重复点击
	 */
	private boolean checkRepeatClick() {

		// Returns true only when a request is already pending; the first call returns false and
		// raises the flag.
		boolean z = true;
		if (boolButtonClick) {
			boolButtonClick = true;
			z = true;
		} else {
			boolButtonClick = true;
			z = false;
		}
		return z;
	}

	// 保存
	private void onOkClick() {
		if (!checkRepeatClick()) {
			try {
				// Spinner returns -1 when it has no items, which the second-box branch checks.
				int local_scene = mSceneSpinner.getSelectedItemPosition();
				FingerprintProtocol fp = null;
				String fp_name = mTextFingerName.getText().toString().trim();
				
				// Each early exit must clear boolButtonClick, or later saves and deletes would be
				// blocked until a reply arrives.
				if(fp_name.equals("")){
					boolButtonClick = false;
					SingletonCommon.getInstance(this).showToast(this.getString(R.string.setting_finger_name_null), false);
				}else{
					
					// An empty or non-numeric ID throws NumberFormatException, caught below, which
					// also clears the guard.
					int fp_id = Integer.parseInt(mTextFingerID.getText().toString().trim());
					int fp_scene = -1;
					int fp_act = -1; 
					if (mCheckOne.isChecked()) {
						fp_act = 0;
					} else if (mCheckTwo.isChecked()) {
						fp_act = 1;
						// Example: no scenes in MapData.SceneData gives position -1, so the
						// scene-empty toast is shown and nothing is sent.
						if (local_scene < 0) {
							SingletonCommon.getInstance(this).showToast(
									this.getString(R.string.setting_finger_scene_is_null), false);
							boolButtonClick = false;
							return;
						}
						// fp_scene stays -1 when the chosen scene has no scene_id; for the first
						// and third boxes it is always -1.
						if (!listSceneData.get(local_scene).isNull("scene_id")) {
							fp_scene = listSceneData.get(local_scene).optInt(
									"scene_id");
						}
					} else if (mCheckThree.isChecked()) {
						fp_act = 2;
					}		
					// The current mSelectPhone is sent as is, whether it came from the stored
					// fp_phone, the all-selected default or the dialog.
					fp = new FingerprintProtocol();
					fp.setEditJson(iFingerDeviceId, fp_id, fp_name, fp_scene,
							fp_act, mSelectPhone);
					this.setSendRequestTask(fp.getFingerJson(), 1, false);
				}
				
			} catch (Exception e) {
				boolButtonClick = false;
				System.out.println("-- Error: SettingBottomSceneFinger onOkClick Exception:" + e);
			}
		}
	}

	private void onDeleteClick() {
		// Uses the ID shown on screen, not mCurPos, so the delete targets whatever initInfoDisplay
		// last displayed.
		if (!checkRepeatClick()) {
			try {
				int fp_id = Integer.parseInt(mTextFingerID.getText().toString()
						.trim());
				FingerprintProtocol fp = new FingerprintProtocol();
				fp.setDelJson(iFingerDeviceId, fp_id);
				this.setSendRequestTask(fp.getFingerJson(), 1, false);
			} catch (Exception e) {
				boolButtonClick = false;
				System.out.println("-- Error: SettingBottomSceneFinger onDeleteClick Exception:"+e);
			}
		}
	}

	/**
	 * Makes the three boxes behave like radio buttons: checking one clears the others, and
	 * unchecking the only checked box checks the first again.
	 */
	private void onCheckBoxClick(int which) {
		if (which == 1) {
			if (mCheckOne.isChecked()) {
				mCheckTwo.setChecked(false);
				mCheckThree.setChecked(false);
				mSceneSpinner.setSelection(0);
			}
		} else if (which == 2) {
			if (mCheckTwo.isChecked()) {
				mCheckOne.setChecked(false);
				mCheckThree.setChecked(false);
			}
		} else if (which == 3) {
			if (mCheckThree.isChecked()) {
				mCheckOne.setChecked(false);
				mCheckTwo.setChecked(false);
			}
		}
		// Example: the user unchecks the checked second box, which leaves none checked, so the
		// first is checked again; the spinner is not reset in this path.
		if (!mCheckOne.isChecked() && !mCheckTwo.isChecked()
				&& !mCheckThree.isChecked()) {
			mCheckOne.setChecked(true);
		}
	}

	private void onPhoneNumberClick() {
		// Same key-ordered copy used in initInfoDisplay, so phone order and check flags line up
		// across both calls.
		Map<String, JSONObject> mapdata = new TreeMap<String, JSONObject>(MapData.AlarmNumberData);
		if (mapdata.size() > 0) {
			AlertDialog.Builder dialog = new AlertDialog.Builder(
					SettingBottomSceneFinger.this);
			dialog.setTitle(this.getString(R.string.setting_finger_choice_phone) + ":");
			dialog.setIcon(android.R.drawable.ic_dialog_info);

			// Initial ticks mark numbers already present in mSelectPhone.
			final String[] duress_phone = getPhoneArray(mapdata);
			final boolean[] check_array = getCheckArray(duress_phone);
			
			 //设置多选按钮，并设置初始选中的项目
			dialog.setMultiChoiceItems(duress_phone, check_array, new DialogInterface.OnMultiChoiceClickListener() {
				public void onClick(DialogInterface dialog, int which,
						boolean isChecked) {
					// mSelectPhone is rebuilt on each tick, so changes are kept even if the dialog
					// is closed with Cancel.
					check_array[which] = isChecked;
					setSelectPhoneArray(duress_phone, check_array);
				}
			});

			// Both buttons only dismiss; the selection has already been stored by the tick
			// listener.
			dialog.setPositiveButton(R.string.pub_ok, new DialogInterface.OnClickListener() {
				public void onClick(DialogInterface dialog, int which) {
					dialog.dismiss();
				}
			});


			dialog.setNegativeButton(R.string.pub_cancel, new DialogInterface.OnClickListener() {
				public void onClick(DialogInterface dialog, int which) {
					dialog.dismiss();
				}
			});
			dialog.setCancelable(true);
			dialog.create();
			dialog.show();
		} else {
			SingletonCommon
					.getInstance(SettingBottomSceneFinger.this)
					.showToast(this.getString(R.string.setting_finger_phone_is_null), false);
		}
	}

	/**
	 * Example: phones ["A","B"] with flags [false,true] give [{"phone":"B"}]. Indices follow
	 * check_array, which is sized from duress_phone.
	 */
	private void setSelectPhoneArray(String[] duress_phone, boolean[] check_array) {
		JSONArray select_array = new JSONArray();
		try {
			for (int i = 0; i < check_array.length; i++) {
				JSONObject json = new JSONObject();
				if (check_array[i]) {
					json.put("phone", duress_phone[i]);
					select_array.put(json);
				}
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
		mSelectPhone = select_array;
	}

	/**
	 * Inner loop compares with every stored entry; a JSONException returns the flags set so far,
	 * with the rest false.
	 */
	private boolean[] getCheckArray(String[] duress_phone) {
		boolean[] check_array = new boolean[duress_phone.length];
		try {			
			for(int i = 0; i < duress_phone.length; i++){
				boolean flag = false;
				for(int j = 0; j < mSelectPhone.length(); j++){
					JSONObject json = mSelectPhone.getJSONObject(j);
					// Null slots from getPhoneArray are never matched and stay unchecked.
					if(duress_phone[i] != null && duress_phone[i].equals(json.optString("phone", "null"))){
						check_array[i] = true;
						flag = true;
						break;
					}
				}
				if(!flag){
					check_array[i] = false;
				}
			}
			return check_array;
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return check_array;
	}

	/**
	 * Returns numbers in the map's iteration order, one slot per map entry.
	 */
	private String[] getPhoneArray(Map<String, JSONObject> mapdata) {
		Collection<JSONObject> c = mapdata.values();
		Iterator<JSONObject> it = c.iterator();
		JSONObject json = null;
		// Entries without alarm_phone are skipped without advancing i, so the array may end with
		// null slots; example: 3 entries, one without a phone, give [p1, p2, null].
		String[] phone_array = new String[mapdata.size()];
		try {
			int i = 0;
			while (it.hasNext()) {
				json = it.next();
				if (!json.isNull("alarm_phone")) {
					String str_phone = json.getString("alarm_phone");
					phone_array[i] = str_phone;
					i++;
				}
			}
		} catch (JSONException e) {
			System.out.println("-- SettingBottomSceneFinger getPhoneArray JSONException:"+e);
		}
		return phone_array;
	}
	
	/**
	 * Scene selection goes back to 0; check boxes and selected phones keep their previous state.
	 */
	private void resetInfoShow() {
		mTextFingerID.setText("");
		mTextFingerName.setText("");
        mSceneSpinner.setSelection(0);
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		// Highlight and displayed details both follow the tapped position.
		mCurPos = position;
		mFingerAdapter.setSlectedPos(mCurPos);
		initInfoDisplay(mCurPos);
	}

	@Override
	public void onClick(View v) {

		switch (v.getId()) {
		case R.id.setting_finger_bottom_check_one:
			onCheckBoxClick(1);
			break;
		case R.id.setting_finger_bottom_check_two:
			onCheckBoxClick(2);
			break;
		case R.id.setting_finger_bottom_check_three:
			onCheckBoxClick(3);
			break;
		case R.id.setting_finger_bottom_btn_phone:
			onPhoneNumberClick();
			break;
		case R.id.setting_finger_bottom_btn_ok:
			onOkClick();
			break;
		case R.id.setting_finger_bottom_btn_delete:
			onDeleteClick();
			break;

		default:
			break;
		}

	}

	@Override
	public void onReceive(Packet packet) {
		// Any reply releases the repeat-click guard, whatever its state.
		boolButtonClick = false;
		// On this state the shared maps are re-read, the list is rebuilt and the set-success
		// string is shown; on the next state the reply's error field is shown, or the string null
		// when it is missing.
		if (packet.getState() == 536871030) {

			// mCurPos is kept, so after a delete the same position shows the next fingerprint, or
			// the clamp in initInfoDisplay applies.
			initAdapterData();
			mFingerAdapter.refreshAdapter(mAdapterData);
			initInfoDisplay(mCurPos);

			SingletonCommon.getInstance(this).showToast(
					this.getString(R.string.infomation_set_sucess), false);
		} else if (packet.getState() == 536871031) {
			String error = packet.getRecvJson().optString("error", "null");
			SingletonCommon.getInstance(this).showToast(error, false);
		}
	}

	/**
	 * Draws each fingerprint row with its icon and name and highlights the row at mSlectedPos.
	 */
	private class FingerAdapter extends BaseAdapter {
		class ViewHolder {
			LinearLayout LayoutBackground;
			ImageView ImageView;
			TextView TextView;
		}

		private LayoutInflater mInflater;
		private int mSlectedPos;
		private List<HashMap<String, Object>> mListData;

		public FingerAdapter(Context context,
				ArrayList<HashMap<String, Object>> Data) {
			mListData = Data;
			this.mInflater = LayoutInflater.from(context);
		}

		/**
		 * The activity passes its own mAdapterData list, which initAdapterData has already
		 * refilled in place.
		 */
		public void refreshAdapter(ArrayList<HashMap<String, Object>> Data) {
			this.mListData = Data;
			this.notifyDataSetChanged();
		}

		public void setSlectedPos(int index) {
			mSlectedPos = index;
			this.notifyDataSetChanged();
		}

		public int getCount() {
			return mListData.size();
		}

		public Object getItem(int position) {
			return null;
		}

		public long getItemId(int position) {
			return position;
		}

		/**
		 * Rows reuse recycled views through a ViewHolder stored as the view tag, avoiding repeated
		 * findViewById calls.
		 */
		public View getView(int position, View convert, ViewGroup paramViewGroup) {
			ViewHolder mViewHolderContent;
			HashMap<String, Object> map = mListData.get(position);

			if (convert == null) {
				convert = mInflater.inflate(
						R.layout.listview_common_set, null);
				mViewHolderContent = new ViewHolder();
				mViewHolderContent.LayoutBackground = (LinearLayout) convert
						.findViewById(R.id.listview_common_background);
				mViewHolderContent.ImageView = (ImageView) convert
						.findViewById(R.id.listview_common_set_image);
				mViewHolderContent.TextView = (TextView) convert
						.findViewById(R.id.listview_common_set_text);
				convert.setTag(mViewHolderContent);
			} else {
				mViewHolderContent = (ViewHolder) convert.getTag();
			}

			// 设置背景
			if (mSlectedPos == position) {
				mViewHolderContent.LayoutBackground
						.setBackgroundResource(R.drawable.btn_middle_mobile_press);
			} else {
				mViewHolderContent.LayoutBackground
						.setBackgroundResource(R.drawable.btn_middle_mobile_on);
			}

			// The drawable ID is stored as an Integer object and read back through its string
			// form.
			if (map.containsKey("img")) {
				mViewHolderContent.ImageView.setBackgroundResource(Integer
						.parseInt(map.get("img").toString()));
			}

			if (map.containsKey("name")) {
				String str_name = map.get("name").toString().trim();
				mViewHolderContent.TextView.setText(str_name);
			}

			return convert;
		}

	}

}
