/*
 * Android screen that lists stored alarm records newest first and, for the selected record, shows
 * its zone name and type plus up to four pictures. onCreate queues an alarm refresh request, then
 * builds the row list from MapData.AlarmData and binds it to the inner adapter. onReceive reacts
 * to packet states: it rebuilds the list and reloads the remembered row, places one downloaded
 * picture, marks all slots as having no picture, or shows an error toast. Selecting a row sends a
 * read mark and, for each picture, either shows the cached file or requests it with the current HD
 * flag. Toggling HD deletes the picture cache so the next load fetches fresh files.
 */
package elvadex.lifecube.activity;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import elvadex.lifecube.common.BaseActivity;
import elvadex.lifecube.common.FileOpreate;
import elvadex.lifecube.common.SingletonCommon;
import elvadex.lifecube.data.MapData;
import elvadex.lifecube.data.Packet;
import elvadex.lifecube.protocol.AlarmProtocol;

import allelin.lifecube.R;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.Collection;
import java.util.Comparator;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.Map;
import java.util.TimeZone;
import java.util.TreeMap;

import org.json.JSONArray;
import org.json.JSONObject;

public class AlarmCheck extends BaseActivity implements View.OnClickListener {
	
	private RelativeLayout mImageOneLayout;
    private RelativeLayout mImageTwoLayout;
    private RelativeLayout mImageThreeLayout;
    private RelativeLayout mImageFourLayout;
    private RelativeLayout mImageBigLayout;
    /**
     * Picture slots 0..3 hold the bitmaps for picture indexes 1..4; onClickPictureShow reads them
     * back to fill the big view.
     */
    private Bitmap[] mBitMap = new Bitmap[4];

    private LinearLayout mAlarmInfoLayout;
    private LinearLayout mMiddleLayout;
    private LinearLayout mListviewLayout;
    private Button mBtnPicHD;
    
    private RelativeLayout mTitleLayout;
    private TextView mTitleName;
    private ListView mListView;
    /**
     * Last row tapped; onReceive reloads this row after the list is rebuilt, so it must still be a
     * valid position.
     */
    private int mListIndexRecord = 0;
    private boolean isFullScreenShow = false;
    /**
     * Set by the HD button so the next tap on the same row still reloads; onItemClick clears it
     * after every tap.
     */
    private boolean isPicHDClick = false;
    /**
     * Either 0 or 1, toggled by onPictureHDClick and sent with every picture request.
     */
    private int mPicHDRecord = 0;

	//UI Object
	private ImageView mImageOne;
	private ImageView mImageTwo;
	private ImageView mImageThree;
	private ImageView mImageFour;
	private ImageView mImageBig;
	
	private TextView mTextName;
	private TextView mTextType;
	private TextView mTextOne;
	private TextView mTextTwo;
	private TextView mTextThree;
	private TextView mTextFour;
	
	//DATA
	private Map<Long, JSONObject> mMapAlarmData;
	/**
	 * Row models with keys "time", "id" and optionally "read"; the adapter holds this same list
	 * object, so it is cleared and refilled in place.
	 */
	private LinkedList<HashMap<String, Object>> mAdapterData;
	
	private AlarmCheckAdapter mAlarmAdapter;
	
