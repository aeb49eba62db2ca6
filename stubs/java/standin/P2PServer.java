/*
 * Stand-in for the P2P side of the home host and its P2P server (outside services, not shipped
 * with the project): the other end of the KdNetJni stand-in's link. It checks the login the way
 * MainSocketThread.EncryptP2PUser derives it, hands every packet to the host stand-in and sends
 * its replies back; a camera opened through it streams stand-in video frames.
 */
package standin;

import java.io.ByteArrayInputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.net.ServerSocket;
import java.net.Socket;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.atomic.AtomicInteger;

import org.json.JSONObject;

import cn.elvadex.kdnet.KdNetJni;

public class P2PServer {

	private final HomeHost host;
	private ServerSocket server;
	private final List<Socket> sockets = new CopyOnWriteArrayList<Socket>();
	/** Logins accepted so far, and camera streams running now. */
	public final AtomicInteger logins = new AtomicInteger();
	public final AtomicInteger streaming = new AtomicInteger();
	/** The quality (driver_hd) that the last camera opened asked for. */
	public volatile int hd = -1;

	public P2PServer(HomeHost host) {
		this.host = host;
	}

	static String md5(String text) {
		try {
			StringBuilder hex = new StringBuilder();
			for (byte b : MessageDigest.getInstance("MD5").digest(text.getBytes())) {
				hex.append(String.format("%02x", b & 0xff));
			}
			return hex.toString();
		} catch (NoSuchAlgorithmException e) {
			throw new IllegalStateException(e);
		}
	}

	/** The password a P2P user logs in with: MD5 of the first 16 hex digits of MD5(user). */
	static String password(String user) {
		return md5(md5(user).substring(0, 16));
	}

	public int start(int port) throws IOException {
		server = Listener.start(port, "p2p", new Listener.Handler() {
			public void serve(Socket socket) {
				P2PServer.this.serve(socket);
			}
		});
		return server.getLocalPort();
	}

	public void stop() throws IOException {
		server.close();
		dropClients();
	}

	/** Drops every link, as a P2P server that loses its clients. */
	public void dropClients() throws IOException {
		for (Socket socket : sockets) {
			socket.close();
		}
	}

	private void serve(Socket socket) {
		sockets.add(socket);
		final DataOutputStream out;
		HomeHost.Client client = null;
		Thread video = null;
		try {
			out = new DataOutputStream(socket.getOutputStream());
			DataInputStream in = new DataInputStream(socket.getInputStream());
			client = new HomeHost.Client() {
				public void send(byte[] packet) throws IOException {
					frame(out, KdNetJni.DATA, packet);
				}
			};
			boolean loggedIn = false;
			while (true) {
				int type = in.readInt();
				byte[] buf = new byte[in.readInt()];
				in.readFully(buf);
				if (type == KdNetJni.LOGIN) {
					String[] login = new String(buf, StandardCharsets.UTF_8).split("\n", 2);
					loggedIn = login.length == 2 && password(login[0]).equals(login[1]);
					System.out.println("p2p: login " + login[0] + (loggedIn ? "" : " refused"));
					frame(out, loggedIn ? KdNetJni.LOGIN_OK : KdNetJni.LOGIN_FAILED,
							("host-" + login[0]).getBytes(StandardCharsets.UTF_8));
					if (loggedIn) {
						logins.incrementAndGet();
						host.clients.add(client);
					}
				} else if (type == KdNetJni.DATA && loggedIn) {
					Object[] packet = HomeHost.readPacket(
							new DataInputStream(new ByteArrayInputStream(buf)), host.desKey());
					int cmd = (Integer) packet[0];
					JSONObject json = (JSONObject) packet[1];
					if (json != null && json.optInt("cmd") == 0x1800) {
						int act = json.optInt("cmd_act");
						if (video != null) {
							video.interrupt();
							video = null;
						}
						if (act == 1 || act == 9) {
							hd = json.optInt("driver_hd", hd);
							video = stream(out);
						}
						System.out.println("p2p: camera " + (video != null ? "open" : "closed"));
					}
					host.receive(client, cmd, json);
				}
			}
		} catch (IOException e) {
			// the link went away
		} finally {
			if (video != null) {
				video.interrupt();
			}
			host.clients.remove(client);
			sockets.remove(socket);
			try {
				socket.close();
			} catch (IOException e) {
				// closing anyway
			}
		}
	}

	private static void frame(DataOutputStream out, int type, byte[] buf) throws IOException {
		synchronized (out) {
			out.writeInt(type);
			out.writeInt(buf.length);
			out.write(buf);
			out.flush();
		}
	}

	/** Stand-in video: one frame of bytes every 40 ms until closed. */
	private Thread stream(final DataOutputStream out) {
		Thread thread = new Thread(new Runnable() {
			public void run() {
				streaming.incrementAndGet();
				try {
					for (int n = 0; !Thread.interrupted(); n++) {
						frame(out, KdNetJni.RTVS, Camera.frame(n));
						Thread.sleep(40);
					}
				} catch (IOException | InterruptedException e) {
					// closed
				} finally {
					streaming.decrementAndGet();
				}
			}
		}, "p2p-video");
		thread.setDaemon(true);
		thread.start();
		return thread;
	}
}
