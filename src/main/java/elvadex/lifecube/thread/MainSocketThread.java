/*
 * Keeps one client session with the server running over either a plain TCP socket or a P2P link,
 * chosen by UserData.bP2P. One Runnable instance is started on several named threads (main, heart,
 * p2pDvRecv, p2pRecv, video), and run() picks the work by thread name, so each runX method sets
 * the name, stream or packet, and loop flag before start. Outgoing JSON is framed and encrypted by
 * DataProcess and written to the socket or P2P peer. Incoming frames are read as a 16-byte header
 * plus ciphertext, decrypted, and passed to DataAnalysis, with outcomes posted to the UI as
 * SocketHandler codes. The heartbeat thread and a Timer share bCheckSocket and bFirst to detect a
 * silent server and log in again, and closeBackGroundThread clears the flags and releases the
 * socket and P2P handle.
 */
package elvadex.lifecube.thread;

import JalvaRa.H264VideoWansview;

import android.util.Log;

import cn.elvadex.kdnet.KdNetJni;
import cn.elvadex.kdnet.MyKdNetJni;

import elvadex.lifecube.common.SingletonCommon;
import elvadex.lifecube.communication.SocketHandler;
import elvadex.lifecube.data.DataAnalysis;
import elvadex.lifecube.data.DataProcess;
import elvadex.lifecube.data.MapData;
import elvadex.lifecube.data.Packet;
import elvadex.lifecube.data.UserData;
import elvadex.lifecube.protocol.LoginCategory;
import elvadex.lifecube.view.CameraRenderer;
import elvadex.lifecube.view.HttpVideoView;

import alnevex.AudioPlay;
import alnevex.HttpVideoWansview;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.EOFException;
import java.io.IOException;
import java.io.InputStream;
import java.io.UnsupportedEncodingException;
import java.net.InetSocketAddress;
import java.net.Socket;
import java.net.UnknownHostException;
import java.nio.ByteBuffer;
import java.util.Map;
import java.util.Timer;
import java.util.TimerTask;

import org.json.JSONException;
import org.json.JSONObject;

import wtbee.CheckInnerIP;

public class MainSocketThread implements Runnable  
{
	
	/**
	 * Frame header size. Both receive paths take bytes 4-5 as the command, 6-7 as the type and
	 * 8-11 as the ciphertext length; recvData does not interpret bytes 0-3 and 12-15.
	 */
	private static final int ELVADEX_HEAD_LENGTH = 16;
	private static final int RECV_BUFFER_SIZE = 1024*1024;
	/**
	 * Payloads are read only when 8 <= length < BUFF_LENGTH. Because this equals the receive
	 * buffer size, the read loops stay inside the buffer.
	 */
	private static final int BUFF_LENGTH = 1024*1024;
	/**
	 * Connect timeout in milliseconds, passed to Socket.connect in setLoginRun.
	 */
	private static final int TIMEOUT = 5000;
	
	private static String TAG = "MainSocketThread";
	
	//服务器socket参数
	private Socket mServiceSocket = null;
	private Packet mPacket = null;
	private Packet mHeartPacket = null;
	private Packet mVideoPacket = null;
	
	private DataOutputStream out = null;
	private DataInputStream in = null;
	private MyKdNetJni kdn = null;
	private boolean bP2PLogin = false;
	private HttpVideoWansview mHttpVideoWansview = null;
	/**
	 * Static, so it is shared by all instances. It is true between p2pConnect and p2pClose, and
	 * p2pRecv reads only while it is set.
	 */
	private static boolean flag_isOpen = false;
	
	/**
	 * Each b*Thread flag is the loop condition of its thread. runX sets it; closeBackGroundThread
	 * or a received command 8216 clears it.
	 */
	private boolean bCheckThread = false;
	private boolean bHeartThread = false;
	private boolean bMainThread = false;
	private boolean bp2pDvRecvThread=false;
	private boolean bp2pRecvThread=false;
	private boolean bVideoThread = false;
	private Thread checkThread;
	private Thread heartThread;
	private Thread mainThread;
	private Thread p2pDvRecvThread;
	private Thread p2pRecvThread;
	private Thread videoThread;
	
	/**
	 * Set to true by every timer tick and cleared by every 8212 frame. If it is still true at the
	 * next tick, no 8212 arrived in the last 30 s. bFirst turns false after such a loss so that
	 * the next 8212 posts the recovery message once.
	 */
	private boolean bCheckSocket = false;
	private Timer mSocketCheckTimer;
	private boolean bFirst = true;
	private TimerTask timetask = null;
	
	private AudioPlay mAudioPlay = null;
	
	/**
	 * Streams handed in by runP2PDvRecv and runP2PRecv and read by the thread of the same name.
	 */
	InputStream p2pDvIn = null;
	InputStream p2pIn = null;
	
	private SocketHandler mHandler;
	private DataAnalysis mDataAnalysis;
	
	/**
	 * The packet is the login message, re-sent as command 8193 on every TCP or P2P (re)connect.
	 * DataAnalysis gets the same handler and packet.
	 */
	public MainSocketThread(SocketHandler mHandler,Packet packet)
	{
		super();
		this.mPacket = packet;
		this.mHandler = mHandler;
		mDataAnalysis = new DataAnalysis(mHandler, packet);
	}
	
