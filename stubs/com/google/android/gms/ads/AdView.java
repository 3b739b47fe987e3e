package com.google.android.gms.ads;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.util.AttributeSet;
import android.view.View;

/* Stand-in for the Google Mobile Ads SDK (not served here): only the members the app calls. */
/* A banner: every load succeeds, and the listener set by then hears of it later on the main thread. */
public class AdView extends View {
    private AdListener adListener;

    /**
     * The ad size and unit id in attrs go unread; the SDK takes both from these attributes.
     */
    public AdView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setBackgroundColor(0xFFFBBC05);
    }

    public void setAdListener(AdListener adListener) {
        this.adListener = adListener;
    }

    public void loadAd(AdRequest request) {
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                if (adListener != null) adListener.onAdLoaded();
            }
        });
    }
}
