// Stand-in for AdColony 2.x's com.jirbo.adcolony.AdColony: configure() loads a video for each zone
// and reports it available to the availability listeners, posted to the main looper. A video shown
// (AdColonyVideoAd) is used up and its zone reported unavailable until the next one loads.
package com.jirbo.adcolony;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

public final class AdColony {

    private static final List<AdColonyAdAvailabilityListener> listeners = new ArrayList<>();
    private static final Set<String> loaded = new HashSet<>();

    public static void configure(Activity activity, String clientOptions, String appId, String... zoneIds) {
        Log.i("AdColony", "configure " + appId + " (" + clientOptions + ")");
        loaded.clear();
        for (String zoneId : zoneIds) {
            load(zoneId);
        }
    }

    public static void addAdAvailabilityListener(AdColonyAdAvailabilityListener listener) {
        listeners.add(listener);
    }

    // Nothing plays outside a shown video, so there is nothing to resume or pause.
    public static void resume(Activity activity) {
    }

    public static void pause() {
    }

    static void post(Runnable r) {
        new Handler(Looper.getMainLooper()).post(r);
    }

    static void load(final String zoneId) {
        post(() -> {
            loaded.add(zoneId);
            report(true, zoneId);
        });
    }

    // Uses up the zone's video; false when none was loaded.
    static boolean take(String zoneId) {
        return loaded.remove(zoneId);
    }

    static void report(boolean available, String zoneId) {
        for (AdColonyAdAvailabilityListener l : new ArrayList<>(listeners)) {
            l.onAdColonyAdAvailabilityChange(available, zoneId);
        }
    }
}
