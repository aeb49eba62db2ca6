/*
 * Shows one alarm and lets the user cancel it. The JSON passed in the launching intent under
 * "ALARMJSON" is looked up in MapData.DefenseData to fill in the defense name and type, the linked
 * video id and whether a sound plays. Packets arriving through onReceive then fill four picture
 * slots and a video pane. Pictures are cached as files named p<id>.jpg under FileOpreate's picture
 * path; a missing one is requested from the server and shown when the reply names the file and its
 * slot. mAlarmID ties later picture notices to this alarm and is the id sent on cancel. The video
 * closes on pause, and the picture folder is deleted on destroy.
 */
package elvadex.lifecube.activity;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.media.AudioManager;
import android.media.SoundPool;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import elvadex.lifecube.common.BaseActivity;
import elvadex.lifecube.common.FileOpreate;
import elvadex.lifecube.common.SingletonCommon;
import elvadex.lifecube.data.MapData;
import elvadex.lifecube.data.Packet;
import elvadex.lifecube.data.UserData;
import elvadex.lifecube.protocol.AlarmProtocol;
import elvadex.lifecube.view.CameraRenderer;
import elvadex.lifecube.view.HttpVideoView;

import allelin.lifecube.R;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.HashMap;
import java.util.Locale;
import java.util.Map;
import java.util.TimeZone;

import org.json.JSONException;
import org.json.JSONObject;

public class AlarmWarn extends BaseActivity implements View.OnClickListener{
	
	private RelativeLayout mImageOneLayout;
	private RelativeLayout mImageTwoLayout;
	private RelativeLayout mImageThreeLayout;
	private RelativeLayout mImageFourLayout;
	private RelativeLayout mVideoLayout;
	
	private ImageView mImageOne;
	private ImageView mImageTwo;
	private ImageView mImageThree;
	private ImageView mImageFour;

	// 放大图像
	private ImageView mImageBig;
	/**
	 * Decoded pictures by slot: index 0 to 3 holds slots 1 to 4. onClickPictureShow reads from
	 * here, so a slot that has not loaded yet is null.
	 */
	private Bitmap[] mBitMap = new Bitmap[4];

	private TextView mTextName;
	private TextView mTextType;
	
	private TextView mTextOne;
	private TextView mTextTwo;
	private TextView mTextThree;
	private TextView mTextFour;
	
	private Button   mBtnCancel;
	
	// 报警信息
	private TextView mListTime;
	private TextView mListName;
	
	public Map<Integer,JSONObject> mAlarmData;
	/**
	 * Stays -255 until an alarm record arrives. Picture notices whose defense_id differs from it
	 * are ignored, so pictures can only show after the alarm record.
	 */
	private int mAlarmID = -255;
    /**
     * Video id taken from the defense record; -1 means there is none, and initVideoShow then only
     * switches the panes.
     */
    private int mVideoID = -1;
	/**
	 * Set once a stream is opened, so the arrival of the fourth picture does not open the video a
	 * second time.
	 */
	private boolean isVideoOpen = false;
    // 防区报警是否需要声音标识
    private boolean bAlarmVoice = false;

