// Stand-in for AMoAd's com.amoad.AMoAdLogger: while enabled, hands the SDK's log lines to its listener.
package com.amoad;

public class AMoAdLogger {

    private static final AMoAdLogger instance = new AMoAdLogger();
    private boolean enabled = false;
    private AMoAdLoggerListener listener = null;

    public static AMoAdLogger getInstance() {
        return instance;
    }

    public void setEnabled(boolean enabled) {
        this.enabled = enabled;
    }

    public void setAMoAdLoggerListener(AMoAdLoggerListener listener) {
        this.listener = listener;
    }

    void log(int level, String tag, String msg) {
        if (enabled && listener != null) {
            listener.onLog(level, tag, msg, null);
        }
    }
}
