/*
 * Defines the numeric codes of a request and reply message protocol, plus the small value sets
 * carried inside messages. The class has only static constants, with no state, methods or call
 * order. Most request codes are a group base in the high bits, such as ACT_SYSTEM (0x1000), OR-ed
 * with an odd operation code in the low byte. The matching reply code is that request plus one.
 * Broadcast codes at 0x8000 and above are separate literals, declared int because they do not fit
 * in a short.
 */
package elvadex.lifecube.protocol;

/**
 * Every member is a compile-time constant. Other classes copy these values in when they are
 * compiled, so a changed value reaches a caller only after that caller is rebuilt.
 */
public class Command {

	public static final short UN_PROC = 0x00;
	public static final short COMPRESS = 0x0001;
	/**
	 * COMP_ENCRYPT (0x0003) also has the COMPRESS bit 0x0001 set. A bitwise test for COMPRESS is
	 * therefore true for both, and only an equality test tells them apart.
	 */
	public static final short COMP_ENCRYPT = 0x0003;

	// 0x1000 4096
	public static final short ACT_SYSTEM = 0x1000;
	/**
	 * Operation codes stay below 0x0100, so OR-ing one with a base whose low byte is zero never
	 * alters the group bits: 0x1000 | 0x0001 = 0x1001.
	 */
	public static final short SYSTEM_REQ = 0x0001;
	public static final short SYSTEM_SET = 0x0003;
	public static final short SYSTEM_BACKUP = 0x0005;
	public static final short SYSTEM_RESTORE = 0x0007;
	public static final short SYSTEM_ALARM = 0x0009;
	public static final short SYSTEM_SAFE_REQ = 0x000B;
	public static final short SYSTEM_SAFE_SET = 0x000D;

	// 返回报文 = 请求报文 + 1
	public static final short STC_SYSTEM_REQ_BACK = (ACT_SYSTEM | SYSTEM_REQ) + 1; // 0x1002
	/**
	 * The parentheses make the OR happen before the +1: 0x1000 | 0x0003 = 0x1003, then 0x1004. The
	 * int result is a constant that fits in a short, so the assignment compiles without a cast.
	 */
	public static final short STC_SYSTEM_SET_BACK = (ACT_SYSTEM | SYSTEM_SET) + 1; // 0x1004
	public static final short STC_SYSTEM_BACKUP_BACK = (ACT_SYSTEM | SYSTEM_BACKUP) + 1; // 0x1006
	public static final short STC_SYSTEM_RESTORE_BACK = (ACT_SYSTEM | SYSTEM_RESTORE) + 1; // 0x1008
	public static final short STC_SYSTEM_ALARM_BACK = (ACT_SYSTEM | SYSTEM_ALARM) + 1; // 0x100A
	public static final short STC_SYSTEM_SAFE_REQ_BACK = (ACT_SYSTEM | SYSTEM_SAFE_REQ) + 1;// 0x100C
	public static final short STC_SYSTEM_SAFE_SET_BACK = (ACT_SYSTEM | SYSTEM_SAFE_SET) + 1;// 0x100E

	// 0x2000 8192
	public static final short ACT_LOGIN = 0x2000;
	public static final short LOGIN_IN = 0x0001;
	public static final short LOGIN_USER_REQ = 0x0003;
	public static final short LOGIN_USER_ADD = 0x0005;
	public static final short LOGIN_USER_EDIT = 0x0007;
	public static final short LOGIN_USER_DEL = 0x0009;
	/**
	 * 0x0011 is hex, so the login codes skip 0x000B to 0x000F after 0x0009. The reply traces as
	 * 0x2000 | 0x0011 = 0x2011, then 0x2012.
	 */
	public static final short LOGIN_KEY_EDIT = 0x0011;
	public static final short LOGIN_HEART = 0x0013;

	public static final short CTS_LOGIN = (ACT_LOGIN | LOGIN_IN);// 0x2001
	/**
	 * This reply is CTS_LOGIN plus one, 0x2002. CTS_LOGIN is the request code itself, with no +1.
	 */
	public static final short STC_LOGIN_BACK = (ACT_LOGIN | LOGIN_IN) + 1;
	public static final short STC_LOGIN_USER_REQ_BACK = (ACT_LOGIN | LOGIN_USER_REQ) + 1;
	public static final short STC_LOGIN_USER_ADD_BACK = (ACT_LOGIN | LOGIN_USER_ADD) + 1;
	public static final short STC_LOGIN_USER_EDIT_BACK = (ACT_LOGIN | LOGIN_USER_EDIT) + 1;
	public static final short STC_LOGIN_USER_DEL_BACK = (ACT_LOGIN | LOGIN_USER_DEL) + 1;
	public static final short STC_LOGIN_KEY_EDIT_BACK = (ACT_LOGIN | LOGIN_KEY_EDIT) + 1;// 8210
	public static final short STC_LOGIN_HEART_BACK = (ACT_LOGIN | LOGIN_HEART) + 1;
	/**
	 * The 24 here is decimal, that is 0x18, giving 0x2018. The value is not built by adding one to
	 * a request code.
	 */
	public static final short STC_LOGIN_KEY_CHANGE = (ACT_LOGIN | 24);// 键盘密码变更
	/**
	 * These status values are compared as they stand and are never OR-ed with ACT_LOGIN. They are
	 * not in numeric order: 8 sits between 1, 2, 3 and 9.
	 */
	public static final short STA_LOGIN_EEEOR_PWD = 2;// 错误密码
	public static final short STA_LOGIN_OK = 8;// 登陆正确
	public static final short STA_LOGIN_NO_USER = 1;// 登陆无此用户
	public static final short STA_LOGIN_UN_USE = 3;// 此用户无法使用
	public static final short STA_LOGIN_CLIENT_VERSION_UNMATCH = 9;// 用户端版本太旧，建议升级

