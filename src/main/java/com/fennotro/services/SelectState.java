/*
 * Lists states fetched from the STATE_LIST endpoint with an empty parameter map, and relays an
 * operator chosen on a later screen back to this screen's caller. onCreate records serviceStatus
 * and changeOperator from the extras, wires the search view and starts the request. onItemSelected
 * parses id and name pairs into StateInfo objects for showStates. onActivityResult turns a result
 * with request code 8888 into this activity's own result and then finishes.
 */
package com.fennotro.services;

import android.content.Intent;
import android.os.Bundle;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.SearchView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.u4_2;

import com.paybillnew.R;

import app.failures.CircleListAdapter;
import app.failures.ExpandSearchClickListener;
import app.listeners.SearchFilterListener;
import app.util2.ApiEndpoints;
import app.util2.FlagEntry;
import app.util2.SelectionListener;
import app.util2.StateInfo;

import java.util.ArrayList;
import java.util.HashMap;

import org.json.JSONArray;
import org.json.JSONObject;

public class SelectState extends AppCompatActivity implements SelectionListener {

    public SearchView searchView;
    public ListView listView;
    public RelativeLayout emptyView;

    public ArrayList<StateInfo> states = new ArrayList<>();
    /**
     * Stays null when the ServiceStatus extra is absent.
     */
    public FlagEntry serviceStatus = null;
    public Boolean changeOperator = false;

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_select_state);
        getSupportActionBar().setTitle(R.string.select_state);
        getSupportActionBar().setElevation(0);

        getSupportActionBar().setDisplayHomeAsUpEnabled(true);

        searchView = (SearchView) findViewById(R.id.txtSearch);
        listView = (ListView) findViewById(R.id.lvState);
        emptyView = (RelativeLayout) findViewById(R.id.empty_view);

        Intent intent = getIntent();
        if (intent.hasExtra("ServiceStatus")) {
            serviceStatus = (FlagEntry) intent.getSerializableExtra("ServiceStatus");
            // changeOperator is read only inside the ServiceStatus branch, so without
            // ServiceStatus it stays false even when its own extra is set.
            if (intent.hasExtra("changeOperator")) {
                changeOperator = intent.getBooleanExtra("changeOperator", false);
            }
        }

        searchView.setOnClickListener(new ExpandSearchClickListener(this, 1));

        // The state list is requested on every onCreate whatever the extras hold, and with no
        // parameters.
        new u4_2(this, this, ApiEndpoints.STATE_LIST, new HashMap(), this, Boolean.TRUE).b();
        searchView.setOnQueryTextListener(new SearchFilterListener(this, 11));

    }

    @Override
    public final void onItemSelected(String response, boolean isRequestFailed) {
        if (!isRequestFailed) {
            // The list is reset before parsing. A bad element stops the loop but keeps the states
            // read before it; for example, a missing name in the fifth element still shows the
            // first four.
            states = new ArrayList();
            try {
                JSONArray stateJSONArray = new JSONArray(response);
                for (int i = 0; i < stateJSONArray.length(); i++) {
                    JSONObject stateObject = stateJSONArray.getJSONObject(i);

                    String state_id = stateObject.getString("id");
                    String state_name = stateObject.getString("name");

                    StateInfo listItem = new StateInfo(state_id, state_name);
                    states.add(listItem);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }

            // This call sits outside the try, so the adapter and empty view are set even when
            // parsing fails.
            showStates(states);
        }
    }

    public final void showStates(ArrayList states) {
        // The trailing 0 is passed to CircleListAdapter unchanged, while SelectVIPNumber passes 1
        // with its own layout.
        CircleListAdapter circleListAdapter = new CircleListAdapter(this, this, R.layout.state_view, states, 0);
        listView.setAdapter(circleListAdapter);
        listView.setEmptyView(emptyView);
    }

    @Override
    public final void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Passes a selected operator back to the caller
        if (requestCode == 8888 && resultCode == RESULT_OK && data != null) {
            // getStringExtra returns null for a missing key, so absent values are forwarded as
            // null. A result with another request code, a result that is not RESULT_OK, or null
            // data is ignored, and the screen stays open.
            String operator_id = data.getStringExtra("OperatorID");
            String operator_name = data.getStringExtra("OperatorName");

            // setResult does not start Service1. The caller receives this intent with the two
            // copied extras.
            Intent intent = new Intent(SelectState.this, Service1.class);
            intent.putExtra("OperatorID", operator_id);
            intent.putExtra("OperatorName", operator_name);
            setResult(RESULT_OK, intent);
            finish();
        }
    }

    @Override
    public final boolean onSupportNavigateUp() {
        onBackPressed();
        return super.onSupportNavigateUp();
    }


}
