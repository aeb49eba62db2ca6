/*
 * Covers four setting screens against the simulated host. Security zones are renamed, found by
 * search, tested and deleted, and users are added, edited and deleted. The DES key changes only
 * after a good login, and logs are filtered by type and cleared. Each test starts from openSetting
 * and checks the host's rows after each action, choosing list positions from row counts read
 * before the change.
 */
package elvadex.lifecube.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.app.AlertDialog;
import android.widget.CheckBox;
import android.widget.ListView;

import elvadex.lifecube.AppHost;
import elvadex.lifecube.HostedAppTest;
import elvadex.lifecube.data.UserData;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.ShadowDialog;

import allelin.lifecube.R;

public class SettingsTwoTest extends HostedAppTest {

	@Test
	public void zonesAreFoundRenamedAndDeleted() {
		SettingDefense zones = openSetting(R.id.setting_btn_defense, SettingDefense.class);
		ListView list = (ListView) zones.findViewById(R.id.defense_set_listview);
		// rows is read before any search so that later positions can be worked out from it.
		int rows = list.getAdapter().getCount();

		list.performItemClick(null, 0, 0);
		type(zones, R.id.defense_set_name_edit, "Main door");
		zones.findViewById(R.id.defense_set_ok).performClick();
		assertTrue(app.until(() -> "Main door".equals(host.zones.rows.get(1).optString(
				"defense_name")), 10000));
		assertTrue("the screen shows it", app.until(() -> AppHost.texts(list.getAdapter().getView(0,
				null, list)).contains("Main door"), 10000));

		zones.findViewById(R.id.defense_setting_search_new).performClick();
		assertTrue("a new sensor is found", app.until(() -> list.getAdapter().getCount() == rows + 1,
				10000));
		// After one sensor is found the count is rows + 1, and the new sensor is expected at rows
		// - 1. With 3 starting rows, for example, it sits at position 2 of 4.
		list.performItemClick(null, rows - 1, rows - 1);
		type(zones, R.id.defense_set_name_edit, "Garden motion");
		zones.findViewById(R.id.defense_set_ok).performClick();
		assertTrue(app.until(() -> named(host.zones.rows.values(), "defense_name", "Garden motion")
				!= null, 10000));

		// The id is kept so the delete can still be checked after the named row is gone.
		int id = named(host.zones.rows.values(), "defense_name", "Garden motion").optInt("defense_id");
		assertTrue(app.until(() -> AppHost.texts(list.getAdapter().getView(rows - 1, null, list))
				.contains("Garden motion"), 10000));
		// A second search finds nothing new, since the one sensor in range is already stored, and
		// reports this with the searching-null toast.
		zones.findViewById(R.id.defense_setting_search_new).performClick();
		assertTrue("the one sensor in range is known now", app.until(() -> ShadowToast.showedToast(
				string(R.string.setting_control_searching_null)), 10000));
		// Zone 0 is selected again before the test button, since the last selection was the new
		// sensor.
		list.performItemClick(null, 0, 0);
		zones.findViewById(R.id.defense_setting_test_on).performClick();
		assertTrue("the zone answers its test", app.until(() -> ShadowToast.showedToast(
				string(R.string.setting_control_control_ok)), 10000));
		// The new sensor is selected again so that delete acts on it and not on zone 0.
		list.performItemClick(null, rows - 1, rows - 1);
		zones.findViewById(R.id.defense_set_del).performClick();
		assertTrue(app.until(() -> !host.zones.rows.containsKey(id), 10000));
	}

