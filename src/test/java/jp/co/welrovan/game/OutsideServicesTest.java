/*
 * Robolectric tests at hdpi of MainActivity statics that reach outside the game: local HTML web
 * views placed in a root layout, the AID and reward-center dialogs, device queries, intents for
 * URLs, apps and mail, file writes, and the AMoAd icon. Results are read from started intents, the
 * latest dialog, static fields got by reflection, logs and ShadowMainActivity.calls. Each test
 * builds its own activity, and a dialog click runs the main looper so the click's effects land
 * before the asserts.
 */
package jp.co.welrovan.game;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import java.io.File;
import java.nio.file.Files;
import java.util.Map;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.util.ReflectionHelpers;

import jp.co.welrovan.lovedistance.R;

/** Local HTML overlays, AID, device facts, opening outside, saveStill, the AMoAd icon and SessionM's rewards; hdpi: 480 px wide, so web overlays scale 1.5 and the AMoAd icon 0.75. */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = ShadowMainActivity.class, qualifiers = "hdpi")
public class OutsideServicesTest {

	private ActivityController<MainActivity> controller;
	private MainActivity activity;

	@Before
	public void setUp() {
		ShadowMainActivity.calls.clear();
		controller = Robolectric.buildActivity(MainActivity.class).setup();
		activity = controller.get();
	}

	@After
	public void tearDown() {
		controller.pause().stop().destroy();
	}

	/**
	 * Returns the next intent the activity started, or null when none is left, which is how a test
	 * proves nothing was opened.
	 */
	private Intent next() {
		return shadowOf(activity).getNextStartedActivity();
	}

	private static AlertDialog dialog() {
		return (AlertDialog) ShadowDialog.getLatestDialog();
	}

	private static void click(AlertDialog d, int which) {
		d.getButton(which).performClick();
		shadowOf(Looper.getMainLooper()).idle();
	}

	/**
	 * Reads a MainActivity static field by name; the caller's target type decides the cast.
	 */
	private static <T> T field(String name) {
		return ReflectionHelpers.getStaticField(MainActivity.class, name);
	}

	/**
	 * Margins and size are compared as one string so a failure shows all four numbers.
	 */
	private static void assertPlace(View v, int left, int top, int width, int height) {
		ViewGroup.MarginLayoutParams p = (ViewGroup.MarginLayoutParams) v.getLayoutParams();
		assertEquals(left + "," + top + "," + width + "," + height,
				p.leftMargin + "," + p.topMargin + "," + p.width + "," + p.height);
	}

	@Test
	public void localOverlaysLoadAtScaledPlaceOpenLinksAndRemove() {
		// Width 100 and height 50 scale by 1.5 to 150 and 75, and left 10 becomes 15; the last
		// argument is the key the view is kept under in mWebViews.
		MainActivity.ServiceRequestLocalLeft("left", 10, 20, 100, 50, 1);
		MainActivity.ServiceRequestLocalCenter("center", 0, 20, 100, 50, 2);
		Map<Integer, WebView> views = field("mWebViews");
		WebView left = views.get(1), center = views.get(2);
		assertEquals("file:///android_asset/left.html", shadowOf(left).getLastLoadedUrl());
		assertEquals("file:///android_asset/center.html", shadowOf(center).getLastLoadedUrl());
		assertPlace(left, 15, 20, 150, 75);
		assertPlace(center, 15, 705 / 2 + 30, 150, 75);

		WebViewClient c = shadowOf(left).getWebViewClient();
		assertTrue(c.shouldOverrideUrlLoading(left, "native://a.jp/x"));
		Intent i = next();
		assertEquals(Intent.ACTION_VIEW + " http://a.jp/x", i.getAction() + " " + i.getDataString());
		assertTrue(c.shouldOverrideUrlLoading(left, "natives://a.jp/x"));
		assertEquals("https://a.jp/x", next().getDataString());
		assertFalse(c.shouldOverrideUrlLoading(left, "nat"));
		assertFalse(c.shouldOverrideUrlLoading(left, "http://a.jp/"));
		assertNull(next());
		assertTrue(shadowOf(center).getWebViewClient().shouldOverrideUrlLoading(center, "native://a.jp/y"));
		assertEquals("http://a.jp/y", next().getDataString());

		assertEquals(1, MainActivity.ServiceExist(1));
		// Removing an unknown id leaves both views; removing 1 leaves only the center view in the
		// root.
		MainActivity.ServiceRemove(99);
		MainActivity.ServiceRemove(1);
		assertEquals(0, MainActivity.ServiceExist(1));
		ViewGroup root = field("mWebViewRoot");
		assertEquals(1, root.getChildCount());
		assertSame(center, root.getChildAt(0));
	}

