/*
 * Shows a searchable grid of services built from HomeActivity.serviceStatus. onCreate copies the
 * eligible entries into allServices, hands search box edits to a TextChangeHandler and draws the
 * full list. filterServices rebuilds the grid from allServices for a query. Each cell shows the
 * service image and key and gets its own click listener holding that service.
 */
package com.fennotro;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;
import android.widget.GridLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.c_2;

import com.paybillnew.R;

import app.handlers.TextChangeHandler;

import app.errors.ViewHelper;

import java.util.ArrayList;

import app.util2.ApiUrls;
import app.util2.AppUtils;
import app.util2.FlagEntry;

public class ServicesSearchActivity extends AppCompatActivity {

    /**
     * Holds the services that can be searched. filterServices only reads it, so clearing a query
     * always shows the full list again.
     */
    public ArrayList<FlagEntry> allServices = new ArrayList<>();
    public ImageView backButton;
    public EditText searchBox;
    public GridLayout servicesGrid;

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_services_search);

        backButton = (ImageView) findViewById(R.id.ivBack);
        searchBox = (EditText) findViewById(R.id.txtSearch);
        servicesGrid = (GridLayout) findViewById(R.id.glServices);

        ViewHelper.applyTouchEffect(backButton);

        // Replaces the initial list, so repeated onCreate calls never keep stale entries.
        allServices = new ArrayList<>();
        for (FlagEntry flag : HomeActivity.serviceStatus) {
            // Key comparisons are exact and case-sensitive, which is why "AePS", "AEPS" and "Aeps
            // 2" are each listed. An entry is kept only if it matches none of the excluded keys
            // and FlagEntry.findFlag accepts its key within serviceStatus.
            if (!flag.key.equals("DMT") && !flag.key.equals("TELDEVIK_DMT") && !flag.key.equals("AePS") &&
                    !flag.key.equals("TELDEVIK_AEPS") && !flag.key.equals("MATM") && !flag.key.equals("Money Transfer") &&
                    !flag.key.equals("Money Transfer 2") && !flag.key.equals("AEPS") && !flag.key.equals("Aeps 2") &&
                    !flag.key.equals("Micro ATM") && !flag.key.equals("Aadhaar Pay") && !flag.key.equals("Refer & Earn") &&
                    FlagEntry.findFlag(flag.key, HomeActivity.serviceStatus)) {
                allServices.add(flag);
            }
        }

        searchBox.addTextChangedListener(new TextChangeHandler(this, 4));
        filterServices("");
    }

    /**
     * Matches the query as a case-insensitive substring of each key, so "bill" matches a key
     * containing "Bill". An empty query keeps every service. The grid is cleared and rebuilt on
     * each call. Any exception is printed, which can leave a partly rebuilt grid.
     */
    public final void filterServices(String query) {
        try {
            ArrayList<FlagEntry> filteredServices = new ArrayList<>();
            if (query.length() > 0) {
                for (int i = 0; i < allServices.size(); i++) {
                    FlagEntry service = allServices.get(i);
                    String key = service.key;
                    if (key.toLowerCase().contains(query.toLowerCase())) {
                        filteredServices.add(service);
                    }
                }
            } else {
                filteredServices.addAll(allServices);
            }

            servicesGrid.removeAllViews();
            for (FlagEntry service : filteredServices) {
                View view = LayoutInflater.from(this).inflate(R.layout.gridlayout_item, null);
                ImageView imageView = (ImageView) view.findViewById(R.id.imageView);
                TextView textView = (TextView) view.findViewById(R.id.textView);

                // The image address is IMAGE_BASE_URL followed by the entry's subtitle.
                AppUtils.loadImage(this, imageView, ApiUrls.IMAGE_BASE_URL + service.subtitle);
                textView.setText(service.key);
                view.setOnClickListener(new c_2(3, this, service));

                ViewHelper.applyTouchEffect(view);
                // A column weight of 1 with zero width makes the grid share its width equally
                // among cells. The margins of 5 are in pixels.
                GridLayout.LayoutParams param = new GridLayout.LayoutParams();
                param.columnSpec = GridLayout.spec(GridLayout.UNDEFINED, 1F);
                param.leftMargin = 5;
                param.rightMargin = 5;
                param.width = 0;
                servicesGrid.addView(view, param);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Forwards to the normal back-press handling.
     */
    public void onBackClick(View view) {
        onBackPressed();
    }
}
