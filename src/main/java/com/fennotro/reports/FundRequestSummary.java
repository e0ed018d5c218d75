/*
 * Loads fund requests from the server and fills a list with them. onCreate hides the list, shows a
 * shimmer placeholder and creates a u4_2 request for FUND_REQUEST_SUMMARY with this activity as
 * its SelectionListener. onItemSelected then gets the response text and an error flag. On success
 * it parses a JSON array into FundRequestItem rows and sets the adapter, the empty view and the
 * row click handler; on error it only swaps the placeholder for the list.
 */
package com.fennotro.reports;

import android.os.Bundle;
import android.view.View;
import android.widget.ListView;
import android.widget.RelativeLayout;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.u4_2;

import com.facebook.shimmer.ShimmerFrameLayout;
import com.paybillnew.R;

import java.util.ArrayList;
import java.util.HashMap;

import org.json.JSONArray;
import org.json.JSONObject;

import app.fundrequest.FundRequestItem;
import app.handlers.RecordListAdapter;
import app.handlers.SharedHelpers;
import app.listeners.ItemClickDispatcher;
import app.util2.ApiUrls;
import app.util2.SelectionListener;

/**
 * Lists the user's fund requests (FUND_REQUEST_SUMMARY); a row opens FundRequestDetails.
 */
public class FundRequestSummary extends AppCompatActivity implements SelectionListener {

    public ListView requestList;
    public RelativeLayout emptyView;
    public ShimmerFrameLayout shimmerLayout;

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_fund_request_summary);
        getSupportActionBar().setTitle(R.string.fund_request_summary);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setElevation(0);

        requestList = findViewById(R.id.lvFundRequest);
        emptyView = findViewById(R.id.empty_view);
        shimmerLayout = findViewById(R.id.shimmer_layout);

        // The list stays hidden until a reply arrives, so the user sees the placeholder and not an
        // empty list.
        requestList.setVisibility(View.GONE);
        shimmerLayout.setVisibility(View.VISIBLE);
        new u4_2(this, this, ApiUrls.FUND_REQUEST_SUMMARY, new HashMap<String, String>(), this, false).b();
    }

    @Override
    public final void onItemSelected(String response, boolean isError) {
        if (!isError) {
            requestList.setVisibility(View.VISIBLE);
            // The shimmer is hidden through this helper, and the list it returns is the one the
            // parsed rows go into.
            ArrayList<FundRequestItem> items = SharedHelpers.setShimmerVisibility(shimmerLayout, View.GONE);
            try {
                JSONArray array = new JSONArray(response);
                // getString throws when a row lacks any of the eleven keys; the catch ends the
                // loop there, and the rows parsed before the failing one are still shown.
                for (int i = 0; i < array.length(); i++) {
                    JSONObject object = array.getJSONObject(i);
                    items.add(new FundRequestItem(object.getString("id"), object.getString("amount"),
                            object.getString("utr_number"), object.getString("from_bank"), object.getString("to_bank"),
                            object.getString("status"), object.getString("request_date"), object.getString("payment_mode"),
                            object.getString("process_date"), object.getString("remark"), object.getString("payment_date")));
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
            // Set even when parsing failed, so a reply that is not a JSON array ends with no rows
            // and the empty view.
            requestList.setAdapter(new RecordListAdapter(this, this, R.layout.list_item_fund_request, items, 21));
            requestList.setEmptyView(emptyView);
            requestList.setOnItemClickListener(new ItemClickDispatcher(this, 11));
        } else {
            // On error neither adapter nor empty view is set, so the list shows with no rows.
            shimmerLayout.setVisibility(View.GONE);
            requestList.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public final boolean onSupportNavigateUp() {
        onBackPressed();
        return super.onSupportNavigateUp();
    }
}
