/*
 * Static fields that the native ad callbacks share: the current ad, whether one has loaded, and
 * the listener waiting for it.
 */
package app.ads;

import com.google.android.gms.ads.formats.UnifiedNativeAd;

public class AdState {
    public static NativeAdListener nativeAdListener;
    public static UnifiedNativeAd nativeAd = null;
    public static boolean adLoaded = false;
}
