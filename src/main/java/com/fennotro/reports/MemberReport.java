/*
 * Lists members with their balances and contact details in a searchable list. onCreate wires the
 * views and calls loadMembers, which hides the list behind a shimmer and builds a u4_2 with an
 * empty parameter map and this activity as its SelectionListener. onItemSelected turns the JSON
 * array text into string maps for a MemberListAdapter and attaches a SearchQueryListener for that
 * adapter to the search box. onActivityResult shows a toast for results returned under request
 * code 555 and calls loadMembers again after a successful transfer.
 */
package com.fennotro.reports;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.SearchView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.u4_2;

import com.facebook.shimmer.ShimmerFrameLayout;
import com.paybillnew.R;

import app.handlers.SharedHelpers;

import java.math.BigDecimal;
import java.math.RoundingMode;
import java.util.ArrayList;
import java.util.HashMap;

import app.util2.ApiUrls;
import app.util2.AppUtils;
import app.util2.MessageType;
import app.util2.ResponseCode;
import app.util2.SelectionListener;

import app.ui2.MemberListAdapter;
import app.ui2.SearchQueryListener;

import org.json.JSONArray;
import org.json.JSONObject;

public class MemberReport extends AppCompatActivity implements SelectionListener {

    public final Boolean secondaryFlag = false, initialFlag = false;
    public ListView membersList;
    public SearchView searchView;
    public RelativeLayout emptyView;
    public ShimmerFrameLayout shimmerLayout;

    @Override
    public final void onItemSelected(String message, boolean isError) {
        // On error the shimmer is hidden and the list is shown again without a new adapter, so any
        // rows it already had remain.
        if (!isError) {
            membersList.setVisibility(View.VISIBLE);
            ArrayList<HashMap<String, String>> members = SharedHelpers.setShimmerVisibility(shimmerLayout, View.GONE);
            // Exception is caught, not just JSONException. Any failure ends parsing but keeps the
            // rows already added, and the adapter is still built.
            try {
                JSONArray array = new JSONArray(message);
                for (int i = 0; i < array.length(); i++) {
                    JSONObject object = array.getJSONObject(i);
                    String firstName = object.getString("first_name");
                    String lastName = object.getString("last_name");
                    String contact = object.getString("mobile");
                    String balance = object.getString("wallet_balance");

                    // An unparseable balance shows as 0.00. A valid one is fixed at two places, so
                    // 250.5 becomes 250.50 and 10.005 becomes 10.01.
                    BigDecimal walletBalance;
                    try {
                        walletBalance = new BigDecimal(balance);
                    } catch (Exception e) {
                        walletBalance = BigDecimal.ZERO;
                    }

                    // These four keys are optional and default to an empty string; the four read
                    // above are required.
                    String customer_id = object.has("customer_display_id") ? object.getString("customer_display_id") : "";
                    String business_name = object.has("business_name") ? object.getString("business_name") : "";
                    String distributor = object.has("package_name") ? object.getString("package_name") : "";
                    String excel_code = object.has("customer_id") ? object.getString("customer_id") : "";

                    // member_name joins the first and last names with one space, and mobile_number
                    // comes from the mobile key; the other row keys keep the response's key names.
                    HashMap<String, String> row = new HashMap<>();
                    row.put("member_name", firstName + " " + lastName);
                    row.put("mobile_number", contact);
                    row.put("balance", walletBalance.setScale(2, RoundingMode.HALF_UP).toPlainString());
                    row.put("customer_display_id", customer_id);
                    row.put("business_name", business_name);
                    row.put("package_name", distributor);
                    row.put("customer_id", excel_code);
                    members.add(row);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
            // The adapter and the query listener are rebuilt together on each result, so the
            // listener never holds an adapter the list has dropped.
            MemberListAdapter adapter = new MemberListAdapter(this, this, R.layout.member_view, members, 1);
            membersList.setAdapter(adapter);
            membersList.setEmptyView(emptyView);
            searchView.setOnQueryTextListener(new SearchQueryListener(adapter, 1));
        } else {
            shimmerLayout.setVisibility(View.GONE);
            membersList.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public final void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only results for request code 555 that come back RESULT_OK with data are handled. Each
        // of the three response codes gets its own toast, and any other value is ignored.
        if (requestCode == 555 && resultCode == RESULT_OK && data != null) {
            String response = data.getStringExtra("Response");
            if (response.equals(ResponseCode.code31.toString())) {
                AppUtils.showToast(MemberReport.this, MessageType.SUCCESS, getResources().getString(R.string.fund_transfer_successful));
                // Only this outcome reloads the list; the other two show a toast only.
                loadMembers();
            } else if (response.equals(ResponseCode.code32.toString())) {
                AppUtils.showToast(MemberReport.this, MessageType.WARNING, getResources().getString(R.string.insufficient_balance));
            } else if (response.equals(ResponseCode.code33.toString())) {
                AppUtils.showToast(MemberReport.this, MessageType.FAILURE, getResources().getString(R.string.failed_to_transfer_fund));
            }
        }
    }

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_member_report);

        getSupportActionBar().setTitle(R.string.member_report);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setElevation(0);

        membersList = findViewById(R.id.lvMembers);
        searchView = findViewById(R.id.txtSearch);
        emptyView = findViewById(R.id.empty_view);
        shimmerLayout = findViewById(R.id.shimmer_layout);

        // Tapping anywhere on the search view expands it and opens it for typing, not just the
        // search icon.
        searchView.setOnClickListener(view -> {
            searchView.onActionViewExpanded();
            searchView.setFocusable(true);
            searchView.setIconified(false);
        });

        loadMembers();
    }

    @Override
    public final boolean onSupportNavigateUp() {
        onBackPressed();
        return super.onSupportNavigateUp();
    }

    public final void loadMembers() {
        // A reload after a transfer shows the same placeholder as the first load; both branches of
        // onItemSelected make the list visible again.
        membersList.setVisibility(View.GONE);
        shimmerLayout.setVisibility(View.VISIBLE);
        HashMap<String, String> params = new HashMap<>();
        new u4_2(this, this, ApiUrls.MEMBER_REPORT, params, this, false).b();
    }
}
