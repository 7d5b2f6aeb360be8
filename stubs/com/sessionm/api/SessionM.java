// Stand-in for SessionM's com.sessionm.api.SessionM: each action logged earns the user one unclaimed
// achievement; the portal (a plain AlertDialog on the started activity) is where they are claimed.
package com.sessionm.api;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.util.Log;

public class SessionM {

    public enum ActivityType { PORTAL }

    public static final String SERVER_TYPE_JAPAN = "japan";

    private static final String TAG = "SessionM";
    private static final SessionM instance = new SessionM();
    private final User user = new User();
    private String serverType = null;
    private Activity activity = null;

    public static SessionM getInstance() {
        return instance;
    }

    public void setServerType(String type) {
        serverType = type;
        Log.i(TAG, "setServerType: " + type);
    }

    public void onActivityStart(Activity a) {
        activity = a;
        Log.i(TAG, "onActivityStart: " + a.getClass().getName() + " server=" + serverType);
    }

    public void onActivityResume(Activity a) {
        activity = a;
        Log.i(TAG, "onActivityResume: " + a.getClass().getName());
    }

    public void onActivityPause(Activity a) {
        Log.i(TAG, "onActivityPause: " + a.getClass().getName());
    }

    public void onActivityStop(Activity a) {
        if (activity == a) {
            activity = null;
        }
        Log.i(TAG, "onActivityStop: " + a.getClass().getName());
    }

    public User getUser() {
        return user;
    }

    /**
     * In the library, whether an action earns an achievement depends on the app's server-side
     * configuration. Here every call earns one.
     */
    public void logAction(String action) {
        user.earnAchievement();
        Log.i(TAG, "logAction: " + action + " unclaimed=" + user.getUnclaimedAchievementCount());
    }

    // Returns false when no activity is started to present on.
    public boolean presentActivity(ActivityType type) {
        Log.i(TAG, "presentActivity: " + type + " unclaimed=" + user.getUnclaimedAchievementCount());
        if (activity == null) {
            return false;
        }
        new AlertDialog.Builder(activity)
                .setTitle("Reward center")
                .setMessage("Unclaimed achievements: " + user.getUnclaimedAchievementCount())
                .setPositiveButton("Claim", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        user.claimAchievements();
                    }
                })
                .setNegativeButton("Close", null)
                .show();
        return true;
    }
}
