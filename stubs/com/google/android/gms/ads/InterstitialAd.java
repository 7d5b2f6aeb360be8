// Stand-in for Google Mobile Ads' com.google.android.gms.ads.InterstitialAd: loadAd loads a blank ad and
// reports onAdLoaded; show() of a loaded ad uses it up and reports onAdClosed (both posted to the main looper).
package com.google.android.gms.ads;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

public final class InterstitialAd {

    private final Handler mHandler = new Handler(Looper.getMainLooper());
    private String mAdUnitId;
    private AdListener mAdListener;
    private boolean mLoaded;

    public InterstitialAd(Context context) {
    }

    public void setAdUnitId(String adUnitId) {
        mAdUnitId = adUnitId;
    }

    public void setAdListener(AdListener listener) {
        mAdListener = listener;
    }

    /**
     * The real SDK throws IllegalStateException when no ad unit id was set before loadAd. This
     * stub loads anyway, even with a null id.
     */
    public void loadAd(AdRequest request) {
        mLoaded = false;
        mHandler.post(new Runnable() {
            @Override
            public void run() {
                mLoaded = true;
                Log.i("Ads", "Interstitial " + mAdUnitId + " loaded.");
                if (mAdListener != null) {
                    mAdListener.onAdLoaded();
                }
            }
        });
    }

    public boolean isLoaded() {
        return mLoaded;
    }

    public void show() {
        if (!mLoaded) {
            Log.w("Ads", "The interstitial has not loaded.");
            return;
        }
        mLoaded = false;
        Log.i("Ads", "Interstitial " + mAdUnitId + " shown.");
        mHandler.post(new Runnable() {
            @Override
            public void run() {
                if (mAdListener != null) {
                    mAdListener.onAdClosed();
                }
            }
        });
    }
}
