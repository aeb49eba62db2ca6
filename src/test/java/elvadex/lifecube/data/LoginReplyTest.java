/*
 * Feeds login replies (code 8194) and P2P replies straight into DataAnalysis and records the what
 * and arg1 of each message it sends, through a handler on the main looper. This checks which
 * message each login state, release version, release date and server version gives.
 * UserData.bDiamondLogin is reset before and after each test, since it changes the server-version
 * check.
 */
package elvadex.lifecube.data;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import elvadex.lifecube.AppRunner;
import elvadex.lifecube.communication.SocketHandler;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;

/** DataAnalysis of the login and P2P replies: which message each state and version gives. */
@RunWith(AppRunner.class)
public class LoginReplyTest {

	/**
	 * One {what, arg1} pair for each message that reaches the handler, in the order they arrive.
	 */
	private final List<int[]> messages = new ArrayList<int[]>();
	private SocketHandler socket;
	private DataAnalysis analysis;

	@Before
	public void listen() {
		// the app's service binds at the first idle and takes the handler's target; then ours
		shadowOf(Looper.getMainLooper()).idle();
		socket = SocketHandler.getInstance(Looper.getMainLooper());
		// Replaces the handler's target so that DataAnalysis's messages land in the messages list
		// instead of the app's.
		socket.setSocketHandler(new Handler(Looper.getMainLooper()) {
			@Override
			public void handleMessage(Message msg) {
				messages.add(new int[] { msg.what, msg.arg1 });
			}
		});
		analysis = new DataAnalysis(socket, new Packet());
		UserData.bDiamondLogin = false;
	}

	@After
	public void plain() {
		UserData.bDiamondLogin = false;
	}

	/**
	 * Runs one login reply, then idles the main looper so that posted messages are delivered. It
	 * returns the last message, or null when none came.
	 */
	private int[] reply(JSONObject json) throws Exception {
		messages.clear();
		analysis.setAnalysis(8194, json, null);
		shadowOf(Looper.getMainLooper()).idle();
		return messages.isEmpty() ? null : messages.get(messages.size() - 1);
	}

	/**
	 * A successful login reply; 3001 is the release version the host sends as RELEASE_VER.
	 */
	private static JSONObject ok(int releaseVer) throws Exception {
		return new JSONObject().put("ret", 1).put("login_state", 8).put("user_id", 4)
				.put("user_type", 1).put("release_ver", releaseVer).put("release_date", "2014-06-01");
	}

	@Test
	public void releaseVersionDecidesBetweenSignedInAndTooOld() throws Exception {
		assertEquals(3, reply(ok(3001))[1]);
		assertEquals(4, UserData.USER_ID);
		assertEquals(0x20000315, reply(ok(3002))[1]);
		assertEquals(0x20000415, reply(ok(3000))[1]);
		assertEquals(0x20000415, reply(ok(3001).put("release_date", JSONObject.NULL))[1]);
	}

	@Test
	public void refusalsGiveTheirOwnMessages() throws Exception {
		// The same object is reused, and each put overwrites login_state. The last call still
		// carries login_state 9 and checks the message's what rather than its arg1.
		JSONObject refused = new JSONObject().put("ret", 0);
		assertEquals(0x20000014, reply(refused.put("login_state", 1))[1]);
		assertEquals(0x20000015, reply(refused.put("login_state", 2))[1]);
		assertEquals(0x20000215, reply(refused.put("login_state", 3))[1]);
		assertEquals(0x20001315, reply(refused.put("login_state", 9))[1]);
		assertEquals(0x10000003, reply(refused)[0]);
	}

	@Test
	public void theServerVersionMustNameTheProductLine() throws Exception {
		reply(ok(3001).put("server_ver", "LifeCube3.1"));
		assertTrue(UserData.bIsVersion);
		reply(ok(3001).put("server_ver", "Other"));
		assertFalse(UserData.bIsVersion);
		UserData.bDiamondLogin = true;
		reply(ok(3001));
		assertFalse("a diamond host must say so", UserData.bIsVersion);
		reply(ok(3001).put("server_ver", "ZLF 1.0"));
		assertTrue(UserData.bIsVersion);
	}

	@Test
	public void p2pRepliesGiveTheirConnectionMessages() throws Exception {
		messages.clear();
		// Both replies are analysed before the looper idles, so their two messages arrive in the
		// order sent.
		analysis.setAnalysis(6146, new JSONObject().put("ret", 1), null);
		analysis.setAnalysis(6148, new JSONObject().put("ret", 1).put("conn_state", 5), null);
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals(2, messages.size());
		assertEquals(0x30000005, messages.get(0)[1]);
		assertEquals(0x3000000A, messages.get(1)[1]);
	}
}
