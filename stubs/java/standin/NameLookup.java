/*
 * Stand-in for the host-name lookup service that LoginCategory asks (an outside HTTP service,
 * not reachable here). It is reached as an HTTP proxy through the JVM's http.proxyHost and
 * http.proxyPort, so the app's URLs stay as they are, and answers the XML fields that
 * MainSocketThread.setCheckLoginType reads for the names it knows; other names get 404.
 */
package standin;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.net.ServerSocket;
import java.net.Socket;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public class NameLookup {

	/** Known names and the fields each answers with. */
	public final Map<String, Map<String, String>> names =
			new ConcurrentHashMap<String, Map<String, String>>();
	private ServerSocket server;

	public int start(int port) throws IOException {
		server = Listener.start(port, "lookup", new Listener.Handler() {
			public void serve(Socket socket) {
				try (Socket client = socket) {
					NameLookup.this.serve(client);
				} catch (IOException e) {
					// the client went away
				}
			}
		});
		return server.getLocalPort();
	}

	public void stop() throws IOException {
		server.close();
	}

	private void serve(Socket socket) throws IOException {
		BufferedReader in = new BufferedReader(new InputStreamReader(socket.getInputStream(),
				StandardCharsets.ISO_8859_1));
		String request = in.readLine();
		for (String line = in.readLine(); line != null && !line.isEmpty(); line = in.readLine()) {
			// headers are not needed
		}
		String user = null;
		if (request != null && request.contains("api_get.php")) {
			for (String param : request.split(" ")[1].replaceAll("^[^?]*\\?", "").split("&")) {
				if (param.startsWith("user=")) {
					user = URLDecoder.decode(param.substring(5), "UTF-8");
				}
			}
		}
		Map<String, String> fields = user == null ? null : names.get(user);
		StringBuilder body = new StringBuilder();
		String status = "404 Not Found";
		if (fields != null) {
			status = "200 OK";
			body.append("<?xml version=\"1.0\" encoding=\"UTF-8\"?>\n<domain>\n");
			for (Map.Entry<String, String> field : fields.entrySet()) {
				body.append("<").append(field.getKey()).append(">").append(field.getValue())
						.append("</").append(field.getKey()).append(">\n");
			}
			body.append("</domain>\n");
		}
		System.out.println("lookup: " + user + " " + status);
		byte[] bytes = body.toString().getBytes(StandardCharsets.UTF_8);
		OutputStream out = socket.getOutputStream();
		out.write(("HTTP/1.1 " + status + "\r\nContent-Type: text/xml\r\nContent-Length: "
				+ bytes.length + "\r\nConnection: close\r\n\r\n").getBytes(StandardCharsets.US_ASCII));
		out.write(bytes);
		out.flush();
	}
}
