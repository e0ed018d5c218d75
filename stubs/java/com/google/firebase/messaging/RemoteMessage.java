// Stand-in for Firebase Cloud Messaging's RemoteMessage: a data map, the notification's title, body and image, and the time sent.
package com.google.firebase.messaging;

import android.net.Uri;
import android.os.Bundle;

import java.util.Collections;
import java.util.HashMap;
import java.util.Map;

public final class RemoteMessage {
    private static final String NOTIFICATION_PREFIX = "gcm.notification.";
    private static final String SENT_TIME = "google.sent_time";
    /** Extras under these prefixes or keys belong to the message's envelope, not to its data. */
    private static final String[] RESERVED_PREFIXES = {"google.", "gcm."};
    private static final String[] RESERVED_KEYS = {"from", "message_type", "collapse_key"};

    private final Map<String, String> data;
    private final Notification notification;
    private final long sentTime;

    public RemoteMessage(Bundle extras) {
        Map<String, String> data = new HashMap<>();
        String title = null;
        String body = null;
        String image = null;
        long sentTime = 0;
        if (extras != null) {
            Object sent = extras.get(SENT_TIME);
            if (sent instanceof Number) {
                sentTime = ((Number) sent).longValue();
            } else if (sent instanceof String) {
                try {
                    sentTime = Long.parseLong((String) sent);
                } catch (NumberFormatException e) {
                    sentTime = 0;
                }
            }
            for (String key : extras.keySet()) {
                Object value = extras.get(key);
                if (!(value instanceof String)) {
                    continue;
                }
                // Only title, body and image are read; other gcm.notification keys fall under the
                // reserved prefix and are dropped, whereas the real Notification also exposes
                // fields such as the channel id and click action.
                if (key.equals(NOTIFICATION_PREFIX + "title")) {
                    title = (String) value;
                } else if (key.equals(NOTIFICATION_PREFIX + "body")) {
                    body = (String) value;
                } else if (key.equals(NOTIFICATION_PREFIX + "image")) {
                    image = (String) value;
                } else if (!isReserved(key)) {
                    data.put(key, (String) value);
                }
            }
        }
        this.data = Collections.unmodifiableMap(data);
        this.sentTime = sentTime;
        this.notification = title != null || body != null || image != null
                ? new Notification(title, body, image == null ? null : Uri.parse(image)) : null;
    }

    private static boolean isReserved(String key) {
        for (String prefix : RESERVED_PREFIXES) {
            if (key.startsWith(prefix)) {
                return true;
            }
        }
        for (String reserved : RESERVED_KEYS) {
            if (key.equals(reserved)) {
                return true;
            }
        }
        return false;
    }

    public Map<String, String> getData() {
        return data;
    }

    /** When the message was sent, in milliseconds since the epoch; 0 when not told. */
    public long getSentTime() {
        return sentTime;
    }

    public Notification getNotification() {
        return notification;
    }

    public static final class Notification {
        private final String title;
        private final String body;
        private final Uri imageUrl;

        Notification(String title, String body, Uri imageUrl) {
            this.title = title;
            this.body = body;
            this.imageUrl = imageUrl;
        }

        public String getTitle() {
            return title;
        }

        public String getBody() {
            return body;
        }

        public Uri getImageUrl() {
            return imageUrl;
        }
    }
}
