/*
 * Builds a scene in the scene editor and checks that the host stores it with one device action. It
 * then runs the scene from the scenes list and deletes it. Back from the editor is what saves, so
 * it is used both to hit the empty-name check and to store the scene.
 */
package elvadex.lifecube.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.app.AlertDialog;
import android.widget.CheckBox;
import android.widget.ListView;
import android.widget.TextView;

import elvadex.lifecube.HostedAppTest;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;

import allelin.lifecube.R;

public class SceneSettingTest extends HostedAppTest {

	private JSONObject named(String name) {
		return named(host.scenes.rows.values(), "scene_name", name);
	}

	@Test
	public void aSceneIsAddedWithADeviceShownRunAndDeleted() throws Exception {
		signIn().findViewById(R.id.button_scene).performClick();
		MainScene scenes = app.waitFor(MainScene.class, 10000);
		ListView list = (ListView) scenes.findViewById(R.id.SceneListView);
		// Row 1 is the add row below the host's one scene, and its add button opens the editor.
		list.getAdapter().getView(1, null, list).findViewById(R.id.scene_listitem_add).performClick();
		SettingScene setting = app.waitFor(SettingScene.class, 10000);
		assertNotNull(setting);

		((TextView) setting.findViewById(R.id.scene_set_scenename)).setText("");
		// Back with an empty name is refused with the empty-name toast, and the editor stays open
		// for the next steps.
		clickText("Back");
		assertTrue(toast(string(R.string.scene_name_empty)));

		((TextView) setting.findViewById(R.id.scene_set_scenename)).setText("Night");
		ListView devices = (ListView) setting.findViewById(R.id.sceneSetListView);
		// Row 0 of the device list must be device 1, as the dev_id check shows. Both of its boxes
		// are ticked so that it is chosen and set to open.
		android.view.View light = devices.getAdapter().getView(0, null, devices);
		((CheckBox) light.findViewById(R.id.scene_set_checkbox_square)).setChecked(true);
		((CheckBox) light.findViewById(R.id.scene_set_checkbox)).setChecked(true); // open it
		clickText("Back");
		assertTrue(app.until(() -> named("Night") != null, 10000));
		JSONArray actions = named("Night").optJSONArray("scene_device");
		assertEquals(1, actions.length());
		assertEquals(1, actions.optJSONObject(0).optInt("dev_id"));

		// The scenes screen returns after the save. Its three rows are the host's scene, Night and
		// the add row.
		scenes = app.waitFor(MainScene.class, 10000);
		ListView shown = (ListView) scenes.findViewById(R.id.SceneListView);
		assertTrue("the scenes screen shows it", app.until(() -> shown.getAdapter().getCount() == 3,
				10000));
		// Device 1's state is set to 0 first, so the wait below can only pass if running Night
		// changes it to 0x65.
		host.devices.rows.get(1).put("device_state", 0);
		shown.getAdapter().getView(1, null, shown).findViewById(R.id.scene_listitem_model).performClick();
		app.pump(100);
		((AlertDialog) ShadowDialog.getLatestDialog()).getButton(AlertDialog.BUTTON_POSITIVE)
				.performClick();
		assertTrue("running it turns the light on", app.until(() ->
				host.devices.rows.get(1).optInt("device_state") == 0x65, 10000));

		// The id is read before deleting, because named("Night") has nothing to return once the
		// scene is gone.
		int id = named("Night").optInt("scene_id");
		shown.getAdapter().getView(1, null, shown).findViewById(R.id.scene_listitem_delete)
				.performClick();
		app.pump(100);
		((AlertDialog) ShadowDialog.getLatestDialog()).getButton(AlertDialog.BUTTON_POSITIVE)
				.performClick();
		assertTrue(app.until(() -> !host.scenes.rows.containsKey(id), 10000));
	}
}
