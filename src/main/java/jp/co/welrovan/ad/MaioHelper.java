package jp.co.welrovan.ad;

import android.app.Activity;
import android.util.Log;

import java.util.Arrays;
import java.util.List;

import jp.co.welrovan.lovedistance.R;
import jp.maio.sdk.android.FailNotificationReason;
import jp.maio.sdk.android.MaioAds;
import jp.maio.sdk.android.MaioAdsListener;

/**
 * Wraps the maio zones of R.array.maio_zone_ids. Readiness is asked of MaioAds.canShow().
 */
public class MaioHelper extends BaseHelper {
    private Activity activity = null;

    /**
     * Returns the zone ids, two per request code (high, then low priority).
     */
    public List<String> init(Activity a, MovieAdFinishListener listener) {
        activity = a;
        mFinishListener = listener;
        MaioAds.init(a, a.getString(R.string.maio_media_id), m_MaioAdsListener);
        Log.d("Maio", "MaioAds.init(): " + a.getString(R.string.maio_media_id));
        return Arrays.asList(a.getResources().getStringArray(R.array.maio_zone_ids));
    }

    // maio has no lifecycle calls; these keep MainActivity's onResume/onPause uniform.
    public void resume() {
    }

    public void pause() {
    }

    public int getState(String zone) {
        return isReady(zone) ? 0 : 1;	// 0:ready, 1:standby
    }

    public boolean isReady(String zone) {
        return zone != null && MaioAds.canShow(zone);
    }

    /**
     * A zone that is null or not ready reports a failed finish with req at once.
     */
    public void show(String zone, int req) {
        if (isReady(zone) == true) {
            mMovieAdReqCode = req;
            MaioAds.show(zone);
        } else {
            if (mFinishListener != null) {
                mFinishListener.onAdFinished(false, req);
            }
        }
    }

    private MaioAdsListener m_MaioAdsListener = new MaioAdsListener() {
        @Override
        public void onInitialized() {
            Log.d("Maio", "onInitialized()");
        }

        @Override
        public void onChangedCanShow(String zoneId, boolean newValue) {
            Log.d("Maio", "onChangedCanShow(): " + zoneId + " : " + newValue);
        }

        // Only a movie watched to the end counts as shown.
        @Override
        public void onFinishedAd(int playtime, final boolean skipped, int duration, String zoneId) {
            Log.d("Maio", "onFinishedAd(): " + zoneId + " skipped=" + skipped);
            activity.runOnUiThread(new Runnable() {
                public void run() {
                    if (mFinishListener != null) {
                        mFinishListener.onAdFinished(!skipped, mMovieAdReqCode);
                    }
                }
            });
        }

        @Override
        public void onFailed(FailNotificationReason reason, String zoneId) {
            Log.d("Maio", "onFailed(): " + zoneId + " : " + reason);
        }
    };

    // Listener
    public MovieAdFinishListener mFinishListener = null;
}
