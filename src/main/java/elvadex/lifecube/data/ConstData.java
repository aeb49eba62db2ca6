/*
 * Defines the integer codes the program passes around. The MSG_ values are grouped by feature:
 * login, devices, music, video, scenes, alarms, sockets and P2P. The rest are three STATE_ codes,
 * a VIDEO_RESULT value and small ACTION_ numbers from 0 to 24. Every member is a public static
 * final int set from a literal, so javac copies the value into each class that reads it, and any
 * class using a changed value must be recompiled. No two MSG_ or STATE_ values in this class are
 * equal.
 */
package elvadex.lifecube.data;

public final class ConstData {

	/**
	 * Values within a group are neither contiguous nor in declaration order. Here
	 * MSG_LOG_DEGUG_REFLESH (536871028) sits between 536871026 and 536871024. A new value has to
	 * be checked against every group, not only its neighbours.
	 */
	public static final int MSG_AUTH_ERROR = 536871033; //权限错误
	public static final int MSG_AUTH_REFLESH = 536871032;//权限更新
	public static final int MSG_FINGER_ERROR = 536871031;//指纹错误
	public static final int MSG_FINGER_REFLESH = 536871030; //指纹更新
	public static final int MSG_DATA_OK = 536871029;//数据正确
	public static final int MSG_LOG_ERROR = 536871027; //日志请求错误
	public static final int MSG_LOG_REFLESH = 536871026; //日志刷新
	public static final int MSG_LOG_DEGUG_REFLESH = 536871028;//调试日志刷新
	/**
	 * The log codes are split. This one is 536871282, far from the 536871026 to 536871028 run
	 * above.
	 */
	public static final int MSG_LOG_CLEAR_REFLESH= 536871282;//清空日志刷新
	public static final int MSG_REMOTE_CTRL_REFLESH = 536871024;//遥控控制刷新
	public static final int MSG_REMOTE_CTRL_ERROR = 536871025;//遥控控制错误
	public static final int MSG_PANEL_REFLESH = 536871040;//开关面板刷新
	public static final int MSG_PANEL_ERROR = 536871041;//开关面板错误
	public static final int MSG_FINGER_KEY_REFLESH = 536871042;//面板控制器上的指纹设备有变化
	public static final int MSG_FINGER_KEY_ERROR = 536871043;//面板控制器上的指纹设备错误
	/**
	 * MSG_USER_DISABLE (536871445) also lies well outside the 5368710xx block around it.
	 */
	public static final int MSG_USER_DISABLE = 536871445; //用户已停用
	//Music
	public static final int MSG_MUSIC_USB_REFLESH = 536870999; //U盘歌曲刷新
	/**
	 * The music codes run from 536870999 to 536871015, skipping 536871002 to 536871007.
	 * MSG_MUSIC_STOP_STATE_ERROR stands apart at 536871271.
	 */
	public static final int MSG_MUSIC_USB_ERROR = 536871000; //U盘歌曲错误
	public static final int MSG_MUSIC_LOCAL_REFLESH = 536871001;//CF卡歌曲刷新
	public static final int MSG_MUSIC_LOCAL_ERROR = 536871008;//CF卡歌曲错误
	public static final int MSG_MUSIC_PLAY_REFLESH = 536871009;//音乐播放刷新
	public static final int MSG_MUSIC_PLAY_ERROR = 536871010;//音乐播放错误
	public static final int MSG_MUSIC_ERROR = 536871011;//音乐错误
	public static final int MSG_MUSIC_DATA_REFLESH = 536871012;//音乐数据刷新
	public static final int MSG_MUSIC_DATA_ERROR = 536871013;//音乐数据错误
	public static final int MSG_MUSIC_STATE_REFLESH = 536871014; //音乐状刷新
	public static final int MSG_MUSIC_STATE_ERROR= 536871015;//音乐状态错误
	public static final int MSG_MUSIC_STOP_STATE_ERROR= 536871271;//音乐状态错误（执行停止音乐后的错误）
	//VIDEO
	public static final int VIDEO_BIND_NUM= 536870911; //视频变量绑定号
	public static final int MSG_VIDEO_DATA_ERROR= 536870960; // 视频接收发送错误
	public static final int MSG_VIDEO_CONNECT_ERROR= 536871216; //视频tcp链接错误
	//HUMITURE
	public static final int MSG_HUMITURE_OK = 536870961; //温湿度正常
	public static final int MSG_HUMITURE_ERROR = 536870962; //温湿度错误
	//Remote
	public static final int MSG_REMOTE_REFLESH= 536871016; //遥控刷新
	public static final int MSG_REMOTE_ERROR= 536871017; //遥控错误
	public static final int MSG_REMOTE_NOTICE_NEW = 536871272;//新的遥控上报
	//MSG
	public static final int MSG_NEW_STATE_REFLESH = 536870948; // 首页状态刷新
	public static final int MSG_STATE_REFLESH = 536870946; //刷新状态栏
	public static final int MSG_STATE_ERROR = 536870947; // 状态栏错误
	public static final int MSG_DEVICE_REFLESH = 536870945; //设备刷新
	public static final int MSG_USER_ERROR = 536870944;//用户错误
	public static final int MSG_DEVICE_NOTICE_NEW = 536871201; //新的设备类型上报
	//DEVICE
	public static final int MSG_DEVICE_SEARCH_BACK = 536870949;//设备查询反馈
	public static final int MSG_DEVICE_ERROR = 536870950;// 设备错误
	public static final int MSG_DRIVER_REFLESH = 536870952;//Driver刷新
	public static final int MSG_DRIVER_ERROR = 536870953;//Driver错误
	public static final int MSG_DEVICE_SEARCH_TIME = 536870951;//设备查询发送
	
