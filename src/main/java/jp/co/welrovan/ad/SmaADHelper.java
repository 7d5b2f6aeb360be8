/*
 * Wraps the SmaAD rewarded-video SDK behind the BaseHelper interface and reports each playback
 * outcome to a MovieAdFinishListener. init must run first: it stores the Activity, resets
 * readiness and registers m_SmaAdVideoListener, and resume, pause and show all use that Activity.
 * The SDK's ready and start callbacks flip old_isReady and mState, which getState and isReady then
 * read. The stop, complete, error and end-card callbacks forward results on the UI thread, tagged
 * with the request code saved by the last successful show.
 */
package jp.co.welrovan.ad;

import android.app.Activity;
import android.util.Log;

import jp.co.welrovan.lovedistance.R;
import jp.gmotech.smaad.video.ad.SmaAdVideo;
import jp.gmotech.smaad.video.ad.SmaAdVideoListener;

public class SmaADHelper extends BaseHelper {
    /**
     * Null until init; show and every SDK callback dereference it, so calling them before init
     * throws.
     */
    private Activity activity = null;
    /**
     * Guards resume and pause so they do nothing before init has registered the zone with the SDK.
     */
    private boolean is_init = false;
    private int mState = 1;	// 0:ready, 1:standby
    /**
     * The readiness flag behind isReady; it is set only by init and the ready and start callbacks.
     */
    private boolean old_isReady = false;
    private String userId = "userId";

    public static String getIdStrings(Activity a) {
        String s = "SmaAD:\n";
        s += "  zone_id=" + a.getString(R.string.smaad_zone_id) + "\n";
        return s;
    }

    /**
     * The stored value lasts only until the next getState call, which overwrites it from isReady.
     */
    public void setState(int state) {
        mState = state;
    }

    /**
     * Rebuilds mState from isReady on every call, so the result always mirrors the last ready or
     * start callback; for example, after onSmaAdVideoReady it returns 0, and after
     * onSmaAdVideoStart it returns 1.
     */
    public int getState() {
        if (isReady() == true) {
            old_isReady = true;
            mState = 0;
        } else {
            old_isReady = false;
            mState = 1;
        }
        return mState;
    }

    public void init(Activity a, MovieAdFinishListener listener) {
        activity = a;
        mFinishListener = listener;
        old_isReady = false;
        // Starts at standby until the SDK's ready callback arrives, so a second init also clears
        // any earlier readiness.
        mState = 1;// standby
        SmaAdVideo.initialize(a, a.getString(R.string.smaad_zone_id),
                userId, true, m_SmaAdVideoListener);
        Log.d("SmaAD", "SmaAdVideo.initialize(): "
                + a.getString(R.string.smaad_zone_id) + " : " + userId);
        // Set before resume() so that resume's guard passes and the zone is resumed right after
        // initialization.
        is_init = true;
        resume();
    }

    public void resume() {
        if (is_init == true) {
            SmaAdVideo.onResume(activity.getString(R.string.smaad_zone_id));
        }
    }

    public void pause() {
        if (is_init == true) {
            SmaAdVideo.onPause(activity.getString(R.string.smaad_zone_id));
        }
    }

    /**
     * Asks the SDK directly instead of using isReady(). When nothing can play, the listener gets a
     * failed finish and a close synchronously on the caller's thread, carrying req.
     */
    public void show(int req) {
        if (SmaAdVideo.canPlayVideo(activity
                .getString(R.string.smaad_zone_id)) == true) {
            // Saved only when a video actually plays, so the later callbacks report the request
            // that started it.
            mMovieAdReqCode = req;
            SmaAdVideo.playVideo(activity,
                    activity.getString(R.string.smaad_zone_id));
        } else {
            if (mFinishListener != null) {
                mFinishListener.onAdFinished(false, req);
                mFinishListener.onCloseEndCard();
            }
        }
    }

    public boolean isReady() {
        return old_isReady;

    }

    /**
     * Every completion callback posts through runOnUiThread, so mFinishListener is always called
     * on the UI thread.
     */
    public SmaAdVideoListener m_SmaAdVideoListener = new SmaAdVideoListener() {

        // init : end
        @Override
        public void onSmaAdVideoInitEnd() {
            Log.d("SmaAD", "onSmaAdVideoInitEnd()");
        }

        // init : error
        @Override
        public void onSmaAdVideoInitError(int error) {
            Log.d("SmaAD", "onSmaAdVideoInitError(): errorCode=" + error);
        }

        // Ready
        @Override
        public void onSmaAdVideoReady() {
            Log.d("SmaAD", "onSmaAdVideoReady()");
            // Marks the zone as playable; getState and isReady report ready from here until the
            // next start callback or init.
            mState = 0;
            old_isReady = true;
        }

        // start
        @Override
        public void onSmaAdVideoStart() {
            Log.d("SmaAD", "onSmaAdVideoStart()");
            // Playback has begun, so readiness is cleared until the SDK signals a new video is
            // ready.
            mState = 1;
            old_isReady = false;
        }

        // finish
        @Override
        public void onSmaAdVideoStop() {
            Log.d("SmaAD", "onSmaAdVideoStop()");
            // A stopped video counts as a failed view, and the listener is also told the end card
            // is closed.
            activity.runOnUiThread(new Runnable() {
                public void run() {
                    if (mFinishListener != null) {
                        mFinishListener.onAdFinished(false, mMovieAdReqCode);
                        mFinishListener.onCloseEndCard();
                    }
                }
            });
        }

        // finish :complete
        @Override
        public void onSmaAdVideoComplete(String pay) {
            Log.d("SmaAD", "onSmaAdVideoComplete(): " + pay);
            activity.runOnUiThread(new Runnable() {
                public void run() {
                    if (mFinishListener != null) {
                        // Only success is reported here; onCloseEndCard comes later, from
                        // onSmaAdEndcardClosed.
                        mFinishListener.onAdFinished(true, mMovieAdReqCode);
                    }
                }
            });
        }

        // finish : error
        @Override
        public void onSmaAdVideoError(int error) {
            Log.d("SmaAD", "onSmaAdVideoError(): errorCode=" + error);
            activity.runOnUiThread(new Runnable() {
                public void run() {
                    if (mFinishListener != null) {
                        mFinishListener.onAdFinished(false, mMovieAdReqCode);
                        mFinishListener.onCloseEndCard();
                    }
                }
            });
        }

        // Fires after a completed view, closing the sequence that onSmaAdVideoComplete began with
        // onAdFinished(true, ...).
        @Override
        public void onSmaAdEndcardClosed() {
            Log.d("SmaAD", "onSmaAdEndcardClosed()");
            activity.runOnUiThread(new Runnable() {
                public void run() {
                    if (mFinishListener != null) {
                        mFinishListener.onCloseEndCard();
                    }
                }
            });
        }
    };

    // Listener
    public MovieAdFinishListener mFinishListener = null;
}
