/*
 * Exercises the live camera screen against the test camera. It opens and closes the stream, pans
 * by drag gestures, toggles audio, keeps a chosen quality for the next stream, and binds the
 * camera to a room. The camera object counts opens and streams and records the move commands and
 * last stream path, which the assertions read after polling.
 */
package elvadex.lifecube.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.TextView;

import elvadex.lifecube.HostedAppTest;

import java.util.Arrays;

import org.json.JSONArray;
import org.junit.Test;

import allelin.lifecube.R;

public class VideoTest extends HostedAppTest {

	/**
	 * Down time and event time are both now, so each event stands alone. The pumps between events
	 * set how long the finger stays down.
	 */
	private static void touch(View view, int action, float x, float y) {
		long now = SystemClock.uptimeMillis();
		view.dispatchTouchEvent(MotionEvent.obtain(now, now, action, x, y, 0));
	}

	/**
	 * Reads the drawable resource the view's background was created from, to tell the audio
	 * button's on and off looks apart.
	 */
	private int background(View view) {
		return shadowOf(view.getBackground()).getCreatedFromResId();
	}

	@Test
	public void aCameraStreamsPansTiltsAndCloses() {
		signIn().findViewById(R.id.button_video).performClick();
		MainVideo video = app.waitFor(MainVideo.class, 10000);
		assertNotNull(video);
		assertEquals("Camera", ((TextView) video.findViewById(R.id.video_name_text)).getText());
		// Opening the screen must open exactly one stream at the camera.
		assertTrue("the camera streams", app.until(() -> camera.open.get() == 1, 10000));

		View picture = video.findViewById(R.id.video_httpvideo);
		// The first drag moves 100 left and 10 down and is expected as left, then stop on lifting.
		// The second moves 5 right and 140 up and is expected as up, then stop.
		touch(picture, MotionEvent.ACTION_DOWN, 200, 100);
		touch(picture, MotionEvent.ACTION_MOVE, 100, 110);
		app.pump(200); // the finger stays down a moment
		touch(picture, MotionEvent.ACTION_UP, 100, 110);
		app.pump(200);
		touch(picture, MotionEvent.ACTION_DOWN, 200, 200);
		touch(picture, MotionEvent.ACTION_MOVE, 205, 60);
		app.pump(200);
		touch(picture, MotionEvent.ACTION_UP, 205, 60);
		assertTrue(app.until(() -> camera.moves.size() == 4, 10000));
		assertEquals(Arrays.asList("left", "stop", "up", "stop"), camera.moves);

		View audio = video.findViewById(R.id.video_browsing_audio_btn);
		audio.performClick();
		assertEquals(R.drawable.btn_middle_voice_on, background(audio));
		audio.performClick();
		assertEquals(R.drawable.btn_middle_voice_off, background(audio));

		video.finish();
		assertTrue("closing the screen closes the stream", app.until(() -> camera.open.get() == 0, 10000));
	}

	@Test
	public void theChosenQualityIsKeptAndAsked() {
		MainActivity main = signIn();
		main.findViewById(R.id.button_video).performClick();
		MainVideo video = app.waitFor(MainVideo.class, 10000);
		assertTrue(app.until(() -> camera.open.get() == 1, 10000));
		// The first stream asks for /livestream/12. After choosing HD, the preferences must hold
		// VIDEO_EFFECTS 11 and P2P_VIDEO 1, and the next stream path must carry 11.
		assertTrue(camera.lastStream, camera.lastStream.contains("/livestream/12?"));
		video.findViewById(R.id.video_browsing_set_btn).performClick();
		VideoSetting setting = app.waitFor(VideoSetting.class, 10000);
		assertTrue(((RadioButton) setting.findViewById(R.id.video_set_ld)).isChecked());
		((RadioButton) setting.findViewById(R.id.video_set_hd)).setChecked(true);
		setting.findViewById(R.id.video_set_ok).performClick();
		assertEquals(11, prefs().getInt("VIDEO_EFFECTS", 0));
		assertEquals(1, prefs().getInt("P2P_VIDEO", 0));

		app.waitFor(MainVideo.class, 10000).finish();
		app.waitFor(MainActivity.class, 10000).findViewById(R.id.button_video).performClick();
		// streams reaching 2 shows that the reopened screen started a second stream.
		assertTrue("the next stream is HD", app.until(() -> camera.streams == 2, 10000));
		assertTrue(camera.lastStream, camera.lastStream.contains("/livestream/11?"));
	}

	@Test
	public void aCameraIsBoundToARoomAndTheHostKeepsIt() throws Exception {
		SettingRoom rooms = openSetting(R.id.setting_btn_room, SettingRoom.class);
		ListView list = (ListView) rooms.findViewById(R.id.room_setting_listview);
		// Row 1 is the room whose host row is read below under key 2.
		list.performItemClick(null, 1, 1);
		rooms.findViewById(R.id.room_btn_setting_video_bind).performClick();
		VideoBind bind = app.waitFor(VideoBind.class, 10000);
		assertNotNull(bind);
		// OK is pressed without choosing, so the camera offered by default is bound, and its name
		// then shows on the bind button.
		bind.findViewById(R.id.btn_video_set_ok).performClick();
		rooms = app.waitFor(SettingRoom.class, 10000);
		assertEquals("Camera", ((TextView) rooms.findViewById(R.id.room_btn_setting_video_bind))
				.getText());
		// The room's own OK sends the binding, after which room 2's first video entry must hold
		// driver_id 1.
		rooms.findViewById(R.id.room_btn_setting_ok).performClick();
		assertTrue(app.until(() -> {
			JSONArray cameras = host.rooms.rows.get(2).optJSONArray("room_videoarray");
			return cameras != null && cameras.optJSONObject(0).optInt("driver_id") == 1;
		}, 10000));
	}
}
