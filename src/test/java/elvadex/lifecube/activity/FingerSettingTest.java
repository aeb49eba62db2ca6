/*
 * Walks a lock's fingerprints through rename, add and delete, reaching them through the eighth
 * device in the control settings. Each step is checked against the host's stored fp_array rather
 * than the screen alone. Each step also waits for the host to reflect the previous one before
 * acting.
 */
package elvadex.lifecube.activity;

import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.widget.EditText;
import android.widget.ListView;

import elvadex.lifecube.HostedAppTest;

import org.json.JSONArray;
import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

import allelin.lifecube.R;

public class FingerSettingTest extends HostedAppTest {

	/**
	 * Re-read on every call so the lambdas below see the host's current array; optJSONArray gives
	 * null if row 8 has no fp_array.
	 */
	private JSONArray prints() {
		return host.fingers.rows.get(8).optJSONArray("fp_array");
	}

	@Test
	public void aLocksFingerprintsAreLearntRenamedAndDeleted() {
		SettingControl devices = openSetting(R.id.setting_btn_control, SettingControl.class);
		// the finger lock is the eighth device
		((ListView) devices.findViewById(R.id.control_setting_listview)).performItemClick(null, 7, 7);
		devices.findViewById(R.id.control_btn_setting_scene_linkage).performClick();
		SettingControlFinger fingers = app.waitFor(SettingControlFinger.class, 10000);
		assertNotNull(fingers);

		ListView list = (ListView) fingers.findViewById(R.id.listview_setting_finger_control);
		list.performItemClick(null, 0, 0);
		((EditText) fingers.findViewById(R.id.setting_finger_control_edittext_name)).setText("Thumb");
		// Clears the recorded toasts so the success toast asserted below can only come from this
		// OK click.
		ShadowToast.reset();
		fingers.findViewById(R.id.setting_finger_control_btn_ok).performClick();
		assertTrue(app.until(() -> "Thumb".equals(prints().optJSONObject(0).optString("fp_name")),
				10000));
		assertTrue("the screen has the answer", toast(string(R.string.infomation_set_sucess)));

		fingers.findViewById(R.id.setting_finger_add_btn).performClick();
		assertTrue(app.until(() -> prints().length() == 2, 10000));

		// With two prints stored the list is expected to hold three rows; waiting for that count
		// keeps the click on row 1 from landing on a list that has not refreshed.
		assertTrue(app.until(() -> list.getAdapter().getCount() == 3, 10000));
		list.performItemClick(null, 1, 1);
		fingers.findViewById(R.id.setting_finger_control_btn_delete).performClick();
		assertTrue(app.until(() -> prints().length() == 1, 10000));
	}
}
