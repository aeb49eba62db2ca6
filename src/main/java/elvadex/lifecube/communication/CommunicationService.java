/*
 * Runs as a bound service that owns a background HandlerThread and passes Packets from activities
 * to the SocketHandler running on that thread's looper. onCreate starts the thread, gets the
 * SocketHandler singleton for its looper, and gives it the application's main-thread Handler so
 * replies can reach the UI. SendPacket picks the message code from the packet's state, and
 * SendPacketWithArg wraps the packet in a Bundle under the "packet" key. onDestroy posts code 4 to
 * stop the socket side's background work.
 */
package elvadex.lifecube.communication;

import android.app.Application;
import android.app.Service;
import android.content.Intent;
import android.os.Binder;
import android.os.Bundle;
import android.os.HandlerThread;
import android.os.IBinder;
import android.os.Message;

import elvadex.lifecube.data.Packet;

/**
 * 后台通信服务：将Activity发来的Packet转交给SocketHandler所在的消息线程处理
 */
public class CommunicationService extends Service {

	private final String HT_NAME = "HandlerThread";

	private ComBinder mBinder;				// ServiceBinder begin Activity should call Bind function
	private HandlerThread mHandlerThread;
	private SocketHandler mSocketHandler;

	public class ComBinder extends Binder
	{
		public IBinder asBinder() {
			return null;
		}
		public CommunicationService getService() { return CommunicationService.this; }
	}
	public CommunicationService() { }

	@Override
	public void onCreate()
	{
		System.out.println("-- CommunicateService is Create-- ");
		super.onCreate();
		// onBind returns this one binder, so all clients reach the same service through
		// getService. The thread is started before getLooper is called because getLooper waits
		// until the thread's looper exists.
		mBinder=new ComBinder();
		//创建一个消息队列
		mHandlerThread =new HandlerThread(HT_NAME);
		//启动消息队列
		mHandlerThread.start();
		//创建一个LooperHandler
		//取得并设置至Application类中 Construct the Connection Handler:
		this.mSocketHandler = SocketHandler.getInstance(mHandlerThread.getLooper());
		Application app = getApplication();
		if(app instanceof GlobalApplication){
			GlobalApplication mGApp=(GlobalApplication)app;
			// The main handler comes from GlobalApplication, which builds it in its own onCreate
			// before binding this service.
			mSocketHandler.setSocketHandler(mGApp.getMainHandler());
		}
	}

	@Override
	public void onDestroy(){
		super.onDestroy();
		// Posted after super.onDestroy and handled on the background thread, which is not quit
		// here.
		mSocketHandler.sendEmptyMessage(4);/* 终止后台进程 */
		System.out.println("--Service is onDestroy--");
	}

	@Override
	public IBinder onBind(Intent intent) {
		System.out.println("--Service is Binded!--");
		return mBinder;
	}
	@Override
	public boolean onUnbind(Intent intent)
	{
		return super.onUnbind(intent);
	}

	/**
	 *向SocketHandler发送一个请求
	 *@param action Message list -SocketHandler
	 *@param packet Packet数据
	 */
	public void SendPacketWithArg(int action,Packet packet)
	{
		if(packet != null){
			// obtainMessage targets mSocketHandler, so sendToTarget queues the message on the
			// background looper. A null packet sends nothing.
			Message msg=this.mSocketHandler.obtainMessage(action);
			Bundle bundle=new Bundle();
			bundle.putParcelable("packet", packet); 
			msg.setData(bundle);
			msg.sendToTarget();
		}
	}


	public void SendPacket(Packet packet)
	{
		// Each recognised state is forwarded using the same number as its message code, and any
		// other state is dropped silently. A null packet throws here.
		switch(packet.getState())
		{
			/** ------Main Socket Type------*/
		case 3:			/* 连接主套接字     */
			SendPacketWithArg(3,packet);
			break;
		case 1:			/* 发送数据         */
			SendPacketWithArg(1,packet);
			break;
		case 6:			/* VE RECIEVE OPEN  */
			SendPacketWithArg(6,packet);
			break;
		case 7:			/* VE RECIEVE CLOSE */
			SendPacketWithArg(7,packet);
			break;
		case 8:			/* AE RECIEVE OPEN  */
			SendPacketWithArg(8,packet);
			break;
		case 9:			/* AE RECIEVE CLOSE */
			SendPacketWithArg(9,packet);
			break;
		case 5:			/* 心跳包           */
			SendPacketWithArg(5,packet);
			break;
		case 16:		/* VE RECIEVE TEST  */
			SendPacketWithArg(16,packet);
			break;
		case 24:		/* 视频点对点       */
			SendPacketWithArg(24,packet);
			break;
		case 4:			/* 终止后台进程     */
			SendPacketWithArg(4,packet);
			break;
		default:break;
		}
	}
}
