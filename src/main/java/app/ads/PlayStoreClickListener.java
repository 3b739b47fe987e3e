/*
 * Opens this app's own store listing when clicked, using the package name of the SettingsGeneral
 * screen as the id. The market: URI targets an installed store app. When no activity can handle
 * it, startActivity throws ActivityNotFoundException and the same id is opened as a web page
 * instead, so the click still leads somewhere without a store app.
 */
package app.ads;

import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;
import android.view.View;

import com.talsaro.MusicIdentifier.musicidentification.SettingsGeneral;

public class  PlayStoreClickListener implements View.OnClickListener {
    public final SettingsGeneral settings;

    public PlayStoreClickListener(final SettingsGeneral settings) {
        this.settings = settings;
    }

    @Override
    public void onClick(final View v) {
        try {
            this.settings.startActivity(new Intent("android.intent.action.VIEW", Uri.parse("market://details?id=" + this.settings.getPackageName())));
        }
        catch (ActivityNotFoundException anfe) {
            this.settings.startActivity(new Intent("android.intent.action.VIEW", Uri.parse("https://play.google.com/store/apps/details?id=" + this.settings.getPackageName())));
        }
    }
}
