/*
 * Connects the game to AdColony video zones. init configures the SDK with the zone ids from
 * resources, registers the availability listener and returns the same list, which callers index
 * with BaseHelper.getZoneIdByReqCode. Availability reports fill readyZones, and isReady and
 * getState read it. show plays a ready zone and stores the request code, and the ad listener later
 * hands the result to mFinishListener on the UI thread. resume and pause only reach the SDK once
 * init has run, so lifecycle callbacks that come earlier do nothing.
 */
package jp.co.welrovan.ad;

import android.app.Activity;
import android.util.Log;

import com.jirbo.adcolony.AdColony;
import com.jirbo.adcolony.AdColonyAd;
import com.jirbo.adcolony.AdColonyAdAvailabilityListener;
import com.jirbo.adcolony.AdColonyAdListener;
import com.jirbo.adcolony.AdColonyVideoAd;

import java.util.Arrays;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import jp.co.welrovan.lovedistance.R;

/**
 * Wraps the AdColony video zones of R.array.adcolony_zone_ids. A zone is ready from the
 * availability report that says so until one that says not.
 */
public class AdColonyHelper extends BaseHelper {
    private Activity activity = null;
    private boolean is_init = false;
    /**
     * Written only by the availability callback and read by isReady; a HashSet, so a repeated
     * "available" report for a zone adds nothing.
     */
    private Set<String> readyZones = new HashSet<String>();

    /**
     * Returns the zone ids, two per request code (high, then low priority).
     */
    public List<String> init(Activity a, MovieAdFinishListener listener) {
        activity = a;
        mFinishListener = listener;
        List<String> zoneIds = Arrays.asList(a.getResources().getStringArray(R.array.adcolony_zone_ids));
        // The list returned below is the one configured here, so a zone found at index
        // reqCode*2+priority of it is always one the SDK was given.
        AdColony.configure(a, "store:google", a.getString(R.string.adcolony_app_id),
                zoneIds.toArray(new String[zoneIds.size()]));
        AdColony.addAdAvailabilityListener(m_AvailabilityListener);
        Log.d("AdColony", "AdColony.configure(): " + a.getString(R.string.adcolony_app_id));
        // Set only after configure, so resume and pause called before init skip the SDK.
        is_init = true;
        return zoneIds;
    }

    public void resume() {
        if (is_init == true) {
            AdColony.resume(activity);
        }
    }

    public void pause() {
        if (is_init == true) {
            AdColony.pause();
        }
    }

    public int getState(String zone) {
        // Example: a zone that never had an availability report is not in readyZones and gives 1.
        return isReady(zone) ? 0 : 1;	// 0:ready, 1:standby
    }

    public boolean isReady(String zone) {
        return zone != null && readyZones.contains(zone);
    }

    /**
     * A zone that is null or not ready reports a failed finish with req at once.
     */
    public void show(String zone, int req) {
        if (isReady(zone) == true) {
            // Stored for the attempt-finished callback, which has no request code of its own; a
            // second show before the first ends overwrites it.
            mMovieAdReqCode = req;
            new AdColonyVideoAd(zone).withListener(m_AdListener).show();
        } else {
            if (mFinishListener != null) {
                mFinishListener.onAdFinished(false, req);
            }
        }
    }

    private AdColonyAdAvailabilityListener m_AvailabilityListener = new AdColonyAdAvailabilityListener() {
        @Override
        public void onAdColonyAdAvailabilityChange(boolean available, String zone_id) {
            Log.d("AdColony", "onAdColonyAdAvailabilityChange(): " + zone_id + " : " + available);
            if (available == true) {
                readyZones.add(zone_id);
            } else {
                readyZones.remove(zone_id);
            }
        }
    };

    private AdColonyAdListener m_AdListener = new AdColonyAdListener() {
        @Override
        public void onAdColonyAdStarted(AdColonyAd ad) {
            Log.d("AdColony", "onAdColonyAdStarted()");
        }

        // Ends every show() attempt; shown() tells whether the video was played.
        @Override
        public void onAdColonyAdAttemptFinished(AdColonyAd ad) {
            final boolean shown = ad.shown();
            Log.d("AdColony", "onAdColonyAdAttemptFinished(): shown=" + shown);
            // Posted to the UI thread so the finish listener always runs on the main thread,
            // whatever thread the SDK calls back on.
            activity.runOnUiThread(new Runnable() {
                public void run() {
                    if (mFinishListener != null) {
                        mFinishListener.onAdFinished(shown, mMovieAdReqCode);
                    }
                }
            });
        }
    };

    // Listener
    public MovieAdFinishListener mFinishListener = null;
}
