/*
 * Covers the two front ends chosen by static UserData flags. The diamond flag routes the splash
 * screen to LoginDiamond and a diamond menu. The carousel flag routes sign-in to a carousel menu.
 * Both flags are reset after each test because they are static and would change every later test.
 */
package elvadex.lifecube.activity;

import static org.junit.Assert.assertNotNull;

import android.widget.EditText;

import elvadex.lifecube.HostedAppTest;
import elvadex.lifecube.carousel.Carousel;
import elvadex.lifecube.data.UserData;

import org.junit.After;
import org.junit.Test;

import allelin.lifecube.R;

/** The app's other product lines: the diamond sign-in and menu, and the carousel menu. */
public class ProductLineTest extends HostedAppTest {

	@After
	public void plainProductLine() {
		UserData.bDiamondLogin = false;
		UserData.bCarouselMain = false;
	}

	@Test
	public void theDiamondFlagOpensTheDiamondSignInAndMenu() {
		UserData.bDiamondLogin = true;
		// Set before the splash screen starts, so the host already reports this version when the
		// app first asks.
		host.setServerVersion("LifeCube ZLF");
		app.start(SplashScreen.class);
		LoginDiamond login = app.waitFor(LoginDiamond.class, 10000);
		assertNotNull(login);
		((EditText) login.findViewById(R.id.text_login_ip_diamond)).setText("127.0.0.1");
		((EditText) login.findViewById(R.id.text_login_name_diamond)).setText("admin");
		((EditText) login.findViewById(R.id.text_login_password_diamond)).setText(PASSWORD);
		login.findViewById(R.id.btn_login_diamond).performClick();
		MainActivityDiamond main = app.waitFor(MainActivityDiamond.class, 10000);
		assertNotNull(main);
		main.findViewById(R.id.btn_diamond_control).performClick();
		assertNotNull(app.waitFor(MainControl.class, 10000));
		// Finishes the control screen to return to the diamond menu, then opens Setting from it.
		app.top().finish();
		app.waitFor(MainActivityDiamond.class, 10000).findViewById(R.id.btn_guideboard_setting)
				.performClick();
		assertNotNull(app.waitFor(Setting.class, 10000));
	}

	@Test
	public void theCarouselFlagOpensTheCarouselMenu() {
		UserData.bCarouselMain = true;
		Login login = (Login) app.start(Login.class);
		signIn(login, "127.0.0.1", "admin", PASSWORD);
		MainActivityCarousel main = app.waitFor(MainActivityCarousel.class, 10000);
		assertNotNull(main);
		Carousel carousel = (Carousel) main.findViewById(R.id.carousel);
		// Carousel child 3 is the one expected to open MainScene.
		carousel.getChildAt(3).performClick();
		assertNotNull(app.waitFor(MainScene.class, 10000));
	}
}
