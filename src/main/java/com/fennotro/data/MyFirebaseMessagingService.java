/*
 * Turns incoming Firebase Cloud Messages into system notifications, in-app popup broadcasts and a
 * stored history of recent messages. onMessageReceived routes each message: any message with a
 * data payload, or a notification with an image, goes to handleDataMessage, and a plain
 * notification without an image is built inline. Both text paths pick between a local
 * "RechargePopup" broadcast and a system notification, then record the message through
 * saveNotification. handleDataMessage first copies the message fields into d_2's static fields and
 * reads them back, so each call overwrites the values left by the previous message. The history
 * lives as a JSON array under "notif" in the private "notif_pref" preferences.
 */
package com.fennotro.data;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.media.AudioAttributes;
import android.net.Uri;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;

import androidx.activity.e_2;
import androidx.annotation.NonNull;

import androidx.core.app.NotificationCompat;
import androidx.core.app.NotificationManagerCompat;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.bumptech.glide.d_2;
import com.google.firebase.messaging.FirebaseMessagingService;
import com.google.firebase.messaging.RemoteMessage;
import com.paybillnew.R;
import com.fennotro.MainActivity;

import app.handlers.NotificationBitmapTarget;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Map;

import app.util2.AppUtils;

import org.json.JSONArray;
import org.json.JSONObject;


public class MyFirebaseMessagingService extends FirebaseMessagingService {

    /**
     * Id sent with popups that do not point at a saved history entry; saveNotification passes the
     * real entry id instead when it raises a CASHBACK popup.
     */
    public static final int DEFAULT_ID = 0;

    public final NotificationBitmapTarget pendingTask = new NotificationBitmapTarget(this, 1);

    @Override
    public final void onNewToken(@NonNull String s) {
    }

