/*
 * Shows a list of disputes and refreshes it when a dispute screen reports success. onCreate hides
 * the list behind a shimmer placeholder and calls loadDisputes, which posts to the dispute summary
 * endpoint and passes this activity as the SelectionListener. onItemSelected then turns the JSON
 * array reply into DisputeItem rows for RecordListAdapter. A RESULT_OK under request code 1234
 * triggers a reload with the refreshing flag set. The isDmt flag, read from the launching intent,
 * is the only input that changes the request body.
 */
package com.fennotro.other_services;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.app.d_2;
import androidx.appcompat.widget.u4_2;

import com.facebook.shimmer.ShimmerFrameLayout;
import com.google.android.material.floatingactionbutton.FloatingActionButton;
import com.paybillnew.R;

import app.handlers.RecordListAdapter;
import app.handlers.SharedHelpers;

import app.errors.WidgetUtils;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;

import app.util2.ApiUrls;
import app.util2.AppUtils;
import app.util2.SelectionListener;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import app.ui2.DisputeItem;

public class DisputeSummary extends AppCompatActivity implements SelectionListener {

    public ListView  disputeList;
    public FloatingActionButton fabDispute;
    public ShimmerFrameLayout shimmerLayout;
    public RelativeLayout emptyView;

    /**
     * Set from the "isDMT" extra in onCreate before the first load. When true, loadDisputes adds
     * an encrypted dispute_type of "2"; otherwise the request body is empty.
     */
    public Boolean isDmt = false;

    @Override
    public final void onItemSelected(String Response, boolean isError) {
        if(!isError) {
            disputeList.setVisibility(View.VISIBLE);
            // The list returned here is the one filled below and handed to the adapter. The
            // placeholder is hidden before parsing, so a parse failure does not leave it on
            // screen.
            ArrayList<DisputeItem> disputeItems = SharedHelpers.setShimmerVisibility(shimmerLayout, View.GONE);
            try {
                JSONArray jsonArray = new JSONArray(Response);
                for (int i = 0; i < jsonArray.length(); i++) {
                    JSONObject jsonObject = jsonArray.getJSONObject(i);
                    // getString throws JSONException when a key is absent, which ends the whole
                    // loop. Rows already added are kept, because the adapter is set after the
                    // catch.
                    String dispute_id = jsonObject.getString("dispute_id");
                    String dispute_message = jsonObject.getString("dispute_message");
                    String status = jsonObject.getString("status");
                    String admin_remark = jsonObject.getString("admin_remark");
                    String temp = jsonObject.getString("dispute_date");
                    // Stays empty if dispute_date does not match the input pattern, so that row
                    // shows a blank date instead of failing.
                    String date = "";
                    try {
                        // Converts a 24-hour server timestamp to a day-first 12-hour form with an
                        // AM/PM marker. For example, a time of 14:05:09 comes out as 02:05:09 with
                        // the PM marker.
                        SimpleDateFormat inputFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
                        Date d = inputFormat.parse(temp);
                        SimpleDateFormat outputFormat = new SimpleDateFormat("dd/MM/yyyy hh:mm:ss aa");
                        date = outputFormat.format(d);
                    } catch (ParseException e) {
                        e.printStackTrace();
                    }
                    String number;
                    // Rows without a number are labelled by transaction instead: txn_id 8812
                    // becomes "Tx. ID 8812". If txn_id is also absent, the JSONException ends
                    // parsing.
                    if (jsonObject.has("number")) {
                        number = jsonObject.getString("number");
                    } else {
                        number = "Tx. ID " + jsonObject.getString("txn_id");
                    }
                    DisputeItem disputeItem = new DisputeItem(number,  dispute_message,status, admin_remark, date);
                    disputeItems.add(disputeItem);
                }
            } catch (JSONException e) {
                e.printStackTrace();
                Toast.makeText(this, "Unable to load disputes", Toast.LENGTH_LONG).show();
            }
            // Runs even after a parse error, so any rows parsed before it are still shown. With no
            // rows at all, the list falls back to emptyView.
            RecordListAdapter ola = new RecordListAdapter(this, this,R.layout.list_item_dispute, disputeItems,15);
            disputeList.setAdapter(ola);
            disputeList.setEmptyView(emptyView);
        } else {
            // On a failed request the placeholder is removed and the list is shown with whatever
            // adapter it already had.
            shimmerLayout.setVisibility(View.GONE);
            disputeList.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public final void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only a RESULT_OK under request code 1234 reloads; other codes and cancelled results
        // leave the list as it is.
        if (requestCode == 1234) {
            if (resultCode == RESULT_OK) {
                loadDisputes(true);
            }
        }
    }

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_dispute_summary);
        getSupportActionBar().setTitle(R.string.raise_dispute_summary);
        getSupportActionBar().setElevation(0);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);

        Intent intent = getIntent();
        if (intent.hasExtra("isDMT"))
            isDmt = intent.getBooleanExtra("isDMT", false);

        disputeList = findViewById(R.id.lvDisputeList);
        fabDispute = findViewById(R.id.fabDispute);
        shimmerLayout = findViewById(R.id.shimmer_layout);
        emptyView = findViewById(R.id.empty_view);
        // The list starts hidden with the shimmer visible; both branches of onItemSelected reverse
        // this.
        disputeList.setVisibility(View.GONE);
        shimmerLayout.setVisibility(View.VISIBLE);

        loadDisputes(false);

        fabDispute.setOnClickListener(new d_2(this, 20));
        WidgetUtils.setup(fabDispute);
    }

    @Override
    public final boolean onSupportNavigateUp() {
        // Up navigation behaves like Back and leaves this screen.
        onBackPressed();
        return super.onSupportNavigateUp();
    }

    public final void loadDisputes(Boolean isRefreshing) {
        HashMap<String, String> PostData = new HashMap<>();
        if (isDmt) {
            PostData.put("dispute_type", AppUtils.encrypt("2"));
        }
        // isRefreshing is false on the first load and true for reloads from onActivityResult. The
        // reply reaches onItemSelected because this activity is passed in as the listener.
        new u4_2(this, this, ApiUrls.DISPUTE_SUMMARY, PostData, this, isRefreshing).b();
    }
}
