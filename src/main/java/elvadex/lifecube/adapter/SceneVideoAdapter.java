/*
 * Lists cameras by driver_name with a checkbox each, and keeps at most one camera id chosen for
 * the scene. The chosen camera's driver_id is held in the static SettingScene.VideoId, where -1
 * means none. Each change also sets SettingScene.isEdit and passes the camera list to the
 * activity's initCameraList.
 */
package elvadex.lifecube.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.TextView;

import elvadex.lifecube.activity.SettingScene;

import allelin.lifecube.R;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class SceneVideoAdapter extends BaseAdapter {
	private LayoutInflater mLayoutInflater;
	private List<JSONObject> mCameraList = new ArrayList<JSONObject>();
	private SettingScene mSettingScene;
	
	private ViewHolder mViewHolder = null;

	public SceneVideoAdapter(SettingScene activity, List<JSONObject> data) {
		mCameraList = data;
		mLayoutInflater = LayoutInflater.from(activity);
		mSettingScene = activity;
	}

	public int getCount() {
		return mCameraList.size();
	}

	public Object getItem(int position) {
		return mCameraList.get(position);
	}

	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		mViewHolder = new ViewHolder();
		if (convertView == null) {

			convertView = mLayoutInflater.inflate(R.layout.listview_scene_set_item_camera, null);
			mViewHolder.mCameraName = (TextView) convertView.findViewById(R.id.scene_set_camera_name);
			mViewHolder.mSelectCamera = (CheckBox) convertView.findViewById(R.id.scene_set_camera_checkbox);
			convertView.setTag(mViewHolder);
		} else {
			mViewHolder = (ViewHolder) convertView.getTag();
		}
		try {
			mViewHolder.mCameraName.setText(mCameraList.get(position).getString("driver_name"));
			// A recycled view's old listener is bound to another position, so it is removed before
			// setChecked; otherwise restoring the checked state would run that listener and change
			// VideoId.
			mViewHolder.mSelectCamera.setOnCheckedChangeListener(null);
			// Rows whose driver_id equals VideoId are ticked and all others unticked.
			if(mCameraList.get(position).getInt("driver_id")==SettingScene.VideoId)
			{
				mViewHolder.mSelectCamera.setChecked(true);
			}else{
				mViewHolder.mSelectCamera.setChecked(false);
			}
		} catch (JSONException e) {
			System.out.println("SceneSettingCamaraListAdapter--getView()--"+e);
			e.printStackTrace();
		}

		mViewHolder.mSelectCamera.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
			public void onCheckedChanged(CompoundButton buttonView,boolean isChecked) {
				SettingScene.isEdit=true;
				if(isChecked){
					// Ticking replaces any earlier choice; a missing driver_id stores -1, the same
					// value unticking stores.
					SettingScene.VideoId=mCameraList.get(position).optInt("driver_id", -1);
				}else{
					SettingScene.VideoId=-1;
				}
				mSettingScene.initCameraList(mCameraList);
			}
		});	
		
		return convertView;
	}

	final static class ViewHolder {
		TextView mCameraName;
		CheckBox mSelectCamera;
	}
}