    @Override
    public final void onMessageReceived(@NonNull RemoteMessage remoteMessage) {
        // Data payloads take priority: a message that has both data and a notification block is
        // handled only by handleDataMessage, and a message with neither is dropped without any
        // effect.
        if(remoteMessage.getData().size() > 0){
            handleDataMessage(remoteMessage);
        }else {
            if(remoteMessage.getNotification() != null){
                if(remoteMessage.getNotification().getImageUrl() == null){
                    try {
                        String body = "";
                        String payeeName = "".trim();
                        String upiId = "".trim();
                        String amt = "".trim();

                        Map<String, String> params = remoteMessage.getData();
                        if(params.containsKey("operator") && params.containsKey("number") && params.containsKey("amount")){
                            String opt = getResources().getString(R.string.operator) + ": " + params.get("operator");
                            String num = getResources().getString(R.string.number) + ": " + params.get("number");
                            String amt2 = getResources().getString(R.string.amount) + ": " + getResources().getString(R.string.rupee) + " " + params.get("amount");
                            body = opt + "\n" + num + "\n" + amt2;
                        }else if(params.containsKey("PayeeName") && params.containsKey("UPIID") && params.containsKey("Amount")){
                            payeeName = params.get("PayeeName");
                            upiId = params.get("UPIID");
                            amt = params.get("Amount");
                            body = remoteMessage.getNotification().getBody();
                        }else{
                            body = remoteMessage.getNotification().getBody();
                        }

                        String notificationType = "";
                        if(params.containsKey("notif_type")){
                            notificationType = params.get("notif_type");
                        }

                        // Popups are sent only while the app is in the foreground; otherwise the
                        // same message falls through to a system notification. A title such as
                        // "RECHARGE PENDING" is not a popup title, so it always becomes a system
                        // notification.
                        if (AppUtils.isAppInForeground(this) && isPopupTitle(remoteMessage.getNotification().getTitle())){
                            sendRechargePopup(DEFAULT_ID, remoteMessage.getNotification().getTitle(), body);
                        } else if (AppUtils.isAppInForeground(this) && remoteMessage.getNotification().getTitle().equals("PAYMENT ADDED")){
                            sendPaymentPopup(remoteMessage.getNotification().getTitle(), body, payeeName, upiId, amt);
                        }  else {

                            NotificationCompat.BigTextStyle bigTextStyle = new NotificationCompat.BigTextStyle();
                            bigTextStyle.bigText(AppUtils.fromHtmlCompat(body));
                            // CLEAR_TOP brings an existing MainActivity forward by finishing the
                            // activities above it, and the IsNotification extra lets it tell a tap
                            // on a notification apart from a normal launch.
                            Intent intent = new Intent(this, MainActivity.class);
                            intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                            intent.putExtra("IsNotification", true);
                            // Every notification uses request code 0 and an identical intent, so
                            // all of them share one PendingIntent; FLAG_IMMUTABLE is the
                            // mutability flag that recent Android versions require.
                            PendingIntent pendingIntent = PendingIntent.getActivity(this, 0, intent, PendingIntent.FLAG_IMMUTABLE);

                            // The title picks the channel, for example "RECHARGE FAILED" goes to
                            // the app name plus " 3"; the same title also chooses the sound Uri
                            // used by both the builder and the channel.
                            String channelId = buildChannelName(remoteMessage.getNotification().getTitle());
                            Uri sound = AppUtils.getStatusImageUri(this, remoteMessage.getNotification().getTitle());

                            Bitmap icon = ((BitmapDrawable) getResources().getDrawable(R.drawable.logo)).getBitmap();

                            NotificationCompat.Builder notificationBuilder = new NotificationCompat.Builder(this, channelId);

                            notificationBuilder.setSmallIcon(R.drawable.iconfinal);
                            notificationBuilder.setContentTitle(remoteMessage.getNotification().getTitle());
                            notificationBuilder.setContentText(AppUtils.fromHtmlCompat(body));
                            notificationBuilder.setAutoCancel(true);
                            notificationBuilder.setSound(sound);
                            notificationBuilder.setContentIntent(pendingIntent);
                            notificationBuilder.setStyle(bigTextStyle);
                            notificationBuilder.setLargeIcon(icon);
                            notificationBuilder.setWhen(System.currentTimeMillis());
                            // Priority and defaults only affect devices below Android O; from O
                            // onward the channel's importance and settings control the alert.
                            notificationBuilder.setPriority(Notification.PRIORITY_MAX);
                            notificationBuilder.setColor(getResources().getColor(R.color.colorPrimary));
                            notificationBuilder.setDefaults(Notification.DEFAULT_ALL);
                            notificationBuilder.setCategory("msg");

                            NotificationManagerCompat notificationManager = NotificationManagerCompat.from(this);

                            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                                // Android keeps the settings from the first time a channel id is
                                // created, so later changes to sound, vibration or lights here
                                // have no effect on devices where the channel already exists.
                                NotificationChannel notificationChannel = new NotificationChannel(channelId, getResources().getString(R.string.app_name), NotificationManager.IMPORTANCE_HIGH);

                                AudioAttributes audioAttributes = new AudioAttributes.Builder()
                                        .setContentType(AudioAttributes.CONTENT_TYPE_SONIFICATION)
                                        .setUsage(AudioAttributes.USAGE_NOTIFICATION)
                                        .build();

                                notificationChannel.setDescription(getResources().getString(R.string.app_name) + " Notifications");
                                notificationChannel.enableLights(true);
                                // The pattern waits 0 ms, vibrates 1000 ms, pauses 500 ms and
                                // vibrates 1000 ms again.
                                notificationChannel.setVibrationPattern(new long[]{0, 1000, 500, 1000});
                                notificationChannel.enableVibration(true);
                                notificationChannel.setShowBadge(true);
                                notificationChannel.setLockscreenVisibility(Notification.VISIBILITY_PUBLIC);
                                notificationChannel.setSound(sound, audioAttributes);
                                notificationChannel.setBypassDnd(true);

                                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                                    notificationManager.createNotificationChannel(notificationChannel);
                                }
                            }

                            // The current time truncated to int gives each notification a
                            // different id in practice, so a new message adds a notification
                            // instead of replacing the previous one.
                            int num = (int)System.currentTimeMillis();
                            notificationManager.notify(num, notificationBuilder.build());
                        }

                        // The message is saved whether it was shown as a popup or as a
                        // notification. The stored image URL is empty, and an exception anywhere
                        // above skips the save.
                        saveNotification(remoteMessage.getNotification().getTitle(), body, "", notificationType, remoteMessage.getSentTime());
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }else {
                    // A notification that carries an image is passed to the data path, whose
                    // non-empty "img" check decides whether it goes to the main-thread handoff.
                    handleDataMessage(remoteMessage);
                }
            }
        }
    }

    /**
     * Stores the fields of a data message, then shows a notification or an in-app popup,
     * or hands the message off to the main thread when it carries an image.
     * @param remoteMessage Firebase Cloud Message to be shown.
     * */

    public final void handleDataMessage(RemoteMessage remoteMessage) {
        Map<String, String> data = remoteMessage.getData();
        if(data != null){
            // A missing or empty "title" becomes "". The popup and channel checks below compare
            // this value with fixed titles, so an untitled message becomes a system notification
            // on the default channel.
            if(data.get("title") != null && !data.get("title").equals("")){
                d_2.i = data.get("title");
            }else{
                d_2.i = "";
            }
            // These three are cleared before each message so that payee details from an earlier
            // payment message cannot be attached to this one.
            d_2.l = "";
            d_2.m = "";
            d_2.n = "";
            // Recharge messages get a three-line body built from the operator, number and amount
            // string resources as labels, each followed by ": " and the value. The rupee string
            // goes before the amount, and any "body" key is ignored.
            if(data.containsKey("operator") && data.containsKey("number") && data.containsKey("amount")){
                String opt = getResources().getString(R.string.operator) + ": " + data.get("operator");
                String num = getResources().getString(R.string.number) + ": " + data.get("number");
                String amt = getResources().getString(R.string.amount) + ": " + getResources().getString(R.string.rupee) + " " + data.get("amount");
                d_2.h_3 = opt + "\n" + num + "\n" + amt;
            }else if(data.containsKey("PayeeName") && data.containsKey("UPIID") && data.containsKey("Amount")){
                d_2.l = data.get("PayeeName");
                d_2.m = data.get("UPIID");
                d_2.n = data.get("Amount");

                if(data.get("body") != null && !data.get("body").equals("")){
                    d_2.h_3 = data.get("body");
                }else{
                    d_2.h_3 = "";
                }
            }else{
                if(data.get("body") != null && !data.get("body").equals("")){
                    d_2.h_3 = data.get("body");
                }else {
                    d_2.h_3 = "";
                }
            }
            // Without notif_type, d_2.o is empty.
            if(data.containsKey("notif_type")){
                d_2.o = data.get("notif_type");
            }else {
                d_2.o = "";
            }
            // d_2.j is never null after this step, which lets the trim check below run without a
            // null test.
            if(data.get("img") != null){
                d_2.j = data.get("img");
            }else {
                d_2.j = "";
            }
            d_2.k = remoteMessage.getSentTime();
            // A missing, empty or whitespace-only "img" takes the text path. Anything else is
            // posted to the main thread, and that branch does not call saveNotification here.
            if(d_2.j.trim().length() == 0 || d_2.j.isEmpty()){

                String title = d_2.i;
                String body = d_2.h_3;
                Long sentTime = d_2.k;
                String upiName = "";
                String upiId = "";
                String amount = "";

                try {
                    // Same foreground choice as in onMessageReceived: the popup branches send a
                    // local broadcast and post no system notification.
                    if (AppUtils.isAppInForeground(this) && isPopupTitle(title)){
                        sendRechargePopup(DEFAULT_ID, title, body);
                    } else if (AppUtils.isAppInForeground(this) && title.equals("PAYMENT ADDED")) {
                        // These hold this message's PayeeName, UPIID and Amount, or empty
                        // strings when it carried none.
                        upiName = d_2.l;
                        upiId = d_2.m;
                        amount = d_2.n;
                        sendPaymentPopup(title, body, upiName, upiId, amount);
                    } else {
                        NotificationCompat.BigTextStyle bigTextStyle = new NotificationCompat.BigTextStyle();
                        bigTextStyle.bigText(AppUtils.fromHtmlCompat(body));
                        Intent intent = new Intent(this, MainActivity.class);
                        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                        intent.putExtra("IsNotification", true);
                        PendingIntent pendingIntent = PendingIntent.getActivity(this, 0, intent, PendingIntent.FLAG_IMMUTABLE);

                        String channelId = buildChannelName(title);
                        Uri sound = AppUtils.getStatusImageUri(this, title);

                        Bitmap icon = ((BitmapDrawable) getResources().getDrawable(R.drawable.logo)).getBitmap();

                        NotificationCompat.Builder notificationBuilder = new NotificationCompat.Builder(this, channelId);

                        notificationBuilder.setSmallIcon(R.drawable.iconfinal);
                        notificationBuilder.setContentTitle(title);
                        notificationBuilder.setContentText(AppUtils.fromHtmlCompat(body));
                        notificationBuilder.setAutoCancel(true);
                        notificationBuilder.setSound(sound);
                        notificationBuilder.setContentIntent(pendingIntent);
                        notificationBuilder.setStyle(bigTextStyle);
                        notificationBuilder.setLargeIcon(icon);
                        notificationBuilder.setWhen(System.currentTimeMillis());
                        notificationBuilder.setPriority(Notification.PRIORITY_MAX);
                        notificationBuilder.setColor(getResources().getColor(R.color.colorPrimary));
                        notificationBuilder.setDefaults(Notification.DEFAULT_ALL);
                        notificationBuilder.setCategory("msg");

                        NotificationManagerCompat notificationManager = NotificationManagerCompat.from(this);

                        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                            NotificationChannel notificationChannel = new NotificationChannel(channelId, getResources().getString(R.string.app_name), NotificationManager.IMPORTANCE_HIGH);

                            AudioAttributes audioAttributes = new AudioAttributes.Builder()
                                    .setContentType(AudioAttributes.CONTENT_TYPE_SONIFICATION)
                                    .setUsage(AudioAttributes.USAGE_NOTIFICATION)
                                    .build();

                            notificationChannel.setDescription(getResources().getString(R.string.app_name) + " Notifications");
                            notificationChannel.enableLights(true);
                            notificationChannel.setVibrationPattern(new long[]{0, 1000, 500, 1000});
                            notificationChannel.enableVibration(true);
                            notificationChannel.setShowBadge(true);
                            notificationChannel.setLockscreenVisibility(Notification.VISIBILITY_PUBLIC);
                            notificationChannel.setSound(sound, audioAttributes);
                            notificationChannel.setBypassDnd(true);

                            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                                notificationManager.createNotificationChannel(notificationChannel);
                            }
                        }

                        int num = (int)System.currentTimeMillis();
                        notificationManager.notify(num, notificationBuilder.build());
                    }

                    // The d_2.o value is stored as the history entry's notif_type, and the image
                    // URL is stored as empty on this text-only path.
                    saveNotification(title, body, "", d_2.o, sentTime);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }else {
                // The message carries an image: continue on the main thread.
                try {
                    // A Handler on the main Looper runs the posted task on the UI thread after
                    // this method returns, not during it.
                    Handler handler = new Handler(Looper.getMainLooper());
                    handler.post(new e_2(this, 24));
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
    }

    /**
     * Returns true only when the title exactly matches one of the twelve listed titles; the match
     * is case-sensitive, so "Recharge Success" returns false.
     */
    public static Boolean isPopupTitle(String title){
        if(!title.equals("RECHARGE SUCCESS") && !title.equals("RECHARGE FAILED") && !title.equals("SOMETHING WENT WRONG") &&
                !title.equals("SERVICE NOT AVAILABLE") && !title.equals("SYSTEM DOWN") && !title.equals("SERVICE DOWN") &&
                !title.equals("OPERATOR DEACTIVE") && !title.equals("CIRCLE DEACTIVE") && !title.equals("TRY LATER") &&
                !title.equals("INVALID AMOUNT") && !title.equals("LOW BALANCE") && !title.equals("CONTACT ADMIN")){
            return false;
        }else {
            return true;
        }
    }

    /**
     * Appends one entry to the stored history and keeps at most ten. For example, with ten stored
     * entries whose last id is 27, the oldest is removed, the new entry gets id 28 and the list is
     * back to ten. The first entry ever saved gets id 1. Any exception leaves the stored list as
     * it was and sends no popup.
     */
    public final void saveNotification(String title, String body, String imageUrl, String notifType, long sentTime){
        try {
            int newNotifId = 1;

            SharedPreferences sharedPreferences = getSharedPreferences("notif_pref", MODE_PRIVATE);

            JSONArray newNotifJSONArray;
            JSONObject newNotifJSONObject;
            if(sharedPreferences.contains("notif")){
                String notif = sharedPreferences.getString("notif", "");
                newNotifJSONArray = new JSONArray(notif);
                // Removing before appending caps the list at ten entries, because only one entry
                // is added per call.
                if(newNotifJSONArray.length() >= 10){
                    newNotifJSONArray.remove(0);
                }
                // The new id is the last entry's id plus one, so ids keep rising even after old
                // entries are dropped. A stored empty array makes this read throw, and the catch
                // then skips the save.
                newNotifJSONObject = newNotifJSONArray.getJSONObject(newNotifJSONArray.length() - 1);
                newNotifId = newNotifJSONObject.getInt("id");
                newNotifId = newNotifId + 1;

                newNotifJSONObject = new JSONObject();
            }else {
                newNotifJSONArray = new JSONArray();
                newNotifJSONObject = new JSONObject();
            }

            newNotifJSONObject.put("id", newNotifId);
            newNotifJSONObject.put("notif_title", title);
            newNotifJSONObject.put("notif_body", body);

            Date date = new Date(sentTime);
            // The pattern uses a 12-hour clock with an AM/PM marker, and the device's default
            // locale and time zone.
            SimpleDateFormat df2 = new SimpleDateFormat("dd/MM/yyyy hh:mm:ss aa");
            String dateText = df2.format(date);

            newNotifJSONObject.put("notif_date", dateText);
            newNotifJSONObject.put("is_read", false);
            newNotifJSONObject.put("image_url", imageUrl);
            newNotifJSONObject.put("is_cashback_shown", false);
            newNotifJSONObject.put("notif_type", notifType);
            newNotifJSONArray.put(newNotifJSONObject);

            String newNotif = newNotifJSONArray.toString();
            SharedPreferences.Editor editor = sharedPreferences.edit();
            editor.putString("notif", newNotif);
            // commit writes synchronously, so the entry is stored before any CASHBACK popup below
            // is broadcast.
            editor.commit();

            // CASHBACK popups are sent after saving, whether or not the app is in the foreground,
            // and they carry the saved entry's id.
            if (title.equals("CASHBACK")) {
                sendRechargePopup(newNotifId, title, body);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Maps the three recharge status titles to channel suffixes 1, 2 and 3. Every other title,
     * including payment and cashback titles, shares the " 1" channel with "RECHARGE SUCCESS".
     */
    public final String buildChannelName(String title){
        String channelId = "";
        if (title.equals("RECHARGE SUCCESS")) {
            channelId = getResources().getString(R.string.app_name) + " 1";
        } else if (title.equals("RECHARGE PENDING")) {
            channelId = getResources().getString(R.string.app_name) + " 2";
        } else if (title.equals("RECHARGE FAILED")) {
            channelId = getResources().getString(R.string.app_name) + " 3";
        } else {
            channelId = getResources().getString(R.string.app_name) + " 1";
        }
        return channelId;
    }

    /**
     * Delivers the popup only to receivers registered with LocalBroadcastManager in this process,
     * under the action "RechargePopup".
     */
    public final void sendRechargePopup(int id, String title, String body) {
        Intent intent = new Intent("RechargePopup");
        intent.putExtra("title", title);
        intent.putExtra("message", body);
        intent.putExtra("id", id);
        LocalBroadcastManager.getInstance(this).sendBroadcast(intent);
    }

    public final void sendPaymentPopup(String title, String body, String upiName, String upiId, String amount) {
        // Uses the same action as recharge popups; receivers can tell them apart by the title and
        // by the payee extras.
        Intent intent = new Intent("RechargePopup");
        intent.putExtra("title", title);
        intent.putExtra("message", body);
        intent.putExtra("id", DEFAULT_ID);
        // The payee extras are added only when all three values are non-empty; otherwise the
        // broadcast carries just the title, message and id.
        if(!upiName.equals("") && !upiId.equals("") && !amount.equals("")){
            intent.putExtra("payee_name", upiName);
            intent.putExtra("upi_id", upiId);
            intent.putExtra("amount", amount);
        }
        LocalBroadcastManager.getInstance(this).sendBroadcast(intent);
    }
}
