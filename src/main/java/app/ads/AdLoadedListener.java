package app.ads;

import android.os.RemoteException;

import d.e.b.b.a.q.j_2;
import d.e.b.b.d.o.r;
import d.e.b.b.g.a.p3;

/**
 * Any ad already held is destroyed before it is replaced, and the pending listener is then cleared
 * so it is notified only once.
 */
public final class AdLoadedListener implements j_2.a_2 {
    @Override
    public void a(j_2 ad) {
        AdState.adLoaded = true;
        if (AdState.nativeAd != null) {
            p3 loadedAd = (p3) AdState.nativeAd;
            try {
                loadedAd.a.destroy();
            } catch (RemoteException e) {
                r.c("", e);
            }
        }
        AdState.nativeAd = ad;
        if (AdState.nativeAdListener != null) {
            AdState.nativeAdListener.onNativeAdLoaded(AdState.nativeAd);
        }
        AdState.nativeAdListener = null;
    }
}
