/*
 * Receives the callbacks of KdNetJni and passes each event on to the MainSocketThread given at
 * construction. onConnect stores the peer's guid and address in public fields before forwarding.
 * onDisconnect reports the loss and then calls p2pLogin straight away to log in again. Received
 * buffers are wrapped as InputStreams, with ordinary data going to P2PRecvData and RTVS data to
 * p2pRecv.
 */
package cn.elvadex.kdnet;

import android.util.Log;

import elvadex.lifecube.common.ArrayConvertUtil;
import elvadex.lifecube.thread.MainSocketThread;

import java.io.InputStream;

public class MyKdNetJni extends KdNetJni {

	private static String TAG = "MyKdNetJni";

	public String peerGuid = null;
	public Address peerAddr = null;

	private MainSocketThread mainSocketThread;

	public MyKdNetJni(MainSocketThread mainSocketThread) throws Exception {
		super(32, 0);
		this.mainSocketThread = mainSocketThread;
	}

	@Override
	protected void onServer(int serverType, int messageId) {
		String format = String
				.format("onServer, serverType:%d, messageId:%d", serverType, messageId);
		Log.d(TAG, format);
		// Only serverType 0 is forwarded; other types are just logged.
		if (serverType == 0) {
			mainSocketThread.P2PonServer();
		}
	}

	@Override
	protected void onLoginSuccess(String userId, String nodeServer,
			Address punchServer, boolean registerAsServer) {
		// punchServer is dereferenced while the log text is built, so a null address here throws
		// before P2PonLoginSuccess is called.
		String format = String
				.format("onLoginSuccess, userId:%s, nodeServer:%s, punchServer:%s, registerAsServer:%b",
						userId, nodeServer,
						punchServer.host + ":" + punchServer.port,
						registerAsServer);
		Log.d(TAG, format);
		mainSocketThread.P2PonLoginSuccess();
	}

	@Override
	protected void onLoginFailed(String userId, int messageId) {
		String format = String.format(
				"onLoginFailed, userId:%s, messageId:%d", userId, messageId);
		Log.d(TAG, format);
		mainSocketThread.P2PonLoginFailed();
	}

	@Override
	protected void onConnect(int connectType, int connectState,
			boolean incoming, String guid, Address addr) {
		// The peer fields are overwritten on every connect event, whatever its state, so they
		// always hold the most recent peer.
		peerGuid = guid;
		peerAddr = addr;
		String format = String
				.format("onConnect, connectType:%d, connectState:%d, incoming:%b, guid:%s, addr:%s",
						connectType, connectState, incoming, guid, addr.host
								+ ":" + addr.port);
		// Only connectState 3 reaches the socket thread; other states only update the peer fields.
		if (connectState == 3) {
			mainSocketThread.P2PonConnect();
		}
	}

	@Override
	protected void onDisconnect(String guid, Address addr) {
		String format = String.format("onDisconnect, guid:%s, addr:%s", guid,
				addr.host + addr.port);
		mainSocketThread.P2PonDisconnect();
		mainSocketThread.p2pLogin();
		Log.d(TAG, format);
	}

	@Override
	protected void onReceive(String guid, byte[] buf, int len) {
		InputStream is = ArrayConvertUtil.byteArray2InputStream(buf);
		mainSocketThread.P2PRecvData(is);
		Log.d(TAG, "onReceive");

	}

	@Override
	protected void onReceiveRTVS(String guid, byte[] buf, int len) {
		InputStream in = ArrayConvertUtil.byteArray2InputStream(buf);
		mainSocketThread.p2pRecv(in);
		Log.d(TAG, "onReceiveRTVS");
	}
}
