/*
 * Stand-in for the network camera that alnevex.HttpVideoWansview, HttpCommand and HttpVideoPtz
 * talk to (a device, not shipped with the project): a plain HTTP server on 127.0.0.1 that checks
 * the login, answers the FTP-attribute (on a link kept open when asked), identify and display
 * requests, streams stand-in video after play, and logs each pan/tilt command.
 */
package standin;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.net.ServerSocket;
import java.net.Socket;
import java.nio.charset.StandardCharsets;
import java.util.Base64;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

public class Camera {

	private final String user;
	private final String password;
	private ServerSocket server;
	/** Pan/tilt actions received, in order. */
	public final List<String> moves = new CopyOnWriteArrayList<String>();
	/** Video streams served so far, and those still open. */
	public volatile int streams;
	public final java.util.concurrent.atomic.AtomicInteger open =
			new java.util.concurrent.atomic.AtomicInteger();
	/** The request line of the last stream asked for (it names the frames: quality). */
	public volatile String lastStream;

	public Camera(String user, String password) {
		this.user = user;
		this.password = password;
	}

	/** A stand-in video frame: an H.264 start code and a numbered payload. */
	static byte[] frame(int n) {
		byte[] frame = new byte[512];
		frame[3] = 1;
		frame[4] = 0x65;
		for (int i = 5; i < frame.length; i++) {
			frame[i] = (byte) (n + i);
		}
		return frame;
	}

	public int start(int port) throws IOException {
		server = Listener.start(port, "camera", new Listener.Handler() {
			public void serve(Socket socket) {
				Camera.this.serve(socket);
			}
		});
		return server.getLocalPort();
	}

	public int port() {
		return server.getLocalPort();
	}

	public void stop() throws IOException {
		server.close();
	}

	private void serve(Socket socket) {
		try {
			BufferedReader in = new BufferedReader(new InputStreamReader(socket.getInputStream(),
					StandardCharsets.ISO_8859_1));
			String request = in.readLine();
			String auth = "";
			boolean keepAlive = false;
			for (String line = in.readLine(); line != null && !line.isEmpty(); line = in.readLine()) {
				if (line.startsWith("Authorization: ")) {
					auth = line.substring("Authorization: ".length());
				}
				keepAlive |= line.equalsIgnoreCase("Connection: Keep-Alive");
			}
			OutputStream out = socket.getOutputStream();
			if (request == null) {
				return;
			}
			boolean basic = auth.equals("Basic " + Base64.getEncoder().encodeToString(
					(user + ":" + password).getBytes(StandardCharsets.UTF_8)));
			if (request.contains("/livestream/")) {
				if (!auth.equals(user + " " + password)) {
					reply(out, "401 Unauthorized", "");
					return;
				}
				out.write("HTTP/1.1 200 OK\r\nContent-Type: application/octet-stream\r\n\r\n"
						.getBytes(StandardCharsets.US_ASCII));
				streams++;
				lastStream = request;
				open.incrementAndGet();
				try {
					for (int n = 0; !socket.isClosed(); n++) {
						out.write(frame(n));
						out.flush();
						Thread.sleep(40);
					}
				} finally {
					open.decrementAndGet();
				}
			} else if (!basic) {
				reply(out, "401 Unauthorized", "");
			} else if (request.contains("cmd=getftpattr")) {
				reply(out, "200 OK", "var ft_server=\"\";\r\nvar ft_port=\"21\";\r\n"
						+ "var ft_username=\"YWRtaW4\";\r\n");
				// asked to keep the link, the camera holds it open after its answer until the
				// client closes it
				while (keepAlive && in.readLine() != null) {
				}
			} else if (request.contains("getidentify.cgi")) {
				reply(out, "200 OK", "var identify=\"camera stand-in\";\r\n");
			} else if (request.contains("getvdisplayattr.cgi")) {
				reply(out, "200 OK", "var powerfreq=\"50\";\r\n");
			} else if (request.contains("ptzctrl.cgi")) {
				String act = request.replaceAll(".*-act=([a-z]+).*", "$1");
				moves.add(act);
				System.out.println("camera: " + act);
				reply(out, "200 OK", "[Succeed]\r\n");
			} else {
				reply(out, "404 Not Found", "");
			}
		} catch (IOException | InterruptedException e) {
			// the client went away
		} finally {
			try {
				socket.close();
			} catch (IOException e) {
				// closing anyway
			}
		}
	}

	private static void reply(OutputStream out, String status, String body) throws IOException {
		out.write(("HTTP/1.1 " + status + "\r\nContent-Type: text/plain\r\nContent-Length: "
				+ body.length() + "\r\nConnection: close\r\n\r\n" + body)
				.getBytes(StandardCharsets.US_ASCII));
		out.flush();
	}
}
