/*
 * Static helpers that need Android objects: setContext stores the application context, which
 * createUUID uses and so must be set before it; getRealSize reads an activity's display size.
 */
package jp.co.welrovan.game;

import android.app.Activity;
import android.content.Context;
import android.graphics.Point;
import android.os.Build;
import android.util.Log;

import java.io.BufferedReader;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.util.UUID;

public class FileUtil {

	private static final String TAG = "FileUtil::";
	private static final String UUID_FILE = "uuid";

	private static Context context;

	public static void setContext(Context c) {
		// The application context is kept rather than the one passed, so this static field never
		// holds on to an activity.
		context = c.getApplicationContext();
	}

	// This install's id: made once, then kept in the app's private files
	public static String createUUID() {
		try {
			BufferedReader reader = new BufferedReader(new InputStreamReader(context.openFileInput(UUID_FILE), "UTF-8"));
			try {
				String uuid = reader.readLine();
				// A missing or empty first line counts as no id, and a new one is made and written
				// over the file.
				if( uuid != null && uuid.length() > 0 ) {
					return uuid;
				}
			} finally {
				reader.close();
			}
		} catch (FileNotFoundException e) {
			// first launch
		} catch (IOException e) {
			Log.w(TAG, "createUUID: read failed", e);
		}

		// If the write below fails it is only logged, so this id is returned once and the next
		// call makes a different one.
		String uuid = UUID.randomUUID().toString();
		try {
			FileOutputStream out = context.openFileOutput(UUID_FILE, Context.MODE_PRIVATE);
			try {
				out.write(uuid.getBytes("UTF-8"));
			} finally {
				out.close();
			}
		} catch (IOException e) {
			Log.w(TAG, "createUUID: write failed", e);
		}
		return uuid;
	}

	public static Point getRealSize(Activity activity) {
		Point point = new Point();
		// getRealSize (API 17 and later) includes the system bars; older versions fall back to
		// getSize, which leaves them out.
		if( Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1 ) {
			activity.getWindowManager().getDefaultDisplay().getRealSize(point);
		} else {
			activity.getWindowManager().getDefaultDisplay().getSize(point);
		}
		return point;
	}
}
