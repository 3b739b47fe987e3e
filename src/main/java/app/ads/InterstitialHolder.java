package app.ads;

import com.facebook.ads.InterstitialAd;

import d.e.b.b.a.h_2;

/**
 * A static holder, so every field is shared across the whole process.
 */
public class InterstitialHolder {
	
    public static InterstitialAd interstitialAd;
    public static int retryCount;
    public static h_2 interstitialListener;
}
