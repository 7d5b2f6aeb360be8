// Stand-in for AMoAd's com.amoad.AMoAdLoggerListener: receives the SDK's log lines.
package com.amoad;

public interface AMoAdLoggerListener {
    void onLog(int level, String tag, String msg, Throwable throwable);
}
