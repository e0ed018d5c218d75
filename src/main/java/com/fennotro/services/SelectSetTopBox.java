/*
 * Lists set-top boxes for the operator in the OperatorID extra, with the search view wired to
 * ExpandSearchClickListener and SearchFilterListener. onCreate hands the encoded operator_id and
 * the SET_TOP_BOX_LIST endpoint to u4_2, but only when that extra exists. onItemSelected parses a
 * JSON array of id, name and description into NameDescItem objects, stores them in setTopBoxes and
 * passes them to showSetTopBoxes, which binds them to the list.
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

import app.failures.ExpandSearchClickListener;
import app.failures.NameDescItem;
import app.handlers.RecordListAdapter;
import app.listeners.SearchFilterListener;
import app.util2.ApiEndpoints;
import app.util2.AppUtils;
import app.util2.SelectionListener;

import java.util.ArrayList;
import java.util.HashMap;

import org.json.JSONArray;
import org.json.JSONObject;

public class SelectSetTopBox extends AppCompatActivity implements SelectionListener {

    public SearchView searchView;
    public ListView listView;
    public RelativeLayout emptyView;

    /**
     * Starts empty and is replaced by a new list on each successful reply.
     */
    public ArrayList<NameDescItem> setTopBoxes = new ArrayList<>();

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_select_set_top_box);
        getSupportActionBar().setTitle(R.string.select_settop_box);
        getSupportActionBar().setElevation(0);

        getSupportActionBar().setDisplayHomeAsUpEnabled(true);

        searchView = (SearchView) findViewById(R.id.txtSearch);
        listView = (ListView) findViewById(R.id.lvSetTopBox);
        emptyView = (RelativeLayout) findViewById(R.id.empty_view);

        searchView.setOnClickListener(new ExpandSearchClickListener(this, 0));

        Intent intent = getIntent();
        // Without OperatorID no request is built, so the list stays without an adapter.
        if (intent.hasExtra("OperatorID")) {
            HashMap<String, String> params = new HashMap<>();
            params.put("operator_id", AppUtils.encrypt(intent.getStringExtra("OperatorID")));

            new u4_2(this, this, ApiEndpoints.SET_TOP_BOX_LIST, params, this, Boolean.TRUE).b();
        }

        searchView.setOnQueryTextListener(new SearchFilterListener(this, 10));
    }

    @Override
    public final void onItemSelected(String response, boolean isRequestFailed) {
        if (!isRequestFailed) {
            // The list is reset before parsing, so a reply that breaks part way still shows the
            // items read before the error. For example, a missing description in the third element
            // still shows the first two boxes.
            setTopBoxes = new ArrayList();
            try {
                JSONArray setTopBoxJSONArray = new JSONArray(response);
                for (int i = 0; i < setTopBoxJSONArray.length(); i++) {
                    JSONObject setTopBoxObject = setTopBoxJSONArray.getJSONObject(i);

                    String id = setTopBoxObject.getString("id");
                    String name = setTopBoxObject.getString("name");
                    String description = setTopBoxObject.getString("description");

                    NameDescItem listItem = new NameDescItem(id, name, description);
                    setTopBoxes.add(listItem);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }

            // This call sits outside the try, so even an unparsable reply installs an adapter and
            // attaches the empty view.
            showSetTopBoxes(setTopBoxes);
        }
    }

    public final void showSetTopBoxes(ArrayList setTopBoxes) {
        // The 29 is passed to RecordListAdapter unchanged, while SelectOTTPlan passes 28 with its
        // own layout.
        RecordListAdapter recordListAdapter = new RecordListAdapter(this, this, R.layout.set_top_box_view, setTopBoxes, 29);
        listView.setAdapter(recordListAdapter);
        listView.setEmptyView(emptyView);
    }

    @Override
    public final boolean onSupportNavigateUp() {
        onBackPressed();
        return super.onSupportNavigateUp();
    }
}
