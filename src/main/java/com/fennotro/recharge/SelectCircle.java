/*
 * Shows a searchable list of circles or states for the user to choose from. The list comes either
 * from a CircleList extra or, when isStateView is true, from a states request whose reply
 * onItemSelected parses. populateList chooses the row layout from isStateView and installs the
 * adapter and the empty view. circles holds the current list and is replaced on every reply.
 * onActivityResult passes an operator choice from a started activity back to this screen's caller
 * and closes the screen.
 */
package com.fennotro.recharge;

import android.content.Intent;
import android.os.Bundle;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.SearchView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.app.d_2;
import androidx.appcompat.widget.u4_2;

import com.paybillnew.R;
import com.fennotro.services.Service1;

import app.handlers.RecordListAdapter;

import java.util.ArrayList;
import java.util.HashMap;

import app.util2.ApiUrls;
import app.util2.CircleItem;
import app.util2.SelectionListener;

import app.listeners.SearchFilterListener;

import org.json.JSONArray;
import org.json.JSONObject;

public class SelectCircle extends AppCompatActivity implements SelectionListener {

    public SearchView searchView;
    public ListView circleList;
    public RelativeLayout emptyView;

    /**
     * Starts empty; it is replaced either by the CircleList extra or by each parsed reply.
     */
    public ArrayList<CircleItem> circles = new ArrayList<>();
    /**
     * isStateView sets the title, decides whether states are fetched, and picks the row layout.
     * Both flags default to false when their extras are absent.
     */
    public Boolean isStateView = false, changeOperator = false;

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_select_circle);
        getSupportActionBar().setTitle(R.string.select_circle);
        getSupportActionBar().setElevation(0);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);

        searchView = findViewById(R.id.txtSearch);
        circleList = findViewById(R.id.lvCircle);
        emptyView = findViewById(R.id.empty_view);

        searchView.setOnClickListener(new d_2(SelectCircle.this, 24));

        Intent intent = getIntent();
        // A CircleList extra takes precedence. isStateView is then never read, so the rows use the
        // circle layout.
        if (intent.hasExtra("CircleList")) {
            ArrayList<CircleItem> circleItems = (ArrayList<CircleItem>) intent.getSerializableExtra("CircleList");
            circles = circleItems;
            populateList(circleItems);
        } else {
            // When the extra is absent or false, no request is made and no adapter is set.
            if (intent.hasExtra("isStateView")) {
                isStateView = intent.getBooleanExtra("isStateView", false);
                if (isStateView) {
                    getSupportActionBar().setTitle(R.string.select_state);
                    HashMap<String, String> postData = new HashMap<>();
                    // The states request posts an empty map.
                    u4_2 webServiceCaller = new u4_2(SelectCircle.this, SelectCircle.this, ApiUrls.statesUrl, postData, SelectCircle.this, Boolean.TRUE);
                    webServiceCaller.b();
                }

                if (intent.hasExtra("changeOperator")) {
                    changeOperator = intent.getBooleanExtra("changeOperator", false);
                }
            }
        }

        searchView.setOnQueryTextListener(new SearchFilterListener(SelectCircle.this, 6));
    }

    @Override
    public final boolean onSupportNavigateUp() {
        onBackPressed();
        return super.onSupportNavigateUp();
    }

    @Override
    public final void onItemSelected(String result, boolean isNetworkProblem) {
        if (!isNetworkProblem) {
            circles = new ArrayList<>();
            try {
                JSONArray jsonArray = new JSONArray(result);
                for (int i = 0; i < jsonArray.length(); i++) {
                    JSONObject jsonObject = jsonArray.getJSONObject(i);

                    String id = jsonObject.getString("id");
                    String name = jsonObject.getString("name");

                    CircleItem item = new CircleItem(id, name);
                    circles.add(item);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
            populateList(circles);
        }
    }

    /**
     * The row layout depends on isStateView at the time of the call. The empty view is attached
     * again with each new adapter, so a list with no items shows emptyView.
     */
    public final void populateList(ArrayList<CircleItem> circleItems) {
        int listView = R.layout.circle_view;
        if (isStateView) {
            listView = R.layout.state_view;
        }
        RecordListAdapter adapter = new RecordListAdapter(SelectCircle.this, SelectCircle.this, listView, circleItems, 20);
        circleList.setAdapter(adapter);
        circleList.setEmptyView(emptyView);
    }

    @Override
    public final void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == 8888) {
            if (resultCode == RESULT_OK) {
                if (data != null) {
                    String operatorId = data.getStringExtra("OperatorID");
                    String operatorName = data.getStringExtra("OperatorName");
                    Intent intent = new Intent(SelectCircle.this, Service1.class);
                    intent.putExtra("OperatorID", operatorId);
                    intent.putExtra("OperatorName", operatorName);
                    setResult(RESULT_OK, intent);
                    finish();
                }
            }
        }
    }
}
