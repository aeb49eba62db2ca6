/*
 * Holds the client's shared session state as static fields: server and relay addresses, video
 * monitoring settings, sensor readings, SMS send counters, and JSON objects for permissions and
 * heartbeat. Because every field is static, all code that reads or writes them uses one copy for
 * the whole process. resetDefaultData restores only the readings, country code, heartbeat JSON and
 * the four counters. Server, video, user and permission fields keep their values across it.
 */
package elvadex.lifecube.data;

import org.json.JSONObject;

public class UserData {

	public static final int USER_CLIENT = 0x3;
	
	public static final String ELVADEX_ADDRESS = ".vendor.example";
	public static final String DES_KEY_DEFAULT = "888888";//加密协议字典
	public static final int PORT_DEFAULT = 11001;//端口号
	public static final boolean bCatchException = true;//捕捉异常
	public static final boolean bPrintLog = false;//是否打印出日志文件
	public static boolean bCarouselMain = false;//轮播
	public static boolean bDiamondLogin = false;//钻石
	public static boolean bDebug = false;
	public static boolean bIsVersion = false;
	public static boolean bIsDenoise = true;
	public static boolean bP2P = true;
	public static boolean bRefresh = false;
	public static boolean bSortRefresh = false;
	
	public static int TimeModifyhCount = 0;//短信发送限制计数器
	public static int TimeAddCount = 0;//短信发送限制计数器
	
	public static int PhoneModifyhCount = 0;//短信发送限制计数器
	public static int PhoneAddCount = 0;//短信发送限制计数器
	
	public static String videoip;//web监控地址
	public static int videoport;//web监控端口
	public static int device_type;//web监控类型
	public static int device_id;//web监控视频id
	public static String videoPwd;//web监控密码
	public static int revers;//是否有分组
	public static String videoUser;//web监控用户
	/**
	 * USER_SAFE is created once at class load. resetDefaultData never replaces it, unlike
	 * HeartJson.
	 */
	public static JSONObject USER_SAFE = new JSONObject();//用户权限json
	
	public static String Client_Version = "LifeCube3.1";//client版本号
	public static String ServerIP;//服务器"相对单位"IP地址
	public static String ServerPassword;//服务器密码
	public static String ServerUsername;//服务器用户名
	public static int ServerPort;//服务器"相对单位"UDP端口号
	public static boolean ServerPortMode;//服务器类型
	public static String P2PServerIP;//服务器"绝对单位"IP地址
	public static int P2PServerPort;//服务器"绝对单位"UDP端口号
	public static int USER_ID;//server的user id
	public static String DES_KEY;//DES密钥
	public static final int ClientVersion = 3001;//判断安全信息
	public static int USER_TYPE;//当前server的用户类型
	
	public static int Action = -1;
	public static int Frame;//超帧的当前帧
	public static int FrameSize;//存放行动产品生成帧的大小
	public static int ExitPos;//安防退出超帧的子帧位置
	/**
	 * Set from the local clock when the class loads, and not touched by resetDefaultData.
	 */
	public static long ServerCurTime = System.currentTimeMillis();
	/**
	 * Both readings start at -200 and return to it in resetDefaultData, and PM starts and resets
	 * to an empty string.
	 */
	public static double TEMPER = -200;//温度
	public static double HUMID = -200;//湿度
	public static String PM = "";
	
	public static boolean Local_login;//判断是否局域网登录(本地登陆不用修改服务器)
	public static String videoport1;//厂商配置端口
	
	public static String CountryCode = "86";
	
	public static JSONObject HeartJson = new JSONObject();//心跳json
	
	public static int hd = 0;
	
	/**
	 * HeartJson gets a new object here rather than being emptied, so code still holding the old
	 * reference keeps the old contents.
	 */
	public static void resetDefaultData() {//关于退出/登陆的数据设置
		TEMPER = -200;
		HUMID = -200;
		PM = "";
		
		CountryCode = "86";
		
		HeartJson = new JSONObject();
		
		TimeModifyhCount = 0;//短信发送限制计数器
		TimeAddCount = 0;//短信发送限制计数器
		
		PhoneAddCount = 0;//短信发送限制计数器
		PhoneModifyhCount = 0;//短信发送限制计数器
	}
	
}