	/**
	 * Views are looked up before the data is built, and the list data is built before the adapter
	 * so the adapter sizes its selection flags from the filled list.
	 */
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_alarm_check);
		//Request fresh Alarm Data
		requestAlarmData();
		
		mImageOneLayout = (RelativeLayout)findViewById(R.id.alarm_image_one_layout);
		mImageTwoLayout = (RelativeLayout)findViewById(R.id.alarm_image_two_layout);
		mImageThreeLayout = (RelativeLayout)findViewById(R.id.alarm_image_three_layout);
		mImageFourLayout = (RelativeLayout)findViewById(R.id.alarm_image_four_layout);
		mImageBigLayout = (RelativeLayout)findViewById(R.id.alarm_check_image_big_layout);
		
		mTitleLayout = (RelativeLayout)findViewById(R.id.main_title);
		mAlarmInfoLayout = (LinearLayout)findViewById(R.id.alarm_check_alarm_info_layout);
		mMiddleLayout = (LinearLayout)findViewById(R.id.alarm_check_middle_layout);
		mListviewLayout = (LinearLayout)findViewById(R.id.alarm_check_list_layout);
		//Button
		mBtnPicHD = (Button)findViewById(R.id.alarm_check_pic_hd_btn);
		
		//ImageView
		mImageOne = (ImageView)findViewById(R.id.alarm_image_one);
		mImageTwo = (ImageView)findViewById(R.id.alarm_image_two);
		mImageThree = (ImageView)findViewById(R.id.alarm_image_three);
		mImageFour = (ImageView)findViewById(R.id.alarm_image_four);
		mImageBig = (ImageView)findViewById(R.id.alarm_image_big);
	
		//TextView
		mTextName = (TextView)findViewById(R.id.alarm_check_defense_name);
		mTextType = (TextView)findViewById(R.id.alarm_check_defense_type);
		mTextOne = (TextView)findViewById(R.id.alarm_text_one);
		mTextTwo = (TextView)findViewById(R.id.alarm_text_two);
		mTextThree = (TextView)findViewById(R.id.alarm_text_three);
		mTextFour = (TextView)findViewById(R.id.alarm_text_four);
		mTitleName = (TextView)findViewById(R.id.main_title_name);
		mTitleName.setText(getString(R.string.main_alarm_check));
		
		mListView = (ListView)findViewById(R.id.alarm_listview);
		
		mImageOneLayout.setOnClickListener(this);
		mImageTwoLayout.setOnClickListener(this);
		mImageThreeLayout.setOnClickListener(this);
		mImageFourLayout.setOnClickListener(this);
		mBtnPicHD.setOnClickListener(this);
		mImageBigLayout.setOnClickListener(this);
		
		//Init Data 
		mMapAlarmData = new TreeMap<Long, JSONObject>();
		mAdapterData = new LinkedList<HashMap<String,Object>>();
		initAdapterData();
		
		// The adapter keeps a reference to mAdapterData itself, not a copy of its rows.
		mAlarmAdapter = new AlarmCheckAdapter(AlarmCheck.this, mAdapterData);
		mListView.setAdapter(mAlarmAdapter);
		
		//ListView Listener
		setListViewOnItemClickListener();
	
	}
	
	/**
	 * Builds the alarm request JSON through AlarmProtocol and hands it to setSendRequestTask; the
	 * reply arrives later through onReceive.
	 */
	private void requestAlarmData(){
		//Send a AlarmData reflash task;
		AlarmProtocol ap = new AlarmProtocol();
		ap.setAlarmJson();
		setSendRequestTask(ap.getAlarmJson(), 1, false);
	}
	
	/**
	 * Rebuilds both collections from MapData.AlarmData; public because it can run again on every
	 * refresh packet.
	 */
	public void initAdapterData(){
		
		if(mAdapterData != null && !mAdapterData.isEmpty())
			mAdapterData.clear();
		
		if(mMapAlarmData != null && !mMapAlarmData.isEmpty())
			mMapAlarmData.clear();
		
		//Reverse
		mMapAlarmData = new TreeMap<Long, JSONObject>(new Comparator<Long>() {
			@Override
			public int compare(Long lhs, Long rhs) {
				return rhs.compareTo(lhs);
			}
		});
		
		mMapAlarmData.putAll(MapData.AlarmData);
		Collection<JSONObject> values = mMapAlarmData.values();
        Iterator<JSONObject> iterator = values.iterator();
			while(iterator.hasNext()){
			
			HashMap<String, Object> map = new HashMap<String, Object>();
        	JSONObject json = iterator.next();
        	
        	// Records lacking alarm_time or defense_id get no row, so rows and map entries need
        	// not line up one to one.
        	if(!json.isNull("alarm_time") && !json.isNull("defense_id")){
        		long alarm_time = json.optLong("alarm_time");
        		int id = json.optInt("defense_id");
        		map.put("time", alarm_time);
        		map.put("id", id);
        		if(!json.isNull("alarm_read")){
        			map.put("read", json.optInt("alarm_read",0));
        		}
        		mAdapterData.add(map);
        	}
        	
        }
		
	}
	
	/*
	 * 初始化View的信息。
	 */
	private void initAlarmInfoShow(int index){
		
		// Guards against an empty list or a stale remembered index after the list shrank.
		if(mAdapterData.isEmpty() || index >= mAdapterData.size())
			return;
		
		//init name ,type
		if(mAdapterData.get(index).containsKey("id")){
		
			// Values are stored boxed, so they go through toString and parse to get a primitive
			// back.
			int defense_id = Integer.parseInt(mAdapterData.get(index).get("id").toString());
		
			if(MapData.DefenseData.containsKey(defense_id)){
				//get defense_name
				String name = MapData.DefenseData.get(defense_id).optString("defense_name");
				String title_defense_name = getString(R.string.alarm_defense_name);
				String title_alarm_type = getString(R.string.alarm_defense_type);
				
				int type = MapData.DefenseData.get(defense_id).optInt("defense_atype");
				mTextName.setText(title_defense_name + name);
				
				// Types 0, 1 and 2 map to inside, outside and permanent text; any other value
				// leaves the type text as it was.
				if(type == 0){
					String defense_type = getString(R.string.defense_inside);
					mTextType.setText(title_alarm_type + defense_type);
				}else if(type == 1 ){
					String defense_type = getString(R.string.defense_outside);
					mTextType.setText(title_alarm_type + defense_type);
				}else if(type == 2){
					String defense_type = getString(R.string.defense_forever);
					mTextType.setText(title_alarm_type + defense_type);
				}
			}
		}
		
		//get alarm_time ,pic_array,
		if(mAdapterData.get(index).containsKey("time")){
			
			long time =  Long.parseLong(mAdapterData.get(index).get("time").toString());
			// This lookup expects the map key to equal the row's alarm_time value.
			JSONObject json = mMapAlarmData.get(time);
			
			//Set Alarm Read
			AlarmProtocol alarmReadProtocol = new AlarmProtocol();
			// Each time a record is shown, a read mark for it is sent, whether or not it was read
			// before.
			alarmReadProtocol.setAlarmReadJson(time);
			setSendRequestTask(alarmReadProtocol.getAlarmJson(), 1, false);
			
			int count = json.optInt("pic_count");
			JSONArray ja = json.optJSONArray("pic_array");
			// With no picture array the read mark is still sent but no slot is filled.
			if(ja == null)
				return;
			
			FileOpreate fp = new FileOpreate();
			
			// Walks from the last picture down; the count comes from pic_count, so a count past
			// the array's end makes optJSONObject return null and ends the loop early.
			for(int i = count -1;i>= 0; i--){

				JSONObject pic_json = ja.optJSONObject(i);
				if(pic_json == null)
					return;
				
				int pic_id = pic_json.optInt("pic_id");
				int pic_index = pic_json.optInt("pic_index");
				
				// Cache file name is "p" plus the id plus ".jpg", e.g. pic_id 7 gives p7.jpg; the
				// downloaded-picture packet must name files the same way.
				String file_name = "p" + String.valueOf(pic_id) + ".jpg";
			
				//如果没有该图片.需要到服务器端获取
				if(!fp.isFileExist(fp.getPicPath(), file_name)){
					
					//Send pic_id to server to get picture data.
					AlarmProtocol pictureProtocol = new AlarmProtocol();
					// The current HD flag travels with the request, so files fetched after
					// toggling HD carry the new setting.
					pictureProtocol.setPictureJson(pic_id, mPicHDRecord);
					setSendRequestTask(pictureProtocol.getAlarmJson(), 1, false);
					
				}else{
					//刷新数据
					refleshPictureShow(file_name, pic_index);
				}
		
			}
			
		}
		
	}
	
	private void setListViewOnItemClickListener(){
		mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position,
					long id) {
				// Tapping the selected row again does nothing unless the HD button was pressed
				// since the last tap.
				if(mListIndexRecord != position || isPicHDClick){
				
					//Clear Old Picture Show
					clearPictureShow(getString(R.string.alarm_downloading));
					//Reflush new picture show
					initAlarmInfoShow(position);
					//Change Listview slected position
					mAlarmAdapter.setSlectedPos(position);
				}	
				// Recorded after the reload, so onReceive reuses this position when the list
				// refreshes.
				mListIndexRecord = position;	
				isPicHDClick = false;
			}
		});
	}
	
	/**
	 * Fills the slot for picture index 1..4 from the cached file, or shows the no-picture text
	 * when the file is absent; other indexes are ignored.
	 */
	private void refleshPictureShow(String name,int index){
		//刷新数据
		FileOpreate file = new FileOpreate();
		String path = file.getPicPath();
		switch (index) {
			// Only index 1 also fills the big view and highlights the first frame, so the first
			// picture is what appears large by default.
			case 1:
				if(file.isFileExist(file.getPicPath(), name)){
					mTextOne.setText("");
					mBitMap[0] = BitmapFactory.decodeFile(path + name);
					mImageBig.setImageBitmap(mBitMap[0]);
					mImageOne.setImageBitmap(mBitMap[0]);
					
					mImageOneLayout.setBackgroundResource(R.drawable.btn_bg_press);
					mImageTwoLayout.setBackgroundResource(R.drawable.btn_bg_on);
					mImageThreeLayout.setBackgroundResource(R.drawable.btn_bg_on);
					mImageFourLayout.setBackgroundResource(R.drawable.btn_bg_on);
				}else{
					mTextOne.setText(getString(R.string.alarm_no_picture));
				}
				
				break;
			case 2:
				if(file.isFileExist(file.getPicPath(), name)){
					mTextTwo.setText("");				
					mBitMap[1] = BitmapFactory.decodeFile(path + name);
					mImageTwo.setImageBitmap(mBitMap[1]);
				}else{
					mTextTwo.setText(getString(R.string.alarm_no_picture));
				}
				break;
			case 3:
				if(file.isFileExist(file.getPicPath(), name)){
					mTextThree.setText("");
					mBitMap[2] = BitmapFactory.decodeFile(path + name);
					mImageThree.setImageBitmap(mBitMap[2]);
				}else{
					mTextThree.setText(getString(R.string.alarm_no_picture));
				}
				break;
			case 4:
				if(file.isFileExist(file.getPicPath(), name)){
					mTextFour.setText("");
					mBitMap[3] = BitmapFactory.decodeFile(path + name);
					mImageFour.setImageBitmap(mBitMap[3]);
				}else{
					mTextFour.setText(getString(R.string.alarm_no_picture));
				}
				break;
	
			default:
				
				break;
		}
		
	}
	
	/**
	 * Resets all four slots and the big view to the given text and empty images, and drops the
	 * bitmap references so tapping a frame shows nothing until new pictures arrive.
	 */
	private void clearPictureShow(String str_text){
		mTextOne.setText(str_text);
		mTextTwo.setText(str_text);
		mTextThree.setText(str_text);
		mTextFour.setText(str_text);
		mImageBig.setImageBitmap(null);
		mImageOne.setImageBitmap(null);
		mImageTwo.setImageBitmap(null);
		mImageThree.setImageBitmap(null);
		mImageFour.setImageBitmap(null);
		mBitMap = new Bitmap[4];
		
	}
	
	/**
	 * Highlights the tapped frame and shows its bitmap large; index 1..4 maps to slot index minus
	 * one, e.g. 3 reads mBitMap[2].
	 */
	private void onClickPictureShow(int index){
		//set layout background style
		if(index ==1){
			mImageOneLayout.setBackgroundResource(R.drawable.btn_bg_press);
			mImageTwoLayout.setBackgroundResource(R.drawable.btn_bg_on);
			mImageThreeLayout.setBackgroundResource(R.drawable.btn_bg_on);
			mImageFourLayout.setBackgroundResource(R.drawable.btn_bg_on);
		}else if(index ==2){
			mImageOneLayout.setBackgroundResource(R.drawable.btn_bg_on);
			mImageTwoLayout.setBackgroundResource(R.drawable.btn_bg_press);
			mImageThreeLayout.setBackgroundResource(R.drawable.btn_bg_on);
			mImageFourLayout.setBackgroundResource(R.drawable.btn_bg_on);
		}else if(index ==3){
			mImageOneLayout.setBackgroundResource(R.drawable.btn_bg_on);
			mImageTwoLayout.setBackgroundResource(R.drawable.btn_bg_on);
			mImageThreeLayout.setBackgroundResource(R.drawable.btn_bg_press);
			mImageFourLayout.setBackgroundResource(R.drawable.btn_bg_on);
		}else if(index ==4){
			mImageOneLayout.setBackgroundResource(R.drawable.btn_bg_on);
			mImageTwoLayout.setBackgroundResource(R.drawable.btn_bg_on);
			mImageThreeLayout.setBackgroundResource(R.drawable.btn_bg_on);
			mImageFourLayout.setBackgroundResource(R.drawable.btn_bg_press);
		}
		//set big image
		mImageBig.setImageBitmap(mBitMap[index -1]);
		
	}
	
	/**
	 * The flag starts false, so the first tap takes the branch that sets it and shows the
	 * surrounding layouts; the next tap hides them, and taps keep alternating.
	 */
	private void onBigPictureClick(){
		if(isFullScreenShow){
			isFullScreenShow = false;
			mAlarmInfoLayout.setVisibility(View.GONE);
			mMiddleLayout.setVisibility(View.GONE);
			mListviewLayout.setVisibility(View.GONE);
			mTitleLayout.setVisibility(View.GONE);
		}else{
			isFullScreenShow = true;
			mAlarmInfoLayout.setVisibility(View.VISIBLE);
			mMiddleLayout.setVisibility(View.VISIBLE);
			mListviewLayout.setVisibility(View.VISIBLE);
			mTitleLayout.setVisibility(View.VISIBLE);
		}
	}

	/**
	 * Deletes the cached pictures before flipping the flag, so no file at the old setting is
	 * reused; the pictures reload on the next row tap.
	 */
	private void onPictureHDClick(){
		isPicHDClick = true;
		clearAllPicture();
		if(mPicHDRecord == 1){
			mPicHDRecord = 0;
			mBtnPicHD.setBackgroundResource(R.drawable.alarm_pic_hd_off);
		}else{
			mPicHDRecord = 1;
			mBtnPicHD.setBackgroundResource(R.drawable.alarm_pic_hd_on);
		}
	}

	/**
	 * The big image, HD button and four frames all share this handler, dispatched by view id.
	 */
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.alarm_check_image_big_layout:
			onBigPictureClick();
			break;
			
		case R.id.alarm_check_pic_hd_btn:
			onPictureHDClick();
			break;
			
		case R.id.alarm_image_one_layout:
			onClickPictureShow(1);
			break;
		case R.id.alarm_image_two_layout:
			onClickPictureShow(2);
			break;
		case R.id.alarm_image_three_layout:
			onClickPictureShow(3);
			break;
		case R.id.alarm_image_four_layout:
			onClickPictureShow(4);
			break;
	
		default:
			break;
		}
	}
	
	/**
	 * Removes the whole picture directory returned by getPicPath.
	 */
	private void clearAllPicture(){
		
		FileOpreate file = new FileOpreate();
		String path = file.getPicPath();
		file.deleteDirectory(new File(path));
	}

	
	/**
	 * Cached pictures are removed when the screen is destroyed.
	 */
	@Override
	public void onDestroy() {
		super.onDestroy();
		clearAllPicture();
	}

	@Override
	public void onReceive(Packet packet) {
		// This state rebuilds the list from MapData.AlarmData, refreshes the adapter with the
		// refilled list, and reloads the remembered row, which sends new read marks and picture
		// requests.
		if(packet.getState() == 536870979)
		{	
			initAdapterData();
			//Reflash listview
			mAlarmAdapter.refleshAdapter(mAdapterData);
			//Clear Alarm Info Show
			clearPictureShow(getString(R.string.alarm_downloading));
			//Await for picture data;
			initAlarmInfoShow(mListIndexRecord);
				
		}else if(packet.getState() == 536870983){
			
			// Picture replies carry the cached file name and the slot index 1..4, which go
			// straight to refleshPictureShow.
			JSONObject json = packet.getRecvJson();
			String file_name = json.optString("pic_name");
			int index = json.optInt("pic_index");
			
			refleshPictureShow(file_name, index);
			
		}else if (packet.getState() == 536870984){
			
			// This state marks all four slots and the big view as having no picture.
			clearPictureShow(getString(R.string.alarm_no_picture));
			
		}else if(packet.getState() == 536870980)
		{	
			// When the reply has no "error" field the toast shows the literal text "null".
			String error = packet.getRecvJson().optString("error","null");
			SingletonCommon.getInstance(this).showToast(error, false);
		}

	}
	
	
	/**
	 * List adapter that draws each alarm row as a time and a zone name, colouring the selected
	 * row, unread rows and the rest differently.
	 */
	private class AlarmCheckAdapter extends BaseAdapter {
		private LayoutInflater inflater;
		private LinkedList<HashMap<String, Object>> mListData;
		private ViewHolder mViewHolder;
		/**
		 * Row drawn in green; starts at 0, so the first row is highlighted before any tap.
		 */
		private int mSlectedPos = 0;
		/**
		 * One flag per row, set once a row has been drawn as selected, so it is no longer drawn
		 * red as unread; resized and reset on every refresh.
		 */
		private boolean[] boolArray;
		
		
		public AlarmCheckAdapter(Context context,LinkedList<HashMap<String, Object>> data) {
			this.inflater = LayoutInflater.from(context);
			this.mListData = data;
			this.boolArray = new boolean[data.size()];
		}
		
		/**
		 * Replaces the data and clears all seen flags, so after a refresh only rows that are still
		 * unread show red again.
		 */
		public void refleshAdapter(LinkedList<HashMap<String, Object>> data){
			this.mListData = data;
			this.boolArray = new boolean[data.size()];
			notifyDataSetChanged();
		}
		
		public void setSlectedPos(int index){
			mSlectedPos = index;
			notifyDataSetChanged();
		}

		@Override
		public int getCount() {
			return mListData.size();
		}

		@Override
		public Object getItem(int position) {
			return mListData.get(position);
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {

			// getView stores the row's holder in the shared mViewHolder field before initViewShow,
			// which draws through that field; the two must run in this order.
			if (convertView == null) {
				mViewHolder = new ViewHolder();
				convertView = inflater.inflate(R.layout.listview_alarm_check, null);
				mViewHolder.mTextViewTime = (TextView) convertView.findViewById(R.id.listview_alarm_time);
				mViewHolder.mTextViewName = (TextView) convertView.findViewById(R.id.listview_alarm_name);
				convertView.setTag(mViewHolder);
			} else {
				mViewHolder = (ViewHolder) convertView.getTag();
			}
			
			initViewShow(position);
			return convertView;
		}
		
		
		private void initViewShow(int curPos){
			//ID,TIME
			if (curPos < mListData.size()) {
				HashMap<String, Object> map = mListData.get(curPos);
				if(map.containsKey("id")){

					int defense_id = Integer.parseInt(map.get("id").toString());
					if(MapData.DefenseData.containsKey(defense_id)){
						String name = MapData.DefenseData.get(defense_id).optString("defense_name");
						mViewHolder.mTextViewName.setText(name);
					}
				}
				if(map.containsKey("time")){
			
					// Times are shown in GMT, with two spaces between date and time.
					SimpleDateFormat mSDF = new SimpleDateFormat("yyyy-MM-dd  HH:mm:ss");
					mSDF.setTimeZone(TimeZone.getTimeZone("GMT+00:00"));
			
					// The stored time is in seconds; appending "000" turns it into milliseconds,
					// e.g. 60 becomes 60000, shown as 1970-01-01  00:01:00.
					long alarm_time =  Long.parseLong(map.get("time").toString()+"000");
					String time = mSDF.format(alarm_time);
					mViewHolder.mTextViewTime.setText(time);	
				}
				
				if(map.containsKey("read")){
					int read = Integer.parseInt(map.get("read").toString());
					// Selected row is green and flagged as seen; an unread row never selected is
					// red; any other row is white.
					if(mSlectedPos == curPos){
						mViewHolder.mTextViewTime.setTextColor(Color.GREEN);
						mViewHolder.mTextViewName.setTextColor(Color.GREEN);
						boolArray[mSlectedPos] = true;
					}else if(read == 0 && boolArray[curPos] == false){
						mViewHolder.mTextViewTime.setTextColor(Color.RED);
						mViewHolder.mTextViewName.setTextColor(Color.RED);	
					}else{
						mViewHolder.mTextViewTime.setTextColor(Color.WHITE);
						mViewHolder.mTextViewName.setTextColor(Color.WHITE);	
					}
					
				}else{
					// Rows without a read value are never drawn red, only green when selected or
					// white otherwise.
					if(mSlectedPos == curPos){
						mViewHolder.mTextViewTime.setTextColor(Color.GREEN);
						mViewHolder.mTextViewName.setTextColor(Color.GREEN);
						boolArray[mSlectedPos] = true;
					}else{
						mViewHolder.mTextViewTime.setTextColor(Color.WHITE);
						mViewHolder.mTextViewName.setTextColor(Color.WHITE);	
					}
					
				}
				
			}

		}

		/**
		 * Caches the two text views of an inflated row, stored as the view's tag.
		 */
		class ViewHolder {
			private TextView mTextViewName;
			private TextView mTextViewTime;
		}
	}
	
		
}
