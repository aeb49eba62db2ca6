/*
 * Shows one device's timers as an editable list that ends in a footer row, and sends add, edit and
 * delete requests for them. refresh copies the given timers into JSON entries holding time,
 * weekday mask, on/off flag and id, then appends an empty entry that getView draws as the footer
 * with add and confirm buttons. Each row listener stores its row in mCurrentPosition before
 * opening a time picker, opening a weekday dialog, toggling or deleting, and the dialog callbacks
 * write into that entry. Confirm walks the entries and sends an add request for each entry without
 * an id. It sends an edit request for each saved entry that differs from
 * MainTimer.mDeviceTimerData.
 */
package elvadex.lifecube.adapter;

import android.app.AlertDialog;
import android.app.TimePickerDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.res.Resources;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ListView;
import android.widget.TimePicker;

import elvadex.lifecube.activity.MainTimer;
import elvadex.lifecube.data.UserData;
import elvadex.lifecube.protocol.TimeProtocol;

import allelin.lifecube.R;

import java.math.BigInteger;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Implements View.OnClickListener only for the footer's add and confirm buttons; row controls get
 * their own anonymous listeners in OnClickListenerSetting.
 */
public class TimerListAdapter extends BaseAdapter implements View.OnClickListener {

    /**
     * Used for inflating rows, reading string resources and building the time and weekday dialogs.
     */
    private Context mContext;

    // 全部Item
    private List<JSONObject> mTimerListData = new ArrayList<JSONObject>();

    // 布局加载
    private LayoutInflater mLayoutInflater;

    // 内部View类型一：普通Item
    private final int ITEM_TYPE_ONE = 0;
    // 内部View类型二：最后Item
    private final int ITEM_TYPE_TWO = 1;
    // 内部View类型数量
    private final int TYPE_COUNT = 2;
    // 内部专属View 绑定对象
    private ViewHolderTypeOne mViewHolderTypeOne;
    /**
     * Both holders point at the most recently bound row of their type, not at a fixed row.
     */
    private ViewHolderTypeTwo mViewHolderTypeTwo;

    public View ItemViewOne;
    public View ItemViewTwo;
    // 当前操作位置
    private int mCurrentPosition = 0;

    // 星期选择框
    private String[] mDate;
    /**
     * The weekday dialog's list, assigned in setData so that the dialog's multi-choice listener
     * can read the checked positions.
     */
    private ListView listView;

    // 时间选择
    private int mHour, mMinute;

    // 定时器设备Id
    private int mDeviceId;

    // 可选设备列表
    private List<JSONObject> mDeviceListData;

    // 定时器页面
    private MainTimer mTimer;

    /**
     * Passed unchanged into both add and edit requests, alongside mDeviceId.
     */
    private int mDeviceType;

    /**
     * refresh runs before the other fields are set because it only touches mTimerListData.
     */
    public TimerListAdapter(Context context, List<JSONObject> timerListData,
                            int deviceId, int deviceType, List<JSONObject> deviceList,
                            ListView deviceTimerList, MainTimer timer) {
        this.mContext = context;
        mLayoutInflater = LayoutInflater.from(mContext);

        refresh(timerListData);

        mDeviceListData = deviceList;
        mDeviceId = deviceId;
        mDeviceType = deviceType;
        mViewHolderTypeOne = null;
        mViewHolderTypeTwo = null;
        mTimer = timer;


        // Ordered Monday to Sunday so that index i matches bit i of timer_day, which setData and
        // initDay both rely on.
        mDate = new String[]{mContext.getResources().getString(R.string.timer_date_monday),
                mContext.getResources().getString(R.string.timer_date_tuesday),
                mContext.getResources().getString(R.string.timer_date_wednesday),
                mContext.getResources().getString(R.string.timer_date_thurday),
                mContext.getResources().getString(R.string.timer_date_friday),
                mContext.getResources().getString(R.string.timer_date_saturday),
                mContext.getResources().getString(R.string.timer_date_sunday),
        };

    }

