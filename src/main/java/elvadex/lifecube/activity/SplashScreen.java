/*
 * Shows a splash layout chosen by UserData.bDiamondLogin, waits one second on a background thread
 * (no wait when UserData.bDebug is set), then closes and opens the next screen. The stored ZXING
 * value decides where it goes: -1, which means none stored, opens the scanner CaptureActivity and
 * stores 1, so later launches go straight to Login.
 */
package elvadex.lifecube.activity;

import android.content.Intent;
import android.os.Bundle;

import cn.hugo.android.scanner.CaptureActivity;

import elvadex.lifecube.common.BaseActivity;
import elvadex.lifecube.common.SingletonCommon;
import elvadex.lifecube.data.UserData;

import allelin.lifecube.R;

public class SplashScreen extends BaseActivity 
{
	/**
	 * Read when the activity object is constructed and used only to pick the layout; the
	 * background thread reads UserData.bDiamondLogin again.
	 */
	private boolean bLoginDiamond = UserData.bDiamondLogin;
	public static int ZXING = -1;

	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		ZXING = SingletonCommon.getInstance(this).getAppIntData("ZXING", -1);
		if (bLoginDiamond)
		{
			setContentView(R.layout.activity_splash_diamond);
		}else
		{
			setContentView(R.layout.activity_splash);
		}
		
		initWidget();
	}
	
	public void initWidget() 
	{
		// An interrupted sleep is ignored and navigation continues at once.
		new Thread()
		{
		@Override
		public void run() 
		{
			try 
			{
				if (!UserData.bDebug)
				{
					sleep(1000);
				}
				
			}catch(InterruptedException e){
				
			}
			Intent intent = new Intent();
			if (UserData.bDiamondLogin) 
			{
				intent.setClass(SplashScreen.this, LoginDiamond.class);
				intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
				SplashScreen.this.finish();
				startActivity(intent);
			}else {
				if (ZXING != -1) 
				{
					intent.setClass(SplashScreen.this, Login.class);
					intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
					SplashScreen.this.finish();
					startActivity(intent);
				}else 
				{
					intent.setClass(SplashScreen.this, CaptureActivity.class);
					SplashScreen.this.finish();
					startActivity(intent);
					
					// Stored only after the scanner has been opened, so the scanner is shown on
					// the first launch only.
					SingletonCommon.getInstance(SplashScreen.this).saveAppIntData("ZXING", 1);
				}
				
			}
			
			
		}
		}.start();
	}
	
}
