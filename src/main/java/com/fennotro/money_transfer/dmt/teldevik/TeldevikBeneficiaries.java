/*
 * Shows a remitter's saved beneficiaries. The sender name, mobile number and limit come from
 * intent extras, and loadBeneficiaries posts that mobile number to fetch the list. onItemSelected
 * turns the data array of the reply into PayoutBeneficiary objects, and showBeneficiaries binds
 * them to the ListView through RecordListAdapter. emptyView is shown when the list has no rows. A
 * child screen that returns RESULT_OK for request code 1111 triggers a fresh load.
 */
package com.fennotro.money_transfer.dmt.teldevik;

import android.content.Intent;
import android.os.Bundle;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.SearchView;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.u4_2;

import com.google.android.material.floatingactionbutton.FloatingActionButton;
import com.paybillnew.R;

import app.handlers.RecordListAdapter;

import java.util.ArrayList;
import java.util.HashMap;

import app.util2.ApiUrls;
import app.util2.AppUtils;
import app.util2.MessageType;
import app.util2.SelectionListener;

import app.listeners.SearchFilterListener;

import org.json.JSONArray;
import org.json.JSONObject;

import banking.ClickHandler;

import app.payoutmodel.PayoutBeneficiary;

public class TeldevikBeneficiaries extends AppCompatActivity implements SelectionListener {

    public SearchView searchView;
    public ListView beneficiaryList;
    public FloatingActionButton addButton;
    public TextView senderNameView, mobileNumberView, limitView;
    public RelativeLayout emptyView;

    /**
     * This list is replaced with a new one on each successful load, never appended to. It starts
     * empty.
     */
    public ArrayList<PayoutBeneficiary> beneficiaries = new ArrayList();

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_teldevik_beneficiaries);

        getSupportActionBar().setTitle(R.string.select_beneficiary);
        getSupportActionBar().show();
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);

        searchView = findViewById(R.id.txtSearch);
        beneficiaryList = findViewById(R.id.lvBeneficiaries);
        addButton = findViewById(R.id.fabAdd);

        senderNameView = findViewById(R.id.tvSenderName);
        mobileNumberView = findViewById(R.id.tvMobileNumber);
        limitView = findViewById(R.id.tvLimit);
        emptyView = findViewById(R.id.empty_view);

        searchView.setOnClickListener(new ClickHandler(TeldevikBeneficiaries.this, 0));

        Intent intent = getIntent();
        // Only the fname extra is checked. If lname is missing, string concatenation turns it into
        // the text "null", so a first name A would show as "A null".
        if (intent.hasExtra("fname")) {
            String firstName = intent.getStringExtra("fname");
            String lastName = intent.getStringExtra("lname");
            String mobileNumber = intent.getStringExtra("mobile");
            String limit = intent.getStringExtra("limit");

            senderNameView.setText(firstName + " " + lastName);
            mobileNumberView.setText(mobileNumber);
            limitView.setText(limit);
        }

        addButton.setOnClickListener(new ClickHandler(TeldevikBeneficiaries.this, 1));

        searchView.setOnQueryTextListener(new SearchFilterListener(this, 5));

        // This call must come after the mobile number is placed in mobileNumberView, because
        // loadBeneficiaries reads the number from that view rather than from the intent.
        loadBeneficiaries();
    }

    @Override
    public final boolean onSupportNavigateUp() {
        onBackPressed();
        return super.onSupportNavigateUp();
    }

    @Override
    public final void onItemSelected(String result, boolean isInternetIssue) {
        if (!isInternetIssue) {
            try {
                JSONObject jsonObject = new JSONObject(result);
                String status = jsonObject.getString("status");
                String message = jsonObject.getString("message");

                if (status.equals("1")) {
                    JSONArray dataArray = jsonObject.getJSONArray("data");

                    beneficiaries = new ArrayList<>();
                    for (int i = 0; i < dataArray.length(); i++) {
                        JSONObject data = dataArray.getJSONObject(i);

                        String payoutBeneficiaryID = data.getString("bene_id");
                        String beneficiaryID = data.getString("bankid");
                        String beneficiaryBankName = data.getString("bankname");
                        String beneficiaryName = data.getString("name");
                        String beneficiaryAccountNumber = data.getString("accno");
                        String beneficiaryIFSCCode = data.getString("ifsc");
                        String isVerified = data.getString("verified");

                        PayoutBeneficiary beneficiary = new PayoutBeneficiary(payoutBeneficiaryID, beneficiaryID, beneficiaryBankName, beneficiaryName, beneficiaryAccountNumber, beneficiaryIFSCCode, isVerified);
                        beneficiaries.add(beneficiary);
                    }

                    showBeneficiaries(beneficiaries);
                } else {
                    AppUtils.showToast(TeldevikBeneficiaries.this, MessageType.ERROR, message);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Sends the trimmed, encrypted mobile number shown on screen. This activity is the
     * SelectionListener, and its onItemSelected parses the reply.
     */
    public final void loadBeneficiaries() {
        HashMap<String, String> params = new HashMap<>();
        params.put("mobile_number", AppUtils.encrypt(mobileNumberView.getText().toString().trim()));
        u4_2 apiRequest = new u4_2(TeldevikBeneficiaries.this, TeldevikBeneficiaries.this, ApiUrls.TELDEVIK_BENEFICIARIES, params, TeldevikBeneficiaries.this, true);
        apiRequest.b();
    }

    /**
     * A new adapter is built on each call, so a reload fully replaces the rows. setEmptyView makes
     * the ListView show emptyView when the list has no rows.
     */
    public final void showBeneficiaries(ArrayList beneficiaries) {
        RecordListAdapter beneficiaryListAdapter = new RecordListAdapter(this, TeldevikBeneficiaries.this, R.layout.teldevik_beneficiary_view, beneficiaries, 11);
        beneficiaryList.setAdapter(beneficiaryListAdapter);
        beneficiaryList.setEmptyView(emptyView);
    }

    @Override
    public final void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == 1111 && resultCode == RESULT_OK) {
            loadBeneficiaries();
        }
    }
}
