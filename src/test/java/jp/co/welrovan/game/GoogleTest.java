/*
 * Robolectric tests that start MainActivity under ShadowMainActivity and check its Google-facing
 * statics through what they leave behind: GAv4 and AppIndex log lines, the review dialog and the
 * activity it starts, the visibility of AdView banners in the window, and the interstitial
 * listener's log. Each test gets a fresh activity in setUp and destroys it in tearDown, but
 * MainActivity's static state outlives that, so tests reset it where it matters.
 */
package jp.co.welrovan.game;

import static android.content.DialogInterface.*;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdView;

import hotchemi.android.rate.AppRate;

import java.util.ArrayList;
import java.util.List;
import java.util.Set;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.util.ReflectionHelpers;

/** Google Analytics, the review popup, AdMob and app indexing. */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = ShadowMainActivity.class)
public class GoogleTest {

	private ActivityController<MainActivity> c;

	@Before
	public void setUp() {
		ShadowMainActivity.calls.clear();
		ReflectionHelpers.setStaticField(AppRate.class, "singleton", null); // one per process: this test's
		c = Robolectric.buildActivity(MainActivity.class).setup();
		// Cleared after setup so logs() sees only the lines the test body writes, not those
		// written while the activity started.
		ShadowLog.clear();
	}

	@After
	public void tearDown() {
		// Destroys whichever activity c holds at the end, including one a test has built anew.
		c.pause().stop().destroy();
	}

	/**
	 * Joins, in log order, the messages of one tag that contain part, each followed by a newline,
	 * which is why the expected strings end in \n.
	 */
	private static String logs(String tag, String part) {
		StringBuilder s = new StringBuilder();
		for (ShadowLog.LogItem l : ShadowLog.getLogsForTag(tag))
			if (l.msg.contains(part)) s.append(l.msg).append('\n');
		return s.toString();
	}

	/**
	 * Runs the tasks queued on the main looper, such as posted ad loads and dialog work; until
	 * then they stay pending.
	 */
	private static void idle() {
		shadowOf(Looper.getMainLooper()).idle();
	}

