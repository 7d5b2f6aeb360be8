// Stand-in for IGAWorks' com.igaworks.IgawCommon: logs the sessions and user id it is told.
package com.igaworks;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.util.Log;

public class IgawCommon {

    private static final String TAG = "IgawCommon";

    /**
     * Only logs; the IGAWorks call starts and ends sessions with each activity by itself.
     */
    public static void autoSessionTracking(Application application) {
        Log.i(TAG, "autoSessionTracking: " + application.getPackageName());
    }

    public static void setUserId(Context context, String userId) {
        Log.i(TAG, "setUserId: " + userId);
    }

    public static void startSession(Activity activity) {
        Log.i(TAG, "startSession: " + activity.getClass().getName());
    }

    public static void endSession() {
        Log.i(TAG, "endSession");
    }
}
