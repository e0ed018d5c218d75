/*
 * Shows a searchable member list for picking a member, reused under several titles chosen by the
 * launching intent. onCreate reads at most one mode flag from the intent and sets the title to
 * match. It then hides the list behind a shimmer and builds a u4_2 for ApiUrls.MEMBER_LIST, with
 * an empty parameter map and this activity as its SelectionListener. onItemSelected turns the JSON
 * array text into MemberDetails objects for a MultiTypeAdapter and attaches a SearchQueryListener
 * to the search box. The four mode flags are public fields, set only in onCreate.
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
import app.util2.MemberDetails;
import app.util2.SelectionListener;

import moneytransfer.ui.MultiTypeAdapter;

import app.ui2.SearchQueryListener;

import org.json.JSONArray;
import org.json.JSONObject;

public class MemberTransactionHistory extends AppCompatActivity implements SelectionListener {

    public ListView membersList;
    public SearchView searchView;
    /**
     * At most one of these is set from the intent; the others stay false.
     */
    public Boolean isProfitReport = false, isEditMember = false, isWalletTopupReport = false, isMyDownlineReport = false;
    public RelativeLayout emptyView;
    public ShimmerFrameLayout shimmerLayout;

    @Override
    public final void onItemSelected(String message, boolean isError) {
        // On error the shimmer is hidden and the list is shown again without a new adapter.
        if (!isError) {
            membersList.setVisibility(View.VISIBLE);
            ArrayList<MemberDetails> members = SharedHelpers.setShimmerVisibility(shimmerLayout, View.GONE);
            try {
                JSONArray array = new JSONArray(message);
                for (int i = 0; i < array.length(); i++) {
                    JSONObject object = array.getJSONObject(i);
                    // All five keys are required. An entry missing one ends parsing there, and
                    // earlier members are kept because Exception is caught below.
                    String id = object.getString("customer_id");
                    String fName = object.getString("first_name");
                    String lName = object.getString("last_name");
                    String balance = object.getString("wallet_balance");
                    String display_id = object.getString("customer_display_id");

                    BigDecimal walletBalance;
                    try {
                        walletBalance = new BigDecimal(balance);
                    } catch (Exception e) {
                        walletBalance = BigDecimal.ZERO;
                    }
                    walletBalance.setScale(2, RoundingMode.HALF_UP).toPlainString();

                    // Each MemberDetails takes customer_id as its id, the two names and the
                    // display id.
                    members.add(new MemberDetails(id, fName, lName, display_id));

                }
            } catch (Exception e) {
                e.printStackTrace();
            }
            // A fresh adapter and query listener are made for each result, so the listener always
            // holds the adapter the list shows.
            membersList.setEmptyView(emptyView);
            MultiTypeAdapter adapter = new MultiTypeAdapter(this, this, R.layout.member_list_view, members, 2);
            membersList.setAdapter(adapter);
            searchView.setOnQueryTextListener(new SearchQueryListener(adapter, 2));
        } else {
            shimmerLayout.setVisibility(View.GONE);
            membersList.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_member_transaction_history);

        getSupportActionBar().setTitle(R.string.member_transaction_history);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setElevation(0);


        membersList = findViewById(R.id.lvMembers);
        searchView = findViewById(R.id.txtSearch);
        emptyView = findViewById(R.id.empty_view);
        shimmerLayout = findViewById(R.id.shimmer_layout);

        Intent intent = getIntent();
        // The extras are checked in this order, and only the first one present is read. The title
        // changes whenever that extra exists, even if its value is false. With none of them, the
        // title set above stays.
        if (intent.hasExtra("isProfitReport")) {
            isProfitReport = intent.getBooleanExtra("isProfitReport", false);
            getSupportActionBar().setTitle(R.string.member_profit_report);
        } else if (intent.hasExtra("isEditMember")) {
            isEditMember = intent.getBooleanExtra("isEditMember", false);
            getSupportActionBar().setTitle(R.string.select_member);
        } else if (intent.hasExtra("isWalletTopupReport")) {
            isWalletTopupReport = intent.getBooleanExtra("isWalletTopupReport", false);
            getSupportActionBar().setTitle(R.string.member_wallet_topup);
        } else if (intent.hasExtra("isMyDownlineReport")) {
            isMyDownlineReport = intent.getBooleanExtra("isMyDownlineReport", false);
            getSupportActionBar().setTitle(R.string.my_downline);
        }

        searchView.setOnClickListener(view -> {
            searchView.onActionViewExpanded();
            searchView.setFocusable(true);
            searchView.setIconified(false);
        });

        // The list stays hidden behind the shimmer until onItemSelected makes it visible in either
        // branch. The request runs once per onCreate, with no parameters.
        membersList.setVisibility(View.GONE);
        shimmerLayout.setVisibility(View.VISIBLE);
        HashMap<String, String> params = new HashMap<>();
        new u4_2(this, this, ApiUrls.MEMBER_LIST, params, this, false).b();

    }

    @Override
    public final boolean onSupportNavigateUp() {
        // Up is handled as Back before the default up result is returned.
        onBackPressed();
        return super.onSupportNavigateUp();
    }

}
