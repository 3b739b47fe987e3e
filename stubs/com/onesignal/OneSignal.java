package com.onesignal;

import android.content.Context;

/* Stand-in for the OneSignal push SDK (not served here): only the members the app calls. */
/* init() registers the handler that is told when the user opens a notification. */
public class OneSignal {
    public static NotificationOpenedHandler notificationOpenedHandler;

    public static Builder startInit(Context context) {
        return new Builder();
    }

    public interface NotificationOpenedHandler {
        void notificationOpened(OSNotificationOpenResult result);
    }

    public static class Builder {
        private NotificationOpenedHandler handler;

        public Builder setNotificationOpenedHandler(NotificationOpenedHandler handler) {
            this.handler = handler;
            return this;
        }

        /**
         * Only stores the handler; the SDK also starts and registers the device.
         */
        public void init() {
            notificationOpenedHandler = handler;
        }
    }
}
