/*
 * Signs in, opens the scene list and runs the host's one scene, "Home", through its confirmation
 * dialog. The host's devices 1 and 3 must both reach state 0x65 for the run to count.
 */
package elvadex.lifecube.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.app.AlertDialog;
import android.widget.ListView;
import android.widget.TextView;

import elvadex.lifecube.HostedAppTest;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;

import allelin.lifecube.R;

public class SceneTest extends HostedAppTest {

	@Test
	public void aSceneFromTheHostRunsThere() {
		signIn().findViewById(R.id.button_scene).performClick();
		MainScene scenes = app.waitFor(MainScene.class, 10000);
		assertNotNull(scenes);
		ListView list = (ListView) scenes.findViewById(R.id.SceneListView);
		assertEquals("one scene and the add row", 2, list.getAdapter().getCount());
		// getView with a null convertView builds a fresh row, so its text comes straight from the
		// adapter's data.
		android.view.View row = list.getAdapter().getView(0, null, list);
		assertEquals("Home", ((TextView) row.findViewById(R.id.scene_listitem_model)).getText());

		row.findViewById(R.id.scene_listitem_model).performClick();
		// The pump lets the confirm dialog show before getLatestDialog picks it up.
		app.pump(100);
		((AlertDialog) ShadowDialog.getLatestDialog()).getButton(AlertDialog.BUTTON_POSITIVE)
				.performClick();
		assertTrue("the scene's lights and curtain go on", app.until(() ->
				host.devices.rows.get(1).optInt("device_state") == 0x65
						&& host.devices.rows.get(3).optInt("device_state") == 0x65, 10000));
	}
}
