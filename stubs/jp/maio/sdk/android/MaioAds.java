// Stand-in for maio's jp.maio.sdk.android.MaioAds: init() readies the media, reported by
// onInitialized posted to the main looper; from then on each zone has a video. show(zone) uses the
// zone's video up and, posted, the listener hears the change and the finish (watched to the end),
// then the zone's next video loads. A zone with nothing to show gets onFailed.
package jp.maio.sdk.android;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import java.util.HashSet;
import java.util.Set;

public final class MaioAds {

    private static MaioAdsListener listener = new MaioAdsListener();
    private static boolean initialized = false;
    private static final Set<String> used = new HashSet<>();

    public static void init(Activity activity, String mediaId, MaioAdsListener l) {
        Log.i("maio", "init " + mediaId);
        listener = l;
        initialized = false;
        used.clear();
        post(() -> {
            initialized = true;
            listener.onInitialized();
        });
    }

    public static boolean canShow(String zoneId) {
        return initialized && zoneId != null && !used.contains(zoneId);
    }

    public static void show(final String zoneId) {
        if (!canShow(zoneId)) {
            post(() -> listener.onFailed(FailNotificationReason.AD_STOCK_OUT, zoneId));
            return;
        }
        used.add(zoneId);
        post(() -> {
            listener.onChangedCanShow(zoneId, false);
            // no real video: no play time or duration to give
            listener.onFinishedAd(0, false, 0, zoneId);
            post(() -> {
                used.remove(zoneId);
                listener.onChangedCanShow(zoneId, true);
            });
        });
    }

    private static void post(Runnable r) {
        new Handler(Looper.getMainLooper()).post(r);
    }
}
