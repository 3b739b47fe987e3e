/*
 * Logs the error code when a native ad fails to load, and does nothing else.
 */
package app.ads;

import android.util.Log;

import com.google.android.gms.ads.AdListener;

public final class AdFailedListener extends AdListener {
    @Override
    public void onAdFailedToLoad(final int i) {
        Log.e("native failed", "Failed to load native ad: " + i);
    }
}
