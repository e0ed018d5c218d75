/*
 * Fetches the beneficiary list from the Teldevik endpoint when the screen opens and again after a
 * successful add, and shows it in a ListView with a search box and an add button. Both fetches
 * send empty parameters, and their responses arrive in onItemSelected. onItemSelected parses the
 * data array into Beneficiary objects and hands them to showBeneficiaries.
 */
package com.fennotro.money_transfer.aeps.teldevik;

import android.content.Intent;
import android.os.Bundle;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.SearchView;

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

import app.aeps.listeners.AepsBeneficiaryActionListener;

import org.json.JSONArray;
import org.json.JSONObject;

import app.aeps.models.Beneficiary;

/**
 * Lists Teldevik AEPS beneficiaries and reloads them after a successful add.
 */
public class TeldevikAEPSBeneficiaries extends AppCompatActivity implements SelectionListener {

    public SearchView searchView;
    public ListView beneficiaryList;
    public FloatingActionButton addFab;
    public RelativeLayout emptyView;
    /**
     * Replaced as a whole on each successful response and never appended to, so a reload shows
     * only the server's current list.
     */
    public ArrayList<Beneficiary> beneficiaries = new ArrayList();

    @Override
    public final void onActivityResult(int requestCode,int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // The list reloads only for request code 1234 with RESULT_OK, which
        // TeldevikAEPSAddBeneficiary returns on success.
        if (requestCode == 1234 && resultCode == RESULT_OK) {
            HashMap<String, String> params = new HashMap<>();
            new u4_2(this, this, ApiUrls.TELDEVIK_AEPS_BENEFICIARIES, params, this, true).b();
        }
    }

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_teldevik_aepsbeneficiaries);
        getSupportActionBar().setTitle(R.string.beneficiaries);
        getSupportActionBar().setDisplayShowHomeEnabled(true);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);

        searchView = findViewById(R.id.txtSearch);
        beneficiaryList = findViewById(R.id.lvBeneficiaries);
        addFab = findViewById(R.id.fabAdd);
        emptyView = findViewById(R.id.empty_view);

        searchView.setOnClickListener(new AepsBeneficiaryActionListener(this, 0));
        addFab.setOnClickListener(new AepsBeneficiaryActionListener(this, 1));
        searchView.setOnQueryTextListener(new SearchFilterListener(this, 2));

        HashMap<String, String> params = new HashMap<>();
        new u4_2(this, this, ApiUrls.TELDEVIK_AEPS_BENEFICIARIES, params, this, true).b();
    }

    @Override
    public final void onItemSelected(String response, boolean isError) {
        // Error responses and non-"1" statuses both leave the shown list unchanged; only a non-"1"
        // status shows a message.
        if (!isError) {
            try {
                JSONObject jsonObject = new JSONObject(response);
                String status = jsonObject.getString("status");
                String message = jsonObject.getString("message");

                if (status.equals("1")) {
                    JSONArray jsonArray = jsonObject.getJSONArray("data");
                    // All nine keys read below are required for every row even though six go into
                    // Beneficiary. A missing key throws, the catch prints it, and
                    // showBeneficiaries is skipped, so the screen keeps its previous list.
                    beneficiaries = new ArrayList<>();
                    for (int i = 0; i < jsonArray.length(); i++) {
                        jsonObject = jsonArray.getJSONObject(i);

                        String beneficiaryID = jsonObject.getString("beneid");
                        String bankName = jsonObject.getString("bankname");
                        String account = jsonObject.getString("account");
                        String ifsc = jsonObject.getString("ifsc");
                        String name = jsonObject.getString("name");
                        String accountType = jsonObject.getString("account_type");
                        String verified = jsonObject.getString("verified");
                        String st = jsonObject.getString("status");
                        String merchantCode = jsonObject.getString("merchantcode");

                        // Beneficiary gets the row's own status field st, not the response-level
                        // status.
                        Beneficiary beneficiary = new Beneficiary(beneficiaryID, bankName, account, ifsc, name, st);
                        beneficiaries.add(beneficiary);
                    }
                    showBeneficiaries(beneficiaries);
                } else {
                    AppUtils.showToast(this, MessageType.FAILURE, message);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Builds a new adapter on each call with the teldevik_aeps_beneficiary_view layout; the empty
     * view shows when the list has no rows.
     */
    public final void showBeneficiaries(ArrayList list) {
        RecordListAdapter adapter = new RecordListAdapter(this, this, R.layout.teldevik_aeps_beneficiary_view, list, 7);
        beneficiaryList.setAdapter(adapter);
        beneficiaryList.setEmptyView(emptyView);
    }

    @Override
    public final boolean onSupportNavigateUp() {
        onBackPressed();
        return super.onSupportNavigateUp();
    }
}
