package com.facebook.ads;

/* Stand-in for the Facebook Audience Network SDK (not served here): only the members the app calls. */
public class AdError {
}
