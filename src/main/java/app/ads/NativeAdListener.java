/*
 * Lets a screen that asked for ads receive the native ad when loading ends.
 */
package app.ads;

import com.google.android.gms.ads.formats.UnifiedNativeAd;

/**
 * A screen waiting for the native ad; AdLoadedListener hands it the ad once.
 */
public interface NativeAdListener {
    void onNativeAdLoaded(UnifiedNativeAd ad);
}
