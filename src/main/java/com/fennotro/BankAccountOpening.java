/*
 * Shows a list of banks fetched from ApiUrls.bankAccountOpening. onCreate sets up the list and its
 * empty view, then passes the URL, an empty parameter map and this activity, as its
 * SelectionListener, to u4_2 and calls b(). onItemSelected expects a JSON array of objects with
 * name and link fields, turns each into a TextPair and binds them to bankList through a
 * RecordListAdapter; when the error flag is set it leaves the list unchanged.
 */
package com.fennotro;

import android.os.Bundle;
import android.widget.ListView;
import android.widget.RelativeLayout;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.u4_2;

import com.paybillnew.R;

import app.handlers.RecordListAdapter;
import app.handlers.TextPair;

import java.util.ArrayList;
import java.util.HashMap;

import app.util2.ApiUrls;
import app.util2.SelectionListener;

import org.json.JSONArray;
import org.json.JSONObject;

public class BankAccountOpening extends AppCompatActivity implements SelectionListener {

    public ListView bankList;

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_bank_account_opening);
        getSupportActionBar().setTitle(R.string.select_bank);
        getSupportActionBar().setElevation(0);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        bankList = findViewById(R.id.listView);
        RelativeLayout layout = findViewById(R.id.empty_view);
        // Until an adapter with items is set, the list stays hidden and empty_view is shown
        // instead, which also covers a failed or empty response.
        bankList.setEmptyView(layout);
        String url = ApiUrls.bankAccountOpening;
        // No request parameters are sent; the map stays empty.
        HashMap<String, String> data = new HashMap<>();
        new u4_2(BankAccountOpening.this, BankAccountOpening.this, url, data, BankAccountOpening.this, Boolean.TRUE).b();
    }

    @Override
    public final void onItemSelected(String result, boolean error) {
        if (!error) {
            try {
                ArrayList<TextPair> items = new ArrayList<>();
                JSONArray jsonArray = new JSONArray(result);
                // A missing name or link key throws JSONException, which jumps past setAdapter, so
                // the list stays empty rather than partly filled.
                for (int i = 0; i < jsonArray.length(); i++) {
                    JSONObject jsonObject = jsonArray.getJSONObject(i);
                    String bankName = jsonObject.getString("name");
                    String bankLink = jsonObject.getString("link");
                    TextPair temp = new TextPair(bankName, bankLink);
                    items.add(temp);
                }
                RecordListAdapter adapter = new RecordListAdapter(BankAccountOpening.this, BankAccountOpening.this, R.layout.bank_account_opening_view, items, 0);
                bankList.setAdapter(adapter);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    @Override
    public final boolean onSupportNavigateUp() {
        // The toolbar up arrow behaves like the Back button.
        onBackPressed();
        return super.onSupportNavigateUp();
    }
}
