/*
 * Puts a bitmap loaded by Picasso to use in one of two ways, picked by mode. With mode 0 it fills
 * the image view of a NotificationDetailsActivity. With any other mode the context is a
 * MyFirebaseMessagingService. The message values come from static fields of d_2. A recharge or
 * payment popup is shown when custom notifications are enabled and the title matches; otherwise a
 * big-picture notification is posted. In every case saveNotification runs afterwards.
 */
package app.handlers;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.ContextWrapper;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.BitmapDrawable;
import android.media.AudioAttributes;
import android.net.Uri;
import android.os.Build;

import androidx.core.app.NotificationCompat;
import androidx.core.app.NotificationManagerCompat;

import com.bumptech.glide.d_2;
import com.paybillnew.R;
import com.fennotro.MainActivity;
import com.fennotro.NotificationDetailsActivity;
import com.fennotro.data.MyFirebaseMessagingService;

import com.squareup.picasso.Picasso;
import com.squareup.picasso.Target;
import app.util2.AppUtils;

// mode 0 shows the image in NotificationDetailsActivity, otherwise posts a notification from MyFirebaseMessagingService
public final class NotificationBitmapTarget implements Target {
    public final int mode;
    /**
     * Must be a NotificationDetailsActivity when mode is 0 and a MyFirebaseMessagingService for
     * any other mode, because onBitmapLoaded casts it that way.
     */
    public final ContextWrapper context;

    public NotificationBitmapTarget(ContextWrapper context, int mode) { this.mode = mode; this.context = context; }

    @Override
    public void onPrepareLoad(Drawable placeHolderDrawable) { }

    @Override
    public void onBitmapLoaded(Bitmap bitmap, Picasso.LoadedFrom from) {
        switch (mode) {
            // The cast in this case is outside any try, so a context of another class throws
            // ClassCastException out of the Picasso callback.
            case 0:
                ((NotificationDetailsActivity) context).imageView.setImageBitmap(bitmap);
                break;
            default: {
                MyFirebaseMessagingService service = (MyFirebaseMessagingService) context;
                try {
                    // Both popup checks need isCustomNotificationEnabled and are tested in order,
                    // so a title that isPopupTitle accepts wins over the PAYMENT ADDED match.
                    if (AppUtils.isCustomNotificationEnabled(service) && MyFirebaseMessagingService.isPopupTitle(d_2.i)) {
                        service.sendRechargePopup(0, d_2.i, d_2.h_3);
                    } else if (AppUtils.isCustomNotificationEnabled(service) && d_2.i.equals("PAYMENT ADDED")) {
                        service.sendPaymentPopup(d_2.i, d_2.h_3, d_2.l, d_2.m, d_2.n);
                    } else {
                        // R.drawable.logo must give a BitmapDrawable. Any other drawable type
                        // throws ClassCastException into the catch below, so nothing is posted and
                        // saveNotification is skipped.
                        Bitmap logo = ((BitmapDrawable) service.getResources().getDrawable(R.drawable.logo)).getBitmap();
                        // When the notification is expanded, its large icon is replaced by the
                        // logo; the collapsed view keeps the loaded bitmap given to setLargeIcon
                        // below.
                        NotificationCompat.BigPictureStyle style = new NotificationCompat.BigPictureStyle()
                                .bigPicture(bitmap)
                                .bigLargeIcon(logo);
                        Uri sound = AppUtils.getNotificationSound(service, d_2.i);
                        Intent intent = new Intent(service, MainActivity.class);
                        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                        intent.putExtra("IsNotification", true);
                        // Request code 0 with an equal intent makes every notification here reuse
                        // one PendingIntent, which works because its extras never differ.
                        PendingIntent pendingIntent = PendingIntent.getActivity(service, 0, intent, PendingIntent.FLAG_IMMUTABLE);
                        NotificationManagerCompat manager = NotificationManagerCompat.from(service);
                        // The same channel id is passed to the builder below, so the notification
                        // is posted on the channel created here.
                        String channelId = service.buildChannelName(d_2.i);
                        if (Build.VERSION.SDK_INT >= 26) {
                            NotificationChannel channel = new NotificationChannel(channelId, service.getResources().getString(R.string.app_name), NotificationManager.IMPORTANCE_HIGH);
                            AudioAttributes attributes = new AudioAttributes.Builder()
                                    .setContentType(AudioAttributes.CONTENT_TYPE_SONIFICATION)
                                    .setUsage(AudioAttributes.USAGE_NOTIFICATION)
                                    .build();
                            channel.setDescription(service.getResources().getString(R.string.app_name) + " Notifications");
                            channel.enableLights(true);
                            channel.setVibrationPattern(new long[]{0L, 1000L, 500L, 1000L});
                            channel.enableVibration(true);
                            channel.setShowBadge(true);
                            channel.setLockscreenVisibility(Notification.VISIBILITY_PUBLIC);
                            channel.setSound(sound, attributes);
                            channel.setBypassDnd(true);
                            // If a channel with this id already exists, Android keeps its sound,
                            // vibration and importance, so changes to them here only affect new
                            // channel ids.
                            manager.createNotificationChannel(channel);
                        }
                        NotificationCompat.Builder builder = new NotificationCompat.Builder(service, channelId)
                                .setSmallIcon(R.drawable.iconfinal)
                                .setContentTitle(d_2.i)
                                .setAutoCancel(true)
                                .setSound(sound)
                                .setContentText(AppUtils.formatMessage(d_2.h_3))
                                .setContentIntent(pendingIntent)
                                .setStyle(style)
                                .setLargeIcon(bitmap)
                                .setWhen(System.currentTimeMillis())
                                .setPriority(NotificationCompat.PRIORITY_MAX)
                                .setColor(service.getResources().getColor(R.color.colorPrimary))
                                .setDefaults(Notification.DEFAULT_ALL)
                                .setCategory(NotificationCompat.CATEGORY_MESSAGE);
                        // The current time cut to its low 32 bits gives each post a new id, so
                        // notifications pile up instead of replacing each other. The id can be
                        // negative, and two posts in the same millisecond would share one.
                        manager.notify((int) System.currentTimeMillis(), builder.build());
                    }
                    // Runs after whichever of the three branches was taken, but only when none of
                    // them threw.
                    service.saveNotification(d_2.i, d_2.h_3, d_2.j, d_2.o, d_2.k);
                } catch (Exception e) {
                    e.printStackTrace();
                }
                break;
            }
        }
    }

    /**
     * A failed load does nothing in either mode: no image is set, no popup or notification is
     * shown and nothing is saved.
     */
    @Override
    public void onBitmapFailed(Exception e, Drawable errorDrawable) { }
}
