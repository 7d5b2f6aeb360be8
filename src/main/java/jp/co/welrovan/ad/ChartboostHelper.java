/*
 * Connects the game to Chartboost for interstitials and one rewarded-video location. init starts
 * the SDK, sets the delegate and forwards onCreate. The start, resume, pause, stop and destroy
 * methods forward the matching activity events and use the activity stored by init, so init must
 * come first. isReady, cacheAd and show choose the rewarded or interstitial call by comparing the
 * location with the reward location string. For the rewarded video, show clears is_completed, the
 * completion callback sets it, and the dismiss callback reports it with the stored request code
 * and then the end-card close.
 */
package jp.co.welrovan.ad;

import android.app.Activity;
import android.util.Log;

import com.chartboost.sdk.Chartboost;
import com.chartboost.sdk.ChartboostDelegate;
import com.chartboost.sdk.Model.CBError.CBImpressionError;

import jp.co.welrovan.lovedistance.R;

/**
 * Wraps Chartboost. The location R.string.chartboost_location_reward_movie is a rewarded video,
 * every other location an interstitial; only the rewarded video reports to mFinishListener.
 */
public class ChartboostHelper extends BaseHelper {
    private Activity activity = null;
    /**
     * Whether the rewarded video now playing reached its completion callback; each rewarded show
     * resets it.
     */
    private boolean is_completed = false;

    public void init(Activity a, MovieAdFinishListener listener) {
        activity = a;
        mFinishListener = listener;
        Chartboost.startWithAppId(a, a.getString(R.string.chartboost_app_id),
                a.getString(R.string.chartboost_app_signature));
        Chartboost.setDelegate(m_ChartboostDelegate);
        Chartboost.onCreate(a);
        Log.d("Chartboost", "Chartboost.startWithAppId(): " + a.getString(R.string.chartboost_app_id));
    }

    public void start() {
        Chartboost.onStart(activity);
    }

    public void resume() {
        Chartboost.onResume(activity);
    }

    public void pause() {
        Chartboost.onPause(activity);
    }

    public void stop() {
        Chartboost.onStop(activity);
    }

    public void destroy() {
        Chartboost.onDestroy(activity);
    }

    private boolean isRewardLocation(String location) {
        // equals is called on the resource string, so a null location is simply treated as an
        // interstitial location.
        return activity.getString(R.string.chartboost_location_reward_movie).equals(location);
    }

    public int getState(String location) {
        // Example: the reward location with no video cached yet gives 1 until cacheAd has loaded
        // one.
        return isReady(location) ? 0 : 1;	// 0:ready, 1:standby
    }

    public boolean isReady(String location) {
        if (isRewardLocation(location) == true) {
            return Chartboost.hasRewardedVideo(location);
        }
        return Chartboost.hasInterstitial(location);
    }

    public void cacheAd(String location) {
        if (isRewardLocation(location) == true) {
            Chartboost.cacheRewardedVideo(location);
        } else {
            Chartboost.cacheInterstitial(location);
        }
    }

    public void show(String location, int req) {
        // Kept for the dismiss callback, which carries only the location; interstitial shows
        // overwrite it too, though they never report.
        mMovieAdReqCode = req;
        if (isRewardLocation(location) == true) {
            // Cleared first so that a video closed early reports false rather than the previous
            // video's completion.
            is_completed = false;
            Chartboost.showRewardedVideo(location);
        } else {
            Chartboost.showInterstitial(location);
        }
    }

    private ChartboostDelegate m_ChartboostDelegate = new ChartboostDelegate() {
        @Override
        public void didCacheInterstitial(String location) {
            Log.d("Chartboost", "didCacheInterstitial(): " + location);
        }

        @Override
        public void didFailToLoadInterstitial(String location, CBImpressionError error) {
            Log.d("Chartboost", "didFailToLoadInterstitial(): " + location + " : " + error);
        }

        @Override
        public void didCacheRewardedVideo(String location) {
            Log.d("Chartboost", "didCacheRewardedVideo(): " + location);
        }

        @Override
        public void didFailToLoadRewardedVideo(String location, CBImpressionError error) {
            Log.d("Chartboost", "didFailToLoadRewardedVideo(): " + location + " : " + error);
        }

        @Override
        public void didCompleteRewardedVideo(String location, int reward) {
            Log.d("Chartboost", "didCompleteRewardedVideo(): " + location + " : " + reward);
            is_completed = true;
        }

        // Dismissed (closed or clicked): reports whether the video was completed, then the close.
        @Override
        public void didDismissRewardedVideo(String location) {
            Log.d("Chartboost", "didDismissRewardedVideo(): " + location);
            // Copied now because the runnable runs later, when a following rewarded show may
            // already have reset is_completed.
            final boolean completed = is_completed;
            activity.runOnUiThread(new Runnable() {
                public void run() {
                    if (mFinishListener != null) {
                        mFinishListener.onAdFinished(completed, mMovieAdReqCode);
                        mFinishListener.onCloseEndCard();
                    }
                }
            });
        }
    };

    // Listener
    public MovieAdFinishListener mFinishListener = null;
}
