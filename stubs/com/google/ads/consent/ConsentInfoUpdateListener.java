package com.google.ads.consent;

/* Stand-in for the Google consent SDK (not served here): only the members the app calls. */
public interface ConsentInfoUpdateListener {
    void onConsentInfoUpdated(ConsentStatus consentStatus);

    void onFailedToUpdateConsentInfo(String reason);
}
