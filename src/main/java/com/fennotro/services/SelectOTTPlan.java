/*
 * Shows a list of plans for the operator whose ID arrives in the OperatorID extra. onCreate binds
 * the list and empty views and, only when that extra exists, builds a map holding the operator_id
 * passed through AppUtils.encrypt, then hands it to u4_2 together with the OTT_PLAN_LIST endpoint
 * and this activity before calling b(). onItemSelected takes a JSON string holding a status field
 * and a data array, turns each array element into an OttPlan and places the list behind a
 * RecordListAdapter. Any other status shows the reply's message as an error toast.
 */
package com.fennotro.services;

import android.content.Intent;
import android.os.Bundle;
import android.widget.ListView;
import android.widget.RelativeLayout;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.u4_2;

import com.paybillnew.R;

import app.handlers.RecordListAdapter;
import app.util2.ApiEndpoints;
import app.util2.AppUtils;
import app.util2.MessageType;
import app.util2.OttPlan;
import app.util2.SelectionListener;

import java.util.ArrayList;
import java.util.HashMap;

import org.json.JSONArray;
import org.json.JSONObject;

public class SelectOTTPlan extends AppCompatActivity implements SelectionListener {

    public ListView planList;
    public RelativeLayout emptyView;

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_select_ottplan);
        getSupportActionBar().setTitle(R.string.select_plan);
        getSupportActionBar().setElevation(0);

        getSupportActionBar().setDisplayHomeAsUpEnabled(true);

        planList = (ListView) findViewById(R.id.lvPlan);
        emptyView = (RelativeLayout) findViewById(R.id.empty_view);

        Intent intent = getIntent();
        // Without OperatorID nothing is requested, so the list never gets an adapter, and the
        // empty view is not attached either because setEmptyView only runs on a successful reply.
        if (intent.hasExtra("OperatorID")) {
            HashMap<String, String> params = new HashMap<>();
            params.put("operator_id", AppUtils.encrypt(intent.getStringExtra("OperatorID")));

            new u4_2(this, this, ApiEndpoints.OTT_PLAN_LIST, params, this, Boolean.TRUE).b();
        }

    }

    @Override
    public final void onItemSelected(String response, boolean isRequestFailed) {
        // A failed request is dropped silently, and the list keeps whatever adapter it already
        // had.
        if (!isRequestFailed) {
            try {
                JSONObject object = new JSONObject(response);
                // Only the exact string "1" counts as success, so a status of "0" or "true" both
                // take the toast branch.
                if (object.getString("status").equals("1")) {
                    JSONArray OttPlanListJSONArray = object.getJSONArray("data");
                    ArrayList<OttPlan> OttPlanList = new ArrayList<>();
                    // Each of the five keys is read with getString, so one plan missing any key
                    // throws, and the catch below discards the whole reply rather than just that
                    // plan.
                    for (int i = 0; i < OttPlanListJSONArray.length(); i++) {
                        JSONObject PlanListObject = OttPlanListJSONArray.getJSONObject(i);
                        String plan_id = PlanListObject.getString("plan_id");
                        String planCode = PlanListObject.getString("planCode");
                        String duration = PlanListObject.getString("duration");
                        String duration_in_days = PlanListObject.getString("duration_in_days");
                        String amount = PlanListObject.getString("amount");
                        OttPlanList.add(new OttPlan(plan_id, planCode, duration, duration_in_days, amount));

                    }
                    // The trailing 28 is passed to RecordListAdapter unchanged. The empty view is
                    // attached after the adapter, so an empty data array shows it.
                    RecordListAdapter recordListAdapter = new RecordListAdapter(this, this, R.layout.ott_plan_view, OttPlanList, 28);
                    planList.setAdapter(recordListAdapter);
                    planList.setEmptyView(emptyView);
                } else {
                    String message = object.getString("message");
                    AppUtils.showToast(this, MessageType.ERROR, message);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    @Override
    public final boolean onSupportNavigateUp() {
        // Up navigation behaves like Back because it calls onBackPressed before the default
        // handling.
        onBackPressed();
        return super.onSupportNavigateUp();
    }
}
