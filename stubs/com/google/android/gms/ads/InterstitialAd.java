package com.google.android.gms.ads;

/* Stand-in for the Google Mobile Ads SDK (not served here): only the members the app calls. */
/* The app only holds a reference of this type: nothing loads or shows one. */
public class InterstitialAd {
}
