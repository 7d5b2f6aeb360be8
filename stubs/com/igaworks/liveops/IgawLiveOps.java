// Stand-in for IGAWorks' com.igaworks.liveops.IgawLiveOps: logs what it is told.
package com.igaworks.liveops;

import android.app.Activity;
import android.content.Context;
import android.util.Log;

public class IgawLiveOps {

    private static final String TAG = "IgawLiveOps";

    public static void initialize(Context context) {
        Log.i(TAG, "initialize: " + context.getPackageName());
    }

    public static void resume(Activity activity) {
        Log.i(TAG, "resume: " + activity.getClass().getName());
    }
}