	/**
	 * USER_AD and USER_ENABLE are both 1, and USER_NM and USER_INACTIVE are both 2. A raw value
	 * alone does not show which of the two sets it belongs to.
	 */
	public static final int USER_AD = 1;
	public static final int USER_NM = 2;
	public static final int USER_ENABLE = 1;
	public static final int USER_INACTIVE = 2;

	/**
	 * These values exceed Short.MAX_VALUE (0x7FFF), hence int. A cast to short would make them
	 * negative: (short) 0x8206 is 33286 - 65536 = -32250.
	 */
	public static final int STC_BC_USER_ADD = 0x8206;// 33286
	public static final int STC_BC_USER_EDIT = 0x8208;// 33288
	public static final int STC_BC_USER_DEL = 0x820A;// 33290

	// 0x3000 12288
	public static final short ACT_DEVICE = 0x3000;
	// 设备
	public static final short DEVICE_REQ = 0x0001;
	public static final short DEVICE_ADD = 0x0003;
	public static final short DEVICE_EDIT = 0x0005;
	public static final short DEVICE_DEL = 0x0007;
	public static final short DEVICE_CONTROL = 0x0009;
	public static final short DRIVER_REQ = 0x0011;
	public static final short DRIVER_EDIT = 0x0015;
	public static final short DRIVER_DEL = 0x0017;
	public static final short DEVICE_SORT = 0x0019;
	// 0x3000 12288
	public static final short ACT_DRIVER = 0x3000;
	/**
	 * ACT_DRIVER has the same value as ACT_DEVICE (0x3000). Driver and device operations therefore
	 * share one group and differ only in the low code. The driver codes run 0x0011 to 0x0017,
	 * while the device codes run 0x0001 to 0x0009, plus DEVICE_SORT at 0x0019.
	 */
	public static final short DRIVER_ADD = 0x0013;

	public static final short STC_DEVICE_REQ_BACK = (ACT_DEVICE | DEVICE_REQ) + 1;
	public static final short STC_DEVICE_ADD_BACK = (ACT_DEVICE | DEVICE_ADD) + 1;
	public static final short STC_DEVICE_EDIT_BACK = (ACT_DEVICE | DEVICE_EDIT) + 1;
	public static final short STC_DEVICE_DEL_BACK = (ACT_DEVICE | DEVICE_DEL) + 1;
	public static final short STC_DEVICE_CONTROL_BACK = (ACT_DEVICE | DEVICE_CONTROL) + 1;
	/**
	 * 0x3000 | 0x0019 = 0x3019, then +1 gives 0x301A.
	 */
	public static final short STC_DEVICE_SORT_BACK = (ACT_DEVICE | DEVICE_SORT) + 1;

	/**
	 * The driver replies fall at 0x3012, 0x3014, 0x3016 and 0x3018. That is above the device
	 * replies 0x3002 to 0x300A and below the sort reply 0x301A, so no two reply codes in the
	 * shared group are equal.
	 */
	public static final short STC_DRIVER_REQ_BACK = (ACT_DRIVER | DRIVER_REQ) + 1;
	public static final short STC_DRIVER_ADD_BACK = (ACT_DRIVER | DRIVER_ADD) + 1;
	public static final short STC_DRIVER_EDIT_BACK = (ACT_DRIVER | DRIVER_EDIT) + 1;
	public static final short STC_DRIVER_DEL_BACK = (ACT_DRIVER | DRIVER_DEL) + 1;

	/**
	 * Broadcast codes are fixed literals, not derived from ACT_DEVICE or any operation code.
	 * Changing a group base or an operation code leaves them unchanged.
	 */
	public static final int STC_BC_DEVICE_ADD = 0x8304;// 33540
	public static final int STC_BC_DEVICE_EDIT = 0x8306;// 33542
	public static final int STC_BC_DEVICE_DEL = 0x8308;// 33544
	public static final int STC_BC_DRIVER_ADD = 0x8314;// 33556
	public static final int STC_BC_DRIVER_EDIT = 0x8316;// 33558
	public static final int STC_BC_DRIVER_DEL = 0x8318;// 33560

	// 0x4000 16384
	public static final short ACT_ROOM = 0x4000;
	public static final short ROOM_REQ = 0x0001;
	public static final short ROOM_ADD = 0x0003;
	public static final short ROOM_EDIT = 0x0005;
	public static final short ROOM_DEL = 0x0007;

	public static final short STC_ROOM_REQ_BACK = (ACT_ROOM | ROOM_REQ) + 1; // 0x4002
	public static final short STC_ROOM_ADD_BACK = (ACT_ROOM | ROOM_ADD) + 1; // 0x4004
	public static final short STC_ROOM_EDIT_BACK = (ACT_ROOM | ROOM_EDIT) + 1;// 0x4006
	public static final short STC_ROOM_DEL_BACK = (ACT_ROOM | ROOM_DEL) + 1; // 0x4008

