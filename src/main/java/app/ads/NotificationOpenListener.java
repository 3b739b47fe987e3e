/*
 * Decides where to send the user when a OneSignal push notification is opened. The notification's
 * additional data is checked first. A link opens in a viewer that keeps no history; otherwise a
 * packageName opens that app's store page. With neither key, or with no additional data, the
 * handler logs any pressed button id and brings Splash to the front in a new task.
 */
package app.ads;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.util.Log;

import com.talsaro.MusicIdentifier.musicidentification.Splash;

import com.onesignal.OSNotificationAction;
import com.onesignal.OSNotificationOpenResult;
import com.onesignal.OneSignal;

import org.json.JSONObject;

public class  NotificationOpenListener implements OneSignal.NotificationOpenedHandler {
	
    public Context context;

    public NotificationOpenListener(Context context) {
        this.context = context;
    }

    @Override
    public void notificationOpened(OSNotificationOpenResult result) {
        OSNotificationAction.ActionType actionType = result.action.type;

        JSONObject data = result.notification.payload.additionalData;
        if (data != null) {
            // optString with a null fallback gives null for a missing key, so each branch runs
            // only when its key is present; link takes precedence when both are set.
            String link = data.optString("link", null);
            String packageName = data.optString("packageName", null);
            if (link != null) {
                Log.i("OneSignalExample", "packageName set with value: " + packageName);
                Intent linkIntent = new Intent("android.intent.action.VIEW", Uri.parse(link));
                // NEW_TASK lets the start work from a non-Activity context, and NO_HISTORY keeps
                // the viewer off the back stack once the user leaves it.
                linkIntent.addFlags(Intent.FLAG_ACTIVITY_NO_HISTORY |
                        Intent.FLAG_ACTIVITY_NEW_TASK);
                context.startActivity(linkIntent);
                return;
            } else if (packageName != null) {
                // Open the store page of the given package, falling back to the web store
        try {
            // The market: scheme targets an installed store app. If nothing handles it,
            // ActivityNotFoundException switches to the web store page for the same package id.
            // Both paths cast context to Activity and use request code 5.
            Intent i = new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id="+ packageName));
            i.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            ((Activity) context).startActivityForResult(i,5);
        } catch (ActivityNotFoundException anfe) {
            Intent i = new Intent(Intent.ACTION_VIEW, Uri.parse("https://play.google.com/store/apps/details?id="+ packageName));
            i.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            ((Activity) context).startActivityForResult(i,5);
        }
                return;
            }
        }

        if (actionType == OSNotificationAction.ActionType.ActionTaken)
            Log.i("OneSignalExample", "Button pressed with id: " + result.action.actionID);

        Intent intent = new Intent(context, Splash.class);
        // REORDER_TO_FRONT brings an existing Splash instance forward instead of stacking a second
        // one.
        intent.setFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT
                | Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }
}