	public static final int MSG_ROOM_REFLESH = 536870935; // 房间列表刷新
	public static final int MSG_ROOM_ERROR = 536870936; // 房间列表错误
	public static final int MSG_USER_REFLESH = 536870937; // 用户列表刷新
	public static final int MSG_ERROR_PWD = 536870933; //登陆 密码非法
	public static final int MSG_NO_USER = 536870932; //登陆 用户不存在
	public static final int MSG_DIALOG = 536870931; //登陆 用户非法
	public static final int MSG_DELETE_ERROR = 536870934; //删除用户  主用户未登陆
	public static final int MSG_TIME_ERROR = 536870966; //Timer错误
	public static final int MSG_TIME_REFLESH = 536870965; //Timer刷新
	public static final int MSG_DEFENSE_ERROR = 536870964; //DefenseUser错误
	public static final int MSG_DEFENSE_REFLESH = 536870963; //DefenseUser刷新
	public static final int MSG_DEFENSE_NOTICE_NEW = 536871219;  //新的防区号上报后刷新
	public static final int MSG_DEFENSE_STATE_REFLESH = 536871220;  //防区状态上报刷新
	
	public static final int MSG_KEY_UPDATA = 536870967; //升级提醒
	public static final int MSG_KEY_UPDATA_ERROR = 536870968; //升级错误
	public static final int MSG_KEY_FALSE = 536870969; //验证错误
	//SCENE
	public static final int MSG_SCENE_REFLESH = 536870976; // Scene刷新
	public static final int MSG_SCENE_START_REFLESH = 536870977; //Scene主动启动刷新
	public static final int MSG_SCENE_ERROR = 536870978; // Scene错误
	public static final int MSG_SCENE_SORT_REFLESH = 536871232;//Scene排序回复后刷新
	public static final int MSG_SCENE_DELETE = 536871488; //Scene 删除情景模式    情景模式返回信息依然用  MSG_SCENE_REFLESH
	public static final int MSG_SCENE_MODIFY = 536871744; //Scene 修改校验信息，服务器要求重新再次请求修改     情景模式返回信息依然用  MSG_SCENE_REFLESH
	
	public static final int MSG_ALARM_REFLESH = 536870979; // Alarm刷新
	public static final int MSG_ALARM_ERROR = 536870980; // Alarm错误
	
