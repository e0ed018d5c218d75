/*
 * Shows a searchable list of the banks passed in the "BankList" extra. onCreate reads the list and
 * hands it to showBankList, then attaches a query listener to the search view. Without the extra,
 * no adapter is ever set.
 */
package com.fennotro.money_transfer.aeps.teldevik;

import android.content.Intent;
import android.os.Bundle;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.SearchView;

import androidx.appcompat.app.d_2;
import androidx.appcompat.app.AppCompatActivity;

import com.paybillnew.R;

import app.handlers.RecordListAdapter;

import java.util.ArrayList;

import app.listeners.SearchFilterListener;

import app.aeps.models.CircleOption;

public class TeldevikSelectBank extends AppCompatActivity {

    public SearchView bankSearchView;
    public ListView bankListView;
    public RelativeLayout emptyView;
    public ArrayList<CircleOption> bankList;

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_teldevik_select_bank);

        // Starts as an empty list so bankList is not null when the extra is missing.
        bankList = new ArrayList();

        getSupportActionBar().setTitle(R.string.select_bank);
        getSupportActionBar().setDisplayShowHomeEnabled(true);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);

        bankSearchView = (SearchView) findViewById(R.id.txtSearch);
        bankListView = (ListView) findViewById(R.id.lvBank);
        emptyView = (RelativeLayout) findViewById(R.id.empty_view);

        bankSearchView.setOnClickListener(new d_2(this, 10));

        Intent intent = getIntent();
        if (intent.hasExtra("BankList")) {
            bankList = (ArrayList) intent.getSerializableExtra("BankList");
            showBankList(bankList);
        }

        bankSearchView.setOnQueryTextListener(new SearchFilterListener(this, 3));
    }

    public final void showBankList(ArrayList bankList) {
        // Each call builds a new RecordListAdapter over the given list with the circle_view row
        // layout, so passing a different list replaces what is shown.
        RecordListAdapter adapter = new RecordListAdapter(this, TeldevikSelectBank.this, R.layout.circle_view, bankList, 8);
        bankListView.setAdapter(adapter);
        // The empty view appears in place of the list whenever the adapter has no rows.
        bankListView.setEmptyView(emptyView);
    }

    @Override
    public final boolean onSupportNavigateUp() {
        onBackPressed();
        return super.onSupportNavigateUp();
    }
}
