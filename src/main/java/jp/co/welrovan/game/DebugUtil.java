/*
 * Writes the SmaAD and Vungle ad ids to the debug log, but only when the app is debuggable.
 */
package jp.co.welrovan.game;

import android.app.Activity;
import android.content.pm.ApplicationInfo;
import android.util.Log;

import jp.co.welrovan.ad.SmaADHelper;
import jp.co.welrovan.ad.VungleHelper;

public class DebugUtil {

	private static final String TAG = "DebugUtil::";

	// Logs the ad ids in a debuggable build only
	public static void init(Activity activity) {
		// FLAG_DEBUGGABLE comes from the manifest's debuggable attribute, so a release build
		// returns here without logging.
		if( (activity.getApplicationInfo().flags & ApplicationInfo.FLAG_DEBUGGABLE) == 0 ) {
			return;
		}
		Log.d(TAG, SmaADHelper.getIdStrings(activity));
		Log.d(TAG, VungleHelper.getIdStrings(activity));
	}
}
