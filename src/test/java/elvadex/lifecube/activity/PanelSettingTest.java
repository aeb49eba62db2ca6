/*
 * Takes a remote panel through a rename and type change, learning a new panel, and deletion. Each
 * step is checked against the host's panel rows, where list row 0, Hall panel, is host row 1.
 */
package elvadex.lifecube.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.widget.EditText;
import android.widget.ListView;
import android.widget.Spinner;

import elvadex.lifecube.HostedAppTest;

import org.junit.Test;

import allelin.lifecube.R;

public class PanelSettingTest extends HostedAppTest {

	@Test
	public void panelsAreLearntRenamedAndDeleted() {
		openSetting(R.id.setting_btn_remote, SettingRemote.class)
				.findViewById(R.id.setting_remote_type_panel).performClick();
		SettingRemotePanel panels = app.waitFor(SettingRemotePanel.class, 10000);
		assertNotNull(panels);
		ListView list = (ListView) panels.findViewById(R.id.panel_setting_listview);
		// Row count before learning, so the learnt panel shows as exactly one more row.
		int rows = list.getAdapter().getCount();

		list.performItemClick(null, 0, 0);
		assertEquals("Hall panel", ((EditText) panels.findViewById(R.id.setting_panel_device_name_edit))
				.getText().toString());
		((EditText) panels.findViewById(R.id.setting_panel_device_name_edit)).setText("Door panel");
		// the second type, music
		((Spinner) panels.findViewById(R.id.setting_panel_type_spinner)).setSelection(1);
		// Lets the spinner's selection reach its listener before OK reads it.
		app.pump(100);
		panels.findViewById(R.id.setting_panel_btn_ok).performClick();
		// Spinner position 1 is stored as panel_type 2.
		assertTrue(app.until(() -> "Door panel".equals(host.panels.rows.get(1).optString(
				"panel_name")) && host.panels.rows.get(1).optInt("panel_type") == 2, 10000));

		panels.findViewById(R.id.setting_panel_key_learn).performClick();
		// Learning adds a host row, from 1 to 2, and deleting list row 1 below removes it again.
		assertTrue(app.until(() -> host.panels.rows.size() == 2, 10000));
		assertTrue(app.until(() -> list.getAdapter().getCount() == rows + 1, 10000));

		list.performItemClick(null, 1, 1);
		panels.findViewById(R.id.setting_panel_btn_del).performClick();
		assertTrue(app.until(() -> host.panels.rows.size() == 1, 10000));
	}
}
