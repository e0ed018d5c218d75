/*
 * Lets the user pick a DTH operator and enter a registered mobile number, then looks up the
 * customer ID or IDs tied to that number and shows them in a dialog. onCreate starts a request for
 * the operator grid, onProceedClick checks the selection and input before starting a second
 * request, and onItemSelected parses each reply string. requestState is the only link between a
 * request and its reply: it is written just before each request starts, and onItemSelected reads
 * the reply as an operator list or as a lookup result from its current value. Both dialogs read
 * the operator again from the grid adapter's selectedPosition, so that selection must still point
 * at an operator when the lookup reply is handled.
 */
package com.fennotro.recharge;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.app.t0_2;
import androidx.appcompat.widget.AppCompatButton;
import androidx.appcompat.widget.u4_2;

import com.paybillnew.R;

import ui.CustomerClickListener;
import ui.DialogClickListener;
import ui.OperatorAdapter;

import app.errors.ViewUtils;

import app.errors.InputUtils;

import app.handlers.TextChangeHandler;

import java.util.ArrayList;
import java.util.HashMap;

import app.util2.ApiUrls;
import app.util2.AppUtils;
import app.util2.DocumentItem;
import app.util2.MessageType;
import app.util2.SelectionListener;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Passes itself as the SelectionListener argument of every request it starts, and branches in
 * onItemSelected on requestState to tell the two kinds of reply apart.
 */
public class MobileToDTHID extends AppCompatActivity implements SelectionListener {

    public GridView operatorGrid;
    public EditText mobileNumberField;
    public Button proceedButton;

