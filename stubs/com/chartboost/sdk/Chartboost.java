// Stand-in for Chartboost 6.x's com.chartboost.sdk.Chartboost: caches interstitials and rewarded
// videos by location and reports each cached one to the delegate, posted to the main looper. Showing
// a cached ad uses it up (a rewarded video reports completion and dismiss), then caches the next
// (auto-cache); showing an uncached location reports a failed load. A new start has nothing cached.
package com.chartboost.sdk;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import com.chartboost.sdk.Model.CBError.CBImpressionError;

import java.util.HashSet;
import java.util.Set;

public final class Chartboost {

    private static ChartboostDelegate delegate = new ChartboostDelegate() {
    };
    private static final Set<String> interstitials = new HashSet<>();
    private static final Set<String> rewardedVideos = new HashSet<>();

    public static void startWithAppId(Activity activity, String appId, String appSignature) {
        Log.i("Chartboost", "start " + appId);
        interstitials.clear();
        rewardedVideos.clear();
    }

    public static void setDelegate(ChartboostDelegate d) {
        delegate = d;
    }

    // No ad view of its own to attach, so the activity's lifecycle needs nothing here.
    public static void onCreate(Activity activity) {
    }

    public static void onStart(Activity activity) {
    }

    public static void onResume(Activity activity) {
    }

    public static void onPause(Activity activity) {
    }

    public static void onStop(Activity activity) {
    }

    public static void onDestroy(Activity activity) {
    }

    public static void cacheInterstitial(String location) {
        cache(location, false);
    }

    public static void cacheRewardedVideo(String location) {
        cache(location, true);
    }

    public static boolean hasInterstitial(String location) {
        return interstitials.contains(location);
    }

    public static boolean hasRewardedVideo(String location) {
        return rewardedVideos.contains(location);
    }

    public static void showInterstitial(String location) {
        show(location, false);
    }

    public static void showRewardedVideo(String location) {
        show(location, true);
    }

    private static void cache(final String location, final boolean rewarded) {
        post(() -> {
            if (rewarded) {
                rewardedVideos.add(location);
                delegate.didCacheRewardedVideo(location);
            } else {
                interstitials.add(location);
                delegate.didCacheInterstitial(location);
            }
        });
    }

    private static void show(final String location, final boolean rewarded) {
        final boolean cached = (rewarded ? rewardedVideos : interstitials).remove(location);
        post(() -> {
            if (!cached) {
                if (rewarded) {
                    delegate.didFailToLoadRewardedVideo(location, CBImpressionError.NO_AD_FOUND);
                } else {
                    delegate.didFailToLoadInterstitial(location, CBImpressionError.NO_AD_FOUND);
                }
                return;
            }
            if (rewarded) {
                // no dashboard here, so no reward amount is set
                delegate.didCompleteRewardedVideo(location, 0);
                delegate.didDismissRewardedVideo(location);
            }
            cache(location, rewarded);
        });
    }

    private static void post(Runnable r) {
        new Handler(Looper.getMainLooper()).post(r);
    }
}
