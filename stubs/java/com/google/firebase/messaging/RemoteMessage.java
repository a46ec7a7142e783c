/*
 * Stand-in for Firebase Cloud Messaging's RemoteMessage (com.google.firebase:firebase-messaging):
 * the raw message bundle, the data map the app caches on it and the notification payload, which
 * the app fills in itself from the bundle's gcm.n.* keys.
 */
package com.google.firebase.messaging;

import android.os.Bundle;

import java.util.Map;

public final class RemoteMessage {

    public final Bundle bundle;

    /**
     * Null until the app fills it; the real class builds getData() from the message itself.
     */
    public Map<String, String> dataMap;

    public Notification notification;

    public RemoteMessage(Bundle bundle) {
        this.bundle = bundle;
    }

    /** The notification part of a message: its title and body text. */
    public static class Notification {
        public final String title;
        public final String body;

        public Notification(String title, String body) {
            this.title = title;
            this.body = body;
        }
    }
}
