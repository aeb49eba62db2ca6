/*
 * Arms and disarms zones on MainDefense and checks the host's zone table. Zone 2, Hall motion, is
 * in the inside list, and zone 1, Front door, is in the outside list. The inside box arms only the
 * inside zones, the outside box arms the outside ones as well, and a zone's own box changes just
 * that zone. The second test arms an inside zone at the host before sign-in, so the screen opens
 * with its box already ticked.
 */
package elvadex.lifecube.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.widget.CheckBox;
import android.widget.ListView;
import android.widget.TextView;

import elvadex.lifecube.HostedAppTest;

import org.junit.Test;

import allelin.lifecube.R;

public class DefenseTest extends HostedAppTest {

	private MainDefense defense;

	private View row(int list, int position) {
		ListView view = (ListView) defense.findViewById(list);
		// A new row view is built on each call, so its checkbox shows the adapter's current state.
		return view.getAdapter().getView(position, null, view);
	}

	private boolean armed(final int zone, final int state) {
		// Polls the host's zone row for up to 10 s.
		return app.until(() -> host.zones.rows.get(zone).optInt("defense_state") == state, 10000);
	}

	@Test
	public void theHouseAndSingleZonesAreArmedAndDisarmed() {
		signIn().findViewById(R.id.button_defense).performClick();
		defense = app.waitFor(MainDefense.class, 10000);
		assertNotNull(defense);
		assertEquals("Hall motion", ((TextView) row(R.id.defense_inside_listview, 0)
				.findViewById(R.id.listview_defense_name)).getText());
		assertEquals("Front door", ((TextView) row(R.id.defense_outside_listview, 0)
				.findViewById(R.id.listview_defense_name)).getText());

		// home mode: the inside zones
		defense.findViewById(R.id.checkbox_inside).performClick();
		assertTrue(armed(2, 1));
		// Read right after zone 2 is armed, to show that home mode leaves the outside zone alone.
		assertEquals(0, host.zones.rows.get(1).optInt("defense_state"));
		assertTrue(app.until(() -> ((CheckBox) row(R.id.defense_inside_listview, 0)
				.findViewById(R.id.listview_defense_state)).isChecked(), 10000));

		// away mode: the outside zones too
		defense.findViewById(R.id.checkbox_outside).performClick();
		assertTrue(armed(1, 1));

		// one zone off, by its own box
		row(R.id.defense_outside_listview, 0).findViewById(R.id.listview_defense_state).performClick();
		assertTrue(armed(1, 0));
		assertTrue(app.until(() -> !((CheckBox) row(R.id.defense_outside_listview, 0)
				.findViewById(R.id.listview_defense_state)).isChecked(), 10000));

		// and the inside zones disarmed together
		defense.findViewById(R.id.checkbox_inside).performClick();
		assertTrue(armed(2, 0));
		// No wait is needed here, since armed() has already seen the host change.
		assertFalse(((CheckBox) defense.findViewById(R.id.checkbox_inside)).isChecked());
	}

	@Test
	public void aGroupArmedBeforeTheScreenOpensIsDisarmedByItsBox() throws Exception {
		// Changes the host's row directly before the app loads it; put may throw JSONException.
		host.zones.rows.get(2).put("defense_state", 1);
		signIn().findViewById(R.id.button_defense).performClick();
		defense = app.waitFor(MainDefense.class, 10000);
		assertTrue(((CheckBox) defense.findViewById(R.id.checkbox_inside)).isChecked());
		defense.findViewById(R.id.checkbox_inside).performClick();
		assertTrue(armed(2, 0));
	}
}
