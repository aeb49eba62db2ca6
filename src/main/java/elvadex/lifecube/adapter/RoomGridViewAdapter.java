/*
 * Shows room icons in a grid whose cells are sized from the grid's height, with one position
 * highlighted as selected. getView binds each cell through a holder. initViewShow fills the cell
 * from the row map's "img" and "room_name" entries, then getView applies the highlight.
 * setSlectedPos changes the highlighted position and redraws the grid.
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
import java.util.Map;

/**
 * 用处：       主界面房间图标Adapter(设备选择界面)
 */
public class RoomGridViewAdapter extends BaseAdapter {

	/* 变量 */
	//布局加载器
	private LayoutInflater mInflater;
	//动态View
	private ViewHolder mViewHolder;
	//GridView高度
	private int mGridViewHeight;
	//选中坐标
	private static int mSlectedPos = 0;
	//显示数据
	private List<Map<String, Object>> mListData;
	
	/**
	 * 功能:    构造函数
	 * 说明：   1.初始化界面数据
	 */
	public RoomGridViewAdapter(Context context, int GridViewHeight, List<Map<String, Object>> gridData) {
		// mSlectedPos is static and shared by all instances, so constructing any adapter resets
		// the highlight to position 0.
		mSlectedPos = 0;
		mGridViewHeight = GridViewHeight;
		mListData = gridData;
		mInflater = LayoutInflater.from(context);
	}
	
	/**
	 * 功能:    刷新视图
	 * 说明：   1.为选中的坐标赋值
	 */
	public void setSlectedPos(int SlectedPos) {
		// Redraws all cells so the old highlight is cleared and the new one applied.
		mSlectedPos = SlectedPos;
		notifyDataSetChanged();
	}

	/**
	 * 功能:    计算条目数量
	 * 说明：   1.获取列表加载
	 */
	public int getCount() {
		return mListData.size();
	}

	/**
	 * 功能:    获取当前条目数据
	 */
	public Object getItem(int position) {
		return mListData.get(position);
	}

	/**
	 * 功能 :   获取当前条目坐标
	 */
	public long getItemId(int position) {
		return position;
	}

	/**
	 * 功能:    加载视图
	 * 说明：   1.通过遍历列表加在条目中的动态控件
	 *        2.通过间距关系获取控件位置以及大小
	 */
	public View getView(int position, View MainView, ViewGroup parent) {

		// Reuses the recycled cell's holder when one is given. The shared mViewHolder field is
		// then what initViewShow writes to.
		if (MainView == null) {
			mViewHolder = new ViewHolder();
			MainView = mInflater.inflate(R.layout.gridview_control_room, null);
			
			mViewHolder.mImageIcon = (ImageView) MainView.findViewById(R.id.gridview_control_room_image);
			mViewHolder.mImagebg = (ImageView) MainView.findViewById(R.id.gridview_control_room_bg);
			mViewHolder.mRoomName = (TextView) MainView.findViewById(R.id.gridview_control_room_name);

			MainView.setTag(mViewHolder);

		} else {
			mViewHolder = (ViewHolder) MainView.getTag();
		}
		Map<String, Object> room_map = mListData.get(position);

		// 初始化显示组件
		initViewShow(room_map);

		// This check must follow initViewShow, which resets the background to btn_bg_on. If the
		// order were reversed, the selected cell would lose its pressed background.
		if (mSlectedPos == position) {
			mViewHolder.mImagebg.setBackgroundResource(R.drawable.btn_bg_press);// 选中项背景
		} else {
			mViewHolder.mImagebg.setBackgroundResource(R.drawable.btn_bg_on);
		}

		return MainView;
	}
	
	/**
	 * 功能：           视图展示
	 */
	public void initViewShow(Map<String, Object> map) {

		/* 初始化展示房间图片在选择栏中位置 */
		RelativeLayout.LayoutParams mRelativeimage = new RelativeLayout.LayoutParams(mGridViewHeight * 4 / 5,
				mGridViewHeight * 3 / 4);
		// initViewShow writes through mViewHolder, so it is valid only after getView has set the
		// holder. Integer division sizes the parts: a height of 100 gives an 80x75 icon and a
		// 100x75 background.
		mRelativeimage.addRule(RelativeLayout.CENTER_IN_PARENT);// 水平垂直居中
		// The icon image comes from the "img" value, which must parse as an int resource id or
		// parseInt throws NumberFormatException.
		mViewHolder.mImageIcon.setLayoutParams(mRelativeimage);

		// 房间图片
		mViewHolder.mImageIcon.setImageResource(Integer.parseInt(map.get("img").toString()));

		/* 初始化背景 */
		RelativeLayout.LayoutParams mRelativebg = new RelativeLayout.LayoutParams(mGridViewHeight,
				mGridViewHeight * 3 / 4);
		mRelativebg.addRule(RelativeLayout.CENTER_IN_PARENT);// 水平垂直居中
		mViewHolder.mImagebg.setLayoutParams(mRelativebg);
		// Every cell is reset to the normal background here; getView then marks the selected one.
		mViewHolder.mImagebg.setBackgroundResource(R.drawable.btn_bg_on);

		mViewHolder.mRoomName.setText(map.get("room_name").toString());// 房间名称
	}
	
	//动态View
	class ViewHolder {

		ImageView mImageIcon;
		ImageView mImagebg;
		TextView mRoomName;
	}
}
