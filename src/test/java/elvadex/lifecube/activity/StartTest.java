/*
 * Starts the app from its splash screen twice. With the ZXING preference removed, the first start
 * must open the scanner, and the next start must open Login. Signing in there leads to the main
 * menu with the host's two rooms loaded into MapData.RoomData.
 */
package elvadex.lifecube.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import cn.hugo.android.scanner.CaptureActivity;

import elvadex.lifecube.HostedAppTest;
import elvadex.lifecube.data.MapData;

import org.junit.Test;

public class StartTest extends HostedAppTest {

	@Test
	public void firstRunScansThenLaterRunsSignInToTheMainMenu() {
		prefs().edit().remove("ZXING").commit();
		app.start(SplashScreen.class);
		assertNotNull("first run opens the scanner", app.waitFor(CaptureActivity.class, 10000));

		app.start(SplashScreen.class);
		Login login = app.waitFor(Login.class, 10000);
		assertNotNull("a later run opens Login", login);
		signIn(login, "127.0.0.1", "admin", PASSWORD);

		assertNotNull("signing in opens the main menu", app.waitFor(MainActivity.class, 10000));
		assertTrue(app.until(() -> MapData.RoomData.size() == 2, 10000));
		assertEquals("Living room", MapData.RoomData.get(1).optString("room_name"));
	}
}
