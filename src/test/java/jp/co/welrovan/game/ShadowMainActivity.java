/*
 * Stands in for MainActivity under Robolectric, for its calls into the C++ game. Each
 * @Implementation method replaces the MainActivity method with the same signature and passes its
 * own name and arguments to record. record appends one formatted string to the shared static calls
 * list. A test can then run the activity and read calls to see which callbacks fired, and in what
 * order.
 */
package jp.co.welrovan.game;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowActivity;

/**
 * Records the calls MainActivity makes into the C++ game (its native methods), one string each:
 * the method's name followed by its arguments, e.g. "onFinishedPurchase(true, sku)".
 */
@Implements(MainActivity.class)
public class ShadowMainActivity extends ShadowActivity {

	/**
	 * Shared by every instance and every test in the same class loader, and kept in call order.
	 * Nothing here clears it, so a test that checks it should clear it first, or it may see
	 * entries from earlier runs.
	 */
	public static final List<String> calls = new ArrayList<String>();

	/**
	 * Builds the name, then the arguments joined by ", " inside parentheses. With no arguments it
	 * gives "cocosEnd()", and a null argument prints as null.
	 */
	private static void record(String name, Object... args) {
		StringBuilder s = new StringBuilder(name).append('(');
		for (int i = 0; i < args.length; i++) {
			if (i > 0) s.append(", ");
			// Arrays are spelled out element by element, so ids {"a"} and prices {"100"} record as
			// "[a]" and "[100]" rather than the array's type-and-hash form. A null array is not an
			// Object[] instance, so it prints as null. A String[] passed alone to record would
			// spread its elements into separate arguments. The callers here always pass four
			// arrays together, which keeps each array a single argument.
			s.append(args[i] instanceof Object[] ? Arrays.toString((Object[]) args[i]) : String.valueOf(args[i]));
		}
		calls.add(s.append(')').toString());
	}

	/**
	 * Instance methods here shadow MainActivity's instance methods, and static ones shadow its
	 * static methods. Robolectric pairs them by name and parameter types, so Boolean and boolean
	 * are not interchangeable.
	 */
	@Implementation protected void cocosEnd() { record("cocosEnd"); }
	@Implementation protected void openingMovieEnd() { record("openingMovieEnd"); }
	@Implementation protected static void onFinishedPurchase(Boolean ok, String id) { record("onFinishedPurchase", ok, id); }
	@Implementation protected static void onFinishedSideStoryPurchase(Boolean ok, String id) { record("onFinishedSideStoryPurchase", ok, id); }
	@Implementation protected static void onFinishedBonusStoryPurchase(Boolean ok, String id) { record("onFinishedBonusStoryPurchase", ok, id); }
	@Implementation protected static void onSuccessGetProductId(String[] ids, String[] names, String[] descs, String[] prices) { record("onSuccessGetProductId", ids, names, descs, prices); }
	@Implementation protected static void onSuccessGetSideStoryProductId(String[] ids, String[] names, String[] descs, String[] prices) { record("onSuccessGetSideStoryProductId", ids, names, descs, prices); }
	@Implementation protected static void onSuccessGetBonusStoryProductId(String[] ids, String[] names, String[] descs, String[] prices) { record("onSuccessGetBonusStoryProductId", ids, names, descs, prices); }
	@Implementation protected static void onPurchase(String id) { record("onPurchase", id); }
	@Implementation protected static void onSideStoryPurchase(String id) { record("onSideStoryPurchase", id); }
	@Implementation protected static void onBonusStoryPurchase(String id) { record("onBonusStoryPurchase", id); }
	@Implementation protected static void onAdColonyAdFinished(boolean shown, int req) { record("onAdColonyAdFinished", shown, req); }
	@Implementation protected static void onMaioAdFinished(boolean shown, int req) { record("onMaioAdFinished", shown, req); }
	@Implementation protected static void onVungleAdFinished(boolean shown, int req) { record("onVungleAdFinished", shown, req); }
	@Implementation protected static void onSmaadAdFinished(boolean shown, int req) { record("onSmaadAdFinished", shown, req); }
	@Implementation protected static void onSmaadCloseEndCard() { record("onSmaadCloseEndCard"); }
	@Implementation protected static void onCBAdFinished(boolean shown, int req) { record("onCBAdFinished", shown, req); }
	@Implementation protected static void onCBCloseEndCard() { record("onCBCloseEndCard"); }
	@Implementation protected static void onCloseFromRewardWebView() { record("onCloseFromRewardWebView"); }
	@Implementation protected static void onGotoDLPageFromRewardWebView() { record("onGotoDLPageFromRewardWebView"); }
	@Implementation protected static void onReloadFromRewardWebView() { record("onReloadFromRewardWebView"); }
	@Implementation protected static void onRewardCompleteFromRewardWebView() { record("onRewardCompleteFromRewardWebView"); }
}
