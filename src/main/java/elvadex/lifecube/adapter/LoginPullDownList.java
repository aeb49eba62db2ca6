/*
 * Shows saved login entries in a drop-down popup below a given view and lets the user pick or
 * delete one. Entries are stored through SingletonCommon under "ip", "username" and "password"
 * followed by the list position, so positions and key suffixes must stay aligned. Picking an entry
 * fills the login fields for the current login mode, records the chosen "index" and clears the P2P
 * settings. Deleting removes the entry's keys, clears the fields and shifts later keys down. Both
 * actions close the popup.
 */
package elvadex.lifecube.adapter;

import android.app.Activity;
import android.graphics.drawable.BitmapDrawable;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import elvadex.lifecube.common.SingletonCommon;
import elvadex.lifecube.data.UserData;

import allelin.lifecube.R;

import java.util.ArrayList;
import java.util.HashMap;

public class LoginPullDownList {
	private PopupWindow mSelectPopupWindow = null;
	private int width, height;
	private View mParentView = null;
	private Activity mActivity = null;
	private ListView mListView = null;
	private PullDownListAdapter pullListAdapter = null;
	ArrayList<HashMap<String, Object>> mArrayListdata = null;
	/**
	 * Screen coordinates of the anchor view, captured once in the constructor.
	 */
	private int[] location = new int[2];
	/**
	 * Highest position getView has drawn; it bounds the key shifting after a deletion.
	 */
	private int MaxItemNumber;

	CheckBox mP2p;

	public LoginPullDownList(Activity activity, View parentView,
			View showlocationView, ArrayList<HashMap<String, Object>> data, CheckBox p2p) {
		super();
		this.mP2p = p2p;
		mActivity = activity;
		mParentView = parentView;

		// Position and size are read only once here, so the anchor must already be laid out. A
		// view that has not been measured yet gives width and height 0, and the popup does not
		// follow later moves of the anchor.
		showlocationView.getLocationOnScreen(location);
		width = showlocationView.getWidth();
		height = showlocationView.getHeight();
		mArrayListdata = data;

		initPopuWindow();
	}

	private void initPopuWindow() {
		View loginwindow = mActivity.getLayoutInflater().inflate(
				R.layout.layout_pulldownlist, null);
		mListView = (ListView) loginwindow
				.findViewById(R.id.popupwindow_pulldown_list);
		pullListAdapter = new PullDownListAdapter(mActivity, mArrayListdata);
		mListView.setAdapter(pullListAdapter);

		// A focusable popup as wide as the anchor, whose height fits its rows.
		mSelectPopupWindow = new PopupWindow(loginwindow, width,
				ViewGroup.LayoutParams.WRAP_CONTENT, true);
		mSelectPopupWindow.setOutsideTouchable(true);
		// PopupWindow needs a background drawable for outside touches and the back key to dismiss
		// it on older Android versions.
		mSelectPopupWindow.setBackgroundDrawable(new BitmapDrawable());
	}

	/**
	 * function:pop window is showing.
	 */
	public void popupWindwShowing() {
		// The y offset adds the anchor height so the list opens just below the anchor.
		mSelectPopupWindow.showAtLocation(mParentView, Gravity.NO_GRAVITY,
				location[0], location[1] + height);
	}

	/**
	 * function:pop window is dismiss.
	 */
	public void dismiss() {
		mSelectPopupWindow.dismiss();
	}

	public class PullDownListAdapter extends BaseAdapter{
		private ArrayList<HashMap<String, Object>> pList = new ArrayList<HashMap<String, Object>>();
		private Activity pActivity = null;
		
		public PullDownListAdapter(Activity activity, ArrayList<HashMap<String, Object>> list) {
			pActivity = activity;
			pList = list;
		}
		
		@Override
		public int getCount() {
			return pList.size();
		}

