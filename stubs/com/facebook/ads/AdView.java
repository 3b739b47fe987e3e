package com.facebook.ads;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.view.View;

/* Stand-in for the Facebook Audience Network SDK (not served here): only the members the app calls. */
/* A banner: every load succeeds, and the listener set by then hears of it later on the main thread. */
public class AdView extends View implements Ad {
    private AdListener adListener;

    /**
     * placementId and adSize are ignored; the SDK requests the ad for that placement and sizes it
     * by adSize.
     */
    public AdView(Context context, String placementId, AdSize adSize) {
        super(context);
        setBackgroundColor(0xFF4267B2);
    }

    /** As tall as its size, BANNER_HEIGHT_50: 50dp. */
    @Override
    protected void onMeasure(int widthSpec, int heightSpec) {
        setMeasuredDimension(getDefaultSize(0, widthSpec), Math.round(50 * getResources().getDisplayMetrics().density));
    }

    public void setAdListener(AdListener adListener) {
        this.adListener = adListener;
    }

    public void loadAd() {
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                if (adListener != null) adListener.onAdLoaded(AdView.this);
            }
        });
    }
}