	/**
	 * 打开本地视频
	 */
	private void setVideoOpen(Packet mRecvPacket)
	{
		// Parameters are copied into UserData first. A missing field posts code 536870960. Any
		// open player is closed before a new one is opened with the stored values; an open failure
		// posts 536871216, and a successful open initialises PTZ with the same credentials.
		if(!setVideoParam(mRecvPacket))
		{
			//数据可能丢失
			mHandler.SendMessageToMainHandler(
					268435459, 
					536870960, 
					new Packet());
		}
		else
		{
			//关闭视频
			if(setVideoClose())
			{
				//开启视频
				System.out.println("ip:"+UserData.videoip+"port:"+UserData.videoport);
				System.out.println("name:"+UserData.videoUser);
				// The field was nulled by setVideoClose above, so the singleton is fetched again
				// before use.
				mHttpVideoWansview = HttpVideoWansview.getInstance();
				mHttpVideoWansview.setVideoParameter(UserData.videoip,
													UserData.videoport,
													UserData.videoUser,
													UserData.videoPwd);
				if(mHttpVideoWansview.open())
				{
					HttpVideoView.initPtz(UserData.videoip, UserData.videoport, 
							UserData.videoUser, UserData.videoPwd);
				}
				else
				{
					mHandler.SendMessageToMainHandler(
							268435459, 
							536871216, 
							new Packet());
				}
			}//stop ...
		}//data lose ...
	}
	
	private void setP2PVideoOpen(Packet mRecvPacket)
	{
		// Same flow and failure codes as setVideoOpen. Here, opening only posts a UI message and
		// starts the H264 decoder through p2pOpen.
		if(!setP2PVideoParam(mRecvPacket))
		{
			//数据可能丢失
			mHandler.SendMessageToMainHandler(
					268435459, 
					536870960, 
					new Packet());
		}
		else
		{
			//关闭视频
			if(p2pClose())
			{
				//开启视频
				System.out.println("ip:"+UserData.videoip+"port:"+UserData.videoport);
				System.out.println("name:"+UserData.videoUser);
				if(!p2pOpen())
				{
					mHandler.SendMessageToMainHandler(
							268435459, 
							536871216, 
							new Packet());
				}
			}//stop ...
		}//data lose ...
	}
	
	/**
	 * 关闭本地视频
	 * @return
	 */
	public boolean  setVideoClose()
	{
		// Stays true when no player exists, so callers treat "nothing open" as a successful close.
		boolean flag = true;;
		if(mHttpVideoWansview != null)
		{
			flag = mHttpVideoWansview.close();
			mHttpVideoWansview = null;
			System.gc();
		}
		return flag;
	}
	/**
	 * 本地视频测试播放
	 */
	public void setVideoTest(Packet packet)
	{
		// Tests reachability of the device described in the packet without keeping a connection.
		// Driver_type 2 opens and then closes the HTTP player; driver_type 0 opens a raw TCP
		// socket. The result is stored in the packet state as 536870913 or 536870914 through
		// setFeedbackMsg. Any other driver_type, including a missing one that defaults to -2,
		// posts no feedback.
		JSONObject json = packet.getSendJson();
		String ip ;
		// When the server address is a private LAN address, the device is reached at its own
		// driver_ip; otherwise it is reached through the server's address.
		if(CheckInnerIP.isInnerIP(UserData.ServerIP))
		{
			ip = json.optString("driver_ip");
		}
		else
		{
			ip = UserData.ServerIP;
		}
		if(ip.length() < 7)
		{
			setFeedbackMsg(268435457 , 536870914, packet);
		}
		else
		{
			//AD测试
			try {
				int drivertype = json.optInt("driver_type", -2);
				if(drivertype == 2)
				{
					if(json.isNull("driver_port")||json.isNull("driver_loginuser")||json.isNull("driver_loginpass"))
					{
						setFeedbackMsg(268435457 , 536870914, packet);
					}
					else
					{	
						int port = json.getInt("driver_port");	
						String user = json.getString("driver_loginuser");	
						String pwd = json.getString("driver_loginpass");
							
						if(mHttpVideoWansview == null)
							mHttpVideoWansview = HttpVideoWansview.getInstance();
						mHttpVideoWansview.setVideoParameter(ip, port, user, pwd);
						if(mHttpVideoWansview.open())
						{
							setFeedbackMsg(268435457 , 536870913, packet);				
						}
						else
						{
							setFeedbackMsg(268435457 , 536870914, packet);
						}
						// The test player is closed whatever the open result was.
						setVideoClose();
					}
				}
				else if(drivertype == 0)
				{
					if(json.isNull("driver_ip")||json.isNull("driver_port"))
					{
						setFeedbackMsg(268435457 , 536870914, packet);
					}
					else
					{	
						int port = json.getInt("driver_port");	
						ip = json.getString("driver_ip");
						// The constructor connects immediately and throws IOException on a refused
						// or unreachable host, which the catch blocks below report as 536870914.
						Socket socket = new Socket(ip,port );
						
						if(socket.isConnected()){
							setFeedbackMsg(268435457, 536870913, packet);
							socket.close();
						}
						else{
							setFeedbackMsg(268435457, 536870913, packet);
							socket.close();
						}
					}
				}
			} catch (JSONException e) {
				setFeedbackMsg(268435457 , 536870914, packet);
				e.printStackTrace();
			} catch (UnknownHostException e) {
				setFeedbackMsg(268435457 , 536870914, packet);
				e.printStackTrace();
			} catch (IOException e) {
				setFeedbackMsg(268435457 , 536870914, packet);
				e.printStackTrace();
			}
		}
	}
	
	public void setAudioPlay()
	{
		if(mAudioPlay != null)
		{
			mAudioPlay.setPlayStop();
		}
		mAudioPlay = AudioPlay.getInstance();
		mAudioPlay.setPlayStart();
	}
	
	public void setAudioStop()
	{
		if(mAudioPlay != null)
		{
			mAudioPlay.setPlayStop();
		}
	}
	
