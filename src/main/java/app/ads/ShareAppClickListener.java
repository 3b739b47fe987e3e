/*
 * Shares a link to this app as plain text when clicked. The body is the localized
 * settings_support_share_body string, then a blank line, then the web store URL built from the
 * package name. It is sent as a SEND intent through a chooser titled with
 * settings_support_share_via, so the user picks the target app.
 */
package app.ads;

import android.content.Intent;
import android.view.View;

import com.talsaro.MusicIdentifier.musicidentification.R;
import com.talsaro.MusicIdentifier.musicidentification.SettingsGeneral;

public class  ShareAppClickListener implements View.OnClickListener {
    public final SettingsGeneral settings;

    public ShareAppClickListener(final SettingsGeneral settings) {
        this.settings = settings;
    }

    @Override
    public void onClick(final View v) {
        final String shareUrl = "https://play.google.com/store/apps/details?id=" + this.settings.getPackageName();
        String shareBody = this.settings.getString(R.string.settings_support_share_body);
        shareBody = shareBody + "\n\n" + shareUrl;
        final Intent myIntent = new Intent("android.intent.action.SEND");
        myIntent.setType("text/plain");
        myIntent.putExtra("android.intent.extra.TEXT", shareBody);
        this.settings.startActivity(Intent.createChooser(myIntent, this.settings.getString(R.string.settings_support_share_via)));
    }
}
