/*
 * Drives a ListView for editing alarm phone numbers. Every row but the last shows an editable
 * number, an editable country code and a delete button, and the last row holds the add and confirm
 * buttons. getView records each drawn row's fields in arrays indexed by position, so later clicks
 * can read what the user typed. Delete sends a request for the row's saved number. Add copies the
 * typed text back into the row maps, appends an empty map and installs a fresh adapter. Confirm
 * compares the typed rows with MapData.AlarmNumberData index by index and sends edit or add
 * requests through SettingCommunication.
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
import elvadex.lifecube.protocol.PhoneAlarmProtocol;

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
 * 介绍 ：手机短信警报号码设置界面Adapter
 */
public class PhoneAlarmSettingAdapter extends BaseAdapter implements View.OnClickListener {

	/* 变量 */
	private final int ITEM_TYPE_ONE = 0;
	/**
	 * View type ids are 0 for number rows and 1 for the button row, so TYPE_COUNT is 2. The
	 * ListView needs that count to keep recycled views of the two types apart.
	 */
	private final int ITEM_TYPE_TWO = ITEM_TYPE_ONE + 1;
	private final int TYPE_COUNT = ITEM_TYPE_TWO + 1;
	private Context mContext;

	// 滑动外部ListView
	private ListView mListView;
	// 列表数据
	private ArrayList<HashMap<String, Object>> mListData;
	// 布局加载器
	private LayoutInflater mInflater;
	/**
	 * Holder of the button row, reassigned each time getView binds the last position.
	 */
	private ViewHolderTypeTwo mViewTwo = null;
	/**
	 * These arrays are indexed by list position and sized from the list given to the constructor.
	 * Entries stay null for rows that getView has not drawn yet.
	 */
	private ViewHolderTypeOne[] mViewOne;// 动态View数组
	/**
	 * A null entry means the row was never drawn, so rowText falls back to the row's map for its
	 * text.
	 */
	private EditText[] mNumberText, mCountryText;// 动态编辑框数组
	// 数据通信接口
	private SettingCommunication mSettingCommunication;

	/**
	 * 功能 ：构造界面初始化
	 */
	public PhoneAlarmSettingAdapter(SettingCommunication SettingView, ArrayList<HashMap<String, Object>> list,
			ListView ListDevice) {
		// SettingView serves both as the Context for inflating layouts and as the channel that
		// sends requests.
		mContext = SettingView;
		mListData = list;
		mInflater = LayoutInflater.from(mContext);
		mSettingCommunication = SettingView;
		mListView = ListDevice;
		// Adding a row builds a new adapter, which allocates these arrays again at the longer
		// length.
		mNumberText = new EditText[list.size()];
		mCountryText = new EditText[list.size()];
		mViewOne = new ViewHolderTypeOne[list.size()];
	}

	/**
	 * 功能 ：刷新Adapter
	 */
	public void refleshAdapter(ArrayList<HashMap<String, Object>> list) {
		// Only the list reference changes here; the field arrays keep the length of the list
		// passed to the constructor.
		mListData = list;
		notifyDataSetChanged();
	}

	/**
	 * 功能 ：列表控件加载
	 */
	@Override
	public int getCount() {
		return mListData.size();
	}

	/**
	 * 功能 ：列表控件加载
	 */
	@Override
	public Object getItem(int position) {

		return mListData.get(position);
	}

	/**
	 * 功能 ：列表控件加载
	 */
	@Override
	public long getItemId(int position) {

		return position;
	}

	/**
	 * 功能 ：动态控件加载
	 */
	public int getViewTypeCount() {
		return TYPE_COUNT;
	}

	/**
	 * 功能 ：动态控件加载
	 */
	public int getItemViewType(int Position) {

		// The last position is the button row. With 3 rows, positions 0 and 1 are number rows and
		// position 2 holds the buttons.
		if (Position >= (mListData.size() - 1)) {
			return ITEM_TYPE_TWO;
		} else {
			return ITEM_TYPE_ONE;
		}
	}