    // 镜头显示
    private HttpVideoView mHttpVideoView;
	private CameraRenderer mRenderer; // 视频渲染程序
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_alarm_warn);

		// 4张图片及视频的组合布局
		mImageOneLayout = (RelativeLayout) this.findViewById(R.id.alarm_image_one_layout);
		mImageTwoLayout = (RelativeLayout) this.findViewById(R.id.alarm_image_two_layout);
		mImageThreeLayout = (RelativeLayout) this.findViewById(R.id.alarm_image_three_layout);
		mImageFourLayout = (RelativeLayout) this.findViewById(R.id.alarm_image_four_layout);
		mVideoLayout = (RelativeLayout) this.findViewById(R.id.alarm_image_video_layout);
				
		// 四张图片
		mImageOne = (ImageView) this.findViewById(R.id.alarm_image_one);
		mImageTwo = (ImageView) this.findViewById(R.id.alarm_image_two);
		mImageThree = (ImageView) this.findViewById(R.id.alarm_image_three);
		mImageFour = (ImageView) this.findViewById(R.id.alarm_image_four);
		
		//放大的图像
		mImageBig = (ImageView) this.findViewById(R.id.alarm_image_big);
		
		// 撤警
		mBtnCancel = (Button) this.findViewById(R.id.alarm_warn_cancel);
		
		// 防区名称和防区类型
		mTextName = (TextView) this.findViewById(R.id.alarm_warn_defense_name);
		mTextType = (TextView) this.findViewById(R.id.alarm_warn_defense_type);
				
		// 报警防区布局信息
		mListTime = (TextView) this.findViewById(R.id.alarm_warn_time);
		mListName = (TextView) this.findViewById(R.id.alarm_warn_defense);		
		
		mTextOne = (TextView) this.findViewById(R.id.alarm_text_one);
		mTextTwo = (TextView) this.findViewById(R.id.alarm_text_two);
		mTextThree = (TextView) this.findViewById(R.id.alarm_text_three);
		mTextFour = (TextView) this.findViewById(R.id.alarm_text_four);
			
		mHttpVideoView = (HttpVideoView) this.findViewById(R.id.video_httpvideo);
		
		//点击事件
		mImageOneLayout.setOnClickListener(this);
		mImageTwoLayout.setOnClickListener(this);
		mImageThreeLayout.setOnClickListener(this);
		mImageFourLayout.setOnClickListener(this);
		mVideoLayout.setOnClickListener(this);
	
		mBtnCancel.setOnClickListener(this);
		
        // Resets the static full-screen flag in MainVideo before this activity's video view is
        // used.
        MainVideo.VideoFullScreenTag = 0;
        
        mHttpVideoView.setActivity(this);
		
		// 实例化渲染类
		mRenderer = CameraRenderer.getInstance(this);
		mHttpVideoView.setRenderer(mRenderer);
		
        // 获取传递参数
		Bundle bundle = this.getIntent().getExtras();
		// The same JSON layout also arrives later through onReceive, so recvAlarmShow serves both
		// the launch data and live updates.
		String info = bundle.getString("ALARMJSON");
	    JSONObject json = null;
        try {
        	json = new JSONObject(info);
        } catch (JSONException e) {
            e.printStackTrace();
        }

	    // 初始化数据
        recvAlarmShow(json);
        
        // The placeholders are replaced later, either by a decoded image or by the no-picture
        // text, when picture replies arrive.
        mTextOne.setText(getString(R.string.alarm_downloading));
		mTextTwo.setText(getString(R.string.alarm_downloading));
		mTextThree.setText(getString(R.string.alarm_downloading));
		mTextFour.setText(getString(R.string.alarm_downloading));	
		
		// bAlarmVoice is only known after recvAlarmShow has looked up the defense, so the sound
		// check must come after that call.
		if(bAlarmVoice){
			AlarmNote();
		}
	}
	
	
	@Override
	public void onDestroy() {
		super.onDestroy();
		
		//清理
		FileOpreate file = new FileOpreate();
        // Deletes the whole picture directory, so every picture is fetched from the server again
        // the next time this activity opens.
        String path = file.getPicPath();
        file.deleteDirectory(new File(path));				
	}

	
	@Override
	public void onPause(){
		super.onPause();
		
		// 停止视频
		setVideoClose();
	}
	
	
	/**
	 * Tells two messages apart by their keys: an alarm record carrying alarm_id, or a picture
	 * notice carrying defense_id, picture_id and picture_number. When both keys are present,
	 * alarm_id wins.
	 */
	public void recvAlarmShow(JSONObject json){
		
		if (!json.isNull("alarm_id")) {

			// The alarm id doubles as the defense id: it is passed to initAlarmInfoShow and
			// compared with the defense_id of later picture notices.
			mAlarmID = json.optInt("alarm_id", -255);
			initAlarmInfoShow(mAlarmID);
			
			if(!json.isNull("alarm_time")){
				SimpleDateFormat mSDF = new SimpleDateFormat("yyyy-MM-dd  HH:mm:ss", Locale.ENGLISH);
				mSDF.setTimeZone(TimeZone.getTimeZone("GMT+00:00"));    
				
				String strTime = json.optString("alarm_time");
				// alarm_time is seconds held in a string; appending "000" turns it into
				// milliseconds, e.g. "12" becomes 12000. Formatting in GMT makes the shown time
				// independent of the device's time zone. A value that is not numeric throws
				// NumberFormatException.
				long alarm_time = Long.parseLong(strTime+"000");
				
				String time = mSDF.format(alarm_time);
				
				mListTime.setText(time);
			}
			
		} else if (!json.isNull("defense_id")) {
			
			int defense_id = json.optInt("defense_id", -255);
			
			if (mAlarmID == defense_id){
				
				if (!json.isNull("picture_id") && !json.isNull("picture_number")) {

                    int pic_id = json.optInt("picture_id", -255);
					int pic_number = json.optInt("picture_number", -255);
					
					// picture_number is the slot, 1 to 4, that the picture fills.
					initPictureShow(pic_id, pic_number);
				}
			}
		}
	}
	
	// 初始化报警防区信息
	private void initAlarmInfoShow(final int defenseID) {
		
		// For an unknown defense, the texts, mVideoID (-1) and bAlarmVoice (false) keep their
		// current values.
		if (MapData.DefenseData.containsKey(defenseID)) {

			JSONObject defense_json = MapData.DefenseData.get(defenseID);
			String name = defense_json.optString("defense_name");					
			String title_defense_name = getString(R.string.alarm_defense_name);
            String title_alarm_type = getString(R.string.alarm_defense_type);		
			int type = defense_json.optInt("defense_atype");
			
			mTextName.setText(title_defense_name + name);
			mListName.setText(name);
					
			// A type other than 0, 1 or 2 leaves the type text unchanged.
			if(type==0){
				String defense_type = getString(R.string.defense_inside);
				mTextType.setText(title_alarm_type + defense_type);
			}else if(type==1){
				String defense_type = getString(R.string.defense_outside);
				mTextType.setText(title_alarm_type + defense_type);
			}else if(type==2){
				String defense_type = getString(R.string.defense_forever);
				mTextType.setText(title_alarm_type + defense_type);
			}
			
			mVideoID = defense_json.optInt("defense_videoid",-1);

            int alarm = defense_json.optInt("defense_alarm",-1);
            // Only bit 0x04 decides the sound. When defense_alarm is absent, the default -1 has
            // every bit set, so -1 & 0x04 == 0x04 and the sound turns on.
            if ((alarm & 0x04) == 0x04){
            	bAlarmVoice = true;
            }else{
            	bAlarmVoice = false;
            }
		}
	}
		
	// 响铃
	public void AlarmNote() {

		// SoundPool.load is asynchronous, so the background thread waits one second before playing
		// the sample.
		SoundPool sp = new SoundPool(2, AudioManager.STREAM_MUSIC, 0);// 第一个参数为同时播放数据流的最大个数，第二数据流类型，第三为声音质量
		HashMap<Integer, Integer> map = new HashMap<Integer, Integer>();// 建立一个哈希表，存放频繁使用的sounds

		// Must equal the key 1 used in map.put, so that playSounds finds the loaded sample id.
		final int SOUND_RING = 1;// 存放ring的序列名称
		map.put(1, sp.load(this, R.raw.sound_alarm, 1));

		Thread t = new Thread() {
			public void run() {
				try {
					sleep(1000);
				} catch (InterruptedException e) {
					e.printStackTrace();
				}
				playSounds(sp, map, SOUND_RING, 1);// 播放ring
			}
		};
		t.start();
	}

	public void playSounds(SoundPool sp, HashMap<Integer, Integer> map, int sound, int number) // 播放声音的子程序，第一个参数为SOUND_POOL型，第二个参数为HashMap型，参数三为参数二的键，参数四为重复次数
	{
		AudioManager am = (AudioManager) getSystemService(Context.AUDIO_SERVICE);// 实例化AudioManager对象
		float audioMaxVolumn = am.getStreamMaxVolume(AudioManager.STREAM_MUSIC);// 返回当前AudioManager对象的最大音量值
		float audioCurrentVolumn = am.getStreamVolume(AudioManager.STREAM_MUSIC);// 返回当前AudioManager对象的音量值
		// The alarm follows the music stream's volume; e.g. a current volume of 5 with a maximum
		// of 15 gives 0.33 on both channels.
		float volumnRatio = audioCurrentVolumn / audioMaxVolumn;// 音量比例
		
		// A loop value of 1 (number) repeats the sound once after the first play.
		sp.play(map.get(sound), volumnRatio, volumnRatio, 1, number, 1);// 第一个参数为声音的ID号，第二三个参数为左右声道的音量，第四个参数表示优先级，第五个参数表示循环次数，最后一个参数表示速度（取值范围从0.5到2，1代表正常速度）
	}	
	
	
	// 显示、播放视频
	private void initVideoShow(int video_id) {

		// Even when no stream opens, the panes still switch to the video view and the video tab is
		// highlighted.
		if (video_id != -1
				&& MapData.VideoData.containsKey(video_id)) {

			JSONObject video_json = MapData.VideoData.get(video_id);
						
			setVideoOpen (video_json);	
			
			isVideoOpen = true;
		}

		//隐藏图片显示层
		mImageBig.setVisibility(View.GONE);
		mHttpVideoView.setVisibility(View.VISIBLE);

		//设置button背景
		mImageOneLayout.setBackgroundResource(R.drawable.btn_bg_on);
		mImageTwoLayout.setBackgroundResource(R.drawable.btn_bg_on);
		mImageThreeLayout.setBackgroundResource(R.drawable.btn_bg_on);
		mImageFourLayout.setBackgroundResource(R.drawable.btn_bg_on);
		mVideoLayout.setBackgroundResource(R.drawable.btn_bg_press);
	}

		
	private void initPictureShow(int pic_id, int pic_index) {
		
		// Negative values, including the -255 default when a key is missing, are ignored.
		if (pic_id >= 0 && pic_index >=0) {
			
			FileOpreate fp = new FileOpreate();
			
			//报警图片命名规则：p+pic_id.jpg
			String file_name = "p"+String.valueOf(pic_id)+".jpg";
			
			// When the file is missing, the request carries only pic_id. The slot comes back as
			// pic_index in the reply, which onReceive then passes to setPictureShow.
			if (!fp.isFileExist(fp.getPicPath(), file_name)){
							
				// JSON 封装
				AlarmProtocol ap = new AlarmProtocol();
				ap.setPictureJson(pic_id, 0);
				JSONObject info = ap.getAlarmJson();

				// 发送请求
				setSendRequestTask(info, 1, false);
			}else{
				setPictureShow(file_name, pic_index);
			}	
		}	
	}	

	
	/**
	 * Only slot 1 also fills the large view and highlights its tab, so the first picture is shown
	 * enlarged by default. Slots 2 to 4 only update their thumbnails, and an index outside 1 to 4
	 * does nothing.
	 */
	private void setPictureShow(String name, int index){

		FileOpreate file = new FileOpreate();
		String path = file.getPicPath();
		
		switch(index){
		case 1:
			if (file.isFileExist(file.getPicPath(), name)){
				mTextOne.setText("");
				mBitMap[0] = BitmapFactory.decodeFile(path+name);	
				mImageBig.setImageBitmap(mBitMap[0]);
				mImageOne.setImageBitmap(mBitMap[0]);
				
				mImageOneLayout.setBackgroundResource(R.drawable.btn_bg_press);
				mImageTwoLayout.setBackgroundResource(R.drawable.btn_bg_on);
				mImageThreeLayout.setBackgroundResource(R.drawable.btn_bg_on);
				mImageFourLayout.setBackgroundResource(R.drawable.btn_bg_on);
				mVideoLayout.setBackgroundResource(R.drawable.btn_bg_on);
				
			}else{
				mTextOne.setText(getString(R.string.alarm_no_picture));
			}
			break;
			
		case 2:
			if (file.isFileExist(file.getPicPath(), name)){
				mTextTwo.setText("");
				mBitMap[1] = BitmapFactory.decodeFile(path+name);
				mImageTwo.setImageBitmap(mBitMap[1]);
			}else{
				mTextTwo.setText(getString(R.string.alarm_no_picture));
			}
			break;
			
		case 3:
			if (file.isFileExist(file.getPicPath(),name)){
				mTextThree.setText("");
				mBitMap[2] = BitmapFactory.decodeFile(path+name);
				mImageThree.setImageBitmap(mBitMap[2]);
			}else{
				mTextThree.setText(getString(R.string.alarm_no_picture));
			}
			break;
			
		case 4:
			if (file.isFileExist(file.getPicPath(),name)){
				mTextFour.setText("");
				mBitMap[3] = BitmapFactory.decodeFile(path+name);
				mImageFour.setImageBitmap(mBitMap[3]);
			}else{
				mTextFour.setText(getString(R.string.alarm_no_picture));
			}
			break;
		default:
			break;
		}
	}

	
	private void onClickVideoShow() {
		
		initVideoShow(mVideoID);
							
	}
	
	/**
	 * index must be 1 to 4, since it selects mBitMap[index-1]. For a slot not yet loaded, the
	 * large view is cleared.
	 */
	private void onClickPictureShow(int index) { 

		if(index==1){
			mImageOneLayout.setBackgroundResource(R.drawable.btn_bg_press);
			mImageTwoLayout.setBackgroundResource(R.drawable.btn_bg_on);
			mImageThreeLayout.setBackgroundResource(R.drawable.btn_bg_on);
			mImageFourLayout.setBackgroundResource(R.drawable.btn_bg_on);
			mVideoLayout.setBackgroundResource(R.drawable.btn_bg_on);
			mHttpVideoView.setVisibility(View.GONE);
			mImageBig.setVisibility(View.VISIBLE);
			
		}else if(index==2){
			mImageOneLayout.setBackgroundResource(R.drawable.btn_bg_on);
			mImageTwoLayout.setBackgroundResource(R.drawable.btn_bg_press);
			mImageThreeLayout.setBackgroundResource(R.drawable.btn_bg_on);
			mImageFourLayout.setBackgroundResource(R.drawable.btn_bg_on);
			mVideoLayout.setBackgroundResource(R.drawable.btn_bg_on);
			mHttpVideoView.setVisibility(View.GONE);
			mImageBig.setVisibility(View.VISIBLE);
			
		}else if(index==3){
			mImageOneLayout.setBackgroundResource(R.drawable.btn_bg_on);
			mImageTwoLayout.setBackgroundResource(R.drawable.btn_bg_on);
			mImageThreeLayout.setBackgroundResource(R.drawable.btn_bg_press);
			mImageFourLayout.setBackgroundResource(R.drawable.btn_bg_on);
			mVideoLayout.setBackgroundResource(R.drawable.btn_bg_on);
			mHttpVideoView.setVisibility(View.GONE);
			mImageBig.setVisibility(View.VISIBLE);
			
		}else if(index==4){
			mImageOneLayout.setBackgroundResource(R.drawable.btn_bg_on);
			mImageTwoLayout.setBackgroundResource(R.drawable.btn_bg_on);
			mImageThreeLayout.setBackgroundResource(R.drawable.btn_bg_on);
			mImageFourLayout.setBackgroundResource(R.drawable.btn_bg_press);
			mVideoLayout.setBackgroundResource(R.drawable.btn_bg_on);
			mHttpVideoView.setVisibility(View.GONE);
			mImageBig.setVisibility(View.VISIBLE);
		}
		
		mImageBig.setImageBitmap(mBitMap[index-1]);
	}

	private void onAlarmCancel() {

		// A value of 0 cancels the alarm without a password; when the key is absent, the default 1
		// asks for the password.
		if (UserData.USER_SAFE.optInt("safe_remove_alarm", 1) == 0) {

			// JSON 封装
			AlarmProtocol ap = new AlarmProtocol();
			ap.setAlarmCancelJson(mAlarmID);
			JSONObject info = ap.getAlarmJson();

			// 发送请求
			setSendRequestTask(info, 1,false);

		} else {

			LinearLayout layout = (LinearLayout) getLayoutInflater().inflate(R.layout.dialog_input_password, null);

			final TextView TextUsername = (TextView) layout.findViewById(R.id.device_control_input_username);
			final EditText TextPassword = (EditText) layout.findViewById(R.id.device_control_input_password);
			TextUsername.setText(UserData.ServerUsername);

			AlertDialog.Builder builder = new AlertDialog.Builder(this);
			builder.setTitle(R.string.main_input_pwd_notice);
			builder.setView(layout);
			builder.setPositiveButton(R.string.pub_ok, new DialogInterface.OnClickListener() {
				public void onClick(DialogInterface dialog, int which) {

					// The password is checked locally against UserData.ServerPassword. Only a
					// match sends the cancel; empty or wrong input shows a toast and the dialog
					// closes.
					String str_passwrod = TextPassword.getText().toString().trim();

					if (str_passwrod.equals("")) {

						SingletonCommon.getInstance(AlarmWarn.this).showToast(AlarmWarn.this.getString(R.string.password_is_null), false);

					} else if (str_passwrod.equals(UserData.ServerPassword)) {

						// JSON 封装
						AlarmProtocol ap = new AlarmProtocol();
						ap.setAlarmCancelJson(mAlarmID);
						JSONObject info = ap.getAlarmJson();

						// 发送请求
						setSendRequestTask(info, 1,false);

					} else {

						SingletonCommon.getInstance(AlarmWarn.this).showToast(AlarmWarn.this.getString(R.string.password_is_error), false);
					}
				}
			});
			builder.setNegativeButton(R.string.pub_cancel, new DialogInterface.OnClickListener() {
				public void onClick(DialogInterface dialog, int which) {
				}
			});
			builder.create().show();
		}
	}

	
	private void setVideoOpen (JSONObject json){
		
		// The video record is sent with code 6. The renderer then starts with driver_revers, or 0
		// when that key is absent.
		setSendRequestTask(json,6,false);
		mRenderer.setRenderStart(json.optInt("driver_revers",0));
	}
	
	private void setVideoClose() {
		
		// The renderer is stopped before the close request (code 7, empty body) is sent.
		mRenderer.setRenderStop();
		
		JSONObject json = new JSONObject();		
		setSendRequestTask(json,7,false);
	}

		
	@Override
	public void onReceive(Packet packet) {

		// Each packet is dispatched on its state value; packets with other states are ignored.
		int msg_type = packet.getState();

		if (msg_type == 536870983) {//接收图片

			JSONObject json = packet.getRecvJson();
			String file_name = json.optString("pic_name");
			int index = json.optInt("pic_index");
			setPictureShow(file_name,index);
			
			// Arrival of the fourth picture opens the video once, unless it is already open.
			if(index==4 && !isVideoOpen){
				initVideoShow(mVideoID);
			}
               	
		} else if (msg_type == 536870984) {//文件不存在
        
			// A single file-not-found reply marks all four slots as having no picture.
			mTextOne.setText(getString(R.string.alarm_no_picture));
			mTextTwo.setText(getString(R.string.alarm_no_picture));
			mTextThree.setText(getString(R.string.alarm_no_picture));
			mTextFour.setText(getString(R.string.alarm_no_picture));
			
		} else if (msg_type == 536870981) {//报警信息展示
			
			JSONObject json = packet.getRecvJson();
			recvAlarmShow(json);
	
		} else if(msg_type == 536871235) {//撤警
			
			SingletonCommon.getInstance(AlarmWarn.this).showToast(getString(R.string.alarm_cancel_success), false);
			
			//延迟结束本页
			new Thread(new Runnable(){
				@Override
				public void run() {
					try {
						Thread.sleep(1000);
						AlarmWarn.this.finish();
					} catch (InterruptedException e) {
						e.printStackTrace();
					}
				}
			}).start();
			
		} else if (msg_type == 536870980) {
			
			JSONObject json = packet.getRecvJson();
			// When the packet has no error text, the literal "null" is shown.
			String error = json.optString("error", "null");
			SingletonCommon.getInstance(this).showToast(error, false);
		}
	}

	@Override
	public void onClick(View v) {
		// Each tapped view maps to a picture slot 1 to 4, the video pane, or the cancel flow.
		switch (v.getId()) {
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
		case R.id.alarm_image_video_layout:
			onClickVideoShow();
			break;
		case R.id.alarm_warn_cancel:
			onAlarmCancel();
			break;
		default:
			break;
		}
	}
}
