/*
 * Opens room heating from the room settings and checks that room 1's temperatures and devices
 * show. It then checks that an empty indoor value is refused, and that new values with thermal
 * control ticked reach the host as room_enable 1, 26 and 30.
 */
package elvadex.lifecube.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import elvadex.lifecube.AppHost;
import elvadex.lifecube.HostedAppTest;

import org.json.JSONObject;
import org.junit.Test;

import allelin.lifecube.R;

public class TemperatureTest extends HostedAppTest {

	@Test
	public void aRoomsTemperatureShowsAndItsHeatingIsSet() {
		SettingRoom rooms = openSetting(R.id.setting_btn_room, SettingRoom.class);
		rooms.findViewById(R.id.room_btn_setting_temperature).performClick();
		TemperatureActivity heating = app.waitFor(TemperatureActivity.class, 10000);
		assertNotNull(heating);
		assertEquals("22", ((TextView) heating.findViewById(R.id.text_temperature_indoor)).getText());
		assertEquals("25", ((TextView) heating.findViewById(R.id.text_temperature_warm)).getText());
		ListView devices = (ListView) heating.findViewById(R.id.list_temperature_equipment);
		// The texts of all device rows are joined, so the assertion message shows what was listed
		// if TV is missing.
		String rows = "";
		for (int i = 0; i < devices.getAdapter().getCount(); i++) {
			rows += AppHost.texts(devices.getAdapter().getView(i, null, devices));
		}
		assertTrue(rows, rows.contains("TV"));

		((EditText) heating.findViewById(R.id.edit_temperature_indoor)).setText("");
		// An empty indoor value is refused with the no-null toast.
		clickText("OK");
		assertTrue(toast(string(R.string.setting_room_temperature_no_null)));

		((EditText) heating.findViewById(R.id.edit_temperature_indoor)).setText("26");
		((EditText) heating.findViewById(R.id.edit_temperature_warm)).setText("30");
		((CheckBox) heating.findViewById(R.id.check_temperature_thermalcontrol)).setChecked(true);
		clickText("OK");
		// The lambda reads this object, taken before the wait, so it only sees the host's changes
		// if they are made to that same instance.
		JSONObject room = host.rooms.rows.get(1);
		assertTrue(app.until(() -> room.optInt("room_enable") == 1
				&& room.optInt("room_roomtemperature") == 26
				&& room.optInt("room_floortemperature") == 30, 10000));
	}
}
