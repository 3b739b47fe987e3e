/*
 * Opens an email composer when the bound view is clicked. A SENDTO intent with a mailto address, a
 * fixed subject and a placeholder body is wrapped in a chooser and started from the
 * SettingsGeneral screen. The mailto scheme with SENDTO limits the choices to apps that handle
 * email.
 */
package app.ads;

import android.content.Intent;
import android.net.Uri;
import android.view.View;

import com.talsaro.MusicIdentifier.musicidentification.SettingsGeneral;

public class EmailClickListener implements View.OnClickListener {
    public final SettingsGeneral settings;

    public EmailClickListener(final SettingsGeneral settings) {
        this.settings = settings;
    }

    @Override
    public void onClick(final View v) {
        final Intent intent = new Intent("android.intent.action.SENDTO", Uri.fromParts("mailto", "support@devteam.example", null));
        intent.putExtra("android.intent.extra.SUBJECT", "Android Support Example App");
        intent.putExtra("android.intent.extra.TEXT", "Body");
        this.settings.startActivity(Intent.createChooser(intent, "Send email..."));
    }
}
