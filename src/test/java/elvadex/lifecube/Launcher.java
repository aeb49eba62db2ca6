/*
 * Runs the app from SplashScreen for a person watching its output, against the host, user and
 * password given as system properties. Saved preferences are copied into the app's shared_prefs
 * directory first, and copied back out at the end, so choices made in one run carry over to the
 * next. Between those steps a loop pumps the app until the time limit runs out or the app closes.
 * The first Login or LoginDiamond screen to appear gets the fields typed and its button pressed.
 */
package elvadex.lifecube;

import android.app.Activity;
import android.widget.Button;
import android.widget.EditText;

import elvadex.lifecube.activity.Login;
import elvadex.lifecube.activity.LoginDiamond;
import elvadex.lifecube.activity.SplashScreen;

import java.io.File;
import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.StandardCopyOption;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RuntimeEnvironment;

import allelin.lifecube.R;

/**
 * Runs the app from SplashScreen under Robolectric, against the host given on the command line
 * (README): it signs in as a user would, by typing into Login's fields and pressing its button,
 * and prints each screen as it opens. The app's saved settings are kept in target/launcher
 * between runs, as a phone keeps them. Not a test: surefire's default names leave it out.
 */
@RunWith(AppRunner.class)
public class Launcher {

	@Test
	public void run() throws IOException {
		String host = System.getProperty("host", "127.0.0.1");
		String user = System.getProperty("user", "admin");
		String password = System.getProperty("password", "admin");
		// Each property has a default; the run lasts 30 seconds unless "seconds" is set.
		long seconds = Long.getLong("seconds", 30);

		File saved = new File(System.getProperty("launcher.dir", "target/launcher"));
		// The directory under the app's data dir where Android keeps SharedPreferences files.
		File prefs = new File(RuntimeEnvironment.getApplication().getDataDir(), "shared_prefs");
		// On the first run the saved directory does not exist yet, and copy does nothing.
		copy(saved, prefs);

		AppHost app = new AppHost(System.out);
		app.start(SplashScreen.class);
		// Sign-in is typed once only; if Login comes back later, for instance after a refused
		// password, it is left alone.
		boolean typed = false;
		// Zero while a screen is showing; otherwise the time the stack was first seen empty.
		long closedSince = 0;
		long end = System.currentTimeMillis() + seconds * 1000;
		while (System.currentTimeMillis() < end) {
			app.pump(100);
			Activity top = app.top();
			if (!typed && (top instanceof Login || top instanceof LoginDiamond)) {
				// LoginDiamond has its own field and button ids, so each lookup picks by this
				// flag.
				boolean diamond = top instanceof LoginDiamond;
				type(top, diamond ? R.id.text_login_ip_diamond : R.id.text_login_ip, host);
				type(top, diamond ? R.id.text_login_name_diamond : R.id.text_login_name, user);
				type(top, diamond ? R.id.text_login_password_diamond : R.id.text_login_password,
						password);
				System.out.println("signing in to " + host + " as " + user);
				((Button) top.findViewById(diamond ? R.id.btn_login_diamond : R.id.btn_login))
						.performClick();
				typed = true;
			}
			// a screen that finishes before it starts the next leaves the stack empty a moment
			if (top != null) {
				closedSince = 0;
			} else if (closedSince == 0) {
				closedSince = System.currentTimeMillis();
			} else if (System.currentTimeMillis() - closedSince > 1000) {
				System.out.println("the app has closed");
				break;
			}
		}
		// Reached only if nothing is thrown in the loop; otherwise the saved copy stays as it was.
		copy(prefs, saved);
	}

	private static void type(Activity activity, int id, String text) {
		EditText field = (EditText) activity.findViewById(id);
		field.setText(text);
	}

	private static void copy(File from, File to) throws IOException {
		// Only the files directly in from are copied, and same-named ones in to are overwritten.
		// Files in to that from lacks are kept, and listFiles gives null when from is missing.
		File[] files = from.listFiles();
		if (files == null) {
			return;
		}
		to.mkdirs();
		for (File file : files) {
			Files.copy(file.toPath(), new File(to, file.getName()).toPath(),
					StandardCopyOption.REPLACE_EXISTING);
		}
	}
}
