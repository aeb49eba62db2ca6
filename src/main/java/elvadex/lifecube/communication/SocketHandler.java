/*
 * Works as a singleton Handler on the service's background looper that turns numbered requests
 * into calls on a MainSocketThread. Results go back to the UI through a stored main-thread
 * Handler. Code 3 must arrive first because it builds the MainSocketThread from its packet, and
 * every other code is ignored until that object exists. SendMessageToMainHandler wraps outgoing
 * packets in a Bundle under "packet", the same key the service uses for incoming requests.
 */
package elvadex.lifecube.communication;

import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import elvadex.lifecube.data.Packet;
import elvadex.lifecube.data.UserData;
import elvadex.lifecube.thread.MainSocketThread;

/**此类是Android服务进程的消息队列，用于UI主线程和Service Communication之间的信息交互
* @Usage 在CommunicationService中按消息类型分派请求
* @Method 创建一个LooperThread的消息对象：
*         1.与UI主线程使用MainHandler通信				 
*         2.与SocketHandler这个子线程通信 Send->message Receive->Bundle Get->Data
*/
public class SocketHandler extends Handler {
	
	private static SocketHandler INSTANCE = null;

	//====================== Message manager ==========================
	private MainSocketThread mainSocketThread;
	/**
	 * Static, so one main-thread Handler, set through setSocketHandler, serves the whole class.
	 * While it is null, outgoing messages are discarded.
	 */
	private static Handler mSocketHandler=null;
	//====================== Message manager ==========================

	/** Construction **/
	private SocketHandler(Looper looper) {
		super(looper);
	}

	public static SocketHandler getInstance(Looper looper) {
		// Only the first looper passed is used; later calls return the existing instance and
		// ignore their argument.
		if(INSTANCE == null) INSTANCE = new SocketHandler(looper);
		return INSTANCE;
	}

	/******************************************************************************************************/	
	/**
	 * 处理CommunicationService发来的请求，交给MainSocketThread执行
	 */
	@Override
	public void handleMessage(Message msg)
	{
		// A message without a "packet" entry leaves packet null, which codes 8, 9 and 4 do not
		// use.
		Bundle bundle=msg.getData();
		Packet packet=null;
		if(bundle.containsKey("packet")) packet=(Packet)bundle.getParcelable("packet"); 
		switch(msg.what)
		{
		case 3:
			if(packet != null){		/* 连接主套接字						*/
				// Each code 3 builds a new MainSocketThread and replaces the reference to the
				// previous one.
				mainSocketThread = new MainSocketThread(this,packet);
				mainSocketThread.runMain();
			}
			break;
		case 1:						/* 发送数据							*/
			if(mainSocketThread != null) mainSocketThread.sendDataToService(packet);
			break;
		case 5:						/* 心跳包							*/
			if(mainSocketThread != null) mainSocketThread.runHeart(packet);
			break;
		case 6:						/* VE RECIEVE OPEN 					*/
			if(mainSocketThread != null) mainSocketThread.runVideo(packet);
			break;
		case 16:					/* VE RECIEVE TEST					*/
			if(mainSocketThread != null) mainSocketThread.setVideoTest(packet);
			break;
		case 7:						/* VE RECIEVE CLOSE 				*/
			if(mainSocketThread != null){
				// The global UserData.bP2P flag, read when the message is handled, chooses between
				// the point-to-point close and the normal video close.
				if(UserData.bP2P){
					mainSocketThread.p2pClose();
				}
				else mainSocketThread.setVideoClose();
			}
			break;
		case 8:						/* AE RECIEVE	 OPEN				*/
			if(mainSocketThread != null) mainSocketThread.setAudioPlay();
			break;
		case 9:						/* AE RECIEVE	 CLOSE				*/
			if(mainSocketThread != null) mainSocketThread.setAudioStop();
			break;
		case 24:					/* Video Point to point            */
			if(mainSocketThread != null) mainSocketThread.sendP2PDataToService(packet);
			break;
		case 4:						/* 终止后台进程						*/
			if(mainSocketThread != null){
				System.out.println(" -- 终止后台进程 --");
				mainSocketThread.closeBackGroundThread();
			}
			break;
		default:System.out.println("-- Error: handleMessage cmd is error!--");
		break;
		}
	}

	/**
	 * Method: 向UI更新主线程发送一条消息
	 * @param what:消息类型
	 * @param arg1:系统消息类型代码
	 * @param data:包含的数据
	 */
	public void SendMessageToMainHandler(int what,int arg1,Packet data)
	{
		if(mSocketHandler != null)
		{
			// With no data, an empty message is sent and arg1 is lost. With data, arg1 travels in
			// the message and arg2 is 0.
			if(data == null) {
				System.out.println("-- SendMessageToMainHandler :Data is null--");
				mSocketHandler.sendEmptyMessage(what);
			}else{
				Message msg = mSocketHandler.obtainMessage(what, arg1, 0);
                Bundle bun = new Bundle();
                bun.putParcelable("packet", data);
                msg.setData(bun);
                msg.sendToTarget();
            }
		}
	}
	
	/* getter & setter */
	public Handler getSocketHandler(){return mSocketHandler;}
	public void setSocketHandler(Handler mainHandler){this.mSocketHandler=mainHandler;}
}
