/*
 * Recharge help screen listing two groups, prepaid mobile and DTH, through a
 * NotificationListAdapter over list_item_help_1 with mode 3, the same layout and mode
 * HelpBillPayment uses. Each group holds eight strings in header, steps, footer order.
 */
package com.fennotro.settings;

import android.os.Bundle;
import android.widget.ListView;

import androidx.appcompat.app.AppCompatActivity;

import com.paybillnew.R;

import java.util.ArrayList;

import app.util2.NotificationListAdapter;
import app.util2.ReportGroup;

public class HelpRecharge extends AppCompatActivity {
    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_help_recharge);
        getSupportActionBar().setTitle(R.string.recharge);
        getSupportActionBar().setElevation(0);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);

        ListView listView = (ListView) findViewById(R.id.lvRecharge);

        ArrayList<ReportGroup> groups = new ArrayList<>();

        ArrayList<String> items = new ArrayList<>();
        // Prepaid: h1 leads, h11 to h16 are the steps, and h10 closes; h10 is a format string
        // filled with the app name.
        items.add(getResources().getString(R.string.h1));
        items.add(getResources().getString(R.string.h11));
        items.add(getResources().getString(R.string.h12));
        items.add(getResources().getString(R.string.h13));
        items.add(getResources().getString(R.string.h14));
        items.add(getResources().getString(R.string.h15));
        items.add(getResources().getString(R.string.h16));
        items.add(getResources().getString(R.string.h10, getResources().getString(R.string.app_name)));
        groups.add(new ReportGroup(getResources().getString(R.string.prepaid_mobile_recharge), items));

        // A new list is made for DTH so the prepaid group's list is not appended to after it was
        // handed to ReportGroup.
        items = new ArrayList<>();
        items.add(getResources().getString(R.string.h2));
        items.add(getResources().getString(R.string.h21));
        items.add(getResources().getString(R.string.h22));
        items.add(getResources().getString(R.string.h23));
        items.add(getResources().getString(R.string.h24));
        items.add(getResources().getString(R.string.h25));
        items.add(getResources().getString(R.string.h26));
        // h20 closes the DTH group with the app name as its format argument, in the same position
        // as h10 above.
        items.add(getResources().getString(R.string.h20, getResources().getString(R.string.app_name)));
        groups.add(new ReportGroup(getResources().getString(R.string.dth_recharge), items));

        listView.setAdapter(new NotificationListAdapter(this, R.layout.list_item_help_1, groups, 3));
    }

    @Override
    public final boolean onSupportNavigateUp() {
        onBackPressed();
        return super.onSupportNavigateUp();
    }
}
