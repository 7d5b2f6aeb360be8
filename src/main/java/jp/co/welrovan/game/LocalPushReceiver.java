/*
 * Turns a fired alarm into a notification. It reads the type and message from the intent, uses the
 * app name as the title, and attaches a PendingIntent that launches MainActivity with the
 * onLaunchFromMessage extra set. From Android O a notification needs a channel, so the channel is
 * created on each receipt before the builder; creating one that already exists is allowed.
 */
package jp.co.welrovan.game;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.util.Log;

import jp.co.welrovan.lovedistance.R;

// Posts the notification of a LocalPushManager alarm; its tap opens MainActivity
public class LocalPushReceiver extends BroadcastReceiver {

	private static final String TAG = "LocalPushReceiver::";
	private static final String CHANNEL_ID = "local_push";

	@Override
	public void onReceive(Context context, Intent intent) {
		String type = intent.getStringExtra(LocalPushManager.EXTRA_TYPE);
		String message = intent.getStringExtra(LocalPushManager.EXTRA_MESSAGE);
		Log.i(TAG, "onReceive: type=" + type);

		String title = context.getString(R.string.app_name);
		NotificationManager nm = (NotificationManager)context.getSystemService(Context.NOTIFICATION_SERVICE);
		Notification.Builder builder;
		if( Build.VERSION.SDK_INT >= Build.VERSION_CODES.O ) {
			nm.createNotificationChannel(new NotificationChannel(CHANNEL_ID, title, NotificationManager.IMPORTANCE_DEFAULT));
			builder = new Notification.Builder(context, CHANNEL_ID);
		} else {
			builder = new Notification.Builder(context);
		}

		// Opens the game as the launcher does, bringing a running one to the front
		Intent launch = new Intent(context, MainActivity.class);
		launch.setAction(Intent.ACTION_MAIN);
		launch.addCategory(Intent.CATEGORY_LAUNCHER);
		launch.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		// Lets MainActivity tell that it was opened from a notification.
		launch.putExtra(MainActivity.onLaunchFromMessage, true);
		// All notifications share request code 0, so UPDATE_CURRENT reuses one launch
		// PendingIntent; its contents are the same each time.
		PendingIntent pi = PendingIntent.getActivity(context, 0, launch, PendingIntent.FLAG_UPDATE_CURRENT | LocalPushManager.immutable());

		builder.setSmallIcon(android.R.drawable.sym_def_app_icon)
				.setContentTitle(title)
				.setContentText(message)
				.setTicker(message)
				.setWhen(System.currentTimeMillis())
				.setContentIntent(pi)
				.setAutoCancel(true);
		// The tag is the type and the id is always 0, so a second push of one type replaces the
		// first while different types sit side by side; getNotification is the older name of
		// build().
		nm.notify(type, 0, builder.getNotification());
	}
}
