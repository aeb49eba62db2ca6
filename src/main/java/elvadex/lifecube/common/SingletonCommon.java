/*
 * Keeps one shared helper object across activities. It holds the activity passed most recently and
 * uses it as the Context for SharedPreferences storage, toasts, string resources and screen
 * metrics. getInstance builds the object on the first call, measuring the screen once from that
 * activity. After that it only swaps in the new activity, so every instance method acts on
 * whichever activity called getInstance last. Static helpers for letter and IP checks, MD5 hex
 * digests and the stored screen size sit alongside.
 */
package elvadex.lifecube.common;

import android.app.Activity;
import android.content.SharedPreferences;
import android.util.DisplayMetrics;
import android.widget.Toast;

import allelin.lifecube.R;

import java.security.MessageDigest;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**单例模式下的公共方法与属性，用于存储各Activity跳转过程中传递的内容;
 * 对所有跳转的Activity 都是共通的且需要被跳转保持的属性，均存储在此；
 * */
public class SingletonCommon {

	/**
	 * Name of the one private preferences file that every save, get and delete method below reads
	 * and writes.
	 */
	private static final String TEMP_SMS = "temp_sms";
	private static SingletonCommon mSingleCommon = null;

	private Activity mCommonActivity; // 公共类中存储当前Activity
	private static int mScreenWidth; 	    //屏幕分辨宽度
	private static int mScreenHeight;		//屏幕分辨高度

	private static Toast mToast;
	
	/**
	 * Private so that getInstance is the only way to build the object; the screen is measured
	 * here, once, from the first activity passed.
	 */
	private SingletonCommon(Activity act) {
		this.mCommonActivity = act;
		getScreenResolution();
	}
	/** 创建一个单实例 */
	public static synchronized SingletonCommon getInstance(Activity act) {
		// Later calls replace the stored activity but do not measure the screen again, so width
		// and height stay those taken from the first activity.
		if (mSingleCommon == null) mSingleCommon = new SingletonCommon(act);
		else mSingleCommon.setCurrentActivity(act);
		return mSingleCommon;
	}
	
	/** 保存在共通类中的当前Activity 的getter setter */
	public Activity getCurrentActivity() { return this.mCommonActivity; }
	public void setCurrentActivity(Activity mCommonActivity) {
		this.mCommonActivity = mCommonActivity;
	}
	

	/** 以下是对于SharePreference中数据的存取 getter setter delete*/
	public void saveAppIntData(String name, int values){
		// Mode 0 opens the file privately, and commit writes synchronously before returning.
		SharedPreferences prefs = mCommonActivity.getSharedPreferences(TEMP_SMS,0);
		SharedPreferences.Editor editor = prefs.edit();
		editor.putInt(name, values);
		editor.commit();
	}
	/**
	 * The second argument is the default returned when the key is absent.
	 */
	public int getAppIntData(String name, int values){
		SharedPreferences prefs=mCommonActivity.getSharedPreferences(TEMP_SMS,0);
		return prefs.getInt(name, values);
	}
	/** String data */
	public String getAppStringData(String name, String values){
		SharedPreferences prefs = mCommonActivity.getSharedPreferences(TEMP_SMS, 0);
		return prefs.getString(name, values);
	}
	public boolean saveAppStringData(String name, String values){
		SharedPreferences.Editor edit = mCommonActivity.getSharedPreferences(TEMP_SMS, 0).edit();
		edit.putString(name, values);
		// Returns commit's result, which is true when the value reached storage; the int and
		// boolean savers discard that result.
		return edit.commit();
	}
	// Boolean data
	public boolean getAppBoolData(String name, boolean values){
		SharedPreferences prefs=mCommonActivity.getSharedPreferences(TEMP_SMS,0);
		return prefs.getBoolean(name, values);
	}
	public void saveAppBoolData(String name, boolean values){
		SharedPreferences prefs = mCommonActivity.getSharedPreferences(TEMP_SMS,0);
		SharedPreferences.Editor editor = prefs.edit();
		editor.putBoolean(name, values);
		editor.commit();
	}
	// Delete a data
	public void deleteAppDate(String name){
		SharedPreferences prefs = mCommonActivity.getSharedPreferences(TEMP_SMS, 0);
		SharedPreferences.Editor edit = prefs.edit();
		edit.remove(name);
		edit.commit();
	}

	//对话框显示单元
	public void showDialog(String msg){
	}

	/**
	 * If a shared toast exists, its text is replaced and it is shown again. Otherwise each call
	 * creates a new toast, long when b is true and short when it is false.
	 */
	public void showToast(String msg, boolean b){
		if(mToast != null){
			mToast.setText(msg);
			mToast.show();
		}
		else if(b)Toast.makeText(mCommonActivity, msg, Toast.LENGTH_LONG).show();
		else Toast.makeText(mCommonActivity, msg,Toast.LENGTH_SHORT).show();
	}

