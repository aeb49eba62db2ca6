/*
 * Walks the device settings screen through a search that finds one new device, then names and adds
 * it, renames an existing device after an empty name is refused, switches it on with the test
 * button, and deletes the added device. After each step it checks the host's devices table.
 */
package elvadex.lifecube.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.widget.EditText;
import android.widget.ListView;

import elvadex.lifecube.AppHost;
import elvadex.lifecube.HostedAppTest;

import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import allelin.lifecube.R;

public class DeviceSettingTest extends HostedAppTest {

	/**
	 * Looks through the host's device rows for one with this device_name.
	 */
	private JSONObject named(String name) {
		return named(host.devices.rows.values(), "device_name", name);
	}

	@Test
	public void devicesAreFoundAddedRenamedTestedAndDeleted() {
		SettingControl devices = openSetting(R.id.setting_btn_control, SettingControl.class);
		ListView list = (ListView) devices.findViewById(R.id.control_setting_listview);
		// the devices, then the screen's own last row
		int known = list.getAdapter().getCount() - 1;

		devices.findViewById(R.id.control_setting_search_new).performClick();
		// The host's search reply lists the found device ahead of every known one, so the list
		// grows from known + 1 rows to 11 + 1 found + the last row, 13 = known + 2.
		assertTrue("a new device is found", app.until(() -> list.getAdapter().getCount() == known + 2,
				10000));
		assertTrue(AppHost.texts(list.getAdapter().getView(known, null, list)).contains("NEW"));
		assertTrue("the search ends", app.until(() -> !ShadowDialog.getLatestDialog().isShowing(), 10000));
		assertFalse(ShadowToast.showedToast(string(R.string.setting_control_searching_null)));
		// Opens the new row at position known for naming.
		list.performItemClick(null, known, known);
		((EditText) devices.findViewById(R.id.setting_control_device_name_edit)).setText("Hall light");
		ShadowToast.reset();
		devices.findViewById(R.id.control_setting_btn_ok).performClick();
		assertTrue(app.until(() -> named("Hall light") != null, 10000));
		assertTrue(toast(string(R.string.infomation_set_sucess)));

		// Position 0 holds device id 1, which the rename check below reads back as rows.get(1).
		list.performItemClick(null, 0, 0);
		((EditText) devices.findViewById(R.id.setting_control_device_name_edit)).setText("");
		devices.findViewById(R.id.control_setting_btn_ok).performClick();
		assertTrue("an empty name is refused, and the next OK is taken", toast(string(
				R.string.setting_control_name_is_null)));
		((EditText) devices.findViewById(R.id.setting_control_device_name_edit)).setText("Main light");
		ShadowToast.reset();
		devices.findViewById(R.id.control_setting_btn_ok).performClick();
		assertTrue(app.until(() -> "Main light".equals(host.devices.rows.get(1).optString(
				"device_name")), 10000));
		assertTrue(toast(string(R.string.infomation_set_sucess)));

		ShadowToast.reset();
		devices.findViewById(R.id.control_setting_test_on).performClick();
		// The host stores a control action as the device's new state, so the on test leaves device
		// 1 at 0x65.
		assertTrue(app.until(() -> host.devices.rows.get(1).optInt("device_state") == 0x65, 10000));
		assertTrue(app.until(() -> ShadowToast.showedToast(string(R.string.setting_control_control_ok)), 10000));
		assertFalse("a test is no search", ShadowToast.showedToast(
				string(R.string.setting_control_searching_wait) + "0s"));

		int id = named("Hall light").optInt("device_id");
		assertTrue(app.until(() -> AppHost.texts(list.getAdapter().getView(known, null, list))
				.contains("Hall light"), 10000));
		list.performItemClick(null, known, known);
		devices.findViewById(R.id.control_setting_btn_delete).performClick();
		assertTrue(app.until(() -> !host.devices.rows.containsKey(id), 10000));
		// 11 devices at the start, one added and one deleted, gives known again.
		assertEquals(known, host.devices.rows.size());
	}
}
