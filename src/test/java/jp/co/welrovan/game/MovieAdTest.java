package jp.co.welrovan.game;

import static java.util.Arrays.asList;
import static jp.co.welrovan.ad.BaseHelper.AD_MOVIE_INIT_DIRECT;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import jp.co.welrovan.ad.BaseHelper;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;

// The movie ad networks as the game drives them through MainActivity.
@RunWith(RobolectricTestRunner.class)
@Config(shadows = ShadowMainActivity.class)
public class MovieAdTest {

	private ActivityController<MainActivity> c;

	@Before
	public void start() {
		c = Robolectric.buildActivity(MainActivity.class).setup();
		idle();
		ShadowMainActivity.calls.clear();
	}

	@After
	public void end() {
		c.pause().stop().destroy();
	}

	private static void idle() {
		shadowOf(Looper.getMainLooper()).idle();
	}

	// runs the next posted report only
	private static void step() {
		shadowOf(Looper.getMainLooper()).runOneTask();
	}

	private static void calls(String... expected) {
		assertEquals(asList(expected), ShadowMainActivity.calls);
	}

	@Test
	public void adColony() {
		assertEquals(-1, MainActivity.getAdColonyState(1));
		MainActivity.showAdColony(1);
		MainActivity.initMovieAd(AD_MOVIE_INIT_DIRECT, BaseHelper.AD_MOVIE_TYPE_Adcolony);
		assertEquals(1, MainActivity.getAdColonyState(1));
		assertFalse(MainActivity.isReadyAdColony(1));
		MainActivity.showAdColony(2);
		idle();
		assertEquals(0, MainActivity.getAdColonyState(1));
		assertTrue(MainActivity.isReadyAdColony(1));
		MainActivity.showAdColony(1);
		idle();
		calls("onAdColonyAdFinished(false, 1)", "onAdColonyAdFinished(false, 2)", "onAdColonyAdFinished(true, 1)");
	}

	// a request code past the zone list (or a null list) has no zone: not ready, shown as not shown
	@Test
	public void zoneOutsideList() {
		assertNull(BaseHelper.getZoneIdByReqCode(null, 0, BaseHelper.MOVIE_PRIORITY_HIGH));
		MainActivity.initMovieAd(AD_MOVIE_INIT_DIRECT, BaseHelper.AD_MOVIE_TYPE_Adcolony);
		MainActivity.initMovieAd(AD_MOVIE_INIT_DIRECT, BaseHelper.AD_MOVIE_TYPE_Maio);
		idle();
		assertTrue(MainActivity.isReadyAdColony(1));
		assertEquals(1, MainActivity.getAdColonyState(2));
		assertFalse(MainActivity.isReadyAdColony(-1));
		assertEquals(0, MainActivity.getMaioState(1));
		assertEquals(1, MainActivity.getMaioState(2));
		MainActivity.showAdColony(2);
		MainActivity.showMaio(-1);
		idle();
		calls("onAdColonyAdFinished(false, 2)", "onMaioAdFinished(false, -1)");
	}

	// state 0 both zones, 2 low only, 3 high only, 1 none; show takes the high zone, then the low
	@Test
	public void maio() {
		assertEquals(-1, MainActivity.getMaioState(0));
		MainActivity.showMaio(0);
		MainActivity.initMovieAd(AD_MOVIE_INIT_DIRECT, BaseHelper.AD_MOVIE_TYPE_Maio);
		assertEquals(1, MainActivity.getMaioState(0));
		assertFalse(MainActivity.isReadyMaio(0));
		idle();
		assertEquals(0, MainActivity.getMaioState(0));
		assertTrue(MainActivity.isReadyMaio(0));
		MainActivity.showMaio(1);
		assertEquals(0, MainActivity.getMaioState(0));
		assertEquals(2, MainActivity.getMaioState(1));
		MainActivity.showMaio(1);
		assertEquals(1, MainActivity.getMaioState(1));
		assertFalse(MainActivity.isReadyMaio(1));
		MainActivity.showMaio(1);
		step();
		step();
		step();
		assertEquals(3, MainActivity.getMaioState(1));
		step();
		assertEquals(0, MainActivity.getMaioState(1));
		calls("onMaioAdFinished(false, 0)", "onMaioAdFinished(false, 1)", "onMaioAdFinished(true, 1)", "onMaioAdFinished(true, 1)");
	}