	@Test
	public void usersAreAddedEditedAndDeleted() {
		SettingUser users = openSetting(R.id.setting_btn_user, SettingUser.class);
		ListView list = (ListView) users.findViewById(R.id.user_management_listview_id);
		assertEquals("admin and the add row", 2, list.getAdapter().getCount());

		// Position 1 is the add row. The enable box is ticked before OK, together with the typed
		// name and password.
		list.performItemClick(null, 1, 1);
		type(users, R.id.user_management_username_id, "guest");
		type(users, R.id.user_management_password_id, "pw");
		((CheckBox) users.findViewById(R.id.user_management_enable_id)).setChecked(true);
		users.findViewById(R.id.user_management_ok_btn).performClick();
		assertTrue(app.until(() -> named(host.users.rows.values(), "user_name", "guest") != null, 10000));
		int id = named(host.users.rows.values(), "user_name", "guest").optInt("user_id");

		// Once guest is listed the count is 3 and guest takes position 1, pushing the add row to
		// 2.
		assertTrue(app.until(() -> list.getAdapter().getCount() == 3, 10000));
		list.performItemClick(null, 1, 1);
		type(users, R.id.user_management_password_id, "pw2");
		ShadowToast.reset();
		users.findViewById(R.id.user_management_ok_btn).performClick();
		assertTrue(app.until(() -> "pw2".equals(host.users.rows.get(id).optString("user_pwd")), 10000));
		assertTrue(toast(string(R.string.infomation_set_sucess)));

		// Delete acts on guest, which is still selected from the edit above.
		users.findViewById(R.id.user_management_delete_btn).performClick();
		assertTrue(app.until(() -> !host.users.rows.containsKey(id), 10000));
	}

	@Test
	public void theKeyIsChangedByAUserWhoseLoginChecksOut() {
		SettingSafeKey key = openSetting(R.id.setting_btn_safekey, SettingSafeKey.class);
		type(key, R.id.key_setting_username, "admin");
		// A wrong password must be refused with this toast and must leave the host on the default
		// DES key.
		type(key, R.id.key_setting_password, "wrong");
		type(key, R.id.key_setting_des_key, "135790");
		key.findViewById(R.id.key_setting_ok).performClick();
		assertTrue(toast("wrong user name or password"));
		assertEquals(UserData.DES_KEY_DEFAULT, host.desKeyNow());

		// Only the password is retyped. The user name and the new key stay in their fields from
		// the first try.
		type(key, R.id.key_setting_password, PASSWORD);
		key.findViewById(R.id.key_setting_ok).performClick();
		assertTrue(toast(string(R.string.infomation_set_sucess)));
		// The new key is already in the preferences under 3des_key, while the host's switch to it
		// is polled for up to 2000 ms.
		assertEquals("135790", prefs().getString("3des_key", null));
		assertTrue(app.until(() -> "135790".equals(host.desKeyNow()), 2000));

		// The key is changed again while signed in under the previous key. The same screen must
		// stay on top, showing the session was not dropped.
		type(key, R.id.key_setting_des_key, "246800");
		key.findViewById(R.id.key_setting_ok).performClick();
		assertTrue("the session goes on under the new key", app.until(() ->
				"246800".equals(host.desKeyNow()), 10000));
		assertSame(key, app.top());
	}

	@Test
	public void logsAreReadByTypeAndCleared() throws Exception {
		// host.alarm(2) is called before the log screen opens, so the alarm filter has the "Hall
		// motion" row to show.
		host.alarm(2);
		SettingLog logs = openSetting(R.id.setting_btn_log, SettingLog.class);
		ListView list = (ListView) logs.findViewById(R.id.log_setting_listview);
		logs.findViewById(R.id.log_setting_all).performClick();
		// All types together give at least 3 rows, and the alarm filter must narrow them to one.
		assertTrue(app.until(() -> list.getAdapter().getCount() >= 3, 10000));
		logs.findViewById(R.id.log_setting_alarm).performClick();
		assertTrue(app.until(() -> list.getAdapter().getCount() == 1, 10000));
		assertTrue(AppHost.texts(list.getAdapter().getView(0, null, list)).contains("Hall motion"));

		// Clearing while the alarm filter is chosen must remove the log_type "2" rows at the host,
		// while a "1" row must remain, as checked last.
		logs.findViewById(R.id.log_setting_clear_btn).performClick();
		app.pump(100);
		((AlertDialog) ShadowDialog.getLatestDialog()).getButton(AlertDialog.BUTTON_POSITIVE)
				.performClick();
		assertTrue(app.until(() -> named(host.logs, "log_type", "2") == null, 10000));
		assertTrue("the cleared rows go", app.until(() -> list.getAdapter().getCount() == 0, 10000));
		assertTrue(named(host.logs, "log_type", "1") != null);
	}
}
