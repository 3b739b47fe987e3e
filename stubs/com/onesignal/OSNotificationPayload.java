package com.onesignal;

import org.json.JSONObject;

/* Stand-in for the OneSignal push SDK (not served here): only the members the app calls. */
public class OSNotificationPayload {
    public JSONObject additionalData;
}
