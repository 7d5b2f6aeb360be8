// Stand-in for SmaAD's jp.gmotech.smaad.video.ad.SmaAdVideo: initialize() sets a zone up and loads a
// video for it; the zone's listener hears the init end and the ready video, posted to the main looper.
// playVideo() uses the video up and, posted, the listener hears start, completion and the end card
// closing; then the next video loads. With no video loaded it hears an error.
package jp.gmotech.smaad.video.ad;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;

public final class SmaAdVideo {

    // this stand-in's own error code for "no video loaded"
    private static final int ERROR_NO_VIDEO = 1;

    private static final Map<String, SmaAdVideoListener> listeners = new HashMap<>();
    private static final Set<String> loaded = new HashSet<>();

    public static void initialize(Activity activity, String zoneId, String userId, boolean flag,
            final SmaAdVideoListener listener) {
        Log.i("SmaAdVideo", "initialize " + zoneId + " for " + userId);
        listeners.put(zoneId, listener);
        loaded.remove(zoneId);
        post(listener::onSmaAdVideoInitEnd);
        load(zoneId);
    }

    // No video plays outside playVideo(), so there is nothing to resume or pause.
    public static void onResume(String zoneId) {
    }

    public static void onPause(String zoneId) {
    }

    public static boolean canPlayVideo(String zoneId) {
        return loaded.contains(zoneId);
    }

    public static void playVideo(Activity activity, final String zoneId) {
        final SmaAdVideoListener l = listeners.get(zoneId);
        if (l == null) {
            return;
        }
        if (!loaded.remove(zoneId)) {
            post(() -> l.onSmaAdVideoError(ERROR_NO_VIDEO));
            return;
        }
        post(() -> {
            l.onSmaAdVideoStart();
            // no reward server here, so the completion carries no payload
            l.onSmaAdVideoComplete("");
            l.onSmaAdEndcardClosed();
            load(zoneId);
        });
    }

    private static void load(final String zoneId) {
        post(() -> {
            loaded.add(zoneId);
            listeners.get(zoneId).onSmaAdVideoReady();
        });
    }

    private static void post(Runnable r) {
        new Handler(Looper.getMainLooper()).post(r);
    }
}
