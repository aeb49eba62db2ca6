/*
 * Checks the main menu after sign-in: every button opens its screen, and the help page follows the
 * language setting. Settings ask for the password when the host's safety flag is on, and the
 * online-users dialog waits for heartbeat data. A chosen background theme is stored and applied to
 * later screens. Screens are opened by clicking and closed by finishing them, with MainActivity
 * waited for again before the next step.
 */
package elvadex.lifecube.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.res.TypedArray;
import android.webkit.WebView;
import android.widget.EditText;

import elvadex.lifecube.AppHost;
import elvadex.lifecube.HostedAppTest;
import elvadex.lifecube.view.MyUserCheckDialog;

import java.io.IOException;
import java.io.InputStream;
import java.nio.charset.StandardCharsets;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;

import allelin.lifecube.R;

public class MainMenuTest extends HostedAppTest {

	/**
	 * Clicks one menu button and waits for the given screen. It then finishes that screen and
	 * waits for MainActivity again, so the next click hits a live menu.
	 */
	private void opens(MainActivity main, int button, Class<? extends Activity> screen) {
		main.findViewById(button).performClick();
		Activity opened = app.waitFor(screen, 10000);
		assertNotNull(screen.getSimpleName() + " opens", opened);
		opened.finish();
		assertNotNull(app.waitFor(MainActivity.class, 10000));
	}

	@Test
	public void eachButtonOpensItsScreen() {
		MainActivity main = signIn();
		opens(main, R.id.button_control, MainControl.class);
		opens(main, R.id.button_defense, MainDefense.class);
		opens(main, R.id.button_music, MusicPlay.class);
		opens(main, R.id.button_scene, MainScene.class);
		opens(main, R.id.button_timer, MainTimer.class);
		opens(main, R.id.button_video, MainVideo.class);
		opens(main, R.id.bottom_btn_alarm, AlarmCheck.class);
		opens(main, R.id.bottom_btn_finger, SettingBottomSceneBiolock.class);
		opens(main, R.id.bottom_btn_setting, Setting.class);
		opens(main, R.id.bottom_btn_help, UserGuide.class);
		opens(main, R.id.bottom_btn_discover, MainDiscover.class);
	}

	/** The help page that the guide loads, read from the app's assets. */
	private static String helpPage(UserGuide guide) throws IOException {
		String url = shadowOf((WebView) guide.findViewById(R.id.user_guide_html_web)).getLastLoadedUrl();
		try (InputStream in = guide.getAssets().open(url.replace("file:///android_asset/", ""))) {
			return new String(in.readAllBytes(), StandardCharsets.UTF_8);
		}
	}

	@Test
	public void helpShowsAPageInTheAppsLanguage() throws IOException {
		MainActivity main = signIn();
		main.findViewById(R.id.bottom_btn_help).performClick();
		UserGuide guide = app.waitFor(UserGuide.class, 10000);
		assertTrue(helpPage(guide).contains(string(R.string.main_control)));
		guide.finish();
		// Writes language 1 straight into preferences, not through Login; the next guide opened is
		// expected to follow it.
		prefs().edit().putInt("language", 1).commit();
		app.waitFor(MainActivity.class, 10000).findViewById(R.id.bottom_btn_help).performClick();
		assertTrue("in Chinese", helpPage(app.waitFor(UserGuide.class, 10000)).contains("控制"));
	}

	@Test
	public void settingsAskForThePasswordWhenTheSafetyFlagSaysSo() throws Exception {
		// Set on the host before sign-in so the signed-in app sees the flag.
		host.safety.put("safe_sys_set", 1);
		MainActivity main = signIn();
		main.findViewById(R.id.bottom_btn_setting).performClick();
		app.pump(100);
		AlertDialog ask = (AlertDialog) ShadowDialog.getLatestDialog();
		assertTrue(ask.isShowing());
		((EditText) ask.findViewById(R.id.device_control_input_password)).setText("wrong");
		// A wrong password gives password_is_error and MainActivity stays on top; the second try
		// uses PASSWORD and opens Setting.
		ask.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		assertTrue(toast(string(R.string.password_is_error)));
		assertSame(main, app.top());

		main.findViewById(R.id.bottom_btn_setting).performClick();
		app.pump(100);
		ask = (AlertDialog) ShadowDialog.getLatestDialog();
		((EditText) ask.findViewById(R.id.device_control_input_password)).setText(PASSWORD);
		ask.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		assertNotNull(app.waitFor(Setting.class, 10000));
	}

	@Test
	public void theUsersOnlineShowOnceTheHeartbeatCame() {
		MainActivity main = signIn();
		main.findViewById(R.id.main_user_online).performClick();
		assertTrue(toast(string(R.string.hint_getting_server_data)));
		// Each pass clicks again, since the first click only toasts while heartbeat data is
		// missing; the wait ends once a click brings up MyUserCheckDialog.
		assertTrue(app.until(() -> {
			main.findViewById(R.id.main_user_online).performClick();
			return ShadowDialog.getLatestDialog() instanceof MyUserCheckDialog;
		}, 15000));
		app.pump(100);
		// admin, the signed-in user, must appear among the dialog's texts.
		assertTrue(AppHost.texts(ShadowDialog.getLatestDialog().getWindow().getDecorView())
				.contains("admin"));
	}

	@Test
	public void theChosenBackgroundIsKeptForTheNextScreens() {
		MainActivity main = signIn();
		main.findViewById(R.id.bottom_btn_background).performClick();
		app.pump(100);
		AlertDialog pick = (AlertDialog) ShadowDialog.getLatestDialog();
		// List item 2 is expected to be bg03, stored under theme as the style's resource id.
		pick.getListView().performItemClick(null, 2, 2);
		pick.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		app.pump(300);
		main = app.waitFor(MainActivity.class, 10000);
		assertEquals(R.style.bg03, prefs().getInt("theme", 0));
		assertEquals(background(R.style.bg03), background(main));
		main.findViewById(R.id.button_scene).performClick();
		assertEquals(background(R.style.bg03), background(app.waitFor(MainScene.class, 10000)));
	}

	/**
	 * Reads windowBackground from an activity's applied theme as a colour, 0 when it has none.
	 */
	private static int background(Activity activity) {
		TypedArray a = activity.getTheme().obtainStyledAttributes(
				new int[] { android.R.attr.windowBackground });
		return a.getColor(0, 0);
	}

	/**
	 * Reads the same attribute straight from a style resource through the top activity, so it can
	 * be compared with what an activity shows.
	 */
	private int background(int style) {
		TypedArray a = app.top().obtainStyledAttributes(style,
				new int[] { android.R.attr.windowBackground });
		return a.getColor(0, 0);
	}
}
