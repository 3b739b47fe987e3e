/*
 * Tests what the app starts outside its own screens. These are the settings page's mail, rate and
 * share buttons, and the OneSignal handler for an opened notification. open() feeds that handler a
 * built result and reads back the next started activity.
 */
package com.talsaro.MusicIdentifier.musicidentification;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;

import com.onesignal.OSNotification;
import com.onesignal.OSNotificationAction;
import com.onesignal.OSNotificationOpenResult;
import com.onesignal.OSNotificationPayload;
import com.onesignal.OneSignal;

import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.Robolectric;

public class SupportTest extends AppTest {

    @Test
    public void theSupportButtonsMailRateAndShare() {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        main.findViewById(R.id.settings).performClick();
        Intent page = shadowOf(main).getNextStartedActivity();
        // The settings page is built from the intent the settings button started.
        SettingsGeneral settings = Robolectric.buildActivity(SettingsGeneral.class, page).setup().get();
        String store = "https://play.google.com/store/apps/details?id=" + app.getPackageName();

        settings.findViewById(R.id.email).performClick();
        // The mail intent arrives inside a chooser under EXTRA_INTENT. Its mailto address is the
        // scheme-specific part of its data.
        Intent mail = shadowOf(settings).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals("support@devteam.example", mail.getData().getSchemeSpecificPart());

        settings.findViewById(R.id.rate).performClick();
        assertEquals("market://details?id=" + app.getPackageName(), shadowOf(settings).getNextStartedActivity().getDataString());

        settings.findViewById(R.id.share_app).performClick();
        Intent chooser = shadowOf(settings).getNextStartedActivity();
        assertEquals("Share via", chooser.getStringExtra(Intent.EXTRA_TITLE));
        Intent share = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        // The shared text is the body string, a blank line, then the store link built above.
        assertEquals(app.getString(R.string.settings_support_share_body) + "\n\n" + store, share.getStringExtra(Intent.EXTRA_TEXT));
    }

    static Intent open(MainActivity main, String data) throws Exception {
        OSNotificationOpenResult result = new OSNotificationOpenResult();
        result.notification = new OSNotification();
        result.notification.payload = new OSNotificationPayload();
        // With null the payload has no additional data; otherwise the JSON text becomes it.
        result.notification.payload.additionalData = data == null ? null : new JSONObject(data);
        result.action = new OSNotificationAction();
        result.action.type = OSNotificationAction.ActionType.Opened;
        OneSignal.notificationOpenedHandler.notificationOpened(result);
        return shadowOf(main.getApplication()).getNextStartedActivity();
    }

    @Test
    public void anOpenedNotificationFollowsItsLinkItsStorePageOrBringsSplash() throws Exception {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        // A link wins over a package name; a package name alone gives its store page; no data
        // brings up Splash.
        assertEquals("https://example.org/news", open(main, "{\"link\":\"https://example.org/news\",\"packageName\":\"org.example\"}").getDataString());
        assertEquals("market://details?id=org.example", open(main, "{\"packageName\":\"org.example\"}").getDataString());
        assertEquals(Splash.class.getName(), open(main, null).getComponent().getClassName());
    }
}
