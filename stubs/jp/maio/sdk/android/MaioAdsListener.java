// Stand-in for maio's jp.maio.sdk.android.MaioAdsListener: the SDK's notifications, each doing
// nothing unless overridden.
package jp.maio.sdk.android;

public class MaioAdsListener {

    public void onInitialized() {
    }

    public void onChangedCanShow(String zoneId, boolean newValue) {
    }

    public void onFinishedAd(int playtime, boolean skipped, int duration, String zoneId) {
    }

    public void onFailed(FailNotificationReason reason, String zoneId) {
    }
}
