/*
 * Turns each server reply, given as a command number with a JSON body (or raw bytes for alarm
 * pictures), into updates of the shared static caches in MapData and UserData, then posts a result
 * message to the main thread through the SocketHandler. setAnalysis picks a per-domain handler by
 * command number. Most handlers read "ret" first: 0 goes to setErrorHandle with a domain error
 * code, while other values reach a list, add/modify or delete branch that updates a map keyed by
 * the record's id and calls setFeedbackMsg. The instance keeps state between replies: the name and
 * index of the last stored picture chunk, read when the picture's completion reply arrives, and
 * counters that turn a batch of timer or phone edits into a single notification.
 */
package elvadex.lifecube.data;

import elvadex.lifecube.activity.TemperatureActivity;
import elvadex.lifecube.common.BaseUtil;
import elvadex.lifecube.common.FileOpreate;
import elvadex.lifecube.communication.SocketHandler;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

// 解析返回的JSON数据 并更新存储数据到本地
// 不可以在此类做控件更新，只能在主线程的Handler中做更新
public class DataAnalysis {

	/**
	 * Every result leaves this class through this handler's SendMessageToMainHandler, either
	 * directly or via setFeedbackMsg.
	 */
	private SocketHandler mHandler;					// 处理类
	/**
	 * Packet given at construction. loginRecv and check_Version post this packet itself, while
	 * setFeedbackMsg builds a new Packet around the reply JSON, so login messages do not carry the
	 * login reply.
	 */
	private Packet mPackt;  						// 消息数据包
	/**
	 * Set by imageRecv from the picture id of the last accepted chunk, e.g. id 7 gives "p7.jpg".
	 * It is read back when the completion reply arrives and stays null until a chunk has been
	 * accepted.
	 */
	private String mPicName = null;					// 图片
	/**
	 * Holds the picture index from the header of the last accepted chunk, and -1 until one
	 * arrives.
	 */
	private int mPicIndex = -1;						// 图片序号
	/**
	 * Holds the result of the last check_Version run, which copies it into UserData.bIsVersion at
	 * the end. It is a field, so a run that sets nothing keeps the previous value.
	 */
	private boolean isVersion=false;//登录的版本
	/**
	 * Counts timer modify replies. When it equals UserData.TimeModifyhCount, one message is posted
	 * and both counts return to 0. For example, with 3 edits expected, only the third reply
	 * notifies.
	 */
	private int timeMotifyCount = 0;
	/**
	 * Counts timer add replies against UserData.TimeAddCount in the same way and resets both once
	 * they match.
	 */
	private int timeAddCount = 0;
	/**
	 * Counts phone modify replies. SMS and alarm-phone modifies share this one counter, compared
	 * with UserData.PhoneModifyhCount.
	 */
	private int phoneMotifyCount = 0;
	/**
	 * Counts phone add replies. Both SMS and alarm-phone adds increment it, and it is compared
	 * with UserData.PhoneAddCount.
	 */
	private int phoneAddCount = 0;

	/** 构造方法 */
	public DataAnalysis(SocketHandler handler, Packet packet) {
		// The constructor only stores the two references. Nothing is parsed until setAnalysis is
		// called.
		mHandler = handler;
		mPackt = packet;
	}

	/** 分发JSON进行解析 */
	public void setAnalysis(int cmd, JSONObject json, byte[] m_byte) throws JSONException {

		// When both json and m_byte are null the call does nothing, not even the log below. Every
		// handler except imageRecv dereferences json, so for those commands json must be non-null.
		if (json != null || m_byte != null) {
			// Each matched case returns right after its handler. Only unmatched commands fall out
			// of the switch and reach the error log.
			switch (cmd) {// 接受数据类型

			// These three commands all go to temperatureRecv. The humiture command is routed
			// separately further down.
			case 152:								// 温度相关
			case 153:
			case 16396:
				temperatureRecv(cmd, json);
				return;

			case 4098:								// 系统相关
			case 4100:
			case 4102:
			case 4104:
			case 4106:
			case 4108:
			case 4110:
			case 33038:
				systemRecv(cmd, json);
				return;

			case 4354:								// 音乐控制
			case 4356:
			case 4358:
			case 4360:
			case 4362:
			case 4364:
			case 4366:
			case 4368:
			case 34818:
				musicControlBack(cmd, json);
				return;

			case 4370:								// 音乐列表
			case 4372:
			case 4374:
			case 4376:
			case 4378:
			case 4380:
			case 34838:
			case 34840:
			case 34842:
			case 34844:
				musicDataRecv(cmd, json);
				return;

			case 4610:								// 日志相关
			case 4612:
			case 4614:
			case 4616:
			case 4618:
			case 4626:
			case 33067:
				logDataRecv(cmd, json);
				return;

			case 4866:								// 遥控器相关
			case 4868:
			case 4870:
			case 4872:
			case 4882:
			case 4884:
			case 33076:
			case 33078:
			case 33080:
				remoteDataRecv(cmd, json);
				return;

			case 5122:								// 指纹相关
			case 5124:
			case 5126:
			case 5128:
			case 5130:
			case 5132:
			case 33094:
			case 33096:
			case 33098:
				fingerDataRecv(cmd, json);
				return;

			case 5378:								// 权限相关
			case 5380:
			case 33108:
				authorityDataRecv(cmd, json);
				return;

			case 5634:								// 联动面板相关
			case 5636:
			case 5638:
			case 5640:
			case 33124:
			case 33126:
			case 33128:
				panelDataRecv(cmd, json);
				return;

			// The offsets passed on are 0, 2, 4, 8 and 12. For example 6148 becomes 4, the
			// connection-state reply. With 6144 the offset is 0, which P2PRecv only acts on in its
			// ret == 0 error branch.
			case 6144:
			case 6146:
			case 6148:
			case 6152:
			case 6156:
				// P2P连接的操作: the handler tells the replies apart by their offset from 6144
				P2PRecv(cmd - 6144, json);
				return;

			case 8194:								// 登录和版本信息
				// The version check runs before the login result is parsed. Both steps can post a
				// message for the same reply.
				check_Version(json);
				loginRecv(cmd, json);
				return;

			case 8196:								// 用户数据
			case 8198:
			case 8200:
			case 8202:
			case 8210:
			case 33286:
			case 33288:
			case 33290:
				userRecv(cmd, json);
				return;

			case 8212:								// 心跳数据接受
				heartRecv(cmd, json);
				return;

			case 12290:								// 设备相关
			case 12292:
			case 12294:
			case 12296:
			case 12314:
			case 33540:
			case 33542:
			case 33544:
			case 33548:
			case 33562:
				deviceRecv(cmd, json);
				return;

			case 12298:								// 设备控制
			case 33547:
				deviceControlRecv(cmd, json);
				return;

			case 12306:								// 转发器相关
			case 12308:
			case 12310:
			case 12312:
			case 33556:
			case 33558:
			case 33560:
				driverRecv(cmd, json);
				return;

			case 16386:								// 房间相关
				// Only the full room list reply is also stored in the static
				// TemperatureActivity.json. The other room commands below leave it as it was.
				TemperatureActivity.json = json;
				roomRecv(cmd, json);
				return;

			case 16388:
			case 16390:
			case 16392:
			case 33796:
			case 33798:
			case 33800:
				roomRecv(cmd, json);
				return;

			case 20482:								// 情景相关
			case 20484:
			case 20486:
			case 20488:
			case 20490:
			case 20492:
			case 34052:
			case 34054:
			case 34056:
			case 34060:
				sceneRecv(cmd, json);
				return;

			case 24578:								// 定时相关
			case 24580:
			case 24582:
			case 24584:
				timeRecv(cmd, json);
				return;

			case 28674:								// 防区相关
			case 28676:
			case 28678:
			case 28680:
			case 34564:
			case 34566:
			case 34568:
				defenseRecv(cmd, json);
				return;

			case 28682:								// 防区状态改变
			case 28690:
			case 34570:
			case 34578:
				defenseStateRecv(cmd, json);
				return;

			case 28683:								// 报警图片返回
			case 28694:
				// This is the only handler that receives the raw bytes. The chunk command reads
				// m_byte and the completion command reads json.
				imageRecv(cmd, m_byte, json);
				return;

			case 28696:								// 报警
			case 28757:
			case 28760:
			case 34579:
			case 34580:
			case 34645:
				alarmRecv(cmd, json);
				return;

			case 28704:								// 报警号码相关
			case 28706:
			case 28736:
			case 28769:
				alarmPhoneRecv(cmd, json);
				return;

			case 28708:								// 报警短信相关
			case 28710:
			case 28738:
			case 28744:
			case 28746:
			case 28748:
			case 28750:
			case 28771:
			case 34581:
				mmsPhoneRecv(cmd, json);
				return;

			case 33563:								// 温湿度
				humitureRecv(cmd, json);
				return;

			default:
				break;
			}

			// Unrouted commands are logged in decimal and hex. For example, 4097 prints
			// "Hex:1001".
			System.out.println("-- Error: setAnalysis incorrect cmd: "
					+ cmd
					+ "  Hex:"
					+ Integer.toHexString(cmd));
			System.out.println("-- Error: Json :\n" + json);
		}
	}

