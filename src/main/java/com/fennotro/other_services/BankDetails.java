/*
 * Shows bank account details in a list loaded from ApiUrls.BANK_DETAILS. onCreate hides the list
 * behind a shimmer placeholder and builds the request with this activity as listener.
 * onItemSelected swaps the shimmer for the list on any reply, parses the JSON array into
 * BankAccountDetails records and binds them through RecordListAdapter with the bank-details row
 * layout.
 */
package com.fennotro.other_services;

import android.os.Bundle;
import android.view.View;
import android.widget.ListView;
import android.widget.RelativeLayout;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.u4_2;

import com.facebook.shimmer.ShimmerFrameLayout;
import com.paybillnew.R;

import app.handlers.RecordListAdapter;
import app.handlers.SharedHelpers;

import java.util.ArrayList;
import java.util.HashMap;

import app.util2.ApiUrls;
import app.util2.SelectionListener;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import app.ui2.BankAccountDetails;

public class BankDetails extends AppCompatActivity implements SelectionListener {

    public ShimmerFrameLayout shimmerLayout;
    public RelativeLayout emptyView;
    public ListView bankDetailsList;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_bank_details);

        getSupportActionBar().setTitle(R.string.bank_details);
        getSupportActionBar().setElevation(0);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);

        bankDetailsList = (ListView) findViewById(R.id.lvBankDetails);
        shimmerLayout = (ShimmerFrameLayout) findViewById(R.id.shimmer_layout);
        emptyView = (RelativeLayout) findViewById(R.id.empty_view);

        // The list stays hidden behind the shimmer placeholder until a reply arrives.
        bankDetailsList.setVisibility(View.GONE);
        shimmerLayout.setVisibility(View.VISIBLE);

        new u4_2(BankDetails.this, BankDetails.this, ApiUrls.BANK_DETAILS, new HashMap<>(), BankDetails.this, false).b();
    }

    @Override
    public boolean onSupportNavigateUp() {
        onBackPressed();
        return super.onSupportNavigateUp();
    }

    @Override
    public void onItemSelected(String response, boolean isNetworkError) {
        if (!isNetworkError) {
            bankDetailsList.setVisibility(View.VISIBLE);
            // setShimmerVisibility hides the shimmer, and the list it returns collects the parsed
            // rows.
            ArrayList<BankAccountDetails> bankAccountDetails = SharedHelpers.setShimmerVisibility(shimmerLayout, View.GONE);

            try {
                // The reply must be a top-level array whose objects all have name, account_number,
                // ac_holder_name, ac_type, branch and ifsc. A missing key throws, and because the
                // adapter and the empty view are set inside the same try, one bad object leaves
                // the list with no new adapter and no empty view.
                JSONArray jsonArray = new JSONArray(response);
                for (int i = 0; i < jsonArray.length(); i++) {
                    JSONObject object = jsonArray.getJSONObject(i);
                    String bank_name = object.getString("name");
                    String account_number = object.getString("account_number");
                    String ac_holder_name = object.getString("ac_holder_name");
                    String ac_type = object.getString("ac_type");
                    String branch = object.getString("branch");
                    String ifsc = object.getString("ifsc");

                    BankAccountDetails temp = new BankAccountDetails(bank_name, account_number, ac_holder_name, ac_type, branch, ifsc);
                    bankAccountDetails.add(temp);
                }
                RecordListAdapter arrayAdapter = new RecordListAdapter(BankDetails.this, BankDetails.this, R.layout.list_item_bank_details, bankAccountDetails, 13);
                bankDetailsList.setAdapter(arrayAdapter);
                // The empty view is attached after the adapter, so an empty array shows it in
                // place of the list.
                bankDetailsList.setEmptyView(emptyView);
            } catch (JSONException e) {
                e.printStackTrace();
            }
        } else {
            // On a network error the shimmer goes away and the list is shown, but no adapter is
            // set. On first load the screen is blank, without the empty view.
            shimmerLayout.setVisibility(View.GONE);
            bankDetailsList.setVisibility(View.VISIBLE);
        }
    }
}
