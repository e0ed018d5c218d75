/*
 * Lists operators with their customer care numbers from ApiUrls.DTH_CUSTOMER_CARE. onCreate shows
 * a shimmer and builds the request. onItemSelected turns each JSON object into a string map and
 * binds the maps through CustomerCareAdapter, with the empty view for a reply that has no entries.
 */
package com.fennotro.other_services;

import android.os.Bundle;
import android.view.View;
import android.widget.ListView;
import android.widget.RelativeLayout;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.u4_2;

import com.facebook.shimmer.ShimmerFrameLayout;
import com.paybillnew.R;

import app.handlers.SharedHelpers;

import java.util.ArrayList;
import java.util.HashMap;

import app.util2.ApiUrls;
import app.util2.SelectionListener;

import org.json.JSONArray;
import org.json.JSONObject;

import app.ui2.CustomerCareAdapter;

public class DTHCustomerCare extends AppCompatActivity implements SelectionListener {

    public ListView operatorList;
    public ShimmerFrameLayout shimmerLayout;
    public RelativeLayout emptyView;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_d_t_h_customer_care);

        getSupportActionBar().setTitle(R.string.customer_care);
        getSupportActionBar().setElevation(0);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);

        operatorList = (ListView) findViewById(R.id.listView);
        shimmerLayout = (ShimmerFrameLayout) findViewById(R.id.shimmer_layout);
        emptyView = (RelativeLayout) findViewById(R.id.empty_view);

        // The list is hidden behind the shimmer until a reply arrives.
        operatorList.setVisibility(View.GONE);
        shimmerLayout.setVisibility(View.VISIBLE);

        new u4_2(DTHCustomerCare.this, DTHCustomerCare.this, ApiUrls.DTH_CUSTOMER_CARE, new HashMap<>(), DTHCustomerCare.this, false).b();
    }

    @Override
    public boolean onSupportNavigateUp() {
        onBackPressed();
        return super.onSupportNavigateUp();
    }

    @Override
    public void onItemSelected(String response, boolean isNetworkError) {
        if (!isNetworkError) {
            operatorList.setVisibility(View.VISIBLE);
            // The list returned by setShimmerVisibility, after it hides the shimmer, collects one
            // map per operator.
            ArrayList<HashMap<String, String>> details = SharedHelpers.setShimmerVisibility(shimmerLayout, View.GONE);
            try {
                // Each object needs operator_id, operator_name, care_number and icon. A missing
                // key stops the loop, but the entries parsed before it are still bound below.
                JSONArray jsonArray = new JSONArray(response);
                for (int i = 0; i < jsonArray.length(); i++) {
                    JSONObject object = jsonArray.getJSONObject(i);
                    String operator_id = object.getString("operator_id");
                    String operator_name = object.getString("operator_name");
                    String care_number = object.getString("care_number");
                    String icon = object.getString("icon");

                    HashMap<String, String> temp = new HashMap<>();
                    temp.put("operator_id", operator_id);
                    temp.put("operator_name", operator_name);
                    temp.put("care_number", care_number);
                    // The reply's icon is stored under operator_image, so for this one field the
                    // map key differs from the JSON key.
                    temp.put("operator_image", icon);
                    details.add(temp);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
            CustomerCareAdapter arrayAdapter = new CustomerCareAdapter(DTHCustomerCare.this, DTHCustomerCare.this, details);
            operatorList.setAdapter(arrayAdapter);
            // The empty view takes over when no entry was parsed, whether the array was empty or
            // the first object failed.
            operatorList.setEmptyView(emptyView);
        } else {
            // A network error hides the shimmer and shows the list without setting an adapter.
            shimmerLayout.setVisibility(View.GONE);
            operatorList.setVisibility(View.VISIBLE);
        }
    }
}
