/*
 * Starts the stand-ins the app talks to, all on 127.0.0.1: the home host, its P2P side, the
 * camera and the host-name lookup. Its console pushes what the host tells the app unasked:
 *   alarm ZONE          an alarm from a defense zone
 *   key NEWKEY          a new 3DES key (the app is sent back to its login)
 *   device ID STATE     a device switched at the house (101 on, 0 off, 1-100 dimmed)
 *   temp TENTHS         the temperature the next heartbeats report, e.g. temp 215
 *   quit
 */
package standin;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.util.LinkedHashMap;
import java.util.Map;

public class StandIns {

	public static void main(String[] args) throws Exception {
		Map<String, String> opt = new LinkedHashMap<String, String>();
		opt.put("port", "11001");
		opt.put("p2p-port", "11002");
		opt.put("camera-port", "8081");
		opt.put("lookup-port", "8118");
		opt.put("password", "admin");
		opt.put("key", "888888");
		opt.put("name", "myhome");
		opt.put("server-ver", "LifeCube3.1");
		for (int i = 0; i + 1 < args.length; i += 2) {
			if (!args[i].startsWith("--") || !opt.containsKey(args[i].substring(2))) {
				System.err.println("unknown option " + args[i] + "; options: " + opt.keySet());
				System.exit(2);
			}
			opt.put(args[i].substring(2), args[i + 1]);
		}
		int cameraPort = Integer.parseInt(opt.get("camera-port"));
		HomeHost host = new HomeHost(opt.get("password"), opt.get("key"), cameraPort);
		host.setServerVersion(opt.get("server-ver"));
		int port = host.start(Integer.parseInt(opt.get("port")));
		int p2pPort = new P2PServer(host).start(Integer.parseInt(opt.get("p2p-port")));
		new Camera("admin", "admin").start(cameraPort);
		NameLookup lookup = new NameLookup();
		Map<String, String> fields = new LinkedHashMap<String, String>();
		fields.put("p2p_ip", "127.0.0.1");
		fields.put("p2p_port", String.valueOf(p2pPort));
		fields.put("host_port", String.valueOf(port));
		fields.put("local_ip", "127.0.0.1");
		fields.put("last_ip", "127.0.0.1");
		lookup.names.put(opt.get("name"), fields);
		int lookupPort = lookup.start(Integer.parseInt(opt.get("lookup-port")));
		System.out.println("home host on 127.0.0.1:" + port + " (P2P " + p2pPort + "), camera "
				+ cameraPort + ", name lookup proxy " + lookupPort + " knows '" + opt.get("name")
				+ "'; user admin, password " + opt.get("password"));

		BufferedReader console = new BufferedReader(new InputStreamReader(System.in));
		for (String line = console.readLine(); line != null; line = console.readLine()) {
			String[] word = line.trim().split("\\s+");
			try {
				if (word[0].equals("alarm") && word.length == 2) {
					host.alarm(Integer.parseInt(word[1]));
				} else if (word[0].equals("key") && word.length == 2) {
					host.changeKey(word[1]);
				} else if (word[0].equals("device") && word.length == 3) {
					host.deviceState(Integer.parseInt(word[1]), Integer.parseInt(word[2]));
				} else if (word[0].equals("temp") && word.length == 2) {
					host.setTemperature(Integer.parseInt(word[1]));
				} else if (word[0].equals("quit")) {
					System.exit(0);
				} else if (!word[0].isEmpty()) {
					System.out.println("commands: alarm ZONE | key NEWKEY | device ID STATE"
							+ " | temp TENTHS | quit");
				}
			} catch (NumberFormatException e) {
				System.out.println("not a number: " + line);
			}
		}
		Thread.currentThread().join();
	}
}