	/** 登录结果接收 */
	private void loginRecv(int cmd,JSONObject json) {
		try {
			// Nothing is posted unless both login_state and ret are present and non-null.
			if (!json.isNull("login_state") && !json.isNull("ret")) {
				int ret = json.getInt("ret");
				int state = json.getInt("login_state");
				// Success needs state 8 together with ret 1. State 8 with any other ret matches
				// none of the branches below and posts nothing.
				if (state == 8 && ret == 1) {
					// User type and id are written to UserData only when both fields are present.
					if (!json.isNull("user_type") && !json.isNull("user_id")) {
						UserData.USER_TYPE = json.getInt("user_type");
						UserData.USER_ID = json.getInt("user_id");
					}
					// The server's release version is compared with 3001: equal posts under action
					// 268435457, while higher or lower each post a different message under
					// 268435459. For example, 3002 posts 536871701. optInt yields 0 for a
					// non-numeric value, which lands in the lower branch.
					if (!json.isNull("release_ver") && !json.isNull("release_date")) {
						int server_version = json.optInt("release_ver");
						String server_date = json.optString("release_date");
						System.out.println("-- server_version:" + server_version);	
						System.out.println("-- server_date:" + server_date);	
			
						if (server_version == 3001) {
							mHandler.SendMessageToMainHandler(
									268435457,
									3, mPackt);
						} else if (server_version > 3001) {
							mHandler.SendMessageToMainHandler(
									268435459,
									536871701, mPackt);
						} else if (server_version < 3001) {
							mHandler.SendMessageToMainHandler(
									268435459,
									536871957, mPackt);
						}
					} else {
						// Missing release info posts the same message as a server below 3001.
						mHandler.SendMessageToMainHandler(
								268435459,
								536871957, mPackt); 
					}
				} else if (state == 1) {
					mHandler.SendMessageToMainHandler(268435459,
							536870932, mPackt);
				} else if (state == 2) {
					mHandler.SendMessageToMainHandler(268435459,
							536870933, mPackt);
				} else if (state == 3) {
					mHandler.SendMessageToMainHandler(268435459,
							536871445, mPackt);
				} else if (state == 9) {
					System.out.println("loginRecv:登录错误啊!");
					// State 9 posts the same message that check_Version sends when the server
					// version string is rejected.
					mHandler.SendMessageToMainHandler(268435459,
							536875797, mPackt);
				}
			}
		} catch (JSONException e) {
			// A parse failure is only logged, so the main thread receives no login result for this
			// reply.
			System.out.println("-- ERROR: loginRecv JSONException !--\n" + json);
			System.out.println("-- Error: " + e.getMessage());
			e.printStackTrace();
		}
	} // loginRecv()

	/***
	 * 版本检测
	 * 
	 * @param json
	 *            检测JSON
	 */
	public void check_Version(JSONObject json) {

		try {
			// Two rules apply depending on UserData.bDiamondLogin. A diamond login needs a
			// server_ver key whose text contains "ZLF". Any other login accepts a missing or null
			// server_ver, while a present value must contain "LifeCube". For example, a
			// non-diamond reply with server_ver "LifeCube 3" passes, and "Other" is rejected with
			// a message.
			if(UserData.bDiamondLogin){//登录的如果是钻石
				// For diamond logins the key's presence is tested with has(), so a server_ver that
				// exists but holds JSON null still goes into the text check.
				boolean hasServer_ver=json.has("server_ver");
				String server_ver=json.optString("server_ver");
				if(hasServer_ver){
					if (null != server_ver) {
						if(server_ver.contains("ZLF")){
							isVersion =  true;
						}else{
							mHandler.SendMessageToMainHandler(268435459,
									536875797, mPackt);
							isVersion= false;
						}
					} 
				}else{
					mHandler.SendMessageToMainHandler(268435459,
							536875797, mPackt);
					isVersion= false;
				}
			}else{//登录不是钻石

				// isNull is true both for a missing key and for JSON null, so either case lets a
				// non-diamond login through.
				if(json.isNull("server_ver")){
					isVersion=true;
				}else {
				String server_ver = json.getString("server_ver");
				if (server_ver.contains("LifeCube")) {
					isVersion=true;

				} else {
					isVersion=false;
					mHandler.SendMessageToMainHandler(
							268435459, 536875797, mPackt);
				}
				
				}
				
			}
			

		} catch (JSONException e) {
			e.printStackTrace();
		}
		// This runs even after a caught exception, publishing whatever isVersion holds at that
		// point.
		UserData.bIsVersion=isVersion;
	}

	/** 系统数据接收 */
	private void systemRecv(int cmd, JSONObject json) {
		// optInt defaults to 0, so a reply without ret is treated as a failure.
		if (json.optInt("ret", 0) == 0) {
			setErrorHandle(json, 536870998);
		} else if (cmd == 4098) {
			// Each successful system command maps to its own message, and most of them store
			// nothing.
			setFeedbackMsg(json, 268435457, 536870994);
		} else if (cmd == 4100) {
			// 服务器时间为秒，转换为毫秒
			UserData.ServerCurTime = 1000L * json.optLong("system_date", System.currentTimeMillis());
			setFeedbackMsg(json, 268435457, 536870997);
		} else if (cmd == 4106) {
			setFeedbackMsg(json, 268435457, 536871253);
		} else if (cmd == 4102) {
			setFeedbackMsg(json, 268435457, 536870995);
		} else if (cmd == 4104) {
			setFeedbackMsg(json, 268435457, 536870996);
		} else if (cmd == 4108 || cmd == 4110 || cmd == 33038) {
			// These three commands replace UserData.USER_SAFE with the whole reply object.
			UserData.USER_SAFE = json;
			setFeedbackMsg(json, 268435457, 536871250);
		}
	}

	/** 心跳数据接收 */
	private void heartRecv(int cmd,JSONObject json) {
		try {
			// Failed heartbeats, with ret 0 or missing, are dropped silently, unlike other
			// handlers, which report through setErrorHandle.
			int ret = json.optInt("ret", 0);
			if (ret != 0) {
				// The latest successful heartbeat reply is kept whole in UserData.HeartJson.
				UserData.HeartJson = json;
				// The server time is updated only when both fields are present, though only
				// server_time is read. It is converted from seconds to milliseconds, so 5 becomes
				// 5000.
				if (!json.isNull("server_time") && !json.isNull("server_date")) {
					UserData.ServerCurTime = json.getLong("server_time") * 1000;
				}
				setFeedbackMsg(json, 268435457, 536870993);
			}
		} catch (JSONException e) {
			System.out.println("-- ERROR: heartRecv JSONException !--\n" + json);
			System.out.println("-- Error: " + e.getMessage());
			e.printStackTrace();
		}
	} // heartRecv()

	/** 用户数据接收 */
	private void userRecv(int cmd,JSONObject json) {
		try {
			int ret = json.optInt("ret", 0);
			// Failures of 8210 report a different error code from the other user commands.
			if(ret == 0){
				if(cmd == 8210){
					setErrorHandle(json, 536870968);
				}else{
					setErrorHandle(json, 536870944);
				}
			}else{
			// The loop runs to user_count, not to the array length. A count larger than the array
			// makes getJSONObject throw, leaving earlier entries stored and posting nothing.
			if (cmd == 8196) {
				if (!json.isNull("user_count")) {
					int num = json.getInt("user_count");
					// With user_count 0 or missing, nothing is stored and no message is posted,
					// because the only post on this path is inside this block.
					if (num > 0) {
						JSONObject userjson = null;
						JSONArray jsonarray = json.getJSONArray("user_array");
						for (int i = 0; i < num; i++) {
							userjson = jsonarray.getJSONObject(i);
							// setCheckJson accepts any int id of -1 or above, so entries with -1
							// are stored as well.
							if (setCheckJson(userjson, "user_id")) {
								int id = userjson.getInt("user_id");
								// Entries are added or overwritten by id. The map is not cleared
								// first, so users missing from this list stay cached.
								MapData.UserData.put(id, userjson);
							}
						}
						setFeedbackMsg(json, 268435457,
								536870937);
						return;
					}
				}
			} else if (cmd == 8202 || cmd == 33290) {
				// Deleting a user also removes any authority entry stored under the same number.
				int id = json.getInt("target_user_id");
				if (MapData.UserData.containsKey(id)) {
					MapData.UserData.remove(id);
				}
				if (MapData.AuthorityData.containsKey(id)) {
					MapData.AuthorityData.remove(id);
				}
				setFeedbackMsg(json, 268435457,
						536870937);
			} else {
				
				// 8210 only posts its own message and stores nothing.
				if(cmd == 8210){
					setFeedbackMsg(json, 268435457,
							536870967);
				}else{
					// The remaining add, modify and push forms store the reply itself under
					// user_id.
					int id = json.getInt("user_id");
					MapData.UserData.put(id, json);
					setFeedbackMsg(json, 268435457,
							536870937);
				}
			}}
		} catch (JSONException e) {
			System.out.println("-- Error: userRecv JSONException! --\n "
					+ json);
			System.out.println("-- Error: " + e.getMessage());
			e.printStackTrace();
		}
	}