		@Override
		public Object getItem(int position) {
			return pList.get(position);
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		private class ChildListView {
			TextView textView;
			ImageView imageView;
		}
		
		@Override
		public View getView(final int position, View convertView,
				ViewGroup parent) {
			// track the highest position shown
			if (position > MaxItemNumber) {
				MaxItemNumber = position;
			}
			// MaxItemNumber only grows, so it keeps the highest position drawn while this list is
			// open.
			ChildListView childlist;
			if (convertView == null){
				childlist = new ChildListView();
				convertView = LayoutInflater.from(pActivity).inflate(R.layout.list_item_popupwindow, null);
				childlist.textView = (TextView) convertView.findViewById(R.id.pull_list_item_text);
				childlist.imageView = (ImageView) convertView.findViewById(R.id.pull_list_item_image);
				convertView.setTag(childlist);
			} else {
				childlist = (ChildListView) convertView.getTag();
			}
			
			if (pList.get(position).get("LIST_IP") != null) {
				childlist.textView.setText(pList.get(position).get("LIST_IP").toString());
			}
			
			// Position is captured at each bind; after removeItem the list redraws and rebinds
			// these listeners with the new positions.
			childlist.textView.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					// Values are read by the position suffix and are null when the key is absent.
					String ip = SingletonCommon.getInstance(pActivity)
							.getAppStringData("ip"+position, null);
					String username = SingletonCommon.getInstance(
							pActivity).getAppStringData("username"+position, null);
					String password = SingletonCommon.getInstance(
							pActivity).getAppStringData("password"+position, null);
					SingletonCommon.getInstance(
							pActivity).saveAppIntData("index", position);
					// The diamond flag picks which set of login fields receives the entry.
					if (UserData.bDiamondLogin) {
						EditText mEditTextIpDiamond  = (EditText) pActivity.findViewById(R.id.text_login_ip_diamond);
						EditText mEditTextUserDiamond  = (EditText) pActivity.findViewById(R.id.text_login_name_diamond);
						EditText mEditTextPwdDiamond  = (EditText) pActivity.findViewById(R.id.text_login_password_diamond);
						mEditTextIpDiamond.setText(ip);
						mEditTextUserDiamond.setText(username);
						mEditTextPwdDiamond.setText(password);
					} else {
						EditText mEditTextIp  = (EditText) pActivity.findViewById(R.id.text_login_ip);
						EditText mEditTextUser  = (EditText) pActivity.findViewById(R.id.text_login_name);
						EditText mEditTextPwd  = (EditText) pActivity.findViewById(R.id.text_login_password);
						mEditTextIp.setText(ip);
						mEditTextUser.setText(username);
						mEditTextPwd.setText(password);
					}
					// Picking a saved entry turns P2P off and resets the server IP and port to
					// empty and -1.
					mP2p.setChecked(false);
					UserData.P2PServerIP = "";
					UserData.P2PServerPort = -1;
					dismiss();
				}
			});
			childlist.imageView.setOnClickListener(new View.OnClickListener() {
				
				@Override
				public void onClick(View v) {
					// remove event
					removeItem(position);
					// The removed position's keys are deleted first, so setUpdateAppData can
					// refill this suffix from the next entry.
					SingletonCommon.getInstance(pActivity).deleteAppDate("ip"+position);
					SingletonCommon.getInstance(pActivity).deleteAppDate("username"+position);
					SingletonCommon.getInstance(pActivity).deleteAppDate("password"+position);
					
					if (UserData.bDiamondLogin) {
						EditText mEditTextIpDiamond  = (EditText) pActivity.findViewById(R.id.text_login_ip_diamond);
						EditText mEditTextUserDiamond  = (EditText) pActivity.findViewById(R.id.text_login_name_diamond);
						EditText mEditTextPwdDiamond  = (EditText) pActivity.findViewById(R.id.text_login_password_diamond);
						mEditTextIpDiamond.setText("");
						mEditTextUserDiamond.setText("");
						mEditTextPwdDiamond.setText("");
						setUpdateAppData(position);
					} else {
						EditText mEditTextIp  = (EditText) pActivity.findViewById(R.id.text_login_ip);
						EditText mEditTextUser  = (EditText) pActivity.findViewById(R.id.text_login_name);
						EditText mEditTextPwd  = (EditText) pActivity.findViewById(R.id.text_login_password);
						mEditTextIp.setText("");
						mEditTextUser.setText("");
						mEditTextPwd.setText("");
						setUpdateAppData(position);
					}
					dismiss();
				}
			});
			
			return convertView;
		}

		private void removeItem(int position) {
			pList.remove(position);
			notifyDataSetChanged();
		}
		
		// Shifts the saved entries after pos down by one.
		private void setUpdateAppData(int pos) {
			// Example: with MaxItemNumber 3 and position 1 deleted, entry 2 is copied to 1 and its
			// keys deleted, then entry 3 is copied to 2 and its keys deleted, leaving suffixes 0
			// to 2 to match the shorter list. Deleting the highest drawn position shifts nothing.
			if (pos < MaxItemNumber) {
				for (int i = pos; i < MaxItemNumber; i++) {
					String ip = SingletonCommon.getInstance(pActivity).getAppStringData("ip"+(i+1), null);
					String username = SingletonCommon.getInstance(pActivity).getAppStringData("username"+(i+1), null);
					String password = SingletonCommon.getInstance(pActivity).getAppStringData("password"+(i+1), null);
					SingletonCommon.getInstance(pActivity).saveAppStringData("ip"+i, ip);
					SingletonCommon.getInstance(pActivity).saveAppStringData("username"+i, username);
					SingletonCommon.getInstance(pActivity).saveAppStringData("password"+i, password);
					SingletonCommon.getInstance(pActivity).deleteAppDate("ip"+(i+1));
					SingletonCommon.getInstance(pActivity).deleteAppDate("username"+(i+1));
					SingletonCommon.getInstance(pActivity).deleteAppDate("password"+(i+1));
				}
			}
		}
		
	}
	
	
}
