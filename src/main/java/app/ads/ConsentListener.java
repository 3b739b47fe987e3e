/*
 * Turns the result of a consent-information update into a stored ad choice in ConsentPrefs, then
 * starts ad loading on the main activity. A personalized or non-personalized status writes the ad
 * mode ("1" or "0" under adsPerso), records consentAsked, and calls loadAds. An unknown status
 * either opens the consent form or falls back to personalized ads. A failed update is only logged,
 * so no preference is written and loadAds is not called on that path.
 */
package app.ads;

import android.util.Log;

import com.google.ads.consent.ConsentInfoUpdateListener;
import com.google.ads.consent.ConsentInformation;
import com.google.ads.consent.ConsentStatus;
import com.talsaro.MusicIdentifier.musicidentification.MainActivity;

import app.ads.prefs.ConsentPrefs;

public class ConsentListener implements ConsentInfoUpdateListener {
    public final MainActivity activity;

    public ConsentListener(final MainActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onConsentInfoUpdated(final ConsentStatus consentStatus) {
        Log.e("consentForm", "onConsentInfoUpdated " + consentStatus.name());
        switch (consentStatus) {
            case UNKNOWN: {
                // With an unknown status, the form is shown only when the user may be in the EEA. Otherwise ads
                // default to personalized, and consentAsked is left unset.
                if (ConsentInformation.getInstance(this.activity).isRequestLocationInEeaOrUnknown()) {
                    this.activity.showConsentForm();
                    return;
                }
                ConsentPrefs.set("adsPerso", "1", this.activity);
                this.activity.loadAds();
                break;
            }
            case NON_PERSONALIZED: {
                ConsentPrefs.set("consentAsked", "1", this.activity);
                ConsentPrefs.set("adsPerso", "0", this.activity);
                this.activity.loadAds();
                break;
            }
            case PERSONALIZED: {
                ConsentPrefs.set("adsPerso", "1", this.activity);
                ConsentPrefs.set("consentAsked", "1", this.activity);
                this.activity.loadAds();
                break;
            }
        }
    }

    @Override
    public void onFailedToUpdateConsentInfo(final String s) {
        Log.e("consentForm", "onFailedToUpdateConsentInfo " + s);
    }
}
