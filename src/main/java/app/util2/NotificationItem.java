package app.util2;

import java.io.Serializable;

/**
 * A received notification: date, title, body and image URL, also under the names the details
 * screen reads.
 */
public final class NotificationItem implements Serializable {
    public final String notificationDate, notificationTitle, notificationBody, notificationImageUrl;
    public final String date, title, body, imageUrl;

    public NotificationItem(String date, String title, String body, String imageUrl) {
        this.notificationDate = date;
        this.notificationTitle = title;
        this.notificationBody = body;
        this.notificationImageUrl = imageUrl;
        this.date = date;
        this.title = title;
        this.body = body;
        this.imageUrl = imageUrl;
    }
}
