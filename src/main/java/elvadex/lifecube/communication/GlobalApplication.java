/*
 * Acts as the application-wide hub that keeps the communication service bound for the life of the
 * process. It routes replies from the socket thread to whichever activity registered itself as the
 * current callback. onCreate first builds the main-thread Handler, then binds the service and
 * installs the crash handler, and the connection callback stores the service for
 * getCommunicateService. Depending on the message code, the Handler unpacks the "packet" bundle
 * and calls onReceive, onPopMessage or onErrorTask on the registered ISocketCallBackInterface.
 */
package elvadex.lifecube.communication;

import android.annotation.SuppressLint;
import android.app.Application;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.os.Bundle;
import android.os.Handler;
import android.os.IBinder;
import android.os.Message;

import elvadex.lifecube.activity.Login;
import elvadex.lifecube.data.Packet;
import elvadex.lifecube.interfaces.ISocketCallBackInterface;

/**
 * 该类是整个系统的全局类：
 * <p>绑定CommunicationService，保证服务在程序各个页面间都能正常运行，
 * 并将服务返回的消息分发给当前的Activity</p>
 * @see SocketHandler
 */

public class GlobalApplication extends Application{

	/**
	 * Set by activities through setCurRequestActivity. Only this one callback receives messages,
	 * so a screen must register itself to get replies.
	 */
	private ISocketCallBackInterface mSocketCallBack=null;		// Current Activity
	private Handler mMainHandler=null;
	private CommunicationService mCommunicateService=null;		// Communication Service
	private boolean bBindFlag;

	@Override
	public void onCreate()
	{
		super.onCreate();
		// Built before bindService so the handler already exists when the service's onCreate asks
		// for it.
		setMainHandlerMessage();

		// 启动Communicate Service
		Intent intent = new Intent(this,CommunicationService.class);
		// BIND_AUTO_CREATE starts the service if needed. The service object becomes available only
		// later, in onServiceConnected.
		bindService(intent, conn, Context.BIND_AUTO_CREATE);

		// 注册CrashHandler异常处理类
		CrashHandler mCrashHandler=CrashHandler.getInstance();
		mCrashHandler.init(getApplicationContext());
		bBindFlag=true;
	}

	@Override
	public void onTerminate(){
		super.onTerminate();
		// The flag is cleared after unbinding, so a second call does not unbind again.
		if(bBindFlag){
			unbindService(conn);
			bBindFlag=false;
		}
	}

	// 服务连接
	private ServiceConnection conn = new ServiceConnection() {
		@Override
		public void onServiceConnected(ComponentName name, IBinder service) {	
			// The cast holds because CommunicationService.onBind returns its ComBinder within the
			// same process.
			CommunicationService.ComBinder mBinder = (CommunicationService.ComBinder)service;
			mCommunicateService = mBinder.getService();
		}
		@Override
		public void onServiceDisconnected(ComponentName name) {
			// Cleared when the service disconnects, so callers of getCommunicateService must
			// handle null.
			mCommunicateService=null;
		}
	};

	public void setCommunicateService(CommunicationService service){
		this.mCommunicateService=service;
	}
	public CommunicationService getCommunicateService() {
		return mCommunicateService;
	}

	public void setMainHandler(Handler handler)
	{
		this.mMainHandler=handler;
	}
	public Handler getMainHandler(){
		return mMainHandler;
	}
	public ISocketCallBackInterface getCurRequestActivity(){
		return mSocketCallBack;
	}
	public void setCurRequestActivity(ISocketCallBackInterface curReqActivity){
		this.mSocketCallBack=curReqActivity;
	}

	//以供多Activity回调使用
	@SuppressLint("HandlerLeak")
	private void setMainHandlerMessage()
	{
		// Created in Application.onCreate, so it is tied to the main looper and every case below
		// runs on the UI thread.
		this.mMainHandler=new Handler(){
			@Override
			public void handleMessage(Message msg)
			{
				Packet packet=null;
				Bundle bundle=null;
				switch(msg.what){
				// Incoming data is dropped unless a callback is registered and reports
				// isProcessing, and also when the message carries no packet.
				case 268435457:		/* 收到数据，交给当前Activity */
					//the activity is or not destroy;
					if(getCurRequestActivity()==null
							||!getCurRequestActivity().isProcessing()) return;
					bundle=msg.getData();
					if(bundle==null||!bundle.containsKey("packet")) return;
					packet=(Packet)bundle.get("packet");
					getCurRequestActivity().onReceive(packet);
					break;
				case 268435458:		/* 异常消息 */
					bundle=msg.getData();
					if(bundle==null||!bundle.containsKey("packet")) return;
					//the activity is or not destroy;
					if(getCurRequestActivity()==null
							||!getCurRequestActivity().isProcessing()) return;

					// While the Login screen is current, only a packet with state 536870969
					// becomes an onErrorTask call, and other packets are ignored. Any other screen
					// receives the packet through onPopMessage.
					packet=(Packet)bundle.get("packet");
					//if login time catch error
					if(getCurRequestActivity().getClass().equals(Login.class)){
						if(packet.getState()==536870969){
							getCurRequestActivity().onErrorTask(268435459,
									536870969);
						}
					}
					else getCurRequestActivity().onPopMessage(packet);
					break;
				case 268435459:		/* 异常任务 */
					// This case skips the isProcessing check and passes the message's arg1 as the
					// second argument.
					if(getCurRequestActivity()==null) return;
					getCurRequestActivity().onErrorTask(msg.what, msg.arg1);
					break;
				default: break;
				}
			}
		};
	}
}
