/*
 * Shows a list of maps as rows with count, name, time, client and ip text fields. getView either
 * reuses a row through its Holder tag or inflates a new one, clears all five fields, and then
 * fills each field whose key is present in that position's map.
 */
package elvadex.lifecube.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import allelin.lifecube.R;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class UserCheckAdapter extends BaseAdapter{

	/**
	 * The constructor replaces this with the caller's list as is, so later changes to that list
	 * show after notifyDataSetChanged.
	 */
	private List<HashMap<String, Object>> mContactList = new ArrayList<HashMap<String, Object>>();
	private LayoutInflater mLayoutInflater;

	public UserCheckAdapter(Context context,List<HashMap<String, Object>> contactList) {

		mContactList = contactList;
		mLayoutInflater = LayoutInflater.from(context);
	}

	@Override
	public int getCount() {
		// A null list counts as empty, so the list draws no rows.
		return mContactList != null ? mContactList.size() : 0;
	}

	@Override
	public Object getItem(int position) {
		return mContactList.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {

		Holder holder;
		// Used only to test which keys are present; the values themselves are read again from
		// mContactList.
		HashMap<String, Object> map = mContactList.get(position);
		// 优化listVIew
		if (convertView == null) {
			holder = new Holder();
			convertView = mLayoutInflater.inflate(
					R.layout.listview_user_check_dialog, null);
			holder.user_count = (TextView) convertView.findViewById(R.id.listview_user_check_dialog_user_count);
			holder.user_name = (TextView) convertView.findViewById(R.id.listview_user_check_dialog_user_name);
			holder.user_time = (TextView) convertView.findViewById(R.id.listview_user_check_dialog_user_time);
			holder.user_client = (TextView) convertView.findViewById(R.id.listview_user_check_dialog_user_client);
			holder.user_ip = (TextView) convertView.findViewById(R.id.listview_user_check_dialog_user_ip);
			convertView.setTag(holder);
			
		} else {
			holder = (Holder) convertView.getTag();
		}

		// A missing key leaves its view empty, so a recycled row shows none of another entry's
		// values.
		holder.user_count.setText("");
		holder.user_name.setText("");
		holder.user_time.setText("");
		holder.user_client.setText("");
		holder.user_ip.setText("");
		if(map.containsKey("count")){
			// Any value type is shown through toString, e.g. an Integer count of 3 as "3".
			holder.user_count.setText(mContactList.get(position).get("count").toString());
		}
		
		if(map.containsKey("name")){
			holder.user_name.setText(mContactList.get(position).get("name").toString());
		}
		
		if(map.containsKey("time")){
			holder.user_time.setText(mContactList.get(position).get("time").toString());
		}
		
		if(map.containsKey("client")){
			holder.user_client.setText(mContactList.get(position).get("client").toString());
		}
		
		if(map.containsKey("ip")){
			holder.user_ip.setText(mContactList.get(position).get("ip").toString());
		}
		return convertView;
	}

	// 优化ListView
	private static class Holder {
		TextView user_count;
		TextView user_name;
		TextView user_time;
		TextView user_client;
		TextView user_ip;
	}
}