	/**
	 * 功能 ：视图加载 说明 ：ListView各条目的初始化设置方法，用来初始化组件内容，并返回当前视图。
	 */
	@Override
	public View getView(final int position, View MainView, ViewGroup parent) {
		int Type = getItemViewType(position);

		final HashMap<String, Object> map = mListData.get(position);

		switch (Type) {
		case ITEM_TYPE_ONE:

			// Number rows ignore the recycled view and always inflate a new one, so the arrays
			// below point at the EditTexts currently shown for this position.
			MainView = mInflater.inflate(R.layout.listview_communication, null);
			mViewOne[position] = new ViewHolderTypeOne();
			mViewOne[position].mNumber = (EditText) MainView.findViewById(R.id.listview_communication_setting_phone);
			mViewOne[position].mCountry = (EditText) MainView.findViewById(R.id.listview_communication_setting_country);
			mViewOne[position].mDelete = (Button) MainView.findViewById(R.id.address_list_deletebutton);
			MainView.setTag(mViewOne);
			mNumberText[position] = mViewOne[position].mNumber;
			mCountryText[position] = mViewOne[position].mCountry;
			if (map.containsKey("phone")) {
				mViewOne[position].mNumber.setText(map.get("phone").toString().trim());
			}

			if (map.containsKey("country")) {
				mViewOne[position].mCountry.setText(map.get("country").toString().trim());
			}
			// Typed "input_" values are set after the saved ones, so text entered before pressing
			// add overrides the stored number. Saved values are trimmed; typed ones are not.
			if (map.containsKey("input_phone")) {
				mViewOne[position].mNumber.setText(map.get("input_phone").toString());
			}
			if (map.containsKey("input_country")) {
				mViewOne[position].mCountry.setText(map.get("input_country").toString());
			}
			OnClickListenerSetting(position);
			break;
		case ITEM_TYPE_TWO:
			// The button row has its own view type, so any recycled view passed here came from a
			// button row and its tag is a ViewHolderTypeTwo.
			if (MainView == null) {
				MainView = mInflater.inflate(R.layout.listview_timer_last_item, null);
				mViewTwo = new ViewHolderTypeTwo();
				mViewTwo.mAdd = (Button) MainView.findViewById(R.id.timer_add);
				mViewTwo.mSure = (Button) MainView.findViewById(R.id.timer_sure);
				MainView.setTag(mViewTwo);
			} else {
				mViewTwo = (ViewHolderTypeTwo) MainView.getTag();
			}

			// The adapter handles both buttons itself, and onClick tells them apart by view id.
			mViewTwo.mAdd.setOnClickListener(this);
			mViewTwo.mSure.setOnClickListener(this);
			break;
		}

		return MainView;
	}