	//客户端统一反馈消息，结果存于packet的state
	private void setFeedbackMsg(int action,int msgtype,Packet packet)
	{
		// A null packet posts nothing. The message always goes out with the codes
		// 268435457/536870914; the msgtype argument reaches the receiver only through the packet
		// state.
		if(packet != null){
			packet.setState(msgtype);
			mHandler.SendMessageToMainHandler(
					268435457 , 
					536870914, 
					packet);
		}
	}
	
	
	/**
	 * Returns true only when the chosen IP has at least 7 characters and port, user and password
	 * are all present. UserData.videoip is overwritten even when it returns false.
	 */
	private boolean setVideoParam(Packet packet)
	{
		boolean flag = false;
		JSONObject json = packet.getSendJson();
		//获取basicOjbect
		if(CheckInnerIP.isInnerIP(UserData.ServerIP))
		{
			// optString yields an empty string for a missing key, so the length check below then
			// fails.
			UserData.videoip = json.optString("driver_ip");
		}
		else
		{
			UserData.videoip = UserData.ServerIP;
		}
		if(UserData.videoip.length() >=7)
		{
			try {
				// isNull is true for a missing key or a JSON null. getInt can still throw for a
				// non-numeric port; that is caught below and the method returns false.
				if(!(json.isNull("driver_port") || 
					json.isNull("driver_loginuser") || 
					json.isNull("driver_loginpass")))
				{
					UserData.videoport = json.getInt("driver_port");
					UserData.videoUser = json.getString("driver_loginuser");
					UserData.videoPwd = json.getString("driver_loginpass");
					flag = true;
				}
			} catch (JSONException e) {
				System.out.println("-- MainSocketThread setVideoParam JSONException!--" + e);
			}
		}
		return flag;
	}

	private boolean setP2PVideoParam(Packet packet)
	{
		// Unlike setVideoParam, there is no IP length check. driver_ip, driver_id, driver_type and
		// driver_revers are read with get calls but not checked with isNull, so one missing key
		// throws after the earlier fields were already written. UserData is then left partly
		// updated and false is returned.
		boolean flag = false;
		JSONObject json = packet.getSendJson();
		try {
							if(!(json.isNull("driver_port") || 
								json.isNull("driver_loginuser") || 
								json.isNull("driver_loginpass")))
							{
								//获取basicOjbect
								UserData.videoip=json.getString("driver_ip");
								// The P2P path stores the port as a string in videoport1, while
								// the TCP path stores an int in videoport.
								UserData.videoport1 = json.getString("driver_port");
								UserData.videoUser = json.getString("driver_loginuser");
								UserData.videoPwd = json.getString("driver_loginpass");
								UserData.device_id=json.getInt("driver_id");
								UserData.device_type=json.getInt("driver_type");
								UserData.revers=json.getInt("driver_revers");
								flag = true;
							}
						} catch (JSONException e) {
							System.out.println("-- MainSocketThread setVideoParam JSONException!--" + e);
						}
		
		return flag;
	}

	
	/**
	 * P2P用户名加密
	 * @param userName
	 * @return
	 */
	public String EncryptP2PUser(String userName)
	{
		// Derives the P2P password from the user name: the MD5 of the name cut to 16 characters,
		// then the MD5 of that. If the encoding step fails, it posts 536870915 and returns an
		// empty string.
		String pwd_temp1 = "";
		String pwd_temp2 = "";
		String str_pwd = "";
		
		try {
			 pwd_temp1 = SingletonCommon.MD5(userName).substring(0, 16);
			 pwd_temp2 = SingletonCommon.MD5(pwd_temp1).substring(0, 32);
			 str_pwd = new String(pwd_temp2.getBytes(), "UTF-8");
		} catch (UnsupportedEncodingException e) {
			System.out.println("-- Error:EncryptP2PUser Exception !--" + e);
			e.printStackTrace();
			//服务器连接异常，返回登录界面
			mHandler.SendMessageToMainHandler(
					268435459, 
					536870915, 
					new Packet());
		}
		return str_pwd;
	}
	//P2P连接
	public void P2PonServer() 
	{
		// The server address doubles as the P2P user name. Login is attempted only while bP2PLogin
		// is false, and kdn must already have been created by p2pLogin. A non-zero result posts
		// 536870915.
		if(!bP2PLogin){
			String str_user=UserData.ServerIP;
			String str_pwd=EncryptP2PUser(str_user);
			int ret = kdn.login(str_user, str_pwd);		
			if (ret != 0) {
				//服务器连接异常，返回登录界面
				mHandler.SendMessageToMainHandler(
						268435459, 
						536870915, 
						new Packet());
				System.out.println("_______loginconnected error");
			}
		}
	 }

	/**
	 * bP2PLogin is kept only by these three callbacks; P2PonServer reads it to skip a second
	 * login.
	 */
	public void P2PonLoginSuccess() 
	{	
			bP2PLogin= true;
	}

	public void P2PonLoginFailed() 
	{	
			bP2PLogin= false;
	}

	public void P2PonDisconnect()
	{
			bP2PLogin= false;
	}

	/**
	 * The P2P counterpart of the TCP login steps: it sends the login packet as command 8193, type
	 * 3, then arms the heartbeat timer.
	 */
	public void P2PonConnect() 
	{
		System.out.println("P2P_______________重新登录");
		P2PsendData((short)8193, 
				(short)3, 
		mPacket.getSendJson());
		System.out.println("_______________发送数据到服务器");
		//注册通讯超时检测
		checkSocketConnected();
		System.out.println("_______________检测与服务器的Socket连接");
	}
	
