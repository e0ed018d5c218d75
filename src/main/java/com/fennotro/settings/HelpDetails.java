/*
 * Detail screen for one help topic. onCreate reads a ReportGroup from the Help extra and sets the
 * action-bar title from its title. It renders the first and last items as HTML into the header and
 * footer TextViews, and inflates one help_view row per middle item into stepsLayout. Without the
 * Help extra the screen keeps its layout text and no title is set here.
 */
package com.fennotro.settings;

import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.paybillnew.R;


import java.util.ArrayList;

import app.util2.ReportGroup;

import compat.ColorCompat;

public class HelpDetails extends AppCompatActivity {
    public TextView headerText, footerText;
    public LinearLayout stepsLayout;

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_help_details);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setElevation(0);

        headerText = (TextView) findViewById(R.id.tvHeader);
        footerText = (TextView) findViewById(R.id.tvFooter);
        stepsLayout = (LinearLayout) findViewById(R.id.steps_layout);

        Intent intent = getIntent();

        if (intent.hasExtra("Help")) {
            ReportGroup group = (ReportGroup) intent.getSerializableExtra("Help");
            // First entry is the header, last entry the footer, the entries between are the steps
            ArrayList<String> items = group.items;

            // get(0) throws IndexOutOfBoundsException on an empty list, so the group must carry at
            // least one item; with exactly one item, header and footer show the same text and no
            // steps are added.
            String header = items.get(0);
            String footer = items.get(items.size() - 1);

            // On API 24 and up the text goes through Html.fromHtml in legacy mode. Older versions
            // use the single-argument Html.fromHtml.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                headerText.setText(Html.fromHtml(header, Html.FROM_HTML_MODE_LEGACY));
                footerText.setText(Html.fromHtml(footer, Html.FROM_HTML_MODE_LEGACY));
            } else {
                headerText.setText(Html.fromHtml(header));
                footerText.setText(Html.fromHtml(footer));
            }

            getSupportActionBar().setTitle(group.title);

            // Runs for indexes 1 through size minus 2, skipping header and footer: eight items
            // give six steps, i = 1 to 6.
            for (int i = 1; i < items.size() - 1; i++) {
                // Inflated with a null parent, so the layout params on help_view's root are not
                // applied before addView.
                View view = LayoutInflater.from(this).inflate(R.layout.help_view, null);
                TextView tvNews = (TextView) view.findViewById(R.id.tvNews);
                View viewLine = view.findViewById(R.id.view);
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                    tvNews.setText(Html.fromHtml(items.get(i), Html.FROM_HTML_MODE_LEGACY));
                } else {
                    tvNews.setText(Html.fromHtml(items.get(i)));
                }

                // Divider colours alternate by index: i = 1 gets color_2, i = 2 gets color_1, and
                // so on.
                viewLine.setBackgroundColor(ColorCompat.getColor(this, (i % 2 == 0) ? R.color.color_1 : R.color.color_2));

                stepsLayout.addView(view);
            }
        }
    }

    @Override
    public final boolean onSupportNavigateUp() {
        onBackPressed();
        return super.onSupportNavigateUp();
    }
}
