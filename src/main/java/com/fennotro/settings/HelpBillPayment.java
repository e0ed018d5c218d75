/*
 * Bill payment help screen that lists four service groups and a closing help entry through a
 * NotificationListAdapter over list_item_help_1 with mode 3. Each service group starts with a lead
 * string, then the step strings, then a closing string formatted with the app name. That is the
 * same header, steps and footer order HelpDetails reads from a ReportGroup.
 */
package com.fennotro.settings;

import android.os.Bundle;
import android.widget.ListView;

import androidx.appcompat.app.AppCompatActivity;

import com.paybillnew.R;

import java.util.ArrayList;

import app.util2.NotificationListAdapter;
import app.util2.ReportGroup;

public class HelpBillPayment extends AppCompatActivity {
    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_help_bill_payment);
        // The title is a fixed string here rather than a string resource, so it shows the same
        // text in every locale.
        getSupportActionBar().setTitle("Bill Payment");
        getSupportActionBar().setElevation(0);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);

        ListView listView = (ListView) findViewById(R.id.lvBillPayment);

        ArrayList<ReportGroup> groups = new ArrayList<>();

        ArrayList<String> items = new ArrayList<>();
        // Postpaid group: h4 leads, h41 to h46 follow in order, and h40 closes, eight entries in
        // all.
        items.add(getResources().getString(R.string.h4));
        items.add(getResources().getString(R.string.h41));
        items.add(getResources().getString(R.string.h42));
        items.add(getResources().getString(R.string.h43));
        items.add(getResources().getString(R.string.h44));
        items.add(getResources().getString(R.string.h45));
        items.add(getResources().getString(R.string.h46));
        items.add(getResources().getString(R.string.h40, getResources().getString(R.string.app_name)));
        groups.add(new ReportGroup(getResources().getString(R.string.postpaid_mobile_recharge), items));

        items = new ArrayList<>();
        // Landline group with the same shape: h5 first, h51 to h56, then h50.
        items.add(getResources().getString(R.string.h5));
        items.add(getResources().getString(R.string.h51));
        items.add(getResources().getString(R.string.h52));
        items.add(getResources().getString(R.string.h53));
        items.add(getResources().getString(R.string.h54));
        items.add(getResources().getString(R.string.h55));
        items.add(getResources().getString(R.string.h56));
        items.add(getResources().getString(R.string.h50, getResources().getString(R.string.app_name)));
        groups.add(new ReportGroup(getResources().getString(R.string.landline_bill), items));

        items = new ArrayList<>();
        // The electricity group has one more step, h61 to h67, giving nine entries.
        items.add(getResources().getString(R.string.h6));
        items.add(getResources().getString(R.string.h61));
        items.add(getResources().getString(R.string.h62));
        items.add(getResources().getString(R.string.h63));
        items.add(getResources().getString(R.string.h64));
        items.add(getResources().getString(R.string.h65));
        items.add(getResources().getString(R.string.h66));
        items.add(getResources().getString(R.string.h67));
        items.add(getResources().getString(R.string.h60, getResources().getString(R.string.app_name)));
        groups.add(new ReportGroup(getResources().getString(R.string.electricity), items));

        items = new ArrayList<>();
        // The insurance group returns to six steps, h71 to h76, closed by h70.
        items.add(getResources().getString(R.string.h7));
        items.add(getResources().getString(R.string.h71));
        items.add(getResources().getString(R.string.h72));
        items.add(getResources().getString(R.string.h73));
        items.add(getResources().getString(R.string.h74));
        items.add(getResources().getString(R.string.h75));
        items.add(getResources().getString(R.string.h76));
        items.add(getResources().getString(R.string.h70, getResources().getString(R.string.app_name)));
        groups.add(new ReportGroup(getResources().getString(R.string.insurance), items));

        // The last entry carries only the help_str title; its item list is empty, so it has no
        // header, steps or footer of its own.
        groups.add(new ReportGroup(getResources().getString(R.string.help_str), new ArrayList<>()));

        listView.setAdapter(new NotificationListAdapter(this, R.layout.list_item_help_1, groups, 3));
    }

    @Override
    public final boolean onSupportNavigateUp() {
        onBackPressed();
        return super.onSupportNavigateUp();
    }
}
