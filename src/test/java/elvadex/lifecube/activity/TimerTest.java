/*
 * Signs in, opens the timer screen and checks against the host's timers table that the 07:30 timer
 * the host starts with can be switched off, that a new 08:15 timer for Monday and Tuesday can be
 * added, and that the first timer can be deleted.
 */
package elvadex.lifecube.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.app.AlertDialog;
import android.app.TimePickerDialog;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.ListView;
import android.widget.TextView;

import elvadex.lifecube.HostedAppTest;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;

import allelin.lifecube.R;

public class TimerTest extends HostedAppTest {

	private ListView list;

	private View row(int position) {
		return list.getAdapter().getView(position, null, list);
	}

	private View last() {
		return row(list.getAdapter().getCount() - 1);
	}

	/**
	 * The first of the host's timers whose timer_time equals the text, or null when there is none.
	 */
	private JSONObject timerAt(String time) {
		for (JSONObject timer : host.timers.rows.values()) {
			if (time.equals(timer.optString("timer_time"))) {
				return timer;
			}
		}
		return null;
	}

	@Test
	public void aLightsTimersAreAddedSwitchedAndDeletedAtTheHost() throws Exception {
		MainActivity main = signIn();
		// another client's sort, pushed unasked, leaves the device list as it is
		host.push(33562, new JSONObject().put("ret", 1).put("device_array",
				new JSONArray(host.devices.rows.values())));
		app.pump(500);
		main.findViewById(R.id.button_timer).performClick();
		MainTimer timers = app.waitFor(MainTimer.class, 10000);
		assertNotNull(timers);
		app.pump(200);
		list = (ListView) timers.findViewById(R.id.timer_list);
		// The host starts with one timer, for device 1 at 07:30, so the list holds its row plus
		// the add row.
		assertEquals("the ceiling light's timer and the add row", 2, list.getAdapter().getCount());
		assertEquals("07:30", ((TextView) row(0).findViewById(R.id.timer_list_item_time)).getText());

		// switched off
		CompoundButton open = (CompoundButton) row(0).findViewById(R.id.timer_list_item_open);
		assertTrue(open.isChecked());
		open.setChecked(false);
		last().findViewById(R.id.timer_sure).performClick();
		// The host's timer edit merges the sent fields into timer 1, so the switch reaches it as
		// timer_act 0.
		assertTrue(app.until(() -> host.timers.rows.get(1).optInt("timer_act") == 0, 10000));
		assertTrue("the list is read again", toast(string(R.string.infomation_set_sucess)));

		// a new one at 08:15 on Monday and Tuesday
		last().findViewById(R.id.timer_add).performClick();
		row(1).findViewById(R.id.timer_list_item_time).performClick();
		TimePickerDialog time = (TimePickerDialog) ShadowDialog.getLatestDialog();
		time.updateTime(8, 15);
		time.getButton(TimePickerDialog.BUTTON_POSITIVE).performClick();
		row(1).findViewById(R.id.timer_list_item_data).performClick();
		app.pump(50);
		AlertDialog days = (AlertDialog) ShadowDialog.getLatestDialog();
		// Picking day items 0 and 1 is expected to set bits 0 and 1, so the host stores timer_day
		// 1 + 2 = 3.
		days.getListView().performItemClick(null, 0, 0);
		days.getListView().performItemClick(null, 1, 1);
		days.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		last().findViewById(R.id.timer_sure).performClick();
		assertTrue(app.until(() -> timerAt("08:15") != null, 10000));
		assertEquals(3, timerAt("08:15").optInt("timer_day"));
		// Two timers plus the add row.
		assertTrue(app.until(() -> list.getAdapter().getCount() == 3, 10000));

		// and the first one deleted
		row(0).findViewById(R.id.timer_list_item_delete).performClick();
		// Timer 1 was the 07:30 one; once it is gone, the 08:15 timer and the add row remain,
		// which is why the host's table must still hold a row.
		assertTrue(app.until(() -> !host.timers.rows.containsKey(1), 10000));
		assertTrue(app.until(() -> list.getAdapter().getCount() == 2, 10000));
		assertFalse(host.timers.rows.isEmpty());
	}
}
