// Stand-in for Google Analytics' com.google.android.gms.analytics.Tracker: a sent hit is logged with the
// tracking id, the screen name and the hit's parameters.
package com.google.android.gms.analytics;

import android.util.Log;

import java.util.Map;
import java.util.TreeMap;

public class Tracker {

    private final String mTrackingId;
    private String mScreenName;

    Tracker(String trackingId) {
        mTrackingId = trackingId;
    }

    public void enableAdvertisingIdCollection(boolean enabled) {
        // no advertising id is collected here
    }

    public void setScreenName(String screenName) {
        mScreenName = screenName;
    }

    public void send(Map<String, String> params) {
        Log.i("GAv4", "Hit tid=" + mTrackingId + " cd=" + mScreenName + " " + new TreeMap<>(params));
    }
}
