package androidx.activity;

import com.bumptech.glide.d_2;
import com.fennotro.data.MyFirebaseMessagingService;
import com.squareup.picasso.Picasso;

/**
 * Work posted to the main thread. Kind 24: the push message in d_2 carries an image, so it is
 * loaded into the service's NotificationBitmapTarget, which then posts the notification.
 */
public final class e_2 implements Runnable {
    public final Object target;
    public final int kind;

    public e_2(Object target, int kind) {
        this.target = target;
        this.kind = kind;
    }

    @Override
    public final void run() {
        MyFirebaseMessagingService service = (MyFirebaseMessagingService) target;
        Picasso.get().load(d_2.j).into(service.pendingTask);
    }
}
