package com.google.ads.consent;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

/* Stand-in for the Google consent SDK (not served here): only the members the app calls. */
/*
 * The status is kept in the app's preferences; an update answers with the kept status later on
 * the main thread. With no server to ask, the user's location is unknown.
 */
public class ConsentInformation {
    private final Context context;

    private ConsentInformation(Context context) {
        this.context = context.getApplicationContext();
    }

    /**
     * Builds a new object on each call, where the SDK returns one shared instance. The status is
     * shared only through preferences.
     */
    public static ConsentInformation getInstance(Context context) {
        return new ConsentInformation(context);
    }

    public void requestConsentInfoUpdate(String[] publisherIds, final ConsentInfoUpdateListener listener) {
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                listener.onConsentInfoUpdated(getConsentStatus());
            }
        });
    }

    public ConsentStatus getConsentStatus() {
        return ConsentStatus.valueOf(context.getSharedPreferences("consent_sdk", Context.MODE_PRIVATE)
                .getString("status", ConsentStatus.UNKNOWN.name()));
    }

    public void setConsentStatus(ConsentStatus status) {
        context.getSharedPreferences("consent_sdk", Context.MODE_PRIVATE).edit().putString("status", status.name()).apply();
    }

    public boolean isRequestLocationInEeaOrUnknown() {
        return true;
    }
}
