// Stand-in for AMoAd's com.amoad.AMoAdWeb: an ad page's http(s) links open in the browser.
package com.amoad;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.util.Log;
import android.webkit.WebView;

public class AMoAdWeb {

    private static final String TAG = "AMoAdWeb";

    public static void prepareAd(Activity activity) {
        AMoAdLogger.getInstance().log(Log.INFO, TAG, "prepareAd: " + activity.getClass().getName());
    }

    public static boolean shouldOverrideUrlLoading(WebView view, String url) {
        if (url == null || !(url.startsWith("http://") || url.startsWith("https://"))) {
            return false;
        }
        AMoAdLogger.getInstance().log(Log.INFO, TAG, "open: " + url);
        view.getContext().startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(url)));
        return true;
    }
}