	/**
	 * Visits a parent before its children, so AdViews are collected in view-tree order.
	 */
	private static void adViews(View v, List<View> out) {
		if (v instanceof AdView) out.add(v);
		if (v instanceof ViewGroup)
			for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) adViews(((ViewGroup) v).getChildAt(i), out);
	}

	private String banners() {
		List<View> l = new ArrayList<View>();
		adViews(c.get().getWindow().getDecorView(), l);
		String s = "";
		for (View v : l) s += v.getVisibility() == View.VISIBLE ? "V" : "I";
		return s;
	}

	@Test
	public void gaHitsCarryScreenAndParameters() {
		MainActivity.sendGAScreenTracking("title");
		MainActivity.sendGAEventTracking("shop", "item", "buy", "ring", 3);
		MainActivity.sendGASocialTracking("twitter", "tweet", "url");
		// The event's first argument becomes the screen name, and the social hit after it, which
		// names no screen, still carries cd=shop; hit parameters appear sorted by key.
		assertEquals("Hit tid=UA-00000000-1 cd=title {&t=screenview}\n"
				+ "Hit tid=UA-00000000-1 cd=shop {&ea=buy, &ec=item, &el=ring, &ev=3, &t=event}\n"
				+ "Hit tid=UA-00000000-1 cd=shop {&sa=tweet, &sn=twitter, &st=url, &t=social}\n", logs("GAv4", ""));
	}

	@Test
	public void reviewPopupOnFifthLaunchAndButtonsSendGaEvent() {
		MainActivity.resetReviewStatus();
		for (int i = 0; i < 5; i++) {
			// No dialog exists before any of the five calls, so the first four show nothing and
			// the fifth shows it once the looper runs.
			assertNull(ShadowDialog.getLatestDialog());
			MainActivity.showReviewPopup();
			idle();
		}
		assertTrue(MainActivity.isShowingReviewPopup());
		((AlertDialog) ShadowDialog.getLatestDialog()).getButton(BUTTON_POSITIVE).performClick();
		idle();
		assertFalse(MainActivity.isShowingReviewPopup());
		// The positive button starts an activity whose data URI names the game's package.
		assertTrue(shadowOf(c.get()).getNextStartedActivity().getData().toString().contains("jp.co.welrovan"));
		MainActivity.resetReviewStatus();
		// After a reset the status reads as showing, and the next showReviewPopup shows the dialog
		// at once, without counting calls.
		assertTrue(MainActivity.isShowingReviewPopup());
		MainActivity.showReviewPopup();
		((AlertDialog) ShadowDialog.getLatestDialog()).getButton(BUTTON_NEGATIVE).performClick();
		idle();
		assertFalse(MainActivity.isShowingReviewPopup());
		// One event per button in click order, each with an empty label and value 0; the
		// tracking-id prefix is stripped before comparing.
		assertEquals("cd=ポップアップ {&ea=レビュー投稿（レビューする）, &ec=レビュー投稿, &el=, &ev=0, &t=event}\n"
				+ "cd=ポップアップ {&ea=レビュー投稿（断る）, &ec=レビュー投稿, &el=, &ev=0, &t=event}\n",
				logs("GAv4", "").replace("Hit tid=UA-00000000-1 ", ""));
	}

	@Test
	public void admobBannersShowAndHide() {
		MainActivity.showAdmobHeader("head");
		MainActivity.showAdmobFooter("foot");
		idle();
		// The first letter is the header's, as hiding the header turns VV into IV.
		assertEquals("VV", banners());
		MainActivity.hideAdmobHeader();
		assertEquals("IV", banners());
		MainActivity.hideAdmobFooter();
		MainActivity.showAdmobHeader("head");
		assertEquals("VI", banners());
		c.pause().stop().destroy(); // the game's activity is made anew in the same process
		c = Robolectric.buildActivity(MainActivity.class).setup();
		MainActivity.showAdmobFooter("foot");
		// The new window holds only the footer banner, so the string has one letter.
		assertEquals("V", banners());
	}

	@Test
	public void admobInterstitialReadyShowReload() {
		MainActivity.initAdmobInterstatial("inter");
		// Not ready until the looper runs the queued load.
		assertFalse(MainActivity.isReadyAdmobInterstatial());
		idle();
		assertTrue(MainActivity.isReadyAdmobInterstatial());
		MainActivity.showAdmobInterstatial();
		idle();
		// Closing the shown ad loads the next one, so it is ready again.
		assertTrue(MainActivity.isReadyAdmobInterstatial());
		MainActivity.forceReloadAdmobInterstatial();
		MainActivity.showAdmobInterstatial(); // not loaded yet: not shown
		idle();
		assertTrue(MainActivity.isReadyAdmobInterstatial());
		// The forced reload adds a second onAdLoaded with no onAdClosed before it, since the show
		// in between found no loaded ad.
		assertEquals("onAdLoaded()\nonAdClosed()\nonAdLoaded()\nonAdLoaded()\n",
				logs("lovedistance::", "AdListener").replace("AdmobInterstatial: AdListener: ", ""));
	}

	// a failed load retries ten seconds later, and the retry's timer thread ends with it
	@Test
	public void admobInterstitialRetryAfterFailedLoad() throws InterruptedException {
		MainActivity.initAdmobInterstatial("inter");
		idle();
		Object ad = ReflectionHelpers.getStaticField(MainActivity.class, "mAdMobInterStatialView");
		// Snapshot of the live threads, so the timer thread the failure starts can be told apart
		// from older ones.
		Set<Thread> before = Thread.getAllStackTraces().keySet();
		ReflectionHelpers.<AdListener>getField(ad, "mAdListener").onAdFailedToLoad(0);
		Thread timer = null;
		// java.util.Timer names its threads Timer- followed by a number by default.
		for (Thread t : Thread.getAllStackTraces().keySet())
			if (!before.contains(t) && t.getName().startsWith("Timer-")) timer = t;
		// Fifteen seconds leaves room past the ten-second delay.
		timer.join(15000);
		assertFalse(timer.isAlive());
		// The retry's load waits on the main looper, so the ad becomes ready only after idling.
		assertFalse(MainActivity.isReadyAdmobInterstatial());
		idle();
		assertTrue(MainActivity.isReadyAdmobInterstatial());
	}

	@Test
	public void appIndexingViewStartsOnStartEndsOnStop() {
		// Stopping logs the end of the view action and starting again logs its start, with the
		// same action text both times.
		c.pause().stop();
		c.start();
		String a = " http://schema.org/ViewAction name=LoveDistance description=appindexing_api_description_placeholder"
				+ " url=android-app://jp.co.welrovan.lovedistance/http/localhost/"
				+ " status=http://schema.org/CompletedActionStatus connected=true\n";
		assertEquals("end" + a + "start" + a, logs("AppIndex", ""));
	}
}
