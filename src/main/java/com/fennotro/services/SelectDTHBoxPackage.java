/*
 * Shows a searchable list of packages passed in by the caller under "PackageList", with no network
 * call. The list is read as a serialized ArrayList and bound through RecordListAdapter with the
 * dth_box_package_view row layout. SearchFilterListener is attached to the search box after the
 * list is set.
 */
package com.fennotro.services;

import android.content.Intent;
import android.os.Bundle;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.SearchView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.app.d_2;

import com.paybillnew.R;

import app.handlers.RecordListAdapter;

import java.util.ArrayList;

import app.listeners.SearchFilterListener;
import app.util2.DthBoxPackageItem;

public class SelectDTHBoxPackage extends AppCompatActivity {

    public SearchView searchView;
    public ListView listView;
    public RelativeLayout emptyView;
    public ArrayList<DthBoxPackageItem> packages = new ArrayList<>();

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_select_dthbox_package);

        getSupportActionBar().setTitle(R.string.select_package);
        getSupportActionBar().setElevation(0);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);

        searchView = findViewById(R.id.txtSearch);
        listView = findViewById(R.id.lvPackage);
        emptyView = findViewById(R.id.empty_view);

        searchView.setOnClickListener(new d_2(this, 28));

        Intent intent = getIntent();
        if (intent.hasExtra("PackageList")) {
            // The extra is cast without a type check, so every element must be a
            // DthBoxPackageItem. If the extra is missing, neither the adapter nor the empty view
            // is set, and the screen shows nothing.
            packages = (ArrayList) intent.getSerializableExtra("PackageList");
            showPackages(packages);
        }

        searchView.setOnQueryTextListener(new SearchFilterListener(this, 8));
    }

    @Override
    public final boolean onSupportNavigateUp() {
        onBackPressed();
        return super.onSupportNavigateUp();
    }

    /**
     * The empty view is attached here, so an empty package list shows it, while a missing extra
     * never reaches this method.
     */
    public final void showPackages(final ArrayList packages) {
        RecordListAdapter recordListAdapter = new RecordListAdapter(SelectDTHBoxPackage.this, this, R.layout.dth_box_package_view, packages, 27);
        listView.setAdapter(recordListAdapter);
        listView.setEmptyView(emptyView);
    }
}