	public static final int MSG_PICTURE_REFLESH = 536870983; //图片刷新
	public static final int MSG_PICTURE_ERROR = 536870984; //图片错误
	public static final int MSG_PHONE_REFLESH = 536870985; //电话号码刷新
	public static final int MSG_PHONE_ERROR = 536870992; //电话号码错误
	public static final int MSG_HEART_REFLESH =536870993; //心跳刷新
	
	public static final int MSG_SYSTEM_REQ_REFLESH = 536870994; //升级软件用的时间刷新
	public static final int MSG_SYSTEM_BACKUP_REFLESH = 536870995; //系统备份时间刷新
	public static final int MSG_SYSTEM_RESTORE_REFLESH = 536870996; //系统恢复时间刷新
	public static final int MSG_SYSTEM_ERROR = 536870998; //系统错误
	public static final int MSG_SYSTEM_INFO_REFLESH = 536870997; //系统信息时间刷新
	public static final int MSG_SYSTEM_ALARM_REFLESH = 536871253;//系统警报信息刷新
	public static final int MSG_SYSTEM_SAFE_REQ_REFLESH = 536871250;//安全性管理修改看哪个手机连接上时间刷新
	/**
	 * MSG_ALARM (536870921) sits next to the socket codes (536870913 to 536870920), not near the
	 * other alarm codes at 536870979 to 536870982.
	 */
	public static final int MSG_ALARM = 536870921; //Alarm
	
	public static final int MSG_PHONE_TEST = 536871241; //测试手机是否可以连接
	public static final int MSG_ALARM_CANCEL_REFLESH=536871235; //警笛布撤防

	/**
	 * The decimal value equals the hex in its note: 268435456 + 65535 = 268500991. That shares the
	 * 0x1000 prefix of STATE_SUCCESS to STATE_NET_BREAK (0x10000001 to 0x10000003) without
	 * equalling any of them.
	 */
	public static final int VIDEO_RESULT = 268500991; //0x1000ffff 视频接收是否正确判断

/**
 * MSG_PHONE_MODE, MSG_PHONE_MODE_REFLESH, MSG_PHONE_COUNTRY and MSG_PHONE_TEST_STEP_REFLESH step
 * by exactly 256: 536871497, 536871753, 536872009, 536872265.
 */
public static final int MSG_PHONE_MODE = 536871497;  //设定手机切换模式
	
	public static final int MSG_ALARM_BRFORE = 536870981;  //报警前转发
	public static final int MSG_ALARM_TRUE = 536870982;  //报警后转发
	public static final int MSG_PHONE_MODE_REFLESH = 536871753; //手机模式刷新
	public static final int MSG_PHONE_COUNTRY = 536872009;  //控制是否获取国家
	public static final int MSG_PHONE_TEST_STEP_REFLESH = 536872265;  //测试手机是否可连接的时间
	
	public static final int MSG_SERVER_OLD = 536871957; 
	public static final int MSG_CLIENT_OLD = 536871701; 
	
	/**
	 * The hex notes match the decimals: 0x20000010 is 536870912 + 16 = 536870928. Most MSG_ values
	 * lie a little above that same 536870912 (0x20000000).
	 */
	public static final int MSG_USER = 536870928; //0x20000010
	public static final int MSG_INTENT = 536870929; //0x20000011
	public static final int MSG_NORMAL = 536870930; //0x20000012

	
	
	/**
	 * MSG_SOCKET_OK (536870913) and MSG_SOCKET_ERROR (536870914) are the two lowest MSG_ values.
	 * The connection failures below continue upward to 536870920 with no gap.
	 */
	public static final int MSG_SOCKET_ERROR = 536870914; //SOCKET 错误
	public static final int MSG_SOCKET_OK = 536870913; //SOCKET OK

	public static final int MSG_CONNECT_ADDRESS_ERROR = 536870916; //Socket 地址错误。域名解析失败
	public static final int MSG_CONNECT_ERROR = 536870915; // Socket 连接错误
	
