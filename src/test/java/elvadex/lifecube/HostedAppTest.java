/*
 * Starts a camera and a home host in this process before each test, and drives the app against
 * them. The host is given what the camera's start returned, and the app's saved settings are
 * pointed at the host's port. After each test the app is told to end its link and given a moment
 * to act on it, and only then are the host and camera stopped. Subclasses sign in through the real
 * Login screen, open settings from the main menu, press views by id or by button text, and wait on
 * toasts or host state with timeouts. The host's tables are the shared state: tests seed them
 * before signing in and read them afterwards.
 */
package elvadex.lifecube;

import static org.junit.Assert.assertNotNull;

import android.app.Activity;
import android.content.SharedPreferences;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;

import elvadex.lifecube.activity.Login;
import elvadex.lifecube.activity.MainActivity;
import elvadex.lifecube.activity.Setting;
import elvadex.lifecube.communication.GlobalApplication;
import elvadex.lifecube.data.Packet;
import elvadex.lifecube.data.UserData;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import allelin.lifecube.R;
import standin.Camera;
import standin.HomeHost;

/**
 * The app under Robolectric against the host stand-in in this process, on a port of its own
 * that the app's saved settings point at (as SettingLogin keeps a custom port).
 */
@RunWith(AppRunner.class)
public abstract class HostedAppTest {

	/**
	 * The password the host is started with; signIn and the screens' password dialogs type this
	 * same value.
	 */
	protected static final String PASSWORD = "secret";

	protected HomeHost host;
	protected Camera camera;
	protected int port;
	protected AppHost app;

	@Before
	public void startHost() throws Exception {
		camera = new Camera("admin", "admin");
		// The camera must be running first, since the host is built with the value its start
		// returned.
		host = new HomeHost(PASSWORD, UserData.DES_KEY_DEFAULT, camera.start(0));
		port = host.start(0);
		// The port the host got is saved as the app's custom port. commit writes at once, so the
		// values are in place before AppHost opens any screen.
		prefs().edit().putBoolean("PORT_MODE", true).putInt("PORT_NUM", port)
				.putInt("ZXING", 1).commit();
		// Tests pass null here, where Launcher passes System.out.
		app = new AppHost(null);
	}

	@After
	public void stopHost() throws Exception {
		// The service may not exist, for instance when a test ended before signing in, so it is
		// checked for null first.
		GlobalApplication application = (GlobalApplication) RuntimeEnvironment.getApplication();
		if (application.getCommunicateService() != null) {
			// the app's own order to end its link and threads
			application.getCommunicateService().SendPacketWithArg(4, new Packet());
		}
		// The app gets a short run to carry out that order while the host and camera it talks to
		// are still up.
		app.pump(50);
		host.stop();
		camera.stop();
	}

	/** The app's saved settings. */
	protected static SharedPreferences prefs() {
		// The file name and mode must be the ones the app reads, or the port written in startHost
		// would not reach it.
		return RuntimeEnvironment.getApplication().getSharedPreferences("temp_sms", 0);
	}

	/** Fills Login's fields and presses its sign-in button, as a user does. */
	protected static void signIn(Login login, String ip, String user, String password) {
		((EditText) login.findViewById(R.id.text_login_ip)).setText(ip);
		((EditText) login.findViewById(R.id.text_login_name)).setText(user);
		((EditText) login.findViewById(R.id.text_login_password)).setText(password);
		login.findViewById(R.id.btn_login).performClick();
	}

	/** Signs in as admin and waits for the main menu. */
	protected MainActivity signIn() {
		Login login = (Login) app.start(Login.class);
		signIn(login, "127.0.0.1", "admin", PASSWORD);
		// A null result means the main menu did not come within 10000 ms, and the assert fails
		// with its message.
		MainActivity main = app.waitFor(MainActivity.class, 10000);
		assertNotNull("the main menu opens", main);
		return main;
	}

	/** Clicks a view of the top screen and lets the app answer. */
	protected Activity click(int id) {
		// The id must exist on the top screen, or findViewById gives null and the click throws.
		// The pump lets handlers run before top() is read again, so the result may be a screen the
		// click opened.
		app.top().findViewById(id).performClick();
		app.pump(100);
		return app.top();
	}

	/** Waits for a toast with this text since the last one found; false when none came. */
	protected boolean toast(final String text) {
		// The reset runs even on a timeout, so a toast that came too late cannot satisfy a later
		// call.
		boolean shown = app.until(() -> ShadowToast.showedToast(text), 10000);
		ShadowToast.reset();
		return shown;
	}

	/** Opens a settings screen from the main menu's settings, signing in first. */
	protected <T extends Activity> T openSetting(int button, Class<T> screen) {
		// Each call signs in afresh from Login, so a test opens a settings screen this way once.
		signIn().findViewById(R.id.bottom_btn_setting).performClick();
		app.waitFor(Setting.class, 5000).findViewById(button).performClick();
		T opened = app.waitFor(screen, 5000);
		assertNotNull(screen.getSimpleName() + " opens", opened);
		return opened;
	}

	protected static void type(Activity screen, int id, String text) {
		((EditText) screen.findViewById(id)).setText(text);
	}

	/** The first row whose key holds the name, or null. */
	protected static JSONObject named(Iterable<JSONObject> rows, String key, String name) {
		for (JSONObject row : rows) {
			// name is the receiver, so a row without the key gives no exception; a null name would
			// throw.
			if (name.equals(row.optString(key))) {
				return row;
			}
		}
		return null;
	}

	/** Clicks the button of the top screen that shows this text. */
	protected void clickText(String text) {
		// The search starts at the decor view so that buttons anywhere in the window are found.
		View button = find(app.top().getWindow().getDecorView(), text);
		if (button == null) {
			throw new AssertionError("no button " + text);
		}
		button.performClick();
		app.pump(50);
	}

	private static View find(View view, String text) {
		// Only Button views match, on their exact whole text; a TextView with the same words is
		// passed over.
		if (view instanceof Button && text.equals(((Button) view).getText().toString())) {
			return view;
		}
		if (view instanceof ViewGroup) {
			// Depth-first in child order, so the first matching button in layout order wins.
			for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
				View found = find(((ViewGroup) view).getChildAt(i), text);
				if (found != null) {
					return found;
				}
			}
		}
		return null;
	}

	protected static String string(int id) {
		// Tests compare against the app's own strings, so they hold in whatever locale the
		// resources resolve to.
		return RuntimeEnvironment.getApplication().getString(id);
	}
}
