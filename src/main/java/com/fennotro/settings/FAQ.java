/*
 * Frequently asked questions screen. onCreate builds six ReportGroup entries, each a question
 * title from a string resource with its list of answer strings. It hands them in order to a
 * NotificationListAdapter over list_item_help with mode 2.
 */
package com.fennotro.settings;

import android.os.Bundle;
import android.widget.ListView;

import androidx.appcompat.app.AppCompatActivity;

import com.paybillnew.R;

import java.util.ArrayList;

import app.util2.NotificationListAdapter;
import app.util2.ReportGroup;

public class FAQ extends AppCompatActivity {
    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_f_a_q);
        getSupportActionBar().setTitle(R.string.faq);
        getSupportActionBar().setElevation(0);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);

        ListView lvFAQ = (ListView) findViewById(R.id.lvFAQ);
        ArrayList<ReportGroup> groups = new ArrayList<>();

        // The first question has three answers; each later one has a single answer.
        ArrayList<String> items = new ArrayList<>();
        items.add(getResources().getString(R.string.a11));
        items.add(getResources().getString(R.string.a12));
        items.add(getResources().getString(R.string.a13));
        groups.add(new ReportGroup(getResources().getString(R.string.q1), items));

        // A fresh list is made before each group because the list reference itself is passed to
        // ReportGroup, so appending to the old list could alter groups already added.
        items = new ArrayList<>();
        items.add(getResources().getString(R.string.a2));
        groups.add(new ReportGroup(getResources().getString(R.string.q2), items));

        items = new ArrayList<>();
        items.add(getResources().getString(R.string.a3));
        groups.add(new ReportGroup(getResources().getString(R.string.q3), items));

        items = new ArrayList<>();
        items.add(getResources().getString(R.string.a4));
        groups.add(new ReportGroup(getResources().getString(R.string.q4), items));

        items = new ArrayList<>();
        // a5 is a format string whose argument is the app name, filled in here before display.
        items.add(getResources().getString(R.string.a5, getResources().getString(R.string.app_name)));
        groups.add(new ReportGroup(getResources().getString(R.string.q5), items));

        items = new ArrayList<>();
        items.add(getResources().getString(R.string.a6));
        groups.add(new ReportGroup(getResources().getString(R.string.q6), items));

        lvFAQ.setAdapter(new NotificationListAdapter(this, R.layout.list_item_help, groups, 2));
    }

    @Override
    public final boolean onSupportNavigateUp() {
        // The up arrow acts as a back press.
        onBackPressed();
        return super.onSupportNavigateUp();
    }
}
