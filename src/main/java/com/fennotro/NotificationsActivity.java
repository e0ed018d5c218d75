/*
 * Lists the notifications stored as a JSON array under notif in notif_pref, newest first, with
 * dates reformatted for display. It then writes the same array back with every entry marked as
 * read. Each entry must hold notif_title, notif_body, notif_date, is_read, image_url and
 * is_cashback_shown.
 */
package com.fennotro;

import android.content.SharedPreferences;
import android.os.Bundle;
import android.widget.ListView;
import android.widget.RelativeLayout;

import androidx.appcompat.app.AppCompatActivity;

import com.paybillnew.R;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;

import app.util2.NotificationItem;
import app.util2.NotificationListAdapter;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class NotificationsActivity extends AppCompatActivity {

    public ListView listView;

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_notifications);

        getSupportActionBar().setTitle(R.string.notifications);
        getSupportActionBar().setDisplayShowHomeEnabled(true);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);

        listView = findViewById(R.id.lvNotifications);
        RelativeLayout empty_view = findViewById(R.id.empty_view);
        // empty_view from the layout shows whenever the list has no rows, including when nothing
        // is stored.
        listView.setEmptyView(empty_view);

        ArrayList<NotificationItem> notificationItems = new ArrayList<>();

        SharedPreferences sharedPreferences = getSharedPreferences("notif_pref", MODE_PRIVATE);
        if(sharedPreferences.contains("notif")) {
            String notifications2 = sharedPreferences.getString("notif", "");
            try {
                JSONArray jsonArray = new JSONArray(notifications2);
                // The loop walks backwards, so the entry stored last appears first. For example, a
                // stored [A, B, C] is shown as C, B, A.
                for (int i = jsonArray.length() - 1; i >= 0; i--) {
                    JSONObject object = jsonArray.getJSONObject(i);

                    String notif_title = object.getString("notif_title");
                    String notif_body = object.getString("notif_body");
                    String notif_date = object.getString("notif_date");
                    // These values are not kept. A missing or non-boolean key still throws
                    // JSONException, which skips the adapter and the write-back for the whole
                    // list.
                    object.getBoolean("is_read");
                    String image_url = object.getString("image_url");

                    object.getBoolean("is_cashback_shown");

                    String notificationDateTime = "";
                    try {
                        // The parse pattern must match the stored text exactly. The display form
                        // drops the seconds and writes the month as a short name. If parsing
                        // fails, the date text stays empty and the item is still listed.
                        Date date = new SimpleDateFormat("dd/MM/yyyy hh:mm:ss aa").parse(notif_date);
                        notificationDateTime = new SimpleDateFormat("dd MMM yyyy hh:mm aa").format(date);
                    } catch (ParseException e) {
                        e.printStackTrace();
                    }

                    NotificationItem item = new NotificationItem(notificationDateTime, notif_title, notif_body, image_url);
                    notificationItems.add(item);
                }
                NotificationListAdapter adapter = new NotificationListAdapter(NotificationsActivity.this, R.layout.notification_view, notificationItems, 1);
                listView.setAdapter(adapter);

                // The write-back keeps the stored order, not the reversed display order, and only
                // sets is_read to true on each entry.
                JSONArray NewjsonArray1 = new JSONArray();
                for (int i = 0; i < jsonArray.length(); i++) {
                    JSONObject object = jsonArray.getJSONObject(i);
                    object.put("is_read", true);
                    NewjsonArray1.put(object);
                }
                String eotData = NewjsonArray1.toString();
                SharedPreferences.Editor editor = sharedPreferences.edit();
                editor.putString("notif", eotData);
                editor.commit();
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
    }

    @Override
    public final boolean onSupportNavigateUp() {
        onBackPressed();
        return super.onSupportNavigateUp();
    }
}