	public static final int BC_ROOM_SET_BACK = 0x800C; // 32780房间变更广播
	public static final int BC_ROOM_NO = 0x0000; // 未改变
	public static final int BC_ROOM_YES = 0x0001; // 己改变
	public static final int BC_ROOM_CHANGE = 0x8410; // 33808

	public static final int STC_BC_ROOM_ADD = 0x8404;// 33796
	public static final int STC_BC_ROOM_EDIT = 0x8406;// 33798
	public static final int STC_BC_ROOM_DEL = 0x8408;// 33800

	// 0x5000 20480
	public static final short ACT_SCENE = 0x5000;
	/**
	 * SCENE_SORT (0x000B) gives the reply 0x500C. The broadcast STC_BC_SCENE_SORT_BACK (0x850C) is
	 * a separate literal and does not follow it.
	 */
	public static final short SCENE_REQ = 0x0001;
	public static final short SCENE_ADD = 0x0003;
	public static final short SCENE_EDIT = 0x0005;
	public static final short SCENE_DEL = 0x0007;
	public static final short SCENE_START = 0x0009;
	public static final short SCENE_SORT = 0x000B;

	public static final short STC_SCENE_REQ_BACK = (ACT_SCENE | SCENE_REQ) + 1; // 0x5002
	public static final short STC_SCENE_ADD_BACK = (ACT_SCENE | SCENE_ADD) + 1; // 0x5004
	public static final short STC_SCENE_EDIT_BACK = (ACT_SCENE | SCENE_EDIT) + 1; // 0x5006
	public static final short STC_SCENE_DEL_BACK = (ACT_SCENE | SCENE_DEL) + 1; // 0x5008
	public static final short STC_SCENE_START_BACK = (ACT_SCENE | SCENE_START) + 1; // 0x500A
	public static final short STC_SCENE_SORT_BACK = (ACT_SCENE | SCENE_SORT) + 1; // 0x500C

	public static final int STC_BC_SCENE_ADD = 0x8504;// 34052
	public static final int STC_BC_SCENE_EDIT = 0x8506;// 34054
	public static final int STC_BC_SCENE_DEL = 0x8508;// 34056
	public static final int STC_BC_SCENE_SORT_BACK = 0x850C;// 34060

	// 0x6000 24576
	public static final short ACT_TIME = 0x6000;
	public static final short TIME_REQ = 0x0001;
	public static final short TIME_ADD = 0x0003;
	public static final short TIME_EDIT = 0x0005;
	public static final short TIME_DEL = 0x0007;

	public static final short STC_TIME_REQ_BACK = (ACT_TIME | TIME_REQ) + 1; // 0x6002
	public static final short STC_TIME_ADD_BACK = (ACT_TIME | TIME_ADD) + 1; // 0x6004
	public static final short STC_TIME_EDIT_BACK = (ACT_TIME | TIME_EDIT) + 1; // 0x6006
	public static final short STC_TIME_DEL_BACK = (ACT_TIME | TIME_DEL) + 1; // 0x6008

	// 0x1400 5120
	public static final short ACT_FP = 0x1400;
	/**
	 * 0x1400 has a zero low byte, so the odd fingerprint codes up to 0x000B, and their replies up
	 * to 0x000C, fit without touching it.
	 */
	public static final short FP_REQ = 0x0001;
	public static final short FP_LEARN = 0x0003;
	public static final short FP_ADD = 0x0005;
	public static final short FP_EDIT = 0x0007;
	public static final short FP_DEL = 0x0009;
	public static final short FP_KEY = 0x000B;

	public static final short STC_FP_REQ_BACK = (ACT_FP | FP_REQ) + 1; // 0x1402
	public static final short STC_FP_LEARN_BACK = (ACT_FP | FP_LEARN) + 1; // 0x1404
	public static final short STC_FP_ADD_BACK = (ACT_FP | FP_ADD) + 1; // 0x1406
	public static final short STC_FP_EDIT_BACK = (ACT_FP | FP_EDIT) + 1; // 0x1408
	public static final short STC_FP_DEL_BACK = (ACT_FP | FP_DEL) + 1; // 0x140A
	/**
	 * This is the reply to FP_KEY: 0x1400 | 0x000B = 0x140B, then +1.
	 */
	public static final short STC_ACT_FP_CONTROLPASS_BACK = (ACT_FP | FP_KEY) + 1; // 0x140C

	public static final int STC_BC_FP_ADD = 0x8146;// 33094
	public static final int STC_BC_FP_EDIT = 0x8148;// 33096
	public static final int STC_BC_FP_DEL = 0x814A;// 33098

	/**
	 * FP_ACT_ values 0 to 2 form a separate set from the operation codes. No constant in this
	 * class OR-s them with ACT_FP.
	 */
	public static final short FP_ACT_NO = 0x00;
	public static final short FP_ACT_SCENE = 0x01;
	public static final short FP_ACT_INTIM = 0x02;

	// 0x1600 5632
	public static final short ACT_PANEL = 0x1600;

