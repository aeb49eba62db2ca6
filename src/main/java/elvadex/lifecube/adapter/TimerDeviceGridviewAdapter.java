/*
 * Shows a grid of timer targets, where each JSONObject is a device, a scene or a defense entry
 * told apart by which id field is non-null. Cell sizes are derived from the grid height given at
 * construction. setSlectedPos records the highlighted cell and triggers a redraw, and getView then
 * gives that cell the pressed background. The icon for every cell comes from DeviceBitmapId, which
 * inspects only the first list element. It is applied only when a cell is first inflated.
 */
package elvadex.lifecube.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import allelin.lifecube.R;

import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class TimerDeviceGridviewAdapter extends BaseAdapter{
	private LayoutInflater mLayoutInflater;
	private ViewHolder mViewHolder = null;
	private List<JSONObject> mDeviceList;
	/**
	 * Static, so all instances share one selection; the constructor resets it to 0, so building a
	 * new adapter also moves the highlight of any existing one.
	 */
	private static int mSlectedPos = 0;
	private int mParentHeight;
	public void setSlectedPos(int index){
		mSlectedPos = index;
		notifyDataSetChanged();
	}
	public TimerDeviceGridviewAdapter(Context context, int GridViewHeight,
			List<JSONObject> DeviceList) {
		mSlectedPos = 0;
		mParentHeight = GridViewHeight;
		mDeviceList = DeviceList;
		mLayoutInflater = LayoutInflater.from(context);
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
		if (convertView == null) {
			mViewHolder = new ViewHolder();		
			convertView = mLayoutInflater.inflate(R.layout.device_item, null);
			mViewHolder.mdeviceBitmap = (ImageView) convertView.findViewById(R.id.timer_listbutton);
			mViewHolder.mdevicebg = (ImageView) convertView.findViewById(R.id.timer_listbuttonbg);
			mViewHolder.mdeviceName = (TextView) convertView.findViewById(R.id.timer_listbutton_name);
			// The background square is 80% of the grid height, truncated; for a height of 100 it
			// is 80x80.
			RelativeLayout.LayoutParams mBitmapBgLayout =new RelativeLayout.LayoutParams(
					(int)(mParentHeight*0.8),(int)(mParentHeight*0.8));
			mBitmapBgLayout.addRule(RelativeLayout.CENTER_IN_PARENT);
			mViewHolder.mdevicebg.setBackgroundResource(R.drawable.timer_list_item_backgroup_selector);
			mViewHolder.mdevicebg.setLayoutParams(mBitmapBgLayout);

			// The icon is four sixths of the height using integer division; a height of 100 gives
			// 400/6 = 66 px per side.
			RelativeLayout.LayoutParams mBitmapLayout =new RelativeLayout.LayoutParams(
					mParentHeight*4/6,mParentHeight*4/6);
			mBitmapLayout.addRule(RelativeLayout.CENTER_IN_PARENT);
			mViewHolder.mdeviceBitmap.setBackgroundResource(DeviceBitmapId());
			mViewHolder.mdeviceBitmap.setLayoutParams(mBitmapLayout);

			convertView.setTag(mViewHolder);
		} else{
			mViewHolder = (ViewHolder) convertView.getTag();
		}
		// Clears the recycled text first, so an entry with none of the three ids shows an empty
		// name.
		mViewHolder.mdeviceName.setText("");
		try {
			if(!mDeviceList.get(position).isNull("device_id")){
				mViewHolder.mdeviceName.setText(mDeviceList.get(position).getString("device_name"));
			}else if(!mDeviceList.get(position).isNull("scene_id")){
				mViewHolder.mdeviceName.setText(mDeviceList.get(position).getString("scene_name"));
			}else if(!mDeviceList.get(position).isNull("defense_id")){
				mViewHolder.mdeviceName.setText(mDeviceList.get(position).getString("defense_name"));
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
		// The selected cell is always drawn pressed, and every other cell is reset to the normal
		// background so recycled views lose a stale highlight.
		if(mSlectedPos == position){
			mViewHolder.mdevicebg.setBackgroundResource(R.drawable.timer_list_item_bg_press);
		}else{
			mViewHolder.mdevicebg.setBackgroundResource(R.drawable.timer_list_item_bg_on);
		}	
		return convertView;
	}

	class ViewHolder {
		ImageView mdeviceBitmap;
		ImageView mdevicebg;
		TextView mdeviceName;
	}

	/**
	 * Reads only element 0, so the list must be non-empty and every cell gets the same icon. A
	 * device type outside the listed cases, or a JSONException, falls back to the electronic
	 * drawable, as does an entry with none of the three ids.
	 */
	public int DeviceBitmapId(){
		try {
			if(!mDeviceList.get(0).isNull("device_id")){
				switch (mDeviceList.get(0).getInt("device_type")) {
				case 0x81:
				case 0x94:
					return R.drawable.device_light;
				case 0x82:
					return R.drawable.device_curtain;
				case 0x83:
					return R.drawable.device_electronic;
				}
			}else if(!mDeviceList.get(0).isNull("scene_id")){
				return R.drawable.device_scene;
			}else if (!mDeviceList.get(0).isNull("defense_id")){
				return R.drawable.device_defence;
			}
		} catch (JSONException e) {
			System.out.println("DeviceGridviewAdapter--DeviceBitmapId()--"+e);
			e.printStackTrace();
		}
		return R.drawable.device_electronic;
	}
}
