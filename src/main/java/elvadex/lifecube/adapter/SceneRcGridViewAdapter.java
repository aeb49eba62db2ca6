/*
 * Feeds a grid of remote controllers, one cell per JSON object, each labelled with its rc_name and
 * drawn with a background that marks the selected cell. The selection index is a static field that
 * each new adapter resets to 0. It changes through setSlectedPos, which redraws the grid so the
 * pressed background moves to the new cell.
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

public class SceneRcGridViewAdapter extends BaseAdapter {

	/**
	 * Height passed in by the caller; getView sizes each cell's button image from it.
	 */
	private int mParentHeight;
	private static int mSlectedPos = 0;
	private LayoutInflater mInflater;
	private List<JSONObject> mRemoteData;
	private ViewHolder mViewHolder = null;
	
	public SceneRcGridViewAdapter(Context activity,int mGridViewHeight,List<JSONObject> RemoteData) {
		mSlectedPos = 0;
		mParentHeight = mGridViewHeight;
		mRemoteData = RemoteData;
		mInflater = LayoutInflater.from(activity);
	}

	/**
	 * Callers use this to move the highlight; notifyDataSetChanged makes getView run again for
	 * visible cells, so the old cell loses the pressed background.
	 */
	public void setSlectedPos(int pos) {
		mSlectedPos = pos;
		notifyDataSetChanged();
	}

	@Override
	public int getCount() {
		return mRemoteData.size();
	}

	@Override
	public Object getItem(int position) {
		return mRemoteData.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		if (convertView == null) {
			mViewHolder = new ViewHolder();
			convertView = mInflater.inflate(R.layout.gridview_scene_set_remote_control, null);
			mViewHolder.mController = (ImageView) convertView.findViewById(R.id.controller_button);
			mViewHolder.mControllerText = (TextView) convertView.findViewById(R.id.controller_text);
			convertView.setTag(mViewHolder);
		} else {
			mViewHolder = (ViewHolder) convertView.getTag();
		}
		mViewHolder.mController.setBackgroundResource(R.drawable.btn_middle_mobile_on);
		// The image is twice the parent height wide and three quarters of it tall, with integer
		// division: a height of 120 gives 240 by 90, and 101 gives 202 by 75.
		RelativeLayout.LayoutParams mControllerBitmap = new RelativeLayout.LayoutParams(mParentHeight * 2,mParentHeight * 3 / 4);
		mControllerBitmap.addRule(RelativeLayout.CENTER_IN_PARENT);
		mViewHolder.mController.setLayoutParams(mControllerBitmap);
		RelativeLayout.LayoutParams mControllerText = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT,RelativeLayout.LayoutParams.WRAP_CONTENT);
		mControllerText.addRule(RelativeLayout.CENTER_IN_PARENT);
		mViewHolder.mControllerText.setLayoutParams(mControllerText);
		// Cleared first because views are reused; a cell whose rc_name is missing or JSON null
		// would otherwise keep the previous item's name.
		mViewHolder.mControllerText.setText("");
		
		try {
			JSONObject json = mRemoteData.get(position);

			if (!json.isNull("rc_name")) {
				String name = json.getString("rc_name");
				mViewHolder.mControllerText.setText(name);
			}
		} catch (JSONException e) {
			System.out.println("-- Error: VideoGridView getView JSONException! -- ");
			e.printStackTrace();
		}
		// Position 0 is highlighted until setSlectedPos is called.
		if (mSlectedPos == position) {
			mViewHolder.mController.setBackgroundResource(R.drawable.btn_middle_mobile_press);
		} else {
			mViewHolder.mController.setBackgroundResource(R.drawable.btn_middle_mobile_on);
		}
		return convertView;
	}

	class ViewHolder {
		ImageView mController;
		TextView mControllerText;
	}
}
