/*
 * Checks the room and terminal setting screens against the simulated host. Rooms are added through
 * the trailing add row, renamed, deleted, and refused without a name. Terminals are probed for
 * connection, added with a bad and then a good port, checked with a wrong password, corrected and
 * deleted. Each click on a list selects the row that the next typing and button act on, so the
 * positions used shift as rows come and go.
 */
package elvadex.lifecube.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.widget.ListView;
import android.widget.TextView;

import elvadex.lifecube.HostedAppTest;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

import allelin.lifecube.R;

public class RoomAndTerminalSettingTest extends HostedAppTest {

	@Test
	public void roomsAreAddedRenamedAndDeleted() {
		SettingRoom rooms = openSetting(R.id.setting_btn_room, SettingRoom.class);
		ListView list = (ListView) rooms.findViewById(R.id.room_setting_listview);
		assertEquals("two rooms and the add row", 3, list.getAdapter().getCount());

		// Position 2 is the add row of the three. Once Kitchen is added the count becomes 4,
		// Living room stays at 0, and Kitchen takes position 2, as the delete below relies on.
		list.performItemClick(null, 2, 2);
		type(rooms, R.id.setting_room_name_edit, "Kitchen");
		rooms.findViewById(R.id.room_btn_setting_ok).performClick();
		assertTrue(app.until(() -> named(host.rooms.rows.values(), "room_name", "Kitchen") != null, 10000));
		assertTrue(app.until(() -> list.getAdapter().getCount() == 4, 10000));

		list.performItemClick(null, 0, 0);
		assertEquals("Living room", ((TextView) rooms.findViewById(R.id.setting_room_name_edit)).getText()
				.toString());
		type(rooms, R.id.setting_room_name_edit, "Lounge");
		ShadowToast.reset();
		rooms.findViewById(R.id.room_btn_setting_ok).performClick();
		assertTrue(app.until(() -> "Lounge".equals(host.rooms.rows.get(1).optString("room_name")), 10000));
		assertTrue(toast(string(R.string.infomation_set_sucess)));
		// Renaming must leave room 1's camera list as it was, with driver_id 1 in its first entry.
		assertEquals("the room keeps its camera", 1, host.rooms.rows.get(1)
				.optJSONArray("room_videoarray").optJSONObject(0).optInt("driver_id"));

		// Position 2 is Kitchen now, so delete removes it and the add row returns to position 2,
		// where it is clicked next.
		list.performItemClick(null, 2, 2);
		rooms.findViewById(R.id.room_btn_setting_del).performClick();
		assertTrue(app.until(() -> named(host.rooms.rows.values(), "room_name", "Kitchen") == null, 10000));
		assertTrue(app.until(() -> list.getAdapter().getCount() == 3, 10000));

		// a room needs a name, and the next tap is taken
		list.performItemClick(null, 2, 2);
		type(rooms, R.id.setting_room_name_edit, "");
		rooms.findViewById(R.id.room_btn_setting_ok).performClick();
		assertTrue(toast(string(R.string.setting_room_name_is_null)));
		type(rooms, R.id.setting_room_name_edit, "Study");
		rooms.findViewById(R.id.room_btn_setting_ok).performClick();
		assertTrue(app.until(() -> named(host.rooms.rows.values(), "room_name", "Study") != null, 10000));
	}

	@Test
	public void terminalsAreTestedAddedEditedAndDeleted() {
		SettingTerminal terminals = openSetting(R.id.setting_btn_terminal, SettingTerminal.class);
		ListView list = (ListView) terminals.findViewById(R.id.terminal_setting_listview_id);
		// Position 0 is the existing camera and position 1 the add row.
		assertEquals("the camera and the add row", 2, list.getAdapter().getCount());
		TextView state = (TextView) terminals.findViewById(R.id.terminal_setting_connect_state);
		// Selecting the camera makes the screen probe it, and the state text must become the
		// connected string.
		list.performItemClick(null, 0, 0);
		assertTrue("the camera answers", app.until(() -> string(R.string.terminal_setting_connect)
				.equals(state.getText().toString()), 10000));

		list.performItemClick(null, 1, 1);
		type(terminals, R.id.terminal_setting_name_id, "Garage camera");
		type(terminals, R.id.terminal_setting_ip_address, "127.0.0.1");
		// 99999999999 does not fit in an int, and OK is refused with the illegal-port toast.
		type(terminals, R.id.terminal_setting_port, "99999999999");
		type(terminals, R.id.terminal_setting_username, "admin");
		type(terminals, R.id.terminal_setting_user_password, "wrong");
		terminals.findViewById(R.id.terminal_setting_ok_btn).performClick();
		assertTrue(toast(string(R.string.login_set_auto_port_illegal)));
		// The test camera's own port is used, so the new terminal points at the running test
		// camera while its password stays "wrong".
		type(terminals, R.id.terminal_setting_port, "" + camera.port());
		terminals.findViewById(R.id.terminal_setting_ok_btn).performClick();
		assertTrue(app.until(() -> named(host.drivers.rows.values(), "driver_name", "Garage camera")
				!= null, 10000));
		assertTrue(app.until(() -> list.getAdapter().getCount() == 3, 10000));

		// After the add, the new terminal sits at position 1 ahead of the add row. Selecting it
		// probes with password "wrong", which must show the disconnected text.
		list.performItemClick(null, 1, 1);
		assertTrue("a wrong password is reported", app.until(() -> string(
				R.string.terminal_setting_disconnect).equals(state.getText().toString()), 10000));

		// Only the password of the still selected terminal is changed, so OK updates
		// driver_loginpass on the host's Garage camera row.
		type(terminals, R.id.terminal_setting_user_password, "admin");
		ShadowToast.reset();
		terminals.findViewById(R.id.terminal_setting_ok_btn).performClick();
		assertTrue(app.until(() -> "admin".equals(named(host.drivers.rows.values(), "driver_name",
				"Garage camera").optString("driver_loginpass")), 10000));
		assertTrue(toast(string(R.string.infomation_set_sucess)));

		// Delete acts on the selected Garage camera, leaving only the original camera in the
		// host's drivers.
		terminals.findViewById(R.id.terminal_setting_delete_btn).performClick();
		assertTrue(app.until(() -> host.drivers.rows.size() == 1, 10000));
	}
}