	/**
	 * P2P模式登录，设置P2P服务器地址
	 */
	public void p2pLogin() 
	{
		// Creates a fresh MyKdNetJni on every call and points server slot 0 at the P2P address.
		// The login itself happens later in P2PonServer. A non-zero setServer result posts
		// 536870916; any exception posts 536870915.
		try {
				//P2P模式登录
				kdn = new MyKdNetJni(this);
				KdNetJni.Address addr = new KdNetJni.Address(UserData.P2PServerIP,UserData.P2PServerPort);
				int ret = kdn.setServer(0, addr);
				if (ret != 0) {
					//服务器连接异常，返回登录界面
					mHandler.SendMessageToMainHandler(
							268435459, 
							536870916, 
							new Packet());
					System.out.println("_______________MSG_CONNECT_ADDRESS_ERROR");
				}

		} catch (Exception e) {
			System.out.println("-- Error:P2PLogin analysis thread IOException error!--" + e);
			//服务器连接异常，返回登录界面
			mHandler.SendMessageToMainHandler(
					268435459, 
					536870915, 
					new Packet());
		}
		 
	}
	
	
	/**
	 * TCP模式连接服务器，发送登录消息并接收数据
	 */
	private void setLoginRun() {
		
		// Steps in order: resolve the address, connect with the 5 s timeout, wrap the streams,
		// send the login, arm the timer, then block in recvData. The order matters because
		// sendData returns silently while out is null. The method runs on the main thread and
		// again on the Timer thread when checkSocketConnected re-logs in.
		System.out.println("TCP_______________重新登录");
		// A new Socket replaces the field each time; the streams are replaced after a successful
		// connect.
		mServiceSocket = new Socket();
		try {
			//解析域名及更新服务器端口
				if(!setCheckLoginType())
				{
					//服务器连接异常，返回登录界面
					mHandler.SendMessageToMainHandler(
							268435459, 
							536870916, 
							new Packet());
					System.out.println("_______________MSG_CONNECT_ADDRESS_ERROR");
				}
				else
				{
					//重新建立流
					mServiceSocket.connect(
							new InetSocketAddress(UserData.ServerIP,UserData.ServerPort),TIMEOUT);
					if(!mServiceSocket.isConnected())
					{
						mHandler.SendMessageToMainHandler(
								268435459, 
								536870915, 
								new Packet());
						System.out.println("_______________MSG_CONNECT_ERROR");
					}
					else
					{
						out = new DataOutputStream(mServiceSocket.getOutputStream());
						System.out.println("_______________out");
						in = new DataInputStream(mServiceSocket.getInputStream());
						System.out.println("_______________in");
						
						//重新发送登录信息
						sendData((short)8193, 
								(short)3, 
								mPacket.getSendJson());
						System.out.println("_______________发送数据到服务器");
						//注册通讯超时检测
						checkSocketConnected();
						System.out.println("_______________检测与服务器的Socket连接");
						//开始接收数据
						recvData();
						System.out.println("_______________线程接收数据");
					}//socket 建立成功..
				}
				
			 } catch (IOException e) {
			System.out.println("-- Error:Login analysis thread IOException error!--" + e);
			//服务器连接异常，返回登录界面
			mHandler.SendMessageToMainHandler(
					268435459, 
					536870915, 
					new Packet());
		}
	}
	
	
	/**
	 * A null ServerIP or one containing a dot is used as it is. A name without a dot is looked up
	 * through up to three LoginCategory URLs (index 1 to 3). The first response that yields an
	 * address ends the search. The method returns false only when a port lies outside 1..65535.
	 */
	private boolean setCheckLoginType()
	{
		//先判断是否为域名
		//判断依据为是否含有“.”
		if((UserData.ServerIP == null) || (UserData.ServerIP.indexOf(".") >= 0))
		{//可以连接
			return true;
		}
		else
		{//是域名
			String url;
			String urlback;
			Map<String, String> mapData;
			boolean paramOk = false;//检查参数是否获取
			int port_num=-1;
			for(int i =0;i<3;i++)
			{
				//测试解析
				url = LoginCategory.getUrlAdds(UserData.ServerIP, i+1);
				urlback = LoginCategory.getServerFeedback(url);
				if(urlback!=null)
				{
					//解析完成
					mapData = LoginCategory.parse(urlback);
					if(mapData !=null)
					{
						//p2p
						
						if(UserData.bP2P)
						{
						if(mapData.get("p2p_port") != null)
						{
							String num =mapData.get("p2p_port").trim();
							if(num!=null&&!num.isEmpty())
							{
								port_num = Integer.parseInt(num);
							}
							else 
							{
								port_num=-1;
							}
							// Example: p2p_port "70000" or an empty value (port_num -1) makes the
							// method return false; "9000" is stored.
							if((port_num <=0 ) || (port_num >65535))
							{
								return false;
							}
							else
							{
								UserData.P2PServerPort = port_num;
							}
						}
						if(mapData.get("p2p_ip") != null)
						{
							UserData.P2PServerIP = mapData.get("p2p_ip").trim();
							// Ends the search as soon as p2p_ip is found, so in P2P mode
							// host_port, local_ip and last_ip from that response are not applied.
							break;
						}
						}
						//p2p结束
						paramOk = true;
						//是否需要端口号
						if(!UserData.ServerPortMode)
						{//没有自定义端口
							if(mapData.get("host_port") != null)
							{//自定义端口
								// Applied only when the user has not set a custom port
								// (ServerPortMode false).
								port_num = Integer.parseInt(mapData.get("host_port").trim());
								if((port_num <=0 ) || (port_num >65535))
								{
									return false;
								}
								else
								{
									UserData.ServerPort = port_num;
								}
							}//可以不需要
						}
						//是否为局域网
						if(UserData.Local_login)
						{//局域网搜索
							// local_ip wins over last_ip only when LAN login is enabled.
							if(mapData.get("local_ip") != null)
							{//局域网服务器
								UserData.ServerIP = mapData.get("local_ip").trim();
								break;
							}//无局域网服务器
						}
						//寻找公网服务器
						if(mapData.get("last_ip") != null)
						{
							UserData.ServerIP = mapData.get("last_ip").trim();
							break;
						}
					}
				}
				//解析不成功时
				if((i == 2) && (!paramOk))
				{//尝试最后一个服务器
					UserData.ServerIP = UserData.ServerIP + ".dns.example";
				}
			}//for end....
		}
		return true;	
	}
	/**
	 * 心跳线程发包
	 */
	private void setHeartRun(){
		// Sends the heartbeat packet every 10 s. closeBackGroundThread clears bHeartThread before
		// interrupting. The InterruptedException from sleep is caught here and clears the
		// interrupt status, so the flag is what ends the loop.
		while(bHeartThread && !Thread.interrupted())
		{
			//每隔10秒发送心跳消息
			try{
				Thread.sleep(10*1000);	
				//向服务器上发送一个心跳消息包
				sendDataToService(mHeartPacket);
			}
			catch(Exception e)
			{
				System.out.println("--Error: setHeartRun Exception !--");
			}
		}
	}
	
