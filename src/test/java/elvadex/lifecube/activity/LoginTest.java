package elvadex.lifecube.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.widget.EditText;
import android.widget.TextView;

import elvadex.lifecube.HostedAppTest;
import elvadex.lifecube.data.MapData;

import org.json.JSONObject;
import org.junit.Test;

import allelin.lifecube.R;

public class LoginTest extends HostedAppTest {

	@Test
	public void emptyFieldsAreRefusedBeforeAnythingIsSent() {
		Login login = (Login) app.start(Login.class);
		signIn(login, "", "admin", PASSWORD);
		assertTrue(toast(string(R.string.ip_is_null)));
		signIn(login, "127.0.0.1", "", PASSWORD);
		assertTrue(toast(string(R.string.username_is_null)));
		signIn(login, "127.0.0.1", "admin", "");
		assertTrue(toast(string(R.string.password_is_null)));
		assertEquals("only the host's own start is logged", 1, host.logs.size());
	}

	@Test
	public void hostRefusalsAreShownOnLogin() throws Exception {
		host.users.add(new JSONObject().put("user_name", "guest").put("user_pwd", "pw")
				.put("user_type", 2).put("user_enable", 0));
		Login login = (Login) app.start(Login.class);
		signIn(login, "127.0.0.1", "nobody", "x");
		assertTrue(toast(string(R.string.user_not_exit)));
		signIn(login, "127.0.0.1", "admin", "wrong");
		assertTrue(toast(string(R.string.password_is_error)));
		signIn(login, "127.0.0.1", "guest", "pw");
		assertTrue(toast(string(R.string.user_is_inactive)));
		assertSame(login, app.top());
	}

	@Test
	public void signingInKeepsTheHouseAndTheHeartbeatShowsItsReadings() {
		MainActivity main = signIn();
		assertTrue(app.until(() -> MapData.DeviceData.size() == 11 && MapData.DefenseData.size() == 2
				&& MapData.TimeData.size() == 1 && MapData.VideoData.size() == 1
				&& MapData.RemoteData.size() == 1 && MapData.MusicLocalData.size() == 2, 5000));
		assertEquals(1, MapData.SceneData.size());
		assertTrue("the heartbeat's readings show", app.until(() -> "23.5".equals(
				((TextView) main.findViewById(R.id.main_temperature)).getText().toString()), 15000));
		assertEquals("55.0", ((TextView) main.findViewById(R.id.main_humidity)).getText().toString());
		assertEquals("35", ((TextView) main.findViewById(R.id.main_pm)).getText().toString());
	}

	@Test
	public void aKeyTheHostDoesNotShareIsReported() {
		Login login = (Login) app.start(Login.class);
		login.findViewById(R.id.btn_des_key_set).performClick();
		DesKeySet keys = app.waitFor(DesKeySet.class, 2000);
		assertNotNull(keys);
		((EditText) keys.findViewById(R.id.edit_key_set)).setText("123456");
		keys.findViewById(R.id.btn_key_set_ok).performClick();
		login = app.waitFor(Login.class, 2000);
		assertEquals("123456", prefs().getString("3des_key", null));

		signIn(login, "127.0.0.1", "admin", PASSWORD);
		assertTrue(toast(string(R.string.key_is_false)));
	}
}
