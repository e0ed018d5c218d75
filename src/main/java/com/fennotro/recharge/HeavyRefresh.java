/*
 * Runs a heavy refresh check for a customer number. It loads operators into a one-column grid,
 * checks that an operator is chosen and a number entered, sends both, and shows the reply in a
 * dialog that cannot be cancelled. As in the other screens, requestState is set before each u4_2
 * call and decides how onItemSelected reads the reply. The result dialog combines the reply's
 * status and message with the number still in the input field and the operator selected in the
 * grid, and its OK button gets an ActionClickListener built with the dialog and the status.
 */
package com.fennotro.recharge;

import android.app.Dialog;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.u4_2;

import app.errors.ViewUtils;

import app.errors.ButtonStyler;

import com.paybillnew.R;

import adapters.OperatorGridAdapter;

import java.util.ArrayList;
import java.util.HashMap;

import app.util2.ActionClickListener;
import app.util2.ApiUrls;
import app.util2.AppUtils;
import app.util2.DocumentItem;
import app.util2.MessageType;
import app.util2.SelectionListener;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class HeavyRefresh extends AppCompatActivity implements SelectionListener {

    public GridView operatorGrid;
    public EditText customerNumberInput;
    public Button proceedButton;

    // Tells the response callback which request is pending
    public Integer requestState = 0;
    public final Integer STATE_FETCH_OPERATORS = 1;
    public final Integer STATE_PROCEED         = 2;

    @Override
    public final void onItemSelected(String response, boolean failure) {
        if (!failure) {
            if (requestState.compareTo(STATE_FETCH_OPERATORS) == 0) {
                // A reply of "1" means no package is assigned; the grid is left without an
                // adapter, so the proceed check reports that no operator is selected.
                if (response.equals("1")) {
                    AppUtils.showToast(this, MessageType.WARNING,
                            getResources().getString(R.string.package_not_assigned_please_contact_admin));
                    return;
                }
                ArrayList<DocumentItem> operatorList = new ArrayList<>();
                try {
                    JSONArray ops = new JSONArray(response);
                    for (int i = 0; i < ops.length(); i++) {
                        JSONObject obj = ops.getJSONObject(i);
                        String id   = obj.getString("operator_id");
                        String name = obj.getString("operator_name");
                        String icon = obj.getString("icon");
                        operatorList.add(new DocumentItem(id, name, icon, (Bitmap) null));
                    }
                } catch (JSONException e) {
                    // On a parse error the exception text is shown as a toast, and the grid is
                    // still built with the operators read so far.
                    e.printStackTrace();
                    AppUtils.showToast(this, MessageType.ERROR, e.toString());
                }
                OperatorGridAdapter adapter = new OperatorGridAdapter(this, operatorList);
                operatorGrid.setAdapter(adapter);

            } else if (requestState.compareTo(STATE_PROCEED) == 0) {
                // Any exception here, including a missing key in the reply, is caught below and
                // shown as a toast, and no dialog appears.
                try {
                    JSONObject root   = new JSONObject(response);
                    String     status = root.getString("status");

                    AlertDialog.Builder builder = new AlertDialog.Builder(this);
                    View dialogView   = LayoutInflater.from(this).inflate(R.layout.heavy_refresh_dialog, null);
                    TextView tvDescription  = dialogView.findViewById(R.id.tvDescription);
                    ImageView ivOperator    = dialogView.findViewById(R.id.ivOperator);
                    TextView tvOperatorName = dialogView.findViewById(R.id.tvOperator);
                    TextView tvCustomerNum  = dialogView.findViewById(R.id.tvCustomerNumber);
                    TextView tvCustomerName = dialogView.findViewById(R.id.tvCustomerName);
                    ImageView ivStatus      = dialogView.findViewById(R.id.ivStatus);
                    Button btnOk            = dialogView.findViewById(R.id.btnOk);

                    // Status "1" is a success, read in one of three reply shapes checked in order:
                    // a data object with Message and CustomerName, a top-level message alone
                    // (customer name left blank), or top-level desc and customerName.
                    if (status.equals("1")) {
                        String description  = "";
                        String customerName = "";
                        if (root.has("data")) {
                            JSONObject data = root.getJSONObject("data");
                            description  = data.getString("Message");
                            customerName = data.getString("CustomerName");
                        } else if (root.has("message")) {
                            description = root.getString("message");
                        } else {
                            description  = root.getString("desc");
                            customerName = root.getString("customerName");
                        }
                        tvDescription.setText(description);
                        tvCustomerName.setText(customerName);
                        ivStatus.setImageResource(R.drawable.ic_baseline_check_circle_green_24);
                    } else {
                        // Any other status shows the reply's message with the red cancel icon and
                        // leaves the customer name view untouched.
                        tvDescription.setText(root.getString("message"));
                        ivStatus.setImageResource(R.drawable.ic_baseline_cancel_red_24);
                    }

                    // The number comes from the input as it is now, trimmed, so any edit made
                    // after submitting shows up in the dialog.
                    tvCustomerNum.setText(customerNumberInput.getText().toString().trim());

                    OperatorGridAdapter adapter = (OperatorGridAdapter) operatorGrid.getAdapter();
                    // The operator is read from the grid's current selection when the reply
                    // arrives.
                    DocumentItem selectedOp = (DocumentItem) adapter.getItem(adapter.selectedPosition);
                    tvOperatorName.setText(selectedOp.name);
                    AppUtils.loadImageWithBase(this, ivOperator, selectedOp.url);

                    builder.setView(dialogView);
                    // Because the dialog cannot be cancelled, closing it depends on the OK
                    // button's listener.
                    builder.setCancelable(false);
                    Dialog dialog = builder.create();
                    dialog.show();

                    String finalStatus = status;
                    btnOk.setOnClickListener(new ActionClickListener(this, dialog, finalStatus, 4));
                    ButtonStyler.applyStyle(btnOk);

                } catch (Exception e) {
                    e.printStackTrace();
                    AppUtils.showToast(this, MessageType.ERROR, e.toString());
                }
            }
        }
    }

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_heavy_refresh);

        getSupportActionBar().setTitle(R.string.heavy_refresh);
        getSupportActionBar().setElevation(0);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);

        operatorGrid        = findViewById(R.id.gvOperators);
        customerNumberInput = findViewById(R.id.txtCustomerNumber);
        proceedButton       = findViewById(R.id.btnProceed);

        operatorGrid.setNumColumns(1);

        requestState = STATE_FETCH_OPERATORS;
        new u4_2(this, this, ApiUrls.FETCH_OPERATORS, new HashMap<>(), this, true).b();

        ButtonStyler.applyStyle(proceedButton);
    }

    @Override
    public final boolean onSupportNavigateUp() {
        onBackPressed();
        return super.onSupportNavigateUp();
    }

    /**
     * Public with a View parameter to match a layout onClick handler. It checks that an operator
     * is selected, then that the number is not empty, and stops at the first failure.
     */
    public void onProceedClick(View view) {
        Boolean isValid;

        OperatorGridAdapter adapter = (OperatorGridAdapter) operatorGrid.getAdapter();
        // A null adapter (operators not yet loaded, or the no-package reply) is treated as no
        // selection.
        int selectedPos = adapter != null ? adapter.selectedPosition : -1;
        if (selectedPos < 0) {
            isValid = false;
            AppUtils.showToast(this, MessageType.ERROR, getResources().getString(R.string.please_select_operator));
        } else if (ViewUtils.textEquals(customerNumberInput, "")) {
            isValid = false;
            customerNumberInput.setError(getResources().getString(R.string.please_enter_customer_number));
            customerNumberInput.requestFocus();
        } else {
            isValid = true;
        }

        if (isValid) {
            OperatorGridAdapter adapter2 = (OperatorGridAdapter) operatorGrid.getAdapter();
            DocumentItem selectedOp = (DocumentItem) adapter2.getItem(adapter2.selectedPosition);

            HashMap<String, String> body = new HashMap<>();
            // The operator id is passed through AppUtils.encrypt, and the number is added by
            // ViewUtils.putText under the key number.
            body.put("operator_id", AppUtils.encrypt(selectedOp.id));
            ViewUtils.putText(customerNumberInput, body, "number");

            // Switched before the call so the reply is read as a result and opens the dialog.
            requestState = STATE_PROCEED;
            new u4_2(this, this, ApiUrls.HEAVY_REFRESH_PROCEED, body, this, true).b();
        }
    }
}
