/*
 * Lists the customer's saved bank accounts from ApiUrls.CUSTOMER_BANKS and offers a floating add
 * button. onCreate shows a shimmer and builds the list request. onItemSelected parses the reply
 * into AccountDetails, the type AddBank reads from its "Bank" extra in edit mode, and binds the
 * records through RecordListAdapter. onActivityResult requests the list again when a child returns
 * RESULT_OK for request code 1111.
 */
package com.fennotro.other_services;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ListView;
import android.widget.RelativeLayout;

import androidx.appcompat.app.d_2;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.u4_2;

import com.facebook.shimmer.ShimmerFrameLayout;
import com.google.android.material.floatingactionbutton.FloatingActionButton;
import com.paybillnew.R;

import app.handlers.RecordListAdapter;
import app.handlers.SharedHelpers;

import app.errors.ViewUtils;

import java.util.ArrayList;
import java.util.HashMap;

import app.util2.ApiUrls;
import app.util2.AccountDetails;
import app.util2.SelectionListener;

import org.json.JSONArray;
import org.json.JSONObject;

public class CustomerBanks extends AppCompatActivity implements SelectionListener {

    public FloatingActionButton addBankButton;
    public ShimmerFrameLayout shimmerLayout;
    public ListView bankList;
    public RelativeLayout emptyView;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_customer_banks);

        getSupportActionBar().setTitle(R.string.banks);
        getSupportActionBar().setElevation(0);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);

        bankList = (ListView) findViewById(R.id.lvBanks);
        addBankButton = (FloatingActionButton) findViewById(R.id.fabAdd);
        emptyView = (RelativeLayout) findViewById(R.id.empty_view);
        shimmerLayout = (ShimmerFrameLayout) findViewById(R.id.shimmer_layout);
        addBankButton.setOnClickListener(new d_2(this, 19));
        // Hidden while the shimmer runs. onItemSelected swaps them back after any reply.
        bankList.setVisibility(View.GONE);
        shimmerLayout.setVisibility(View.VISIBLE);

        new u4_2(CustomerBanks.this, CustomerBanks.this, ApiUrls.CUSTOMER_BANKS, new HashMap<>(), CustomerBanks.this, false).b();

        ViewUtils.styleButton(addBankButton);
    }

    @Override
    public boolean onSupportNavigateUp() {
        onBackPressed();
        return super.onSupportNavigateUp();
    }

    @Override
    public void onItemSelected(String response, boolean isNetworkError) {
        if (!isNetworkError) {
            bankList.setVisibility(View.VISIBLE);
            // The list returned by setShimmerVisibility, after it hides the shimmer, collects the
            // parsed accounts.
            ArrayList<AccountDetails> accountDetails = SharedHelpers.setShimmerVisibility(shimmerLayout, View.GONE);

            // The catch covers only the parsing, so accounts parsed before a bad entry are still
            // shown. If the third object lacks "ifsc", the first two are bound and the rest are
            // dropped. A reply that is not an array binds nothing and shows the empty view.
            try {
                JSONArray jsonArray = new JSONArray(response);
                for (int i = 0; i < jsonArray.length(); i++) {
                    JSONObject object = jsonArray.getJSONObject(i);
                    String id = object.getString("id");
                    String ac_holder_name = object.getString("ac_holder_name");
                    String bank_id = object.getString("bank_id");
                    String bank_name = object.getString("name");
                    String ac_type = object.getString("ac_type");
                    String account_number = object.getString("account_number");
                    String ifsc = object.getString("ifsc");
                    String branch = object.getString("branch");
                    String mobile_number = object.getString("mobile_number");

                    // The constructor is positional, so this argument order must match
                    // AccountDetails. AddBank later reads id, bankId, bankName, acType and the
                    // other fields back from the record built here.
                    AccountDetails temp = new AccountDetails(id, ac_holder_name, bank_id, bank_name, ac_type,
                            account_number, ifsc, branch, mobile_number);
                    accountDetails.add(temp);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
            // The adapter and empty view are set even after a parse failure, so the screen never
            // stays blank on a non-network reply.
            RecordListAdapter arrayAdapter = new RecordListAdapter(CustomerBanks.this, CustomerBanks.this, R.layout.bank_view, accountDetails, 14);
            bankList.setAdapter(arrayAdapter);
            bankList.setEmptyView(emptyView);
        } else {
            // A network error only swaps the shimmer for the list. A list bound earlier stays as
            // it was.
            shimmerLayout.setVisibility(View.GONE);
            bankList.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // The reload reply goes through onItemSelected again and replaces the adapter. The shimmer
        // is not shown again for it.
        super.onActivityResult(requestCode, resultCode, data);
        // Reload the list after a bank was added or updated
        if (requestCode == 1111 && resultCode == RESULT_OK)
            new u4_2(CustomerBanks.this, CustomerBanks.this, ApiUrls.CUSTOMER_BANKS, new HashMap<>(), CustomerBanks.this, true).b();
    }
}
