/*
 * Shows a page in a WebView added on top of the activity's content. State is kept in static
 * fields, so only one page is open at a time. loadurl closes any earlier view on the UI thread
 * before making a new one, goBack walks the history, and close detaches and destroys the view and
 * clears is_show.
 */
package jp.co.welrovan.game;

import android.app.Activity;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.webkit.WebViewClient;

// Recommend page: a full-screen WebView over the game
public class RecmWebView {

	public static boolean is_show = false;

	private static WebView mWebView = null;

	public static void loadurl(final Activity activity, final String url) {
		activity.runOnUiThread(new Runnable() {
			public void run() {
				// Closing first keeps just one WebView over the game when loadurl is called again.
				close();
				mWebView = new WebView(activity);
				mWebView.getSettings().setJavaScriptEnabled(true);
				mWebView.setWebViewClient(new WebViewClient());
				activity.addContentView(mWebView, new ViewGroup.LayoutParams(
						ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
				mWebView.loadUrl(url);
				is_show = true;
			}
		});
	}

	// Back in the history, or close when there is none (on the UI thread)
	public static void goBack() {
		if( mWebView != null && mWebView.canGoBack() ) {
			mWebView.goBack();
		} else {
			close();
		}
	}

	static void close() {
		if( mWebView != null ) {
			// A view that is no longer attached has a null parent, so removal is skipped for it.
			ViewGroup parent = (ViewGroup)mWebView.getParent();
			if( parent != null ) {
				parent.removeView(mWebView);
			}
			// Destroyed only after it is out of the view tree; the field is then cleared so
			// nothing uses it again.
			mWebView.destroy();
			mWebView = null;
		}
		is_show = false;
	}
}