	/** 房间数据接收 */
	private void roomRecv(int cmd,JSONObject json) {
		try {
			int ret = json.optInt("ret", 0);
			if (ret == 0) {
				setErrorHandle(json, 536870936);
			} else{
			  if (cmd == 16386) {
				// Like the user list, the loop trusts room_count, and the map is only added to,
				// never cleared.
				if (!json.isNull("room_count")) {
					int num = json.getInt("room_count");
					if (num > 0) {
						JSONObject roomjson = null;
						JSONArray jsonarray = json.getJSONArray("room_array");
						for (int i = 0; i < num; i++) {
							roomjson = jsonarray.getJSONObject(i);
							if (setCheckJson(roomjson, "room_id")) {
								int id = roomjson.getInt("room_id");
								MapData.RoomData.put(id, roomjson);
								System.out.println("_________________获取房间");
							}
						}
						setFeedbackMsg(json, 268435457,
								536870935);
						return;
					}
				}
			} else if (cmd == 16392
					|| cmd == 33800) {
				int id = json.getInt("room_id");
				if (MapData.RoomData.containsKey(id)) {
					MapData.RoomData.remove(id);
				}
				setFeedbackMsg(json, 268435457,
						536870935);
			} else {
				// Add, modify and their push forms overwrite the cached room with the reply body.
				int id = json.getInt("room_id");
				MapData.RoomData.put(id, json);
				setFeedbackMsg(json, 268435457,
						536870935);
			}}
		} catch (JSONException e) {
			System.out.println("-- Error: roomRecv JSONException! -- \n" + json);
			System.out.println("-- Error: " + e.getMessage());
			e.printStackTrace();
		}
	}

	/** 情景数据接收 */
	private void sceneRecv(int cmd,JSONObject json) {
		try {
			int ret = json.optInt("ret", 0);
			if (ret == 0) {
				setErrorHandle(json, 536870978);
				return;
			}
			if (cmd == 20482) {
				// The ordered SceneDataList is cleared before parsing, while the SceneData map is
				// only overwritten per id.
				MapData.SceneDataList.clear();
				if (!json.isNull("scene_count")) {
					int num = json.getInt("scene_count");
					if (num > 0) {
						JSONObject scenejson = null;
						JSONArray jsonarray = json.getJSONArray("scene_array");
						for (int i = 0; i < num; i++) {
							scenejson = jsonarray.getJSONObject(i);
							if (setCheckJson(scenejson, "scene_id")) {
								 int id = scenejson.getInt("scene_id");
								MapData.SceneData.put(id, scenejson);
								MapData.SceneDataList.add(scenejson);
							}
						}
						// With entries present, two messages are posted: the list message, then
						// the sync-complete message below. With a zero or missing count, only
						// sync-complete is sent.
						setFeedbackMsg(json, 268435457,
								536870976);
					}
				}
				setFeedbackMsg(json, 268435457,
						536871029);// 情景同步完成
			} else if (cmd == 20488 || cmd == 34056) {
				int id = json.getInt("scene_id");
				if (MapData.SceneData.containsKey(id)) {
					MapData.SceneData.remove(id);
				}
				setFeedbackMsg(json, 268435457,
						536871488);// 情景删除完成
				
			} else if (cmd == 20490) {
				setFeedbackMsg(json, 268435457,
						536870977);
			} else if (cmd == 34060
					|| cmd == 20492) {
				// Sort replies are applied only while UserData.bSortRefresh is set. Clearing it
				// afterwards makes later sort replies no-ops until it is set again. Here the array
				// length drives the loop.
				if (!json.isNull("scene_array")) {
					JSONArray jsonarray = json.getJSONArray("scene_array");
					if (UserData.bSortRefresh) {
						MapData.SceneDataList.clear();
						for (int i = 0; i < jsonarray.length(); i++) {
							JSONObject scenejson = jsonarray.getJSONObject(i);
							if (setCheckJson(scenejson, "scene_id")) {
								int id = scenejson.getInt("scene_id");
								MapData.SceneData.put(id, scenejson);
								MapData.SceneDataList.add(scenejson);
							}
						}
						setFeedbackMsg(json, 268435457,
								536871232);// 情景排序完成
						UserData.bSortRefresh = false;
					}
				}
			} else if (cmd == 20484) {
				// An added scene goes into the map and is appended at the end of the ordered list.
				int id = json.getInt("scene_id");
				MapData.SceneData.put(id, json);
				MapData.SceneDataList.add(json);
				setFeedbackMsg(json, 268435457,
						536871744);
			} else if (cmd == 20486) {
				// A modify updates only the map and posts no message.
				int id = json.getInt("scene_id");				
				MapData.SceneData.put(id, json);
			}
		} catch (JSONException e) {
			System.out.println("-- Error: sceneRecv JSONException! -- \n" + json);
			System.out.println("-- Error: " + e.getMessage());
			e.printStackTrace();
		}
		// The scene list is logged after every scene reply, including errors.
		System.out.println("____________:sence:" + MapData.SceneDataList);
	}

	/** 设备数据接收 */
	private void deviceRecv(int cmd,JSONObject json) {
		System.out.println("*******************deviceRecv");
		try {
			int ret = json.optInt("ret", 0);
			if (ret == 0) {
				// A failed device delete uses the same error code as a failed defense delete.
				if (cmd == 12296) {
					setErrorHandle(json, 536870934);
				} else {
					setErrorHandle(json, 536870950);
				}
			} else{
		     if (cmd == 12290) {
				// DeviceDataList is cleared only when device_count is above 0. The list message
				// below is still posted for a count of 0, as long as the field exists.
				if (!json.isNull("device_count")) {
					int num = json.getInt("device_count");
					if (num > 0) {
						JSONArray jsonarray = json.getJSONArray("device_array");
						MapData.DeviceDataList.clear();
						for (int i = 0; i < num; i++) {
							JSONObject devicejson = jsonarray
									.getJSONObject(i);
							if (setCheckJson(devicejson, "device_id")) {
								int id = devicejson.getInt("device_id");
								// Entries with id -1 are identified by device_code instead.
								// newDeviceTypeRecv files them into the device, defense or remote
								// maps by type. Passing true for the final index lets it post the
								// three refresh messages. For example, with 3 entries where the
								// third has id -1, that third call posts them. If the last entry
								// has a normal id, they are not posted.
								if (id != -1) {
									MapData.DeviceData.put(id,
											devicejson);
									MapData.DeviceDataList.add(devicejson);
								} else if (id == -1) {
									if (i == num - 1) {
										newDeviceTypeRecv(devicejson, false,
												true);
									} else {
										newDeviceTypeRecv(devicejson, false,
												false);
									}
								}
							}
						}
					}
					setFeedbackMsg(json, 268435457,
							536870949);
				}
			} else if (cmd == 33548) {
				// In this push, only devices with id -1 are handled. isNewNotice is true, so
				// newDeviceTypeRecv posts a type-specific message.
				if (!json.isNull("device_code") && !json.isNull("device_id")) {
					int id = json.getInt("device_id");
					if (id == -1) {
						newDeviceTypeRecv(json, true, false);
					}
				}
			} else if (cmd == 12296
					|| cmd == 33544) {
				// The device is removed from DeviceData only. DeviceDataList is untouched here.
				int id = json.getInt("device_id");
				if (MapData.DeviceData.containsKey(id)) {
					MapData.DeviceData.remove(id);
				}
				setFeedbackMsg(json, 268435457,
						536870945);
			} else if (cmd == 12314
					|| cmd == 33562) {
				if (!json.isNull("device_array")) {
					JSONArray jsonarray = json.getJSONArray("device_array");
					// A sort reply is applied only once per request, as for scenes; one that
					// arrives while the flag is false leaves DeviceDataList as it is.
					if (UserData.bSortRefresh) {
						MapData.DeviceDataList.clear();
						for (int i = 0; i < jsonarray.length(); i++) {
							JSONObject devicejson = jsonarray
									.getJSONObject(i);
							if (setCheckJson(devicejson, "device_id")) {
								int id = devicejson.getInt("device_id");
								if (id != -1) {
									MapData.DeviceDataList
											.add(devicejson);
								}
							}
						}
						UserData.bSortRefresh = false;
					}
				}
			} else {
				// Add and modify store the device by id. A device with id -1 is stored under its
				// device_code instead, so DeviceData holds both kinds of key. A code of 0 or below
				// stores and posts nothing.
				int id = json.getInt("device_id");
				if(id != -1)
				{
					MapData.DeviceData.put(id, json);
					setFeedbackMsg(json, 268435457,
							536870945);
				}
				else if(id == -1)//主要是代码学习
				{
					int id_code = json.getInt("device_code");
					if(id_code >0){
						MapData.DeviceData.put(id_code, json);
						setFeedbackMsg(json, 268435457,
								536870945);
					}
				}
				
			}
			}
		} catch (JSONException e) {
			System.out
					.println("-- Error: deviceRecv JSONException! -- \n" + json);
			System.out.println("-- Error: " + e.getMessage());
			e.printStackTrace();
		}
	}

	/** 控制设备信息接收 */
	private void driverRecv(int cmd,JSONObject json) {
		try {
			int ret = json.optInt("ret", 0);
			if (ret == 0) {
				setErrorHandle(json, 536870953);
			} else if (cmd == 12306) {
				// The driver list fills VideoData by driver_id and, unlike the delete and update
				// branches, posts no message.
				if (!json.isNull("driver_count")) {
					int num = json.getInt("driver_count");
					if (num > 0) {
						JSONArray jsonarray = json.getJSONArray("driver_array");
						for (int i = 0; i < num; i++) {
							JSONObject driverjson = jsonarray
									.getJSONObject(i);
							if (setCheckJson(driverjson, "driver_id")) {
								int id = driverjson.getInt("driver_id");
								MapData.VideoData.put(id, driverjson);
							}
						}
					}
				}
			} else if (cmd == 12312
					|| cmd == 33560) {
				int id = json.getInt("driver_id");
				if (MapData.VideoData.containsKey(id)) {
					MapData.VideoData.remove(id);
				}
				setFeedbackMsg(json, 268435457,
						536870952);
			} else {
				// Add, modify and their push forms overwrite the entry by driver_id.
				int id = json.getInt("driver_id");
				MapData.VideoData.put(id, json);
				setFeedbackMsg(json, 268435457,
						536870952);
			}
		} catch (JSONException e) {
			System.out.println("-- Error: driverRecv JSONException! -- \n"
					+ json);
			System.out.println("-- Error: " + e.getMessage());
			e.printStackTrace();
		}
	} // driverRecv()

