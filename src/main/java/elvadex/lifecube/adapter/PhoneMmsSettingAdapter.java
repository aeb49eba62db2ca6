/*
 * Runs the ListView for SMS notification numbers. Number rows with a country code and a delete
 * button sit above a final row holding the add and confirm buttons. getView stores each drawn
 * row's EditTexts by position for later reads. Delete builds a PhoneMmsProtocol request from the
 * row's saved number. Add saves the typed text into the maps, appends an empty map and replaces
 * the adapter. Confirm gathers typed rows through PhoneAlarmSettingAdapter.rowText, lines them up
 * by index with MapData.MmsNumberData, and hands edit or add JSON to SettingCommunication.
 */
package elvadex.lifecube.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ListView;

import elvadex.lifecube.activity.SettingCommunication;
import elvadex.lifecube.data.MapData;
import elvadex.lifecube.data.UserData;
import elvadex.lifecube.protocol.PhoneMmsProtocol;

import allelin.lifecube.R;

import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 介绍 ：手机短信通知号码设置界面Adapter
 */
public class PhoneMmsSettingAdapter extends BaseAdapter implements View.OnClickListener {

	/* 变量 */
	private final int ITEM_TYPE_ONE = 0;
	/**
	 * There are two view types: 0 for number rows and 1 for the trailing button row.
	 */
	private final int ITEM_TYPE_TWO = ITEM_TYPE_ONE + 1;
	private final int TYPE_COUNT = ITEM_TYPE_TWO + 1;

	private Context mContext;
	// 布局加载器
	private LayoutInflater mInflater;
	// 滑动外部ListView
	private ListView mListView;
	// 数据通信接口
	private SettingCommunication mSettingCommunication;
	// 列表动态数据
	private ArrayList<HashMap<String, Object>> mListData;
	// View数组
	private ViewHolderTypeOne[] mViewOne;
	/**
	 * Button row holder, replaced each time the last position is bound.
	 */
	private ViewHolderTypeTwo mViewTwo = null;
	// 编辑框数组
	private EditText[] mNumberText, mCountryText;

	/**
	 * 功能 ：构造函数 说明 ： 1.初始化短信界面数据 2.初始化界面数组
	 */
	public PhoneMmsSettingAdapter(SettingCommunication SettingView, ArrayList<HashMap<String, Object>> List,
			ListView ListDevice) {
		// The same SettingCommunication object is used as the inflater's Context and as the
		// request sender.
		mContext = SettingView;
		mListData = List;
		mInflater = LayoutInflater.from(mContext);
		mSettingCommunication = SettingView;
		mListView = ListDevice;

		// These arrays have one slot per row of the constructor's list. A slot stays null until
		// getView draws that row.
		mNumberText = new EditText[List.size()];
		mCountryText = new EditText[List.size()];
		mViewOne = new ViewHolderTypeOne[List.size()];
	}

	/**
	 * 功能 ：刷新Adapter
	 */
	public void refleshAdapter(ArrayList<HashMap<String, Object>> List) {
		// Swaps the list and redraws, while the field arrays keep their construction-time length.
		mListData = List;
		notifyDataSetChanged();
	}

	/**
	 * 功能 ：计算item条目数量
	 */
	@Override
	public int getCount() {
		return mListData.size();
	}

	/**
	 * 功能 ：获取条目对应数据
	 */
	@Override
	public Object getItem(int position) {
		return mListData.get(position);
	}

	/**
	 * 功能 ：获取当前条目position
	 */
	@Override
	public long getItemId(int position) {
		return position;
	}

	/**
	 * 功能 ：设置动态视图类型数量 说明 ： 1.号码条目与按键条目两种类型
	 * 
	 */
	public int getViewTypeCount() {
		return TYPE_COUNT;
	}

	/**
	 * 功能 ：获取当前Position的视图类型 说明 ： 1.最后一条为按键条目 2.其余为号码条目
	 * 
	 */
	public int getItemViewType(int Position) {

		// Position size-1 gets the button layout. For a 4-row list, positions 0 to 2 are number
		// rows and position 3 holds the buttons.
		if (Position >= (mListData.size() - 1)) {
			return ITEM_TYPE_TWO;
		} else {
			return ITEM_TYPE_ONE;
		}
	}

