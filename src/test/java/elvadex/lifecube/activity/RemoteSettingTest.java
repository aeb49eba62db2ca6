/*
 * Drives the remote-control screens against the simulated host. It opens the Novii remote list,
 * renames the first remote, and enables the air-conditioner learning type. It then names and
 * learns one key, and reopens the learning screen to see the name again. Every change is checked
 * in the host's copy of remote 1 rather than in the app. Each step waits for the screen the
 * previous click opens, so the steps must run in this order.
 */
package elvadex.lifecube.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.app.AlertDialog;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import elvadex.lifecube.HostedAppTest;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import allelin.lifecube.R;

public class RemoteSettingTest extends HostedAppTest {

	/**
	 * Looks up the rc_info entry of remote 1 whose rc_type matches. When no entry matches it
	 * returns an empty JSONObject, so polled checks read 0 or null from it until the host has
	 * stored that type.
	 */
	private JSONObject type(int rcType) {
		JSONArray info = host.remotes.rows.get(1).optJSONArray("rc_info");
		for (int i = 0; i < info.length(); i++) {
			if (info.optJSONObject(i).optInt("rc_type") == rcType) {
				return info.optJSONObject(i);
			}
		}
		return new JSONObject();
	}

	@Test
	public void aRemoteIsRenamedEnabledAndLearnsAKey() {
		openSetting(R.id.setting_btn_remote, SettingRemote.class)
				.findViewById(R.id.setting_remote_type_novii).performClick();
		SettingRemoteNovii remotes = app.waitFor(SettingRemoteNovii.class, 10000);
		assertNotNull(remotes);
		((ListView) remotes.findViewById(R.id.remote_control_setting_listview)).performItemClick(null,
				0, 0);
		((EditText) remotes.findViewById(R.id.remote_setting_name_edit)).setText("Big TV");
		remotes.findViewById(R.id.remote_control_setting_ok_btn).performClick();
		// The rename is checked only at the host, waiting for rc_name on remote 1 to become "Big
		// TV".
		assertTrue(app.until(() -> "Big TV".equals(host.remotes.rows.get(1).optString("rc_name")),
				10000));

		remotes.findViewById(R.id.remote_control_setting_learn_code).performClick();
		SettingRemoteLearn learn = app.waitFor(SettingRemoteLearn.class, 10000);
		assertNotNull(learn);
		learn.findViewById(R.id.setting_remote_learn_type_air).performClick();
		learn.findViewById(R.id.setting_remote_learn_enable_check).performClick();
		// Type 2 is the entry the checks read after the air tab is chosen. Ticking enable must
		// make the host set rc_enable to 1 there.
		assertTrue(app.until(() -> type(2).optInt("rc_enable") == 1, 10000));

		// A long click opens the naming dialog, and the pump lets it show before getLatestDialog
		// picks it up.
		learn.findViewById(R.id.remote_air_01).performLongClick();
		app.pump(100);
		AlertDialog name = (AlertDialog) ShadowDialog.getLatestDialog();
		((EditText) name.findViewById(R.id.rc_set_name_edit)).setText("Cool");
		name.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		assertTrue("the host keeps the learnt key", app.until(() -> {
			JSONArray keys = type(2).optJSONArray("rc_buttons");
			return keys != null && keys.length() == 1
					&& "Cool".equals(keys.optJSONObject(0).optString("rc_btn_name"));
		}, 10000));
		// The toast record is cleared so the check below can only pass on a toast raised by this
		// short click on the now learnt key.
		ShadowToast.reset();
		learn.findViewById(R.id.remote_air_01).performClick();
		assertTrue("the learnt key is confirmed", toast(string(R.string.infomation_set_sucess)));

		// Going back and opening learning again builds the screen anew, so the shown name must
		// come from the stored key rather than from the earlier view.
		clickText("Back");
		app.waitFor(SettingRemoteNovii.class, 10000).findViewById(R.id.remote_control_setting_learn_code)
				.performClick();
		SettingRemoteLearn again = app.waitFor(SettingRemoteLearn.class, 10000);
		again.findViewById(R.id.setting_remote_learn_type_air).performClick();
		assertEquals("the name shows again", "Cool", ((TextView) again.findViewById(
				R.id.remote_air_text_01)).getText().toString());
	}
}
