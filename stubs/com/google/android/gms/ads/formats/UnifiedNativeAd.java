package com.google.android.gms.ads.formats;

/* Stand-in for the Google Mobile Ads SDK (not served here): only the members the app calls. */
public class UnifiedNativeAd {
    private final String headline;
    public boolean destroyed = false;

    public UnifiedNativeAd(String headline) {
        this.headline = headline;
    }

    public String getHeadline() {
        return headline;
    }

    /**
     * Only sets destroyed; the SDK releases the ad.
     */
    public void destroy() {
        destroyed = true;
    }

    public interface OnUnifiedNativeAdLoadedListener {
        void onUnifiedNativeAdLoaded(UnifiedNativeAd ad);
    }
}
