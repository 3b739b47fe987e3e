package com.google.android.gms.ads;

import android.os.Bundle;

/* Stand-in for the Google Mobile Ads SDK (not served here): only the members the app calls. */
public class AdRequest {
    public final Bundle networkExtras;

    AdRequest(Bundle networkExtras) {
        this.networkExtras = networkExtras;
    }

    public static class Builder {
        private final Bundle networkExtras = new Bundle();

        /**
         * Extras from every adapter merge into one bundle; the SDK keeps them per adapter.
         */
        public Builder addNetworkExtrasBundle(Class<?> adapterClass, Bundle extras) {
            networkExtras.putAll(extras);
            return this;
        }

        public AdRequest build() {
            return new AdRequest(networkExtras);
        }
    }
}
