/*
 * Covers two settings flows. The first links a light to an alarm zone and checks the linkage the
 * host stores for that zone. The second has the Others screen fetch the host's debug log on demand
 * and checks the entries it lists.
 */
package elvadex.lifecube.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.widget.CheckBox;
import android.widget.ListView;

import elvadex.lifecube.AppHost;
import elvadex.lifecube.HostedAppTest;

import org.json.JSONArray;
import org.junit.Test;

import allelin.lifecube.R;

public class LinkageAndOthersTest extends HostedAppTest {

	@Test
	public void aZoneSwitchesALightWhenItAlarms() {
		SettingDefense zones = openSetting(R.id.setting_btn_defense, SettingDefense.class);
		((ListView) zones.findViewById(R.id.defense_set_listview)).performItemClick(null, 0, 0);
		zones.findViewById(R.id.defense_setting_linkage).performClick();
		SettingDefenseLinkage linkage = app.waitFor(SettingDefenseLinkage.class, 10000);
		assertNotNull(linkage);
		linkage.findViewById(R.id.btn_defense_linkage_light).performClick();
		ListView lights = (ListView) linkage.findViewById(R.id.listview_linkage);
		((CheckBox) lights.getAdapter().getView(0, null, lights)
				.findViewById(R.id.listview_linkage_state_check)).setChecked(true);
		linkage.finish();

		zones = app.waitFor(SettingDefense.class, 10000);
		zones.findViewById(R.id.defense_set_ok).performClick();
		// Passes only when exactly one linked device is stored, it is dev_id 1 and its dev_act is
		// non-zero; optJSONArray is null until the host has a defense_uniondevice array.
		assertTrue(app.until(() -> {
			JSONArray union = host.zones.rows.get(1).optJSONArray("defense_uniondevice");
			return union != null && union.length() == 1
					&& union.optJSONObject(0).optInt("dev_id") == 1
					&& union.optJSONObject(0).optInt("dev_act") != 0;
		}, 10000));
	}

	@Test
	public void othersShowsTheHostsDebugLog() {
		SettingOthers others = openSetting(R.id.setting_btn_others, SettingOthers.class);
		ListView list = (ListView) others.findViewById(R.id.setting_others_debug_listview);
		// Empty before the button press, so rows seen afterwards come from the fetch and not from
		// earlier data.
		assertEquals(0, list.getAdapter().getCount());
		others.findViewById(R.id.setting_others_debug_btn).performClick();
		assertTrue("the host's debug entries show", app.until(() -> list.getAdapter().getCount() > 0, 10000));
		assertTrue(AppHost.texts(list.getAdapter().getView(0, null, list)).contains("link opened"));
	}
}
