/*
 * Keeps the screen on, hides the title, goes full screen, picks a transition animation and applies
 * the app language stored under the "language" key, all when the activity is created.
 * setLanguageIndex stores a new index and reapplies it, and onRestart reapplies it so that a
 * change made in another activity shows on return. mGApp holds the application object when it is a
 * GlobalApplication and stays null otherwise.
 */
package elvadex.lifecube.common;

import android.app.Activity;
import android.app.Application;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.Window;
import android.view.WindowManager;

import elvadex.lifecube.activity.MainActivity;
import elvadex.lifecube.activity.MainActivityDiamond;
import elvadex.lifecube.communication.GlobalApplication;

import java.util.Locale;

/**
 * 全局的基类，可以统一屏幕、语言、activity动画的初始化
 */
public class GlobalBaseActivity extends Activity
{   
    protected GlobalApplication mGApp = null;  //-- common data	
	
	private Locale locale;
	/**
	 * Each row is a language code and a country code, indexed by the stored value, so valid
	 * indexes are 0 to 5. Index 1 gives Locale("zh","CN").
	 */
	private final String[][] LanguageType =
	{
	{"en", ""},
	{"zh", "CN"},          
	{"ru", ""},
	{"th", ""},
	{"tr", ""},
	{"vi", ""}
	};
	private int mLanguageIndex = 0;	
	
	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		// setLanguageViewShow replaces the locale read here with the one from the stored index
		// right away.
		getCurLanguage();
		setLanguageViewShow();
		// setScreen calls requestWindowFeature, which Android requires before content is set, so
		// subclasses must call setContentView after super.onCreate.
		setScreen();           
        setPendingTransition();
        
		Application app = this.getApplication();
		if (app instanceof GlobalApplication)
        {
        	mGApp = (GlobalApplication)app;
        }
	}
	
	@Override
	protected void onRestart() 
	{
		super.onRestart();
		setLanguageViewShow();
	}	
	
	/**
	 * 屏幕设置:常亮，全屏，不显示标题
	 */
	private void setScreen()
	{
		//-- 常亮
		this.getWindow().setFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON, WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);		
		//-- 不显示标题
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		//-- 设置全屏
	    getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
	}

    /**
     * 获取系统语言
     */
    private void getCurLanguage()
    {
        Resources resources = this.getResources();      
        //--应用的语言设置
        Configuration config = resources.getConfiguration();
		locale = config.locale;
    }
    
    /**
     * 获取当前语言索引
     * @return
     */
    public int getLanguageIndex()
    {
    	return mLanguageIndex;
    }
    
    /**
     * 设置当前语言
     * @param index 语言索引
     */
    public void setLanguageIndex(int index)
    {
        mLanguageIndex = index;
        // The key matches the one setLanguageViewShow reads back on the next line.
        SingletonCommon.getInstance(this).saveAppIntData("language", index);
        setLanguageViewShow();
    }      
    
    /**
     * 按保存的语言索引设置应用语言显示
     */
    private void setLanguageViewShow()
    {
        // Defaults to index 0, the "en" row, when nothing is stored.
        mLanguageIndex = SingletonCommon.getInstance(this).getAppIntData("language", 0);
        locale = new Locale(LanguageType[mLanguageIndex][0],LanguageType[mLanguageIndex][1]);
        
        Resources resources = this.getResources();
        Configuration config = resources.getConfiguration();
        config.locale = locale;
        DisplayMetrics dm = resources.getDisplayMetrics();
        // This changes the shared Resources configuration, so strings loaded after this point use
        // the new locale.
        resources.updateConfiguration(config, dm);
    }
	
	//-- 主界面使用滑动转场动画，其他界面使用淡入淡出
	private void setPendingTransition()
	{
        // Compares exact classes, so a subclass of MainActivity gets the fade transition.
        if ((this.getClass().equals(MainActivity.class)) || (this.getClass().equals(MainActivityDiamond.class)))
        {
            this.overridePendingTransition(android.R.anim.slide_in_left, android.R.anim.slide_out_right);
        }
        else
        {
            this.overridePendingTransition(android.R.anim.fade_in, android.R.anim.fade_out);
        }
	}
}
