/*
 * Checks how the app shows alarms the host raises. In one test the alarm is pushed while the
 * scenes screen is open; in the other it is already on record when the alarm list is opened. The
 * number given to host.alarm picks the zone: 1 shows as Front door, an outside zone, and 2 as Hall
 * motion. Each test then reads the screens and waits on host state, such as the cancelled set and
 * the alarm's read mark.
 */
package elvadex.lifecube.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.graphics.drawable.BitmapDrawable;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import elvadex.lifecube.AppHost;
import elvadex.lifecube.HostedAppTest;

import org.junit.Test;

import allelin.lifecube.R;

public class AlarmTest extends HostedAppTest {

	@Test
	public void aPushedAlarmOpensOverAnyScreenAndIsCalledOff() throws Exception {
		signIn().findViewById(R.id.button_scene).performClick();
		assertNotNull(app.waitFor(MainScene.class, 10000));
		// The alarm is raised only once MainScene is up, so AlarmWarn must open over another
		// screen.
		host.alarm(1);
		AlarmWarn warn = app.waitFor(AlarmWarn.class, 10000);
		assertNotNull("the alarm opens over the scenes", warn);
		String shown = AppHost.texts(warn.getWindow().getDecorView());
		// The screen's texts are joined, and each label is followed by its value with nothing
		// between them.
		assertTrue(shown, shown.contains(string(R.string.alarm_defense_name) + "Front door"));
		assertTrue(shown, shown.contains(string(R.string.alarm_defense_type)
				+ string(R.string.defense_outside)));
		// The expected time has two spaces between date and time, in GMT. alarm_time is in
		// seconds, hence the multiplication by 1000.
		java.text.SimpleDateFormat format = new java.text.SimpleDateFormat("yyyy-MM-dd  HH:mm:ss");
		format.setTimeZone(java.util.TimeZone.getTimeZone("GMT"));
		assertEquals(format.format(host.alarms.get(0).getLong("alarm_time") * 1000),
				((TextView) warn.findViewById(R.id.alarm_warn_time)).getText().toString());
		assertEquals("the zone's camera shows", View.VISIBLE,
				warn.findViewById(R.id.video_httpvideo).getVisibility());
		// All five picture slots, the big one included, must each get a bitmap; each slot waits up
		// to 10 s on its own.
		for (int slot : new int[] { R.id.alarm_image_one, R.id.alarm_image_two,
				R.id.alarm_image_three, R.id.alarm_image_four, R.id.alarm_image_big }) {
			assertTrue("its pictures arrive", app.until(() -> ((ImageView) warn.findViewById(slot))
					.getDrawable() instanceof BitmapDrawable && ((BitmapDrawable) ((ImageView) warn
							.findViewById(slot)).getDrawable()).getBitmap() != null, 10000));
		}

		warn.findViewById(R.id.alarm_warn_cancel).performClick();
		// The host records the cancel under the same number the alarm was raised with.
		assertTrue(app.until(() -> host.cancelled.contains(1), 10000));
		assertTrue(toast(string(R.string.alarm_cancel_success)));
		// Finding MainScene again means the alarm screen has gone and the scenes are back.
		assertNotNull("the alarm screen closes", app.waitFor(MainScene.class, 10000));
	}

	@Test
	public void theAlarmListNamesZonesAndFetchesPictures() throws Exception {
		// Raised before sign-in, so the list gets it from the host when it opens rather than by a
		// push.
		host.alarm(2);
		signIn().findViewById(R.id.bottom_btn_alarm).performClick();
		AlarmCheck check = app.waitFor(AlarmCheck.class, 10000);
		assertNotNull(check);
		ListView list = (ListView) check.findViewById(R.id.alarm_listview);
		assertTrue(app.until(() -> list.getAdapter().getCount() == 1, 10000));
		String row = AppHost.texts(list.getAdapter().getView(0, null, list));
		assertTrue(row, row.contains("Hall motion"));

		// A null view at position 0 opens the first and only alarm.
		list.performItemClick(null, 0, 0);
		// alarm_read turns 1 at the host once the app marks the alarm as read.
		assertTrue("read at the host", app.until(() -> host.alarms.get(0).optInt("alarm_read") == 1,
				10000));
		assertTrue("the picture is fetched", app.until(() -> ((android.widget.ImageView) check
				.findViewById(R.id.alarm_image_one)).getDrawable() != null, 10000));
	}
}
