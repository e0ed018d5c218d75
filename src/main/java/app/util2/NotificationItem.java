package app.util2;

import java.io.Serializable;

/**
 * One stored push notification as the lists show it. The screens read it under two sets of names
 * (date/title/body/imageUrl and notificationDate/...); both hold the same values.
 */
public final class NotificationItem implements Serializable {
    public final String date, title, body, imageUrl;
    public final String notificationDate, notificationTitle, notificationBody, notificationImageUrl;

    public NotificationItem(String date, String title, String body, String imageUrl) {
        this.date = date;
        this.title = title;
        this.body = body;
        this.imageUrl = imageUrl;
        this.notificationDate = date;
        this.notificationTitle = title;
        this.notificationBody = body;
        this.notificationImageUrl = imageUrl;
    }
}
