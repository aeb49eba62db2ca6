/*
 * Shows one row per remote-control button so the user can pick buttons for a scene, each with a
 * delay. Ticking a row's checkbox appends an entry {dev_id, dev_type, dev_buttonid, dev_delay} to
 * the shared static mRcSetList. Editing the delay while the row is ticked rewrites the matching
 * entries, and unticking removes them. An entry matches a row when dev_id equals the adapter's
 * controller id and dev_type and dev_buttonid equal the row's rc_btn_type and rc_btn_id. Every
 * user change also sets SettingScene.isEdit.
 */
package elvadex.lifecube.adapter;

import android.content.Context;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import elvadex.lifecube.activity.SettingScene;
import elvadex.lifecube.common.RemoteResourceID;

import allelin.lifecube.R;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class SceneRcAdapter extends BaseAdapter {
	
	private Context mActivity;
	private LayoutInflater mLayoutInflater;
	private List<JSONObject> mRcDataList = new ArrayList<JSONObject>();
	/**
	 * Controller id that is written as dev_id into every entry and used when matching existing
	 * entries.
	 */
	private int mRcId;
	/**
	 * Public and static so other code reads the selection as SceneRcAdapter.mRcSetList; the
	 * constructor replaces it with the caller's list, so every add, replace and remove lands in
	 * that list object.
	 */
	public static List<JSONObject> mRcSetList=new ArrayList<JSONObject>();
	/**
	 * One holder per row position, sized from rc_data when the adapter is built; getView indexes
	 * it by position, so positions beyond that size have no slot.
	 */
	private ViewHolder[] mViewHolder ;
	
	public SceneRcAdapter(Context activity, List<JSONObject> rc_data,int rc_id,List<JSONObject> rc_set_data) {
		mActivity = activity;
		mRcId = rc_id;
		mRcSetList = rc_set_data;
		mRcDataList = rc_data;
		mLayoutInflater = LayoutInflater.from(mActivity);
		mViewHolder = new ViewHolder[rc_data.size()];
	}

	@Override
	public int getCount() {
		return mRcDataList.size();
	}

	@Override
	public Object getItem(int position) {
		return mRcDataList.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		final JSONObject rc_json = mRcDataList.get(position);
		// A new row view and holder are built on every call, ignoring convertView, and the holder
		// replaces whatever was stored for this position so the listeners below reach this row's
		// widgets.
		mViewHolder[position] = new ViewHolder();
		convertView = mLayoutInflater.inflate(R.layout.listview_controller_button, null);
		mViewHolder[position].mBtnName = (TextView) convertView.findViewById(R.id.controller_button_name);
		mViewHolder[position].mBtnImage = (ImageView) convertView.findViewById(R.id.controller_button_image);
		mViewHolder[position].mDelayTime = (EditText) convertView.findViewById(R.id.controller_delay_edittext);
		mViewHolder[position].mAdd = (CheckBox) convertView.findViewById(R.id.controller_add);
		// Runs before any listener is attached, so its setText and setChecked calls for saved
		// entries neither add entries nor set isEdit.
		initListViewShow(position,rc_json);
		
		mViewHolder[position].mDelayTime.addTextChangedListener(new TextWatcher() {
			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {
	
			}
			
			@Override
			public void beforeTextChanged(CharSequence s, int start, int count, int after) {
				
			}
			
			@Override
			public void afterTextChanged(Editable s) {
				try {
					SettingScene.isEdit=true;
					// Delay edits only matter while the row is ticked; an unticked row has no
					// entry to update.
					if(mViewHolder[position].mAdd.isChecked()){
						if(!s.toString().isEmpty()){//输入值不能为空
							for(int i = 0;i<mRcSetList.size();i++){
								JSONObject json_set = mRcSetList.get(i);
								if(json_set.getInt("dev_id")==mRcId&&
								   json_set.getInt("dev_type")==rc_json.getInt("rc_btn_type") &&
								   json_set.getInt("dev_buttonid")==rc_json.getInt("rc_btn_id")){
									// Each matching entry is replaced by a new object carrying the
									// parsed delay, e.g. typing 500 gives dev_delay 500; text that
									// is not an integer makes parseInt throw, and the catch leaves
									// the list as it was.
									JSONObject mJSONObject = new JSONObject();
									mJSONObject.put("dev_id", mRcId);
									mJSONObject.put("dev_type", rc_json.getInt("rc_btn_type"));
									mJSONObject.put("dev_buttonid", rc_json.getInt("rc_btn_id"));
									mJSONObject.put("dev_delay",Integer.parseInt(s.toString()));
									mRcSetList.set(i, mJSONObject);
								}
							}
						}	
					}
				} catch (Exception e) {
					System.out.println("ControllerButtonAdapter--getView()--"+e);
				}
			}
		});

		
		mViewHolder[position].mAdd.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
			
			@Override
			public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
				try {
					SettingScene.isEdit=true;
					if(isChecked){
						// An empty delay field records dev_delay 0 and writes "0" into the field;
						// that setText fires afterTextChanged, which, since the box is now ticked,
						// rewrites the just-added entry with the same values.
						if(TextUtils.isEmpty(mViewHolder[position].mDelayTime.getText())){
							JSONObject mControllerButtonData=new JSONObject();
							mControllerButtonData.put("dev_id",mRcId);
							mControllerButtonData.put("dev_type", rc_json.getInt("rc_btn_type"));
							mControllerButtonData.put("dev_buttonid", rc_json.getInt("rc_btn_id"));
							mControllerButtonData.put("dev_delay", 0);
							mRcSetList.add(mControllerButtonData);
							mViewHolder[position].mDelayTime.setText("0");
						}else{
							// Otherwise the typed delay goes into the new entry; a non-numeric
							// value throws NumberFormatException before the add, so nothing is
							// recorded.
							JSONObject mControllerButtonData=new JSONObject();
							mControllerButtonData.put("dev_id",mRcId);
							mControllerButtonData.put("dev_type", rc_json.getInt("rc_btn_type"));
							mControllerButtonData.put("dev_buttonid", rc_json.getInt("rc_btn_id"));
							mControllerButtonData.put("dev_delay", Integer.parseInt(mViewHolder[position].mDelayTime.getText().toString()));
							mRcSetList.add(mControllerButtonData);
						}

					}
					else{
						// Unticking removes entries matching this button's key and clears the
						// delay field.
						for(int i=0;i<mRcSetList.size();i++){
							JSONObject json_set = mRcSetList.get(i);
							if(json_set.getInt("dev_id")==mRcId&&
							   json_set.getInt("dev_type")==rc_json.getInt("rc_btn_type") &&
							   json_set.getInt("dev_buttonid")==rc_json.getInt("rc_btn_id")){
								mRcSetList.remove(i);
							}
							mViewHolder[position].mDelayTime.setText("");
						}
					}
				} catch (JSONException e) {
					System.out.println("ControllerButtonAdapter--getView()--"+e);
				} catch (NumberFormatException e) {
					System.out.println("ControllerButtonAdapter--getView()--"+e);
				}
			}
		});
		
		return convertView;
	}

	class ViewHolder {
		TextView mBtnName;
		ImageView mBtnImage;
		EditText mDelayTime;
		CheckBox mAdd;
	}

	/**
	 * Builds the row label as "[type]name" and restores saved state: rc_btn_type 2 with
	 * rc_btn_name "Power" gives "[" plus the air-type string plus "]Power", and a type outside 1
	 * to 7, such as 9, gives "[--]Power". Missing fields fall back to an empty name and ids of -1.
	 */
	private void initListViewShow(int pos,JSONObject data) {
		String btn_name = data.optString("rc_btn_name","");
		StringBuilder str_name = new StringBuilder();
		int rc_type = data.optInt("rc_btn_type",-1);
		int btn_id = data.optInt("rc_btn_id",-1);
		int bitmap_id = RemoteResourceID.getResourceID(rc_type, btn_id);
		str_name.append("[");
		if (rc_type == 1) {
			str_name.append(mActivity.getString(R.string.remote_control_setting_type_tv));
		} else if (rc_type == 2) {
			str_name.append(mActivity.getString(R.string.remote_control_setting_type_air));
		} else if (rc_type == 3) {
			str_name.append(mActivity.getString(R.string.remote_control_setting_type_dvd));
		} else if (rc_type == 4) {
			str_name.append(mActivity.getString(R.string.remote_control_setting_type_sound));
		} else if (rc_type == 5) {
			str_name.append(mActivity.getString(R.string.remote_control_setting_type_projector));
		} else if (rc_type == 6) {
			str_name.append(mActivity.getString(R.string.remote_control_setting_type_screen));
		} else if (rc_type == 7) {
			str_name.append(mActivity.getString(R.string.remote_control_setting_type_general));
		} else {
			str_name.append("--");
		}
		str_name.append("]" + btn_name);
		mViewHolder[pos].mBtnName.setText(str_name);
		mViewHolder[pos].mBtnImage.setVisibility(View.VISIBLE);
		mViewHolder[pos].mBtnImage.setBackgroundResource(bitmap_id);
		try {
			// A saved entry with this row's key puts its dev_delay into the field and ticks the
			// box, which is how an earlier chosen button shows as selected.
			for (int i = 0; i < mRcSetList.size(); i++) {
				JSONObject json_set = mRcSetList.get(i);
				if (json_set.getInt("dev_id") == mRcId
						&& json_set.getInt("dev_type") == rc_type
						&& json_set.getInt("dev_buttonid") == data.getInt("rc_btn_id")) {
					mViewHolder[pos].mDelayTime.setText(json_set.getString("dev_delay"));
					mViewHolder[pos].mAdd.setChecked(true);
				}
			}
		} catch (JSONException e) {
			System.out.println("-- ControllerButtonAdapter initListViewShow()--"+e);
		}
	}
}
