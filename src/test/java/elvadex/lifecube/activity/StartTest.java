package elvadex.lifecube.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.widget.EditText;

import cn.hugo.android.scanner.CaptureActivity;

import elvadex.lifecube.AppHost;
import elvadex.lifecube.AppRunner;
import elvadex.lifecube.data.MapData;
import elvadex.lifecube.data.UserData;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RuntimeEnvironment;

import allelin.lifecube.R;
import standin.HomeHost;

@RunWith(AppRunner.class)
public class StartTest {

	private HomeHost host;
	private int port;

	@Before
	public void startHost() throws Exception {
		host = new HomeHost("secret", UserData.DES_KEY_DEFAULT, 8081);
		port = host.start(0);
		// the custom port, as SettingLogin keeps it
		RuntimeEnvironment.getApplication().getSharedPreferences("temp_sms", 0).edit()
				.putBoolean("PORT_MODE", true).putInt("PORT_NUM", port).commit();
	}

	@After
	public void stopHost() throws Exception {
		host.stop();
	}

	@Test
	public void firstRunScansThenLaterRunsSignInToTheMainMenu() {
		AppHost app = new AppHost(null);
		app.start(SplashScreen.class);
		assertNotNull("first run opens the scanner", app.waitFor(CaptureActivity.class, 5000));

		app.start(SplashScreen.class);
		Login login = app.waitFor(Login.class, 5000);
		assertNotNull("a later run opens Login", login);
		((EditText) login.findViewById(R.id.text_login_ip)).setText("127.0.0.1");
		((EditText) login.findViewById(R.id.text_login_name)).setText("admin");
		((EditText) login.findViewById(R.id.text_login_password)).setText("secret");
		login.findViewById(R.id.btn_login).performClick();

		assertNotNull("signing in opens the main menu", app.waitFor(MainActivity.class, 10000));
		assertTrue(app.until(() -> MapData.RoomData.size() == 2, 5000));
		assertEquals("Living room", MapData.RoomData.get(1).optString("room_name"));
	}
}
