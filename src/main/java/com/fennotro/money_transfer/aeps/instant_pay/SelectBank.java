/*
 * Shows a searchable list of banks received from the calling screen. onCreate reads the bank list
 * extra into the bankList field and draws it through showBanks, which builds a RecordListAdapter
 * over whatever list it is given. The search box's query listener is attached last, after the list
 * is in place.
 */
package com.fennotro.money_transfer.aeps.instant_pay;

import android.content.Intent;
import android.os.Bundle;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.SearchView;

import androidx.appcompat.app.AppCompatActivity;

import com.paybillnew.R;

import app.capture.AepsBankItem;
import app.handlers.RecordListAdapter;
import app.listeners.SearchFilterListener;

import java.util.ArrayList;

/**
 * Lists the InstantPay AEPS banks passed in the "BankList" extra; the search box filters them
 * through SearchFilterListener. A tapped bank goes back to the caller as the "Bank" extra.
 */
public class SelectBank extends AppCompatActivity {

    public SearchView bankSearchView;
    public ListView bankListView;
    public RelativeLayout emptyView;
    /**
     * Set to an empty list in onCreate, so it is not null after creation even when no bank list
     * extra arrives.
     */
    public ArrayList<AepsBankItem> bankList;

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_select_bank);

        bankList = new ArrayList<>();

        getSupportActionBar().setTitle(R.string.select_bank);
        getSupportActionBar().setDisplayShowHomeEnabled(true);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);

        bankSearchView = (SearchView) findViewById(R.id.txtSearch);
        bankListView = (ListView) findViewById(R.id.lvBank);
        emptyView = (RelativeLayout) findViewById(R.id.empty_view);

        // Tapping the collapsed search box expands it, so the whole box opens the search, not just
        // its icon.
        bankSearchView.setOnClickListener(view -> bankSearchView.onActionViewExpanded());

        Intent intent = getIntent();
        if (intent.hasExtra("BankList")) {
            bankList = (ArrayList<AepsBankItem>) intent.getSerializableExtra("BankList");
            showBanks(bankList);
        }

        bankSearchView.setOnQueryTextListener(new SearchFilterListener(this, 1));
    }

    /**
     * Each call sets a new adapter, so calling it again with another list redraws every row; the
     * empty view shows whenever the list given has no rows.
     */
    public final void showBanks(ArrayList bankList) {
        RecordListAdapter adapter = new RecordListAdapter(this, SelectBank.this, R.layout.circle_view, bankList, 5);
        bankListView.setAdapter(adapter);
        bankListView.setEmptyView(emptyView);
    }

    @Override
    public final boolean onSupportNavigateUp() {
        onBackPressed();
        return super.onSupportNavigateUp();
    }
}
