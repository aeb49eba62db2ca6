/*
 * Checks how a signed-in app reacts when the host side changes. A key changed at the host must
 * bring a notice and return the app to Login. A stopped host must in time raise the signing-in
 * dialog and a broken-link toast.
 */
package elvadex.lifecube.activity;

import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;

import elvadex.lifecube.AppHost;
import elvadex.lifecube.HostedAppTest;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;

import allelin.lifecube.R;

/** What the app does when the link to the host changes under it. */
public class LinkTest extends HostedAppTest {

	@Test
	public void aKeyChangedAtTheHostSendsTheAppBackToLogin() {
		signIn();
		host.changeKey("654321");
		assertTrue(toast(string(R.string.key_is_edit_by_admin)));
		assertNotNull(app.waitFor(Login.class, 10000));
	}

	@Test
	public void aLostLinkIsReported() throws Exception {
		signIn();
		host.stop();
		// the app checks the heartbeat every 30 s from a minute after signing in
		assertTrue(app.until(() -> {
			Dialog dialog = ShadowDialog.getLatestDialog();
			// The dialog is matched by its text, so any other dialog that happens to be showing
			// keeps the wait going.
			return dialog != null && dialog.isShowing() && AppHost.texts(
					dialog.getWindow().getDecorView()).contains(string(R.string.loginning));
		}, 100000));
		assertTrue(toast(string(R.string.internet_break)));
	}
}
