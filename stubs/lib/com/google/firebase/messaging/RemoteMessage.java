/*
 * Stand-in for Firebase Cloud Messaging's RemoteMessage (not served on Maven Central): a push
 * message as it arrives in the messaging service's Intent extras: data pairs, and the
 * notification's texts under gcm.notification.title / gcm.notification.body.
 */
package com.google.firebase.messaging;

import android.os.Bundle;

import java.util.HashMap;
import java.util.Map;

public class RemoteMessage {
    public static class Notification {
        private final String body;

        Notification(String body) {
            this.body = body;
        }

        public String getBody() {
            return body;
        }
    }

    private final Bundle extras;

    public RemoteMessage(Bundle extras) {
        this.extras = extras == null ? new Bundle() : extras;
    }

    /** The message's own pairs, without the keys the messaging layer adds (gcm.*, google.*, from). */
    public Map<String, String> getData() {
        Map<String, String> data = new HashMap<>();
        for (String key : extras.keySet()) {
            Object value = extras.get(key);
            if (value instanceof String && !key.startsWith("gcm.") && !key.startsWith("google.") && !"from".equals(key)) {
                data.put(key, (String) value);
            }
        }
        return data;
    }

    /** The notification part, or null for a data-only message. */
    public Notification getNotification() {
        // A notification without a body gives null here; Firebase returns it for a title-only one
        // too.
        String body = extras.getString("gcm.notification.body");
        return body == null ? null : new Notification(body);
    }
}
