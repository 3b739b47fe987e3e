/*
 * Takes each newly loaded native ad: marks AdState as loaded, destroys any ad held before, stores
 * the new one, and hands it to the waiting listener. The listener is then cleared, so it gets at
 * most one ad until a new listener is set.
 */
package app.ads;

import com.google.android.gms.ads.formats.UnifiedNativeAd;

public final class AdLoadedListener implements UnifiedNativeAd.OnUnifiedNativeAdLoadedListener {
    @Override
    public void onUnifiedNativeAdLoaded(UnifiedNativeAd ad) {
        AdState.adLoaded = true;
        if (AdState.nativeAd != null) {
            AdState.nativeAd.destroy();
        }
        AdState.nativeAd = ad;
        if (AdState.nativeAdListener != null) {
            AdState.nativeAdListener.onNativeAdLoaded(AdState.nativeAd);
        }
        AdState.nativeAdListener = null;
    }
}
