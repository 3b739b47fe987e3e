package app.ads;

import android.util.Log;

import d.e.b.b.a.b_2;

public final class AdFailedListener extends b_2 {
    @Override
    public void a(final int i) {
        // This only logs the error code and loads nothing again.
        Log.e("native failed", "Failed to load native ad: " + i);
    }
}
