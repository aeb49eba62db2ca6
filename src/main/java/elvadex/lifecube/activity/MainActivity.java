/*
 * Drives the home screen: it finds the views of activity_main, sizes and places them in code from
 * the screen's pixel size, and routes taps on the feature buttons to other activities.
 * Temperature, humidity and PM readouts come from static fields of UserData and are redrawn on
 * create, on resume and when a matching packet reaches onReceive. The quick-control strip is a
 * one-row GridView fed by getQuickData, which copies entries from MapData.RemoteData into
 * RoomQuickDataList; quickControl then sizes the grid from that list, so the list must be refilled
 * before it is measured. The inner QuickControlAdapter shows one icon and name per entry and opens
 * MainControlRemote with the entry's rc_id. On destroy the shared UserData and MapData state is
 * cleared unless isSetBackground() returns true.
 */
package elvadex.lifecube.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.GridView;
import android.widget.HorizontalScrollView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import elvadex.lifecube.adapter.UserCheckAdapter;
import elvadex.lifecube.common.BaseActivity;
import elvadex.lifecube.common.SingletonCommon;
import elvadex.lifecube.data.MapData;
import elvadex.lifecube.data.Packet;
import elvadex.lifecube.data.UserData;
import elvadex.lifecube.view.MyUserCheckDialog;

import allelin.lifecube.R;

