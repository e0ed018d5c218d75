/*
 * Holds one notification's four values, set once by the constructor. Each value is kept under a
 * plain name and again under a notification-prefixed name, so screens reading either name get the
 * same text.
 */
package app.util2;

import java.io.Serializable;

/**
 * A stored notification: date, title, body and image URL ("" for none).
 */
public final class NotificationItem implements Serializable {
    public String date;
    public String title;
    public String body;
    public String imageUrl;
    public String notificationDate;
    public String notificationTitle;
    public String notificationBody;
    public String notificationImageUrl;

    public NotificationItem(String date, String title, String body, String imageUrl) {
        this.date = date;
        this.title = title;
        this.body = body;
        this.imageUrl = imageUrl;
        // The prefixed copies start equal to the plain fields, but assigning one later does not
        // change its twin.
        this.notificationDate = date;
        this.notificationTitle = title;
        this.notificationBody = body;
        this.notificationImageUrl = imageUrl;
    }
}
