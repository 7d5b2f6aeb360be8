package jp.co.welrovan.game;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.util.Log;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.webkit.WebViewClient;

// Reward offer wall: a full-screen WebView whose native:// links call the game
public class RewardWebView {

	private static final String TAG = "RewardWebView::";

	public static boolean is_show = false;

	private static WebView mWebView = null;

	public static void loadurl(final Activity activity, final String url) {
		activity.runOnUiThread(new Runnable() {
			public void run() {
				close();
				mWebView = new WebView(activity);
				mWebView.getSettings().setJavaScriptEnabled(true);
				mWebView.setWebViewClient(new WebViewClient() {
					@Override
					public boolean shouldOverrideUrlLoading(WebView view, String url) {
						Log.d(TAG, "shouldOverrideUrlLoading:" + url);
						// The three exact matches are tested before the prefix branch, so they are
						// never opened outside.
						if( url.equals("native://close") ) {
							close();
							MainActivity.onCloseFromRewardWebView();
						} else if( url.equals("native://reload") ) {
							view.reload();
							MainActivity.onReloadFromRewardWebView();
						} else if( url.equals("native://complete") ) {
							MainActivity.onRewardCompleteFromRewardWebView();
						} else if( url.startsWith("native://") || url.startsWith("natives://") ) {
							String load_url = url.startsWith("native://") ? url.replaceFirst("native", "http") : url.replaceFirst("natives", "https");
							activity.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(load_url)));
							MainActivity.onGotoDLPageFromRewardWebView();
						} else {
							// false lets the WebView load ordinary URLs itself.
							return false;
						}
						// true keeps the WebView from trying to load a native URL it has already
						// handled.
						return true;
					}
				});
				activity.addContentView(mWebView, new ViewGroup.LayoutParams(
						ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
				mWebView.loadUrl(url);
				is_show = true;
			}
		});
	}

	static void close() {
		if( mWebView != null ) {
			ViewGroup parent = (ViewGroup)mWebView.getParent();
			if( parent != null ) {
				parent.removeView(mWebView);
			}
			mWebView.destroy();
			mWebView = null;
		}
		is_show = false;
	}
}
