/*
 * Schedules and cancels one-shot local notifications. setLocalPush puts the type and message in a
 * broadcast Intent aimed at LocalPushReceiver and sets an RTC_WAKEUP alarm for it. resetLocalPush
 * looks up the same PendingIntent without creating one and cancels both it and its alarm. The
 * single instance is built on the application context.
 */
package jp.co.welrovan.game;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.util.Log;

// Local notifications: one AlarmManager alarm per type, posted by LocalPushReceiver
public class LocalPushManager {

	private static final String TAG = "LocalPushManager::";
	static final String EXTRA_TYPE = "type";
	static final String EXTRA_MESSAGE = "message";

	private static LocalPushManager instance = null;

	private final Context context;

	private LocalPushManager(Context context) {
		this.context = context;
	}

	public static synchronized LocalPushManager getInstance(Context context) {
		Context app = context.getApplicationContext();
		// A new manager is made when none exists or when the application context differs from the
		// stored one.
		if( instance == null || instance.context != app ) {
			instance = new LocalPushManager(app);
		}
		return instance;
	}

	static int immutable() {
		// FLAG_IMMUTABLE exists from API 23; older releases get no extra flag.
		return Build.VERSION.SDK_INT >= Build.VERSION_CODES.M ? PendingIntent.FLAG_IMMUTABLE : 0;
	}

	// The type is in the action, so each type has its own PendingIntent (and alarm)
	private Intent pushIntent(String type) {
		Intent intent = new Intent(context, LocalPushReceiver.class);
		intent.setAction(context.getPackageName() + ".LOCAL_PUSH." + type);
		return intent;
	}

	public void setLocalPush(String type, String message, long timeMillis) {
		Log.i(TAG, "setLocalPush: type=" + type + " time=" + timeMillis);
		Intent intent = pushIntent(type);
		intent.putExtra(EXTRA_TYPE, type);
		intent.putExtra(EXTRA_MESSAGE, message);
		// FLAG_UPDATE_CURRENT replaces the extras of an existing PendingIntent for this type, and
		// set() replaces an alarm with an equal PendingIntent, so setting a type again updates its
		// message and moves its time.
		PendingIntent pi = PendingIntent.getBroadcast(context, 0, intent, PendingIntent.FLAG_UPDATE_CURRENT | immutable());
		AlarmManager am = (AlarmManager)context.getSystemService(Context.ALARM_SERVICE);
		am.set(AlarmManager.RTC_WAKEUP, timeMillis, pi);
	}

	public void resetLocalPush(String type) {
		Log.i(TAG, "resetLocalPush: type=" + type);
		// FLAG_NO_CREATE gives null when no push of this type was set, so cancelling an unknown
		// type does nothing.
		PendingIntent pi = PendingIntent.getBroadcast(context, 0, pushIntent(type), PendingIntent.FLAG_NO_CREATE | immutable());
		if( pi != null ) {
			AlarmManager am = (AlarmManager)context.getSystemService(Context.ALARM_SERVICE);
			am.cancel(pi);
			// Cancelling the PendingIntent as well means a later NO_CREATE lookup for this type
			// finds nothing.
			pi.cancel();
		}
	}
}
