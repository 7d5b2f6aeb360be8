/*
 * Robolectric tests that build MainActivity under ShadowMainActivity and check its startup, the
 * opening movie and the now-loading frame. They read views, the music-stream volume and the
 * callback names held in ShadowMainActivity.calls. setUp clears that list and builds the activity,
 * and tearDown destroys it.
 */
package jp.co.welrovan.game;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.media.AudioManager;
import android.view.KeyEvent;
import android.view.View;
import android.widget.VideoView;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowVideoView;
import org.robolectric.util.ReflectionHelpers;

import jp.co.welrovan.lovedistance.R;

/** Start and lifecycle, the opening movie and the now-loading frame. */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = ShadowMainActivity.class)
public class MainActivityTest {

	private ActivityController<MainActivity> controller;
	private MainActivity activity;
	private AudioManager audio;

	@Before
	public void setUp() {
		ShadowMainActivity.calls.clear();
		controller = Robolectric.buildActivity(MainActivity.class).setup();
		activity = controller.get();
		// Kept to read the music volume that the movie lowers and then restores.
		audio = (AudioManager) activity.getSystemService(Context.AUDIO_SERVICE);
	}

	@After
	public void tearDown() {
		controller.pause().stop().destroy();
	}

	@Test
	public void startsConfiguresAndPassesKeysOn() {
		assertTrue(RuntimeEnvironment.getApplication() instanceof MainApplication);
		assertTrue(ShadowLog.getLogsForTag("Adjust::").get(0).msg.contains("token=000000000000"));
		// Each ad frame must exist in the inflated layout.
		for (int id : new int[] { R.id.adg_rect, R.id.adg_inter_one, R.id.adg_inter_two, R.id.adg_header, R.id.adg_footer }) {
			assertNotNull(activity.findViewById(id));
		}
		// with no web view up, the back key reaches Android, which finishes the activity
		activity.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
		activity.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
		assertTrue(activity.isFinishing());
	}

	@Test
	public void openingMovieSkipsRestoresVolumeAndKeepsPosition() {
		audio.setStreamVolume(AudioManager.STREAM_MUSIC, 10, 0);
		// While the movie plays the volume becomes 10 × 0.5 = 5; the first argument 1 lets a tap
		// on the frame skip it.
		MainActivity.playOpeningMovie(1, 0.5f);
		VideoView video = activity.findViewById(R.id.movie_videoView);
		ShadowVideoView shadow = shadowOf(video);
		assertEquals("android.resource://jp.co.welrovan.lovedistance/" + R.raw.game_start, shadow.getVideoPath());
		assertEquals(5, audio.getStreamVolume(AudioManager.STREAM_MUSIC));

		// The position survives pause and resume: seek to 1234, pause, seek to 0, resume, and 1234
		// is back.
		video.seekTo(1234);
		controller.pause();
		video.seekTo(0);
		controller.resume();
		assertEquals(1234, video.getCurrentPosition());

		// The skip ends the movie once, restores volume 10 and takes the video view out of the
		// layout.
		activity.findViewById(R.id.movie_frame).performClick();
		assertEquals("[openingMovieEnd()]", ShadowMainActivity.calls.toString());
		assertEquals(10, audio.getStreamVolume(AudioManager.STREAM_MUSIC));
		assertEquals(null, activity.findViewById(R.id.movie_videoView));
	}

	@Test
	public void openingMovieWithoutSkipEndsOnCompletion() {
		MainActivity.playOpeningMovie(0, 1f);
		VideoView video = activity.findViewById(R.id.movie_videoView);
		// With skip 0 a tap does nothing, and only completion ends the movie.
		activity.findViewById(R.id.movie_frame).performClick();
		assertTrue(ShadowMainActivity.calls.isEmpty());

		shadowOf(video).getOnCompletionListener().onCompletion(null);
		assertEquals("[openingMovieEnd()]", ShadowMainActivity.calls.toString());
		assertEquals(null, activity.findViewById(R.id.movie_videoView));
	}

	@Test
	public void nowLoadingShowsAndHides() {
		// Read by reflection; the frame starts invisible.
		View frame = ReflectionHelpers.getStaticField(MainActivity.class, "mNowLodingFrame");
		assertEquals(View.INVISIBLE, frame.getVisibility());
		MainActivity.showNowLoading();
		assertEquals(View.VISIBLE, frame.getVisibility());
		MainActivity.hideNowLoading();
		assertEquals(View.INVISIBLE, frame.getVisibility());
	}
}
