/*
 * Manages ADG ad views keyed by an int tag in a SparseArray. init builds an ADG for a location id
 * and frame size, inserts it as the first child of the given container, hides the container and
 * replaces any earlier ad of that tag. showRectangle then toggles the container's visibility and
 * starts or stops the ad. pause stops every ad, resume restarts only those whose container is
 * visible, and clean detaches and forgets them all, so the container's visibility is the only
 * record of which tags are shown.
 */
package jp.co.welrovan.ad;

import android.app.Activity;
import android.util.Log;
import android.util.SparseArray;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import com.socdm.d.adgeneration.ADG;
import com.socdm.d.adgeneration.ADGListener;

/**
 * Holds one ADG view per tag, placed in the container given at init. A tag is shown while its
 * container is visible; only shown ads run.
 */
public class AdGenerationHelper {
    private Activity activity = null;
    private SparseArray<ADG> ads = new SparseArray<ADG>();

    public AdGenerationHelper(Activity a) {
        activity = a;
    }

    public void initRectangle(String locationId, RelativeLayout container, int tag) {
        init(locationId, container, tag, ADG.AdFrameSize.RECT);
    }

    public void initBannerHeader(String locationId, RelativeLayout container, int tag) {
        init(locationId, container, tag, ADG.AdFrameSize.SP);
    }

    public void initBannerFooter(String locationId, RelativeLayout container, int tag) {
        init(locationId, container, tag, ADG.AdFrameSize.SP);
    }

    private void init(final String locationId, RelativeLayout container, final int tag,
            ADG.AdFrameSize size) {
        Log.d("AdGeneration", "init(): " + locationId + " tag=" + tag);
        // Re-initialising a tag first stops and detaches its old ad; release skips null, so the
        // first init of a tag needs no check.
        release(ads.get(tag));
        ADG ad = new ADG(activity);
        ad.setLocationId(locationId);
        ad.setAdFrameSize(size);
        ad.setAdListener(new ADGListener() {
            @Override
            public void onReceiveAd() {
                Log.d("AdGeneration", "onReceiveAd(): " + locationId + " tag=" + tag);
            }
        });
        // Index 0 keeps the ad beneath the container's own views (an interstitial's close button).
        container.addView(ad, 0, new RelativeLayout.LayoutParams(
                RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT));
        // New ads start hidden and stopped until showRectangle(true) is called for their tag.
        container.setVisibility(View.INVISIBLE);
        ads.put(tag, ad);
    }

    public void showRectangle(boolean isShow, String locationId, int tag) {
        ADG ad = ads.get(tag);
        if (ad == null) {
            Log.d("AdGeneration", "showRectangle(): tag " + tag + " not initialised");
            return;
        }
        Log.d("AdGeneration", "showRectangle(" + isShow + "): " + locationId + " tag=" + tag);
        // Every ad still in the map is attached, since release is always followed by a put over
        // its tag or by clear, so getParent is not null here.
        View container = (View) ad.getParent();
        if (isShow) {
            container.setVisibility(View.VISIBLE);
            // The container is made visible before start so that resume's isShown check matches
            // the ads that were started.
            ad.start();
        } else {
            ad.stop();
            container.setVisibility(View.INVISIBLE);
        }
    }

    public void resume() {
        for (int i = 0; i < ads.size(); i++) {
            // Example: tags 1 and 4 initialised and only tag 1 shown; pause stops both, and resume
            // starts tag 1 alone.
            if (isShown(ads.valueAt(i))) {
                ads.valueAt(i).start();
            }
        }
    }

    public void pause() {
        for (int i = 0; i < ads.size(); i++) {
            ads.valueAt(i).stop();
        }
    }

    public void clean() {
        for (int i = 0; i < ads.size(); i++) {
            release(ads.valueAt(i));
        }
        ads.clear();
    }

    private boolean isShown(ADG ad) {
        return ((View) ad.getParent()).getVisibility() == View.VISIBLE;
    }

    private void release(ADG ad) {
        if (ad != null) {
            ad.stop();
            ((ViewGroup) ad.getParent()).removeView(ad);
        }
    }
}
