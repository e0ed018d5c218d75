/*
 * Shows one NotificationItem taken from the Notification intent extra, with its date, title and
 * HTML body. An image is shown only when the item has an image URL, and it is loaded through
 * ImageLoadTask into a NotificationBitmapTarget.
 */
package com.fennotro;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.paybillnew.R;

import images.ImageLoadTask;

import app.handlers.NotificationBitmapTarget;

import app.util2.NotificationItem;
import app.util2.AppUtils;

public class NotificationDetailsActivity extends AppCompatActivity {

    public TextView titleView, bodyView, dateView;
    public ImageView imageView;

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_notification_details);

        getSupportActionBar().setTitle(R.string.notifications);
        getSupportActionBar().setDisplayShowHomeEnabled(true);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);

        titleView = findViewById(R.id.tvNotificationTitle);
        imageView = findViewById(R.id.ivNotificationImage);
        bodyView = findViewById(R.id.tvNotificationBody);
        dateView = findViewById(R.id.tvNotificationDate);

        Intent intent = getIntent();
        // Without the extra, the views keep whatever the layout gives them.
        if(intent.hasExtra("Notification")) {
            NotificationItem notification = (NotificationItem) intent.getSerializableExtra("Notification");

            dateView.setText(notification.date);
            titleView.setText(notification.title);
            // The body is stored as HTML and is rendered through AppUtils.fromHtmlCompat, not
            // shown as raw markup.
            bodyView.setText(AppUtils.fromHtmlCompat(notification.body));
            String imageURL = notification.imageUrl;
            // An empty imageUrl hides the image with GONE, so it takes no space. equals needs
            // imageUrl to be non-null.
            if (!imageURL.equals("")) {
                imageView.setVisibility(View.VISIBLE);
                NotificationBitmapTarget target = new NotificationBitmapTarget(this, 0);
                // Picasso holds its target weakly; the view holds it until the image arrives.
                imageView.setTag(target);
                // Posting to the main looper queues the load to start after onCreate returns,
                // still on the main thread.
                new Handler(Looper.getMainLooper()).post(new ImageLoadTask(this, imageURL, target, 12));
            } else {
                imageView.setVisibility(View.GONE);
            }
        }
    }

    @Override
    public final boolean onSupportNavigateUp() {
        onBackPressed();
        return super.onSupportNavigateUp();
    }
}