	/**
	 * 关闭所有后台线程及连接
	 */
	public void closeBackGroundThread()
	{
		// Order: cancel the timer, clear each flag and interrupt its thread, close the streams and
		// socket, destroy the P2P handle. Closing the socket makes a blocked read in recvData
		// throw, which ends that loop. Everything is in one try, so an exception at any step skips
		// the remaining steps and is only logged.
		try {
				if(mSocketCheckTimer != null)
				{
					mSocketCheckTimer.cancel();
				}
				if(bCheckThread)
				{
					bCheckThread = false;
					checkThread.interrupt();

				}
				if(bHeartThread)
				{
					bHeartThread = false;
					heartThread.interrupt();
				}
				if(bMainThread)
				{
					bMainThread = false;
					mainThread.interrupt();
				}
				if(bp2pDvRecvThread)
				{
					bp2pDvRecvThread = false;
					p2pDvRecvThread.interrupt();
				}
				if(bp2pRecvThread)
				{
					bp2pRecvThread = false;
					p2pRecvThread.interrupt();
				}
				if(null!=mServiceSocket)
				{
					//关闭输入输出流
					out.close();
					in.close();
					//关闭Socket
					mServiceSocket.close();
					mServiceSocket = null;	
				}
				
				if(kdn!=null)
				{
					kdn.destroy();
					kdn=null;
				}
				if(bVideoThread)
				{
					bVideoThread = false;
					videoThread.interrupt();
				}
				System.gc();
						
		} catch (Exception e) {
			System.out.println("--Error: closeBackGroundThread Exception:"+e.getMessage());
		}
	}
	
	/**
	 * 更具传递过来的packet分析可以封装为json，和sendbyte
	 * @param packet
	 */
	public synchronized void sendDataToService(Packet packet)
	{
		// The wire command is cmd + cmd_act from the JSON; for example, cmd 8192 and cmd_act 1
		// give 8193. Packets missing either key are dropped silently. Being synchronized with
		// sendData and P2PsendData keeps heartbeat and UI sends from interleaving on the stream.
		JSONObject json = packet.getSendJson();
		int cmd = 0;
		if(!(json.isNull("cmd")|| 
				json.isNull("cmd_act")))
		{
			try {
				cmd = json.getInt("cmd")+
						json.getInt("cmd_act");
				if(UserData.bP2P)
				{
					P2PsendData((short)cmd,(short)3, json);
				}
				else
				{
					sendData((short)cmd, (short)3, json);
				}
			} catch (JSONException e) {
				System.out.println("--Error: sendDataToService JSONException !--");
				e.printStackTrace();
			}
		}
	}
	/**
	 * P2P专用
	 * @param packet
	 */
	public synchronized void sendP2PDataToService(Packet packet)
	{
		// Always goes to the peer through P2PDvSendData. That path frames with preP2PDataSend and
		// uses the shorter send calls, unlike P2PsendData.
		JSONObject json = packet.getSendJson();
		int cmd = 0;
		if(!(json.isNull("cmd")|| 
				json.isNull("cmd_act")))
		{
			try {
				cmd = json.getInt("cmd")+
						json.getInt("cmd_act");
					P2PDvSendData((short)cmd,(short)3, json);
			} catch (JSONException e) {
				System.out.println("--Error: sendDataToService JSONException !--");
				e.printStackTrace();
			}
		}
	}
	
	private void P2PDvSendData(short Cmd,short type,JSONObject json)
	{
		if(json != null)
		{
			// The key is re-initialised before every frame is built, as in sendData and
			// P2PsendData.
			DataProcess.initKey();
			try {
				byte[] bt = json.toString().getBytes();
				byte[] ba = DataProcess.preP2PDataSend(Cmd,type,bt);
				// The peer GUID is preferred over the peer address. With neither set, the frame is
				// dropped with only a log line.
				if (kdn.peerGuid != null) {
					kdn.send2Guid(kdn.peerGuid,ba, ba.length);
	                System.out.println("-- P2P发送成功-->" + json);
	            } else if (kdn.peerAddr != null) {
	            	kdn.send2Addr(kdn.peerAddr,ba, ba.length);
	            	System.out.println("__kdn.send2Addr)");
	            } else {
	                System.out.println("Not connected yet!");
	                
	            }
			} catch (Exception e) {
				e.printStackTrace();
			}

		}
	}
	
	/**
	 * 发送数据到服务器
	 * @param Cmd
	 * @param type
	 * @param json
	 */
	private synchronized void sendData(short Cmd,short type,JSONObject json)
	{
		
		// Returns silently before the first connect creates out. Send errors are logged and not
		// rethrown, so callers are not told; recovery is left to the heartbeat timer.
		if(out== null || json==null)
		{
			return ;
		}
		try {
			if((null!=mServiceSocket) && (!mServiceSocket.isConnected()))
			{
				System.out.println("--Error: SendData Socket connect fail! --");
			}
			else
			{
				DataProcess.initKey();
				byte[] data = json.toString().getBytes();
				byte[] OutData = DataProcess.preDataSend(Cmd, type, data);
				out.write(OutData);
			}
		} catch (IOException e) {
			System.out.println("--Error: SendData IOException:" + e);
			e.printStackTrace();
		}
	}
	
