package com.onesignal;

/* Stand-in for the OneSignal push SDK (not served here): only the members the app calls. */
public class OSNotificationOpenResult {
    public OSNotification notification;
    public OSNotificationAction action;
}
