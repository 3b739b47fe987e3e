package com.facebook.ads;

/* Stand-in for the Facebook Audience Network SDK (not served here): only the members the app calls. */
/* The app only holds a reference of this type: nothing loads or shows one. */
public class InterstitialAd {
}