	private synchronized void P2PsendData(short Cmd,short type,JSONObject json)
	{
		if(json != null)
		{
			DataProcess.initKey();
			try {
				byte[] bt = json.toString().getBytes();
				byte[] ba = DataProcess.preDataSend(Cmd,type,bt);
				if (kdn.peerGuid != null) {
					long result=kdn.send2Guid(kdn.peerGuid,ba, ba.length,0,7);
					Log.d(TAG,Long.toString(result));
	                System.out.println("-- P2P发送成功-->" + json);
	                Log.d(TAG,"-- P2P发送成功-->" + json);
	            } else if (kdn.peerAddr != null) {
	            	kdn.send2Addr(kdn.peerAddr,ba, ba.length,0,7);
	            	System.out.println("__kdn.send2Addr)");
	            } else {
	                System.out.println("Not connected yet!");
	            }
			} catch (Exception e) {
				e.printStackTrace();
			}

		}
	}
	
	/**
	 * 一直负责接收socket传递过来的数据直到断开
	 */
	
	public void recvData() 
	{
		// Reads one frame per pass. Command 8216 clears every thread flag, so this loop and the
		// others stop at their next check. Command 28694 is decrypted and passed on as raw bytes.
		// Every other command is parsed as UTF-8 JSON into the shared MapData.recvJson before
		// dispatch. Command 8212 also clears bCheckSocket.
		byte[] buff = new byte[RECV_BUFFER_SIZE];
		byte[] BCmd = new byte[2];
		byte[] BType = new byte[2];
		byte[] BCipherLength = new byte[4];
		byte[] RecvData;
		byte[] data;
		
		int cmd=0;
		int data_length=0;
		
		while(!Thread.interrupted() && bMainThread) 
		{
			//先读取16个字节的头
			try {
				int length = in.read(buff,0,ELVADEX_HEAD_LENGTH);
				// A negative count is end of stream; the loop ends and setLoginRun returns.
				if (length < 0) break; // the host closed the link
				// With fewer than 16 bytes read, the header is not parsed and the next pass reads
				// from the current stream position.
				if (length >= ELVADEX_HEAD_LENGTH) {
					if( length >= ELVADEX_HEAD_LENGTH)
					{
						int type;
						//cmd,
						System.arraycopy(buff, 4, BCmd, 0, 2);
						//type
						System.arraycopy(buff, 6, BType, 0, 2);
						//密文长度
						System.arraycopy(buff, 8, BCipherLength, 0, 4);
						
						//解析cmd,type
						cmd = DataProcess.TwoBytesToInt(BCmd);
						type = DataProcess.TwoBytesToInt(BType);
						//解析出密文长度
						data_length = DataProcess.BytesToInt(BCipherLength);
						Log.d(TAG, "tcp接受的数据的数据..."+cmd+" "+type+" "+data_length);
						//对密文长度的正确性做初步验证
						if(type == 3)
						{
							// The frame is skipped only when the length is both under 8 and not a
							// multiple of 8 (e.g. 5). A length of 0 passes here and is filtered by
							// the range check below.
							if(data_length < 8 && data_length%8 != 0)
							{//密文长度不符合要求，返回报错
								System.out.println("--ERROR: Data lose when transmission!--");
								continue;
							}
						}
						
						/**
						 * 密钥失效
						 **/
						if(cmd==8216)
						{
							//重新登陆
							System.out.println("--Note:Cipher Key has changed,back to Login Activity!--");
							Packet packet = new Packet();
							packet.setState(536870969);
							mHandler.SendMessageToMainHandler(
									268435458, 
									536870969, 
									packet);
							//服务器检测到Token过期，也应该是丢失密钥，这个时候应该广播一个msg到登陆界面，通知
							//自动登陆。
							bCheckThread = false;
							bHeartThread = false;
							bMainThread = false;
							bp2pDvRecvThread=false;
							bp2pRecvThread=false;
							bVideoThread = false;
						}
						else if(cmd==28694)
						{
							// For 28694, the payload read grows by the header size: a length field
							// of 1000 reads 1016 bytes.
							data_length+=ELVADEX_HEAD_LENGTH;
						}
						if(data_length >= 8 && data_length < BUFF_LENGTH)
						{//可以接收密文
							// read may return fewer bytes than asked, so reads repeat until
							// data_length bytes are in buff. -1 raises EOFException, an
							// IOException that ends the outer loop.
							for(int x=0 ; x<data_length ; )
							{//保证读到指定长度的数据!
								int n = in.read(buff, x, data_length-x);
								if(n < 0)
								{
									throw new EOFException();
								}
								x += n;
							}
							data = new byte[data_length];
							// Copied to an exactly sized array because buff is reused by the next
							// frame.
							System.arraycopy(buff, 0, data, 0, data_length);
							Log.d(TAG, "tcp接受的数据的数据..."+data.toString());
							RecvData = DataProcess.preDataRecv(type,data);//解密
							Log.d(TAG, "tcp接受的数据的解密数据..."+data.toString());
							if(cmd == 28694)
							{//读取到图像,直接传递
								mDataAnalysis.setAnalysis(cmd, null, RecvData);
							}
							else
							{//可以转换为json
								MapData.recvJson = 
									new JSONObject(new String(RecvData,"UTF-8"));
								Log.d(TAG, "tcp接受的数据的json数据..."+MapData.recvJson.toString());
								if(cmd == 8212)
								{
									//心跳成功在此处
									if(!bFirst)
									{
										Packet packet = new Packet();
										packet.setState(536870913);
										mHandler.SendMessageToMainHandler(
												268435458, 
												536870913, 
												packet);
										bFirst = true;
									}
									bCheckSocket = false;
								}
								mDataAnalysis.setAnalysis(cmd, MapData.recvJson, null);
							}
						}
						
					}//固定长度读取,因为head之后一定会有data数据内容   end
				}//head读取 end, 如果头都读不到一定有问题
			//处理异常
			}catch (IOException e) {
				// Only I/O errors end the loop; JSON and index errors skip the current frame.
				System.out.println("--ERROR: recvData IOException!--" + e);
				break;
			} catch (JSONException e) {
				System.out.println("--ERROR1:recvData JSONException!--" + e);
				System.out.println("--ERROR2:Cmd:"+cmd+"*Cmd Hex:"+Integer.toHexString(cmd)+
						"*data_length:"+data_length);
			}catch (ArrayIndexOutOfBoundsException e) {
				System.out.println("--ERROR: recvData ArrayIndexOutOfBoundsException!--" + e);
			}//try循环 end
		}//while 循环 end
	}