	public static final short PANEL_REQ = 0x0001;
	public static final short PANEL_SET = 0x0003;
	/**
	 * PANEL_DURESS (0x0004) is even, and no reply constant is derived from it. PANEL_DEFENSE_ON,
	 * PANEL_DEFENSE_OFF and PANEL_LIGHT_ON reuse 0x0001 to 0x0003, the same numbers as PANEL_REQ
	 * and PANEL_SET. A value alone cannot tell these sets apart.
	 */
	public static final short PANEL_DURESS = 0x0004;
	public static final short PANEL_DEL = 0x0005;
	public static final short PANEL_LEARN = 0x0007;
	public static final short PANEL_DEFENSE_ON = 0x0001;
	public static final short PANEL_DEFENSE_OFF = 0x0002;

	public static final short PANEL_LIGHT_ON = 0x0003;// 开灯

	public static final short STC_PANEL_REQ_BACK = (ACT_PANEL | PANEL_REQ) + 1; // 0x1602
	public static final short STC_PANEL_SET_BACK = (ACT_PANEL | PANEL_SET) + 1; // 0x1604
	public static final short STC_PANEL_DEL_BACK = (ACT_PANEL | PANEL_DEL) + 1; // 0x1606
	public static final short STC_PANEL_LEARN_BACK = (ACT_PANEL | PANEL_LEARN) + 1; // 0x1608

	/**
	 * Panel types 1 to 4 overlap the panel operation codes numerically, but they are their own
	 * value set.
	 */
	public static final short PANEL_TYPE_SCENE = 0x01;
	public static final short PANEL_TYPE_MUSIC = 0x02;
	public static final short PANEL_TYPE_FOURKEY = 0x03;
	public static final short PANEL_TYPE_TWENTY_FOUR = 0x04;

	// 0x1500 5376
	public static final short ACT_AUTH = 0x1500;
	public static final short AUTH_REQ = 0x0001;
	public static final short AUTH_SET = 0x0003;

	public static final short AUTH_ENABLE = 0x0001;
	public static final short AUTH_DISABLE = 0x0000;

	public static final short STC_AUTH_REQ_BACK = (ACT_AUTH | AUTH_REQ) + 1; // 0x1502
	public static final short STC_AUTH_SET_BACK = (ACT_AUTH | AUTH_SET) + 1; // 0x1504

	// 0x1300 4864
	public static final short ACT_RC = 0x1300;
	/**
	 * RC_CTRL (0x0011) and RC_ENABLE (0x0013) follow 0x0007 directly in hex, so 0x0009 to 0x000F
	 * carry no remote-control operation.
	 */
	public static final short RC_REQ = 0x0001;
	public static final short RC_ADD = 0x0003;
	public static final short RC_EDIT = 0x0005;
	public static final short RC_DEL = 0x0007;
	public static final short RC_CTRL = 0x0011;
	public static final short RC_ENABLE = 0x0013;

	/**
	 * RC_TYPE_ENABLE and RC_TYPE_TV are both 1. Code reading these values has to know which field
	 * it holds before comparing.
	 */
	public static final short RC_TYPE_DISABLE = 0x00;
	public static final short RC_TYPE_ENABLE = 0x01;

	public static final short RC_TYPE_TV = 0x01;
	public static final short RC_TYPE_AIR = 0x02;
	public static final short RC_TYPE_DVD = 0x03;
	public static final short RC_TYPE_AUDIO = 0x04;
	public static final short RC_TYPE_PRO = 0x05;
	public static final short RC_TYPE_SCR = 0x06;
	public static final short RC_TYPE_COM = 0x07;

	public static final short RC_CTRL_LEARN = 0x01;
	public static final short RC_CTRL_SEND = 0x02;

	public static final short STC_RC_REQ_BACK = (ACT_RC | RC_REQ) + 1; // 0x1302
	public static final short STC_RC_ADD_BACK = (ACT_RC | RC_ADD) + 1; // 0x1304
	public static final short STC_RC_EDIT_BACK = (ACT_RC | RC_EDIT) + 1; // 0x1306
	public static final short STC_RC_DEL_BACK = (ACT_RC | RC_DEL) + 1; // 0x1308
	public static final short STC_RC_CTRL_BACK = (ACT_RC | RC_CTRL) + 1; // 0x1312
	public static final short STC_RC_ENABLE_BACK = (ACT_RC | RC_ENABLE) + 1; // 0x1314

	public static final int STC_BC_RC_ADD = 0x8134;// 33076
	public static final int STC_BC_RC_EDIT = 0x8136;// 33078
	public static final int STC_BC_RC_DEL = 0x8138;// 33080

	/**
	 * ACT_TEST (0x004B) carries no group base. Plus one and OR-ed with ACT_PHONE, it gives 0x704C,
	 * the value of STC_PHONE_MMS_TEST_BACK.
	 */
	public static final short ACT_TEST = 0x004B;

	/**
	 * The music group uses 0x1100, with odd codes up to 0x001B. MUSIC_MODE traces as 0x1100 |
	 * 0x000F = 0x110F, then 0x1110. The +1 carries into the second hex digit but stays below the
	 * group byte.
	 */
	public static final short ACT_MUSIC = 0x1100;
	public static final short MUSIC_PLAY = 0x0001;
	public static final short MUSIC_STOP = 0x0003;
	public static final short MUSIC_PAUSE = 0x0005;
	public static final short MUSIC_NEXT = 0x0007;
	public static final short MUSIC_PREV = 0x0009;
	public static final short MUSIC_SPEC_POS = 0x000B;
	public static final short MUSIC_SPEC_VOL = 0x000D;
	public static final short MUSIC_MODE = 0x000F;
	public static final short MUSIC_LIST = 0x0011;

