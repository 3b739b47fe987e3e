/*
 * Stores and reads string values by key in the private preferences file named consent, with
 * asynchronous writes; get returns null for a key that was never set.
 */
package app.ads.prefs;

import android.content.Context;

/**
 * The user's ad choices (consentAsked, adsPerso) in the app's preferences.
 */
public class ConsentPrefs {
    public static void set(String key, String value, Context context) {
        context.getSharedPreferences("consent", Context.MODE_PRIVATE).edit().putString(key, value).apply();
    }

    public static String get(String key, Context context) {
        return context.getSharedPreferences("consent", Context.MODE_PRIVATE).getString(key, null);
    }
}
