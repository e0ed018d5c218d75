/*
 * Lists billing units fetched from ApiUrls.billingUnitsUrl and makes them searchable. onCreate
 * starts the request through u4_2, passing this activity as listener. onItemSelected parses a
 * result string as a JSON array of objects with "bu" and "name", builds BillingUnitItem records,
 * and passes them to showBillingUnits. showBillingUnits shows them through RecordListAdapter, and
 * SearchFilterListener handles the search box.
 */
package com.fennotro.services;

import android.os.Bundle;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.SearchView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.app.d_2;
import androidx.appcompat.widget.u4_2;

import com.paybillnew.R;

import app.failures.BillingUnitItem;

import app.handlers.RecordListAdapter;

import java.util.ArrayList;
import java.util.HashMap;

import app.listeners.SearchFilterListener;

import app.util2.ApiUrls;
import app.util2.SelectionListener;

import org.json.JSONArray;
import org.json.JSONObject;

public class SelectBillingUnit extends AppCompatActivity implements SelectionListener{

    public SearchView searchView;
    public ListView listView;
    public RelativeLayout emptyView;
    /**
     * This list is replaced with a fresh one on every successful result, so rows from an earlier
     * response do not build up.
     */
    public ArrayList<BillingUnitItem> billingUnits = new ArrayList<>();

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_select_billing_unit);

        getSupportActionBar().setTitle(R.string.select_billing_unit);
        getSupportActionBar().setElevation(0);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);

        searchView = findViewById(R.id.txtSearch);
        listView = findViewById(R.id.lvBillingUnit);
        emptyView = findViewById(R.id.empty_view);

        searchView.setOnClickListener(new d_2(this, 27));

        new u4_2(SelectBillingUnit.this, this, ApiUrls.billingUnitsUrl, new HashMap<>(), this, true).b();

        searchView.setOnQueryTextListener(new SearchFilterListener(this, 7));
    }

    @Override
    public final boolean onSupportNavigateUp() {
        onBackPressed();
        return super.onSupportNavigateUp();
    }

    public final void showBillingUnits(final ArrayList billingUnits) {
        RecordListAdapter recordListAdapter = new RecordListAdapter(SelectBillingUnit.this, this, R.layout.billing_unit_view, billingUnits, 26);
        listView.setAdapter(recordListAdapter);
        // The empty view is attached along with the adapter, so it appears only after a result
        // arrives and the list comes back empty.
        listView.setEmptyView(emptyView);
    }

    @Override
    public final void onItemSelected(String result, boolean isError) {
        // On an error result the current adapter stays in place and the list does not change.
        if (!isError) {
            billingUnits = new ArrayList();

            try {
                String code, name;
                JSONArray jsonArray = new JSONArray(result);
                for (int i = 0; i < jsonArray.length(); i++) {
                    JSONObject jsonObject = jsonArray.getJSONObject(i);
                    code = jsonObject.getString("bu");
                    name = jsonObject.getString("name");

                    BillingUnitItem billingUnitItem = new BillingUnitItem(code, name);
                    billingUnits.add(billingUnitItem);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }

            showBillingUnits(billingUnits);
        }
    }
}
