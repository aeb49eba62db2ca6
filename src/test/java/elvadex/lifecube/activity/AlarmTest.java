package elvadex.lifecube.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.view.View;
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
		host.alarm(1);
		AlarmWarn warn = app.waitFor(AlarmWarn.class, 10000);
		assertNotNull("the alarm opens over the scenes", warn);
		String shown = AppHost.texts(warn.getWindow().getDecorView());
		assertTrue(shown, shown.contains(string(R.string.alarm_defense_name) + "Front door"));
		assertTrue(shown, shown.contains(string(R.string.alarm_defense_type)
				+ string(R.string.defense_outside)));
		java.text.SimpleDateFormat format = new java.text.SimpleDateFormat("yyyy-MM-dd  HH:mm:ss");
		format.setTimeZone(java.util.TimeZone.getTimeZone("GMT"));
		assertEquals(format.format(host.alarms.get(0).getLong("alarm_time") * 1000),
				((TextView) warn.findViewById(R.id.alarm_warn_time)).getText().toString());
		assertEquals("the zone's camera shows", View.VISIBLE,
				warn.findViewById(R.id.video_httpvideo).getVisibility());
		assertTrue("its picture arrives", app.until(() -> !string(R.string.alarm_downloading)
				.equals(((TextView) warn.findViewById(R.id.alarm_text_one)).getText().toString())
				&& ((android.widget.ImageView) warn.findViewById(R.id.alarm_image_one))
						.getDrawable() != null, 10000));

		warn.findViewById(R.id.alarm_warn_cancel).performClick();
		assertTrue(app.until(() -> host.cancelled.contains(1), 10000));
		assertTrue(toast(string(R.string.alarm_cancel_success)));
		assertNotNull("the alarm screen closes", app.waitFor(MainScene.class, 10000));
	}

	@Test
	public void theAlarmListNamesZonesAndFetchesPictures() throws Exception {
		host.alarm(2);
		signIn().findViewById(R.id.bottom_btn_alarm).performClick();
		AlarmCheck check = app.waitFor(AlarmCheck.class, 10000);
		assertNotNull(check);
		ListView list = (ListView) check.findViewById(R.id.alarm_listview);
		assertTrue(app.until(() -> list.getAdapter().getCount() == 1, 10000));
		String row = AppHost.texts(list.getAdapter().getView(0, null, list));
		assertTrue(row, row.contains("Hall motion"));

		list.performItemClick(null, 0, 0);
		assertTrue("read at the host", app.until(() -> host.alarms.get(0).optInt("alarm_read") == 1,
				10000));
		assertTrue("the picture is fetched", app.until(() -> ((android.widget.ImageView) check
				.findViewById(R.id.alarm_image_one)).getDrawable() != null, 10000));
	}
}
