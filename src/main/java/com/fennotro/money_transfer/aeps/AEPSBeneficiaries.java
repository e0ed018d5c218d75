/*
 * Shows the user's AEPS beneficiaries in a searchable list. onCreate wires the search and add
 * controls, hides the add button and passes BENEFICIARY_SETTINGS to a request object along with
 * this activity. onResult stores the minimum count and then calls loadBeneficiaries, whose
 * JSON-array reply arrives in onItemSelected. There it is parsed into AepsBeneficiary objects,
 * entries with status "2" are dropped, and the add button is shown only while fewer than
 * minimumCount remain. A RESULT_OK from request code 1111 triggers a reload.
 */
package com.fennotro.money_transfer.aeps;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.SearchView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.u4_2;
import androidx.appcompat.widget.x_2;

import com.google.android.material.floatingactionbutton.FloatingActionButton;
import com.paybillnew.R;

import app.capture.CaptureCallback;
import app.handlers.RecordListAdapter;
import app.listeners.BeneficiariesClickListener;
import app.listeners.SearchFilterListener;
import app.util2.AepsBeneficiary;
import app.util2.ApiUrls;
import app.util2.SelectionListener;

import java.util.ArrayList;
import java.util.HashMap;

import org.json.JSONArray;
import org.json.JSONObject;

public class AEPSBeneficiaries extends AppCompatActivity implements SelectionListener , CaptureCallback {

    public SearchView searchView;
    public ListView beneficiaryList;
    public ArrayList<AepsBeneficiary> beneficiaries = new ArrayList();
    public FloatingActionButton addFab;
    /**
     * Stays 0 until onResult sets it; at 0 any count, including an empty list, satisfies ">=
     * minimumCount", so the add button stays hidden.
     */
    public int minimumCount = 0;
    public RelativeLayout emptyView;
    public Boolean refreshFlag = false;

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_a_e_p_s_beneficiaries);
        getSupportActionBar().setTitle(R.string.beneficiaries);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setDisplayShowHomeEnabled(true);

        searchView = (SearchView) findViewById(R.id.txtSearch);
        beneficiaryList = (ListView) findViewById(R.id.lvBeneficiaries);
        addFab = (FloatingActionButton) findViewById(R.id.fabAdd);
        emptyView = (RelativeLayout) findViewById(R.id.empty_view);

        searchView.setOnClickListener(new BeneficiariesClickListener(AEPSBeneficiaries.this, 0));

        addFab.setOnClickListener(new BeneficiariesClickListener(AEPSBeneficiaries.this, 1));

        searchView.setOnQueryTextListener(new SearchFilterListener(AEPSBeneficiaries.this, 0));

        addFab.setVisibility(View.GONE);

        x_2 addViewRequest = new x_2(this, AEPSBeneficiaries.this, ApiUrls.BENEFICIARY_SETTINGS, new HashMap<>(), AEPSBeneficiaries.this, true, Integer.valueOf(5));
        addViewRequest.d();
    }

    /**
     * The whole list is rebuilt on each reply. A missing status counts as "1", and status "2"
     * entries are left out. If parsing throws partway, the entries read so far are still shown and
     * the add button is left as it was.
     */
    @Override
    public final void onItemSelected(String data, boolean isError) {
        if (!isError) {
            beneficiaries = new ArrayList();
            try {
                JSONArray jsonArray = new JSONArray(data);
                for (int i = 0; i < jsonArray.length(); i++) {
                    JSONObject jsonObject = jsonArray.getJSONObject(i);
                    String id = jsonObject.getString("id");
                    String name = jsonObject.getString("bene_name");
                    String ifscCode = jsonObject.getString("ifsc_code");
                    String accountNumber = jsonObject.getString("account_number");
                    String bank = jsonObject.getString("bank");
                    String status = "1";
                    if (jsonObject.has("status")) {
                        status = jsonObject.getString("status");
                    }

                    AepsBeneficiary beneficiary = new AepsBeneficiary(id, name, accountNumber, ifscCode, bank, status);
                    if (!status.equals("2")) {
                        beneficiaries.add(beneficiary);
                    }
                }

                // For example, with minimumCount 3, two kept entries show the add button, while
                // three or more hide it.
                if (beneficiaries.size() >= minimumCount) {
                    addFab.setVisibility(View.GONE);
                } else {
                    addFab.setVisibility(View.VISIBLE);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }

            showBeneficiaries(beneficiaries);
        }
    }

    /**
     * Reloads only on RESULT_OK, which AEPSAddBeneficiary returns after a successful add or
     * update.
     */
    @Override
    public final void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == 1111 && resultCode == RESULT_OK) {
            loadBeneficiaries();
        }
    }

    // Method to handle Toolbar back button press
    @Override
    public final boolean onSupportNavigateUp() {
        onBackPressed();
        return super.onSupportNavigateUp();
    }

    /**
     * The minimum balance argument is not kept; only the count and the flag are stored before the
     * list loads.
     */
    @Override
    public final void onResult(int minimumCount, Boolean isMoneyTransfer, Double minimumBalance) {
        this.minimumCount = minimumCount;
        this.refreshFlag = isMoneyTransfer;
        loadBeneficiaries();
    }

    public final void loadBeneficiaries() {
        HashMap<String, String> hashMap = new HashMap<String, String>();
        String url = ApiUrls.AEPS_BENEFICIARY_LIST;
        new u4_2(this, AEPSBeneficiaries.this, url, hashMap, AEPSBeneficiaries.this, true).b();
    }

    // Method to show the AEPS beneficiary list
    public final void showBeneficiaries(ArrayList beneficiaries) {
        RecordListAdapter listAdapter = new RecordListAdapter(this, AEPSBeneficiaries.this, R.layout.aeps_beneficiary_view, beneficiaries, 3);
        beneficiaryList.setAdapter(listAdapter);
        beneficiaryList.setEmptyView(emptyView);
    }
}
