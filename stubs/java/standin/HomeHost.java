/*
 * Stand-in for the home host, the gateway that commands the house's devices (not shipped with
 * the project; a device of its own). It speaks the app's framing on 127.0.0.1 and answers every
 * request that elvadex.lifecube.protocol builds with the reply code and fields that
 * DataAnalysis reads, from a small house it keeps in memory. Written from the app's request
 * builders and DataAnalysis.
 */
package standin;

import java.awt.Color;
import java.awt.Graphics2D;
import java.awt.image.BufferedImage;
import java.io.BufferedInputStream;
import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.net.ServerSocket;
import java.net.Socket;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.charset.StandardCharsets;
import java.security.GeneralSecurityException;
import java.security.MessageDigest;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.zip.DataFormatException;
import java.util.zip.Deflater;
import java.util.zip.Inflater;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;
import javax.imageio.ImageIO;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class HomeHost {

	/** Reply code of the key change: the app goes back to its login screen. */
	static final int KEY_CHANGED = 8216;
	static final int RELEASE_VER = 3001;

	/** A list the host keeps: rows by id, as the app's list replies carry them. */
	public static class Table {
		final String idKey;
		final String countKey;
		final String arrayKey;
		public final Map<Integer, JSONObject> rows = new LinkedHashMap<Integer, JSONObject>();
		int nextId = 1;

		Table(String idKey, String countKey, String arrayKey) {
			this.idKey = idKey;
			this.countKey = countKey;
			this.arrayKey = arrayKey;
		}

		public JSONObject add(JSONObject row) throws JSONException {
			int id = nextId++;
			row.put(idKey, id);
			rows.put(id, row);
			return row;
		}

		JSONObject list() throws JSONException {
			JSONObject reply = ok();
			if (countKey != null) {
				reply.put(countKey, rows.size());
			}
			return reply.put(arrayKey, new JSONArray(rows.values()));
		}
	}

	/** One connected client, over TCP or through the P2P side. */
	interface Client {
		void send(byte[] packet) throws IOException;
	}

	public final Table rooms = new Table("room_id", "room_count", "room_array");
	public final Table devices = new Table("device_id", "device_count", "device_array");
	public final Table drivers = new Table("driver_id", "driver_count", "driver_array");
	public final Table scenes = new Table("scene_id", "scene_count", "scene_array");
	public final Table timers = new Table("timer_id", "timer_count", "timer_array");
	public final Table zones = new Table("defense_id", "defense_count", "defense_array");
	public final Table users = new Table("user_id", "user_count", "user_array");
	public final Table remotes = new Table("rc_id", "rc_count", "rc_array");
	public final Table fingers = new Table("fp_device_id", "fp_device_count", "fp_device_array");
	public final Table panels = new Table("panel_id", null, "panel_array");
	public final Table authority = new Table("auth_id", null, "auth_array");
	public final Table localMusic = new Table("music_id", null, "music_locallist");
	public final Table usbMusic = new Table("music_id", null, "music_movelist");
	public final Table playList = new Table("music_id", null, "music_playlist");
	public final Map<String, JSONObject> alarmPhones = new LinkedHashMap<String, JSONObject>();
	public final Map<String, JSONObject> smsPhones = new LinkedHashMap<String, JSONObject>();
	public final List<JSONObject> alarms = new ArrayList<JSONObject>();
	/** The alarms' pictures: each id's slot, 1 to 4. */
	private final Map<Integer, Integer> pictures = new LinkedHashMap<Integer, Integer>();
	/** Zones whose alarm the app called off. */
	public final List<Integer> cancelled = new CopyOnWriteArrayList<Integer>();
	public final List<JSONObject> logs = new ArrayList<JSONObject>();
	public final JSONObject system = new JSONObject();
	public final JSONObject safety = new JSONObject();
	public final JSONObject music = new JSONObject();

	final List<Client> clients = new CopyOnWriteArrayList<Client>();
	private final List<Socket> sockets = new CopyOnWriteArrayList<Socket>();
	private volatile String desKey;
	private volatile String nextKey;
	private volatile String serverVer = "LifeCube3.1";
	private volatile int temperature = 235;
	private ServerSocket server;
	private int cameraPort;

	public HomeHost(String adminPassword, String desKey, int cameraPort) {
		this.desKey = desKey;
		this.cameraPort = cameraPort;
		try {
			seed(adminPassword);
		} catch (JSONException e) {
			throw new IllegalStateException(e);
		}
	}

	/** The version text the login reply carries: the app checks it for its product line. */
	public void setServerVersion(String version) {
		serverVer = version;
	}

	private static JSONObject ok() throws JSONException {
		return new JSONObject().put("ret", 1);
	}

	private static JSONObject fail(String error) throws JSONException {
		return new JSONObject().put("ret", 0).put("error", error);
	}

	private static JSONObject obj(Object... pairs) throws JSONException {
		JSONObject json = new JSONObject();
		for (int i = 0; i < pairs.length; i += 2) {
			json.put((String) pairs[i], pairs[i + 1]);
		}
		return json;
	}

	/** The small house the host starts with. */
	private void seed(String adminPassword) throws JSONException {
		String now = stamp("yyyy-MM-dd HH:mm:ss");
		users.add(obj("user_name", "admin", "user_pwd", adminPassword, "user_type", 1,
				"user_enable", 1, "user_time", now));
		drivers.add(obj("driver_name", "Camera", "driver_type", 2, "driver_subtype", 0,
				"driver_ip", "127.0.0.1", "driver_port", cameraPort, "driver_loginuser", "admin",
				"driver_loginpass", "admin", "driver_revers", 0));
		rooms.add(obj("room_name", "Living room", "room_videoarray",
				new JSONArray().put(obj("driver_id", 1)),
				"room_enable", 0, "room_roomtemperature", 24, "room_floortemperature", 28,
				"room_curroomtemperature", 22, "room_curfloortemperature", 25));
		rooms.add(obj("room_name", "Bedroom", "room_enable", 0, "room_roomtemperature", 22, "room_floortemperature", 26,
				"room_curroomtemperature", 21, "room_curfloortemperature", 24));
		int[][] kinds = { { 129, 1 }, { 148, 1 }, { 130, 1 }, { 131, 1 }, { 129, 2 },
				{ 131, 2 }, { 137, 2 }, { 135, 2 }, { 144, 2 }, { 145, 1 }, { 141, 1 } };
		String[] names = { "Ceiling light", "Dimmer light", "Curtain", "Socket", "Bed light",
				"Bed socket", "Voice", "Finger lock", "Arm panel", "Siren", "Humiture" };
		for (int i = 0; i < kinds.length; i++) {
			devices.add(obj("device_name", names[i], "device_type", kinds[i][0],
					"device_room", kinds[i][1], "device_state", 0, "device_code", 1001 + i,
					"device_videoid", -1, "device_wiredevice", 0));
		}
		remotes.add(obj("rc_name", "TV", "rc_room", 1, "rc_code", 2001, "rc_wiredevice", 0,
				"rc_info", new JSONArray().put(obj("rc_type", 1, "rc_enable", 1, "rc_buttons",
						new JSONArray().put(obj("rc_btn_id", 0, "rc_btn_name", "Power"))
								.put(obj("rc_btn_id", 1, "rc_btn_name", "Vol+"))))
						.put(obj("rc_type", 2, "rc_enable", 0, "rc_buttons", new JSONArray()))));
		scenes.add(obj("scene_name", "Home", "scene_logo", 1, "scene_videoid", -1,
				"scene_usermap", 0, "scene_device", new JSONArray()
						.put(obj("dev_id", 1, "dev_type", 0, "dev_act", 1, "dev_delay", 0))
						.put(obj("dev_id", 3, "dev_type", 0, "dev_act", 1, "dev_delay", 0)),
				"rc_array", new JSONArray(), "music_array", new JSONArray()));
		timers.add(obj("timer_devicetype", 0, "timer_device", 1, "timer_act", 1,
				"timer_day", 127, "timer_time", "07:30", "timer_enable", 1));
		// alarm type: 0 inside, 1 outside, 2 always; device type: a door and a motion sensor
		zones.add(obj("defense_name", "Front door", "defense_atype", 1, "defense_dtype", 0x88,
				"defense_code", 3001, "defense_state", 0, "defense_videoid", 1,
				"defense_videochn", 0, "defense_alarm", 5, "defense_wiredevice", 0,
				"defense_uniondevice", new JSONArray()));
		zones.add(obj("defense_name", "Hall motion", "defense_atype", 0, "defense_dtype", 0x85,
				"defense_code", 3002, "defense_state", 0, "defense_videoid", -1,
				"defense_videochn", 0, "defense_alarm", 5, "defense_wiredevice", 0,
				"defense_uniondevice", new JSONArray()));
		// the finger lock's prints, under the lock's device id
		int lock = 8;
		fingers.rows.put(lock, obj("fp_device_id", lock, "fp_device_name", "Finger lock",
				"fp_controlpass", "", "fp_count", 1, "fp_array", new JSONArray().put(obj("fp_id", 1, "fp_name",
						"Finger 1", "fp_scene", 1, "fp_act", 1, "fp_phone", new JSONArray()))));
		panels.add(obj("panel_name", "Hall panel", "panel_type", 1, "panel_btncount", 4,
				"panel_buttons", panelButtons()));
		// each user's rights, under the user's id: lists of {id, enable}
		authority.rows.put(1, obj("auth_id", 1, "auth_user", new JSONArray(), "auth_room",
				new JSONArray(), "auth_device", new JSONArray(), "auth_camera", new JSONArray(),
				"auth_scene", new JSONArray(), "auth_defense", new JSONArray(), "auth_rc",
				new JSONArray()));
		localMusic.add(obj("music_name", "/music/morning.mp3"));
		localMusic.add(obj("music_name", "/music/evening.mp3"));
		usbMusic.add(obj("music_name", "/usb/party.mp3"));
		playList.add(obj("music_name", "/music/morning.mp3"));
		alarmPhones.put("13800000001", obj("alarm_phone", "13800000001", "country_code", "86"));
		smsPhones.put("13800000002", obj("mms_phone", "13800000002", "country_code", "86",
				"mms_index", 0, "mms_notice", 1));
		system.put("system_version", "LifeCube host 3.1").put("system_wip", "127.0.0.1")
				.put("system_language", 1).put("system_log", 1).put("timezone_id", 0)
				.put("timezone_second", 0).put("realarm_time", 60).put("prealarm_time", 30)
				.put("arming_time", 30).put("linkage_time", 10).put("mode", 0)
				.put("country_code", "86");
		for (String key : new String[] { "safe_sys_set", "safe_defend_key", "safe_music_set",
				"safe_scene_set", "safe_finger_set", "safe_remove_alarm", "safe_timer_set" }) {
			safety.put(key, 0);
		}
		music.put("music_state", 0).put("music_name", "").put("music_current", 0)
				.put("music_volume", 50).put("music_mode", 0).put("music_total", 0);
		log(3, "admin", "host started");
	}

	/** A debug entry: the host's record of its own links. */
	private synchronized void debug(String action) {
		try {
			log(4, "host", action);
		} catch (JSONException e) {
			throw new IllegalStateException(e);
		}
	}

	static String stamp(String pattern) {
		return new SimpleDateFormat(pattern).format(new Date());
	}

	void log(int type, String user, String action) throws JSONException {
		logs.add(obj("log_type", type, "log_user", user, "log_action", action,
				"log_date", stamp("yyyy-MM-dd"), "log_time", stamp("HH:mm:ss")));
	}

	// ---------------------------------------------------------------- framing

	/** The 24-byte 3DES key: the first 24 characters of the key text's MD5 in lower-case hex. */
	static byte[] keyBytes(String desKey) {
		try {
			byte[] md = MessageDigest.getInstance("MD5").digest(desKey.getBytes());
			StringBuilder hex = new StringBuilder();
			for (byte b : md) {
				hex.append(String.format("%02x", b & 0xff));
			}
			return hex.substring(0, 24).getBytes(StandardCharsets.US_ASCII);
		} catch (GeneralSecurityException e) {
			throw new IllegalStateException(e);
		}
	}

	static byte[] des(int mode, String desKey, byte[] data) throws GeneralSecurityException {
		Cipher cipher = Cipher.getInstance("DESede/ECB/PKCS5Padding");
		cipher.init(mode, new SecretKeySpec(keyBytes(desKey), "DESede"));
		return cipher.doFinal(data);
	}

	static byte[] head(int cmd, int type, int cipherLength, int zipLength, boolean p2p) {
		ByteBuffer head = ByteBuffer.allocate(p2p ? 32 : 16).order(ByteOrder.LITTLE_ENDIAN);
		head.put((byte) '$').put((byte) 'K').put((byte) 'D').put((byte) (p2p ? 1 : 0));
		head.putShort((short) cmd).putShort((short) type).putInt(cipherLength).putInt(zipLength);
		return head.array();
	}

	/** A whole packet: 16-byte head, then the zlib-compressed JSON under 3DES. */
	static byte[] frame(int cmd, JSONObject json, String desKey) throws GeneralSecurityException {
		Deflater deflater = new Deflater();
		deflater.setInput(json.toString().getBytes(StandardCharsets.UTF_8));
		deflater.finish();
		ByteArrayOutputStream zipped = new ByteArrayOutputStream();
		byte[] buf = new byte[1024];
		while (!deflater.finished()) {
			zipped.write(buf, 0, deflater.deflate(buf));
		}
		deflater.end();
		byte[] cipher = des(Cipher.ENCRYPT_MODE, desKey, zipped.toByteArray());
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		out.write(head(cmd, 3, cipher.length, zipped.size(), false), 0, 16);
		out.write(cipher, 0, cipher.length);
		return out.toByteArray();
	}

	/** The JSON of a packet's body, or null when it is not under the given key. */
	static JSONObject unframe(byte[] cipher, String desKey) {
		try {
			Inflater inflater = new Inflater();
			inflater.setInput(des(Cipher.DECRYPT_MODE, desKey, cipher));
			ByteArrayOutputStream plain = new ByteArrayOutputStream();
			byte[] buf = new byte[1024];
			while (!inflater.finished()) {
				int n = inflater.inflate(buf);
				if (n == 0 && (inflater.needsInput() || inflater.needsDictionary())) {
					break;
				}
				plain.write(buf, 0, n);
			}
			inflater.end();
			return new JSONObject(new String(plain.toByteArray(), StandardCharsets.UTF_8));
		} catch (GeneralSecurityException | DataFormatException | JSONException e) {
			return null;
		}
	}

	/** Reads one packet from a stream: its code and JSON, or null at the end of the stream. */
	static Object[] readPacket(DataInputStream in, String desKey) throws IOException {
		byte[] head = new byte[16];
		in.readFully(head, 0, 4);
		boolean p2p = head[3] == 1;
		if (p2p) {
			head = new byte[32];
			head[3] = 1;
		}
		in.readFully(head, 4, head.length - 4);
		ByteBuffer b = ByteBuffer.wrap(head).order(ByteOrder.LITTLE_ENDIAN);
		int cmd = b.getShort(4) & 0xffff;
		int length = b.getInt(8);
		if (length < 0 || length > 1 << 20) {
			throw new IOException("bad packet length " + length);
		}
		byte[] body = new byte[length];
		in.readFully(body);
		return new Object[] { cmd, unframe(body, desKey) };
	}

	// ---------------------------------------------------------------- network

	/** Listens on 127.0.0.1:port; each client gets a thread of its own. */
	public int start(int port) throws IOException {
		server = Listener.start(port, "host", new Listener.Handler() {
			public void serve(Socket socket) {
				HomeHost.this.serve(socket);
			}
		});
		return server.getLocalPort();
	}

	/** Stops listening and drops every client, as a host that goes away. */
	public void stop() throws IOException {
		server.close();
		for (Socket socket : sockets) {
			socket.close();
		}
	}

	private void serve(final Socket socket) {
		sockets.add(socket);
		Client client = new Client() {
			public synchronized void send(byte[] packet) throws IOException {
				socket.getOutputStream().write(packet);
				socket.getOutputStream().flush();
			}
		};
		clients.add(client);
		debug("link opened from " + socket.getRemoteSocketAddress());
		try {
			DataInputStream in = new DataInputStream(new BufferedInputStream(socket.getInputStream()));
			while (true) {
				// the key is taken when the packet has come, so a key change holds from the next one
				in.mark(1);
				if (in.read() < 0) {
					return;
				}
				in.reset();
				Object[] packet = readPacket(in, desKey);
				receive(client, (Integer) packet[0], (JSONObject) packet[1]);
			}
		} catch (IOException e) {
			// the client went away
		} finally {
			debug("link closed from " + socket.getRemoteSocketAddress());
			clients.remove(client);
			sockets.remove(socket);
			try {
				socket.close();
			} catch (IOException e) {
				// closing anyway
			}
		}
	}

	/** Answers one request; a packet under another key gets the key-changed reply. */
	void receive(Client client, int cmd, JSONObject request) throws IOException {
		if (request == null) {
			System.out.println("host: packet " + cmd + " under another key");
			client.send(head(KEY_CHANGED, 3, 0, 0, false));
			return;
		}
		List<Object[]> replies = new ArrayList<Object[]>();
		try {
			synchronized (this) {
				handle(cmd, request, replies);
			}
			for (Object[] reply : replies) {
				Object body = reply[1];
				client.send(body instanceof byte[] ? (byte[]) body
						: frame((Integer) reply[0], (JSONObject) body, desKey));
			}
			// a new key is in force once its reply has gone out under the old one
			if (nextKey != null) {
				desKey = nextKey;
				nextKey = null;
				System.out.println("host: 3DES key changed");
			}
		} catch (JSONException | GeneralSecurityException e) {
			System.out.println("host: request " + cmd + " failed: " + e);
		}
	}

	/** Sends a packet to every client, as the host pushes news unasked. */
	public void push(int cmd, JSONObject json) {
		for (Client client : clients) {
			try {
				client.send(frame(cmd, json, desKey));
			} catch (IOException | GeneralSecurityException e) {
				clients.remove(client);
			}
		}
	}

	// ---------------------------------------------------------------- requests

	private static JSONObject row(JSONObject request) throws JSONException {
		JSONObject row = new JSONObject(request.toString());
		row.remove("cmd");
		row.remove("cmd_act");
		return row;
	}

	private static void merge(JSONObject into, JSONObject from) throws JSONException {
		for (Iterator<String> keys = from.keys(); keys.hasNext();) {
			String key = keys.next();
			into.put(key, from.get(key));
		}
	}

	private static JSONObject with(JSONObject json, String key, Object value)
			throws JSONException {
		return new JSONObject(json.toString()).put(key, value);
	}

	/** The usual list, add, edit and delete of a table; false for another act. */
	private boolean crud(Table table, int act, int[] acts, int reply, JSONObject request,
			List<Object[]> out) throws JSONException {
		if (act == acts[0]) {
			out.add(new Object[] { reply, table.list() });
		} else if (act == acts[1]) {
			out.add(new Object[] { reply, with(table.add(row(request)), "ret", 1) });
		} else if (act == acts[2] || act == acts[3]) {
			int id = request.optInt(table.idKey, -1);
			JSONObject row = table.rows.get(id);
			if (row == null) {
				out.add(new Object[] { reply, fail("no such " + table.idKey + " " + id) });
			} else if (act == acts[3]) {
				table.rows.remove(id);
				out.add(new Object[] { reply, obj("ret", 1, table.idKey, id) });
			} else {
				merge(row, row(request));
				out.add(new Object[] { reply, with(row, "ret", 1) });
			}
		} else {
			return false;
		}
		return true;
	}

	private static final int[] ACTS = { 1, 3, 5, 7 };

	void handle(int cmd, JSONObject req, List<Object[]> out) throws JSONException {
		int group = req.optInt("cmd", cmd & 0xff00);
		int act = cmd - group;
		int reply = cmd + 1;
		switch (group) {
		case 0x2000:
			login(act, req, out);
			return;
		case 0x1000:
			system(act, req, out);
			return;
		case 0x1100:
			music(act, req, out);
			return;
		case 0x1200:
			logs(act, req, out);
			return;
		case 0x1300:
			if (act == 17 || act == 19) {
				JSONObject rc = remotes.rows.get(req.optInt("rc_id"));
				if (rc == null) {
					out.add(new Object[] { reply, fail("no such remote") });
				} else {
					JSONObject type = remoteType(rc, req.optInt("rc_type"));
					if (act == 19) {
						type.put("rc_enable", req.optInt("rc_enable"));
					} else if (req.optInt("rc_act") == 1) {
						learn(type, req.optInt("rc_btn_id"), req.optString("rc_btn_name"));
					}
					System.out.println("host: remote " + rc.optString("rc_name") + " key "
							+ req.optString("rc_btn_name") + " act " + req.optInt("rc_act"));
					rc.put("rc_last_key", req.optString("rc_btn_name"));
					JSONObject answer = with(rc, "ret", 1).put("cmd_act", act + 1);
					if (act == 17) {
						answer.put("rc_btn_id", req.optInt("rc_btn_id"))
								.put("rc_btn_name", req.optString("rc_btn_name"));
					}
					out.add(new Object[] { reply, answer });
					if (act == 17 && req.optInt("rc_act") == 1) {
						// the remote's record with the learnt key, as after an edit
						out.add(new Object[] { 33078, with(rc, "ret", 1) });
					}
				}
			} else {
				crud(remotes, act, ACTS, reply, req, out);
			}
			return;
		case 0x1400:
			finger(act, req, out);
			return;
		case 0x1500:
			if (act == 3) {
				JSONObject rights = row(req);
				rights.remove("auth_exp1");
				authority.rows.put(req.optInt("auth_id"), rights);
				out.add(new Object[] { reply, with(rights, "ret", 1) });
			} else {
				out.add(new Object[] { reply, authority.list() });
			}
			return;
		case 0x1600:
			if (act == 7) {
				out.add(new Object[] { reply, with(panels.add(obj("panel_name", "Panel "
						+ panels.nextId, "panel_type", 1, "panel_btncount", 4, "panel_buttons",
						panelButtons())), "ret", 1) });
			} else {
				crud(panels, act, new int[] { 1, -1, 3, 5 }, reply, req, out);
			}
			return;
		case 0x1800:
			out.add(new Object[] { reply, ok() });
			return;
		case 0x3000:
			device(act, req, reply, out);
			return;
		case 0x4000:
			if (act == 1) {
				JSONArray array = new JSONArray();
				for (JSONObject room : rooms.rows.values()) {
					array.put(with(room, "room_device", devicesIn(room.getInt("room_id"))));
				}
				out.add(new Object[] { reply, obj("ret", 1, "room_count", array.length(),
						"room_array", array) });
			} else if (act == 11) {
				JSONObject room = rooms.rows.get(req.optInt("room_id"));
				if (room == null) {
					out.add(new Object[] { reply, fail("no such room") });
				} else {
					for (String key : new String[] { "room_enable", "room_roomtemperature",
							"room_floortemperature", "room_unionheatharray" }) {
						room.put(key, req.opt(key));
					}
					room.put("room_roomtemperature", req.optInt("room_roomtemperature"));
					room.put("room_floortemperature", req.optInt("room_floortemperature"));
					out.add(new Object[] { reply, with(room, "ret", 1) });
				}
			} else if (act == 3 && nameTaken(rooms, "room_name", req)) {
				out.add(new Object[] { reply, fail("room name exists") });
			} else if (crud(rooms, act, ACTS, reply, req, out) && (act == 3 || act == 5)) {
				// a room comes back with the devices in it, as in the list
				JSONObject room = (JSONObject) out.get(out.size() - 1)[1];
				if (room.has("room_id")) {
					room.put("room_device", devicesIn(room.getInt("room_id")));
				}
			}
			return;
		case 0x5000:
			scene(act, req, reply, out);
			return;
		case 0x6000:
			crud(timers, act, ACTS, reply, req, out);
			return;
		case 0x7000:
			defense(act, req, reply, out);
			return;
		default:
			out.add(new Object[] { reply, fail("unknown request " + cmd) });
		}
	}

	/** A learnt panel's four keys, none set to an action yet. */
	private static JSONArray panelButtons() throws JSONException {
		JSONArray buttons = new JSONArray();
		for (int i = 1; i <= 4; i++) {
			buttons.put(obj("button_id", i, "button_act", 0));
		}
		return buttons;
	}

	/** A remote's entry for one type of appliance, made when it is first used. */
	private static JSONObject remoteType(JSONObject rc, int type) throws JSONException {
		JSONArray info = rc.optJSONArray("rc_info");
		if (info == null) {
			rc.put("rc_info", info = new JSONArray());
		}
		for (int i = 0; i < info.length(); i++) {
			if (info.getJSONObject(i).optInt("rc_type") == type) {
				return info.getJSONObject(i);
			}
		}
		JSONObject entry = obj("rc_type", type, "rc_enable", 0, "rc_buttons", new JSONArray());
		info.put(entry);
		return entry;
	}

	/** A key learnt under a name: a new key, or the new name of a known one. */
	private static void learn(JSONObject type, int id, String name) throws JSONException {
		JSONArray buttons = type.getJSONArray("rc_buttons");
		for (int i = 0; i < buttons.length(); i++) {
			if (buttons.getJSONObject(i).optInt("rc_btn_id") == id) {
				buttons.getJSONObject(i).put("rc_btn_name", name);
				return;
			}
		}
		buttons.put(obj("rc_btn_id", id, "rc_btn_name", name));
	}

	private static boolean nameTaken(Table table, String key, JSONObject req) {
		for (JSONObject row : table.rows.values()) {
			if (row.optString(key).equals(req.optString(key))) {
				return true;
			}
		}
		return false;
	}

	private JSONArray devicesIn(int room) throws JSONException {
		JSONArray list = new JSONArray();
		for (JSONObject device : devices.rows.values()) {
			if (device.optInt("device_room") == room) {
				list.put(new JSONObject(device.toString()));
			}
		}
		// a room's IR remotes show among its devices
		for (JSONObject rc : remotes.rows.values()) {
			if (rc.optInt("rc_room") == room) {
				list.put(obj("device_id", rc.getInt("rc_id"), "device_type", 134, "device_name",
						rc.optString("rc_name"), "device_room", room, "device_code",
						rc.optInt("rc_code")));
			}
		}
		return list;
	}

	private JSONObject findUser(String name) {
		for (JSONObject user : users.rows.values()) {
			if (user.optString("user_name").equals(name)) {
				return user;
			}
		}
		return null;
	}

	private void login(int act, JSONObject req, List<Object[]> out) throws JSONException {
		int reply = 0x2000 + act + 1;
		JSONObject user = findUser(req.optString("user_name"));
		if (act == 1) {
			JSONObject answer = obj("ret", 0, "login_state", 1);
			if (user == null) {
				log(1, req.optString("user_name"), "login refused: no such user");
			} else if (!user.optString("user_pwd").equals(req.optString("user_pwd"))) {
				answer.put("login_state", 2);
				log(1, user.optString("user_name"), "login refused: wrong password");
			} else if (user.optInt("user_enable", 1) != 1) {
				answer.put("login_state", 3);
				log(1, user.optString("user_name"), "login refused: user disabled");
			} else {
				answer = obj("ret", 1, "login_state", 8, "user_id", user.getInt("user_id"),
						"user_type", user.getInt("user_type"), "release_ver", RELEASE_VER,
						"release_date", "2014-06-01", "server_ver", serverVer);
				user.put("first_date", stamp("yyyy-MM-dd HH:mm:ss"));
				log(1, user.optString("user_name"), "login, client: " + req.optInt("user_client"));
			}
			out.add(new Object[] { reply, answer });
		} else if (act == 19) {
			long now = System.currentTimeMillis() / 1000;
			JSONArray online = new JSONArray();
			if (user != null) {
				online.put(obj("user_name", user.optString("user_name"), "first_date",
						user.optString("first_date"), "user_ip", "127.0.0.1", "user_client",
						req.optInt("user_client", 3)));
			}
			out.add(new Object[] { reply, obj("ret", 1, "server_time", now, "server_date",
					stamp("yyyy-MM-dd"), "online_array", online) });
			out.add(new Object[] { 33563, obj("ret", 1, "device_type", 141, "temperature",
					temperature, "humidity", 550, "pm", "35") });
		} else if (act == 3) {
			out.add(new Object[] { reply, users.list() });
		} else if (act == 5) {
			if (findUser(req.optString("user_name")) != null) {
				out.add(new Object[] { reply, fail("user name exists") });
			} else {
				JSONObject added = users.add(obj("user_name", req.optString("user_name"),
						"user_pwd", req.optString("user_pwd"), "user_type", req.optInt("user_type"),
						"user_enable", req.optInt("user_enable", 1), "user_time",
						stamp("yyyy-MM-dd HH:mm:ss")));
				out.add(new Object[] { reply, with(added, "ret", 1) });
			}
		} else if (act == 7) {
			JSONArray targets = req.optJSONArray("target_array");
			for (int i = 0; targets != null && i < targets.length(); i++) {
				JSONObject target = targets.getJSONObject(i);
				JSONObject row = users.rows.get(target.optInt("user_id"));
				if (row == null) {
					out.add(new Object[] { reply, fail("no such user") });
				} else {
					merge(row, target);
					out.add(new Object[] { reply, with(row, "ret", 1) });
				}
			}
		} else if (act == 9) {
			int target = req.optInt("target_user_id");
			if (target == req.optInt("user_id") || users.rows.remove(target) == null) {
				out.add(new Object[] { reply, fail("cannot delete that user") });
			} else {
				authority.rows.remove(target);
				out.add(new Object[] { reply, obj("ret", 1, "target_user_id", target) });
			}
		} else if (act == 17) {
			// the key is changed by a user whose name and password check out, knowing the old key
			if (user == null || !user.optString("user_pwd").equals(req.optString("user_pwd"))) {
				out.add(new Object[] { reply, fail("wrong user name or password") });
			} else if (!desKey.equals(req.optString("3des_key"))) {
				out.add(new Object[] { reply, fail("wrong 3DES key") });
			} else {
				String next = req.optString("3des_key_update");
				out.add(new Object[] { reply, obj("ret", 1, "3des_key", next) });
				log(3, user.optString("user_name"), "3DES key changed");
				nextKey = next;
			}
		} else {
			out.add(new Object[] { reply, fail("unknown request") });
		}
	}

	private void system(int act, JSONObject req, List<Object[]> out) throws JSONException {
		int reply = 0x1000 + act + 1;
		JSONObject answer = ok();
		if (act == 1) {
			merge(answer, system);
			answer.put("system_date", System.currentTimeMillis() / 1000);
		} else if (act == 3 || act == 9) {
			merge(system, row(req));
			merge(answer, system);
			answer.put("system_date", req.optLong("system_time", System.currentTimeMillis() / 1000));
			log(3, "admin", act == 3 ? "system settings changed" : "alarm times changed");
		} else if (act == 5 || act == 7) {
			log(3, "admin", act == 5 ? "system backup" : "system restore");
		} else if (act == 11 || act == 13) {
			if (act == 13) {
				merge(safety, row(req));
				safety.remove("system_exp");
			}
			merge(answer, safety);
		} else {
			answer = fail("unknown request");
		}
		if (answer.has("realarm_time")) {
			// the names SettingSystem reads
			answer.put("reAlarm_time", answer.get("realarm_time"))
					.put("preAlarm_time", answer.get("prealarm_time"));
		}
		out.add(new Object[] { reply, answer });
	}

	private JSONObject musicState() throws JSONException {
		return with(music, "ret", 1);
	}

	/** The play list's song after or before the one playing. */
	private JSONObject nextSong(int step) {
		List<JSONObject> songs = new ArrayList<JSONObject>(playList.rows.values());
		if (songs.isEmpty()) {
			return null;
		}
		int at = 0;
		for (int i = 0; i < songs.size(); i++) {
			if (songs.get(i).optString("music_name").equals(music.optString("music_name"))) {
				at = i;
			}
		}
		return songs.get((at + step + songs.size()) % songs.size());
	}

	private void music(int act, JSONObject req, List<Object[]> out) throws JSONException {
		int reply = 0x1100 + act + 1;
		if (act <= 15) {
			// state: 0 stopped, 1 playing, 2 paused; current and total in seconds
			switch (act) {
			case 1:
				music.put("music_state", 1).put("music_name", req.optString("music_name"))
						.put("music_current", 0).put("music_total", 180);
				break;
			case 3:
				music.put("music_state", 0).put("music_current", 0);
				break;
			case 5:
				music.put("music_state", music.optInt("music_state") == 1 ? 2 : 1);
				break;
			case 7:
			case 9:
				JSONObject song = nextSong(act == 7 ? 1 : -1);
				if (song != null) {
					music.put("music_name", song.optString("music_name")).put("music_state", 1)
							.put("music_current", 0).put("music_total", 180);
				}
				break;
			case 11:
				// the position comes in tenths of a percent of the song
				music.put("music_current", req.optInt("music_pos") * music.optInt("music_total") / 1000);
				break;
			case 13:
				music.put("music_volume", Math.max(0, Math.min(100, req.optInt("music_volume"))));
				break;
			case 15:
				music.put("music_mode", req.optInt("music_mode"));
				break;
			default:
				break;
			}
			out.add(new Object[] { reply, musicState() });
			out.add(new Object[] { 34818, musicState() });
		} else if (act == 17) {
			JSONObject answer = ok();
			answer.put("music_playlist_number", playList.rows.size())
					.put("music_playlist", new JSONArray(playList.rows.values()))
					.put("music_locallist_number", localMusic.rows.size())
					.put("music_locallist", new JSONArray(localMusic.rows.values()));
			out.add(new Object[] { reply, answer });
		} else if (act == 19) {
			out.add(new Object[] { reply, usbMusic.list().put("music_move_number",
					usbMusic.rows.size()) });
		} else {
			Table table = act <= 23 ? localMusic : playList;
			if (act == 21 || act == 25) {
				out.add(new Object[] { reply, with(table.add(obj("music_name",
						req.optString("music_name"))), "ret", 1) });
			} else if (table.rows.remove(req.optInt("music_id")) != null) {
				out.add(new Object[] { reply, obj("ret", 1, "music_id", req.optInt("music_id")) });
			} else {
				out.add(new Object[] { reply, fail("no such song") });
			}
		}
	}

	private void logs(int act, JSONObject req, List<Object[]> out) throws JSONException {
		int reply = 0x1200 + act + 1;
		if (act == 17) {
			int type = req.optInt("log_type");
			for (Iterator<JSONObject> it = logs.iterator(); it.hasNext();) {
				JSONObject entry = it.next();
				if (type == 0 || entry.optInt("log_type") == type) {
					it.remove();
				}
			}
			out.add(new Object[] { reply, obj("ret", 1, "log_type", type) });
			return;
		}
		// all, alarm, system, login and debug logs; debug entries (type 4) are listed alone
		int[] types = { 0, 2, 3, 1, 4 };
		int want = act >= 1 && act <= 9 ? types[(act - 1) / 2] : -1;
		JSONArray array = new JSONArray();
		for (JSONObject entry : logs) {
			int type = entry.optInt("log_type");
			if ((want == 0 && type != 4) || type == want) {
				array.put(entry);
			}
		}
		out.add(new Object[] { reply, obj("ret", 1, "log_number", array.length(), "log_array",
				array) });
	}

	private void finger(int act, JSONObject req, List<Object[]> out) throws JSONException {
		int reply = 0x1400 + act + 1;
		if (act == 1) {
			out.add(new Object[] { reply, fingers.list() });
			return;
		}
		JSONObject lock = fingers.rows.get(req.optInt("fp_device_id"));
		if (lock == null) {
			out.add(new Object[] { reply, fail("no such finger lock") });
			return;
		}
		JSONArray prints = lock.getJSONArray("fp_array");
		if (act == 3 || act == 5) {
			int id = act == 5 && req.has("fp_id") ? req.optInt("fp_id") : prints.length() + 1;
			prints.put(obj("fp_id", id, "fp_name", req.optString("fp_name", "Finger " + id),
					"fp_scene", req.optInt("fp_scene", -1), "fp_act", req.optInt("fp_act", 0),
					"fp_phone", new JSONArray()));
		} else if (act == 7 || act == 9) {
			JSONArray kept = new JSONArray();
			for (int i = 0; i < prints.length(); i++) {
				JSONObject print = prints.getJSONObject(i);
				if (print.optInt("fp_id") != req.optInt("fp_id")) {
					kept.put(print);
				} else if (act == 7) {
					for (String key : new String[] { "fp_name", "fp_scene", "fp_act", "fp_phone" }) {
						if (req.has(key)) {
							print.put(key, req.get(key));
						}
					}
					kept.put(print);
				}
			}
			lock.put("fp_array", kept);
		} else if (act == 11) {
			lock.put("fp_controlpass", req.optString("fp_controlpass"));
			out.add(new Object[] { reply, ok() });
			return;
		}
		lock.put("fp_count", lock.getJSONArray("fp_array").length());
		out.add(new Object[] { reply, with(lock, "ret", 1) });
	}

	/** Sets a device's state from a control action and tells every client. */
	private JSONObject control(JSONObject device, int action) throws JSONException {
		int state = device.optInt("device_state");
		int level = state == 0x65 ? 100 : state > 100 ? 0 : state;
		if (action == 0x66 || action == 0x67) {
			state = Math.max(0, Math.min(100, level + (action == 0x66 ? 10 : -10)));
		} else {
			state = action;
		}
		device.put("device_state", state);
		return with(device, "ret", 1);
	}

	private void device(int act, JSONObject req, int reply, List<Object[]> out)
			throws JSONException {
		if (act == 9) {
			int action = req.optInt("device_control");
			JSONObject device = devices.rows.get(req.optInt("device_id", -1));
			if (device == null && !req.has("device_id") && action != 0x72) {
				// a test by code, before or after the device is added
				device = deviceByCode(req.optInt("device_code", -2));
			}
			if (req.has("device_id") && device == null) {
				out.add(new Object[] { reply, fail("no such device") });
			} else if (device != null) {
				out.add(new Object[] { reply, obj("ret", 1, "device_id", device.getInt("device_id")) });
				out.add(new Object[] { 33547, control(device, action) });
			} else {
				// only a search says how long it lasts: the app takes that field for "searching"
				out.add(new Object[] { reply, action == 0x72 ? obj("ret", 1, "device_waittime", 10)
						: ok() });
				JSONObject zone = zoneByCode(req.optInt("device_code", -2));
				if (action == 0x72) {
					search(req.optInt("device_type", -2), out);
				} else if (zone != null) {
					// a zone's test: its sensor answers with its state, by code
					out.add(new Object[] { 33547, obj("ret", 1, "device_id", -1, "device_code",
							zone.getInt("defense_code"), "device_type", zone.getInt("defense_dtype"),
							"device_state", action) });
				}
			}
		} else if (act == 25) {
			JSONObject device = devices.rows.remove(req.optInt("device_id"));
			List<JSONObject> order = new ArrayList<JSONObject>(devices.rows.values());
			if (device != null) {
				int at = Math.max(0, Math.min(order.size(),
						indexOf(order, device.getInt("device_id")) + req.optInt("device_inc")));
				order.add(at, device);
			}
			devices.rows.clear();
			for (JSONObject row : order) {
				devices.rows.put(row.getInt("device_id"), row);
			}
			out.add(new Object[] { reply, devices.list() });
		} else if (act >= 17) {
			if (act == 19 && nameTaken(drivers, "driver_name", req)) {
				out.add(new Object[] { reply, fail("terminal name exists") });
			} else {
				crud(drivers, act - 16, ACTS, reply, req, out);
			}
		} else if (act == 3 && nameTaken(devices, "device_name", req)) {
			out.add(new Object[] { reply, fail("device name exists") });
		} else {
			if (act == 3 || act == 5) {
				req = with(req, "device_state", 0);
			}
			crud(devices, act, ACTS, reply, req, out);
		}
	}

	/** The device with that code; the last one listed, should two share it. */
	private JSONObject deviceByCode(int code) {
		JSONObject found = null;
		for (JSONObject device : devices.rows.values()) {
			if (device.optInt("device_code") == code) {
				found = device;
			}
		}
		return found;
	}

	private JSONObject zoneByCode(int code) {
		for (JSONObject zone : zones.rows.values()) {
			if (zone.optInt("defense_code") == code) {
				return zone;
			}
		}
		return null;
	}

	/**
	 * A search finds the one device in range, unless it is already known; it ends with the
	 * device list, the found device first, or with a count of 0 when nothing new was found.
	 */
	private void search(int asked, List<Object[]> out) throws JSONException {
		int code = 5000 + devices.nextId;
		if (deviceByCode(code) != null || zoneByCode(code) != null) {
			out.add(new Object[] { 12290, obj("ret", 1, "device_count", 0, "device_array",
					new JSONArray()) });
			return;
		}
		JSONObject found = obj("ret", 1, "device_id", -1, "device_code", code, "device_type",
				newType(asked), "device_name", "New device");
		out.add(new Object[] { 33548, found });
		JSONArray list = new JSONArray().put(found);
		for (JSONObject device : devices.rows.values()) {
			list.put(device);
		}
		out.add(new Object[] { 12290, obj("ret", 1, "device_count", list.length(), "device_array",
				list) });
	}

	/** The kind a search finds: the one asked for, a motion sensor for "any zone", else a light. */
	private static int newType(int asked) {
		return asked > 0 ? asked : asked == -3 ? 0x85 : 0x81;
	}

	private static int indexOf(List<JSONObject> rows, int id) {
		for (int i = 0; i < rows.size(); i++) {
			if (rows.get(i).optInt("device_id") == id) {
				return i;
			}
		}
		return 0;
	}

	private void scene(int act, JSONObject req, int reply, List<Object[]> out)
			throws JSONException {
		if (act == 9) {
			JSONObject scene = scenes.rows.get(req.optInt("scene_id"));
			if (scene == null) {
				out.add(new Object[] { reply, fail("no such scene") });
				return;
			}
			out.add(new Object[] { reply, obj("ret", 1, "scene_id", scene.getInt("scene_id")) });
			// as the scene editor writes them: dev_type 0 a device, 1 a zone; dev_act 1 on, 0 off
			JSONArray actions = scene.optJSONArray("scene_device");
			for (int i = 0; actions != null && i < actions.length(); i++) {
				JSONObject step = actions.getJSONObject(i);
				boolean on = step.optInt("dev_act") == 1;
				JSONObject device = step.optInt("dev_type") == 0
						? devices.rows.get(step.optInt("dev_id")) : null;
				JSONObject zone = step.optInt("dev_type") == 1
						? zones.rows.get(step.optInt("dev_id")) : null;
				if (device != null) {
					out.add(new Object[] { 33547, control(device, on ? 0x65 : 0x00) });
				} else if (zone != null) {
					zone.put("defense_state", on ? 1 : 0);
				}
			}
			log(3, "admin", "scene " + scene.optString("scene_name") + " run");
		} else if (act == 11) {
			out.add(new Object[] { reply, scenes.list() });
		} else if (act == 3 && nameTaken(scenes, "scene_name", req)) {
			out.add(new Object[] { reply, fail("scene name exists") });
		} else {
			crud(scenes, act, ACTS, reply, req, out);
		}
	}

	/** The phone replies DataAnalysis reads, by request act (Command.STC_PHONE_*). */
	private static final int[][] PHONE_REPLIES = { { 0x39, 0x40 }, { 0x19, 0x20 }, { 0x21, 0x22 },
			{ 0x60, 0x61 }, { 0x41, 0x42 }, { 0x23, 0x24 }, { 0x25, 0x26 }, { 0x62, 0x63 },
			{ 0x47, 0x48 }, { 0x49, 0x4A }, { 0x4B, 0x4C }, { 0x4D, 0x4E } };

	private void defense(int act, JSONObject req, int reply, List<Object[]> out)
			throws JSONException {
		for (int[] pair : PHONE_REPLIES) {
			if (pair[0] == act) {
				phone(act, req, 0x7000 | pair[1], out);
				return;
			}
		}
		if (act == 9) {
			// the whole house: inside and outside zones take the asked states, -1 leaves them
			for (JSONObject zone : zones.rows.values()) {
				int atype = zone.optInt("defense_atype");
				int state = atype == 0 ? req.optInt("defense_inside", -1)
						: atype == 1 ? req.optInt("defense_outside", -1) : -1;
				if (state >= 0) {
					zone.put("defense_state", state);
				}
			}
			JSONObject list = zones.list();
			out.add(new Object[] { reply, list });
			log(2, "admin", "house armed state set");
		} else if (act == 17) {
			JSONObject zone = zones.rows.get(req.optInt("defense_id"));
			if (zone == null) {
				out.add(new Object[] { reply, fail("no such zone") });
			} else {
				zone.put("defense_state", req.optInt("defense_state"));
				out.add(new Object[] { reply, obj("ret", 1, "defense_id", zone.getInt("defense_id"),
						"defense_state", zone.getInt("defense_state")) });
			}
		} else if (act == 0x15) {
			picture(req.optInt("picture_id"), req.optInt("picture_hd") == 1, out);
		} else if (act == 0x17) {
			out.add(new Object[] { 0x7018, obj("ret", 1, "alarm_count", alarms.size(),
					"alarm_array", new JSONArray(alarms)) });
		} else if (act == 0x54) {
			out.add(new Object[] { 0x7055, obj("ret", 1, "alarm_id", req.optInt("alarm_id")) });
			cancelled.add(req.optInt("alarm_id"));
			log(2, "admin", "alarm " + req.optInt("alarm_id") + " cancelled");
		} else if (act == 0x57) {
			for (JSONObject alarm : alarms) {
				if (alarm.optLong("alarm_time") == req.optLong("alarm_time")) {
					alarm.put("alarm_read", 1);
				}
			}
			out.add(new Object[] { 0x7058, ok() });
		} else if (act == 3 && nameTaken(zones, "defense_name", req)) {
			out.add(new Object[] { reply, fail("zone name exists") });
		} else {
			crud(zones, act, new int[] { 1, 3, 5, 7 }, reply, req, out);
		}
	}

	private void phone(int act, JSONObject req, int reply, List<Object[]> out)
			throws JSONException {
		boolean sms = act >= 0x41 || act == 0x23 || act == 0x25;
		Map<String, JSONObject> phones = act == 0x62 || (sms && act != 0x60) ? smsPhones
				: alarmPhones;
		String key = phones == smsPhones ? "mms_phone" : "alarm_phone";
		String number = req.optString(key);
		if (act == 0x39 || act == 0x41) {
			out.add(new Object[] { reply, obj("ret", 1, "list_count", phones.size(),
					phones == smsPhones ? "mms_phones_array" : "alarm_phones_array",
					new JSONArray(phones.values()), "country_code",
					system.optString("country_code")) });
		} else if (act == 0x19 || act == 0x23) {
			if (!number.matches("\\+?\\d{3,20}") || phones.containsKey(number)) {
				out.add(new Object[] { reply, fail("bad or repeated number") });
			} else {
				JSONObject entry = obj(key, number, "country_code", req.optString("country_code"));
				phones.put(number, entry);
				out.add(new Object[] { reply, with(entry, "ret", 1) });
			}
		} else if (act == 0x21 || act == 0x25) {
			JSONObject gone = phones.remove(number);
			out.add(new Object[] { reply, gone == null ? fail("no such number")
					: obj("ret", 1, key, number) });
		} else if (act == 0x60 || act == 0x62) {
			String prefix = phones == smsPhones ? "mms_" : "alarm_";
			String old = req.optString(prefix + "old_phone");
			String next = req.optString(prefix + "new_phone");
			if (!phones.containsKey(old)) {
				out.add(new Object[] { reply, fail("no such number") });
			} else if (!next.matches("\\+?\\d{3,20}")) {
				out.add(new Object[] { reply, fail("bad or repeated number") });
			} else {
				phones.remove(old);
				phones.put(next, obj(key, next, "country_code", req.optString("country_code")));
				out.add(new Object[] { reply, with(row(req), "ret", 1) });
			}
		} else if (act == 0x47 || act == 0x49) {
			if (act == 0x47) {
				system.put("mode", req.optInt("mode"));
			}
			out.add(new Object[] { reply, obj("ret", 1, "mode", system.optInt("mode")) });
		} else if (act == 0x4D) {
			system.put("country_code", req.optString("country_code"));
			out.add(new Object[] { reply, obj("ret", 1, "country_code",
					system.optString("country_code")) });
		} else {
			String to = req.optString("phone_num");
			System.out.println("host: test message to " + to);
			log(3, "admin", "test message to " + to);
			out.add(new Object[] { reply, ok() });
			out.add(new Object[] { 34581, obj("ret", 1, "mms_index", 1, "mms_notice",
					"sent to " + to) });
		}
	}

	/** The colours of a zone camera's four alarm pictures, by their slot. */
	private static final Color[] PICTURE_COLOURS = { new Color(0xB03A2E), new Color(0x1F618D),
			new Color(0x1E8449), new Color(0xB7950B) };

	/** A picture as the zone's camera takes it: a plain JPEG, larger in HD. */
	private static byte[] jpeg(int index, boolean hd) {
		BufferedImage image = new BufferedImage(hd ? 320 : 160, hd ? 240 : 120,
				BufferedImage.TYPE_INT_RGB);
		Graphics2D g = image.createGraphics();
		g.setColor(PICTURE_COLOURS[(index - 1) % 4]);
		g.fillRect(0, 0, image.getWidth(), image.getHeight());
		g.dispose();
		ByteArrayOutputStream jpeg = new ByteArrayOutputStream();
		try {
			ImageIO.write(image, "jpg", jpeg);
		} catch (IOException e) {
			throw new IllegalStateException(e);
		}
		return jpeg.toByteArray();
	}

	/** An alarm picture: its blocks (cmd 28694, unencrypted), then the completion reply. */
	private void picture(int id, boolean hd, List<Object[]> out) throws JSONException {
		Integer index = pictures.get(id);
		if (index == null) {
			out.add(new Object[] { 0x700B, fail("no such picture") });
			return;
		}
		byte[] jpeg = jpeg(index, hd);
		ByteBuffer block = ByteBuffer.allocate(16 + 16 + jpeg.length).order(ByteOrder.LITTLE_ENDIAN);
		block.put(head(0x7016, 0, jpeg.length, 0, false));
		block.putInt(1).putInt(1).putInt(id).putInt(index).put(jpeg);
		out.add(new Object[] { 0x7016, block.array() });
		out.add(new Object[] { 0x700B, ok() });
	}

	// ---------------------------------------------------------------- console pushes

	/** An alarm from a zone, as the host pushes it. */
	public void alarm(int zoneId) throws JSONException {
		JSONObject zone;
		long time = System.currentTimeMillis() / 1000;
		JSONObject alarm;
		synchronized (this) {
			zone = zones.rows.get(zoneId);
			if (zone == null) {
				System.out.println("host: no zone " + zoneId);
				return;
			}
			// an alarm is named by its zone; type 1 raises it, 2 calls it off
			JSONArray taken = new JSONArray();
			for (int index = 1; index <= 4; index++) {
				int picture = pictures.size() + 1;
				pictures.put(picture, index);
				taken.put(obj("pic_id", picture, "pic_index", index));
			}
			alarm = obj("alarm_id", zoneId, "alarm_type", 1, "alarm_time", time,
					"defense_id", zoneId, "alarm_read", 0, "pic_count", 4, "pic_array", taken);
			alarms.add(alarm);
			log(2, "admin", "alarm from " + zone.optString("defense_name"));
		}
		push(34579, with(alarm, "ret", 1));
		// the zone's camera takes its four pictures a moment apart
		final JSONArray pics = alarm.getJSONArray("pic_array");
		new Thread(new Runnable() {
			public void run() {
				try {
					for (int i = 0; i < pics.length(); i++) {
						Thread.sleep(1000);
						JSONObject pic = pics.getJSONObject(i);
						push(34580, obj("ret", 1, "defense_id", zoneId, "picture_id",
								pic.getInt("pic_id"), "picture_number", pic.getInt("pic_index"),
								"video_ip", "127.0.0.1"));
					}
				} catch (InterruptedException | JSONException e) {
					return;
				}
			}
		}, "host-picture").start();
	}

	/** A new 3DES key: clients under the old one are sent back to their login. */
	public void changeKey(String next) {
		for (Client client : clients) {
			try {
				client.send(head(KEY_CHANGED, 3, 0, 0, false));
			} catch (IOException e) {
				clients.remove(client);
			}
		}
		desKey = next;
	}

	/** A device switched at the house, as the host reports it. */
	public void deviceState(int id, int state) throws JSONException {
		JSONObject json;
		synchronized (this) {
			JSONObject device = devices.rows.get(id);
			if (device == null) {
				System.out.println("host: no device " + id);
				return;
			}
			json = control(device, state);
		}
		push(33547, json);
	}

	public void setTemperature(int tenths) {
		temperature = tenths;
	}

	String desKey() {
		return desKey;
	}

	/** The 3DES key in force now. */
	public String desKeyNow() {
		return desKey;
	}
}