	public void getScreenResolution(){
		//得到分辩率，由分辩率的大小来设定宽和高
		DisplayMetrics metrics = new DisplayMetrics();
		// Reads the default display of the current activity's window, so it needs an activity that
		// has a window manager.
		mCommonActivity.getWindowManager().getDefaultDisplay().getMetrics(metrics);
		this.mScreenWidth  = metrics.widthPixels;
		this.mScreenHeight = metrics.heightPixels;
	}
	
	public static int getScreenWidth() {return mScreenWidth;}
	public static int getScreenHeight() {return mScreenHeight;}
	//判断屏幕是否为细长型{true:细长型，false：非细长型}
	public boolean getShearScreen() {
		// Uses integer arithmetic. A height of 720 over a width of 1024 gives 7200/1024 = 7 and
		// counts as elongated, while 480 over 800 gives 6 and does not. The width must be nonzero.
		if((getScreenHeight()*10/getScreenWidth()) == 7) return true;
		else return false;
	}
	/**
	 * 检查输入的字符串是否有字母
	 * @param str
	 * @return
	 */
	public static boolean isLetter(String str) {  
		boolean isLetter=false;
		// Each character is tested on its own, so one ASCII letter anywhere makes the result true.
		// An empty string returns false, and a null string throws at toCharArray.
		Pattern pattern = Pattern.compile("[a-zA-Z]+");
		char[] arrChar=str.toCharArray();
		for (char s : arrChar) {
			Matcher matcher = pattern.matcher(s+"");
			if(matcher.matches()){
				isLetter=true;
				break;
			}
		}
		return isLetter;
	}  

	/**
	 * 判断ip格式
	 */
	public static boolean isIpCorrect(String ip){
		Pattern p=Pattern.compile("^(\\d{1,2}|1\\d\\d|2[0-4]\\d|25[0-5])\\."+
				"(\\d{1,2}|1\\d\\d|2[0-4]\\d|25[0-5])\\."+
				"(\\d{1,2}|1\\d\\d|2[0-4]\\d|25[0-5])\\."+
				"(\\d{1,2}|1\\d\\d|2[0-4]\\d|25[0-5])$");
		Matcher m=p.matcher(ip);
		return m.matches();
	}

	public static String MD5(String Source){
		String result=null;
		try {  
			char hexDigits[]={  
					'0','1','2','3','4','5','6','7',  
					'8','9','a','b','c','d','e','f'};   
			// Uses the platform default charset, so the digest of non-ASCII text depends on that
			// charset.
			byte[]  strTemp = Source.getBytes();
			//使用MD5创建消息摘要
			MessageDigest mdTemp = MessageDigest.getInstance("MD5");
			mdTemp.update(strTemp);
			byte[] md = mdTemp.digest();
			int j = md.length;
			char str[]=new char[j*2];
			int k=0;
			for(int i=0;i<j;i++){//将每个byte逐个转换成16进制字符
				byte byte0 = md[i];
				// The byte is sign-extended to int before shifting, and the mask keeps only the
				// high nibble. A byte of -1 (0xff) yields 'f' then 'f', so the 16-byte digest
				// becomes 32 lowercase hex characters.
				str[k++]=hexDigits[byte0 >>>4 & 0xf];  
				str[k++]=hexDigits[byte0 & 0xf];  
			}
			//返回摘要的16进制字符串
			result=new String(str);  
		}catch(Exception e){}
		// Stays null when any exception is thrown inside the try, because the catch block leaves
		// result unset.
		return result; 
	}
	
	/**
	 * 获取用户在线列表信息
	 * @param userJsonArray 信息Json对象数组
	 * @return
	 */
	public List<HashMap<String, Object>> getUserOnlineList(JSONArray userJsonArray){
		// A null array gives an empty list. A JSONException stops the loop and returns the maps
		// built before it.
		List<HashMap<String, Object>> data=new ArrayList<HashMap<String, Object>>();
		if (userJsonArray != null) {
			JSONObject json;
			try {
				for(int i=0;i<userJsonArray.length();i++){
					HashMap<String, Object> map=new HashMap<String, Object>();
					json = userJsonArray.getJSONObject(i);
					// Fields that are missing or JSON null are left out of the map rather than
					// stored as empty strings.
					if(!json.isNull("user_name")) map.put("name", json.optString("user_name", ""));
					if(!json.isNull("first_date")) map.put("time", json.optString("first_date", ""));
					if(!json.isNull("user_ip")) map.put("ip", json.optString("user_ip", ""));
					if(!json.isNull("user_client")){
						int client_type=json.getInt("user_client");
						// Client code 1 maps to "PC", 2 maps to "ios", and any other integer maps
						// to "Android".
						if (client_type==1) map.put("client", "PC");
						else if(client_type==2)map.put("client", "ios");
						else map.put("client", "Android");
					}
					// Every entry gets a 1-based label; for example, the third element gets the
					// localized item text followed by ":3".
					map.put("count", this.mCommonActivity.getString(R.string.setting_user_item)+":"+(i+1));
					data.add(map);
				}
			} catch (JSONException e) {e.printStackTrace();}
		}
		return data;
	}
}
