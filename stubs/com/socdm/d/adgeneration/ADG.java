// Stand-in for Ad Generation's com.socdm.d.adgeneration.ADG: an ad view for one location id, sized by
// its frame size. Once started it reports a received ad to its listener, posted to the main looper;
// stop() ends it and drops a report not yet delivered.
package com.socdm.d.adgeneration;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.view.View;

public class ADG extends View {

    public enum AdFrameSize {
        SP(320, 50), RECT(300, 250);

        final int width;
        final int height;

        AdFrameSize(int width, int height) {
            this.width = width;
            this.height = height;
        }
    }

    private final Handler handler = new Handler(Looper.getMainLooper());
    private String locationId;
    private AdFrameSize frameSize = AdFrameSize.SP;
    private ADGListener listener;
    private boolean started = false;

    private final Runnable receive = new Runnable() {
        public void run() {
            if (started && listener != null) {
                listener.onReceiveAd();
            }
        }
    };

    public ADG(Context context) {
        super(context);
    }

    public void setLocationId(String locationId) {
        this.locationId = locationId;
    }

    public void setAdFrameSize(AdFrameSize frameSize) {
        this.frameSize = frameSize;
        requestLayout();
    }

    public void setAdListener(ADGListener listener) {
        this.listener = listener;
    }

    public void start() {
        if (!started && locationId != null) {
            started = true;
            handler.post(receive);
        }
    }

    public void stop() {
        started = false;
        handler.removeCallbacks(receive);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        float d = getResources().getDisplayMetrics().density;
        setMeasuredDimension(Math.round(frameSize.width * d), Math.round(frameSize.height * d));
    }
}
