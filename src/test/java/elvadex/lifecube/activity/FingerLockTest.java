/*
 * Covers the fingerprint lock screens reached from the main menu's finger button: setting the door
 * key, opening the lock with the account password, and choosing what a stored finger does. Each
 * lock action asks through an AlertDialog, taken as the latest dialog, whose fields get the
 * password. The tests then wait on host row 8, in both the fingers table and the devices table.
 */
package elvadex.lifecube.activity;

import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.app.AlertDialog;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ListView;

import elvadex.lifecube.HostedAppTest;

import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import allelin.lifecube.R;

public class FingerLockTest extends HostedAppTest {

	private JSONObject print() {
		// Reads the first stored print of lock 8 from the host each call, so polls see the host's
		// updates.
		return host.fingers.rows.get(8).optJSONArray("fp_array").optJSONObject(0);
	}

	@Test
	public void theDoorKeyIsSet() {
		signIn().findViewById(R.id.bottom_btn_finger).performClick();
		SettingBottomSceneBiolock locks = app.waitFor(SettingBottomSceneBiolock.class, 10000);
		((ListView) locks.findViewById(R.id.listview_setting_bottom_biolock)).performItemClick(null, 0, 0);
		locks.findViewById(R.id.setting_bottom_biolock_setting_finger_key_btn).performClick();
		// Lets the dialog show before it is taken as the latest one.
		app.pump(100);
		AlertDialog ask = (AlertDialog) ShadowDialog.getLatestDialog();
		((EditText) ask.findViewById(R.id.device_control_input_password)).setText(PASSWORD);
		((EditText) ask.findViewById(R.id.device_control_input_open_password)).setText("2468");
		// The positive button sends both fields, and the host's fp_controlpass becomes 2468.
		ask.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		assertTrue(app.until(() -> "2468".equals(host.fingers.rows.get(8).optString("fp_controlpass")),
				10000));
	}

	@Test
	public void theLockOpensWithThePasswordAndAFingerRunsAScene() {
		signIn().findViewById(R.id.bottom_btn_finger).performClick();
		SettingBottomSceneBiolock locks = app.waitFor(SettingBottomSceneBiolock.class, 10000);
		assertNotNull(locks);
		((ListView) locks.findViewById(R.id.listview_setting_bottom_biolock)).performItemClick(null, 0, 0);

		locks.findViewById(R.id.setting_bottom_biolock_open_btn).performClick();
		app.pump(100);
		AlertDialog ask = (AlertDialog) ShadowDialog.getLatestDialog();
		((EditText) ask.findViewById(R.id.device_control_input_password)).setText("wrong");
		ask.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		// A wrong password gives the error toast.
		assertTrue(toast(string(R.string.password_is_error)));
		locks.findViewById(R.id.setting_bottom_biolock_open_btn).performClick();
		// The dialog is taken again after the pump, so the new one is used, not the first.
		app.pump(100);
		ask = (AlertDialog) ShadowDialog.getLatestDialog();
		((EditText) ask.findViewById(R.id.device_control_input_password)).setText(PASSWORD);
		ask.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		assertTrue("the lock opens", app.until(() -> host.devices.rows.get(8).optInt("device_state")
				== 0x65, 10000));

		locks.findViewById(R.id.setting_bottom_biolock_finger_btn).performClick();
		SettingBottomSceneFinger fingers = app.waitFor(SettingBottomSceneFinger.class, 10000);
		assertNotNull(fingers);
		((ListView) fingers.findViewById(R.id.listview_setting_finger_bottom)).performItemClick(null, 0, 0);
		((CheckBox) fingers.findViewById(R.id.setting_finger_bottom_check_three)).performClick();
		// Reset so that toast() below sees only this save's answer.
		ShadowToast.reset();
		fingers.findViewById(R.id.setting_finger_bottom_btn_ok).performClick();
		assertTrue(app.until(() -> print().optInt("fp_act") == 2, 10000));
		assertTrue("the screen has the answer", toast(string(R.string.infomation_set_sucess)));
		((CheckBox) fingers.findViewById(R.id.setting_finger_bottom_check_two)).performClick();
		fingers.findViewById(R.id.setting_finger_bottom_btn_ok).performClick();
		assertTrue("the finger runs the scene", app.until(() -> print().optInt("fp_act") == 1
				&& print().optInt("fp_scene") == 1, 10000));
	}
}
