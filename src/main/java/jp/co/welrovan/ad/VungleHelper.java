/*
 * Adapts the Vungle publisher SDK to the BaseHelper interface, forwarding end-of-ad and
 * unavailable events to a MovieAdFinishListener. init binds the shared VunglePub instance,
 * registers m_vungleAdsListener and resumes it, and destroy removes that listener again. Readiness
 * comes only from onAdPlayableChanged, which updates old_isReady and mState; show, isReady and
 * getState read them. mState, old_isReady and is_finish are static, so every instance shares one
 * readiness state.
 */
package jp.co.welrovan.ad;

import android.app.Activity;
import android.util.Log;

import com.vungle.publisher.EventListener;
import com.vungle.publisher.VunglePub;

import jp.co.welrovan.lovedistance.R;

public class VungleHelper extends BaseHelper {
    private Activity activity = null;
    private VunglePub vunglePub = null;
    /**
     * Static, so all instances share one value; it is recomputed in getState and in
     * onAdPlayableChanged.
     */
    private static int mState = 1;	// 0:ready, 1:standby
    /**
     * Holds the last value from onAdPlayableChanged, and is the only readiness source show and
     * isReady use.
     */
    private static boolean old_isReady = false;
    private static boolean is_finish = false;

    public static String getIdStrings(Activity a) {
        String s = "Vungle:\n";
        s += "  app_id=" + a.getString(R.string.vungle_app_id) + "\n";
        return s;
    }

    /**
     * Must run before resume, pause or show matter; until then vunglePub is null and those calls
     * do nothing.
     */
    public void init(Activity a, MovieAdFinishListener l) {
        activity = a;
        mFinishListener = l;

        // [init] setup the Vungle ad library
        vunglePub = VunglePub.getInstance();
        vunglePub.init(activity, activity.getString(R.string.vungle_app_id));

        // (optional) initialize events listener
        // don't do this every time when app is resuming!
        vunglePub.setEventListeners(m_vungleAdsListener);

        Log.i("VungleHelper::", "init: version:VungleDroid/4.0.2 app_id = "
                + activity.getString(R.string.vungle_app_id));

        // make sure to always call onResume for the Vungle SDK
        resume();
    }

    public void resume() {
        if (vunglePub != null) {
            vunglePub.onResume();
            Log.i("VungleHelper::", "init: isAdPlayable: " + vunglePub.isAdPlayable());
        }
    }

    public void pause() {
        if (vunglePub != null) {
            vunglePub.onPause();
        }
    }

    /**
     * After this, SDK events no longer reach mFinishListener, even if an ad is still playing.
     */
    public void destroy() {
        if (vunglePub != null) {
            vunglePub.clearEventListeners();
        }
    }

    public void show(int req) {
        // When nothing is playable, this returns without calling the listener, so the caller gets
        // no finish callback.
        if (isReady() == true) {
            mMovieAdReqCode = req;
            is_finish = false;
            vunglePub.playAd();
        }
    }

    public boolean isReady() {
        return old_isReady;
    }

    public void setState(int s) {
        mState = s;
    }

    /**
     * Derives 0 or 1 from isReady, so a value passed to setState lasts only until the next call
     * here.
     */
    public int getState() {
        if (isReady() == false) {
            mState = 1;
        } else {
            mState = 0;
        }
        return mState;
    }

    // an EventListener to get informed when the Vungle view is ready, playing, finished playing a video, etc.
    public EventListener m_vungleAdsListener = new EventListener() {
        @Override
        public void onAdEnd(final boolean wasSuccessfulView, boolean wasCallToActionClicked) {
            Log.i("Vungle::", "onAdEnd(): skipped="
                    + wasCallToActionClicked + "  wasSuccessfulView="
                    + wasSuccessfulView);
            // Success depends only on wasSuccessfulView; Vungle never calls onCloseEndCard, unlike
            // the SmaAD helper.
            if (wasSuccessfulView == true) {
                activity.runOnUiThread(new Runnable() {
                    public void run() {
                        if (mFinishListener != null) {
                            mFinishListener.onAdFinished(true, mMovieAdReqCode);
                        }
                    }
                });
            } else {
                activity.runOnUiThread(new Runnable() {
                    public void run() {
                        if (mFinishListener != null) {
                            mFinishListener.onAdFinished(false, mMovieAdReqCode);
                        }
                    }
                });
            }
        }

        @Override
        public void onAdStart() {
        }

        @Override
        public void onAdUnavailable(final String reason) {
            Log.d("Vungle::", "onAdUnavailable: " + reason);

            // Reported as a failed finish tagged with the request code saved by the most recent
            // show.
            activity.runOnUiThread(new Runnable() {
                public void run() {
                    if (mFinishListener != null) {
                        mFinishListener.onAdFinished(false, mMovieAdReqCode);
                    }
                }
            });
        }

        @Override
        public void onAdPlayableChanged(boolean isAdPlayable) {
            Log.d("Vungle::", "onAdPlayableChanged: " + isAdPlayable);

            // Drops to standby only on a true-to-false change and becomes ready on any true; for
            // example, old true and new false gives mState 1, while old false and new false leaves
            // mState unchanged.
            if (old_isReady == true && isAdPlayable == false) {
                mState = 1;
            } else if (isAdPlayable == true) {
                mState = 0;
            }
            // Always recorded, so the next check compares against this event's value.
            old_isReady = isAdPlayable;
        }

        @Override
        public void onVideoView(boolean isCompletedView, int watchedMillis, int videoDurationMillis) {
            Log.w("Vungle::", "onVideoView(): isCompletedView=" + isCompletedView
                    + " watchedMillis=" + watchedMillis
                    + " videoDurationMillis=" + videoDurationMillis);
        }
    };

    // Listener
    public MovieAdFinishListener mFinishListener = null;
}