	// ready follows the playable reports: lost while the ad plays, back when the next loads;
	// a show while not playable does nothing
	@Test
	public void vungle() {
		assertEquals(-1, MainActivity.getVungleState());
		MainActivity.showVungle(5);
		MainActivity.initMovieAd(AD_MOVIE_INIT_DIRECT, BaseHelper.AD_MOVIE_TYPE_Vungle);
		idle();
		assertEquals(0, MainActivity.getVungleState());
		assertTrue(MainActivity.isReadyVungle());
		MainActivity.showVungle(2);
		step();
		assertEquals(1, MainActivity.getVungleState());
		assertFalse(MainActivity.isReadyVungle());
		MainActivity.showVungle(3);
		step();
		assertEquals(0, MainActivity.getVungleState());
		idle();
		calls("onVungleAdFinished(false, 5)", "onVungleAdFinished(true, 2)");
	}

	// state is recomputed from the reports: 1 until ready, 1 again from the start until the next;
	// a show with nothing ready reports its own request code and closes the end card
	@Test
	public void smaad() {
		assertEquals(-1, MainActivity.getSmaadState(0));
		MainActivity.showSmaad(4);
		MainActivity.initMovieAd(AD_MOVIE_INIT_DIRECT, BaseHelper.AD_MOVIE_TYPE_Smaad);
		assertEquals(1, MainActivity.getSmaadState(0));
		assertFalse(MainActivity.isReadySmaad(0));
		MainActivity.showSmaad(6);
		idle();
		assertEquals(0, MainActivity.getSmaadState(0));
		assertTrue(MainActivity.isReadySmaad(0));
		MainActivity.showSmaad(7);
		step();
		assertEquals(1, MainActivity.getSmaadState(0));
		step();
		assertEquals(0, MainActivity.getSmaadState(0));
		calls("onSmaadAdFinished(false, 4)", "onSmaadAdFinished(false, 6)", "onSmaadCloseEndCard()",
				"onSmaadAdFinished(true, 7)", "onSmaadCloseEndCard()");
	}

	// the reward movie reports its finish and close; the interstitials report nothing
	@Test
	public void chartboost() {
		assertEquals(1, MainActivity.getCBMovieState(0));
		assertFalse(MainActivity.isReadyCBMovie(0));
		MainActivity.showCBMovie(8);
		MainActivity.initMovieAd(AD_MOVIE_INIT_DIRECT, BaseHelper.AD_MOVIE_TYPE_Chartboost);
		MainActivity.cacheCBInterstitial();
		MainActivity.cacheCBStoryEndInterstitial();
		assertFalse(MainActivity.isReadyCBInterstitial());
		idle();
		assertEquals(0, MainActivity.getCBMovieState(0));
		assertTrue(MainActivity.isReadyCBMovie(0));
		assertEquals(0, MainActivity.getCBInterstitialState());
		assertTrue(MainActivity.isReadyCBStoryEndInterstitial());
		MainActivity.showCBInterstitial();
		MainActivity.showCBStoryEndInterstitial();
		assertEquals(1, MainActivity.getCBStoryEndInterstitialMovieState());
		idle();
		assertTrue(MainActivity.isReadyCBInterstitial());
		MainActivity.showCBMovie(9);
		idle();
		calls("onCBAdFinished(false, 8)", "onCBAdFinished(true, 9)", "onCBCloseEndCard()");
	}
}
