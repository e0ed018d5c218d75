/*
 * Lists members whose wallet balance can be credited or debited, with a search box over the list.
 * loadMembers picks the normal or DMT member endpoint, shows the shimmer placeholder and sends the
 * request with this activity as the listener. onItemSelected builds MemberItem rows, then wires up
 * the adapter, the search listener and item clicks. FundTransferRequest returns its server reply
 * as a "Response" extra. onActivityResult reads it under request code 555, turns it into a toast
 * and reloads after a successful transfer. The credit, debit and DMT flags come from the launching
 * intent.
 */
package com.fennotro.other_services;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.WindowManager;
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
import app.util2.ResponseCodes;
import app.util2.SelectionListener;
import app.util2.MessageType;

import app.listeners.ItemClickDispatcher;

import app.ui2.FundTransferClickListener;
import app.ui2.SearchQueryListener;
import app.ui2.MemberItem;
import app.ui2.MemberListAdapter;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class FundTransfer extends AppCompatActivity implements SelectionListener {

    public ListView memberList;
    public SearchView searchView;
    public ShimmerFrameLayout shimmerLayout;
    public RelativeLayout emptyView;

    /**
     * Read in onCreate only when all three extras are present; otherwise each stays false.
     * isDmtWallet switches loadMembers to the DMT endpoint.
     */
    public Boolean isCredit = false, isDebit = false, isDmtWallet = false;

    @Override
    public final void onItemSelected(String Response, boolean isError) {
        if(!isError){
            memberList.setVisibility(View.VISIBLE);
            // The returned list is the one filled below. The placeholder is hidden before parsing,
            // so a parse error does not leave it showing.
            ArrayList<MemberItem> memberItems = SharedHelpers.setShimmerVisibility(shimmerLayout, View.GONE);
            try {
                JSONArray jsonArray = new JSONArray(Response);
                for(int i=0; i<jsonArray.length(); i++){
                    JSONObject jsonProductItem = jsonArray.getJSONObject(i);
                    String id = jsonProductItem.getString("customer_id");
                    String fName = jsonProductItem.getString("first_name");
                    String lName = jsonProductItem.getString("last_name");
                    String balance;
                    // money_transfer_wallet_balance takes priority when present; otherwise
                    // wallet_balance is used. A row with neither throws and ends parsing.
                    if (jsonProductItem.has("money_transfer_wallet_balance")) {
                        balance = jsonProductItem.getString("money_transfer_wallet_balance");
                    } else {
                        balance = jsonProductItem.getString("wallet_balance");
                    }
                    String disID = jsonProductItem.getString("customer_display_id");
                    // Optional fields (business_name, the commission fields and mobile) default to
                    // an empty string when the key is missing, rather than failing the row.
                    String businessName = "";
                    if (jsonProductItem.has("business_name")) {
                        businessName = jsonProductItem.getString("business_name");
                    }
                    // A balance that does not parse as a number is shown as zero instead of
                    // failing the row.
                    BigDecimal actualBalance = new BigDecimal("0");
                    try{
                        actualBalance = new BigDecimal(balance);
                    }catch (Exception e){
                        actualBalance = new BigDecimal("0");
                    }
                    String commission_type = "";
                    if (jsonProductItem.has("commission_type")) {
                        commission_type = jsonProductItem.getString("commission_type");
                    }
                    String commission = "";
                    if (jsonProductItem.has("commission")) {
                        commission = jsonProductItem.getString("commission");
                    }
                    String is_percent = "";
                    if (jsonProductItem.has("is_percent")) {
                        is_percent = jsonProductItem.getString("is_percent");
                    }
                    String mobile = "";
                    if (jsonProductItem.has("mobile")) {
                        mobile = jsonProductItem.getString("mobile");
                    }
                    // The balance is rounded half-up to two decimals, so "12.345" becomes "12.35"
                    // and "7" becomes "7.00".
                    MemberItem memberItem = new MemberItem(id, fName, lName, actualBalance.setScale(2, RoundingMode.HALF_UP).toPlainString(), disID, businessName, commission_type, commission, is_percent, mobile);
                    memberItems.add(memberItem);
                }

                // The adapter, search listener and item-click handler are attached only when the
                // whole array parsed. A JSONException skips all three and shows an error toast
                // instead.
                MemberListAdapter ola = new MemberListAdapter(this, this,R.layout.list_item_fund_transfer, memberItems, 0);
                memberList.setAdapter(ola);
                searchView.setOnQueryTextListener(new SearchQueryListener(ola, 0));
                memberList.setOnItemClickListener(new ItemClickDispatcher(this, 7));
            } catch (JSONException e) {
                e.printStackTrace();
                AppUtils.showToast(this, MessageType.ERROR, "Unable to load member list");
            }

            // Set on both success and parse failure, so an empty or broken load shows emptyView.
            memberList.setEmptyView(emptyView);
        } else {
            // On a failed request the placeholder is removed and the list keeps whatever adapter
            // it already had.
            shimmerLayout.setVisibility(View.GONE);
            memberList.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public final void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // code31 means success and triggers a reload; code32 and code33 show a warning or an
        // error. Any other reply, or a result without data, is ignored.
        if (requestCode == 555) {
            if (resultCode == RESULT_OK && data != null) {
                String message = data.getStringExtra("Response");
                if(message.equals(ResponseCodes.code31.toString())){
                    AppUtils.showToast(this, MessageType.SUCCESS, getResources().getString(R.string.fund_transfer_successful));
                    loadMembers();
                }else if(message.equals(ResponseCodes.code32.toString())){
                    AppUtils.showToast(this, MessageType.WARNING, getResources().getString(R.string.insufficient_balance));
                }else if(message.equals(ResponseCodes.code33.toString())){
                    AppUtils.showToast(this, MessageType.ERROR, getResources().getString(R.string.failed_to_transfer_fund));
                }
            }
        }
    }

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_fund_transfer);
        getSupportActionBar().setTitle(R.string.add_debit_fund);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setElevation(0);

        memberList = findViewById(R.id.lvMemberList);
        searchView = findViewById(R.id.txtSearch);
        shimmerLayout = findViewById(R.id.shimmer_layout);
        emptyView = findViewById(R.id.empty_view);

        Intent intent = getIntent();
        if(intent.hasExtra("is_credit") && intent.hasExtra("is_debit") && intent.hasExtra("is_dmt_wallet")){
            isCredit = intent.getBooleanExtra("is_credit", false);
            isDebit = intent.getBooleanExtra("is_debit", false);
            isDmtWallet = intent.getBooleanExtra("is_dmt_wallet", false);
        }

        // Keeps the keyboard hidden when the screen opens, even though a search box is on it.
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
        // A view holds only one click listener, so the one set after loadMembers replaces this
        // one.
        searchView.setOnClickListener(new FundTransferClickListener(this, 0));
        loadMembers();
        searchView.setOnClickListener(new FundTransferClickListener(this, 1));
    }

    @Override
    public final boolean onSupportNavigateUp() {
        onBackPressed();
        return super.onSupportNavigateUp();
    }

    /**
     * Hides the list and shows the placeholder before each request, so reloads after a transfer
     * also show the loading state. The request body is always empty.
     */
    public final void loadMembers(){
        HashMap<String, String> PostData = new HashMap<>();
        String url = ApiUrls.MEMBER_LIST_URL;
        if (isDmtWallet) {
            url = ApiUrls.DMT_MEMBER_LIST_URL;
        }
        memberList.setVisibility(View.GONE);
        shimmerLayout.setVisibility(View.VISIBLE);
        new u4_2(this, this, url, PostData, this, false).b();
    }
}