	/**
	 * socket
	 * 外部专用
	 * @param is
	 */
	public void P2PRecvData(InputStream is) 
	{
		// Handles exactly one frame per call; run() calls it repeatedly while bp2pRecvThread is
		// set. Unlike recvData, there is no EOF break, and an invalid length is only logged. An
		// IOException just returns, and the next call reads again.
		byte[] recvbuf = new byte[1024*1024];
		byte[] vender = new byte[4];
		byte[] BCmd = new byte[2];
		byte[] BType = new byte[2];
		byte[] BCipherLength = new byte[4];
		byte[] gz=new byte[4];
		int cmd=0;
		int data_length=0;
		byte[] data;
		byte[] RecvData;
		try {
			
			// 先读取16个字节的头
			int length = is.read(recvbuf, 0, ELVADEX_HEAD_LENGTH);
			if (length >= ELVADEX_HEAD_LENGTH) {
				if (length >= ELVADEX_HEAD_LENGTH) {
					int type;
					// vender
					System.arraycopy(recvbuf, 0, vender, 0, 4);
					// cmd
					System.arraycopy(recvbuf, 4, BCmd, 0, 2);
					// type
					System.arraycopy(recvbuf, 6, BType, 0, 2);
					// data length
					System.arraycopy(recvbuf, 8, BCipherLength, 0, 4);
					//工章
					System.arraycopy(recvbuf, 12,gz, 0, 4);
					// get cmd
					cmd = DataProcess.TwoBytesToInt(BCmd);
					// get type
					type = DataProcess.TwoBytesToInt(BType);
					// get data length
					data_length = DataProcess.BytesToInt(BCipherLength);
					

					// 对密文长度的正确性做初步验证
					if (type == 3) {
						if (data_length < 8
								&& data_length % 8 != 0) {
							// 密文长度不符合要求，返回报错
							System.out.println("--ERROR: Data lose when transmission!--");
						}
					}
					/**
					 * 密钥失效
					 */
					if (cmd == 8216) {
						// 重新登陆
						System.out.println("--Note:Cipher Key has changed,back to Login Activity!--");
						Packet packet = new Packet();
						packet.setState(536870969);
						mHandler.SendMessageToMainHandler(
								268435458, 536870969,
								packet);
						bCheckThread = false;
						bHeartThread = false;
						bMainThread = false;
						bVideoThread = false;
						bp2pDvRecvThread=false;
						bp2pRecvThread=false;
					} else if (cmd == 28694) {
						data_length += ELVADEX_HEAD_LENGTH;
					}
					if (data_length >= 8
							&& data_length < BUFF_LENGTH) {// 可以接收密文
						for (int x = 0; x < data_length; ) {// 保证读到指定长度的数据
							int n = is.read(recvbuf, x, data_length - x);
							if (n < 0) {
								throw new EOFException();
							}
							x += n;
						}
						
						//设置数据内容，去头
						data = new byte[data_length];
						System.arraycopy(recvbuf, 0, data, 0, data_length);
						RecvData = DataProcess.preDataRecv(type, data);// 解密
						if (cmd == 28694) {// 读取到图像,直接传递
							mDataAnalysis.setAnalysis(cmd, null, RecvData);
						} else {// 可以转换为json
							MapData.recvJson = new JSONObject(new String(RecvData,
										"UTF-8"));
							Log.d("rec", "p2p接收的数据的json数据..."
									+ MapData.recvJson.toString());
							if (cmd == 8212) {
								// 心跳成功在此处
								if (!bFirst) {
									Packet packet = new Packet();
									packet.setState(536870913);
									mHandler.SendMessageToMainHandler(
											268435458,
											536870913,packet);
									bFirst = true;
								}
								bCheckSocket = false;
								System.out.println("--收到心跳-->" + MapData.recvJson);
							}
							mDataAnalysis.setAnalysis(cmd, MapData.recvJson, null);
						}
					}
				}// 固定长度读取,因为head之后一定会有data数据内容 end

			}// head读取 end, 如果头都读不到一定有问题
			// 处理异常
		} catch (IOException e) {
			System.out.println("--ERROR: recvData IOException!--" + e);

		} catch (JSONException e) {
			System.out.println("--ERROR1:recvData JSONException!--" + e);
			System.out.println("--ERROR2:Cmd:" + cmd + "*Cmd Hex:"
					+ Integer.toHexString(cmd) + "*data_length:"
					+ data_length);

		} catch (ArrayIndexOutOfBoundsException e) {
			System.out.println("--ERROR: recvData ArrayIndexOutOfBoundsException!--" + e);
			
		}// try循环 end

	}
	
	
	/**
	 * APP心跳检测：60秒后开始，每30秒检测一次
	 * 收到服务器心跳时置false，检测时仍为true则通知连接异常并重新登录
	 */
	private void checkSocketConnected()
	{
		// First check after 60 s, then every 30 s; with 10 s heartbeats, about three replies can
		// arrive per window. A tick that finds bCheckSocket still set marks bFirst false and
		// cancels and drops the timer and task, so the re-login can arm new ones. It then posts
		// 536870914 and logs in again on the Timer thread.
		if(mSocketCheckTimer == null)
		{
			mSocketCheckTimer = new Timer();
		}
		if(timetask == null){
			timetask = new TimerTask() {
				public void run() {
					if(bCheckSocket )
					{
						bFirst = false;
						//发送广播，通知主界面为服务器连接异常..
						mSocketCheckTimer.cancel();
						mSocketCheckTimer = null;
						timetask = null;
						Packet packet = new Packet();
						packet.setState(536870914);
						mHandler.SendMessageToMainHandler(
								268435458,
								536870914, packet);
						if(UserData.bP2P)
						{
						p2pLogin();	//再登录一次			
						}
						else
						{
							setLoginRun();
						}
					}else{
						bCheckSocket = true;
					}				
				}
			};
			mSocketCheckTimer.schedule(timetask, 1000*60, 1000*30);
		}
	}
	/**
	 * Closes first when already open (static flag). It always returns true because p2pConnect
	 * does.
	 */
	public boolean p2pOpen() {

		if(flag_isOpen)
			p2pClose();
		return p2pConnect();

	}
	/**
	 * Asks the UI to start playback with code 21, initialises the H264 decoder, then marks the
	 * link open.
	 */
	private  boolean p2pConnect() {//统一打开接收和显示数据

		p2pGetPlay();
		System.out.println("***解码器初始化    ***!");
		H264VideoWansview.init();
		System.out.println("***解码器初始化   OK ***!");
		flag_isOpen = true;
		return flag_isOpen;

	}
	
