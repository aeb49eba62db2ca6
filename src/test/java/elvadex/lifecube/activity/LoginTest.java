/*
 * Exercises the Login screen against the host: checks on empty fields, the host's refusals, a
 * successful sign-in and the data it loads, and a key the host does not share. It also covers the
 * remembered hosts, the port setting, the language choice and the exit dialog. Most checks read
 * either a toast or the preferences the screen writes. The tests therefore also pin down the keys
 * ip0 to ip4, the username and password slots, index, 3des_key, PORT_MODE, LOCAL_LOGIN and
 * language.
 */
package elvadex.lifecube.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.app.AlertDialog;
import android.app.Dialog;
import android.view.KeyEvent;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.RadioButton;
import android.widget.TextView;

import elvadex.lifecube.HostedAppTest;
import elvadex.lifecube.data.MapData;
import elvadex.lifecube.data.UserData;

import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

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
		// The host's log holds one entry for its own start, so a size of 1 shows none of the three
		// refused attempts reached it.
		assertEquals("only the host's own start is logged", 1, host.logs.size());
	}

	@Test
	public void hostRefusalsAreShownOnLogin() throws Exception {
		// disabled as SettingUser writes it
		host.users.add(new JSONObject().put("user_name", "guest").put("user_pwd", "pw")
				.put("user_type", 2).put("user_enable", 2));
		Login login = (Login) app.start(Login.class);
		signIn(login, "127.0.0.1", "nobody", "x");
		assertTrue(toast(string(R.string.user_not_exit)));
		signIn(login, "127.0.0.1", "admin", "wrong");
		assertTrue(toast(string(R.string.password_is_error)));
		// guest uses its right password, so only the user_enable value set above can account for
		// the refusal.
		signIn(login, "127.0.0.1", "guest", "pw");
		assertTrue(toast(string(R.string.user_is_inactive)));
		// All three refusals leave Login on top with no other screen opened.
		assertSame(login, app.top());
	}

	@Test
	public void signingInKeepsTheHouseAndTheHeartbeatShowsItsReadings() {
		MainActivity main = signIn();
		// These are the sizes of the house lists sign-in fills in MapData, re-checked until all
		// match; SceneData is then read once.
		assertTrue(app.until(() -> MapData.DeviceData.size() == 11 && MapData.DefenseData.size() == 2
				&& MapData.TimeData.size() == 1 && MapData.VideoData.size() == 1
				&& MapData.RemoteData.size() == 1 && MapData.MusicLocalData.size() == 2, 10000));
		assertEquals(1, MapData.SceneData.size());
		// Temperature gets the longest wait, up to 25000, for a heartbeat; humidity and PM are
		// then read once with no further wait.
		assertTrue("the heartbeat's readings show", app.until(() -> "23.5".equals(
				((TextView) main.findViewById(R.id.main_temperature)).getText().toString()), 25000));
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
		// The key is saved under 3des_key before signing in, and the host does not share it, so
		// the sign-in is refused with key_is_false.
		assertEquals("123456", prefs().getString("3des_key", null));

		signIn(login, "127.0.0.1", "admin", PASSWORD);
		assertTrue(toast(string(R.string.key_is_false)));
	}

	private static String text(Login login, int id) {
		return ((TextView) login.findViewById(id)).getText().toString();
	}

	@Test
	public void theHostsSignedInToAreOfferedAndPickingOneFillsTheFields() {
		Login login = (Login) app.start(Login.class);
		// Six sign-ins to six addresses overflow the five remembered places.
		for (int i = 1; i <= 6; i++) {
			signIn(login, "127.0.0." + i, "user" + i, "pw" + i);
			// Lets each sign-in settle before the next one reuses the same fields.
			app.pump(300);
		}
		// five places: once full, the last one takes the newest host
		assertEquals("127.0.0.4", prefs().getString("ip3", null));
		assertEquals("127.0.0.6", prefs().getString("ip4", null));

		login.findViewById(R.id.ip_imagebutton).performClick();
		PopupWindow popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
		ListView list = (ListView) popup.getContentView().findViewById(R.id.popupwindow_pulldown_list);
		assertEquals(5, list.getAdapter().getCount());
		list.getAdapter().getView(1, null, list).findViewById(R.id.pull_list_item_text).performClick();
		assertEquals("127.0.0.2", text(login, R.id.text_login_ip));
		assertEquals("user2", text(login, R.id.text_login_name));
		assertEquals("pw2", text(login, R.id.text_login_password));
		assertFalse(popup.isShowing());

		((CheckBox) login.findViewById(R.id.checkbox_save_user_data)).setChecked(false);
		signIn(login, "127.0.0.2", "user2", "pw2");
		assertEquals("127.0.0.2", prefs().getString("ip1", null));
		assertNull(prefs().getString("username1", null));
		assertNull(prefs().getString("password1", null));
	}

	@Test
	public void aHostSignedInToAgainKeepsItsPlace() {
		Login login = (Login) app.start(Login.class);
		signIn(login, "127.0.0.2", "user1", "pw1");
		app.pump(300);
		signIn(login, "127.0.0.3", "user2", "pw2");
		app.pump(300);
		signIn(login, "127.0.0.2", "user3", "pw3");
		app.pump(300);
		assertEquals("127.0.0.2", prefs().getString("ip0", null));
		assertEquals("user3", prefs().getString("username0", null));
		assertEquals("127.0.0.3", prefs().getString("ip1", null));
		assertNull(prefs().getString("ip2", null));
		assertEquals(0, prefs().getInt("index", -1));
	}

	@Test
	public void aPortSetInSettingLoginIsUsedByTheNextSignIn() {
		// Removing both keys starts from no saved port setting, so the PORT_MODE check below
		// cannot read a value left by an earlier run.
		prefs().edit().remove("PORT_MODE").remove("PORT_NUM").commit();
		Login login = (Login) app.start(Login.class);
		login.findViewById(R.id.btn_login_set).performClick();
		assertTrue(app.until(() -> app.top().getClass() == SettingLogin.class, 2000));
		SettingLogin settings = (SettingLogin) app.top();
		((RadioButton) settings.findViewById(R.id.login_set_port_manual)).setChecked(true);
		((EditText) settings.findViewById(R.id.login_set_port_edit)).setText("70000");
		settings.findViewById(R.id.login_set_ok).performClick();
		assertTrue(toast(string(R.string.login_set_auto_port_illegal)));
		assertFalse(prefs().getBoolean("PORT_MODE", false));

		((EditText) settings.findViewById(R.id.login_set_port_edit)).setText("" + port);
		settings.findViewById(R.id.login_set_ok).performClick();
		assertTrue(toast(string(R.string.infomation_set_sucess)));
		settings.findViewById(R.id.login_set_login_type_check).performClick();
		assertTrue(prefs().getBoolean("LOCAL_LOGIN", false));
		settings.findViewById(R.id.login_set_btn_back).performClick();

		signIn(app.waitFor(Login.class, 2000), "127.0.0.1", "admin", PASSWORD);
		assertNotNull(app.waitFor(MainActivity.class, 10000));
		// ServerPort and Local_login show the sign-in took both saved settings.
		assertEquals(port, UserData.ServerPort);
		assertTrue(UserData.Local_login);
	}

	@Test
	public void theLanguageChoiceIsKeptAndTheExitDialogAsksFirst() {
		Login login = (Login) app.start(Login.class);
		login.findViewById(R.id.btn_language_set).performClick();
		app.pump(100);
		AlertDialog languages = (AlertDialog) ShadowDialog.getLatestDialog();
		// Item 1 of the list selects language 1, stored under language and applied as a zh locale.
		languages.getListView().performItemClick(null, 1, 1);
		assertEquals(1, prefs().getInt("language", 0));
		assertEquals("zh", login.getResources().getConfiguration().locale.getLanguage());
		assertEquals(string(R.string.sign_in), ((Button) login.findViewById(R.id.btn_login)).getText());

		login.findViewById(R.id.btn_exit).performClick();
		app.pump(100);
		Dialog exit = ShadowDialog.getLatestDialog();
		assertTrue(exit.isShowing());
		// Cancel closes the dialog and leaves Login on top.
		exit.findViewById(R.id.btn_cancel).performClick();
		assertFalse(exit.isShowing());
		assertSame(login, app.top());

		// the back key asks the same
		login.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
		login.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
		app.pump(100);
		assertTrue(ShadowDialog.getLatestDialog().isShowing());
		// Both halves of the back key press are sent; the exit dialog shows and Login is not
		// finishing.
		assertFalse(login.isFinishing());
	}
}