import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class MainActivity extends BaseActivity implements View.OnClickListener{
	
    private Button mVoice;
    private Button mWeather;
    
    private TextView mHumitTile,mPMTitle,mTempTitle;
    private TextView mTempText,mHumitText,mPMText;
    private TextView mLight;
    private Button mDefenseButton,mMusicButton,mTimeButton,mSceneButton,mVideoButton,mControlButton;
    private TextView mDefenseText,mTimeText,mMusicText,mSceneText,mVideoText,mControlText;
    private TextView mTitleBack;
    private HorizontalScrollView sView;
    private GridView gridView_quick_control;
    /**
     * Entries shown in the quick-control strip; getQuickData replaces this field with a fresh list
     * on each call, and quickControl reads its size right after that call to set the grid's column
     * count.
     */
    private List<JSONObject> RoomQuickDataList;
    /**
     * Adapter built in onCreate and handed freshly loaded entries in onRestart.
     */
    private QuickControlAdapter adpter;
    /**
     * Width and height of one quick-control cell in pixels, recomputed by quickControl from the
     * current display every time it runs.
     */
    private int itemWidth;
    private int itemHeigh;
    
    private Button mbottomBtnAlarm,mbottomBtnFinger,mbottomBtnBackground;
    private TextView mbottomBtnAlarmText,mbottomBtnFingerText,mbottomBtnBackgroundText;
    private Button mbottomBtnSetting,mbottomBtnHelp,mbottomBtnDiscover;
    private TextView mbottomBtnSettingText,mbottomBtnHelpText,mbottomBtnDiscoverText;
    
    /************画面初始化************/    
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
        
        mDefenseButton = (Button) findViewById(R.id.button_defense);
        mMusicButton = (Button) findViewById(R.id.button_music); 
        mTimeButton = (Button) findViewById(R.id.button_timer);
        mSceneButton = (Button) findViewById(R.id.button_scene);
        mVideoButton = (Button) findViewById(R.id.button_video);
        mControlButton = (Button) findViewById(R.id.button_control);
        mVoice= (Button) findViewById(R.id.main_user_online);
        mWeather = (Button) findViewById(R.id.main_weather);
        
        mTempTitle=(TextView)findViewById(R.id.main_temperature_title);
        mTempText=(TextView)findViewById(R.id.main_temperature);
        mHumitText=(TextView)findViewById(R.id.main_humidity);
        mHumitTile=(TextView)findViewById(R.id.main_humidity_title);
        mPMTitle=(TextView)findViewById(R.id.main_pm_title);
        mPMText=(TextView)findViewById(R.id.main_pm);
        mLight=(TextView)findViewById(R.id.main_light);
        
        mDefenseText=(TextView)findViewById(R.id.text_defense);
        mTimeText=(TextView)findViewById(R.id.text_time);
        mMusicText=(TextView)findViewById(R.id.text_music);
        mSceneText=(TextView)findViewById(R.id.text_scene);
        mVideoText=(TextView)findViewById(R.id.text_video);
        mControlText=(TextView)findViewById(R.id.text_control);
        
        mTitleBack=(TextView)findViewById(R.id.main_btn_back);
        mTitleBack.setText(getString(R.string.pub_exit));
        
        sView=(HorizontalScrollView)findViewById(R.id.scrollview_quick_control);
        sView.setHorizontalScrollBarEnabled(false);
		
        gridView_quick_control = (GridView) findViewById(R.id.gridView_quick_control);
        
        mbottomBtnAlarm=(Button)findViewById(R.id.bottom_btn_alarm);
        mbottomBtnAlarmText=(TextView)findViewById(R.id.bottom_btn_alarm_text);
        mbottomBtnFinger=(Button)findViewById(R.id.bottom_btn_finger);
        mbottomBtnFingerText=(TextView)findViewById(R.id.bottom_btn_finger_text);
        mbottomBtnBackground=(Button)findViewById(R.id.bottom_btn_background);
        mbottomBtnBackgroundText=(TextView)findViewById(R.id.bottom_btn_background_text);
       
        mbottomBtnSetting=(Button)findViewById(R.id.bottom_btn_setting);
        mbottomBtnSettingText=(TextView)findViewById(R.id.bottom_btn_setting_text);
        mbottomBtnHelp=(Button)findViewById(R.id.bottom_btn_help);
        mbottomBtnHelpText=(TextView)findViewById(R.id.bottom_btn_help_text);
        mbottomBtnDiscover=(Button)findViewById(R.id.bottom_btn_discover);
        mbottomBtnDiscoverText=(TextView)findViewById(R.id.bottom_btn_discover_text);
        
        // These eight buttons all use this activity's onClick, which tells them apart by view id.
        mDefenseButton.setOnClickListener(this);    
        mMusicButton.setOnClickListener(this);
        mTimeButton.setOnClickListener(this);
        mSceneButton.setOnClickListener(this);
        mVideoButton.setOnClickListener(this);
        mControlButton.setOnClickListener(this);
        mVoice.setOnClickListener(this);
        mWeather.setOnClickListener(this);
    	
        // Must be created before getQuickData runs on the next line, because getQuickData calls
        // size() on this list before anything else and would fail on null.
        RoomQuickDataList=new ArrayList<JSONObject>();
        adpter=new QuickControlAdapter(getQuickData(),this);
        // Readouts are filled first; initLocation then sizes and positions every button and label,
        // and quickControl sizes the grid to the data just loaded.
        initTempHumitShow(); 
        initLocation();
    	quickControl();
    
    }

    @Override
    public void onRestart() {
        super.onRestart();
        // On returning to this screen the remote entries are reloaded from MapData, then the grid
        // is rebuilt and resized so the strip matches the current map.
        adpter.refleshAdapter(getQuickData());
    	quickControl();
        System.out.println("__________restart________");
    }
    
  /**
   * Lays the quick-control grid out as a single horizontal row inside the HorizontalScrollView:
   * each column is about 1/13.3 of the screen width and the row about 1/7.3 of its height. On an
   * 854x480 screen a cell is 64x65 pixels, and five entries give a grid 320 pixels wide with five
   * columns, so a long row scrolls sideways instead of wrapping.
   */
  private void quickControl(){

        DisplayMetrics dm = new DisplayMetrics();  
        getWindowManager().getDefaultDisplay().getMetrics(dm);  
        int ScreenWidth = dm.widthPixels;
        int ScreenHeight = dm.heightPixels;
  
        // getQuickData must run before the size is read below, because it replaces
        // RoomQuickDataList; a size taken earlier would describe the previous list.
        gridView_quick_control.setAdapter(new QuickControlAdapter(getQuickData(),this));
        int size  =RoomQuickDataList.size();
        int grivdView_size_width=(int)(ScreenWidth/13.3);
        int grivdView_size_height=(int)(ScreenHeight/7.3);
        int allWidth  = grivdView_size_width * size;
        itemWidth=grivdView_size_width ;
        System.out.println("宽度"+itemWidth);
        itemHeigh=grivdView_size_height;
         LinearLayout.LayoutParams params = new LinearLayout.LayoutParams
              (allWidth, itemHeigh);

              gridView_quick_control.setLayoutParams(params);
              gridView_quick_control.setColumnWidth(itemWidth);
              // NO_STRETCH keeps every column at exactly itemWidth, so the columns don't expand
              // into leftover space and the total set in params stays size times itemWidth.
              gridView_quick_control.setStretchMode(GridView.NO_STRETCH);
              // An empty list gives allWidth 0, so the grid takes no horizontal space.
              gridView_quick_control.setNumColumns(size);
      }
      
    @Override
    public void onResume() {
        super.onResume();
        // Redrawn on every resume so that values stored in UserData while this screen was hidden
        // are shown when it comes back.
        initTempHumitShow(); 
    }
    
    /**
     * Shows or hides each environment readout from UserData. Temperature and humidity are compared
     * with -200.0: when equal, the value and its title are both hidden and the value text is set
     * to "--"; otherwise both are made visible and the number is printed through String.valueOf,
     * so 23.5 shows as "23.5". PM follows the same pattern but is already a string.
     */
    private void initTempHumitShow(){
    	
    	if(UserData.TEMPER==-200.0){
    		mTempText.setText("--");
    		mTempTitle.setVisibility(View.GONE);
        	mTempText.setVisibility(View.GONE);
    		
    	}else{
    		mTempTitle.setVisibility(View.VISIBLE);
        	mTempText.setVisibility(View.VISIBLE);
    		mTempText.setText(String.valueOf(UserData.TEMPER));
    		
    	}
    	
    	if(UserData.HUMID==-200.0){
    		mHumitText.setText("--");
    		mHumitTile.setVisibility(View.GONE);
        	mHumitText.setVisibility(View.GONE);
    		
    	}else{
    		mHumitTile.setVisibility(View.VISIBLE);
        	mHumitText.setVisibility(View.VISIBLE);
    		mHumitText.setText(String.valueOf(UserData.HUMID));
    		
    	}
    	
    	if(UserData.PM==""){
    		mPMText.setText("--");
    		mPMTitle.setVisibility(View.GONE);
        	mPMText.setVisibility(View.GONE);
    		
    	}else{
    		mPMTitle.setVisibility(View.VISIBLE);
        	mPMText.setVisibility(View.VISIBLE);
    		mPMText.setText(UserData.PM);
    		
    	}
   
    }
    /**
     * Positions the centre light, the six feature buttons with their labels, and the six bottom
     * buttons with their labels by giving each RelativeLayout.LayoutParams margins computed from
     * the display size, so the layout scales with the screen. The 854 and 480 in the log line are
     * only literal text, not inputs.
     */
    @SuppressWarnings("deprecation")
	private void initLocation(){
    
        int ScreenWidth = getWindowManager().getDefaultDisplay().getWidth();
        int ScreenHeight = getWindowManager().getDefaultDisplay().getHeight();
        System.out.println("-- ScreenWidth"+854+":"+ScreenWidth+" ScreenHeight"+480+":"+ScreenHeight+" --");
    
        // A button's side is one ninth of the width. On an 854x480 screen button_size is 94,
        // line_defense_left is 1708/7 = 244 plus 480/36 = 13, giving 257, and line_1_top is 48.
        int button_size=ScreenWidth/9;
        System.out.println("*********************button_size"+button_size);
        int line_defense_left=2*ScreenWidth/7+ScreenHeight/36;
        System.out.println("*********************line_defense_left"+line_defense_left);
        // Integer division is applied term by term, so on 854x480 this is 854 - 244 - 106 - 16 =
        // 488.
        int line_music_left=ScreenWidth-2*ScreenWidth/7-ScreenWidth/8-ScreenHeight/30;
        System.out.println("*********************line_music_left"+line_music_left);        
        int line_scene_left=ScreenWidth/7;
        int line_timer_left=ScreenWidth-ScreenWidth/7-ScreenWidth/11;
        int line_video_left=2*ScreenWidth/8+ScreenHeight/12;
        
        int line_1_top=ScreenHeight/10;
        System.out.println("*********************line_1_top"+line_1_top);

        
        //第一排
        //中心灯
        RelativeLayout.LayoutParams params_light = new RelativeLayout.LayoutParams(2*ScreenWidth/5,2*ScreenHeight/5);
        // The light view takes two fifths of both the width and the height and is pinned
        // top-centre by rules rather than by margins.
        params_light.addRule(RelativeLayout.ALIGN_PARENT_TOP); 
        params_light.addRule(RelativeLayout.CENTER_HORIZONTAL); 
        mLight.setLayoutParams(params_light);
        
        //第一个按钮
        RelativeLayout.LayoutParams params_defense = new RelativeLayout.LayoutParams(button_size, button_size);
    	params_defense.leftMargin = line_defense_left;
    	params_defense.topMargin =line_1_top;
        mDefenseButton.setLayoutParams(params_defense);
        
        //第一个按钮文字
        RelativeLayout.LayoutParams pra_defense_text = new RelativeLayout.LayoutParams(button_size, RelativeLayout.LayoutParams.WRAP_CONTENT);
        pra_defense_text.leftMargin = line_defense_left;
        // The label's top is measured from the width, not the height: 854/10 + 48 = 133 on an
        // 854x480 screen.
        pra_defense_text.topMargin = ScreenWidth/10+line_1_top;
        mDefenseText.setLayoutParams(pra_defense_text);
        
        //第二个按钮
        RelativeLayout.LayoutParams params_music = new RelativeLayout.LayoutParams(button_size, button_size);
        // This button's margins use fixed divisors of the width: on an 854-wide screen the left is
        // 854/1.741 = 490 and the top is 854/19.393 = 44.
        params_music.leftMargin = (int)(ScreenWidth/1.741);
        params_music.topMargin = (int)(ScreenWidth/19.393);
        mMusicButton.setLayoutParams(params_music);
        
        //第二个按钮文字
        RelativeLayout.LayoutParams pra_music_text = new RelativeLayout.LayoutParams(button_size,RelativeLayout.LayoutParams.WRAP_CONTENT);
        pra_music_text.leftMargin =(int)(ScreenWidth/1.706);
        pra_music_text.topMargin = ScreenWidth/10+line_1_top;
        mMusicText.setLayoutParams(pra_music_text);
        
        //第二排
        //第三个按钮
        RelativeLayout.LayoutParams params_scene = new RelativeLayout.LayoutParams(button_size, button_size);
        params_scene.leftMargin = line_scene_left;
        // Both second-row buttons share this top, 854/7.75 = 110 on an 854-wide screen, with their
        // labels below at 854/4.0634 = 210.
        params_scene.topMargin = (int)(ScreenWidth/7.75);
        mSceneButton.setLayoutParams(params_scene);
        
        //第三个按钮文字
        RelativeLayout.LayoutParams pra_scene_text = new RelativeLayout.LayoutParams(button_size, RelativeLayout.LayoutParams.WRAP_CONTENT);
        pra_scene_text.leftMargin =(int)(ScreenWidth/7.758);
        pra_scene_text.topMargin = (int)(ScreenWidth/4.0634);
        mSceneText.setLayoutParams(pra_scene_text);
       
        //第四个按钮
        RelativeLayout.LayoutParams params_time = new RelativeLayout.LayoutParams(button_size, button_size);
        params_time.leftMargin = line_timer_left;
        params_time.topMargin = (int)(ScreenWidth/7.75);
        mTimeButton.setLayoutParams(params_time);

        //第四个按钮文字
        RelativeLayout.LayoutParams pra_time_text = new RelativeLayout.LayoutParams(ScreenWidth/9,RelativeLayout.LayoutParams.WRAP_CONTENT);
        pra_time_text.leftMargin =line_timer_left;
        pra_time_text.topMargin = (int)(ScreenWidth/4.0634);
        mTimeText.setLayoutParams(pra_time_text);
        
        //第五个按钮
        RelativeLayout.LayoutParams params_control = new RelativeLayout.LayoutParams(button_size, button_size);
        params_control.leftMargin = (int)(ScreenWidth/1.706);
        // The fifth and sixth buttons take their top from the height instead: 480/2.56 = 187 and
        // 480/2.5 = 192, with labels at 480/1.6907 = 283 and 480/1.714 = 280.
        params_control.topMargin = (int)(ScreenHeight/2.56);
        mControlButton.setLayoutParams(params_control);
       
        //第五个按钮文字
        RelativeLayout.LayoutParams pra_control_text = new RelativeLayout.LayoutParams(button_size,RelativeLayout.LayoutParams.WRAP_CONTENT);
        pra_control_text.leftMargin =(int)(ScreenWidth/1.706);
        pra_control_text.topMargin = (int)(ScreenHeight/1.6907);
        mControlText.setLayoutParams(pra_control_text);
        
        //第六个按钮
        RelativeLayout.LayoutParams params_video = new RelativeLayout.LayoutParams(button_size, button_size);
        params_video.leftMargin = line_video_left;
        params_video.topMargin = (int)(ScreenHeight/2.5);
        mVideoButton.setLayoutParams(params_video);

        //第六个按钮文字
        RelativeLayout.LayoutParams pra_video_text = new RelativeLayout.LayoutParams(button_size,RelativeLayout.LayoutParams.WRAP_CONTENT);
        pra_video_text.leftMargin =line_video_left;
        pra_video_text.topMargin = (int)(ScreenHeight/1.714);
        mVideoText.setLayoutParams(pra_video_text);
        
        
        /*底部按钮*/
        DisplayMetrics dm = new DisplayMetrics();  
        // Bottom-bar sizes come from the DisplayMetrics width, and each button's and label's left
        // margin is chained from the one before it.
        getWindowManager().getDefaultDisplay().getMetrics(dm);  
        int ScreenWidth_b = dm.widthPixels;
        
        // On an 854-wide screen imagerSize is 88 (label width and step), imagerSizes is 66 (button
        // side), left_size_imager 24, left_Size_one_image 16, left_Size_one_text 6, top_imager 2
        // and top_Size 74.
        int imagerSize=(int)(ScreenWidth_b/9.697);
        int imagerSizes=(int)(ScreenWidth_b/12.8);
        int left_size_imager=ScreenWidth_b/35;
        int left_Size_one_image=(int)(ScreenWidth_b/53.3);
        int left_Size_one_text=ScreenWidth_b/128;
        int left_size=(int)(ScreenWidth_b/58.2);
        int left_size_help=(int)(ScreenWidth_b/42.6);
        int left_size_background=(int)(ScreenWidth_b/106.7);
        int top_imager=ScreenWidth_b/320;
        int top_Size=(int)(ScreenWidth_b/11.53);
        //闹钟
        RelativeLayout.LayoutParams mImagerSizes_alarm = new RelativeLayout.LayoutParams(imagerSizes, imagerSizes);
        mImagerSizes_alarm.leftMargin = left_Size_one_image;
        mImagerSizes_alarm.topMargin = top_imager;
        mbottomBtnAlarm.setLayoutParams(mImagerSizes_alarm);
        RelativeLayout.LayoutParams pra_alarm_text = new RelativeLayout.LayoutParams(imagerSize, RelativeLayout.LayoutParams.WRAP_CONTENT);
        pra_alarm_text.leftMargin =left_Size_one_text;
        pra_alarm_text.topMargin = top_Size;
        mbottomBtnAlarmText.setLayoutParams(pra_alarm_text);

        
        //指纹
        RelativeLayout.LayoutParams mImagerSizes_finger = new RelativeLayout.LayoutParams(imagerSizes, imagerSizes);
        mImagerSizes_finger.topMargin = top_imager;
        // Each button after the first sits imagerSize + left_size_imager to the right of the
        // previous one: 16 + 88 + 24 = 128 on an 854-wide screen, then 240, 352, 464 and 576.
        mImagerSizes_finger.leftMargin = (mImagerSizes_alarm.leftMargin+left_size_imager+imagerSize);
        mbottomBtnFinger.setLayoutParams(mImagerSizes_finger);
        
        RelativeLayout.LayoutParams pra_finger_text = new RelativeLayout.LayoutParams(imagerSize, RelativeLayout.LayoutParams.WRAP_CONTENT);
        // Labels chain from the previous label, not from their own button, adding imagerSize,
        // left_Size_one_text and a gap; with left_size 854/58.2 = 14, the finger label starts at 6
        // + 88 + 6 + 14 = 114.
        pra_finger_text.leftMargin =(pra_alarm_text.leftMargin+imagerSize+left_Size_one_text+left_size);
        pra_finger_text.topMargin = top_Size;
        mbottomBtnFingerText.setLayoutParams(pra_finger_text);
        
        //背景
        RelativeLayout.LayoutParams mImagerSizes_ground = new RelativeLayout.LayoutParams(imagerSizes, imagerSizes);
        mImagerSizes_ground.topMargin = top_imager;
        mImagerSizes_ground.leftMargin = (mImagerSizes_finger.leftMargin+imagerSize+left_size_imager);
        mbottomBtnBackground.setLayoutParams(mImagerSizes_ground);
        
        RelativeLayout.LayoutParams pra_background_text = new RelativeLayout.LayoutParams(imagerSize, RelativeLayout.LayoutParams.WRAP_CONTENT);
        // The background label adds a further left_size_background, 854/106.7 = 8 pixels, on top
        // of the usual step.
        pra_background_text.leftMargin =(pra_finger_text.leftMargin+imagerSize+left_Size_one_text+left_size+left_size_background);
        pra_background_text.topMargin = top_Size;
        mbottomBtnBackgroundText.setLayoutParams(pra_background_text);
        
        //设置
        RelativeLayout.LayoutParams mImagerSizes_setting = new RelativeLayout.LayoutParams(imagerSizes, imagerSizes);
        mImagerSizes_setting.topMargin = top_imager;
        mImagerSizes_setting.leftMargin = (mImagerSizes_ground.leftMargin+imagerSize+left_size_imager);
        mbottomBtnSetting.setLayoutParams(mImagerSizes_setting);
        
        RelativeLayout.LayoutParams pra_Setting_text = new RelativeLayout.LayoutParams(imagerSize, RelativeLayout.LayoutParams.WRAP_CONTENT);
        pra_Setting_text.leftMargin =pra_background_text.leftMargin+left_Size_one_text+imagerSize+left_size;
        pra_Setting_text.topMargin = top_Size;
        mbottomBtnSettingText.setLayoutParams(pra_Setting_text);
    
        //救星
        RelativeLayout.LayoutParams mImagerSizes_help = new RelativeLayout.LayoutParams(imagerSizes, imagerSizes);
        mImagerSizes_help.topMargin = top_imager;
        mImagerSizes_help.leftMargin = mImagerSizes_setting.leftMargin+imagerSize+left_size_imager;
        mbottomBtnHelp.setLayoutParams(mImagerSizes_help);
        
        RelativeLayout.LayoutParams pra_help_text = new RelativeLayout.LayoutParams(imagerSize, RelativeLayout.LayoutParams.WRAP_CONTENT);
        // From the help label on, the extra gap is left_size_help (854/42.6 = 20) in place of
        // left_size.
        pra_help_text.leftMargin =pra_Setting_text.leftMargin+left_Size_one_text+imagerSize+left_size_help;
        pra_help_text.topMargin = top_Size;
        mbottomBtnHelpText.setLayoutParams(pra_help_text);
        //发现
        RelativeLayout.LayoutParams mImagerSizes_discover = new RelativeLayout.LayoutParams(imagerSizes, imagerSizes);
        mImagerSizes_discover.topMargin = top_imager;
        mImagerSizes_discover.leftMargin = mImagerSizes_help.leftMargin+imagerSize+left_size_imager;
        mbottomBtnDiscover.setLayoutParams(mImagerSizes_discover);
        
        RelativeLayout.LayoutParams pra_discover_text = new RelativeLayout.LayoutParams(imagerSize, RelativeLayout.LayoutParams.WRAP_CONTENT);
        pra_discover_text.leftMargin =pra_help_text.leftMargin+left_Size_one_text+imagerSize+left_size_help;
        pra_discover_text.topMargin = top_Size;
        mbottomBtnDiscoverText.setLayoutParams(pra_discover_text);        
    }
    
    /**
     * Starts the target with FLAG_ACTIVITY_CLEAR_TOP, so if that activity is already in the task,
     * the activities above it are closed instead of a new copy being stacked on top.
     */
    private void setClassJump(Intent intent){
    	intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
    	startActivity(intent);
    }
    
    /**
     * One Intent is created up front and is used only by the cases that start an activity; the
     * weather and online-user cases ignore it.
     */
    public void onClick(View v) {
    	Intent intent = new Intent();
    	switch(v.getId()){
    	// The weather button only shows the main_wish string as a toast.
    	case R.id.main_weather:
    		String str_notice1=getString(R.string.main_wish);
        	SingletonCommon.getInstance(this).showToast(str_notice1,false);
    		break;
    	case R.id.main_user_online:
    		onUserCheckClick();
	    	break;
    	case R.id.button_scene:
    		intent.setClass(this, MainScene.class);
    		setClassJump(intent);
    	    break;
    	case R.id.button_defense:
    	    // When the user's safety setting safe_defend_key is 1, the defense screen is reached
    	    // through showInputPasswordDialog instead of directly; a missing key reads as 0 and
    	    // opens it straight away.
    	    if(UserData.USER_SAFE.optInt("safe_defend_key",0)==1){
    	    	showInputPasswordDialog(2, MainDefense.class, null);
        	}else{
	    		intent.setClass(this, MainDefense.class);
	    		setClassJump(intent);
        	}    		
    	    break;
    	case R.id.button_music:
    		intent.setClass(this, MusicPlay.class);
            setClassJump(intent);
    	    break;
    	case R.id.button_timer:
    		// The timer screen follows the same rule, keyed on safe_timer_set.
    		if(UserData.USER_SAFE.optInt("safe_timer_set",0)==1){
    	    	showInputPasswordDialog(2, MainTimer.class, null);
        	}else{
	    		intent.setClass(this, MainTimer.class);
	    		setClassJump(intent);
        	}   		
    	    break;
    	case R.id.button_video:
    		intent.setClass(this, MainVideo.class);
    		setClassJump(intent);
    	    break;
    	case R.id.button_control:
    		intent.setClass(this, MainControl.class);
    		setClassJump(intent);
    	    break;
    	}
    }
    
    /**
     * Supplies one cell per remote entry for the quick-control grid and keeps a ViewHolder in each
     * view's tag, so recycled views skip findViewById. The context argument is used only to obtain
     * the LayoutInflater.
     */
    public class QuickControlAdapter extends BaseAdapter{
    	private List<JSONObject> mListQuixk;
    	private LayoutInflater mInflater;
    	private ViewHolder mQuixkHolder;
    	private Context context;
    	
    	public QuickControlAdapter(List<JSONObject> mListQuixk,Context context){
    		this.mListQuixk=mListQuixk;
    		mInflater = LayoutInflater.from(context);
    		}
    	/**
    	 * Swaps in the new list and tells attached views to redraw; the list is held as given, so
    	 * later changes to it appear on the next redraw.
    	 */
    	public void refleshAdapter(List<JSONObject> listItems){ 
    		mListQuixk = listItems; 
	        notifyDataSetChanged(); 
	        } 

        public int getCount() {
            return mListQuixk.size();
        }

        public Object getItem(int position) {
            return mListQuixk.get(position);
        }

        public long getItemId(int position) {
            return position;
        }
        
        /**
         * Binds the entry's rc_name to the label and sets a new click listener on the icon on
         * every call, so a recycled view never keeps the listener of the entry it showed before.
         */
        public View getView(final int position, View convertView, ViewGroup parent) {
        	  final JSONObject device_json=(JSONObject) mListQuixk.get(position);		
          	if (convertView == null) {
        			convertView = mInflater.inflate(R.layout.activity_quick_control, null);
        			mQuixkHolder=new ViewHolder();
        			mQuixkHolder.mQuickImageIcon=(ImageView) convertView.findViewById(R.id.quick_listimager);
        			mQuixkHolder.mQuickText=(TextView) convertView.findViewById(R.id.quick_listtext_name);          				
        			convertView.setTag(mQuixkHolder);
        		} 
        		else {
        			mQuixkHolder = (ViewHolder) convertView.getTag();
        		}
        		
        		mQuixkHolder.mQuickText.setText(mListQuixk.get(position).optString("rc_name"));
          	
        		mQuixkHolder.mQuickImageIcon.setOnClickListener(new View.OnClickListener(){
                   
                    @Override
                    public void onClick(View v){
                    	// A tap opens MainControlRemote only when rc_id is present, non-null and
                    	// greater than zero; optInt falls back to -1 when the value is not a
                    	// number, so such an id is ignored too.
                    	if(!device_json.isNull("rc_id")){
                    	int rc_id=device_json.optInt("rc_id",-1);
                    	if(rc_id>0){
                    	Intent intent = new Intent();
                    	// The id travels as the RC_ID extra, and CLEAR_TOP closes any activities
                    	// above an existing MainControlRemote in the task.
                    	intent.putExtra("RC_ID", rc_id);
                    	intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                    	intent.setClass(MainActivity.this, MainControlRemote.class);
                    	startActivity(intent);
                    	}}      
                    }
                });  
        		
        		// initShowView works on mQuixkHolder, the holder assigned just above, so this call
        		// must stay after that assignment.
        		initShowView();
      
        		return convertView;
        }
        
        /**
         * Sizes the current holder's icon to a square of width/17.5 pixels, centred in its cell;
         * an 854-wide screen gives 48.
         */
        private void initShowView(){

            DisplayMetrics dm = new DisplayMetrics();  
            getWindowManager().getDefaultDisplay().getMetrics(dm);  
            int ScreenWidth = dm.widthPixels;
        
            int imagerSize=(int)(ScreenWidth/17.5);
            RelativeLayout.LayoutParams mBitmapBgLayout= new RelativeLayout.LayoutParams(imagerSize, imagerSize);
            mBitmapBgLayout.addRule(RelativeLayout.CENTER_IN_PARENT);
            mQuixkHolder.mQuickImageIcon.setLayoutParams(mBitmapBgLayout);            
        }
       
        class ViewHolder{
        	ImageView mQuickImageIcon;
        	TextView mQuickText;
        }
    }   

    
    /************数据获取检测************/   
    private List<JSONObject> getQuickData() {
    	// Rebuilds the quick-control list from every value in MapData.RemoteData and skips entries
    	// whose rc_id reads as -1. optInt without a default returns 0 for a missing key, so
    	// entries without rc_id are kept.
    	if(RoomQuickDataList.size()>0){
			RoomQuickDataList.clear();
		}
		// The field always ends up pointing to a new list, so callers must use the return value or
		// re-read the field after each call.
		RoomQuickDataList = new ArrayList<JSONObject>();
		Collection<JSONObject> c = MapData.RemoteData.values();
		Iterator<JSONObject> it = c.iterator();
		while (it.hasNext()) {
			JSONObject rc_json = (JSONObject) it.next();
			HashMap<String, Object> map = new HashMap<String, Object>();
			if(rc_json.optInt("rc_id")!=-1){
				map.put("name",rc_json.optString("rc_name"));
				map.put("flag",true);
				RoomQuickDataList.add(rc_json);
			}						
		}
	return RoomQuickDataList;
	}
    
    /**
     * Reads online_array from UserData.HeartJson; if the key is absent, null or unreadable, the
     * array stays empty and the hint_getting_server_data toast is shown instead of the dialog.
     */
    private void onUserCheckClick() {
    	JSONArray userArray = new JSONArray();
    	try {
			if(!UserData.HeartJson.isNull("online_array")){
				userArray = UserData.HeartJson.getJSONArray("online_array");
				System.out.println(userArray.length());
			}						
		} 
    	catch (JSONException e) {
			e.printStackTrace();
		}
    	if (userArray.length() > 0) {
			MyUserCheckDialog dialog = new MyUserCheckDialog(this);
			dialog.setContent(new UserCheckAdapter(this,SingletonCommon.getInstance(this).getUserOnlineList(userArray)));
			dialog.show();
		} 
    	else {
			SingletonCommon.getInstance(this).showToast(getString(R.string.hint_getting_server_data), false);
		}
    }  
 
    /************消息订阅,解析反馈************/
    public void onReceive(Packet packet) {
        try {	
        	// One packet state redraws the readouts from UserData, and another carries a message
        	// under "error" that is shown as a toast. If that key is missing, getString throws and
        	// the exception is only logged.
        	if (packet.getState() == 536870961) {
        		initTempHumitShow();	
        	}         	
        	else if (packet.getState() == 536870962) {
        		String error = packet.getRecvJson().getString("error");
        	    SingletonCommon.getInstance(this).showToast(error, false);
        	} 
        } 
        catch (JSONException e) {
            System.out.println("-- Error: MainActivity onReceive JSONException! -- ");
            e.printStackTrace();
        }
    }
    
	
    /************关闭销毁************/ 
    public void onDestroy() {
        super.onDestroy();
    	// Shared UserData and MapData are reset only when isSetBackground() returns false;
    	// otherwise they are left untouched.
    	if(!isSetBackground()){
        	UserData.resetDefaultData();
        	MapData.clearAll();
    	}
    	System.gc();
    }
}