	/**
	 * 功能 ：设置键 说明 ：设置键单击监听
	 */
	private void OnClickListenerSetting(final int position) {

		mViewOne[position].mDelete.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				DeleteMsm(position);
			}
		});
	}

	/**
	 * 功能 ：删除警报电话
	 */
	private void DeleteMsm(int position) {
		HashMap<String, Object> map = mListData.get(position);

		// A delete is sent only for rows that carry a saved "phone". A row added with the add
		// button has no such key, so its delete button sends nothing. The row is not removed from
		// mListData here.
		if (map.containsKey("phone")) {
			PhoneAlarmProtocol mDeleteData = new PhoneAlarmProtocol();
			String str_phone = map.get("phone").toString().trim();
			mDeleteData.setDelAlarmJson(str_phone);
			mSettingCommunication.setSendRequestTask(mDeleteData.getPhoneJson(), 1, false);
		}
	}

	/**
	 * 功能 ：添加条目或确认号码 说明 ：确认时添加或修改号码
	 */
	public void onClick(View v) {
		switch (v.getId()) {
		// 添加按键
		case R.id.timer_add:
			// Copies the typed text of each drawn number row into its map under the "input_" keys,
			// so the new adapter's getView can restore it. The bound stops before the button row's
			// slot.
			for (int k = 0; k < mNumberText.length - 1; k++) {
				if (mNumberText[k] != null) {
					mListData.get(k).put("input_phone", mNumberText[k].getText().toString());
					mListData.get(k).put("input_country", mCountryText[k].getText().toString());
				}
			}
			// The empty map becomes the new last position and therefore the new button row. The
			// map that was last moves up one position and is drawn as a number row.
			HashMap<String, Object> map2 = new HashMap<String, Object>();
			mListData.add(map2);
			// A new adapter is built so the field arrays match the longer list, and the ListView
			// then redraws every row from the maps.
			mListView.setAdapter(new PhoneAlarmSettingAdapter(mSettingCommunication, mListData, mListView));
			break;
		case R.id.timer_sure:
			addAndEditMmsData();
			break;

		default:
			break;
		}
	}

	/**
	 * 功能 ：添加或者修改警报号码 说明 ：点击确认后对比新旧号码，发送修改或添加请求
	 */
	private void addAndEditMmsData() {
		int i = 0, j;

		List<String> list_new_country = new ArrayList<String>();
		List<String> list_new = new ArrayList<String>();
		List<String> list_old = new ArrayList<String>();
		List<String> list_old_country = new ArrayList<String>();

		// Stops one short of the array length to skip the button row. Each field comes from the
		// arrays filled by getView, or from the row's data when getView never drew that row.
		for (i = 0; i < mNumberText.length - 1; i++) {
			list_new.add(i, rowText(mListData, i, mNumberText, "phone"));
			list_new_country.add(i, rowText(mListData, i, mCountryText, "country"));
		}

		// The TreeMap copy orders the stored entries by key. That order decides which stored
		// number each typed row index is compared with.
		Map<String, JSONObject> map = new TreeMap<String, JSONObject>(MapData.AlarmNumberData);
		Collection<JSONObject> c = map.values();
		Iterator<JSONObject> it = c.iterator();
		try {
			j = 0;
			while (it.hasNext()) {
				JSONObject json = it.next();
				// Entries without "alarm_phone" are skipped and not counted, so the two old lists
				// stay aligned. A missing "country_code" becomes "", so an empty typed country
				// matches it.
				if (!json.isNull("alarm_phone")) {
					String str_phone = json.getString("alarm_phone");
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

			// After a parse failure, the comparison below still runs on the entries collected
			// before it.
			System.out.println("-- CommunicationSettingAdapter initDeviceData JSONException! -- " + e);
			e.printStackTrace();
		}

		// Typed row i is compared only with stored entry i. A different number or country sends an
		// edit naming the old number, the new number and the new country. Example: stored [A,B]
		// and typed [A,C,D] give an edit from B to C at index 1 and an add for D at index 2.
		for (i = 0; i < list_new.size(); i++) {
			for (j = 0; j < list_old.size(); j++) {
				if (i == j) {
					boolean flag_num = list_new.get(i).equals(list_old.get(j)) ? false : true;
					boolean flag_county = list_new_country.get(i).equals(list_old_country.get(j)) ? false : true;
					if (flag_num || flag_county) {// 修改
						PhoneAlarmProtocol mEditData = new PhoneAlarmProtocol();
						mEditData.setEditAlarmJson(list_old.get(i), list_new.get(i), list_new_country.get(i));
						mSettingCommunication.setSendRequestTask(mEditData.getPhoneJson(), 1,
								false);
						// Incremented once per edit request sent.
						UserData.PhoneModifyhCount++;
					}

				}
			}
			// Rows past the stored count become adds only when their number is non-empty, so a
			// blank added row is ignored. When there are more stored entries than typed rows, the
			// extra stored entries send nothing.
			if (i >= list_old.size() && !list_new.get(i).isEmpty()) {// 添加

				String str_phone = list_new.get(i);
				PhoneAlarmProtocol pp_add = new PhoneAlarmProtocol();
				pp_add.setAddAlarmJson(str_phone, list_new_country.get(i));// 添加
				mSettingCommunication.setSendRequestTask(pp_add.getPhoneJson(), 1, false);
				UserData.PhoneAddCount++;
			}
		}
	}

	// 行内容：已显示时取编辑框，否则取列表数据
	static String rowText(List<HashMap<String, Object>> rows, int i, EditText[] texts, String key) {
		if (texts[i] != null) {
			return texts[i].getText().toString();
		}
		HashMap<String, Object> row = rows.get(i);
		if (row.containsKey("input_" + key)) {
			return row.get("input_" + key).toString();
		}
		return row.containsKey(key) ? row.get(key).toString().trim() : "";
	}

	// 动态View
	class ViewHolderTypeOne {
		EditText mNumber, mCountry;
		Button mDelete;
	}

	// 添加按键View
	class ViewHolderTypeTwo {
		Button mAdd, mSure;
	}
}
