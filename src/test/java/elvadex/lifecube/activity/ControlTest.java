/*
 * Checks MainControl against the host's rooms, devices, remotes and camera. Switching a device
 * changes its device_state at the host and its icon on screen, and each room lists its own
 * devices. The dimmer sends its level on release, a remote sends a key, and the room's camera
 * streams. Rows are built fresh by the list's adapter every time they are read, so each lookup
 * sees the adapter's current data. Host device rows are keyed by device id, which is how device()
 * and state() find them.
 */
package elvadex.lifecube.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.view.View;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.SeekBar;
import android.widget.TextView;

import elvadex.lifecube.AppHost;
import elvadex.lifecube.HostedAppTest;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.shadows.ShadowWindowManagerImpl;

import allelin.lifecube.R;

public class ControlTest extends HostedAppTest {

	/**
	 * Set by open(), which every test calls first; rows() and row() rely on it.
	 */
	private MainControl control;

	private MainControl open() {
		signIn().findViewById(R.id.button_control).performClick();
		control = app.waitFor(MainControl.class, 10000);
		assertNotNull(control);
		// Gives the screen 200 ms to fill its lists before the test reads them.
		app.pump(200);
		return control;
	}

	/** The rows the device list shows now, made by its own adapter. */
	private List<View> rows() {
		ListView list = (ListView) control.findViewById(R.id.listview_device);
		List<View> rows = new ArrayList<View>();
		for (int i = 0; i < list.getAdapter().getCount(); i++) {
			// getView with no view to reuse builds a new row each call, so a row read after a
			// click shows newer state.
			rows.add(list.getAdapter().getView(i, null, list));
		}
		return rows;
	}

	private View row(String name) {
		for (View row : rows()) {
			if (name.equals(((TextView) row.findViewById(R.id.list_text_device_name)).getText())) {
				return row;
			}
		}
		// Throws rather than returning null, so a missing device fails the test with its name.
		throw new AssertionError("no row " + name);
	}

	private int icon(String name) {
		// getCreatedFromResId gives the drawable resource the background came from, so icons
		// compare with R.drawable ids.
		return shadowOf(row(name).findViewById(R.id.list_btn_device_type).getBackground())
				.getCreatedFromResId();
	}

	private JSONObject device(int id) {
		return host.devices.rows.get(id);
	}

	private boolean state(final int id, final int state) {
		return app.until(() -> device(id).optInt("device_state") == state, 10000);
	}

	@Test
	public void switchingLightsSocketsAndCurtainsChangesTheHouseAndTheScreen() {
		open();
		// The grid starts with the host's two rooms.
		assertEquals(2, ((GridView) control.findViewById(R.id.control_gridview_id)).getAdapter()
				.getCount());
		assertEquals(R.drawable.device_light_off, icon("Ceiling light"));
		row("Ceiling light").findViewById(R.id.list_device_layout).performClick();
		// Clicking the row layout toggles the light: the host's state goes to 0x65, and back to 0
		// on the second click.
		assertTrue(state(1, 0x65));
		assertTrue(app.until(() -> icon("Ceiling light") == R.drawable.device_light_on, 10000));
		row("Ceiling light").findViewById(R.id.list_device_layout).performClick();
		assertTrue(state(1, 0));

		control.findViewById(R.id.btn_device_elec_layout).performClick();
		row("Socket").findViewById(R.id.list_device_layout).performClick();
		assertTrue(state(4, 0x65));
		assertTrue(app.until(() -> icon("Socket") == R.drawable.device_elec_on, 10000));

		control.findViewById(R.id.btn_device_curtain_layout).performClick();
		row("Curtain").findViewById(R.id.list_device_layout).performClick();
		assertTrue(state(3, 0x65));
		// For a curtain the row and the control button give three states in turn: 0x65, then 0x68,
		// then 0.
		row("Curtain").findViewById(R.id.list_btn_device_control).performClick();
		assertTrue("the curtain stops", state(3, 0x68));
		row("Curtain").findViewById(R.id.list_device_layout).performClick();
		assertTrue("a stopped curtain closes", state(3, 0));
	}

