package app.ads;

import d.e.b.b.a.q.j_2;

/**
 * Static ad state for the whole process, written by AdLoadedListener.
 */
public class AdState {
    public static NativeAdListener nativeAdListener;
    public static j_2 nativeAd = null;
    public static boolean adLoaded = false;
}