	/** 设备控制状态 */
	private void deviceControlRecv(int cmd,JSONObject json) {
		try {
			int ret = json.optInt("ret", 0);
			if (ret == 0) {
				// The pushed state change and the direct control reply use different error codes.
				if (cmd == 33547) {
					setErrorHandle(json, 536870950);
				} else {
					setErrorHandle(json, 536870947);
				}
			} else if (cmd == 33547) {
				int id = json.getInt("device_id");
				// A device with id -1 is handled by code and type in newDeviceStateRecv.
				if (id == -1) {// 未设备获取编码信息
					newDeviceStateRecv(json);
				} else if (id != -1) {
					// State changes for devices without authority are ignored with no message.
					if (BaseUtil.hasDeviceAuthority(id)) {
						MapData.DeviceData.put(id, json);
						
						// device_state falls back to -1 and device_room to 0 when missing.
						int device_state = json.optInt("device_state", -1);
						int device_room=json.optInt("device_room");
						
						// 同步更新房间中该设备的状态
						for(Integer key:MapData.RoomData.keySet()){
							// key is an Integer and device_room is an int, so the key is unboxed
							// and compared by value.
							if(key==device_room){
								for(int j=0;j<MapData.RoomData.get(device_room).getJSONArray("room_device").length();j++){
									if(MapData.RoomData.get(device_room).getJSONArray("room_device").getJSONObject(j).optInt("device_id")==id){
										MapData.RoomData.get(device_room).getJSONArray("room_device").getJSONObject(j).putOpt("device_state",device_state);
										break;
									}
								}
							}
						}
						setFeedbackMsg(json, 268435457,
								536870946);// 设备状态设置成功
					}
				}
			}else if(cmd == 12298){
				// The control reply posts only when it carries device_waittime.
				if (!json.isNull("device_waittime")) {
						setFeedbackMsg(json, 268435457,
								536870951);
				}
			}
		} catch (JSONException e) {
			System.out
					.println("-- Error: deviceControlRecv JSONException! -- \n"
							+ json);
			System.out.println("-- Error: " + e.getMessage());
			e.printStackTrace();
		}
	} // deviceControlRecv()