	/**
	 * 功能 ：展示视图 说明 ：
	 * 
	 * 1.按照不同视图类型处理
	 * 
	 * 2.条目 初始化并引用动态视图ID
	 */
	@Override
	public View getView(final int position, View MainView, ViewGroup parent) {

		int Type = getItemViewType(position);

		final HashMap<String, Object> map = mListData.get(position);

		switch (Type) {
		case ITEM_TYPE_ONE:
			// Each bind inflates a new number row instead of reusing the recycled view, so the
			// array slot for this position always refers to the visible fields.
			MainView = mInflater.inflate(R.layout.listview_communication, null);
			mViewOne[position] = new ViewHolderTypeOne();
			mViewOne[position].mNumber = (EditText) MainView.findViewById(R.id.listview_communication_setting_phone);
			mViewOne[position].mCountry = (EditText) MainView.findViewById(R.id.listview_communication_setting_country);
			mViewOne[position].mDelete = (Button) MainView.findViewById(R.id.address_list_deletebutton);
			MainView.setTag(mViewOne);
			/* 存值 */
			mNumberText[position] = mViewOne[position].mNumber;
			mCountryText[position] = mViewOne[position].mCountry;
			/* 写值 */
			if (map.containsKey("phone")) {
				mViewOne[position].mNumber.setText(map.get("phone").toString().trim());
			}

			if (map.containsKey("country")) {
				mViewOne[position].mCountry.setText(map.get("country").toString().trim());
			}
			// Values typed before an add ("input_") are applied last, so they win over the saved
			// number and country. Only the saved values are trimmed.
			if (map.containsKey("input_phone")) {
				mViewOne[position].mNumber.setText(map.get("input_phone").toString());
			}
			if (map.containsKey("input_country")) {
				mViewOne[position].mCountry.setText(map.get("input_country").toString());
			}
			// 初始化设置监听器方法
			OnClickListenerSetting(position);

			break;
		case ITEM_TYPE_TWO:
			// A recycled view reaching this branch belongs to the button type, which makes the
			// getTag cast hold.
			if (MainView == null) {
				MainView = mInflater.inflate(R.layout.listview_timer_last_item, null);
				mViewTwo = new ViewHolderTypeTwo();
				mViewTwo.mAdd = (Button) MainView.findViewById(R.id.timer_add);
				mViewTwo.mSure = (Button) MainView.findViewById(R.id.timer_sure);
				MainView.setTag(mViewTwo);
			} else {
				mViewTwo = (ViewHolderTypeTwo) MainView.getTag();
			}

			// Both buttons route to this adapter's onClick, which switches on the view id.
			mViewTwo.mAdd.setOnClickListener(this);
			mViewTwo.mSure.setOnClickListener(this);
			break;
		}

		return MainView;
	}