	public static final short MUSIC_USB = 0x0013;
	public static final short MUSIC_LOCAL_ADD = 0x0015;
	public static final short MUSIC_LOCAL_DEL = 0x0017;
	public static final short MUSIC_PLAY_ADD = 0x0019;
	public static final short MUSIC_PLAY_DEL = 0x001B;

	// 播放模式， 0-单曲循环， 1-全部顺序，2-全部随机
	public static final short MUSIC_MODE_SINGLE = 0x0000;
	public static final short MUSIC_MODE_ORDER = 0x0001;
	public static final short MUSIC_MODE_RANDOM = 0x0002;

	// 音乐状态， 0-停止， 1-播放， 2-暂停
	public static final short MUSIC_STATE_STOP = 0x0000;
	public static final short MUSIC_STATE_PLAY = 0x0001;
	public static final short MUSIC_STATE_PAUSE = 0x0002;

	public static final short STC_MUSIC_PLAY_BACK = (ACT_MUSIC | MUSIC_PLAY) + 1; // 0x1102
	public static final short STC_MUSIC_STOP_BACK = (ACT_MUSIC | MUSIC_STOP) + 1; // 0x1104
	public static final short STC_MUSIC_PAUSE_BACK = (ACT_MUSIC | MUSIC_PAUSE) + 1; // 0x1106
	public static final short STC_MUSIC_NEXT_BACK = (ACT_MUSIC | MUSIC_NEXT) + 1; // 0x1108
	public static final short STC_MUSIC_PREV_BACK = (ACT_MUSIC | MUSIC_PREV) + 1; // 0x110A
	public static final short STC_MUSIC_SPEC_POS_BACK = (ACT_MUSIC | MUSIC_SPEC_POS) + 1; // 0x110C
	public static final short STC_MUSIC_SPEC_VOL_BACK = (ACT_MUSIC | MUSIC_SPEC_VOL) + 1; // 0x110E
	public static final short STC_MUSIC_MODE_BACK = (ACT_MUSIC | MUSIC_MODE) + 1; // 0x1110
	public static final short STC_MUSIC_LIST_BACK = (ACT_MUSIC | MUSIC_LIST) + 1; // 0x1112

	public static final short STC_MUSIC_USB_BACK = (ACT_MUSIC | MUSIC_USB) + 1; // 0x1114
	public static final short STC_MUSIC_LOCAL_ADD_BACK = (ACT_MUSIC | MUSIC_LOCAL_ADD) + 1; // 0x1116
	public static final short STC_MUSIC_LOCAL_DEL_BACK = (ACT_MUSIC | MUSIC_LOCAL_DEL) + 1; // 0x1118
	public static final short STC_MUSIC_PLAY_ADD_BACK = (ACT_MUSIC | MUSIC_PLAY_ADD) + 1; // 0x111A
	public static final short STC_MUSIC_PLAY_DEL_BACK = (ACT_MUSIC | MUSIC_PLAY_DEL) + 1; // 0x111C

	public static final int STC_BC_MUSIC_INFO = 0x8801;// 34817
	public static final int STC_BC_MUSIC_STATE = 0x8802;// 34818
	public static final int STC_BC_MUSIC_LOCAL_ADD = 0x8816;// 34838
	public static final int STC_BC_MUSIC_LOCAL_DEL = 0x8818;// 34840
	public static final int STC_BC_MUSIC_PLAY_ADD = 0x881A;// 34842
	public static final int STC_BC_MUSIC_PLAY_DEL = 0x881C;// 34844

	/**
	 * These request codes have no group base. Several phone replies below equal ACT_PHONE OR-ed
	 * with the request plus one. For example, ACT_MMS_REQ 0x0041 pairs with 0x7042, and
	 * ACT_EDIT_MMS 0x0062 pairs with 0x7063.
	 */
	public static final short ACT_MMS_REQ = 0x0041;
	public static final short ACT_MMS_MODE = 0x0047;
	public static final short ACT_MMS_MODE_REQ = 0x0049;
	public static final short ACT_COUNTRY = 0x004D;
	public static final short ACT_ALARM_REQ = 0x0039;
	public static final short ACT_EDIT_ALARM = 0x0060;
	public static final short ACT_ADD_ALARM = 0x0019;
	public static final short ACT_DEL_ALARM = 0x0021;
	public static final short ACT_ADD_MMS = 0x0023;
	public static final short ACT_DEL_MMS = 0x0025;
	public static final short ACT_EDIT_MMS = 0x0062;

	public static final int STC_BC_DEVICE_STATE_BACK = 0x830B;// 33547,驱动状态改变通知
	public static final int STC_BC_DEVICE_NEW_BACK = 0x830C;// 33548 设备变化通知

	public static final int STC_BC_SYSTEM_SAFE_EDIT = 0x810E;// 33038

	public static final int STC_BC_DEVICE_HUMITURE_REQ = 0x831B;// 33563
	public static final int STC_BC_DEVICE_SORT_BACK = 0x831A;// 33562

	// 灯光开关控制
	public static final int LIGHT_ADD = 0x0066;// 102
	public static final int LIGHT_SUB = 0x0067;// 103
	/**
	 * DEVICE_ON and DEVICE_OFF hold the same values as DEVICE_STATE_ON and DEVICE_STATE_OFF, 0x65
	 * and 0, so both pairs compare equal to the same raw value.
	 */
	public static final int DEVICE_ON = 0x65;// 101
	public static final int DEVICE_OFF = 0x0;// 0
	public static final int VIDEO_HD = 0x0B;// 11
	public static final int VIDEO_LD = 0x0C;// 12