	@Test
	public void anotherRoomShowsItsOwnDevices() throws Exception {
		// a room without a name is not shown, and the study has no camera in its camera list
		host.rooms.add(new JSONObject().put("room_name", JSONObject.NULL));
		host.rooms.add(new JSONObject().put("room_name", "Study").put("room_videoarray", new JSONArray()));
		// device_room 4 must be the id the host gives the Study, since the lamp is expected to
		// show there.
		host.devices.add(new JSONObject().put("device_name", "Desk lamp").put("device_type", 129)
				.put("device_room", 4).put("device_state", 0).put("device_code", 1100));
		open();
		GridView rooms = (GridView) control.findViewById(R.id.control_gridview_id);
		// Position 1 is Bedroom, the second of the host's starting rooms.
		rooms.performItemClick(null, 1, 1);
		app.pump(100);
		assertEquals("Bedroom", ((TextView) control.findViewById(R.id.text_room_name)).getText());
		assertEquals(1, rows().size());
		assertEquals("Bed light", ((TextView) rows().get(0).findViewById(R.id.list_text_device_name))
				.getText());

		// Position 2 is the Study, because the unnamed room added before it takes no place in the
		// grid.
		rooms.performItemClick(null, 2, 2);
		app.pump(100);
		assertEquals("Study", ((TextView) control.findViewById(R.id.text_room_name)).getText());
		assertEquals(1, rows().size());
		assertEquals("Desk lamp", ((TextView) rows().get(0).findViewById(R.id.list_text_device_name))
				.getText());
	}

	@Test
	public void theDimmerSetsTheLevelOnRelease() {
		open();
		row("Dimmer light").findViewById(R.id.list_btn_device_control).performClick();
		ShadowWindowManagerImpl windows = (ShadowWindowManagerImpl) shadowOf(control.getWindowManager());
		// The dimmer opens as a view added to the window manager; it is the last view added.
		View dimmer = windows.getViews().get(windows.getViews().size() - 1);
		SeekBar bar = (SeekBar) dimmer.findViewById(R.id.light_dimmer_seekbar);
		bar.setProgress(40);
		// The shown percentage is one below the bar's progress: 40 shows as "39%".
		assertEquals("39%", ((TextView) dimmer.findViewById(R.id.light_dimmer_text_progress)).getText());
		// setProgress alone sends nothing. Calling onStopTrackingTouch stands for the release, and
		// the host then gets 40, the progress rather than the shown 39.
		shadowOf(bar).getOnSeekBarChangeListener().onStopTrackingTouch(bar);
		assertTrue(state(2, 40));
	}

	@Test
	public void aRemoteOpensItsKeysAndSendsOne() {
		open();
		control.findViewById(R.id.btn_device_elec_layout).performClick();
		row("TV").findViewById(R.id.list_btn_device_control).performClick();
		MainControlRemote remote = app.waitFor(MainControlRemote.class, 10000);
		assertNotNull(remote);
		assertTrue(AppHost.texts(remote.getWindow().getDecorView()).contains("Power"));
		remote.findViewById(R.id.remote_tv_01).performClick();
		// The host keeps the name of the last key sent on the remote's row, here row 1.
		assertTrue(app.until(() -> "Power".equals(host.remotes.rows.get(1).optString("rc_last_key")),
				10000));
	}

	@Test
	public void theRoomsCameraShowsInTheRoom() {
		open();
		assertEquals(View.VISIBLE, control.findViewById(R.id.control_httpvideo).getVisibility());
		// The camera's count of streams rises once the room's video is opened.
		assertTrue("the camera streams", app.until(() -> camera.streams > 0, 10000));
	}
}