	/**
	 * 功能 ： 条目中删除按键监听 说明 :
	 * 
	 * 1.点击时调用方法删除手机短信数据
	 * 
	 */
	private void OnClickListenerSetting(final int position) {

		/* 删除按键 */
		mViewOne[position].mDelete.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				DeleteMsm(position);
			}
		});
	}

	/**
	 * 功能 ：删除当下手机短信通知号码
	 * 
	 * 说明 ：
	 * 
	 * 1.获取点击条目的数据
	 * 
	 * 2.调用protocol文件删除短信通知号码方法
	 * 
	 * 3.将生成的Json数据交给主界面发送
	 */
	private void DeleteMsm(int position) {

		// Only a row with a saved "phone" produces a delete request, so unsaved rows ignore the
		// button. mListData itself is left unchanged here.
		HashMap<String, Object> map = mListData.get(position);

		if (map.containsKey("phone")) {
			PhoneMmsProtocol mDeleteData = new PhoneMmsProtocol();
			
			String str_phone = map.get("phone").toString().trim();
			mDeleteData.setDelMmsJson(str_phone);
			mSettingCommunication.setSendRequestTask(mDeleteData.getPhoneJson(), 1, false);
		}
	}

	/**
	 * 功能 ：条目监听
	 * 
	 * 说明 ：
	 * 
	 * 1.添加号码时为列表添加一个新条目数据 2.然后为列表加载设配器 3.确认时添加或修改号码
	 */
	public void onClick(View v) {
		switch (v.getId()) {

		case R.id.timer_add:
			// 添加
			for (int k = 0; k < mNumberText.length - 1; k++) {
				// Rows that were never drawn are skipped, and their maps keep what they already
				// hold. The loop ends before the button row's index.
				if (mNumberText[k] != null) {
					// The "input_" keys let the replacement adapter refill the fields, because it
					// starts with empty arrays.
					mListData.get(k).put("input_phone", mNumberText[k].getText().toString());
					mListData.get(k).put("input_country", mCountryText[k].getText().toString());
				}
			}
			// This map becomes the last position, so it is drawn as the new button row. The
			// previous last map shifts to a number row.
			HashMap<String, Object> map2 = new HashMap<String, Object>();
			mListData.add(map2);
			// The replacement adapter sizes its arrays to the grown list.
			mListView.setAdapter(new PhoneMmsSettingAdapter(mSettingCommunication, mListData, mListView));
			break;
		case R.id.timer_sure:
			addAndEditMmsData();
			break;

		default:
			break;
		}
	}

	/**
	 * 功能 ：添加修改数据
	 * 
	 * 说明 ：
	 * 
	 * 1.对比新旧号码判断添加或修改操作
	 * 
	 * 2.发送添加或修改请求
	 */
	private void addAndEditMmsData() {
		int i = 0, j;

		List<String> list_new_country = new ArrayList<String>();
		List<String> list_new = new ArrayList<String>();
		List<String> list_old = new ArrayList<String>();
		List<String> list_old_country = new ArrayList<String>();

		// The length minus one leaves out the button row. The text is read from fields that
		// getView stored, or from the row's data when getView never drew that row.
		for (i = 0; i < mNumberText.length - 1; i++) {
			list_new.add(i, PhoneAlarmSettingAdapter.rowText(mListData, i, mNumberText, "phone"));
			list_new_country.add(i, PhoneAlarmSettingAdapter.rowText(mListData, i, mCountryText, "country"));
		}

		// Copying into a TreeMap sorts the stored entries by key, and the comparison below pairs
		// them with typed rows in that order.
		Map<String, JSONObject> map = new TreeMap<String, JSONObject>(MapData.MmsNumberData);
		Collection<JSONObject> c = map.values();
		Iterator<JSONObject> it = c.iterator();
		try {
			j = 0;
			while (it.hasNext()) {
				JSONObject json = it.next();
				// Entries lacking "mms_phone" add nothing to either old list, which keeps the
				// number and country lists the same length. A null country is stored as "" so it
				// equals an empty field.
				if (!json.isNull("mms_phone")) {
					String str_phone = json.getString("mms_phone");
					list_old.add(j, str_phone);

					if (!json.isNull("country_code")) {
						list_old_country.add(j, json.getString("country_code"));
					} else {
						list_old_country.add(j, "");
					}

					j++;
				}
			}
		} catch (JSONException e) {

			// If parsing fails, the entries collected so far are still compared.
			System.out.println("-- CommunicationSettingAdapter initDeviceData JSONException! -- " + e);
			e.printStackTrace();
		}

		// Only index pairs with i == j are compared. A change in either the number or the country
		// sends an edit carrying the old number, the new number and the new country. Example:
		// stored [A] and typed [B,C] give an edit from A to B and then an add of C.
		for (i = 0; i < list_new.size(); i++) {
			for (j = 0; j < list_old.size(); j++) {
				if (i == j) {
					boolean flag_num = list_new.get(i).equals(list_old.get(j)) ? false : true;
					boolean flag_county = list_new_country.get(i).equals(list_old_country.get(j)) ? false : true;
					if (flag_num || flag_county) {// 修改
						System.out.println(" click Edit ");
						PhoneMmsProtocol mEditData = new PhoneMmsProtocol();
						mEditData.setEditMmsJson(list_old.get(i), list_new.get(i), list_new_country.get(i));
						mSettingCommunication.setSendRequestTask(mEditData.getPhoneJson(), 1,
								false);
						// Incremented once per edit request sent.
						UserData.PhoneModifyhCount++;
					}

				}
			}
			// A typed row beyond the stored entries is added only if its number is not empty.
			// Surplus stored entries trigger nothing.
			if (i >= list_old.size() && !list_new.get(i).isEmpty()) {// 添加
				System.out.println(" click Add ");

				String str_phone = list_new.get(i);
				PhoneMmsProtocol pp_add = new PhoneMmsProtocol();
				pp_add.setAddMmsJson(str_phone, list_new_country.get(i));// 添加
				mSettingCommunication.setSendRequestTask(pp_add.getPhoneJson(), 1, false);
				UserData.PhoneAddCount ++;
			}
		}
	}

	// 条目动态View
	class ViewHolderTypeOne {
		EditText mNumber, mCountry;
		Button mDelete;
	}

	// 条目添加按键与保存按键View
	class ViewHolderTypeTwo {
		Button mAdd, mSure;

	}
}
