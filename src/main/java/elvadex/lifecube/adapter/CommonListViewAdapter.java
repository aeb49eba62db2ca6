/*
 * Backs a list whose rows show an optional image and a name, followed by a final add row with its
 * own layout that has only a background. getView picks the row layout from getItemViewType and
 * reuses recycled views through a holder for each type. It paints the selected row with the
 * pressed background. The selection is set with setSlectedPos, and refreshAdapter swaps in a new
 * data list.
 */
package elvadex.lifecube.adapter;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import allelin.lifecube.R;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class CommonListViewAdapter extends BaseAdapter {

	/**
	 * Static, so the selection is shared by every instance; the constructor resets it to 0.
	 */
	private static int mSlectedPos = 0;

	private List<HashMap<String, Object>> mListData;

	private LayoutInflater mInflater;

	private int mCurrentType;

	/**
	 * Must equal the number of values getItemViewType returns, so the list only recycles each
	 * layout into rows of the same type.
	 */
	final private int TYPE_COUNT = 2;

	final private int LAST_ITEM_TYPE = 1;
	final private int ITEM_TYPE = 0;

	public CommonListViewAdapter(Context context,
			ArrayList<HashMap<String, Object>> Data) {
		super();
		mSlectedPos = 0;
		mListData = Data;
		mInflater = LayoutInflater.from(context);
	}

	public void refreshAdapter(List<HashMap<String, Object>> listData) {
		mListData = listData;
		notifyDataSetChanged();
	}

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
		// Always null, so callers must look rows up by position.
		return null;
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public int getViewTypeCount() {
		return TYPE_COUNT;
	}

	@Override
	public int getItemViewType(int position) {
		// The last position is always the add row; with a single element, that is the only row.
		return position == mListData.size() - 1 ? LAST_ITEM_TYPE : ITEM_TYPE;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolderContent mViewHolderContent;
		ViewHolderAdd mViewHolderAdd;
		mCurrentType = this.getItemViewType(position);
		HashMap<String, Object> map = mListData.get(position);

		// An out-of-range selection moves to the last content row, one before the add row.
		// Example: with 4 rows, selection 6 becomes 2; with 1 row it becomes -1 and is then
		// clamped to 0.
		if (mSlectedPos >= mListData.size()) {
			mSlectedPos = mListData.size() - 2;
			if (mSlectedPos < 0) {
				mSlectedPos = 0;
			}
		}
		switch (mCurrentType) {
		case ITEM_TYPE:
			// Recycled views always come from rows of the same view type, so the holder stored in
			// the tag matches this branch.
			if (convertView == null) {
				convertView = mInflater.inflate(
						R.layout.listview_common_set, null);
				mViewHolderContent = new ViewHolderContent();
				
				mViewHolderContent.LayoutBackground = (LinearLayout) convertView.findViewById(R.id.listview_common_background);
				
				mViewHolderContent.ImageView = (ImageView) convertView
						.findViewById(R.id.listview_common_set_image);
				mViewHolderContent.TextView = (TextView) convertView
						.findViewById(R.id.listview_common_set_text);
				convertView.setTag(mViewHolderContent);
			} else {
				mViewHolderContent = (ViewHolderContent) convertView.getTag();
			}
			if (mSlectedPos == position) {
				mViewHolderContent.LayoutBackground.setBackgroundResource(R.drawable.btn_middle_mobile_press);
			} else {
				mViewHolderContent.LayoutBackground.setBackgroundResource(R.drawable.btn_middle_mobile_on);
			}
			
			if (map.containsKey("img"))
				mViewHolderContent.ImageView.setBackgroundResource(Integer.parseInt(map.get("img").toString()));
			if (map.containsKey("name")) {
				String str_name = map.get("name").toString().trim();
				// A name equal to "NEW" is drawn red and other names white. A blank name is shown
				// as "NEW", also in red.
				if(str_name.equals("NEW")) {
					mViewHolderContent.TextView.setTextColor(Color.RED);
				} else {
					mViewHolderContent.TextView.setTextColor(Color.WHITE);
				}
				if (str_name.isEmpty() || str_name == "") {
					mViewHolderContent.TextView.setText("NEW");
					mViewHolderContent.TextView.setTextColor(Color.RED);
				} else {
					mViewHolderContent.TextView.setText(str_name);
				}
			}
			break;

		case LAST_ITEM_TYPE:
			if (convertView == null) {
				convertView = mInflater.inflate(
						R.layout.setting_add_layout, null);
				mViewHolderAdd = new ViewHolderAdd();
				mViewHolderAdd.LayoutBackground = (RelativeLayout) convertView.findViewById(R.id.listview_common_add_bg);
				convertView.setTag(mViewHolderAdd);
			} else {
				mViewHolderAdd = (ViewHolderAdd) convertView.getTag();
			}
			if (mSlectedPos == position) {
				mViewHolderAdd.LayoutBackground.setBackgroundResource(R.drawable.btn_middle_mobile_press);
			} else {
				mViewHolderAdd.LayoutBackground.setBackgroundResource(R.drawable.btn_middle_mobile_on);
			}
			break;
		}

		return convertView;
	}

	class ViewHolderContent {
		LinearLayout LayoutBackground;
		ImageView ImageView;
		TextView TextView;
	}

	class ViewHolderAdd {
		RelativeLayout LayoutBackground;
	}
}
