package elvadex.lifecube.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.widget.CheckBox;
import android.widget.ListView;
import android.widget.TextView;

import elvadex.lifecube.HostedAppTest;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Test;

import allelin.lifecube.R;

public class AuthorityTest extends HostedAppTest {

	private int addGuest() throws Exception {
		return host.users.add(new JSONObject().put("user_name", "guest").put("user_pwd", "pw")
				.put("user_type", 2).put("user_enable", 1)).getInt("user_id");
	}

	/** Opens the rights of the second user listed, the guest. */
	private SettingAuthority openRights() {
		SettingUser users = openSetting(R.id.setting_btn_user, SettingUser.class);
		((ListView) users.findViewById(R.id.user_management_listview_id)).performItemClick(null, 1, 1);
		users.findViewById(R.id.user_management_authority_btn).performClick();
		SettingAuthority rights = app.waitFor(SettingAuthority.class, 10000);
		assertNotNull(rights);
		return rights;
	}

	@Test
	public void aUsersRightsOverARoomAreKeptByTheHost() throws Exception {
		int guest = addGuest();
		SettingAuthority rights = openRights();

		rights.findViewById(R.id.setting_authority_btn_room).performClick();
		ListView list = (ListView) rights.findViewById(R.id.listview_linkage);
		CheckBox first = (CheckBox) list.getAdapter().getView(0, null, list)
				.findViewById(R.id.listview_authority_state_check);
		first.performClick();
		clickText("Back");
		assertTrue(app.until(() -> {
			JSONObject kept = host.authority.rows.get(guest);
			JSONArray rooms = kept == null ? null : kept.optJSONArray("auth_room");
			return rooms != null && rooms.length() == 1 && rooms.optJSONObject(0).optInt("id") == 1;
		}, 10000));
	}

	@Test
	public void theUsersTabListsTheOtherUsersAndKeepsTheirBoxes() throws Exception {
		int guest = addGuest();
		SettingAuthority rights = openRights();

		rights.findViewById(R.id.setting_authority_btn_user).performClick();
		ListView list = (ListView) rights.findViewById(R.id.listview_linkage);
		assertEquals(1, list.getAdapter().getCount());
		View admin = list.getAdapter().getView(0, null, list);
		assertEquals("admin", ((TextView) admin.findViewById(R.id.listview_authority_name)).getText().toString());
		admin.findViewById(R.id.listview_authority_state_check).performClick();
		clickText("Back");
		assertTrue(app.until(() -> {
			JSONObject kept = host.authority.rows.get(guest);
			JSONArray others = kept == null ? null : kept.optJSONArray("auth_user");
			return others != null && others.length() == 1 && others.optJSONObject(0).optInt("id") == 1;
		}, 10000));
	}
}
