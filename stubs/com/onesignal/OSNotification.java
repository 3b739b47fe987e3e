package com.onesignal;

/* Stand-in for the OneSignal push SDK (not served here): only the members the app calls. */
public class OSNotification {
    public OSNotificationPayload payload;
}
