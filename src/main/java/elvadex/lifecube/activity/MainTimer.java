/*
 * Lets the user pick a device category (light, curtain, electric, scene or defense), shows that
 * category's entries in a one-row grid, and lists the timers of the selected entry. onCreate fills
 * the category lists from MapData, and a pre-draw listener waits for the grid's measured height
 * before the first render of the light list. Each category or grid click sets mCurPos and
 * DEVICETYPE and then runs initDeviceText, initDeviceList and initTimerList. onReceive reloads the
 * timer list for the same position after a server reply, choosing its action by the shared static
 * mServierMessageType.
 */
package elvadex.lifecube.activity;

import android.annotation.TargetApi;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.view.ViewTreeObserver;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import elvadex.lifecube.adapter.TimerDeviceGridviewAdapter;
import elvadex.lifecube.adapter.TimerListAdapter;
import elvadex.lifecube.common.BaseActivity;
import elvadex.lifecube.common.SingletonCommon;
import elvadex.lifecube.data.MapData;
import elvadex.lifecube.data.Packet;
import elvadex.lifecube.data.UserData;

import allelin.lifecube.R;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.TreeMap;

import org.json.JSONException;
import org.json.JSONObject;

public class MainTimer extends BaseActivity implements View.OnClickListener, AdapterView.OnItemClickListener {
	
	private TextView 				mTitleName;
	private Button					mLightButton;
	private Button					mCurtainButton;
	private Button 					mElectricButton;
	private Button 					mSceneButton;
	private Button 					mDefenceButton;
	private GridView 				mDeviceView;
	private ListView 				mDeviceTimerList;
	private TextView 				mDeviceType;
	private TextView 				mDevicePosition;
	/**
	 * Index into mDeviceList of the selected grid cell; reset to 0 on every category change and
	 * reused by onReceive so a reply refreshes the same entry's timers.
	 */
	private int						mCurPos;
	
	/**
	 * Measured grid height in pixels, read once before the first draw; cell width is derived from
	 * it, so it is 0 until then.
	 */
	private int 					mGridViewHeight;
	/**
	 * Id of the entry shown by initDeviceText; an empty category does not reset it, so it keeps
	 * the previous value.
	 */
	private int						mDeviceId;
	/**
	 * Rebuilt on every initTimerList call; its last element is always an empty JSONObject
	 * placeholder.
	 */
	public  static List<JSONObject> mDeviceTimerData	= new ArrayList<JSONObject>();
	/**
	 * Only 1 and 2 cause a reload in onReceive; any other value ignores the success packet.
	 */
	public static int 				mServierMessageType; 	//1 修改定时   2 删除定时
	
	private TimerDeviceGridviewAdapter mAdapter = null;
	private TimerListAdapter mTimerListAdapter		= null;
	private List<JSONObject> mListRoomData 			= new ArrayList<JSONObject>();
	private List<JSONObject> mLightListData 		= new ArrayList<JSONObject>();
	private List<JSONObject> mCurtainListData 		= new ArrayList<JSONObject>();
	private List<JSONObject> mElectricListData 		= new ArrayList<JSONObject>();
	private List<JSONObject> mSceneListData 		= new ArrayList<JSONObject>();
	private List<JSONObject> mDefenseListData		= new ArrayList<JSONObject>();
	
	/**
	 * Points at one of the category lists rather than a copy; set by initdeviceview.
	 */
	private List<JSONObject> mDeviceList 			= new ArrayList<JSONObject>();
	private boolean 		 hasMeasures			= false;
	/**
	 * 0 for light, curtain and electric, 1 for scenes, 2 for defense; passed to TimerListAdapter.
	 */
	private int 			 DEVICETYPE				= 0;
	@Override
	public void onCreate(Bundle savedInstanceState) 
	{
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_timer);
		init();
		
		mTitleName = (TextView)findViewById(R.id.main_title_name);
		mTitleName.setText(getString(R.string.main_timer));
		