    /**
     * Holds 0 until onCreate runs, then STATE_OPERATORS or STATE_CUSTOMER_ID; onItemSelected
     * ignores a reply when it holds any other value.
     */
    public Integer requestState = 0;
    /**
     * Boxed Integer constants; onItemSelected compares them with compareTo, which compares the
     * numbers and not the object references.
     */
    public final Integer STATE_OPERATORS = 1;
    public final Integer STATE_CUSTOMER_ID = 2;

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_mobile_to_d_t_h_i_d);
        getSupportActionBar().setTitle(R.string.mobile_number_to_dth_id);
        getSupportActionBar().setElevation(0);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);

        operatorGrid = findViewById(R.id.gvOperators);
        mobileNumberField = findViewById(R.id.txtMobileNumber);
        proceedButton = findViewById(R.id.btnProceed);

        mobileNumberField.addTextChangedListener(new TextChangeHandler(MobileToDTHID.this, 20));

        // A single column makes the grid lay operators out as one vertical list.
        operatorGrid.setNumColumns(1);

        // Set before the request starts, so that the reply is parsed as the operator list.
        requestState = STATE_OPERATORS;
        HashMap<String, String> postData = new HashMap<>();
        // The service id is sent through AppUtils.encrypt rather than as plain text.
        postData.put("service_id", AppUtils.encrypt(String.valueOf(4)));
        u4_2 webServiceCaller = new u4_2(MobileToDTHID.this, MobileToDTHID.this, ApiUrls.operatorsUrl, postData, MobileToDTHID.this, Boolean.TRUE);
        webServiceCaller.b();

        ViewUtils.applyClickEffect(proceedButton);
    }

    /**
     * Checks in a fixed order and stops at the first failure: an operator must be selected, the
     * field must not be empty, and the trimmed text must be exactly 10 characters long and pass
     * AppUtils.isValidMobileNumber. A failed check shows a toast or a field error and sends
     * nothing. The lookup request starts only when every check holds.
     */
    public void onProceedClick(View view) {
        boolean valid;
        OperatorAdapter operatorAdapter = (OperatorAdapter) operatorGrid.getAdapter();
        // -1 means nothing is selected. It also covers a grid with no adapter yet, which is the
        // case until the operator reply has been handled.
        int selectedOperator = -1;
        if (operatorAdapter != null) {
            selectedOperator = operatorAdapter.selectedPosition;
        }

        // A selectedPosition of 0 selects the first operator. Any negative value stops the method
        // with a toast.
        if (selectedOperator < 0) {
            valid = false;
            AppUtils.showToast(MobileToDTHID.this, MessageType.ERROR, getResources().getString(R.string.please_select_operator));
        } else {
            if (InputUtils.textEquals(mobileNumberField, "")) {
                valid = false;
                mobileNumberField.setError(getResources().getString(R.string.please_enter_registered_mobile_number));
                mobileNumberField.requestFocus();
            } else {
                // Example: an entry of nine digits fails the length check and gets the "valid
                // number" error. A ten-character entry must still pass
                // AppUtils.isValidMobileNumber.
                if (mobileNumberField.getText().toString().trim().length() == 10 && AppUtils.isValidMobileNumber(mobileNumberField.getText().toString().trim())) {
                    valid = true;
                } else {
                    valid = false;
                    mobileNumberField.setError(getResources().getString(R.string.please_enter_valid_registered_mobile_number));
                    mobileNumberField.requestFocus();
                }
            }
        }

        if (valid) {
            // valid can only be true when selectedOperator was non-negative, and that required a
            // non-null adapter. Because of this, the adapter is non-null at this point.
            OperatorAdapter adapter = (OperatorAdapter) operatorGrid.getAdapter();
            DocumentItem record = (DocumentItem) adapter.getItem(adapter.selectedPosition);

            HashMap<String, String> postData = new HashMap<>();
            // The operator id of the selected grid item is encrypted before it is sent.
            postData.put("operator_id", AppUtils.encrypt(record.id));
            InputUtils.putTrimmedText(mobileNumberField, postData, "number");

            // Must be set before the request starts, so that the reply is parsed as a lookup
            // result and not as an operator list.
            requestState = STATE_CUSTOMER_ID;
            u4_2 webServiceCaller = new u4_2(MobileToDTHID.this, MobileToDTHID.this, ApiUrls.mobileToDthIdUrl, postData, MobileToDTHID.this, Boolean.TRUE);
            webServiceCaller.b();
        }
    }

    @Override
    public final boolean onSupportNavigateUp() {
        onBackPressed();
        return super.onSupportNavigateUp();
    }

    /**
     * Does nothing when isNetworkProblem is true. For STATE_OPERATORS, a reply of exactly "1"
     * shows a package warning, and any other reply is parsed as a JSON array of operators. For
     * STATE_CUSTOMER_ID, the reply is a JSON object whose status must be "1" before the first
     * entry of its message array is examined.
     */
    @Override
    public final void onItemSelected(String result, boolean isNetworkProblem) {
        if (!isNetworkProblem) {
            if (requestState.compareTo(STATE_OPERATORS) == 0) {
                // Fetch Operators
                if (result.equals("1")) {
                    AppUtils.showToast(MobileToDTHID.this, MessageType.WARNING, getResources().getString(R.string.package_not_assigned_please_contact_admin));
                } else {
                    // The adapter is built after the catch. If one entry fails to parse, the
                    // operators read before it are still shown, and a reply that is not an array
                    // gives an empty grid.
                    ArrayList<DocumentItem> documentItems = new ArrayList<>();
                    try {
                        JSONArray jsonArray = new JSONArray(result);
                        for (int i = 0; i < jsonArray.length(); i++) {
                            JSONObject jsonObject = jsonArray.getJSONObject(i);

                            String id = jsonObject.getString("operator_id");
                            String name = jsonObject.getString("operator_name");
                            String filePath = jsonObject.getString("icon");

                            // Each operator becomes a DocumentItem from its id, name and icon
                            // strings, with a null bitmap.
                            DocumentItem d = new DocumentItem(id, name, filePath, (android.graphics.Bitmap) null);
                            documentItems.add(d);
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                    OperatorAdapter adapter = new OperatorAdapter(MobileToDTHID.this, documentItems);
                    operatorGrid.setAdapter(adapter);
                }
            } else if (requestState.compareTo(STATE_CUSTOMER_ID) == 0) {
                // Fetch Customer ID
                try {
                    JSONObject jsonObject = new JSONObject(result);
                    // Any outer status other than "1" ends handling with nothing shown.
                    if (jsonObject.getString("status").equals("1")) {
                        jsonObject = jsonObject.getJSONArray("message").getJSONObject(0);
                        String status = jsonObject.getString("status");
                        // An inner status of "0" means either several IDs under a Custmerid array,
                        // or an error text under desc when that key is absent. Any other inner
                        // status is read as a single match, with Custmerid and customerName as
                        // plain strings.
                        if (status.equals("0")) {
                            if (jsonObject.has("Custmerid")) {
                                JSONArray customers = jsonObject.getJSONArray("Custmerid");

                                AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(MobileToDTHID.this);

                                View dialogView = LayoutInflater.from(MobileToDTHID.this).inflate(R.layout.multiple_dth_view, null);
                                ImageView ivOperator = dialogView.findViewById(R.id.ivOperator);
                                TextView tvOperator = dialogView.findViewById(R.id.tvOperator);
                                AppCompatButton btnOk = dialogView.findViewById(R.id.btnOk);
                                AppCompatButton btnProceed = dialogView.findViewById(R.id.btnProceed);
                                RadioGroup radioGroup = dialogView.findViewById(R.id.radioGroup);

                                OperatorAdapter operatorAdapter = (OperatorAdapter) operatorGrid.getAdapter();
                                // The dialog shows the operator that is currently selected in the
                                // grid.
                                DocumentItem operator = (DocumentItem) operatorAdapter.getItem(operatorAdapter.selectedPosition);
                                tvOperator.setText(operator.name);
                                AppUtils.loadImageWithBase(MobileToDTHID.this, ivOperator, operator.url);

                                // Adds one radio button per customer ID. Each button's view id is
                                // set to its index i, and only the first button starts checked. An
                                // empty array adds no buttons.
                                for (int i = 0; i < customers.length(); i++) {
                                    RadioButton radioButton = (RadioButton) LayoutInflater.from(MobileToDTHID.this).inflate(R.layout.dth_number_view, null);
                                    radioButton.setText(customers.getString(i));
                                    LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
                                            LinearLayout.LayoutParams.MATCH_PARENT,
                                            LinearLayout.LayoutParams.WRAP_CONTENT
                                    );
                                    // Margins are given in pixels: 10 above and 10 below each
                                    // button.
                                    params.setMargins(0, 10, 0, 10);
                                    radioButton.setLayoutParams(params);
                                    radioButton.setId(i);
                                    if (i == 0) {
                                        radioButton.setChecked(true);
                                    }
                                    radioGroup.addView(radioButton);
                                }

                                alertDialogBuilder.setView(dialogView);
                                // Not cancelable, so the back key and touches outside the dialog
                                // do not dismiss it.
                                alertDialogBuilder.setCancelable(false);
                                AlertDialog alertDialog = alertDialogBuilder.create();
                                alertDialog.show();

                                // The listeners are attached after create(), because they need the
                                // AlertDialog object that create() returns.
                                btnOk.setOnClickListener(new DialogClickListener(MobileToDTHID.this, alertDialog, 0));
                                btnProceed.setOnClickListener(new t0_2(MobileToDTHID.this, alertDialog, radioGroup, operator, 5));

                                ViewUtils.applyClickEffect(btnOk, btnProceed);
                            } else {
                                String message = jsonObject.getString("desc");
                                AppUtils.showToast(MobileToDTHID.this, MessageType.ERROR, message);
                            }
                        } else {
                            // In this branch Custmerid is a single string, unlike the array
                            // handled in the multiple-ID branch.
                            String customerId = jsonObject.getString("Custmerid");
                            String customerName = jsonObject.getString("customerName");

                            AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(MobileToDTHID.this);

                            View dialogView = LayoutInflater.from(MobileToDTHID.this).inflate(R.layout.mobile_to_dth_id_dialog, null);
                            ImageView ivOperator = dialogView.findViewById(R.id.ivOperator);
                            TextView tvOperator = dialogView.findViewById(R.id.tvOperator);
                            TextView tvCustomerNumber = dialogView.findViewById(R.id.tvCustomerNumber);
                            TextView tvCustomerName = dialogView.findViewById(R.id.tvCustomerName);
                            AppCompatButton btnOk = dialogView.findViewById(R.id.btnOk);
                            AppCompatButton btnProceed = dialogView.findViewById(R.id.btnProceed);

                            OperatorAdapter operatorAdapter = (OperatorAdapter) operatorGrid.getAdapter();
                            DocumentItem operator = (DocumentItem) operatorAdapter.getItem(operatorAdapter.selectedPosition);
                            tvOperator.setText(operator.name);
                            AppUtils.loadImageWithBase(MobileToDTHID.this, ivOperator, operator.url);
                            tvCustomerNumber.setText(customerId);
                            tvCustomerName.setText(customerName);

                            alertDialogBuilder.setView(dialogView);
                            alertDialogBuilder.setCancelable(false);
                            AlertDialog alertDialog = alertDialogBuilder.create();
                            alertDialog.show();

                            btnOk.setOnClickListener(new DialogClickListener(MobileToDTHID.this, alertDialog, 1));
                            // The customer number text and the proceed button share
                            // CustomerClickListener and the same arguments, except for the last
                            // one.
                            tvCustomerNumber.setOnClickListener(new CustomerClickListener(MobileToDTHID.this, alertDialog, tvCustomerNumber, operator, 0));
                            btnProceed.setOnClickListener(new CustomerClickListener(MobileToDTHID.this, alertDialog, tvCustomerNumber, operator, 1));

                            ViewUtils.applyClickEffect(btnOk, tvCustomerNumber, btnProceed);
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
    }
}
