/*
 * Starts a P2P server and a name lookup on free ports before each test and stops them after. The
 * lookup maps myhome to the P2P server and the host's port, and maps badport to port 70000. The
 * JVM proxy properties send the app's plain HTTP requests to the lookup. UserData.bP2P is reset
 * afterwards because it is static and would carry into later tests.
 */
package elvadex.lifecube.activity;

import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.widget.CheckBox;
import android.widget.ListView;
import android.widget.TextView;

import elvadex.lifecube.HostedAppTest;
import elvadex.lifecube.data.UserData;

import java.util.LinkedHashMap;
import java.util.Map;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;

import allelin.lifecube.R;
import standin.NameLookup;
import standin.P2PServer;

/** P2P mode and signing in by a host name, against the P2P side and the name lookup. */
public class P2PTest extends HostedAppTest {

	private P2PServer p2p;
	private NameLookup lookup;
	private int p2pPort;

	@Before
	public void startP2P() throws Exception {
		p2p = new P2PServer(host);
		// start(0) takes a free port and returns the one chosen, which the lookup entries and
		// preferences then carry.
		p2pPort = p2p.start(0);
		lookup = new NameLookup();
		lookup.names.put("myhome", fields(p2pPort, port));
		lookup.names.put("badport", fields(p2pPort, 70000));
		// the JVM's proxy settings, as the README's start command gives them
		System.setProperty("http.proxyHost", "127.0.0.1");
		System.setProperty("http.proxyPort", "" + lookup.start(0));
	}

	@After
	public void stopP2P() throws Exception {
		// The proxy properties are JVM-wide, so they are cleared to keep them out of tests in
		// other classes.
		System.clearProperty("http.proxyHost");
		System.clearProperty("http.proxyPort");
		lookup.stop();
		p2p.stop();
		UserData.bP2P = false;
	}

	/**
	 * LinkedHashMap keeps insertion order, so the lookup answers with p2p_ip, p2p_port, host_port
	 * and last_ip in that order.
	 */
	private static Map<String, String> fields(int p2pPort, int hostPort) {
		Map<String, String> fields = new LinkedHashMap<String, String>();
		fields.put("p2p_ip", "127.0.0.1");
		fields.put("p2p_port", "" + p2pPort);
		fields.put("host_port", "" + hostPort);
		fields.put("last_ip", "127.0.0.1");
		return fields;
	}

	private MainActivity signInOverP2P() {
		// P2P mode and the server's address are saved before Login starts; exactly one counted P2P
		// login then shows the sign-in went through it.
		prefs().edit().putBoolean("P2P_MODE", true).putInt("P2P_PORT_NUM", p2pPort)
				.putString("P2P_IP", "127.0.0.1").commit();
		Login login = (Login) app.start(Login.class);
		signIn(login, "myhome", "admin", PASSWORD);
		MainActivity main = app.waitFor(MainActivity.class, 10000);
		assertNotNull("signed in through the P2P link", main);
		assertTrue(p2p.logins.get() == 1);
		return main;
	}

	@Test
	public void overP2PTheHouseIsControlledAndACameraOpensInTheSavedQuality() {
		prefs().edit().putInt("P2P_VIDEO", 1).commit();
		signInOverP2P().findViewById(R.id.button_control).performClick();
		MainControl control = app.waitFor(MainControl.class, 10000);
		assertTrue("the room's camera streams over P2P", app.until(() -> p2p.streaming.get() == 1,
				10000));
		assertTrue("in HD", p2p.hd == 1);
		ListView list = (ListView) control.findViewById(R.id.listview_device);
		View light = list.getAdapter().getView(0, null, list);
		assertTrue("Ceiling light".equals(((TextView) light.findViewById(R.id.list_text_device_name))
				.getText()));
		light.findViewById(R.id.list_device_layout).performClick();
		assertTrue(app.until(() -> host.devices.rows.get(1).optInt("device_state") == 0x65, 10000));

		control.finish();
		assertTrue("leaving closes the camera", app.until(() -> p2p.streaming.get() == 0, 10000));
	}

	@Test
	public void aDroppedP2PLinkSignsInAgain() throws Exception {
		signInOverP2P();
		// Dropping every client breaks the link; a second counted login shows the app signed in
		// again without any user action.
		p2p.dropClients();
		assertTrue(app.until(() -> p2p.logins.get() == 2, 10000));
	}

	@Test
	public void aHostNameIsLookedUpForTcpAndForP2P() {
		// With PORT_MODE removed the port comes from the name's host_port, which the myhome
		// sign-in below relies on.
		prefs().edit().remove("PORT_MODE").commit();
		Login login = (Login) app.start(Login.class);
		signIn(login, "nohome", "admin", PASSWORD);
		assertTrue("an unknown name", toast(string(R.string.internet_break)));
		// badport resolves, but its port 70000 is above 65535 and is refused.
		signIn(login, "badport", "admin", PASSWORD);
		assertTrue("a port out of range", toast(string(R.string.login_address_is_illegal)));

		signIn(login, "myhome", "admin", PASSWORD);
		assertNotNull("the name's host port is used", app.waitFor(MainActivity.class, 10000));
	}

	@Test
	public void checkingP2PLooksTheNameUpForTheP2PServer() {
		Login login = (Login) app.start(Login.class);
		signIn(login, "myhome", "nobody", "x");
		assertTrue(toast(string(R.string.user_not_exit)));
		((CheckBox) login.findViewById(R.id.checkbox_p2p)).setChecked(true);
		assertTrue(app.until(() -> prefs().getInt("P2P_PORT_NUM", -1) == p2pPort, 10000));
		assertTrue(prefs().getBoolean("P2P_MODE", false));

		// A fresh Login is started so the new sign-in uses the saved P2P settings.
		app.start(Login.class);
		Login again = app.waitFor(Login.class, 10000);
		signIn(again, "myhome", "admin", PASSWORD);
		assertNotNull(app.waitFor(MainActivity.class, 10000));
		assertTrue(p2p.logins.get() == 1);
	}
}