	/** 温度分区相关信息 */
	private void temperatureRecv(int cmd,JSONObject json) {
		try {
			if (!json.isNull("ret")) {
				// ret is present here. Only 1 posts a message, and any other value posts nothing.
				int ret = json.getInt("ret");
				if (ret == 1) {
					// These reads only confirm that the four fields exist as ints. A missing one
					// throws, skipping the message, and the broad catch only prints the trace.
					json.getInt("room_id");
					json.getInt("room_enable");
					json.getInt("room_roomtemperature");
					json.getInt("room_floortemperature");
					setFeedbackMsg(json, 268435457,
							536870961);
				}
			} else {
				setErrorHandle(json, 536870962);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/** 温湿度数据接收 */
	private void humitureRecv(int cmd,JSONObject json) {
		try {
			if (!json.isNull("ret")) {
				int ret = json.getInt("ret");
				if (ret == 1) {
					int deviceType = json.getInt("device_type");
					// Only device_type 141 is handled. Temperature and humidity arrive as tenths,
					// so 235 becomes 23.5 and 480 becomes 48.0. The pm value is kept as text.
					if (deviceType == 141) {
						UserData.TEMPER = json.getInt("temperature") / 10.0;
						UserData.HUMID = json.getInt("humidity") / 10.0;
						UserData.PM = json.getString("pm");
						setFeedbackMsg(json, 268435457,
								536870961);
					}
				} else {
					setErrorHandle(json, 536870962);
				}
			}
		} catch (JSONException e) {
			System.out.println("-- Error: humitureRecv JSONException! -- \n"
					+ json);
			System.out.println("-- Error: " + e.getMessage());
			e.printStackTrace();
		}
	}

	/** 设备定时接收 */
	private void timeRecv(int cmd,JSONObject json) {
		try {
			int ret = json.optInt("ret", 0);
			if (ret == 0) {
				setErrorHandle(json, 536870966);
			} else if (cmd == 24578) {
				// The timer list fills TimeData by timer_id without clearing it and posts no
				// message.
				if (!json.isNull("timer_count")) {
					int num = json.getInt("timer_count");
					if (num > 0) {
						JSONArray jsonarray = json.getJSONArray("timer_array");
						for (int i = 0; i < num; i++) {
							JSONObject timejson = jsonarray.getJSONObject(i);
							if (setCheckJson(timejson, "timer_id")) {
								int id = timejson.getInt("timer_id");
								MapData.TimeData.put(id, timejson);
							}
						}
					}
				}
			} else if (cmd == 24584
					|| cmd == 34312) {
				// Deletion posts whether or not the id was cached.
				int id = json.getInt("timer_id");
				if (MapData.TimeData.containsKey(id)) {
					MapData.TimeData.remove(id);
				}
				setFeedbackMsg(json, 268435457,
						536870965);
			} else if (cmd == 24580) {
				// Each add reply is stored at once, but only the reply that brings timeAddCount up
				// to UserData.TimeAddCount notifies.
				MapData.TimeData.put(json.getInt("timer_id"), json);
				timeAddCount++;
				System.out.println("_________TimeRefreshCount:" + timeAddCount);
				if (timeAddCount == UserData.TimeAddCount) {
					setFeedbackMsg(json, 268435457,
							536870965);
					UserData.TimeAddCount = 0;
					timeAddCount = 0;
				}
			} else if (cmd == 24582) {
				MapData.TimeData.put(json.getInt("timer_id"), json);
				timeMotifyCount++;
				System.out
						.println("_________timeMotifyCount:" + timeMotifyCount);
				if (timeMotifyCount == UserData.TimeModifyhCount) {
					setFeedbackMsg(json, 268435457,
							536870965);
					UserData.TimeModifyhCount = 0;
					timeMotifyCount = 0;
				}
			}
		} catch (JSONException e) {
			System.out.println("-- Error: timeRecv JSONException! --\n" + json);
			System.out.println("-- Error: " + e.getMessage());
			e.printStackTrace();
		}
	} // timeRecv()

	/** 防区数据接收 */
	private void defenseRecv(int cmd,JSONObject json) {
		try {
			int ret = json.optInt("ret", 0);
			if (ret == 0) {
				// A failed defense delete shares the device-delete error code.
				if (cmd == 28680) {
					setErrorHandle(json, 536870934);
				} else {
					setErrorHandle(json, 536870964);
				}
			} else if (cmd == 28674) {
				// The defense list fills DefenseData without clearing it and posts no message.
				if (!json.isNull("defense_count")) {
					int num = json.getInt("defense_count");
					if (num > 0) {
						JSONObject defensejson = null;
						JSONArray ja = json.getJSONArray("defense_array");
						for (int i = 0; i < num; i++) {
							defensejson = ja.getJSONObject(i);
							if (setCheckJson(defensejson, "defense_id")) {
								int id = defensejson.getInt("defense_id");
								MapData.DefenseData.put(id, defensejson);
							}
						}
					}
				}
			} else if (cmd == 28680
					|| cmd == 34568) {
				int id = json.getInt("defense_id");
				if (MapData.DefenseData.containsKey(id)) {
					MapData.DefenseData.remove(id);
				}
				setFeedbackMsg(json, 268435457,
						536870963); // 防区操作完成
			} else {
				// Add, modify and their push forms overwrite the zone by defense_id.
				MapData.DefenseData.put(json.getInt("defense_id"), json);
				setFeedbackMsg(json, 268435457,
						536870963); // 防区操作完成
			}
		} catch (JSONException e) {
			System.out.println("-- Error: defenseRecv JSONException! -- \n"
					+ json);
			System.out.println("-- Error: " + e.getMessage());
			e.printStackTrace();
		}
	} // defenseRecv()

	/** 报警数据接收 */
	private void alarmRecv(int cmd,JSONObject json) {
		try {
			int ret = json.optInt("ret", 0);
			if (ret == 0) {
				if (cmd == 34580) {
					setErrorHandle(json, 536870984);
				} else {
					setErrorHandle(json, 536870980);
				}
			} else if (cmd == 34579) {
				// A pushed alarm needs type, id and time. Type 0 is only logged. Types 1 and 2
				// post under action 268435458, unlike the other alarm messages.
				if (!json.isNull("alarm_type") && !json.isNull("alarm_id")
						&& !json.isNull("alarm_time")) {
					int alarm_type = json.getInt("alarm_type");
					if (alarm_type == 0) {
						System.out.println("-- Alarm Test......--");
					} else if (alarm_type == 1) {
						setFeedbackMsg(json, 268435458,
								536870981);
					} else if (alarm_type == 2) {
						setFeedbackMsg(json, 268435458,
								536870982);
					}
				}
			} else if (cmd == 34580) {
				// This push is passed on only when all four picture fields are present.
				if (!json.isNull("picture_id") && !json.isNull("picture_number")
						&& !json.isNull("defense_id")
						&& !json.isNull("video_ip")) {
					setFeedbackMsg(json, 268435457,
							536870981);
				}
			} else if (cmd == 28696) {
				if (!json.isNull("alarm_array") && !json.isNull("alarm_count")) {
					int num = json.getInt("alarm_count");
					if (num > 0) {
						// The alarm list is cleared only when the count is above 0. Entries are
						// keyed by alarm_time, so two alarms with the same time leave only the
						// later one.
						MapData.AlarmData.clear();
						JSONObject alarmjson = null;
						JSONArray ja = json.getJSONArray("alarm_array");
						for (int i = 0; i < num; i++) {
							alarmjson = ja.getJSONObject(i);
							if (setCheckJson(alarmjson, "alarm_time")) {
								long time = alarmjson.optLong("alarm_time");
								MapData.AlarmData.put(time, alarmjson);
							}
						}
						setFeedbackMsg(json, 268435457,
								536870979);
					}
				}
			} else if (cmd == 28757
					|| cmd == 34645) {
				setFeedbackMsg(json, 268435457,
						536871235); // 成功接收
			}
		} catch (JSONException e) {
			System.out.println("-- Error: alarmRecv JSONException! --\n" + json);
			System.out.println("-- Error: " + e.getMessage());
			e.printStackTrace();
		}

	} // alarmRecv()

	/** 报警图片接收 */
	private void imageRecv(int cmd,byte[] m_byte, JSONObject json) {
		// A chunk starts with a 16-byte header of four 4-byte ints decoded by
		// DataProcess.BytesToInt, and the rest is picture data. m_byte must be at least 16 bytes
		// long, or arraycopy throws, and nothing here catches it.
		if (cmd == 28694) {
			// 前16字节依次为: 分块数、分块序号、图片ID、图片序号
			byte[] pic_block = new byte[4];
			byte[] pic_block_index = new byte[4];
			byte[] pic_id = new byte[4];
			byte[] pic_index = new byte[4];
			System.arraycopy(m_byte, 0, pic_block, 0, 4);
			System.arraycopy(m_byte, 4, pic_block_index, 0, 4);
			System.arraycopy(m_byte, 8, pic_id, 0, 4);
			System.arraycopy(m_byte, 12, pic_index, 0, 4);

			int picture_block = DataProcess.BytesToInt(pic_block);
			int picture_block_index = DataProcess.BytesToInt(pic_block_index);
			int picture_id = DataProcess.BytesToInt(pic_id);
			int picture_index = DataProcess.BytesToInt(pic_index);
			// A chunk is accepted when the block count is positive, the block index is no more
			// than the count, and the picture id is 0 or above. For example, a header of 3, 2, 7,
			// 0 writes the data to "p7.jpg".
			if (picture_block > 0 && picture_block_index <= picture_block
					&& picture_id > -1) {			
				// A 1040-byte message gives 1024 bytes of picture data.
				int length = m_byte.length - 16;
				byte[] pic_data = new byte[length];
				System.arraycopy(m_byte, 16, pic_data, 0, length);
				FileOpreate file_opreate = new FileOpreate();
				String filename = "p" + String.valueOf(picture_id) + ".jpg";
				// The name and index are remembered so that the later completion reply can report
				// which picture was received.
				mPicName = filename;
				mPicIndex = picture_index;
				file_opreate.writeFile(file_opreate.getPicPath(), filename,
						pic_data);
			}
		} else if (cmd == 28683) {
			// A completion reply without ret is ignored with no message.
			if (json.isNull("ret")) {
				return;
			}
			int state = json.optInt("ret", 0);
			if (state == 1) {
				// Success builds a new JSON object from the remembered name and index instead of
				// passing on the reply. If no chunk was accepted earlier, these are null and -1.
				JSONObject pic_json = new JSONObject();
				try {
					pic_json.put("pic_name", mPicName);
					pic_json.put("pic_index", mPicIndex);
				} catch (JSONException e) {
					System.out.println("-- Error: imageRecv JSONException:" + e);
				}
				System.out.println("Command.OK mPicName:" + mPicName);
				System.out.println("Command.OK mPicIndex:" + mPicIndex);
				setFeedbackMsg(pic_json, 268435457,
						536870983);
			} else {
				System.out.println("-- Error Alarm Picture download fail! --");
				// On failure the reply itself is posted with the failure code.
				setFeedbackMsg(json, 268435457,
						536870984);
			}
		}
	} // imageRecv()

	/** SMS-服务器返回的信息 */
	private void mmsPhoneRecv(int cmd,JSONObject json) {
		try {
			int ret = json.optInt("ret", 0);
			if (ret == 0) {
				setErrorHandle(json, 536870992);
			} else if (cmd == 28738) {
				// The SMS list adds entries keyed by the phone text and does not clear the map.
				// list_count, not the array length, bounds the loop.
				if (!json.isNull("list_count") && !json.isNull("mms_phones_array")) {
					int count = json.optInt("list_count");
					if (count > 0) {
						JSONArray jsonarray = json.getJSONArray("mms_phones_array");
						for (int i = 0; i < count; i++) {
							JSONObject mmsjson = jsonarray.getJSONObject(i);
							String str_phone = mmsjson.optString("mms_phone");
							MapData.MmsNumberData.put(str_phone, mmsjson);
						}
					}
					setFeedbackMsg(json, 268435457,
									536870985);
				}
				// The country code is set on every successful list reply, defaulting to "86" when
				// the field is absent, even if the list fields are missing.
				UserData.CountryCode = json.optString("country_code", "86");
			} else if (cmd == 28708) {
				// Adds share phoneAddCount with alarm-phone adds, and only the reply that reaches
				// UserData.PhoneAddCount notifies.
				String str_phone = json.optString("mms_phone");
				MapData.MmsNumberData.put(str_phone, json);
				phoneAddCount++;
				System.out.println("_________phoneAddCount:" + phoneAddCount);
				if (phoneAddCount == UserData.PhoneAddCount) {
					setFeedbackMsg(json, 268435457,
							536870985);
					UserData.PhoneAddCount = 0;
					phoneAddCount = 0;
				}
			} else if (cmd == 28771) {
				System.out.println("修改数据――――――――――1");
				// A modify removes the old number and stores a new object holding only
				// country_code and mms_phone. Other fields of the old entry are not carried over.
				String mms_old=json.optString("mms_old_phone");
				MapData.MmsNumberData.remove(mms_old);
				System.out.println("修改数据――――――――――2");
				String str_phone = json.optString("mms_new_phone");
				System.out.println("修改数据――――――――――3");
				String str_country = json.optString("country_code");
				System.out.println("修改数据――――――――――4");
				JSONObject new_json = new JSONObject();
				System.out.println("修改数据――――――――――5");
				new_json.put("country_code", str_country);
				System.out.println("修改数据――――――――――6");
				new_json.put("mms_phone", str_phone);
				System.out.println("修改数据――――――――――7");
				MapData.MmsNumberData.put(str_phone, new_json);
				System.out.println("修改数据――――――――――8");
				phoneMotifyCount++;
				System.out
						.println("_________alarmMotifyCount:" + phoneMotifyCount);
				if (phoneMotifyCount == UserData.PhoneModifyhCount) {
				System.out.println("修改数据――――――――――9");
					setFeedbackMsg(json, 268435457,
							536870985);
					UserData.PhoneModifyhCount = 0;
					phoneMotifyCount = 0;
					System.out.println("修改数据――――――――――10");
				}
			} else if (cmd == 28710) {				
				// Deletion posts whether or not the number was cached.
				MapData.MmsNumberData.remove(json.optString("mms_phone"));
				setFeedbackMsg(json, 268435457,
						536870985);
			} else if (cmd == 28748) {
				// These commands only post their own messages and store nothing.
				setFeedbackMsg(json, 268435457,
						536871241);
			} else if (cmd == 28744
					|| cmd == 28746) {
				if (cmd == 28746) {
					setFeedbackMsg(json, 268435457,
							536871497);
				} else {
					setFeedbackMsg(json, 268435457,
							536871753);
				}
			} else if (cmd == 34581) {
				setFeedbackMsg(json, 268435457,
						536872265);
			} else if (cmd == 28750){
				setFeedbackMsg(json, 268435457,
						536872009);
			}		
		} catch (JSONException e) {
			System.out.println("-- Error: mmsPhoneRecv JSONException! --\n" + json);
			System.out.println("-- Error: " + e.getMessage());
			e.printStackTrace();
		}
	} // mmsPhoneRecv()

	/** 报警电话接收 */
	private void alarmPhoneRecv(int cmd,JSONObject json) {
		try {
			int ret = json.optInt("ret", 0);
			if (ret == 0) {
				setErrorHandle(json, 536870992);
			} else if (cmd == 28736) {
				// The alarm-number list follows the same rules as the SMS list: no clear,
				// count-bound loop, and keys by phone text.
				if (!json.isNull("list_count") && !json.isNull("alarm_phones_array")) {
					int count = json.optInt("list_count");
					if (count > 0) {
						JSONArray jsonarray = json.getJSONArray("alarm_phones_array");
						for (int i = 0; i < count; i++) {
							JSONObject mmsjson = jsonarray.getJSONObject(i);
							String str_phone = mmsjson.optString("alarm_phone");
							MapData.AlarmNumberData.put(str_phone, mmsjson);
						}
					}
					setFeedbackMsg(json, 268435457,
							536870985);
				}
				UserData.CountryCode = json.optString("country_code", "86");
			} else if (cmd == 28704) {
				// Adds use the counter shared with SMS adds.
				String str_phone = json.optString("alarm_phone");
				MapData.AlarmNumberData.put(str_phone, json);
				phoneAddCount++;
				if (phoneAddCount == UserData.PhoneAddCount) {
					setFeedbackMsg(json, 268435457,
							536870985);
					UserData.PhoneAddCount = 0;
					phoneAddCount = 0;
				}
			} else if (cmd == 28769) {				
				// As with SMS numbers, a modify replaces the entry with a new object holding only
				// the country code and the new number.
				MapData.AlarmNumberData.remove(json.optString("alarm_old_phone"));
				String str_phone = json.optString("alarm_new_phone");
				String str_country = json.optString("country_code");
				JSONObject new_json = new JSONObject();
				new_json.put("country_code", str_country);
				new_json.put("alarm_phone", str_phone);
				phoneMotifyCount++;
				MapData.AlarmNumberData.put(str_phone, new_json);
				if (phoneMotifyCount == UserData.PhoneModifyhCount) {
					setFeedbackMsg(json, 268435457,
							536870985);
					UserData.PhoneModifyhCount = 0;
					phoneMotifyCount = 0;
				}
			} else if (cmd == 28706) {
				MapData.AlarmNumberData.remove(json.optString("alarm_phone"));
				setFeedbackMsg(json, 268435457,
						536870985);
			}
		} catch (JSONException e) {
			System.out.println("-- Error: alarmPhoneRecv JSONException! --\n" + json);
			System.out.println("-- Error: " + e.getMessage());
			e.printStackTrace();
		}
	} // alarmPhoneRecv()

	/** 音乐播放相关返回 */
	private void musicDataRecv(int cmd,JSONObject json) {
		try {
			int ret = json.optInt("ret", 0);
			if (ret == 0) {
				// The list commands have their own error codes, and every other music command uses
				// a common one.
				if (cmd == 4372) {
					setErrorHandle(json, 536871000);
				} else if (cmd == 4370) {
					setErrorHandle(json, 536871011);
				} else if (cmd == 4370) {
					setErrorHandle(json, 536871011);
				} else {
					setErrorHandle(json, 536871013);
				}
			} else if (cmd == 4372) {
				// The USB list needs music_movelist and loops to music_move_number. Entries are
				// added by music_id without clearing the map.
				if (!json.isNull("music_movelist")) {
					int num = json.optInt("music_move_number");
					if (num > 0) {
						JSONObject musicjson = null;
						JSONArray ja = json.getJSONArray("music_movelist");
						for (int i = 0; i < num; i++) {
							musicjson = ja.getJSONObject(i);
							int id = musicjson.optInt("music_id");
							MapData.MusicUsbData.put(id, musicjson);
						}
						setFeedbackMsg(json, 268435457,
								536870999);
					}
				}
			} else if (cmd == 4370) {
				int num_play = json.optInt("music_playlist_number");
				int num_local = json.optInt("music_locallist_number");
				// The play list and the local list are both cleared first. Each is refilled and
				// posts its own message only when its count is positive, so a reply with both
				// counts at 0 empties both silently.
				MapData.MusicPlayData.clear();
				MapData.MusicLocalData.clear();
				if (num_play > 0) {
					JSONObject musicjson = null;
					JSONArray ja = json.getJSONArray("music_playlist");
					for (int i = 0; i < num_play; i++) {
						musicjson = ja.getJSONObject(i);
						int id = musicjson.optInt("music_id");
						MapData.MusicPlayData.put(id, musicjson);
					}
					setFeedbackMsg(json, 268435457,
							536871009);
				}
				if (num_local > 0) {
					JSONObject musicjson = null;
					JSONArray ja = json.getJSONArray("music_locallist");
					for (int i = 0; i < num_local; i++) {
						musicjson = ja.getJSONObject(i);
						int id = musicjson.optInt("music_id");
						MapData.MusicLocalData.put(id, musicjson);
					}
					setFeedbackMsg(json, 268435457,
							536871001);
				}
			} else if (cmd == 4378
					|| cmd == 4380
					|| cmd == 34842
					|| cmd == 34844) {
				// Only the delete forms remove an entry from the play list. All four commands post
				// the same message.
				if (cmd == 4380
						|| cmd == 34844) {
					int id = json.optInt("music_id");
					if (MapData.MusicPlayData.containsKey(id)) {
						MapData.MusicPlayData.remove(id);
					}
				}
				setFeedbackMsg(json, 268435457,
						536871012);
			} else if (cmd == 4374
					|| cmd == 4376
					|| cmd == 34838
					|| cmd == 34840) {
				// The same pattern applies to the local list, using a separate message for
				// deletions.
				if (cmd == 4376
						|| cmd == 34840) {
					int id = json.optInt("music_id");
					if (MapData.MusicLocalData.containsKey(id)) {
						MapData.MusicLocalData.remove(id);
					}
				}
				setFeedbackMsg(json, 268435457,
						536871012);
			}
		} catch (JSONException e) {			
			System.out.println("-- Error: musicRecv JSONException! --\n" + json);
			System.out.println("-- Error: " + e.getMessage());
			e.printStackTrace();
		}
	} // musicDataRecv()

	/** 音乐控制返回 */
	private void musicControlBack(int cmd,JSONObject json) {
		try {
			// The push form posts when ret is 1, and 4356 posts when ret is 0. Other control
			// commands store and post nothing.
			if (cmd == 34818) {
				if (!json.isNull("ret")) {
					int res = json.getInt("ret");
					if(res == 1){
						setFeedbackMsg(json, 268435457,
								536871014);
					}
				}
			}
			if(cmd == 4356){
				// getInt throws when ret is missing, and the catch below logs it.
				if(json.getInt("ret") == 0){
					setFeedbackMsg(json, 268435457, 536871271);
				}
			}
		} catch (JSONException e) {
			System.out.println("-- Error: musicControlBack JSONException! --\n" + json);
			System.out.println("-- Error: " + e.getMessage());
			e.printStackTrace();
		}
	}

	/** 遥控器数据处理 */
	public void remoteDataRecv(int cmd,JSONObject json) {
		try {
			int ret = json.optInt("ret", 0);
			if (ret == 0) {
				if (cmd == 4882) {
					setErrorHandle(json, 536871025);
				} else {
					setErrorHandle(json, 536871017);
				}
			} else if (cmd == 4866) {
				// The remote list is added to without clearing. Remotes learned by code, with
				// rc_id -1, are keyed by a positive rc_code, so RemoteData mixes ids and codes.
				if (!json.isNull("rc_count")) {
					int num = json.getInt("rc_count");
					if (num > 0) {
						JSONArray jsonarray = json.getJSONArray("rc_array");
						for (int i = 0; i < num; i++) {
							JSONObject rc_json = jsonarray.getJSONObject(i);
							if (setCheckJson(rc_json, "rc_id")) {
								int id = rc_json.optInt("rc_id");
								if (id != -1) {
									MapData.RemoteData.put(id, rc_json);
								} else if (id == -1) {// 遥控器代码学习
									int code = rc_json.optInt("rc_code");
									if (code > 0) {
										MapData.RemoteData.put(code, rc_json);
									}
								}
							}
						}
						setFeedbackMsg(json, 268435457,
								536871016);
					}
				}
			} else if (cmd == 4872
					|| cmd == 33080) {
				// Deletion posts whether or not the id was cached.
				int id = json.getInt("rc_id");
				if (MapData.RemoteData.containsKey(id)) {
					MapData.RemoteData.remove(id);
					System.out.println("__________删除___:)");
				}
				setFeedbackMsg(json, 268435457,
						536871016);
			} else if (cmd == 4882) {
				// 4882 only posts its own message.
				setFeedbackMsg(json, 268435457,
						536871024);
			} else {
				// A single remote update follows the list rules: a normal id keys by id, and -1
				// keys by a positive rc_code. A code of 0 or below stores and posts nothing.
				int id = json.getInt("rc_id");
				if (id != -1) {
					MapData.RemoteData.put(id, json);
					setFeedbackMsg(json, 268435457,
							536871016);
				} else if (id == -1) {// 遥控器代码学习
					int code = json.optInt("rc_code");
					if (code > 0) {
						MapData.RemoteData.put(code, json);
						setFeedbackMsg(json, 268435457, 536871016);
					}
				}
			}
		} catch (JSONException e) {
			System.out.println("-- Error: remoteDataRecv JSONException! --\n" + json);
			System.out.println("-- Error: " + e.getMessage());
			e.printStackTrace();
		}
	}

	/** 权限数据接收 */
	private void authorityDataRecv(int cmd,JSONObject json) {
		// ret is read outside the try because optInt does not throw.
		int ret = json.optInt("ret", 0);
		if (ret == 0) {
			setErrorHandle(json, 536871033);
		} else {
			try {
				if (cmd == 5378) {
					if (!json.isNull("auth_array")) {
						JSONObject au_json = null;
						JSONArray jsonarray = json.getJSONArray("auth_array");
						// The array length bounds this loop. An id of -1 passes setCheckJson but
						// is skipped by the id >= 0 test. The list posts no message.
						for (int i = 0; i < jsonarray.length(); i++) {
							au_json = jsonarray.getJSONObject(i);
							if (setCheckJson(au_json, "auth_id")) {
								int id = au_json.getInt("auth_id");
								if (id >= 0) {
									MapData.AuthorityData.put(id, au_json);
								}
							}
						}
					}
				} else if (cmd == 5380
						|| cmd == 33108) {// 权限单个更新
					// A single authority update stores the entry and posts only for ids of 0 and
					// above.
					if (setCheckJson(json, "auth_id")) {
						int id = json.getInt("auth_id");
						if (id >= 0) {
							MapData.AuthorityData.put(id, json);
							setFeedbackMsg(json, 268435457,
									536871032);
						}
					}
				}
			} catch (JSONException e) {
				System.out.println("-- Error: authorityDataRecv JSONException! --\n" + json);
				System.out.println("-- Error: " + e.getMessage());
			}
		}
	}

	/** 联动面板接收 */
	private void panelDataRecv(int cmd,JSONObject json) {
		if (json.optInt("ret", 0) == 0) {
			setErrorHandle(json, 536871041);
		} else {
			try {
				if (cmd == 5634) {
					if (!json.isNull("panel_array")) {
						JSONObject panel_json = null;
						JSONArray jsonarray = json.getJSONArray("panel_array");
						for (int i = 0; i < jsonarray.length(); i++) {
							panel_json = jsonarray.getJSONObject(i);
							if (setCheckJson(panel_json, "panel_id")) {
								int id = panel_json.getInt("panel_id");
								if (id >= 0) {
									MapData.PanelData.put(id, panel_json);
								}
							}
						}
					}
				} else if (cmd == 5636 || cmd == 33124 || cmd == 5640) {
					if (setCheckJson(json, "panel_id")) {
						int id = json.getInt("panel_id");
						if (id >= 0) {
							MapData.PanelData.put(id, json);
							setFeedbackMsg(json, 268435457,
									536871040);
						}
					}
				} else if (cmd == 5638 || cmd == 33126) {// 删除面板
					if (setCheckJson(json, "panel_id")) {
						int id = json.getInt("panel_id");
						// A delete posts only when the panel was cached.
						if (MapData.PanelData.containsKey(id)) {
							MapData.PanelData.remove(id);
							setFeedbackMsg(json, 268435457,
									536871040);
						}
					}
				}
			} catch (JSONException e) {
				System.out.println("-- Error: panelDataRecv JSONException! --\n" + json);
				System.out.println("-- Error: " + e.getMessage());
			}
		}
	}

	/** 指纹列表接收 */
	private void fingerDataRecv(int cmd,JSONObject json) {
		try {
			int ret = json.optInt("ret", 0);
			if (ret == 0) {
				setErrorHandle(json, 536871031);
			} else if (cmd == 5122) {
				if (!json.isNull("fp_device_count")) {
					int num = json.getInt("fp_device_count");
					// The fingerprint list skips id -1, loops to fp_device_count, and posts only
					// when the count is positive.
					if (num > 0) {
						JSONObject fpjson = null;
						JSONArray jsonarray = json.getJSONArray("fp_device_array");
						for (int i = 0; i < num; i++) {
							fpjson = jsonarray.getJSONObject(i);
							if (setCheckJson(fpjson, "fp_device_id")) {
								int id = fpjson.getInt("fp_device_id");
								if (id != -1) {
									MapData.FingerPrintData.put(id, fpjson);
								}
							}
						}
						setFeedbackMsg(json, 268435457,
								536871030);
					}
				}
			} else if (cmd == 5132) {
				// ret is already known to be nonzero here. The message is posted only when it is
				// exactly 1, so ret 2 posts nothing.
				if (json.optInt("ret", 0) == 1) {
					setFeedbackMsg(json, 268435457,
							536871042);
				}
			} else { // 指纹单独更新
				// Single updates need fp_device_id and ignore -1.
				if (!json.isNull("fp_device_id")) {
					int id = json.getInt("fp_device_id");
					if (id != -1) {
						MapData.FingerPrintData.put(id, json);
						setFeedbackMsg(json, 268435457,
								536871030);
					}
				}
			}
		} catch (JSONException e) {
			System.out.println("-- Error: fingerDataRecv JSONException! --\n" + json);
			System.out.println("-- Error: " + e.getMessage());
			e.printStackTrace();
		}
	}

	/** 日志数据接收 */
	private void logDataRecv(int cmd,JSONObject json) {
		try {
			int ret = json.optInt("ret", 0);
			if (ret == 0) {
				setErrorHandle(json, 536871027);
			} else if (cmd == 4610) {
				if (!json.isNull("log_number")) {
					// Each log type clears its own map before refilling. The key is date text,
					// then time text, then the index, so entries sharing a date and time stay
					// distinct. Because the index is appended, the key is never null or empty and
					// the check below always passes.
					MapData.LogAllData.clear();
					int count = json.getInt("log_number");
					JSONObject log_json = null;
					JSONArray jsonarray = json.getJSONArray("log_array");
					for (int i = 0; i < count; i++) {
						log_json = jsonarray.getJSONObject(i);
						String key_time = log_json.getString("log_date")
								+ log_json.getString("log_time") + i;
						if (key_time != null && key_time.length() > 0) {
							MapData.LogAllData.put(key_time, log_json);
						}
					}
					setFeedbackMsg(json, 268435457,
							536871026);
				}
			} else if (cmd == 4612) {
				if (!json.isNull("log_number")) {
					MapData.LogAlarmData.clear();
					int count = json.getInt("log_number");
					JSONObject log_json = null;
					JSONArray jsonarray = json.getJSONArray("log_array");
					for (int i = 0; i < count; i++) {
						log_json = jsonarray.getJSONObject(i);
						String key_time = log_json.getString("log_date")
								+ log_json.getString("log_time") + i;
						if (key_time != null && key_time.length() > 0) {
							MapData.LogAlarmData.put(key_time, log_json);
						}
					}
					setFeedbackMsg(json, 268435457,
							536871026);
				}
			} else if (cmd == 4614) {
				if (!json.isNull("log_number")) {
					MapData.LogSysData.clear();
					int count = json.getInt("log_number");
					JSONObject log_json = null;
					JSONArray jsonarray = json.getJSONArray("log_array");
					for (int i = 0; i < count; i++) {
						log_json = jsonarray.getJSONObject(i);
						String key_time = log_json.getString("log_date")
								+ log_json.getString("log_time") + i;
						if (key_time != null && key_time.length() > 0) {
							MapData.LogSysData.put(key_time, log_json);
						}
					}
					setFeedbackMsg(json, 268435457,
							536871026);
				}
			} else if (cmd == 4616) {
				if (!json.isNull("log_number")) {
					MapData.LogLoginData.clear();
					int count = json.getInt("log_number");
					JSONObject log_json = null;
					JSONArray jsonarray = json.getJSONArray("log_array");
					for (int i = 0; i < count; i++) {
						log_json = jsonarray.getJSONObject(i);
						String key_time = log_json.getString("log_date")
								+ log_json.getString("log_time") + i;
						if (key_time != null && key_time.length() > 0) {
							MapData.LogLoginData.put(key_time, log_json);
						}
					}
					setFeedbackMsg(json, 268435457,
							536871026);// 日志列表读取返回消息
				}
			} else if (cmd == 4626) {
				setFeedbackMsg(json, 268435457,
						536871282);
			} else if (cmd == 4618
					|| cmd == 33067) {
				if (cmd == 4618) {
					// The debug list is not cleared, so entries from earlier syncs stay.
					if (!json.isNull("log_number")) {
						int count = json.getInt("log_number");
						JSONObject log_json = null;
						JSONArray jsonarray = json.getJSONArray("log_array");
						for (int i = 0; i < count; i++) {
							log_json = jsonarray.getJSONObject(i);
							String key_time = log_json.getString("log_date")
									+ log_json.getString("log_time") + i;
							if (key_time != null && key_time.length() > 0) {
								MapData.LogDebugData.put(key_time, log_json);
							}
						}
						setFeedbackMsg(json, 268435457,
								536871026);// 同步成功
					}
				} else if (cmd == 33067) {
					// The pushed debug entry is keyed without an index, so two pushes with the
					// same date and time overwrite each other.
					String key_time = json.getString("log_date")
							+ json.getString("log_time");
					if (key_time != null && key_time.length() > 0) {
						MapData.LogDebugData.put(key_time, json);
					}
					setFeedbackMsg(json, 268435457,
							536871028);
				}
			}
		} catch (JSONException e) {
			System.out.println("-- Error: logDataRecv JSONException! --\n" + json);
			System.out.println("-- Error: " + e.getMessage());
			try {
				json.putOpt("error", e.getMessage());
			} catch (JSONException e1) {
				e1.printStackTrace();
			}
			setErrorHandle(json, 536871027);
			e.printStackTrace();
		}
	}

	/** 防区状态 */
	private void defenseStateRecv(int cmd,JSONObject json) {
		try {
			int ret = json.optInt("ret", 0);
			if (ret == 0) {
				setErrorHandle(json, 536870964);
			} else if (cmd == 28682
					|| cmd == 34570) {
				if (!json.isNull("defense_array")) {
					int count = 0;
					JSONObject defensejson = null;
					JSONArray jsonarray = json.getJSONArray("defense_array");
					// The loop count comes from defense_count when present, and from the array
					// length otherwise.
					if (!json.isNull("defense_count")) {
						count = json.getInt("defense_count");
					} else {
						count = jsonarray.length();
					}
					for (int i = 0; i < count; i++) {
						defensejson = jsonarray.getJSONObject(i);
						resetDefenseState(defensejson);
					}
					setFeedbackMsg(json, 268435457,
							536870963);
				}
			} else if (cmd == 28690
					|| cmd == 34578) {
				// A single pushed state change goes through the same in-place update as the list.
				resetDefenseState(json);
				setFeedbackMsg(json, 268435457,
						536870963);
			}
		} catch (JSONException e) {
			System.out.println("-- Error: defenseStateRecv JSONException! --\n" + json);
			System.out.println("-- Error: " + e.getMessage());
			e.printStackTrace();
		}
	}

	/** 设置防区状态 */
	private void resetDefenseState(JSONObject json) {
		try {
			if (!json.isNull("defense_id") && !json.isNull("defense_state")) {
				int id = json.getInt("defense_id");
				// Unknown zone ids are ignored. The cached object is changed in place, and put
				// stores the same reference again.
				if (MapData.DefenseData.containsKey(id)) {
					JSONObject oldjson = MapData.DefenseData.get(id);
					oldjson.put("defense_state", json.getInt("defense_state"));
					MapData.DefenseData.put(id, oldjson);
				}
			}
		} catch (JSONException e) {
			System.out.println("-- Error: resetDefenseState JSONException! --\n" + json);
			System.out.println("-- Error: " + e.getMessage());
			e.printStackTrace();
		}
	}

	/** 接收新的设备信息 */
	private void newDeviceTypeRecv(JSONObject json, boolean isNewNotice,
			boolean isLastOne) {
		try {
			int code = json.getInt("device_code");
			// A code of 0 or below stores nothing, but the completion block below still runs for
			// the last entry.
			if (code > 0) {
				int type = json.getInt("device_type");// 设备类型
				// Nine types are stored as devices under their code, type 134 becomes a remote,
				// and seven types become defense zones. Any other type is ignored.
				if (type == 129 || type == 148
						|| type == 130 || type == 131
						|| type == 135 || type == 145
						|| type == 144 || type == 137
						|| type == 141) {
					MapData.DeviceData.put(code, json);
					if (isNewNotice) {
						setFeedbackMsg(json, 268435457,
								536871201);
					}					
				} else if (type == 134) {
					setDeviceConvetToRemote(json);// 在遥控器中显示
					if (isNewNotice) {
						setFeedbackMsg(json, 268435457,
								536871272);
					}
				} else if (type == 133
						|| type == 136
						|| type == 138 || type == 139
						|| type == 140
						|| type == 142
						|| type == 143) {
					MapData.DefenseData.put(code, json);
					if (isNewNotice) {
						setFeedbackMsg(json, 268435457,
								536871219);
					}
				}
			}
			// During a list sync, only the final entry posts the refresh messages used by the
			// defense, remote and device handlers, in that order. A new-device push never posts
			// them.
			if (!isNewNotice && isLastOne) {// 所有数据同步完成
				setFeedbackMsg(json, 268435457,
						536870963);
				setFeedbackMsg(json, 268435457,
						536871016);
				setFeedbackMsg(json, 268435457,
						536870945);
			}
		} catch (JSONException e) {
			// An exception skips the completion messages and is logged without a stack trace.
			System.out.println("-- Error: DeviceTypeRecv JSONException! --\n" + json);
			System.out.println("-- Error: " + e.getMessage());
		}
	}

	/** 设备接收新的设备状态 */
	private void newDeviceStateRecv(JSONObject json) {
		try {
			int code = json.getInt("device_code");
			if (code > 0) {
				int type = json.getInt("device_type");// 设备类型
				// This list matches newDeviceTypeRecv's device list except for type 141, so a
				// state change for that type stores and posts nothing.
				if (type == 129 || type == 148
						|| type == 130 || type == 131
						|| type == 135 || type == 145
						|| type == 144 || type == 137) {
					MapData.DeviceData.put(code, json);
					System.out.println("______________新设备状态变更接收处理");
					setFeedbackMsg(json, 268435457,
							536870948);
				} else if (type == 134) {
					// A type-134 state change refreshes the remote entry and posts the remote
					// refresh message.
					setDeviceConvetToRemote(json);// 在遥控器中显示
					setFeedbackMsg(json, 268435457,
							536871016);
				} else if (type == 133
						|| type == 136
						|| type == 138 || type == 139
						|| type == 140
						|| type == 142
						|| type == 143) {
					MapData.DefenseData.put(code, json);
					setFeedbackMsg(json, 268435457,
							536871220);
				}
			}
		} catch (JSONException e) {
			System.out.println("-- Error: newDeviceStateRecv JSONException! --\n" + json);
			System.out.println("-- Error: " + e.getMessage());
		}
	}

	/** 将设备改编到遥控器中 **/
	public void setDeviceConvetToRemote(JSONObject json) {
		// Builds a minimal remote record holding only rc_id and rc_code. It is keyed by code,
		// replacing any remote already stored under that code. On the shown paths rc_id is -1.
		JSONObject rc_json = new JSONObject();
		try {
			int code = json.getInt("device_code");
			int id = json.getInt("device_id");
			rc_json.put("rc_id", id);
			rc_json.put("rc_code", code);
			MapData.RemoteData.put(code, rc_json);
		} catch (JSONException e) {
			System.out.println("-- Error: setDeviceConvetToRemote JSONException! --\n" + json);
			System.out.println(e.getMessage());
			e.printStackTrace();
		}
	}

	/** 检测JSON是否合格 */
	public boolean setCheckJson(JSONObject json, String id) {
		// Returns true only when the key holds an int of -1 or above. For example, -2 gives false
		// and -1 gives true. A missing, null or non-numeric value gives false, with non-numeric
		// values also logged.
		boolean z = false;
		try {
			if (!json.isNull(id) && json.getInt(id) >= -1) {
				z = true;
			}
		} catch (JSONException e) {
			System.out.println("-- Error: setCheckJson JSONException! --\n" + json);
			System.out.println("-- Error: " + e.getMessage());
		}
		return z;
	}

	/** 获取去除填充后的Byte[] */
	public byte[] checkByte(byte[] bis) {
		// Returns a copy cut at the first zero byte. For example, {65, 66, 0, 67} gives {65, 66}.
		// With no zero the whole array is copied, and a leading zero gives an empty array.
		int j = bis.length;
		for (int i = 0; i < bis.length; i++) {
			if (bis[i] == 0) {
				j = i;
				break;
			}
		}
		byte[] buffer = new byte[j];
		for (int u = 0; u < j; u++) {
			buffer[u] = bis[u];
		}
		return buffer;
	}

	/** P2P连接 */
	private void P2PRecv(int cmd,JSONObject json){
		
		try {
			int ret = json.optInt("ret", 0);
			if (ret == 0) {
				// Any failed P2P reply, whatever its offset, posts the same error message.
				setErrorHandle(json, 805306371);
			} else if (cmd == 4) {	
				// Connection states 0 to 5 each post their own message, and any other state posts
				// nothing. A missing conn_state throws and is only printed.
				int type = json.getInt("conn_state");
				switch(type){
				case 0:
					setFeedbackMsg(json, 268435457,805306372);
					break;
				case 1:
					setFeedbackMsg(json, 268435457,805306374);
					break;
				case 2:
					setFeedbackMsg(json, 268435457,805306375);
					break;
				case 3:
					setFeedbackMsg(json, 268435457,805306377);
					break;
				case 4:
					setFeedbackMsg(json, 268435457,805306376);
					break;
				case 5:
					setFeedbackMsg(json, 268435457,805306378);
					break;
				default:
					break;
				}
			
				
			}else if(cmd == 8){
				// ret is already nonzero here, and these replies post only when it is exactly 1.
				if(json.optInt("ret", 0) == 1){
					setFeedbackMsg(json, 268435457,805306379);
				}
			}else if(cmd == 12){
				if(json.optInt("ret", 0) == 1){
					setFeedbackMsg(json, 268435457,805306380);
				}
			}else if(cmd == 2){
				if(json.optInt("ret", 0) == 1){
					setFeedbackMsg(json, 268435457,805306373);
				}
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
	
	}
	
	/** 数据事件派发 */
	private void setFeedbackMsg(JSONObject json, int action, int msgtype) {
		// Each post gets a new Packet holding the JSON, with its state set to the message type,
		// which is also passed as the message's type.
		Packet packet = new Packet();
		packet.setRecvJson(json);
		packet.setState(msgtype);
		mHandler.SendMessageToMainHandler(action,
				msgtype, packet);
	}

	/** 设置错误并在主线程显示 */
	private void setErrorHandle(JSONObject json, int msgtype) {
		try {
			// ret is re-read strictly, and a message goes out only when it is present and 0.
			// Callers use optInt, which returns 0 for a missing ret, so for such a reply getInt
			// throws here and the failure is only logged. Errors always use action 268435457.
			int ret = json.getInt("ret");
			if (ret == 0) {
				setFeedbackMsg(json, 268435457, msgtype);
			}
		} catch (JSONException e) {
			System.out.println("-- Error:DataAnalysis setErrorHandle JSONException! --\n" + json);
			System.out.println("-- Error: " + e.getMessage());
			e.printStackTrace();
		}
	}
}
