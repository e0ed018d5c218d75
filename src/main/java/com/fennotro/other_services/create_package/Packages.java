/*
 * Lists the packages returned by the PACKAGES endpoint and decides whether the add button may be
 * shown. onCreate reads the is_create_package and is_edit_package flags, swaps the list for a
 * shimmer placeholder and calls loadPackages. The reply reaches onItemSelected, the
 * SelectionListener callback, as a JSON string; it hides the placeholder, applies the package
 * limit and fills a RecordListAdapter with PackageItem rows. A successful return from a child
 * screen under request code 1111, 2222 or 3333 reloads the list.
 */
package com.fennotro.other_services.create_package;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ListView;
import android.widget.RelativeLayout;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.app.d_2;
import androidx.appcompat.widget.u4_2;

import com.facebook.shimmer.ShimmerFrameLayout;
import com.google.android.material.floatingactionbutton.FloatingActionButton;
import com.paybillnew.R;

import app.handlers.RecordListAdapter;
import app.handlers.SharedHelpers;

import app.errors.ViewUtils;

import java.util.ArrayList;
import java.util.HashMap;

import app.util2.ApiUrls;
import app.util2.PackageItem;
import app.util2.SelectionListener;

import org.json.JSONArray;
import org.json.JSONObject;

public class Packages extends AppCompatActivity implements SelectionListener {
    /**
     * Both default to false and are read from the intent only when both extras are present, so
     * without them the add button stays hidden.
     */
    public Boolean isCreatePackage = false, isEditPackage = false;
    public FloatingActionButton addButton;
    public RelativeLayout emptyView;
    public ShimmerFrameLayout shimmerLayout;
    public ListView packageListView;

    @Override
    public final void onItemSelected(String result, boolean isError) {
        if (! isError) {
            packageListView.setVisibility(View.VISIBLE);
            // The list returned by SharedHelpers.setShimmerVisibility becomes the row list, and
            // parsed PackageItem entries are appended to it.
            ArrayList arrayList = SharedHelpers.setShimmerVisibility(shimmerLayout, View.GONE);
            try {
                JSONObject object = new JSONObject(result);
                JSONObject limitObject = object.getJSONObject("limit");
                String packageLimit = limitObject.getString("package_limit");
                String packageCount = limitObject.getString("package_count");

                // A limit or count that is not an integer falls back to 0. With limit 0, any count
                // meets count >= limit, so the add button is hidden. Limit 5 with count 5 hides
                // it; limit 5 with count 4 leaves it as onCreate set it.
                Integer limit;
                try {
                    limit = Integer.parseInt(packageLimit);
                } catch (Exception e) {
                    limit = 0;
                }

                Integer count;
                try {
                    count = Integer.parseInt(packageCount);
                } catch (Exception e) {
                    count = 0;
                }

                // No more packages may be created once the limit is reached
                if (count >= limit) {
                    addButton.setVisibility(View.GONE);
                }

                // Parsing runs in one try block. A missing limit object or limit field skips all
                // rows. A bad package entry stops the loop, but rows parsed before it are kept and
                // shown.
                JSONArray packages = object.getJSONArray("packages");

                for (int i = 0; i < packages.length(); i++) {
                    JSONObject object1 = packages.getJSONObject(i);

                    String packageId = object1.getString("package_id");
                    String packageName = object1.getString("package_name");
                    String customerType = object1.getString("customer_type");

                    arrayList.add(new PackageItem(packageId, packageName, customerType));
                }
            } catch (Exception e) {
                e.printStackTrace();
            }

            // The adapter is rebuilt on every successful reply, even after a parse failure, and
            // setEmptyView shows emptyView when no rows were added.
            RecordListAdapter adapter = new RecordListAdapter(this, this, R.layout.package_view, arrayList, 17);
            packageListView.setAdapter(adapter);

            packageListView.setEmptyView(emptyView);
        } else {
            // On error the placeholder is hidden and the list is shown as it was, so a failed
            // reload keeps the previous rows.
            shimmerLayout.setVisibility(View.GONE);
            packageListView.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public final void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // All three codes are handled alike: any successful child result reloads, passing true
        // where onCreate passes false.
        if ((requestCode == 1111 && resultCode == RESULT_OK) || (requestCode == 2222 && resultCode == RESULT_OK) || (requestCode == 3333 && resultCode == RESULT_OK)) {
            loadPackages(true);
        }
    }

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_packages);

        getSupportActionBar().setTitle(R.string.packages);
        getSupportActionBar().setElevation(0);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);

        addButton = findViewById(R.id.fabAddPackage);
        packageListView = findViewById(R.id.lvPackages);
        emptyView = findViewById(R.id.empty_view);
        shimmerLayout = findViewById(R.id.shimmer_layout);

        Intent intent = getIntent();
        if (intent.hasExtra("is_create_package") && intent.hasExtra("is_edit_package")) {
            isCreatePackage = intent.getBooleanExtra("is_create_package", false);
            isEditPackage = intent.getBooleanExtra("is_edit_package", false);
        }

        addButton.setOnClickListener(new d_2(this, 22));

        // The list stays hidden behind the shimmer placeholder until onItemSelected swaps them
        // back.
        packageListView.setVisibility(View.GONE);
        shimmerLayout.setVisibility(View.VISIBLE);

        loadPackages(false);

        // Without the create flag the button is hidden here. onItemSelected can only hide it too,
        // never show it, so the flag and the limit must both allow it.
        if (! isCreatePackage) addButton.setVisibility(View.GONE);

        ViewUtils.applyStyle(addButton);
    }

    @Override
    public final boolean onSupportNavigateUp() {
        onBackPressed();
        return super.onSupportNavigateUp();
    }

    public final void loadPackages(Boolean showSuccessMessage) {
        // No parameters are posted, and this activity is passed in, including as the
        // SelectionListener whose onItemSelected parses the reply.
        HashMap<String, String> postData = new HashMap<>();

        u4_2 apiRequest = new u4_2(Packages.this, this, ApiUrls.PACKAGES, postData,
                this, showSuccessMessage);
        apiRequest.b();
    }
}