	public static final int DRIVER_VIDEO = 0x02;
	public static final int DEVICE_PAUSE = 0x68;// 104
	public static final int DEVICE_BIND = 0x70;// 112

	/**
	 * Client kinds start at 1; no client kind here is 0.
	 */
	public static final int CLIENT_PC = 1;
	public static final int CLIENT_IOS = 2;
	public static final int CLIENT_ANDROID = 3;

	// 0x1800 6144
	public static final int P2P_PARAM = 0x1800;
	/**
	 * P2P_PARAM is a group base like the ACT_ constants, but its codes are int. No combined
	 * request or reply constant is built from it in this class.
	 */
	public static final int STC_P2P_PARAMETER = 0x01;
	public static final int STC_P2P_GET_BACK = 0x02;
	public static final int P2P_VIDEO_LD = 0x00;
	public static final int P2P_VIDEO_HD = 0x01;

	/**
	 * The IPC codes pair an odd request with the next even reply: 0x07/0x08, 0x09/0x0A and
	 * 0x0B/0x0C. They are small values, not OR-ed with P2P_PARAM here.
	 */
	public static final int STC_IPC_CONN_STATE_BACK = 0x04;
	public static final int STC_IPC_CLOSE = 0x07;
	public static final int STC_IPC_CLOSE_BACK = 0x08;
	public static final int STC_IPC_DATA_BACK = 0x06;
	public static final int STC_IPC_REQ_NODES = 0x09;
	public static final int STC_IPC_REQ_NODES_BACK = 0x0A;
	public static final int STC_IPC_CONSOLE_CONTROL = 0x0B;
	public static final int STC_IPC_CONSOLE_CONTROL_BACK = 0x0C;

	/**
	 * The replies further down sit one above these requests: ACT_DEFENSE | 0x0055 for ALARM_CANCEL
	 * 0x54, and ACT_DEFENSE | 0x0058 for ALARM_READ 0x57. Those low codes are written as literals,
	 * so editing these two constants does not move the replies.
	 */
	public static final int ALARM_CANCEL = 0x54;// 84
	public static final int ALARM_READ = 0x57;// 87
	public static final int ALARM_READ_TRUE = 0x01;
	public static final int ALARM_READ_FALSE = 0x00;
	public static final int MMS_MODE_TEXT = 0;
	public static final int MMS_MODE_PDU = 1;

	/**
	 * ALARM_TEST to ALARM_TRUE (0 to 2) and ALARM_PIC_LD/ALARM_PIC_HD (0, 1) are separate sets
	 * that reuse the same numbers.
	 */
	public static final int ALARM_TEST = 0x00;
	public static final int ALARM_BEFORE = 0x01;
	public static final int ALARM_TRUE = 0x02;
	public static final int ALARM_PIC_LD = 0x00;
	public static final int ALARM_PIC_HD = 0x01;

	/**
	 * ACT_PHONE below has the same 0x7000 value. Defense and phone codes share one code space and
	 * stay distinct only through their low codes.
	 */
	public final static short ACT_DEFENSE = 0x7000;// (DEFENSE)
	public final static short DEFENSE_REQ = 0x0001;
	public final static short DEFENSE_ADD = 0x0003;
	public final static short DEFENSE_EDIT = 0x0005;
	public final static short DEFENSE_DEL = 0x0007;
	public final static short DEFENSE_SET_STATE_ALL = 0x0009;
	/**
	 * 0x0011 is hex, following 0x0009. Its reply is 0x7000 | 0x0011 = 0x7011, then 0x7012.
	 */
	public final static short DEFENSE_SET_STATE = 0x0011;

	// 返回报文
	public static final short STC_DEFENSE_REQ_BACK = (ACT_DEFENSE | DEFENSE_REQ) + 1;// 28674-0x7002
	public static final short STC_DEFENSE_ADD_BACK = (ACT_DEFENSE | DEFENSE_ADD) + 1;// 28676-0x7004
	public static final short STC_DEFENSE_EDIT_BACK = (ACT_DEFENSE | DEFENSE_EDIT) + 1;// 28678-0x7006
	public static final short STC_DEFENSE_DEL_BACK = (ACT_DEFENSE | DEFENSE_DEL) + 1;// 28680-0x7008
	public static final short STC_DEFENSE_SET_STATE_ALL_BACK = (ACT_DEFENSE | DEFENSE_SET_STATE_ALL) + 1;// 28682-0x700A
	public static final short STC_DEFENSE_SET_STATE_BACK = (ACT_DEFENSE | DEFENSE_SET_STATE) + 1;// 28690-0x7012
	// 广播报文
	public static final int STC_BC_DEFENSE_ADD = 0x8704;// 34564
	public static final int STC_BC_DEFENSE_EDIT = 0x8706;// 34566
	public static final int STC_BC_DEFENSE_DEL = 0x8708;// 34568
	public static final int STC_BC_DEFENSE_STATE_ALL_CHANGE = 0x870A;// 34570
	public static final int STC_BC_DEFENSE_STATE_CHANGE = 0x8712;// 34578