		// Must run before the pre-draw listener fires, since that listener renders mLightListData.
		initdevicelist();
		ViewTreeObserver mViewTreeObserver = getWindow().getDecorView().getViewTreeObserver();
		mViewTreeObserver.addOnPreDrawListener(new ViewTreeObserver.OnPreDrawListener() {
            @Override
            public boolean onPreDraw() {
                    // The grid has no height before layout, so the first render waits for
                    // pre-draw; the flag makes it run once, while the listener stays registered
                    // and returning true lets every draw proceed.
                    if (!hasMeasures) {
                    	mGridViewHeight = mDeviceView.getHeight();
                    	initdeviceview(mLightListData);
                    	hasMeasures = true;
                    }
                    return true;
            }
        });
	}
	
	@Override
	public void onReceive(Packet packet) 
	{
		// State 536870965 reloads the timers at mCurPos; state 536870966 shows the received
		// "error" text, or the literal "null" when the key is absent.
		if(packet.getState() == 536870965)
        {
			switch(mServierMessageType)
			{
		      case 1:
		    	  System.out.println("_____修改___刷新定时");
				  initTimerList(mCurPos);
				  Toast.makeText(this, R.string.infomation_set_sucess, 2000).show();
		    	  break;
		      case 2:
		    	  System.out.println("____删除___刷新定时");
		    	  initTimerList(mCurPos);
		    	  Toast.makeText(this, R.string.infomation_set_sucess, 2000).show();
		    	  break;
		      default:
		    	  break;
			}	
        }else if(packet.getState() == 536870966)
        {
			String error    = packet.getRecvJson().optString("error", "null");
			SingletonCommon.getInstance(this).showToast(error, false);
        }
	}
	
	private void init()
	{
		mLightButton 		= (Button)findViewById(R.id.timer_light);
		mCurtainButton  	= (Button)findViewById(R.id.timer_curtain);
		mElectricButton  	= (Button)findViewById(R.id.timer_electric);
		mSceneButton  		= (Button)findViewById(R.id.timer_scene);
		mDefenceButton 		= (Button)findViewById(R.id.timer_defense);
		mDeviceView  		= (GridView)findViewById(R.id.timer_gridview);
		mDeviceTimerList   	= (ListView)findViewById(R.id.timer_list);
		
		mDeviceType  		= (TextView)findViewById(R.id.timer_type_text_id);
		mDevicePosition 	= (TextView)findViewById(R.id.timer_position_text_id);
		
		mLightButton.setOnClickListener(this);
		mCurtainButton.setOnClickListener(this);
		mElectricButton.setOnClickListener(this);
		mSceneButton.setOnClickListener(this);
		mDefenceButton.setOnClickListener(this);
		mDeviceView.setOnItemClickListener(this);

		// Light starts highlighted to match the light list rendered in onPreDraw.
		setButtonBackgroup(mLightButton);
	}
	
	/**************************************************************************************************
	 * 方法名：onClick()                                         
	 * 说明: 响应按钮点击事件
	 **************************************************************************************************/
	@Override
	public void onClick(View v) 
	{
		switch (v.getId()) 
		{
		case R.id.timer_light:
			onLightClick();
			break;
		case R.id.timer_curtain:
			onCurtainClick();
			break;
		case R.id.timer_electric:
			onElecClick();
			break;
		case R.id.timer_scene:
			onSceneClick();
			break;
		case R.id.timer_defense:
			onDefenseClick();
			break;
		}
	}
	
	private void initdevicelist()
	{
		// All lists are cleared first, so calling this again rebuilds them instead of appending
		// duplicates.
		mListRoomData.clear();
		mLightListData.clear();
		mCurtainListData.clear();
		mElectricListData.clear();
		mSceneListData.clear();
		mDefenseListData.clear();
		
		for (JSONObject json : MapData.DeviceDataList)
		{
			// Entries with device_id -1 are skipped; a missing device_id yields -2 and passes.
			// Types 129 and 148 go to lights, 130 to curtains, 131, 144 and 145 to electric; other
			// types are dropped.
			if(json.optInt("device_id", -2) != -1 )
			{
				int device_type = json.optInt("device_type", -1);
				if(device_type == 129  ||  device_type == 148)
				{
					mLightListData.add(json);
				}
				else if (device_type == 130) 
				{
					mCurtainListData.add(json);
				} 
				else if (device_type == 131 ||  device_type == 144 || device_type == 145) 
				{
					mElectricListData.add(json);
				}
			}
		}
		
		// Scenes keep the order of MapData.SceneDataList.
		for(JSONObject json : MapData.SceneDataList)
		{
			mSceneListData.add(json);
		}
		// Copying into a TreeMap orders the entries by id.
		TreeMap<Integer, JSONObject>  mdefensemap = new TreeMap<Integer, JSONObject>(MapData.DefenseData);
		for(JSONObject json :mdefensemap.values())
		{
			// A defense entry needs both keys present and non-null, and only defense_atype 0 or 1
			// is listed.
			if(!json.isNull("defense_id") && !json.isNull("defense_atype"))
			{
				int type =json.optInt("defense_atype", 0);
				if(type == 0 || type == 1)
				{
					mDefenseListData.add(json);
				}
				
			}
		}
		
		// Rooms are ordered by key and used by initDeviceText to look up room names.
		TreeMap<Integer, JSONObject>   temap = new TreeMap<Integer, JSONObject>(MapData.RoomData);
		for(JSONObject json : temap.values())
		{
			mListRoomData.add(json);
		}
		
	}
	/*************************************************************************************************
	 * 方法名：initdeviceview()                                         
	 * 说明：	初始化GridView显示
	 *************************************************************************************************/	
	private void initdeviceview(List<JSONObject> DeviceList)
	{
		// Both branches rebuild the grid and the timer list at position 0; the empty branch only
		// blanks the two texts instead of reading entry 0.
		mDeviceList = DeviceList;
		if(mDeviceList.size() == 0)
		{
			mDeviceType.setText("");
			mDevicePosition.setText("");
			initDeviceList();
			initTimerList(0);
		}else
		{
			initDeviceText(DeviceList, 0);
			initDeviceList();
			initTimerList(0);
		}	
	}
	
	private void onLightClick()
	{
		setButtonBackgroup(mLightButton);
		// Light, curtain and electric share type 0 because their timers all match on device_id.
		DEVICETYPE = 0;
		mCurPos = 0;
		initdeviceview(mLightListData);
	}
	
	private void onCurtainClick()
	{
		setButtonBackgroup(mCurtainButton);
		DEVICETYPE = 0;
		mCurPos = 0;
		initdeviceview(mCurtainListData);
	}
	private void onElecClick()
	{
		setButtonBackgroup(mElectricButton);
		DEVICETYPE = 0;
		mCurPos = 0;
		initdeviceview(mElectricListData);
	}
	
	private void onSceneClick()
	{
		// When safe_scene_set is 1 the switch is deferred to the password dialog and happens only
		// after a correct entry.
		if(UserData.USER_SAFE.optInt("safe_scene_set", 0) == 1)
		{
			showInputPasswordDialog(1);
		}else
		{
			setButtonBackgroup(mSceneButton);
			DEVICETYPE = 1;
			mCurPos = 0;
			initdeviceview(mSceneListData);
		}	
	}
	private void onDefenseClick()
	{
		// Same gate as scenes, using safe_defend_key and dialog mode 2.
		if(UserData.USER_SAFE.optInt("safe_defend_key", 0) == 1)
		{
			showInputPasswordDialog(2);
		}else
		{
			setButtonBackgroup(mDefenceButton);
			DEVICETYPE = 2;
			mCurPos = 0;
			initdeviceview(mDefenseListData);
		}
	}
	
	/*************************************************************************************************
	 * 方法名：showInputPasswordDialog()                                         
	 * 说明：	进入场景或者防区的输入密码对话框
	 *************************************************************************************************/		
	public void showInputPasswordDialog(final int device_type)
	{
		LinearLayout layout_pwd   	   = (LinearLayout)getLayoutInflater().inflate(R.layout.dialog_input_password, null);
		final TextView TextUsername    = (TextView)layout_pwd.findViewById(R.id.device_control_input_username);
		final EditText TextPassword    = (EditText)layout_pwd.findViewById(R.id.device_control_input_password);
		// The username is shown from UserData; only the password is typed.
		TextUsername.setText(UserData.ServerUsername);
		
		AlertDialog.Builder builder = new AlertDialog.Builder(this);
		builder.setTitle(R.string.main_input_pwd_notice);
		builder.setView(layout_pwd);
		builder.setPositiveButton(R.string.pub_ok, new DialogInterface.OnClickListener() 
		{
			@Override
			public void onClick(DialogInterface dialog, int which) 
			{
				String  str_passwrod  = TextPassword.getText().toString().trim(); 
				
				// An empty or whitespace-only password shows a toast and leaves the current
				// category shown; otherwise the trimmed text must equal UserData.ServerPassword
				// exactly.
				if(str_passwrod.equals(""))
				{
					SingletonCommon.getInstance(MainTimer.this)
								   .showToast(MainTimer.this.getString(R.string.password_is_null), false);
				}else if(str_passwrod.equals(UserData.ServerPassword))
				{  
					if (1 == device_type) 
					{
						setButtonBackgroup(mSceneButton);
						DEVICETYPE = 1;
						mCurPos = 0;
						initdeviceview(mSceneListData);
				    }else if (2 == device_type) 
				    {
				    	setButtonBackgroup(mDefenceButton);
				    	DEVICETYPE = 2;
				    	mCurPos = 0;
						initdeviceview(mDefenseListData);
				    }
				}else
				{
					SingletonCommon.getInstance(MainTimer.this)
								   .showToast(MainTimer.this.getString(R.string.password_is_error), false);
				}
			}
	 	});
		builder.setNegativeButton(R.string.pub_cancel, new DialogInterface.OnClickListener() 
		{
			@Override
			public void onClick(DialogInterface dialog, int which) 
			{
				// Cancel changes nothing, so the previous category stays shown.
				return;
			}
	 	});
		builder.create().show();
	}
	
	/**
	 * The kind of entry is decided by which id key is non-null, tried in order device_id,
	 * scene_id, defense_id. pos must lie within mDeviceData. For devices the last room whose
	 * room_id matches device_room sets the position text; with no match it keeps its previous
	 * text. A missing key throws JSONException, which is caught after any earlier setText calls
	 * have taken effect.
	 */
	public void initDeviceText(List<JSONObject> mDeviceData, int pos)
	{
		try 
		{
			if(!(mDeviceData.get(pos).isNull("device_id")))
			{
				mDeviceType.setText(mDeviceData.get(pos).getString("device_name"));
				for(int i = 0; i < mListRoomData.size(); i++)
				{
					if(mListRoomData.get(i).getInt("room_id") == (mDeviceData.get(pos).getInt("device_room")))
					{
						mDevicePosition.setText(mListRoomData.get(i).getString("room_name"));
					}
				}			
				mDeviceId = mDeviceData.get(pos).getInt("device_id");
			
			}else if(!(mDeviceData.get(pos).isNull("scene_id")))
			{
				mDeviceType.setText(mDeviceData.get(pos).getString("scene_name"));	
				mDevicePosition.setText("");
				mDeviceId = mDeviceData.get(pos).getInt("scene_id");
			
			}else if(!(mDeviceData.get(pos).isNull("defense_id")))
			{
				mDeviceType.setText(mDeviceData.get(pos).getString("defense_name"));	
				mDevicePosition.setText("");
				mDeviceId = mDeviceData.get(pos).getInt("defense_id");																																																																					
			}
		} catch (JSONException e) 
		{
			System.out.println("MainTimer--initDeviceText()--"+e);
			e.printStackTrace();
		}
	}
	
	
	private void setButtonBackgroup(Button TargetButton)
	{
		// All five buttons are reset to the normal background before the target gets the pressed
		// one, so only one ever looks selected.
		mLightButton.setBackgroundResource(R.drawable.btn_middle_mobile_on);
		mCurtainButton.setBackgroundResource(R.drawable.btn_middle_mobile_on);
		mElectricButton.setBackgroundResource(R.drawable.btn_middle_mobile_on);
		mSceneButton.setBackgroundResource(R.drawable.btn_middle_mobile_on);
		mDefenceButton.setBackgroundResource(R.drawable.btn_middle_mobile_on);
		
		TargetButton.setBackgroundResource(R.drawable.btn_middle_mobile_press);
	}
	
	/************************************************************************************************
	 * 方法名：initDeviceList()                                         
	 * 说明: 初使化定时界面的设备列表（动态添加）
	 ***********************************************************************************************/
	@TargetApi(Build.VERSION_CODES.FROYO)
	private void initDeviceList()
	{
		mAdapter = new TimerDeviceGridviewAdapter(this, mGridViewHeight, mDeviceList);		
		// Each column is 5/4 of the grid height and the grid is exactly as wide as all columns in
		// one row; for example height 80 gives 100-pixel columns, and 6 entries give a
		// 600-pixel-wide grid.
		LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(mDeviceList.size()*mGridViewHeight*5/4, LinearLayout.LayoutParams.MATCH_PARENT);
		mDeviceView.setLayoutParams(params);
		
		mDeviceView.setColumnWidth(mGridViewHeight*5/4);
		mDeviceView.setNumColumns(mDeviceList.size());
		mDeviceView.setAdapter(mAdapter);
	}
	
	private void  initTimerList(int pos)
	{
		System.out.println("_________pos"+pos);
		
		// Timers are copied into a TreeMap so they are listed in key order.
		TreeMap<Integer, JSONObject>  mDeviceTimer = new  TreeMap<Integer, JSONObject> (MapData.TimeData);
		Iterator<JSONObject> it = mDeviceTimer.values().iterator();
		mDeviceTimerData.clear();
		
		// With an empty list or a pos past its end, no timers are added and only the placeholder
		// row remains.
		if(mDeviceList.size() > 0 && pos < mDeviceList.size())
		{
			while (it.hasNext()) 
			{
				JSONObject json = (JSONObject) it.next();
				try 
				{
					// timer_devicetype picks which id of the selected entry to compare, as
					// strings. If the selected entry lacks that key, for example a scene timer
					// while a light is selected, getString throws, and the catch skips just that
					// timer.
					switch (json.getInt("timer_devicetype")) 
					{
					case 0:
						if(json.getString("timer_device").equals(mDeviceList.get(pos).getString("device_id")))
						{
							mDeviceTimerData.add(json);
						}
						break;
					case 1:
						if(json.getString("timer_device").equals(mDeviceList.get(pos).getString("scene_id")))
						{
							mDeviceTimerData.add(json);
						}
						break;
					case 2:
						if(json.getString("timer_device").equals(mDeviceList.get(pos).getString("defense_id")))
						{
							mDeviceTimerData.add(json);
						}
						break;
					}
								
				} 
				catch (JSONException e) 
				{
					System.out.println("MainTimer--initTimerList()"+e);
					e.printStackTrace();
				}
			}
		}
		
		// Appended last, so even with no timers the list has one row.
		JSONObject mAddData = new JSONObject(); //这个ITEM不供显示用户信息，供添加定时
		mDeviceTimerData.add(mAddData);
		
		// A new adapter is built on every call, taking the current mDeviceId and DEVICETYPE, so
		// initDeviceText must run first for them to match pos.
		mTimerListAdapter = new TimerListAdapter(this, mDeviceTimerData, mDeviceId, DEVICETYPE, mDeviceList, mDeviceTimerList, this);
		mDeviceTimerList.setAdapter(mTimerListAdapter);
		mTimerListAdapter.refresh(mDeviceTimerData);
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) 
	{
		// Stored so onReceive refreshes this entry; the adapter highlight, texts and timers then
		// follow the same position.
		mCurPos = position;
		mAdapter.setSlectedPos(mCurPos);
		initDeviceText(mDeviceList, mCurPos);
		initTimerList(mCurPos);
	}
}
