/*
 * Checks that rights given to a user on SettingAuthority end up stored at the host. A guest is
 * added to the host's users before sign-in and picked on the user screen. The test ticks the first
 * box of the room tab and of the user tab, presses Back, and waits for the guest's host row to
 * hold room 1 and user 1.
 */
package elvadex.lifecube.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import elvadex.lifecube.HostedAppTest;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Test;

import allelin.lifecube.R;

public class AuthorityTest extends HostedAppTest {

	/** The first box of a tab's list, as the screen shows it. */
	private View firstRow(SettingAuthority rights, int tab) {
		// Clicking a tab refills the one shared listview_linkage, so the row built after it
		// belongs to that tab. getView with no view to reuse builds a new row each time.
		rights.findViewById(tab).performClick();
		ListView list = (ListView) rights.findViewById(R.id.listview_linkage);
		return list.getAdapter().getView(0, null, list);
	}

	private static boolean keeps(JSONObject rights, String key, int id) {
		JSONArray kept = rights == null ? null : rights.optJSONArray(key);
		// True only for exactly one entry, and only when that entry's id matches; a null row or a
		// missing key gives false.
		return kept != null && kept.length() == 1 && kept.optJSONObject(0).optInt("id") == id;
	}

	@Test
	public void aUsersRightsOverARoomAndAnotherUserAreKeptByTheHost() throws Exception {
		// add returns the stored row, and the user_id the host gave it is read back from there.
		int guest = host.users.add(new JSONObject().put("user_name", "guest").put("user_pwd", "pw")
				.put("user_type", 2).put("user_enable", 1)).getInt("user_id");
		SettingUser users = openSetting(R.id.setting_btn_user, SettingUser.class);
		((ListView) users.findViewById(R.id.user_management_listview_id)).performItemClick(null, 1, 1);
		users.findViewById(R.id.user_management_authority_btn).performClick();
		SettingAuthority rights = app.waitFor(SettingAuthority.class, 10000);
		assertNotNull(rights);

		firstRow(rights, R.id.setting_authority_btn_room)
				.findViewById(R.id.listview_authority_state_check).performClick();
		View admin = firstRow(rights, R.id.setting_authority_btn_user);
		// The user tab lists the users other than the one being edited, so admin is its only row.
		assertEquals("the other users, not the guest", 1,
				((ListView) rights.findViewById(R.id.listview_linkage)).getAdapter().getCount());
		assertEquals("admin", ((TextView) admin.findViewById(R.id.listview_authority_name)).getText()
				.toString());
		admin.findViewById(R.id.listview_authority_state_check).performClick();
		clickText("Back");
		// The host is read only after Back is pressed; admin's id is 1, the same as the room's.
		assertTrue(app.until(() -> keeps(host.authority.rows.get(guest), "auth_room", 1)
				&& keeps(host.authority.rows.get(guest), "auth_user", 1), 10000));
	}
}