	public static final int MSG_INTERNET_BREAK = 536870920; // TCP 心跳超时 ，TCP断开
	
	
	public static final int MSG_NO_RESPONSE = 536870919; // 设备无响应
	public static final int MSG_SEND_ERRORR = 536870918; //发送失败
	public static final int MSG_NOCONFIGURE = 536870917;

	public static final int MSG_CLIENT_VERSION_UNMATCH = 536875797; //服务器版本与客户端版本不匹配 请升级客户端

public static final int STATE_SUCCESS = 268435457;//0x10000001成功动作动作
public static final int STATE_NOTICE = 268435458;//0x10000002提醒动作
public static final int STATE_NET_BREAK = 268435459;//0x10000003 断网动作

	
/**
 * At 50331648 (0x03000000), MSG_OK is outside both the 0x20000000 and 0x30000000 groups, so it
 * differs from MSG_FAIL and MSG_OTHER.
 */
public static final int MSG_OK =50331648;   //0x03000000成功
	
public static final int MSG_FAIL = 805306369;  //0x30000001失败 
public static final int MSG_OTHER = 805306370;  //0x30000002其他

/**
 * The P2P codes continue the MSG_FAIL/MSG_OTHER run, from 805306371 (0x30000003) to 805306381
 * (0x3000000D), each one above the last with no gaps.
 */
public static final  int MSG_P2P_ERROR= 805306371;     //错误：P2P通信错误
public static final  int MSG_P2P_CONNECT_ERROR= 805306372;     //错误：P2P连接错误
public static final  int MSG_P2P_CONNECT_OK= 805306373;     //P2P连接正常
public static final  int MSG_P2P_NODE_CREATE_ERROR= 805306374;     //错误：P2P节点创建错误
public static final  int MSG_P2P_NODE_CREATE_OK= 805306375;     //P2P节点创建正常
public static final  int MSG_P2P_NODE_AUTHENTICATE_OK= 805306376;     //P2P节点鉴权正常
public static final  int MSG_P2P_NODE_AUTHENTICATE_ERROR= 805306377;     //错误：P2P节点鉴权错误
public static final  int MSG_P2P_DISCONNECT= 805306378;     //P2P断开连接
public static final  int MSG_P2P_CLOSE_OK= 805306379;     //P2P节点关闭正常
public static final  int MSG_P2P_CONTROL_OK= 805306380;     //P2P接收消息
public static final  int MSG_P2P_CONNECT= 805306381;     //P2P通信正常


	/**
	 * The ACTION_ values are small ints declared out of order, from NONE (0) to 24. No constant
	 * here uses 10 to 15, and the whole range lies far below every MSG_ and STATE_ value.
	 */
	public static final int ACTION_AUDIO_DISCONNECT = 9;//音频tcp断开链接
	public static final int ACTION_AUDIO_CONNECT = 8;//音频tcp链接
	public static final int ACTION_VIDEO_DISCONNECT = 7;//视频tcp断开链接
	public static final int ACTION_VIDEO_CONNECT = 6;//视频tcp链接
	public static final int ACTION_HEART = 5;
	public static final int ACTION_DISCONNECT = 4;
	public static final int ACTION_LOGIN = 3;
	public static final int ACTION_RECEIVE_DATA = 2;
	public static final int ACTION_SEND_DATA = 1; 
	public static final int NONE = 0; 
	
	/**
	 * The alarm actions take 17 to 20, just after ACTION_VIDEO_TEST (16).
	 */
	public static final int  ACTION_ALARM_AWAKEN =17; //布撤防接受心跳
	public static final int  ACTION_ALARM_SEND =18; //布防后，接受数据
	public static final int  ACTION_AlARM_CLOSED =19; //撤防后，接受数据
	public static final int  ACTION_ALARM_CANCEL =20; //撤防
	public static final int  ACTION_VIDEO_TEST =16; 
	/**
	 * The P2P actions take 21 to 24, the highest ACTION_ values.
	 */
	public static final int  ACTION_P2P_PLAY=21;
	public static final int  ACTION_P2P_CLOSE=22;
	public static final int  ACTION_P2P_CONTROL=23;
	public static final int  ACTION_SEND_P2P_DATA=24;
	
};
