package com.google.ads.mediation.admob;

/* Stand-in for the Google Mobile Ads SDK (not served here): only the members the app calls. */
/* Names the AdMob network for AdRequest.Builder.addNetworkExtrasBundle. */
public class AdMobAdapter {
}