	@Test
	public void aidWallClosesAndExitQuitEndsGame() {
		MainActivity.showAdWall();
		AlertDialog wall = dialog();
		// A second request while the wall is up shows no new dialog.
		MainActivity.showAdWall();
		assertSame(wall, dialog());
		click(wall, AlertDialog.BUTTON_NEGATIVE);
		assertFalse(wall.isShowing());

		MainActivity.showAidExit();
		AlertDialog exit = dialog();
		assertNotSame(wall, exit);
		// Confirming the exit calls cocosEnd and closes the dialog.
		click(exit, AlertDialog.BUTTON_POSITIVE);
		assertEquals("[cocosEnd()]", ShadowMainActivity.calls.toString());
		assertFalse(exit.isShowing());
	}

	@Test
	public void deviceFacts() {
		assertFalse(MainActivity.isTablet());
		// Adding the sw600dp qualifier makes the same device count as a tablet.
		RuntimeEnvironment.setQualifiers("+sw600dp");
		assertTrue(MainActivity.isTablet());
		assertEquals(1, MainActivity.getVersionCode());
		assertTrue(MainActivity.isInstallApp(activity.getPackageName()));
		assertFalse(MainActivity.isInstallApp("no.such.app"));
	}

	@Test
	public void opensUrlsAppsAndMail() {
		MainActivity.goURL("http://a.jp/1", 0);
		assertEquals("http://a.jp/1", next().getDataString());
		MainActivity.launchUrl("https://a.jp/2");
		assertEquals("https://a.jp/2", next().getDataString());
		MainActivity.openInstallApp(activity.getPackageName());
		// The game's own package launches into MainActivity; an unknown package starts nothing.
		assertEquals(MainActivity.class.getName(), next().getComponent().getClassName());
		MainActivity.openInstallApp("no.such.app");
		assertNull(next());
		MainActivity.sendMail("a@b.jp", "subj", "body");
		Intent i = next();
		assertEquals(Intent.ACTION_SENDTO + " mailto:a@b.jp subj body", i.getAction() + " " + i.getDataString()
				+ " " + i.getStringExtra(Intent.EXTRA_SUBJECT) + " " + i.getStringExtra(Intent.EXTRA_TEXT));
	}

	@Test
	public void saveStillWritesTheBytes() throws Exception {
		File f = File.createTempFile("still", ".png");
		f.deleteOnExit();
		MainActivity.saveStill(new byte[] { 1, 2, 3 }, f.getPath());
		assertArrayEquals(new byte[] { 1, 2, 3 }, Files.readAllBytes(f.toPath()));
		// A path under a regular file can't be written; the failure is logged once under Debug
		// rather than thrown.
		MainActivity.saveStill(new byte[] { 4 }, new File(f, "x.png").getPath());
		assertEquals(1, ShadowLog.getLogsForTag("Debug").size());
	}

	@Test
	public void amoadIconShowsAtScaledMarginAndHides() {
		// The flag is forced and about:blank loaded first so the icon URL seen next can only come
		// from setVisibleAmoadIcon.
		ReflectionHelpers.setStaticField(MainActivity.class, "is_first_amoad_load", true);
		WebView web = field("amoadWebView");
		web.loadUrl("about:blank");
		ViewGroup root = field("mAmoadViewRoot");
		MainActivity.setVisibleAmoadIcon(true, 100, 200);
		assertEquals(activity.getString(R.string.amoad_icon_url), shadowOf(web).getLastLoadedUrl());
		assertEquals(View.VISIBLE, root.getVisibility());
		assertSame(web, root.getChildAt(0));
		// The margins scale by 0.75, so 100 and 200 become 75 and 150, and the size is 85 by 85.
		assertPlace(root, 75, 150, 85, 85);
		// A negative x leaves the earlier place unchanged.
		MainActivity.setVisibleAmoadIcon(true, -1, 0);
		assertPlace(root, 75, 150, 85, 85);
		MainActivity.setVisibleAmoadIcon(false, 0, 0);
		assertEquals(View.INVISIBLE, root.getVisibility());
		// Hiding also detaches the web view from the root.
		assertEquals(0, root.getChildCount());
	}

	@Test
	public void rakutenMissionsCountUntilClaimedInCenter() {
		int n = MainActivity.getRakutenRdNotGetMissionCount();
		// Each mission sent adds one unclaimed mission; confirming the center dialog claims them
		// all and brings the count to 0.
		MainActivity.sendRakutenRdMission("clear");
		assertEquals(n + 1, MainActivity.getRakutenRdNotGetMissionCount());
		MainActivity.showRakutenRdCenter();
		AlertDialog center = dialog();
		assertTrue(center.isShowing());
		click(center, AlertDialog.BUTTON_POSITIVE);
		assertEquals(0, MainActivity.getRakutenRdNotGetMissionCount());
	}
}
