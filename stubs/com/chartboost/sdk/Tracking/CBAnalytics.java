// Stand-in for Chartboost 6.x's com.chartboost.sdk.Tracking.CBAnalytics: logs a Google Play purchase
// instead of sending it.
package com.chartboost.sdk.Tracking;

import android.util.Log;

public final class CBAnalytics {

    public static void trackInAppGooglePlayPurchaseEvent(String title, String description, String price,
            String currency, String productID, String purchaseData, String purchaseSignature) {
        Log.i("CBAnalytics", "Google Play purchase: " + productID + " \"" + title + "\" (" + description + ") "
                + price + " " + currency);
    }
}
