// Stand-in for AdColony 2.x's com.jirbo.adcolony.AdColonyVideoAd: show() plays the zone's loaded
// video, posted to the main looper: the zone is reported unavailable, the listener hears the start
// and the finished attempt (shown), then the zone's next video loads. With no video loaded the
// listener hears only a finished attempt, not shown.
package com.jirbo.adcolony;

public class AdColonyVideoAd extends AdColonyAd {

    private final String zoneId;
    private AdColonyAdListener listener;

    public AdColonyVideoAd(String zoneId) {
        this.zoneId = zoneId;
    }

    public AdColonyVideoAd withListener(AdColonyAdListener listener) {
        this.listener = listener;
        return this;
    }

    public void show() {
        final boolean loaded = AdColony.take(zoneId);
        AdColony.post(() -> {
            shown = loaded;
            if (loaded) {
                AdColony.report(false, zoneId);
                if (listener != null) {
                    listener.onAdColonyAdStarted(this);
                }
            }
            if (listener != null) {
                listener.onAdColonyAdAttemptFinished(this);
            }
            if (loaded) {
                AdColony.load(zoneId);
            }
        });
    }
}
