/*
 * Static slots, shared across the app, for one interstitial ad from the Facebook ads library and
 * one from Google Mobile Ads, plus an int retryCount.
 */
package app.ads;

import com.facebook.ads.InterstitialAd;

public class InterstitialHolder {
	
    public static InterstitialAd interstitialAd;
    public static int retryCount;
    public static com.google.android.gms.ads.InterstitialAd adMobInterstitialAd;
}