	private void p2pGetPlay() {
		Packet packet = new Packet();
		packet.setState(21);
		mHandler.SendMessageToMainHandler(268435458,
				21, packet);
	}

	
	/**
	 * Acts only when open. The flag is cleared before the decoder is released, so p2pRecv stops
	 * reading. Any exception makes it return false.
	 */
	public boolean p2pClose() {

		boolean flag = true;
		try {
			if (flag_isOpen) {
				flag_isOpen = false;
				flag = closeP2PVideo();
				H264VideoWansview.finit();
			}

		} catch (Exception e) {
			flag = false;
			System.out.println("--Exception:" + "HttpVideoWansview close():" + e);
		}

		return flag;
	}
	
	private boolean closeP2PVideo() {
		setCloseP2PDv();
		boolean flag = true;
		System.out.println("-- Video close success!--");
		return flag;

	}

	/**
	 * Uses the same message codes as p2pGetPlay; only the packet state, 22 instead of 21, tells
	 * them apart.
	 */
	private void setCloseP2PDv() {
		Packet packet = new Packet();
		packet.setState(22);
		mHandler.SendMessageToMainHandler(268435458,
				21, packet);

	}
	
	
	/**
	 * One read of up to 64 KiB per call, passed to the decoder with the actual length. An
	 * IOException sets the renderer flag and reopens through p2pOpen. Nothing is read while the
	 * link is closed.
	 */
	public void p2pRecv(InputStream p2pIn) {	

		if (flag_isOpen) {
			System.out.println("-- Video Thread is running...--");
			byte[] msg_socket_byte = new byte[64*1024];
			byte[] msg_data = new byte[64*1024];
			ByteBuffer byte_buffer = ByteBuffer.allocate(1024*1024);
			int count=0;
			
			try {
					byte_buffer.clear();
					int length= p2pIn.read(msg_socket_byte);
					System.out.println("*****接收数据长度：****"+length);
					byte_buffer.put(msg_socket_byte);
					
					if (length > 0) {
						byte_buffer.flip();
						byte_buffer.get(msg_data);
						H264VideoWansview.P2PPackData(msg_data, length);
					}else
						count++;
			}catch(IOException e){
					System.out.println("-- Exception: HttpVideoWansview run():" + e);
					CameraRenderer.bWeigthHeigthFlag=true;
					p2pOpen();
			}
		}	
	}
	
	public void runMain(){
		mainThread = new Thread(this);
		mainThread.setName("main");
		// The flag is set before start so the new thread's first check sees true.
		bMainThread = true;
		mainThread.start();
	}
	public void runP2PDvRecv(InputStream is){
		p2pDvRecvThread = new Thread(this);
		p2pDvRecvThread.setName("p2pDvRecv");
		bp2pDvRecvThread = true;
		p2pDvIn=is;
		p2pDvRecvThread.start();
	}
	public void runP2PRecv(InputStream is){
		p2pRecvThread = new Thread(this);
		p2pRecvThread.setName("p2pRecv");
		bp2pRecvThread = true;
		p2pIn=is;
		p2pRecvThread.start();
	}
	public void runHeart(Packet packet){
		heartThread = new Thread(this);
		heartThread.setName("heart");
		bHeartThread = true;
		mHeartPacket = packet;
		heartThread.start();
		
		
	}
	/**
	 * The video branch of run() does not read bVideoThread; the flag only tells
	 * closeBackGroundThread to interrupt this thread.
	 */
	public void runVideo(Packet packet){
		mVideoPacket = packet;
		videoThread = new Thread(this);
		videoThread.setName("video");
		videoThread.start();
		bVideoThread = true;

	}
	
	/**
	 * Dispatches on the name set by the runX methods; a thread with any other name does nothing.
	 * The main branch blocks in recvData for TCP, while the P2P branch returns once the server is
	 * set.
	 */
	public void run()
	{
		//main thread
			if(Thread.currentThread().getName() == "main")
			{
				if(UserData.bP2P)
				{
					p2pLogin();
				}
				else
				{
					setLoginRun();
				}
			}//heart thread
			else if(Thread.currentThread().getName() == "heart")
			{
				setHeartRun();
			}
			else if(Thread.currentThread().getName() == "p2pDvRecv")
			{
				while(bp2pDvRecvThread && !Thread.interrupted())
				{
					p2pRecv(p2pDvIn);
				}
			}
			else if(Thread.currentThread().getName() == "p2pRecv")
			{
				while(bp2pRecvThread && !Thread.interrupted())
				{
					P2PRecvData(p2pIn);
				}
			}
			else if(Thread.currentThread().getName() == "video")
			{
				if(this.mVideoPacket != null)
				{
					if(UserData.bP2P)
					{
						setP2PVideoOpen(this.mVideoPacket);
					}
					else
					{
						setVideoOpen(this.mVideoPacket);
					}
					
				}
			}
		}
}