    // 刷新列表数据
    public void refresh(List<JSONObject> timerListData) {
        // Copies only the four timer keys, and the loop stops before the last input entry; an
        // empty input leaves just the footer entry.
        mTimerListData = new ArrayList<JSONObject>();
        for (int i = 0; i < timerListData.size() - 1; i++) {
            try {
                JSONObject mTimerData = new JSONObject();
                mTimerData.put("timer_time", timerListData.get(i).getString("timer_time"));
                mTimerData.put("timer_day", timerListData.get(i).getInt("timer_day"));
                mTimerData.put("timer_act", timerListData.get(i).getInt("timer_act"));
                mTimerData.put("timer_id", timerListData.get(i).getInt("timer_id"));
                mTimerListData.add(mTimerData);
            } catch (JSONException e) {
                // An entry missing any of the four keys throws before add, so it is left out of
                // the list.
                System.out.println("TimerListAdapter--TimerListAdapter()--" + e);
                e.printStackTrace();
            }
        }

        // This empty object is the footer row; getItemViewType and the confirm loop both expect it
        // to stay last.
        JSONObject mTimerData = new JSONObject();
        mTimerListData.add(mTimerData);
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return mTimerListData.size();
    }

    @Override
    public Object getItem(int position) {
        return mTimerListData.get(position);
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
        // 最后一个Item View类型
        if (position == mTimerListData.size() - 1)
            return ITEM_TYPE_TWO;

        return ITEM_TYPE_ONE;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        // Rows are built once per type and then recycled, with the holder kept as the view's tag.
        int type = getItemViewType(position);
        if (convertView == null) {
            switch (type) {
                case ITEM_TYPE_ONE:
                    convertView = mLayoutInflater.inflate(R.layout.listview_timer_item, null);
                    mViewHolderTypeOne = new ViewHolderTypeOne();
                    mViewHolderTypeOne.mTime = (Button) convertView
                            .findViewById(R.id.timer_list_item_time);
                    // This tag is set only when the view is first built, so a recycled time button
                    // keeps the position it was created for.
                    mViewHolderTypeOne.mTime.setTag(position);

                    mViewHolderTypeOne.mData = (Button) convertView
                            .findViewById(R.id.timer_list_item_data);

                    mViewHolderTypeOne.mOpen = (CheckBox) convertView
                            .findViewById(R.id.timer_list_item_open);

                    mViewHolderTypeOne.mDelete = (Button) convertView
                            .findViewById(R.id.timer_list_item_delete);

                    // The listeners capture position, so they are rebound on every bind, including
                    // for recycled views below.
                    OnClickListenerSetting(mViewHolderTypeOne, position);

                    // initViewHolder writes through the mViewHolderTypeOne field, so that field
                    // must already hold this row's holder.
                    initViewHolder(position);
                    convertView.setTag(mViewHolderTypeOne);
                    break;
                case ITEM_TYPE_TWO:
                    convertView = mLayoutInflater.inflate(R.layout.listview_timer_last_item, null);
                    mViewHolderTypeTwo = new ViewHolderTypeTwo();
                    mViewHolderTypeTwo.mAdd = (Button) convertView
                            .findViewById(R.id.timer_add);
                    mViewHolderTypeTwo.mSure = (Button) convertView
                            .findViewById(R.id.timer_sure);
                    // Both footer buttons go to this adapter's onClick, which switches on the view
                    // id.
                    mViewHolderTypeTwo.mAdd.setOnClickListener(this);
                    mViewHolderTypeTwo.mSure.setOnClickListener(this);
                    convertView.setTag(mViewHolderTypeTwo);
                    break;
            }
        } else {
            switch (type) {
                case ITEM_TYPE_ONE:
                    mViewHolderTypeOne = (ViewHolderTypeOne) convertView.getTag();
                    OnClickListenerSetting(mViewHolderTypeOne, position);
                    initViewHolder(position);
                    break;
                case ITEM_TYPE_TWO:
                    mViewHolderTypeTwo = (ViewHolderTypeTwo) convertView.getTag();
                    // The footer needs no rebinding because its buttons act on the whole list, not
                    // on one position.
                    break;
            }
        }

        return convertView;
    }


