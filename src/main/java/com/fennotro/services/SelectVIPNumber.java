/*
 * Shows a grid of numbers fetched from the VIP_NUMBER_LIST endpoint with no parameters. onCreate
 * wires the search view to ExpandSearchClickListener and SearchFilterListener, then hands the
 * endpoint, an empty map and this activity to u4_2. onItemSelected parses the reply array into
 * VipNumberInfo items, stores them in numbers and passes them to showNumbers, which binds them to
 * the grid through CircleListAdapter.
 */
package com.fennotro.services;

import android.os.Bundle;
import android.widget.GridView;
import android.widget.RelativeLayout;
import android.widget.SearchView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.u4_2;

import com.paybillnew.R;

import app.failures.CircleListAdapter;
import app.failures.ExpandSearchClickListener;
import app.failures.VipNumberInfo;
import app.listeners.SearchFilterListener;
import app.util2.ApiEndpoints;
import app.util2.SelectionListener;

import java.util.ArrayList;
import java.util.HashMap;

import org.json.JSONArray;
import org.json.JSONObject;

public class SelectVIPNumber extends AppCompatActivity implements SelectionListener {

    public SearchView searchView;
    public GridView gridView;
    public RelativeLayout emptyView;

    /**
     * Starts empty and is replaced by a new list on each successful reply.
     */
    public ArrayList<VipNumberInfo> numbers = new ArrayList<>();

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_select_vipnumber);
        getSupportActionBar().setTitle(R.string.select_number);
        getSupportActionBar().setElevation(0);

        getSupportActionBar().setDisplayHomeAsUpEnabled(true);

        searchView = (SearchView) findViewById(R.id.txtSearch);
        gridView = (GridView) findViewById(R.id.lvVIPNumber);
        emptyView = (RelativeLayout) findViewById(R.id.empty_view);

        searchView.setOnClickListener(new ExpandSearchClickListener(this, 2));

        // The request runs on every onCreate, so a recreated activity fetches the list again.
        new u4_2(this, this, ApiEndpoints.VIP_NUMBER_LIST, new HashMap<String, String>(), this, Boolean.TRUE).b();
        searchView.setOnQueryTextListener(new SearchFilterListener(this, 12));
    }

    @Override
    public final void onItemSelected(String response, boolean isRequestFailed) {
        if (!isRequestFailed) {
            numbers = new ArrayList();
            try {
                JSONArray numbersJSONArray = new JSONArray(response);
                for (int i = 0; i < numbersJSONArray.length(); i++) {
                    JSONObject numberObject = numbersJSONArray.getJSONObject(i);

                    // All four keys must be present because getString throws on a missing one. The
                    // loop then stops, and the numbers read so far are still shown.
                    String id = numberObject.getString("id");
                    String number = numberObject.getString("number");
                    String amount = numberObject.getString("amount");
                    String discount = numberObject.getString("discount");

                    VipNumberInfo listItem = new VipNumberInfo(number, amount, discount);
                    numbers.add(listItem);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }

            // This call sits outside the try, so a failed parse still sets an adapter and the
            // empty view.
            showNumbers(numbers);
        }
    }

    public final void showNumbers(ArrayList numbers) {
        // The 1 is passed to CircleListAdapter unchanged, while SelectState passes 0 with
        // state_view.
        CircleListAdapter circleListAdapter = new CircleListAdapter(this, this, R.layout.vip_number_view, numbers, 1);
        gridView.setAdapter(circleListAdapter);
        gridView.setEmptyView(emptyView);
    }

    @Override
    public final boolean onSupportNavigateUp() {
        // Up navigation behaves like Back because it calls onBackPressed before the default
        // handling.
        onBackPressed();
        return super.onSupportNavigateUp();
    }
}