	/**
	 * These sensor kinds are plain values, not OR-ed with ACT_DEFENSE. DEFENSE_INFRARED (0x85)
	 * differs from DEVICE_INFRARED (0x86) further down.
	 */
	public final static short DEFENSE_INFRARED = 0x0085;
	public final static short DEFENSE_DOOR = 0x0088;
	public final static short DEFENSE_SMOKE = 0x008A;
	public final static short DEFENSE_AIR = 0x008B;
	public final static short DEFENSE_RAIN = 0x008C;
	public final static short DEFENSE_GLASS = 0x008E;
	public final static short DEFENSE_BUTTON = 0x008F;

	/**
	 * These replies OR ACT_DEFENSE with a literal low code instead of adding one to a named
	 * request. Each keeps its value even if a request constant changes.
	 */
	public final static short STC_ALARM_PICTURE_DOWN_STATE_BACK = ACT_DEFENSE | 0x000B;// 28683,0x700B
	public static final short STC_ALARM_PICTURE_DOWN_BACK = ACT_DEFENSE | 0x0016;// 28694
	public static final int STC_BC_ALARM_PICTURE_BACK = 0x8714;// 34580

	/**
	 * DRIVER_WIRESS and DRIVER_UN_REVERS further down are both 0.
	 */
	public static final int DRIVER_WIRESS = 0x00;
	public static final int DRIVER_REVERS = 0x01;
	public static final int DRIVER_DVR = 0x03;

	public static final int DEVICE_CURTAIN = 0x82;// 130
	public static final int DEVICE_ELECT = 0x83;// 131
	public static final int DEVICE_LIGHT = 0x81;// 129
	/**
	 * DEVICE_RC has the same value as DEVICE_ELECT, 0x83. A switch over device kinds cannot list
	 * both as case labels, because Java rejects duplicate labels.
	 */
	public static final int DEVICE_RC = 0x83;// 131
	public static final int DEVICE_HUMIT = 0x8D;// 141
	/**
	 * The negative search values lie below every non-negative kind constant in this class, so none
	 * of them equals such a kind. DEVICE_NEW further down is also -1, equal to DEVICE_SEARCH_ALL.
	 */
	public static final int DEVICE_SEARCH_ALL = -1;
	public static final int DEVICE_SEARCH_CONTROL = -2;
	public static final int DEVICE_SEARCH_DEFENSE = -3;
	public static final int DEVICE_SEARCH = 0x72;// 114

	public final static int DRIVER_UN_REVERS = 0x00;

	public final static short ROOM_SET = 0x000B;

	/**
	 * Both codes are hex, 21 and 23. The replies STC_ALARM_PICTURE_DOWN_BACK (0x7016) and
	 * STC_ALARM_REQ_ALARM_INFO_DOWN (0x7018) each sit one above their request's low code.
	 */
	public static final short ALARM_REQ_PICTURE_DOWN = 0x0015;// 21
	public final static short ALARM_REQ_ALARM_INFO_DOWN = 0x0017;// 23
	public static final short STC_ALARM_REQ_ALARM_INFO_DOWN = ACT_DEFENSE | 0x0018;// 28696,0x7018
	public static final short STC_ALARM_ALARM_CANCEL_BACK = ACT_DEFENSE | 0x0055;// 28757,0x7055
	public static final short STC_ALARM_ALARM_READ_BACK = ACT_DEFENSE | 0x0058;// 28760,0x7058
	public static final int STC_BC_ALARM_ALARM_CANCEL_BACK = 0x8755;// 34645

	public static final short LOG_REQ_ALL = 0x0001;
	public static final short LOG_REQ_ALARM = 0x0003;

	public final static short LOG_REQ_SYS = 0x0005;
	public final static short LOG_REQ_LOGIN = 0x0007;
	public final static short LOG_REQ_DEBUG = 0x0009;
	/**
	 * LOG_CLEAR is 0x0011, right after LOG_REQ_DEBUG 0x0009. Its reply is therefore 0x1212, not
	 * the next even value after 0x120A.
	 */
	public final static short LOG_CLEAR = 0x0011;
	/**
	 * ACT_LOG must stay declared above the STC_LOG_ constants. A static initializer that names, by
	 * simple name, a field declared later in the class does not compile.
	 */
	public final static short ACT_LOG = 0x1200;// (LOG)
	// 返回报文
	public final static short STC_LOG_ALL_BACK = (ACT_LOG | LOG_REQ_ALL) + 1;// 0x1202,4610
	public final static short STC_LOG_ALARM_BACK = (ACT_LOG | LOG_REQ_ALARM) + 1;// 0x1204
	public final static short STC_LOG_SYS_BACK = (ACT_LOG | LOG_REQ_SYS) + 1;// 0x1206
	public final static short STC_LOG_LOGIN_BACK = (ACT_LOG | LOG_REQ_LOGIN) + 1;// 0x1208
	public final static short STC_LOG_DEBUG_BACK = (ACT_LOG | LOG_REQ_DEBUG) + 1;// 0x120A
	public final static short STC_LOG_CLEAR_BACK = (ACT_LOG | LOG_CLEAR) + 1;// 0x1212
	public static final int STC_BC_LOG_DEBUG = 0x812B;// 33067

	// 广播通知
	public final static int STC_BC_TIME_ADD = 0x8604;// 34308