    // 控件事件绑定
    public void OnClickListenerSetting(ViewHolderTypeOne mViewHolderTypeOne, final int position) {
        if (mViewHolderTypeOne != null) {
            // 设置时间
            mViewHolderTypeOne.mTime.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View arg0) {
                    // The position is stored first because setOpen and setDelete, and the
                    // callbacks of the time and weekday dialogs, read mCurrentPosition rather than
                    // the captured value.
                    mCurrentPosition = position;
                    setTime(mCurrentPosition);
                }
            });

            // 设置日期
            mViewHolderTypeOne.mData.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View arg0) {
                    mCurrentPosition = position;
                    setData(position);
                }
            });

            // 设置是否生效
            mViewHolderTypeOne.mOpen.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {

                @Override
                public void onCheckedChanged(CompoundButton arg0, boolean arg1) {
                    mCurrentPosition = position;
                    // Also fires when initViewHolder calls setChecked; the state is kept in
                    // timer_act as 1 or 0.
                    setOpen(arg1);
                    notifyDataSetChanged();
                }
            });

            // 删除
            mViewHolderTypeOne.mDelete.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View arg0) {
                    mCurrentPosition = position;
                    setDelete();
                }
            });
        }
    }

    /**
     * 内容视图中独立的按钮事件响应
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.timer_add:
                // 添加时先判断是否有可设置的设备
                if (mDeviceListData.size() != 0) {
                    try {
                        JSONObject mData = new JSONObject();
                        mData.put("timer_act", 0);
                        // Inserting at size() - 1 keeps the footer last. The new entry holds only
                        // timer_act, so it has no timer_id and counts as unsaved until confirmed.
                        mTimerListData.add(mTimerListData.size() - 1, mData);
                        notifyDataSetChanged();
                    } catch (JSONException e) {
                        System.out.println("TimerListAdapter--onClick()--" + e);
                        e.printStackTrace();
                    }
                }
                break;
            case R.id.timer_sure:

                // Set before any request is queued on this path; setDelete sets 2 instead.
                MainTimer.mServierMessageType = 1; // 设置待续类型
                // Stops before the footer entry, which holds no timer data.
                for (int i = 0; i < mTimerListData.size() - 1; i++) {
                    // 请求添加
                    if (mTimerListData.get(i).isNull("timer_id")) {
                        try {
                            TimeProtocol mAddProtocol = new TimeProtocol();

                            // All three keys are read before the counter is bumped. A new entry
                            // whose time or weekdays were never set throws here and is skipped
                            // with no request and no count.
                            int tmp_act = mTimerListData.get(i).getInt("timer_act");
                            int tmp_day = mTimerListData.get(i).getInt("timer_day");
                            String tmp_time = mTimerListData.get(i).getString("timer_time");

                            // 添加的定时统计
                            UserData.TimeAddCount++;
                            System.out.println("_________UserData.TimeAddCount:" + UserData.TimeAddCount);


                            mAddProtocol.setAddJson(mDeviceId, tmp_act, tmp_day,
                                    tmp_time, mDeviceType);
                            System.out.println("添加的定时id：" + mDeviceId);
                            System.out.println("添加的定时数据为：" + mAddProtocol.getTimeJson());
                            System.out.println("添加的定时日期为：" + tmp_day);
                            mTimer.setSendRequestTask(mAddProtocol.getTimeJson(), 1, false);
                        } catch (JSONException e) {
                            System.out.println("TimerListAdapter--onClick()--" + e);
                            e.printStackTrace();
                        }

                        // 其他情况，需要对修改的数据进行判定，只有真正修改了才提交请求。
                    } else {
                        if (!mTimerListData.get(i).isNull("timer_id")) {
                            try {
                                // Finds the stored timer with the same id and sends an edit only
                                // if time, weekday mask or on/off state changed; a saved entry
                                // with no match sends nothing. A JSONException ends the search for
                                // this entry only, and the outer loop goes on.
                                for (int j = 0; j < MainTimer.mDeviceTimerData.size(); j++) {
                                    if (MainTimer.mDeviceTimerData.get(j).getInt("timer_id") == mTimerListData
                                            .get(i).getInt("timer_id")) {

                                        if ((!MainTimer.mDeviceTimerData.get(j).getString("timer_time").equals(mTimerListData
                                                .get(i).getString("timer_time")))
                                                || (MainTimer.mDeviceTimerData.get(j).getInt("timer_day") != mTimerListData
                                                .get(i).getInt("timer_day"))
                                                || (MainTimer.mDeviceTimerData.get(j).getInt("timer_act") != mTimerListData
                                                .get(i).getInt("timer_act"))) {
                                            // 定时修改次数统计
                                            UserData.TimeModifyhCount++;
                                            System.out.println("_________UserData.TimeModifyhCount:" + UserData.TimeModifyhCount);

                                            TimeProtocol mEditProtocol = new TimeProtocol();
                                            // 设定定时
                                            int tmp_timerId = mTimerListData.get(i).getInt(
                                                    "timer_id");
                                            int tmp_deviceId = mDeviceId;
                                            int tmp_timerAct = mTimerListData.get(i).getInt(
                                                    "timer_act");
                                            int tmp_timerWeek = mTimerListData.get(i).getInt(
                                                    "timer_day");
                                            String tmp_timerTime = mTimerListData.get(i).getString(
                                                    "timer_time");
                                            int tmp_deviceType = mDeviceType;
                                            mEditProtocol.setEditJson(tmp_timerId, tmp_deviceId,
                                                    tmp_timerAct, tmp_timerWeek, tmp_timerTime,
                                                    tmp_deviceType);

                                            mTimer.setSendRequestTask(mEditProtocol.getTimeJson(),
                                                    1, false);
                                        }
                                    }
                                }
                            } catch (JSONException e) {
                                System.out.println("TimerListAdapter--onClick()--" + e);
                                e.printStackTrace();
                            }
                        }
                    }
                }
                break;
        }
    }

    // 设置时间
    private void setTime(int mposition) {
        // Unsaved entries open the picker at the current time, even if a time was already chosen;
        // saved entries parse their "HH:mm" string into hour and minute.
        if (mTimerListData.get(mposition).isNull("timer_id")) {
            final Calendar c = Calendar.getInstance();
            mHour = c.get(Calendar.HOUR_OF_DAY);
            mMinute = c.get(Calendar.MINUTE);
        } else {
            try {
                String strTimer = mTimerListData.get(mposition).getString("timer_time");
                String[] SplitTExt = strTimer.split(":");
                mHour = Integer.parseInt(SplitTExt[0]);
                mMinute = Integer.parseInt(SplitTExt[1]);
            } catch (JSONException e) {
                System.out.println("TimerListAdapter--setTime()--" + e);
                e.printStackTrace();
            }
        }

        // The last argument, true, selects the 24-hour picker.
        TimePickerDialog dialog = new TimePickerDialog(mContext,
                new TimePickerDialog.OnTimeSetListener() {

                    @Override
                    public void onTimeSet(TimePicker view, int Hour, int Minute) {

                        String Timedata;
                        String SHour;
                        String SMinute;

                        // Pads to two digits, e.g. 7 and 5 become "07:05", the same format that
                        // the split on ':' above reads back.
                        if (Hour < 10) {
                            SHour = "0" + Hour;
                        } else {
                            SHour = Hour + "";
                        }
                        if (Minute < 10) {
                            SMinute = "0" + Minute;
                        } else {
                            SMinute = Minute + "";
                        }

                        mHour = Hour;
                        mMinute = Minute;
                        Timedata = SHour + ":" + SMinute;
                        try {
                            // Writes to mCurrentPosition, which the row's listener set before
                            // calling setTime.
                            mTimerListData.get(mCurrentPosition).put("timer_time", Timedata);
                            notifyDataSetChanged();
                        } catch (JSONException e) {
                            System.out.println("TimerListAdapter--setTime()--" + e);
                            e.printStackTrace();
                        }
                    }
                }, mHour, mMinute, true);

        dialog.setTitle(mContext.getResources().getString(R.string.timer_timesetting));
        // The dialog itself is the positive button's listener; TimePickerDialog handles that click
        // by passing the picked time to onTimeSet.
        dialog.setButton(DialogInterface.BUTTON_POSITIVE, mContext.getResources().getString(
                R.string.pub_ok), dialog);

        dialog.show();
    }

    // 设置日期多选
    private void setData(int position) {
        // 选中
        final boolean[] itemSelect = new boolean[7];
        // 初始选中
        if (!mTimerListData.get(position).isNull("timer_id")) {
            try {
                int mDataNumber = mTimerListData.get(position).getInt("timer_day");
                // Only saved entries preload their checks, and only for masks from 0 to 127; any
                // other entry starts with all seven days unchecked.
                if (mDataNumber >= 0 && mDataNumber <= 127) {
                    BigInteger mNumber = new BigInteger(String.valueOf(mDataNumber));
                    String mDataNumberString = mNumber.toString(2);
                    // Bit k of the mask checks mDate[k]. E.g. 5 is "101": j=2 sets index 0
                    // (Monday) and j=0 sets index 2 (Wednesday).
                    for (int j = mDataNumberString.length() - 1; j >= 0; j--) {
                        if (mDataNumberString.charAt(j) == '1') {
                            itemSelect[mDataNumberString.length() - 1 - j] = true;
                        }
                    }
                }
            } catch (JSONException e) {
                System.out.println("TimerListAdapter--setData()--" + e);
                e.printStackTrace();
            }

        }

        AlertDialog builder = new AlertDialog.Builder(mContext)
                .setMultiChoiceItems(mDate, itemSelect,

                        new DialogInterface.OnMultiChoiceClickListener() {

                            @Override
                            public void onClick(DialogInterface arg0, int arg1, boolean arg2) {
                                // 星期选择结果转储

                                int mDateNumber = 0;
                                for (int i = 0; i < mDate.length; i++) {
                                    // Rebuilds the whole mask from the dialog's checked positions
                                    // instead of using arg1 and arg2; e.g. Monday and Friday give
                                    // 1 + 16 = 17.
                                    if (listView.getCheckedItemPositions().get(i)) {
                                        // Math.pow returns a double; the compound assignment casts
                                        // the sum back to int.
                                        mDateNumber += Math.pow(2, i);
                                    }
                                    try {
                                        // The put sits inside the loop, so it stores partial sums
                                        // and the last pass leaves the full mask. Because the mask
                                        // is written on every tick, closing the dialog without OK
                                        // still keeps the change; OK only redraws the list.
                                        mTimerListData.get(mCurrentPosition).put("timer_day",
                                                mDateNumber);
                                    } catch (Resources.NotFoundException e) {
                                        e.printStackTrace();
                                    } catch (JSONException e) {
                                        e.printStackTrace();
                                    }
                                }

                            }

                        }).setPositiveButton(
                        mContext.getResources().getString(R.string.pub_ok),
                        new DialogInterface.OnClickListener() {

                            @Override
                            public void onClick(DialogInterface arg0, int arg1) {
                                notifyDataSetChanged();
                            }
                        }).create();

        // Must be assigned before show so that the multi-choice listener can read the checked
        // positions when the user taps.
        listView = builder.getListView();
        builder.show();
    }

    // 设置定时是否生效
    private void setOpen(Boolean isChecked) {
        try {
            if (isChecked) {
                // 1 marks the timer as on, 0 as off; initViewHolder maps these values back to the
                // checkbox.
                mTimerListData.get(mCurrentPosition).put("timer_act", 1);
            } else {
                mTimerListData.get(mCurrentPosition).put("timer_act", 0);
            }
        } catch (JSONException e) {
            System.out.println("TimerListAdapter--setOpen()--" + e);
            e.printStackTrace();
        }
    }

    // 删除
    private void setDelete() {
        // An unsaved entry is simply dropped from the list. A saved entry stays in the list, and a
        // delete request carrying its id is sent instead.
        if (mTimerListData.get(mCurrentPosition).isNull("timer_id")) {
            mTimerListData.remove(mCurrentPosition);
            notifyDataSetChanged();
        } else {
            try {
                MainTimer.mServierMessageType = 2; //设置待续类型
                TimeProtocol mDeleteProtocol = new TimeProtocol();
                mDeleteProtocol.setDelJson(mTimerListData.get(mCurrentPosition).getInt("timer_id"));
                mTimer.setSendRequestTask(mDeleteProtocol.getTimeJson(), 1, false);
            } catch (JSONException e) {
                System.out.println("TimerListAdapter--setDelete()--" + e);
                e.printStackTrace();
            }
        }

    }

    // 初始化视图
    private void initViewHolder(int position) {
        try {
            // isNull is also true for a missing key, so the fields of an unset entry show
            // placeholder text.
            if (mTimerListData.get(position).isNull("timer_time")
                    && position < mTimerListData.size()) {
                mViewHolderTypeOne.mTime.setText(mContext.getResources().getString(
                        R.string.timer_list_item_time));
            } else if (!mTimerListData.get(position).isNull("timer_time")
                    && position < mTimerListData.size()) {
                mViewHolderTypeOne.mTime.setText(mTimerListData.get(position).getString(
                        "timer_time"));
            }
            if (mTimerListData.get(position).isNull("timer_day")
                    && position < mTimerListData.size()) {
                mViewHolderTypeOne.mData.setText(mContext.getResources().getString(
                        R.string.timer_list_item_date));
            } else if (!mTimerListData.get(position).isNull("timer_day")
                    && position < mTimerListData.size()) {
                // 31 sets bits 0 to 4, Monday to Friday, and shows the workday label; 127 sets all
                // seven bits and shows the everyday label; any other mask becomes a list of day
                // numbers built by initDay.
                switch (mTimerListData.get(position).getInt("timer_day")) {
                    case 31:
                        mViewHolderTypeOne.mData.setText(mContext.getResources().getString(
                                R.string.timer_workday));
                        break;
                    case 127:
                        mViewHolderTypeOne.mData.setText(mContext.getResources().getString(
                                R.string.timer_everyday));
                        break;
                    default:
                        initDay(mTimerListData.get(position).getInt("timer_day"));
                        break;
                }
            }
            if (mTimerListData.get(position).isNull("timer_act")
                    && position < mTimerListData.size()) {
                mViewHolderTypeOne.mOpen.setChecked(false);
            } else if (!mTimerListData.get(position).isNull("timer_act")
                    && position < mTimerListData.size()) {
                switch (mTimerListData.get(position).getInt("timer_act")) {
                    case 0:
                        // Calling setChecked only when the box differs avoids firing the listener
                        // from OnClickListenerSetting, which would call setOpen and
                        // notifyDataSetChanged.
                        if (mViewHolderTypeOne.mOpen.isChecked()) {
                            mViewHolderTypeOne.mOpen.setChecked(false);
                        }
                        break;
                    case 1:
                        if (!mViewHolderTypeOne.mOpen.isChecked()) {
                            mViewHolderTypeOne.mOpen.setChecked(true);
                        }
                        break;
                }
            }
        } catch (JSONException e) {
            System.out.println("TimerListAdapter--initViewHolder()--" + e);
            e.printStackTrace();
        }
    }

    // 初始化星期标签视图
    private void initDay(int dayData) {
        // Reversing the binary string puts bit j at index j, so day j+1 is listed. E.g. 34 is
        // "100010", reversed to "010001", which gives "2,6".
        String tmpData = Integer.toBinaryString(dayData);
        String mTimeString = new String();
        tmpData = reverseString(tmpData);
        for (int j = 0; j < tmpData.length(); j++) {
            if (tmpData.charAt(j) == '1') {

                mTimeString = mTimeString + (j + 1) + ",";
            }
        }
        // A mask of 0 lists no days; this check skips trimming the comma on the empty string, so
        // the button is left blank.
        if (mTimeString.length() >= 1) {
            mTimeString = mTimeString.substring(0, mTimeString.length() - 1);
        }

        mViewHolderTypeOne.mData.setText(mTimeString);
    }

    // 字符串倒序
    private String reverseString(String str) {
        // Builds the result by appending characters from last to first; empty input returns the
        // empty string.
        String resultString = "";
        if (str.length() > 0) {
            char[] buff = str.toCharArray();

            for (int i = buff.length - 1; i >= 0; i--) {
                resultString += buff[i];
            }// end for
            return resultString;
        } else {
            return resultString;
        }// end if
    }// end method reverseString

    /**
     * The views of one timer row: the time button, the weekday button, the on/off box and the
     * delete button.
     */
    class ViewHolderTypeOne {
        Button mTime;
        Button mData;
        CheckBox mOpen;
        Button mDelete;
    }

    /**
     * The views of the footer row: the add button and the confirm button.
     */
    class ViewHolderTypeTwo {
        Button mAdd;
        Button mSure;
    }
}
