/*
 * Drives the music screens against the host's player state and song lists. MusicPlay's play,
 * pause, next, previous and volume controls are used first. MusicManage is then used to add and
 * remove songs. Each action is checked by waiting for the matching host field or list size.
 */
package elvadex.lifecube.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.view.View;
import android.widget.ListView;
import android.widget.SeekBar;

import elvadex.lifecube.AppHost;
import elvadex.lifecube.HostedAppTest;

import org.junit.Test;

import allelin.lifecube.R;

public class MusicTest extends HostedAppTest {

	/**
	 * Compares as strings, so an int such as 1 matches the host's value as optString renders it;
	 * the lambda re-reads host.music on each check.
	 */
	private boolean music(final String key, final Object value) {
		return app.until(() -> String.valueOf(value).equals(host.music.optString(key)), 10000);
	}

	private static int rows(ListView list) {
		return list.getAdapter().getCount();
	}

	@Test
	public void theHostsPlayerIsPlayedPausedSkippedAndTurnedUp() {
		signIn().findViewById(R.id.button_music).performClick();
		MusicPlay player = app.waitFor(MusicPlay.class, 10000);
		assertNotNull(player);
		ListView list = (ListView) player.findViewById(R.id.music_play_listview);
		assertEquals(1, rows(list));

		// The same button toggles: the first press gives music_state 1 and the second 2; next
		// returns it to 1, and prev must land back on morning.mp3.
		player.findViewById(R.id.music_play_btn_play).performClick();
		assertTrue(music("music_state", 1));
		assertEquals("/music/morning.mp3", host.music.optString("music_name"));
		// The button's background is identified by the drawable resource it was created from, the
		// stop selector while playing.
		assertTrue("the screen shows it playing", app.until(() -> shadowOf(player.findViewById(
				R.id.music_play_btn_play).getBackground()).getCreatedFromResId()
				== R.drawable.music_play_stop_selector, 10000));
		player.findViewById(R.id.music_play_btn_play).performClick();
		assertTrue(music("music_state", 2));
		player.findViewById(R.id.music_play_btn_next).performClick();
		assertTrue(music("music_state", 1));
		player.findViewById(R.id.music_play_btn_prev).performClick();
		assertTrue(music("music_name", "/music/morning.mp3"));

		SeekBar volume = (SeekBar) player.findViewById(R.id.music_volume_seekbar);
		volume.setProgress(70);
		// setProgress does not end a drag, so onStopTrackingTouch is called by hand to have the
		// screen send the volume.
		shadowOf(volume).getOnSeekBarChangeListener().onStopTrackingTouch(volume);
		assertTrue(music("music_volume", 70));
	}

	@Test
	public void thePlayListIsEditedInMusicManage() {
		signIn().findViewById(R.id.button_music).performClick();
		app.waitFor(MusicPlay.class, 10000).findViewById(R.id.music_play_btn_manage).performClick();
		MusicManage manage = app.waitFor(MusicManage.class, 10000);
		assertNotNull(manage);
		ListView list = (ListView) manage.findViewById(R.id.music_listview);

		// a local song onto the play list
		manage.findViewById(R.id.music_btn_local).performClick();
		// The local list shows two songs; row 1, evening, is added to the play list, which reaches
		// 2 rows at the host.
		assertTrue(app.until(() -> rows(list) == 2, 10000));
		View evening = list.getAdapter().getView(1, null, list);
		assertTrue(AppHost.texts(evening).contains("evening"));
		evening.findViewById(R.id.listview_music_add).performClick();
		assertTrue(app.until(() -> host.playList.rows.size() == 2, 10000));

		// a USB song into the local list
		manage.findViewById(R.id.music_btn_usb).performClick();
		assertTrue(app.until(() -> rows(list) == 1, 10000));
		list.getAdapter().getView(0, null, list).findViewById(R.id.listview_music_add).performClick();
		// The USB list shows one song; adding it grows the host's local list to three rows.
		assertTrue(app.until(() -> host.localMusic.rows.size() == 3, 10000));

		// and the first song off the play list
		manage.findViewById(R.id.music_btn_play).performClick();
		assertTrue(app.until(() -> rows(list) == 2, 10000));
		list.getAdapter().getView(0, null, list).findViewById(R.id.listview_music_del).performClick();
		assertTrue(app.until(() -> host.playList.rows.size() == 1, 10000));
	}
}
