/*
 * Shows a grid of operators, either from a list passed in the OperatorList extra or by requesting
 * the operators of the service named in the ServiceStatus extra. In the request case, onCreate
 * first shows an empty grid and then sends the encoded service_id, plus state_id for a state view,
 * with the OPERATOR_LIST endpoint. onItemSelected later replaces the grid contents with the parsed
 * DocumentItem list. showOperators picks the layout and column count from serviceStatus, so that
 * field must be set before showOperators runs. When a parsed reply holds exactly one operator,
 * that cell is clicked automatically and the screen closes.
 */
package com.fennotro.services;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.GridView;
import android.widget.RelativeLayout;
import android.widget.SearchView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.app.d_2;
import androidx.appcompat.widget.u4_2;
import androidx.cardview.widget.CardView;

import com.paybillnew.R;
import com.fennotro.recharge.DTHWrongRecharge;

import app.failures.OperatorListAdapter;
import app.listeners.SearchFilterListener;
import app.util2.ApiEndpoints;
import app.util2.AppUtils;
import app.util2.DocumentItem;
import app.util2.FlagEntry;
import app.util2.MessageType;
import app.util2.SelectionListener;

import java.util.ArrayList;
import java.util.HashMap;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class SelectOperatorNew1 extends AppCompatActivity implements SelectionListener {

    public GridView operatorGrid;
    public RelativeLayout emptyView;
    public SearchView searchView;

    /**
     * Holds the operators currently shown. Each reply replaces this list rather than adding to it.
     */
    public ArrayList<DocumentItem> operators;

    public CardView wrongRechargeCard;

    /**
     * Stays null when the list comes from OperatorList, which makes showOperators fall back to the
     * provider_view layout.
     */
    public FlagEntry serviceStatus = null;
    public Boolean isStateView = false, changeOperator = false;

    // Finds the length of the longest operator name; the result is not used.
    public static void computeMaxNameLength(ArrayList dataModels) {
        int maxLength = 0;

        // Each element is cast to DocumentItem, so a list of any other type throws
        // ClassCastException, and an item whose name is null throws NullPointerException.
        for (int i = 0; i < dataModels.size(); i++) {
            DocumentItem currentDocuemntItem = (DocumentItem) dataModels.get(i);
            String currentDocumentName = currentDocuemntItem.name;

            if (currentDocumentName.length() > maxLength) {
                maxLength = currentDocumentName.length();
            }
        }
    }

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_select_operator_new1);

        getSupportActionBar().setTitle(R.string.select_operator);
        getSupportActionBar().setElevation(0);

        getSupportActionBar().setDisplayHomeAsUpEnabled(true);

        operatorGrid = (GridView) findViewById(R.id.lvOperators);
        emptyView = (RelativeLayout) findViewById(R.id.empty_view);
        searchView = (SearchView) findViewById(R.id.txtSearch);

        wrongRechargeCard = findViewById(R.id.cvWrongRecharge);
        wrongRechargeCard.setVisibility(View.GONE);

        Intent intent = getIntent();
        // A passed-in list takes priority. When OperatorList is present, ServiceStatus is ignored,
        // no request is made and the wrong-recharge card stays hidden.
        if (intent.hasExtra("OperatorList")) {
            operators = (ArrayList) intent.getSerializableExtra("OperatorList");
            computeMaxNameLength(operators);
            showOperators(operators);
        } else {
            if (intent.hasExtra("ServiceStatus")) {
                serviceStatus = (FlagEntry) intent.getSerializableExtra("ServiceStatus");
                // Showing an empty list here attaches the adapter and the empty view before any
                // reply arrives.
                operators = new ArrayList();
                showOperators(operators);

                HashMap<String, String> params = new HashMap<>();
                params.put("service_id", AppUtils.encrypt(serviceStatus.value));
                // State handling needs all three extras. If any is missing, isStateView and
                // changeOperator stay false and no state_id is sent; for example, isStateView true
                // with no StateID sends only service_id.
                if (intent.hasExtra("isStateView") && intent.hasExtra("StateID") && intent.hasExtra("changeOperator")) {
                    isStateView = intent.getBooleanExtra("isStateView", false);
                    changeOperator = intent.getBooleanExtra("changeOperator", false);
                    if (isStateView) {
                        params.put("state_id", AppUtils.encrypt(intent.getStringExtra("StateID")));
                    }
                }

                new u4_2(this, this, ApiEndpoints.OPERATOR_LIST, params, this, Boolean.TRUE).b();


                // The service value is compared as a string, so only exactly "4" shows the card,
                // and "04" does not.
                if (serviceStatus.value.equals(String.valueOf(4))) {
                    wrongRechargeCard.setVisibility(View.VISIBLE);
                }
            }
        }

        // These listeners are attached on both paths, after the grid has been filled.
        searchView.setOnClickListener(new d_2(this, 29));
        searchView.setOnQueryTextListener(new SearchFilterListener(this, 9));

    }

    @Override
    public final void onItemSelected(String response, boolean isRequestFailed) {
        if (!isRequestFailed) {
            // A bare reply of "1" is treated as a no-package warning and is never parsed as JSON.
            if (response.equals("1")) {
                AppUtils.showToast(this, MessageType.WARNING, getResources().getString(R.string.package_not_assigned_please_contact_admin));
            } else {
                try {
                    operators = new ArrayList();

                    JSONArray OperatorListJSONArray = new JSONArray(response);
                    for (int i = 0; i < OperatorListJSONArray.length(); i++) {
                        JSONObject operatorObject = OperatorListJSONArray.getJSONObject(i);

                        String operator_id = operatorObject.getString("operator_id");
                        String operator_name = operatorObject.getString("operator_name");
                        String icon = operatorObject.getString("icon");
                        // order_amount is optional and becomes an empty string when absent. The
                        // other three keys are required, and one missing key ends parsing with a
                        // JSONException; the grid then keeps its previous adapter.
                        String order_amount = operatorObject.has("order_amount") ? operatorObject.getString("order_amount") : "";
                        DocumentItem listItem = new DocumentItem(operator_id, operator_name, icon, order_amount);
                        operators.add(listItem);
                    }

                    computeMaxNameLength(operators);

                    showOperators(operators);

                    // With exactly one operator, the adapter builds that cell's view with no
                    // convertView and no parent, calls performClick on it, and finish() then
                    // closes this screen without user input.
                    if (operatorGrid.getAdapter().getCount() == 1) {
                        operatorGrid.getAdapter().getView(0, null, null).performClick();
                        finish();
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        }
    }

    public final void showOperators(ArrayList operators) {
        OperatorListAdapter adapter = null;
        // A service value of "36" gets a two-column grid with operator_view_2 and adapter mode 0.
        // Any other value, or a null serviceStatus, uses provider_view with mode 1 and the grid's
        // own column count.
        if (serviceStatus != null && serviceStatus.value.equals(String.valueOf(36)))  {
            operatorGrid.setNumColumns(2);
            adapter = new OperatorListAdapter(this, this, R.layout.operator_view_2, operators, 0);
        } else {
            adapter = new OperatorListAdapter(this, this, R.layout.provider_view, operators, 1);
        }
        operatorGrid.setAdapter(adapter);
        operatorGrid.setEmptyView(emptyView);
    }


    @Override
    public final boolean onSupportNavigateUp() {
        onBackPressed();
        return super.onSupportNavigateUp();
    }

    /**
     * Public with a single View parameter, so the layout can bind it as an onClick handler. It
     * opens DTHWrongRecharge without any extras.
     */
    public void onWrongRechargeClick(View view) {
        Intent intent = new Intent(SelectOperatorNew1.this, DTHWrongRecharge.class);
        startActivity(intent);
    }
}
