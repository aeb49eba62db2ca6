/*
 * Goes through the system setting screen's sections in order. It reads the version and alarm times
 * from the host, sends the clock, and checks and stores the alarm delays. It then sets a safety
 * flag and confirms a backup. The system field holds the screen for the type helper, so
 * openSetting must assign it first.
 */
package elvadex.lifecube.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.AlertDialog;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.TextView;

import elvadex.lifecube.HostedAppTest;
import elvadex.lifecube.data.UserData;

import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;

import allelin.lifecube.R;

public class SystemSettingTest extends HostedAppTest {

	private SettingSystem system;

	/**
	 * Types into a field of the system screen, so it works only after system has been assigned.
	 */
	private void type(int id, String text) {
		((EditText) system.findViewById(id)).setText(text);
	}

	/**
	 * Scans the host's log entries for one whose log_action matches exactly, and returns false
	 * when none does.
	 */
	private boolean logged(String action) {
		for (JSONObject entry : host.logs) {
			if (action.equals(entry.optString("log_action"))) {
				return true;
			}
		}
		return false;
	}

	@Test
	public void theHostsTimeAlarmsSafetyAndBackupAreSet() {
		system = openSetting(R.id.setting_btn_system, SettingSystem.class);
		assertTrue(app.until(() -> "LifeCube host 3.1".equals(((TextView) system.findViewById(
				R.id.system_setting_system_version)).getText().toString()), 10000));
		assertEquals("the host's alarm times show", "60", ((EditText) system.findViewById(
				R.id.system_setting_alarm_time_interval)).getText().toString());

		system.findViewById(R.id.system_setting_ok).performClick();
		// OK sends the current clock, which the host must store as text of the form yyyy-MM-dd
		// HH:mm:ss.
		assertTrue("the clock's time goes to the host", app.until(() -> host.system.optString(
				"system_time").matches("\\d{4}-\\d\\d-\\d\\d \\d\\d:\\d\\d:\\d\\d"), 10000));

		system.findViewById(R.id.system_setting_alarm_time).performClick();
		// An interval of 0 is refused with the time-error toast. 90 is then accepted, together
		// with the other delays still in their fields.
		type(R.id.system_setting_alarm_time_interval, "0");
		type(R.id.system_setting_pre_alarm_interval, "30");
		type(R.id.system_setting_arming_delay, "20");
		type(R.id.system_setting_alarm_linkage_delay, "5");
		system.findViewById(R.id.system_setting_alarm_ok_btn).performClick();
		assertTrue(toast(string(R.string.setting_system_time_error)));
		type(R.id.system_setting_alarm_time_interval, "90");
		system.findViewById(R.id.system_setting_alarm_ok_btn).performClick();
		// The arming delay typed as 20 shows up at the host as arming_time.
		assertTrue(app.until(() -> host.system.optInt("realarm_time") == 90
				&& host.system.optInt("arming_time") == 20, 10000));

		system.findViewById(R.id.system_setting_safe).performClick();
		((CheckBox) system.findViewById(R.id.system_setting_safe_checkbox_system)).setChecked(true);
		system.findViewById(R.id.system_setting_safe_ok).performClick();
		assertTrue(app.until(() -> host.safety.optInt("safe_sys_set") == 1, 10000));
		// The flag must also reach the app's own UserData.USER_SAFE, not just the host.
		assertTrue("the app keeps the safety flags", app.until(() ->
				UserData.USER_SAFE.optInt("safe_sys_set") == 1, 10000));

		system.findViewById(R.id.system_setting_backup).performClick();
		system.findViewById(R.id.system_setting_system_backup_btn).performClick();
		app.pump(100);
		((AlertDialog) ShadowDialog.getLatestDialog()).getButton(AlertDialog.BUTTON_POSITIVE)
				.performClick();
		assertTrue(app.until(() -> logged("system backup"), 10000));
		assertTrue(toast(string(R.string.setting_system_backup_success)));
		// The backup must not change the safety flag set earlier.
		assertEquals(1, host.safety.optInt("safe_sys_set"));
	}
}
