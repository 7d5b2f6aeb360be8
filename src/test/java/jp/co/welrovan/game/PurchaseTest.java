/*
 * Robolectric tests of MainActivity's normal, side-story and bonus-story purchase paths. They
 * drive IabHelper's static hooks (registered SKU details and a paying flag) and read the game
 * callbacks in ShadowMainActivity.calls and the Adjust events that ShadowAdjust records. With
 * paying off a purchase reports only its start; with it on, the purchase also finishes. A paid
 * purchase left unfinished is reported by the next listing, before the list itself. check() runs
 * the looper, compares the calls and clears them, so each stage is checked on its own.
 */
package jp.co.welrovan.game;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.preference.PreferenceManager;

import com.adjust.sdk.Adjust;
import com.adjust.sdk.AdjustEvent;

import java.util.ArrayList;
import java.util.List;

import jp.co.moregames.InAppBilling.utils.IabHelper;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.util.ReflectionHelpers;

/** The normal, side-story and bonus-story purchases. */
@RunWith(RobolectricTestRunner.class)
@Config(instrumentedPackages = "com.adjust.sdk", shadows = { ShadowMainActivity.class, PurchaseTest.ShadowAdjust.class })
public class PurchaseTest {

	// The Config instruments the Adjust package so this shadow can replace trackEvent, keeping
	// each event as token, revenue and currency.
	@Implements(Adjust.class)
	public static class ShadowAdjust {
		static final List<String> events = new ArrayList<String>();

		@Implementation protected static void trackEvent(AdjustEvent e) {
			events.add(ReflectionHelpers.getField(e, "eventToken") + " " + ReflectionHelpers.getField(e, "revenue") + " " + ReflectionHelpers.getField(e, "currency"));
		}
	}

	private static final String N = "jp.co.welrovan.lovedistance_", S = N + "sidestory_3001_1_1";
	private final List<String> calls = ShadowMainActivity.calls;
	private ActivityController<MainActivity> c;

	@Before
	public void setUp() {
		calls.clear();
		ShadowAdjust.events.clear();
		c = Robolectric.buildActivity(MainActivity.class).setup();
	}

	@After
	public void tearDown() {
		// The paying flag is static, so it is turned off for the next test.
		IabHelper.setPaying(false);
		c.pause().stop().destroy();
	}

	private void idle() {
		shadowOf(Looper.getMainLooper()).idle();
	}

	// Each stage also requires the purchase dialog to be closed.
	private void check(String expected) {
		idle();
		assertEquals(expected, calls.toString());
		assertFalse(ShadowDialog.getLatestDialog().isShowing());
		calls.clear();
	}

	@Test
	public void normalSellsInAskedOrderAndRestoresAfterARestart() {
		IabHelper.addSkuDetails(N + "002", "T2", "D2", "600");
		IabHelper.addSkuDetails("n9", "T9", "D9", "99");
		// Details come back in the order asked, n9 before the N002 product, not in the order they
		// were registered.
		MainActivity.getSkuDetailsList(new String[] { "n9", N + "002" });
		check("[onSuccessGetProductId([n9, " + N + "002], [T9, T2], [D9, D2], [99, 600])]");
		// Paying is off, so only onPurchase is reported.
		MainActivity.purchaseProductId("n9");
		check("[onPurchase(n9)]");
		IabHelper.setPaying(true);
		MainActivity.purchaseProductId(N + "002");
		MainActivity.purchaseProductId("n9");
		check("[onPurchase(" + N + "002), onPurchase(n9), onFinishedPurchase(true, " + N + "002), onFinishedPurchase(true, n9)]");
		// Only the N002 purchase sends an Adjust event, with its price 600 as revenue in JPY; n9
		// sends none.
		assertEquals("[ktu2x7 600.0 JPY]", ShadowAdjust.events.toString());

		// the game ends before the paid answer arrives: the next start restores it, once
		MainActivity.purchaseProductId("n9");
		c.pause().stop().destroy();
		c = Robolectric.buildActivity(MainActivity.class).setup();
		calls.clear();
		MainActivity.getSkuDetailsList(new String[] { "n9", N + "002" });
		// The pending n9 purchase finishes before the list is reported; the listing after it
		// restores nothing.
		check("[onFinishedPurchase(true, n9), onSuccessGetProductId([n9, " + N + "002], [T9, T2], [D9, D2], [99, 600])]");
		MainActivity.getSkuDetailsList(new String[] { "n9" });
		check("[onSuccessGetProductId([n9], [T9], [D9], [99])]");
	}

	@Test
	public void sideStoryRestoresByPayloadAndNullsAMissingSku() {
		IabHelper.addSkuDetails(S, "T", "D", "720");
		MainActivity.getSideStorySkuDetailsList(new String[] { S });
		check("[onSuccessGetSideStoryProductId([" + S + "], [T], [D], [720])]");
		// Paying is still off for this first purchase, so only its start is reported.
		MainActivity.purchaseSideStoryProductId(S);
		IabHelper.setPaying(true);
		MainActivity.purchaseSideStoryProductId(S);
		// bought while the game lists other products: left unconsumed
		MainActivity.purchaseSideStoryProductId("s2");
		MainActivity.purchaseSideStoryProductId("s3");
		check("[onSideStoryPurchase(" + S + "), onSideStoryPurchase(" + S + "), onSideStoryPurchase(s2), onSideStoryPurchase(s3), onFinishedSideStoryPurchase(true, " + S + ")]");
		assertEquals("[r6dbif 720.0 JPY]", ShadowAdjust.events.toString());

		// With the s3 payload preference set to other, restoring s3 reports false while s2 reports
		// true.
		PreferenceManager.getDefaultSharedPreferences(c.get()).edit().putString("s3payload", "other").commit();
		MainActivity.getSideStorySkuDetailsList(new String[] { S, "s2", "s3" });
		// s2 and s3 have no registered details, so the listing reports null for all four arrays.
		check("[onFinishedSideStoryPurchase(true, s2), onFinishedSideStoryPurchase(false, s3), onSuccessGetSideStoryProductId(null, null, null, null)]");
	}

	@Test
	public void bonusStoryRestoresAndHasNoAdjustEvent() {
		IabHelper.addSkuDetails("b1", "T", "D", "360");
		MainActivity.getBonusStorySkuDetailsList(new String[] { "b1" });
		check("[onSuccessGetBonusStoryProductId([b1], [T], [D], [360])]");
		MainActivity.purchaseBonusStoryProductId("b1");
		IabHelper.setPaying(true);
		MainActivity.purchaseBonusStoryProductId("b1");
		MainActivity.purchaseBonusStoryProductId("b2");
		check("[onBonusStoryPurchase(b1), onBonusStoryPurchase(b1), onBonusStoryPurchase(b2), onFinishedBonusStoryPurchase(true, b1)]");
		MainActivity.getBonusStorySkuDetailsList(new String[] { "b1", "b2" });
		// b2 is restored on listing, and no bonus purchase sends an Adjust event.
		check("[onFinishedBonusStoryPurchase(true, b2), onSuccessGetBonusStoryProductId(null, null, null, null)]");
		assertEquals("[]", ShadowAdjust.events.toString());
	}
}
