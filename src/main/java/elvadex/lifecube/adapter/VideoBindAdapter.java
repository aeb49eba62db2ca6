/*
 * Supplies square camera icons for a grid of JSON camera entries and highlights one selected
 * entry. setSlectedPos stores the index and redraws. getView picks the pressed or normal
 * background by comparing each position with that index.
 */
package elvadex.lifecube.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;

import allelin.lifecube.R;

import java.util.ArrayList;

import org.json.JSONObject;

/** 
 * 视频窗口选择适配器
 * 
 */
public class VideoBindAdapter extends BaseAdapter {

	private LayoutInflater mInflater;
	private ArrayList<JSONObject> mCameraData;

	ViewHolder mViewHolder = null;

	/**
	 * Static, so one selected index is shared by every instance of this adapter; each constructor
	 * resets it to 0, making the first entry selected by default.
	 */
	private static int mSlectedPos = 0;
	private int mParentHeight;

	public VideoBindAdapter(Context context, int mGridViewHeight,
			ArrayList<JSONObject> CameraData) {
		mSlectedPos = 0;
		mParentHeight = mGridViewHeight;
		mCameraData = CameraData;
		mInflater = LayoutInflater.from(context);
	}

	public void setSlectedPos(int index) {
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

			convertView = mInflater.inflate(R.layout.video_bind_item, null);
			mViewHolder.mCamera = (ImageView) convertView
					.findViewById(R.id.btn_video_bind);
			mViewHolder.mCamera.setBackgroundResource(R.drawable.btn_middle_ipcamera_selector);
			// The icon is a square whose side is the constructor height: 120 gives 120x120. It is
			// set only when a view is inflated, so recycled views keep the size they were created
			// with.
			mViewHolder.mCamera.setLayoutParams(new LinearLayout.LayoutParams(mParentHeight,
					mParentHeight));

			convertView.setTag(mViewHolder);
		} else {
			mViewHolder = (ViewHolder) convertView.getTag();
		}

		if (mSlectedPos == position) {
			mViewHolder.mCamera.setBackgroundResource(R.drawable.btn_middle_ipcamera_press);	
		} else {
			mViewHolder.mCamera.setBackgroundResource(R.drawable.btn_middle_ipcamera_on);	
		}

		return convertView;
	}

	class ViewHolder {
		ImageView mCamera;
	}
}
