/*
 * Binds JSON camera entries to grid cells that show an icon above a name, sized from the height
 * passed to the constructor. getView reuses cells through a tagged holder, resizes both views on
 * every call, fills the name from the entry's driver_name value and gives the selected position
 * the pressed background. setSlectedPos changes that position and redraws; the index is static, so
 * it is shared by every instance.
 */
package elvadex.lifecube.adapter;

import android.content.Context;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import allelin.lifecube.R;

import java.util.ArrayList;

import org.json.JSONException;
import org.json.JSONObject;

/** 
 * 视频GridView的适配器，图像和文字区域大小根据视图高度动态调整
 * 
 */
public class VideoGridViewAdapter extends BaseAdapter {

	private LayoutInflater mInflater;
	private ViewHolder mViewHolder = null;
	/**
	 * Each constructor resets this shared index to 0, so a new adapter starts with the first entry
	 * selected.
	 */
	private static int mSlectedPos = 0;

	private int mParentHeight;
	private ArrayList<JSONObject> mCameraData;
	
	public VideoGridViewAdapter(Context context, int mGridViewHeight, ArrayList<JSONObject> CameraData) {
		mSlectedPos = 0;
		mParentHeight = mGridViewHeight;
		mCameraData = CameraData;
		mInflater = LayoutInflater.from(context);
	}
	
	public void setSlectedPos(int index){
		mSlectedPos = index;
		notifyDataSetChanged();
	}
	
	@Override
	public int getCount() {
		return mCameraData.size();
	}

	@Override
	public Object getItem(int position) {                              
		return mCameraData.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		if (convertView == null) {
			mViewHolder = new ViewHolder();

			convertView = mInflater.inflate(R.layout.video_item, null);
			mViewHolder.mCamera = (ImageView) convertView.findViewById(R.id.btn_ip_camera);
			mViewHolder.mCameraText = (TextView) convertView.findViewById(R.id.text_ip_camera);

			convertView.setTag(mViewHolder);
		} else {
			mViewHolder = (ViewHolder) convertView.getTag();
		}
		
		mViewHolder.mCamera.setBackgroundResource(R.drawable.btn_middle_ipcamera_selector);
		// The icon is a square three fifths of the height: 200 gives 120x120, and integer division
		// truncates, so 101 gives 303/5 = 60.
		LinearLayout.LayoutParams mVideoBitmap = new LinearLayout.LayoutParams(mParentHeight * 3 / 5, mParentHeight * 3 / 5);
		mVideoBitmap.gravity = Gravity.CENTER_HORIZONTAL;
		mViewHolder.mCamera.setLayoutParams(mVideoBitmap);

		// The text area is a quarter of the height, so 200 gives 50, while its width follows the
		// text.
		LinearLayout.LayoutParams mVideoText = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, mParentHeight / 4);
		mVideoText.gravity = Gravity.CENTER_HORIZONTAL;
		mViewHolder.mCameraText.setLayoutParams(mVideoText);
		// Cleared first so a recycled cell does not keep the previous entry's name when
		// driver_name is missing or JSON null.
		mViewHolder.mCameraText.setText("");
		
		// A JSON failure is only logged; the cell still gets its background and is returned.
		try {
			JSONObject json = mCameraData.get(position);
			if(!json.isNull("driver_name")){
				String name = json.getString("driver_name");
				mViewHolder.mCameraText.setText(name);
			}			
		} catch (JSONException e) {
			System.out.println("-- Error: VideoGridView getView JSONException! -- ");
			e.printStackTrace();
		}								
		
		// This overrides the selector set above, so only the press or on drawable is shown.
		if (mSlectedPos == position) {
			mViewHolder.mCamera.setBackgroundResource(R.drawable.btn_middle_ipcamera_press);	
		} else {
			mViewHolder.mCamera.setBackgroundResource(R.drawable.btn_middle_ipcamera_on);	
		}

		return convertView;
	}

	class ViewHolder {
		ImageView mCamera;
		TextView mCameraText;
	}
}