	/**
	 * The order of these declarations does not matter; only the literal values 0x8608 and 0x8606
	 * count.
	 */
	public final static int STC_BC_TIME_DEL = 0x8608;// 34312
	public final static int STC_BC_TIME_EDIT = 0x8606;// 34310

	public final static int STC_BC_AUTH_SET = 0x8154; // 33108

	/**
	 * Replies built on ACT_PHONE are plain ORs with a literal, for example 0x7000 | 0x0048 =
	 * 0x7048. No +1 step is applied here.
	 */
	public final static short ACT_PHONE = 0x7000;
	public static final short STC_PHONE_MMS_MODE_SET_BACK = ACT_PHONE | 0x0048;// 0x7048,28744
	public static final short STC_PHONE_MMS_MODE_REQ_BACK = ACT_PHONE | 0x004A;// 28746
	public static final short STC_PHONE_MMS_REQ_BACK = ACT_PHONE | 0x0042;// 28738
	public static final short STC_PHONE_MMS_TEST_BACK = ACT_PHONE | 0x004C;// 28748
	public static final short STC_PHONE_ALARM_REQ_BACK = ACT_PHONE | 0x0040;// 28736
	public static final short STC_PHONE_MMS_COUNTRY_BACK = ACT_PHONE | 0x004E;// 28750,
	public static final short STC_PHONE_DEL_ALARM_BACK = (ACT_PHONE | 0x0022);// 28706
	public static final short STC_PHONE_EDIT_ALARM_BACK = (ACT_PHONE | 0x0061);// 28769
	public static final short STC_PHONE_ADD_ALARM_BACK = (ACT_PHONE | 0x0020);// 28704
	public static final short STC_PHONE_DEL_MMS_BACK = (ACT_PHONE | 0x0026);// 28710
	public static final short STC_PHONE_EDIT_MMS_BACK = (ACT_PHONE | 0x0063);// 28771
	public static final short STC_PHONE_ADD_MMS_BACK = (ACT_PHONE | 0x0024);// 28708

	public static final int STC_BC_PHONE_SMS_TEST_STEP_BACK = 0x8715;// 34581

	public static final int SYSTEM_LANGUAGE_CHINA = 0x01;
	public static final int SYSTEM_LANGUAGE_ENGLISH = 0x02;

	public final static int STC_BC_PANEL_SET_BACK = 0x8164;// 33124
	public final static int STC_BC_PANEL_DEL_BACK = 0x8166;// 33126
	public final static int STC_BC_PANEL_LEARN_BACK = 0x8168;// 33128

	/**
	 * LOG_TYPE_ values 0 to 3 differ from the LOG_REQ_ request codes, yet overlap them
	 * numerically: LOG_TYPE_LOGIN and LOG_REQ_ALL are both 1.
	 */
	public static final short LOG_TYPE_ALL = 0x0000;
	public static final short LOG_TYPE_LOGIN = 0x0001;
	public static final short LOG_TYPE_ALARM = 0x0002;
	public static final short LOG_TYPE_SYS = 0x0003;

	public static final int SYSTEM_LOG_ENABLE = 0x1;
	public static final int SYSTEM_LOG_DIDABLE = 0x0;

	public static final int SYSTEM_SAFE_ENABLE = 0x1;
	public static final int SYSTEM_SAFE_DIDABLE = 0x0;

	/**
	 * These defense value sets overlap. DEFENSE_MIX equals DEFENSE_FOREVER (2), and DEFENSE_NULL
	 * equals DEFENSE_INACTIVE (3).
	 */
	public static final int DEFENSE_ON = 0x01;
	public static final int DEFENSE_OFF = 0x00;

	public static final int DEFENSE_INSIDE = 0x00;
	public static final int DEFENSE_OUTSIDE = 0x01;
	public static final int DEFENSE_MIX = 0x02;
	public static final int DEFENSE_NULL = 0x03;

	public final static int DEFENSE_FOREVER = 0x02;
	public final static int DEFENSE_INACTIVE = 0x03;
	public static final int DEVICE_LIGHT_DIM = 0x94;

	public final static int DEVICE_VOICE = 0x89;// 137

	public final static int DEVICE_FINGER = 0x87;// 135
	/**
	 * DEVICE_INFRARED, DEVICE_ALARM and DEVICE_ARM are short, while the neighbouring device kinds
	 * are int. The values fit both types, and comparing a short with an int widens the short
	 * first.
	 */
	public final static short DEVICE_INFRARED = 0x86;// 134

	public final static short DEVICE_ALARM = 0x91;// 145
	public final static int DEVICE_NEW = -1;
	public static final short DEVICE_ARM = 0x90;// 144
	public static final int DEVICE_STATE_ON = 0x65;
	public static final int DEVICE_STATE_OFF = 0x00;

	public static final int STC_BC_ALARM_NOTICE_BACK = 0x8713;// 34579

	public static final int OK = 0x1;
	public static final int FAIL = 0x0;
	/**
	 * HVAC_SENSOR (0x99) and HVAC_CONTROLLER (0x98) lie in the same range as the device kinds
	 * above. HVAC_RETURN (0x400C) equals ACT_ROOM | 0x000C, four above STC_ROOM_DEL_BACK (0x4008).
	 */
	public static final int HVAC_SENSOR = 0x99;
	public static final int HVAC_RETURN = 0x400C;

	public static final int HVAC_CONTROLLER = 0x98;


}
