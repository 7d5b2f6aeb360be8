// Stand-in for maio's jp.maio.sdk.android.FailNotificationReason: why a zone failed (here only: no
// video in stock).
package jp.maio.sdk.android;

public enum FailNotificationReason {
    AD_STOCK_OUT
}
