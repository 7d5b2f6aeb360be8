// Stand-in for Vungle 4.x's com.vungle.publisher.VunglePub: init() loads an ad and reports it playable
// to the event listeners, posted to the main looper. playAd() uses the ad up and, posted, the listeners
// hear it stop being playable, its start, a complete view and its end; then the next ad loads. With no
// ad playable they hear onAdUnavailable.
package com.vungle.publisher;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class VunglePub {

    private static final VunglePub instance = new VunglePub();
    private final List<EventListener> listeners = new ArrayList<>();
    private boolean playable = false;

    public static VunglePub getInstance() {
        return instance;
    }

    public boolean init(Context context, String appId) {
        Log.i("Vungle", "init " + appId);
        playable = false;
        load();
        return true;
    }

    public void setEventListeners(EventListener... eventListeners) {
        listeners.clear();
        listeners.addAll(Arrays.asList(eventListeners));
    }

    public void clearEventListeners() {
        listeners.clear();
    }

    // No ad plays outside playAd(), so there is nothing to resume or pause.
    public void onResume() {
    }

    public void onPause() {
    }

    public boolean isAdPlayable() {
        return playable;
    }

    public void playAd() {
        if (!playable) {
            post(() -> {
                for (EventListener l : new ArrayList<>(listeners)) {
                    l.onAdUnavailable("no ad loaded");
                }
            });
            return;
        }
        playable = false;
        post(() -> {
            for (EventListener l : new ArrayList<>(listeners)) {
                l.onAdPlayableChanged(false);
                l.onAdStart();
                // no real video: no watched time or duration to give
                l.onVideoView(true, 0, 0);
                l.onAdEnd(true, false);
            }
            load();
        });
    }

    private void load() {
        post(() -> {
            playable = true;
            for (EventListener l : new ArrayList<>(listeners)) {
                l.onAdPlayableChanged(true);
            }
        });
    }

    private static void post(Runnable r) {
        new Handler(Looper.getMainLooper()).post(r);
    }
}
