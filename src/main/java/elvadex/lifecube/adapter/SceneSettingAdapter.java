/*
 * Lists scene members, both devices (objects with device_name) and defense entries (objects with
 * defense_name), each with two checkboxes that edit a shared static list of scene settings. The
 * first checkbox writes dev_act and the second writes dev_state on the entry whose dev_id equals
 * the row's device_id or defense_id and whose dev_type is 0 for devices or 1 for defenses. The two
 * are tied: turning the first on also sets dev_state to 1 and ticks the second, and turning the
 * second off also clears dev_act and unticks the first. The handlers only update entries already
 * in the list and never add one.
 */
package elvadex.lifecube.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.TextView;

import elvadex.lifecube.activity.SettingScene;
import elvadex.lifecube.common.BaseUtil;

import allelin.lifecube.R;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

	public class SceneSettingAdapter extends BaseAdapter {
	
		private LayoutInflater mInflater;
		private List<JSONObject> mDeviceList = new ArrayList<JSONObject>();
		/**
		 * Public and static so other code reads edits through
		 * SceneSettingAdapter.mSceneSettingData; the constructor points it at the caller's list,
		 * so edits change those JSON objects in place.
		 */
		public static List<JSONObject> mSceneSettingData=new ArrayList<JSONObject>();
		/**
		 * Holder per position; SelectDevice and SelectRelativeDevice use it to flip the other
		 * checkbox of the same row.
		 */
		private ViewHolder[] mListView ;
		
		
		public SceneSettingAdapter(Context activity, List<JSONObject> data,List<JSONObject> Sceneset) {
			mDeviceList = data;
			mSceneSettingData=Sceneset;
			mInflater = LayoutInflater.from(activity);
			mListView=new ViewHolder[mDeviceList.size()];
		}
		
		public void refreshAdapter(List<JSONObject> newData) {
			this.mDeviceList = newData;
			// Arrays.copyOf keeps the existing holders and pads with null when the list grows, or
			// drops the tail holders when it shrinks, so the array length matches getCount.
			mListView = Arrays.copyOf(mListView, mDeviceList.size());
			notifyDataSetChanged();
		}
	
		@Override
		public int getCount() {
			return mDeviceList.size();
		}
	
		@Override
		public Object getItem(int position) {
			return mDeviceList.get(position);
		}
	
		@Override
		public long getItemId(int position) {
			return position;
		}
	
		@Override
		public View getView(final int position, View convertView, ViewGroup parent) {
			
			// Each call inflates a new row and replaces the holder stored for this position, so
			// later cross-checkbox updates reach the row most recently built for it.
			convertView = mInflater.inflate(R.layout.listview_scene_set_item, null);		
			mListView[position]=new ViewHolder();
			mListView[position].mDeviceImage=(ImageView) convertView.findViewById(R.id.scene_set_image);
			mListView[position].mDeviceName=(TextView) convertView.findViewById(R.id.scene_set_text);
			mListView[position].mOpenOrNot=(CheckBox) convertView.findViewById(R.id.scene_set_checkbox);
			mListView[position].mRelativeOrNot=(CheckBox) convertView.findViewById(R.id.scene_set_checkbox_square);
			
			try {
				if(mDeviceList.get(position).has("device_name")){
					// The device_type value selects the icon: 0x81 and 0x94 use the light
					// drawable, 0x82 the curtain one, and 0x83, 0x87, 0x90 and 0x91 the electrical
					// one. Other types skip initSceneDetail, which leaves the row without a name
					// or saved checkbox state.
					switch(mDeviceList.get(position).getInt("device_type")){
						case 0x81:
						case 0x94:
							initSceneDetail(position, R.drawable.scene_set_light, mDeviceList.get(position).getString("device_name"), true);
							break;
						case 0x82:
							initSceneDetail(position, R.drawable.scene_set_curtain, mDeviceList.get(position).getString("device_name"), true);
							break;
						case 0x83:
						case 0x87:
						case 0x90:
						case 0x91:
							initSceneDetail(position, R.drawable.scene_set_electrical, mDeviceList.get(position).getString("device_name"), true);
							break;
						}
					}else if(mDeviceList.get(position).has("defense_name")){
						initSceneDetail(position, R.drawable.scene_set_defense, mDeviceList.get(position).getString("defense_name"), false);
					}
			} catch (JSONException e) {
				System.out.println("SceneSettingListAdapter--getView()--"+e);
				e.printStackTrace();
			}
	
			// Listeners are attached after initSceneDetail has set the saved states, so restoring
			// those states does not write back to the data or set isEdit.
			mListView[position].mOpenOrNot.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
				public void onCheckedChanged(CompoundButton buttonView,boolean isChecked) {
					SettingScene.isEdit=true;
					SelectDevice(isChecked,position);
				}
			});
			
			mListView[position].mRelativeOrNot.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
				public void onCheckedChanged(CompoundButton buttonView,boolean isChecked) {
					SettingScene.isEdit=true;
					SelectRelativeDevice(isChecked,position);
				}
			});
			
			return convertView;
		}
	
	    /** 判断状态-自定义方法，判断该设备的动作状态*/
		private boolean CheckOrNot(int position){
			// Returns whether dev_act is 1 on the first entry matching the row's id and type; no
			// match, a row that is neither a device nor a defense, or a JSON error gives false.
			try {
				if(mDeviceList.get(position).has("device_name")){
					for(int i=0;i<mSceneSettingData.size();i++)
					{
						if(mSceneSettingData.get(i).getInt("dev_id")==mDeviceList.get(position).getInt("device_id")&&
						   mSceneSettingData.get(i).getInt("dev_type")==0){
						   return mSceneSettingData.get(i).getInt("dev_act")==1 ? true : false;   
						}
					}
				}else if(mDeviceList.get(position).has("defense_name")){
					for(int i=0;i<mSceneSettingData.size();i++)
					{
						if(mSceneSettingData.get(i).getInt("dev_id")==mDeviceList.get(position).getInt("defense_id")&&
						   mSceneSettingData.get(i).getInt("dev_type")==1){
						   return mSceneSettingData.get(i).getInt("dev_act")==1 ? true : false;   
						}
					}
				}
			} catch (JSONException e) {
				System.out.println("SceneSettingListAdapter--CheckOrNot()--"+e);
				e.printStackTrace();
			}
			return false;
		}
		
		/** 判断状态-自定义方法，判断该设备状态以何种显示存在*/
		private boolean RelativeCheckOrNot(int position){
			// Same lookup as CheckOrNot, but reads dev_state.
			try {
				if(mDeviceList.get(position).has("device_name")){
					for(int i=0;i<mSceneSettingData.size();i++)
					{
						if(mSceneSettingData.get(i).getInt("dev_id")==mDeviceList.get(position).getInt("device_id")&&
						   mSceneSettingData.get(i).getInt("dev_type")==0){
						   return mSceneSettingData.get(i).getInt("dev_state")==1 ? true : false;   
						}
					}
				}else if(mDeviceList.get(position).has("defense_name")){
					for(int i=0;i<mSceneSettingData.size();i++)
					{
						if(mSceneSettingData.get(i).getInt("dev_id")==mDeviceList.get(position).getInt("defense_id")&&
						   mSceneSettingData.get(i).getInt("dev_type")==1){
						   return mSceneSettingData.get(i).getInt("dev_state")==1 ? true : false;   
						}
					}
				}
			} catch (JSONException e) {
				System.out.println("SceneSettingListAdapter--RelativeCheckOrNot()--"+e);
				e.printStackTrace();
			}
			return false;
		}
		
		final static class ViewHolder { 
			TextView mDeviceName;
			ImageView mDeviceImage;
			CheckBox mOpenOrNot;
			CheckBox mRelativeOrNot;
		}
	
		/** 选择设备-执行动作-自定义方法*/
		private void SelectDevice(boolean open, int pos){
			try {
				if (mDeviceList.get(pos).has("device_name")) {
					for (int i = 0; i < mSceneSettingData.size(); i++) {
						if (mSceneSettingData.get(i).getInt("dev_id") == mDeviceList.get(pos).getInt("device_id")
							&& mSceneSettingData.get(i).getInt("dev_type") == 0) {
							// Every matching entry, not just the first, gets dev_act 1 or 0.
							mSceneSettingData.get(i).put("dev_act", open == true ? 0x01 : 0x00);
							// Turning the action on forces dev_state to 1; ticking the second
							// checkbox then runs SelectRelativeDevice(true), which writes
							// dev_state 1 again, so the two stay in step.
							if(open==true){
								mSceneSettingData.get(i).put("dev_state",1);
								mListView[pos].mRelativeOrNot.setChecked(true);
							}
						}
					}
				}
				else if (mDeviceList.get(pos).has("defense_name")) {
					for (int i = 0; i < mSceneSettingData.size(); i++) {
						if (mSceneSettingData.get(i).getInt("dev_id") == mDeviceList.get(pos).getInt("defense_id")
							&& mSceneSettingData.get(i).getInt("dev_type") == 1) {
							mSceneSettingData.get(i).put("dev_act", open == true ? 0x01 : 0x00);
							if(open==true){
								mSceneSettingData.get(i).put("dev_state",1);
								mListView[pos].mRelativeOrNot.setChecked(true);
							}
						}
					}
				}
			} catch (JSONException e) {
				System.out.println("SceneSettingListAdapter--SelectDevice()--"	+ e);
				e.printStackTrace();
			}
		}
		
		/** 选择设备-显示状态-自定义方法*/
		private void SelectRelativeDevice(boolean open, int pos){
			try {
				if (mDeviceList.get(pos).has("device_name")) {
					for (int i = 0; i < mSceneSettingData.size(); i++) {
						if (mSceneSettingData.get(i).getInt("dev_id") == mDeviceList.get(pos).getInt("device_id")
							&& mSceneSettingData.get(i).getInt("dev_type") == 0) {
							mSceneSettingData.get(i).put("dev_state", open == true ? 0x01 : 0x00);
							// Turning the state off forces dev_act to 0; unticking the first
							// checkbox then runs SelectDevice(false), which writes dev_act 0
							// again. Turning the state on leaves dev_act as it was.
							if(open==false){
								mSceneSettingData.get(i).put("dev_act", 0);
								mListView[pos].mOpenOrNot.setChecked(false);
							}
						}
					}
				}
				else if (mDeviceList.get(pos).has("defense_name")) {
					for (int i = 0; i < mSceneSettingData.size(); i++) {
						if (mSceneSettingData.get(i).getInt("dev_id") == mDeviceList.get(pos).getInt("defense_id")
							&& mSceneSettingData.get(i).getInt("dev_type") == 1) {
							mSceneSettingData.get(i).put("dev_state", open == true ? 0x01 : 0x00);
							if(open==false){
								mSceneSettingData.get(i).put("dev_act", 0);
								mListView[pos].mOpenOrNot.setChecked(false);
							}
						}
					}
				}
			} catch (JSONException e) {
				System.out.println("SceneSettingListAdapter--SelectRelativeDevice()--"+ e);
				e.printStackTrace();
			}
		}
		
		/** 设备详情-自定义方法*/
		private void initSceneDetail(int position,int Drawable,String mDeviceName,boolean isDevice){
			// Devices get a room prefix on its own line: a device named Lamp with device_id 5
			// shows "[" plus BaseUtil.findDeviceRoom(5) plus "]", then Lamp on the next line; a
			// missing device_id passes -1. Defenses show their name only.
			if (isDevice) {
				int device_id = mDeviceList.get(position).optInt("device_id", -1);
				mDeviceName = "["+ BaseUtil.findDeviceRoom(device_id) +"]\n"+ mDeviceName;
			}
			mListView[position].mDeviceImage.setBackgroundResource(Drawable);
			mListView[position].mDeviceName.setText(mDeviceName);
			// Checkbox states come from the saved entries; this runs before getView attaches
			// listeners, so it triggers no handler.
			mListView[position].mOpenOrNot.setChecked(CheckOrNot(position));
			mListView[position].mRelativeOrNot.setChecked(RelativeCheckOrNot(position));
		}
}
