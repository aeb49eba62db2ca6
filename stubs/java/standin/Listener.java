/*
 * Part of the stand-ins (see HomeHost): accepts connections on 127.0.0.1 and serves each one on
 * a thread of its own.
 */
package standin;

import java.io.IOException;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;

final class Listener {

	interface Handler {
		void serve(Socket socket);
	}

	private Listener() {
	}

	/** A server on 127.0.0.1:port (0 for a free one), already accepting. */
	static ServerSocket start(int port, final String name, final Handler handler)
			throws IOException {
		final ServerSocket server = new ServerSocket(port, 50, InetAddress.getLoopbackAddress());
		Thread accept = new Thread(new Runnable() {
			public void run() {
				while (!server.isClosed()) {
					try {
						final Socket socket = server.accept();
						new Thread(new Runnable() {
							public void run() {
								handler.serve(socket);
							}
						}, name + "-client").start();
					} catch (IOException e) {
						return;
					}
				}
			}
		}, name + "-accept");
		accept.setDaemon(true);
		accept.start();
		return server;
	}
}
