/*
 * Stand-in for KdNetJni, the maker's P2P library that MyKdNetJni extends (a native library, not
 * shipped with the project). Only the members that MyKdNetJni and MainSocketThread use, doing
 * the work over one TCP link to the P2P side of the host stand-in (standin.P2PServer): frames of
 * a type, a length and the bytes. The callbacks come from the link's reader thread.
 */
package cn.elvadex.kdnet;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.net.InetSocketAddress;
import java.net.Socket;
import java.nio.charset.StandardCharsets;

public class KdNetJni {

	/** Frame types on the link. */
	public static final int LOGIN = 1, LOGIN_OK = 2, LOGIN_FAILED = 3, DATA = 4, RTVS = 5;

	public static class Address {
		public String host;
		public int port;

		public Address(String host, int port) {
			this.host = host;
			this.port = port;
		}
	}

	private Socket socket;
	private DataOutputStream out;
	private Address server;
	private String user;
	private volatile boolean destroyed;

	public KdNetJni(int maxPeers, int flags) throws Exception {
	}

	/** Connects to the P2P server; onServer follows once the link is up. 0, or -1 when it can't. */
	public int setServer(final int serverType, Address addr) {
		try {
			server = addr;
			socket = new Socket();
			socket.connect(new InetSocketAddress(addr.host, addr.port), 5000);
			out = new DataOutputStream(socket.getOutputStream());
		} catch (IOException | IllegalArgumentException e) {
			return -1;
		}
		Thread reader = new Thread(new Runnable() {
			public void run() {
				onServer(serverType, 0);
				read();
			}
		}, "kdnet");
		reader.setDaemon(true);
		reader.start();
		return 0;
	}

	public int login(String user, String pwd) {
		this.user = user;
		return write(LOGIN, (user + "\n" + pwd).getBytes(StandardCharsets.UTF_8), -1) < 0 ? -1 : 0;
	}

	public long send2Guid(String guid, byte[] buf, int len, int channel, int flags) {
		return write(DATA, buf, len);
	}

	public long send2Guid(String guid, byte[] buf, int len) {
		return write(DATA, buf, len);
	}

	public long send2Addr(Address addr, byte[] buf, int len, int channel, int flags) {
		return write(DATA, buf, len);
	}

	public long send2Addr(Address addr, byte[] buf, int len) {
		return write(DATA, buf, len);
	}

	public void destroy() {
		destroyed = true;
		try {
			if (socket != null) {
				socket.close();
			}
		} catch (IOException e) {
			// closing anyway
		}
	}

	private synchronized long write(int type, byte[] buf, int len) {
		if (out == null) {
			return -1;
		}
		int n = len < 0 ? buf.length : len;
		try {
			out.writeInt(type);
			out.writeInt(n);
			out.write(buf, 0, n);
			out.flush();
			return n;
		} catch (IOException e) {
			return -1;
		}
	}

	private void read() {
		String peer = null;
		try {
			DataInputStream in = new DataInputStream(socket.getInputStream());
			while (true) {
				int type = in.readInt();
				byte[] buf = new byte[in.readInt()];
				in.readFully(buf);
				if (type == LOGIN_OK) {
					peer = new String(buf, StandardCharsets.UTF_8);
					onLoginSuccess(user, server.host, server, false);
					onConnect(0, 3, false, peer, server);
				} else if (type == LOGIN_FAILED) {
					onLoginFailed(user, 1);
				} else if (type == DATA) {
					onReceive(peer, buf, buf.length);
				} else if (type == RTVS) {
					onReceiveRTVS(peer, buf, buf.length);
				}
			}
		} catch (IOException e) {
			if (!destroyed) {
				onDisconnect(peer, server);
			}
		}
	}

	protected void onServer(int serverType, int messageId) {
	}

	protected void onLoginSuccess(String userId, String nodeServer, Address punchServer,
			boolean registerAsServer) {
	}

	protected void onLoginFailed(String userId, int messageId) {
	}

	protected void onConnect(int connectType, int connectState, boolean incoming, String guid,
			Address addr) {
	}

	protected void onDisconnect(String guid, Address addr) {
	}

	protected void onReceive(String guid, byte[] buf, int len) {
	}

	protected void onReceiveRTVS(String guid, byte[] buf, int len) {
	}
}
