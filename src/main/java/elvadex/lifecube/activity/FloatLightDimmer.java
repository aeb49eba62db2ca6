/*
 * Shows a small floating brightness dimmer for one light, docked at the right edge over other
 * windows and built from a device JSON object. createFloatView inflates the layout, adds it
 * through the activity's WindowManager, then fills in the name, exit button and seek bar. The
 * listeners use the views found there, so that lookup must come first. Releasing the seek bar
 * turns its position into a DeviceProtocol control request that is sent through the activity. The
 * exit button and removeFloatView both take the window down and clear the isShow flag.
 */
package elvadex.lifecube.activity;

import android.graphics.PixelFormat;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.WindowManager;
import android.view.WindowManager.LayoutParams;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.SeekBar;
import android.widget.SeekBar.OnSeekBarChangeListener;
import android.widget.TextView;

import elvadex.lifecube.common.BaseActivity;
import elvadex.lifecube.protocol.DeviceProtocol;

import allelin.lifecube.R;

import org.json.JSONObject;

public class FloatLightDimmer {
	private BaseActivity mActivity;
	
	// 显示的布局  
	private LinearLayout mFloatLayout;   
	// 创建浮动窗口设置布局参数的对象  
	private WindowManager mWindowManager;  
	// 按钮控件对象
	private Button mBtnExit;
	
	private TextView mTextPro;
	private TextView mTextName;
	private SeekBar  mBrightBar;
	
	/**
	 * True from the start of createFloatView until the window is removed by the exit button or by
	 * removeFloatView.
	 */
	private boolean isShow;
	
	public boolean isFloatViewShow(){
		return isShow;
	}
	
    FloatLightDimmer(BaseActivity activity){
    	mActivity = activity;
    	isShow = false;
    }
    
    /**
     * Reads device_name, device_id and device_state from json, and each missing key falls back to
     * a default.
     */
    public void createFloatView(JSONObject json) {
        isShow = true;
        WindowManager.LayoutParams wmParams = new WindowManager.LayoutParams();  
        mWindowManager = mActivity.getWindowManager();  
        // 设置window type  
        wmParams.type = LayoutParams.TYPE_SYSTEM_ALERT;  
         // 设置图片格式，效果为背景透明  
        wmParams.format = PixelFormat.RGBA_8888;  
         // 设置浮动窗口不可聚焦（实现操作除浮动窗口外的其他可见窗口的操作）  
        wmParams.flags = LayoutParams.FLAG_NOT_FOCUSABLE;  
         
        // 调整悬浮窗显示的停靠位置为右侧垂直居中  
        wmParams.gravity = Gravity.RIGHT | Gravity.CENTER_VERTICAL;        
          
         // 设置悬浮窗口长宽数据    
        wmParams.width = LayoutParams.WRAP_CONTENT;  
        wmParams.height = LayoutParams.WRAP_CONTENT;  
        wmParams.alpha = 0.98f;
        wmParams.windowAnimations = android.R.anim.slide_in_left;
        LayoutInflater inflater = mActivity.getLayoutInflater();  
        // 获取浮动窗口视图所在布局  
        mFloatLayout = (LinearLayout) inflater.inflate(R.layout.dialog_light_dimmer, null);  

        // 添加mFloatLayout  
        mWindowManager.addView(mFloatLayout, wmParams);
        
		 // 浮动窗口按钮  
        mBtnExit =  (Button) mFloatLayout.findViewById(R.id.light_dimmer_exit);
        mTextName = (TextView) mFloatLayout.findViewById(R.id.light_dimmer_name);
        mTextPro = (TextView) mFloatLayout.findViewById(R.id.light_dimmer_text_progress);
        mBrightBar = (SeekBar) mFloatLayout.findViewById(R.id.light_dimmer_seekbar);
       
        // init view
        initLightName(json);
        // Listeners are attached only after the views are looked up, since they dereference those
        // fields.
        initClickListener();
        initSeekBarListener(json);        		
    }
    
    private void initSeekBarListener(final JSONObject json){
        mBrightBar.setOnSeekBarChangeListener(new OnSeekBarChangeListener() {
        	@Override
    		public void onStopTrackingTouch(SeekBar seekBar) {
    			// Only the final position is sent, once the finger lifts, so a drag produces one
    			// request rather than one per step.
    			int cur_pos = mBrightBar.getProgress();
            	DeviceProtocol dp = new DeviceProtocol();
            	// A missing device_id gives -1, which is still passed into the request.
            	int device_id = json.optInt("device_id", -1);
            	dp.setControlJson(cur_pos, device_id);
            	mActivity.setSendRequestTask(dp.getDeviceJson(), 1, false);			
    		}
    		
    		@Override
    		public void onStartTrackingTouch(SeekBar seekBar) {  			
    		}
    		
    		//实时调用该接口去改变字符串的值
    		@Override
    		public void onProgressChanged(SeekBar seekBar, int progress,
    				boolean fromUser) {
    			// Maps progress onto 0..100 using a divisor of 101 and truncation: progress 101
    			// shows 100% and progress 50 shows 49%.
    			float fPercent = (float) (progress/101.0); 
    			int bringhtPercent = (int)(fPercent*100);
    			mTextPro.setText(bringhtPercent+"%");	
    		}
		});
        
        // The bar receives the raw state, and only the label value below is clamped to 0..101. A
        // state of 150 therefore shows 100% while the bar itself is given 150.
        int cur_bright = json.optInt("device_state", 0);
        mBrightBar.setProgress(cur_bright);
        
        //设置到显示tv上
        if(cur_bright >= 101)   cur_bright = 101;
        else if(cur_bright <= 0) cur_bright = 0;
        
        float fPercent = (float) (cur_bright/101.0); 
        int bringhtPercent = (int)(fPercent*100);
        mTextPro.setText(bringhtPercent+"%");
    
    }
    
    private void initLightName(JSONObject json){
    	// When device_name is missing, the label shows the literal text "null".
    	String name = json.optString("device_name", "null");
    	mTextName.setText(name);
    }
    

    private void initClickListener() {
        mBtnExit.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
            	// Same removal as removeFloatView; the null check skips it when createFloatView
            	// never ran.
            	if (mFloatLayout != null) {  
                    mWindowManager.removeView(mFloatLayout);  
                    isShow = false;
                }  
            }
        });
    }
    
    public void removeFloatView(){
    	if (mFloatLayout != null) {  
            mWindowManager.removeView(mFloatLayout);  
            isShow = false;
        } 
    }
    
}
