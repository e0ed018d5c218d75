/*
 * Lets the user report a DTH recharge sent to a wrong number. It loads an operator list into a
 * one-column grid, checks the wrong number, right number and description, and posts them with the
 * chosen operator's id. Both network calls are built as u4_2 objects with this activity passed in,
 * and onItemSelected tells the two replies apart by requestState, which is set just before each
 * call. When the launching Intent carries both operator_id and number, the wrong number is filled
 * in and locked, and the operator id is handed to OperatorSelectAdapter.
 */
package com.fennotro.recharge;

import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.GridView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.u4_2;

import app.errors.ViewUtils;

import com.paybillnew.R;

import adapters.OperatorSelectAdapter;

import app.errors.ButtonStyler;

import app.handlers.SharedHelpers;

import java.util.ArrayList;
import java.util.HashMap;

import app.util2.ApiUrls;
import app.util2.AppUtils;
import app.util2.DocumentItem;
import app.util2.MessageType;
import app.util2.ResponseCodes;
import app.util2.SelectionListener;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class DTHWrongRecharge extends AppCompatActivity implements SelectionListener {

    public GridView operatorGrid;
    public EditText wrongNumberInput, rightNumberInput, descriptionInput;
    public Button submitButton;

    // Tells the response callback which request is pending
    public Integer requestState = 0;
    /**
     * The states are Integer objects, so they are compared with compareTo rather than ==; the
     * initial 0 matches neither, so a reply arriving before any request is ignored.
     */
    public final Integer STATE_FETCH_OPERATORS = 1;
    public final Integer STATE_SUBMIT = 2;

    @Override
    public final void onItemSelected(String response, boolean failure) {
        // Failed replies are dropped without any message to the user.
        if (!failure) {
            Integer toastType;
            int messageResId;

            if (requestState.compareTo(STATE_FETCH_OPERATORS) == 0) {
                // A reply of "1" to the operator request means no package is assigned; this branch
                // falls through to the shared toast at the end.
                if (response.equals("1")) {
                    toastType = MessageType.WARNING;
                    messageResId = R.string.package_not_assigned_please_contact_admin;
                } else {
                    ArrayList<DocumentItem> operatorList = new ArrayList<>();
                    // A JSONException stops parsing at the bad entry, but the operators read
                    // before it stay in the list and the grid is still built, possibly empty.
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
                        e.printStackTrace();
                    }

                    String prefillOperatorId = "";
                    Intent intent = getIntent();
                    // Both extras must be present; with only one of them, nothing is prefilled and
                    // the wrong-number field stays editable.
                    if (intent.hasExtra("operator_id") && intent.hasExtra("number")) {
                        prefillOperatorId = intent.getStringExtra("operator_id");
                        String prefillNumber   = intent.getStringExtra("number");
                        wrongNumberInput.setText(prefillNumber);
                        wrongNumberInput.setEnabled(false);
                    }
                    OperatorSelectAdapter adapter = new OperatorSelectAdapter(this, operatorList, prefillOperatorId);
                    operatorGrid.setAdapter(adapter);
                    // Returning here skips the shared toast, so a successful operator load shows
                    // no message.
                    return;
                }
            } else if (requestState.compareTo(STATE_SUBMIT) == 0) {
                // The reply is matched against the string form of ResponseCodes.code16; on a match
                // the success toast is shown and finish() closes the screen, again skipping the
                // shared toast.
                if (response.equals(ResponseCodes.code16.toString())) {
                    AppUtils.showToast(this, MessageType.SUCCESS, getResources().getString(R.string.submitted));
                    finish();
                    return;
                } else if (response.equals("3")) {
                    toastType = MessageType.INFO;
                    messageResId = R.string.recharge_of_incorrect_number_not_found;
                } else {
                    toastType = MessageType.ERROR;
                    messageResId = R.string.failed_to_submit;
                }
            } else {
                return;
            }
            // Every branch that reaches this line has set both toastType and messageResId.
            AppUtils.showToast(this, toastType, getResources().getString(messageResId));
        }
    }

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_dthwrong_recharge);

        getSupportActionBar().setTitle(R.string.dth_wrong_recharge);
        getSupportActionBar().setElevation(0);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);

        operatorGrid     = findViewById(R.id.gvOperators);
        wrongNumberInput = findViewById(R.id.txtWrongNumber);
        rightNumberInput = findViewById(R.id.txtRightNumber);
        descriptionInput = findViewById(R.id.txtDescription);
        submitButton     = findViewById(R.id.btnSubmit);

        operatorGrid.setNumColumns(1);

        // Set before the request is built, so that its reply is parsed as the operator list.
        requestState = STATE_FETCH_OPERATORS;
        new u4_2(this, this, ApiUrls.FETCH_OPERATORS, new HashMap<>(), this, true).b();

        ButtonStyler.applyStyle(submitButton);
    }

    @Override
    public final boolean onSupportNavigateUp() {
        onBackPressed();
        return super.onSupportNavigateUp();
    }

    /**
     * Public with a single View parameter, the signature Android needs for a layout onClick
     * handler. Checks run in a fixed order and stop at the first failure: operator, wrong number,
     * right number, the two numbers differing, then description; only the failing field gets an
     * error and focus.
     */
    public void onSubmitClick(View view) {
        Boolean isValid;

        OperatorSelectAdapter adapter = (OperatorSelectAdapter) operatorGrid.getAdapter();
        // The adapter is null until the operator list has arrived, and that case counts as no
        // selection.
        int selectedPos = adapter != null ? adapter.selectedPosition : -1;

        if (selectedPos < 0) {
            isValid = false;
            AppUtils.showToast(this, MessageType.ERROR, getResources().getString(R.string.please_select_operator));

        } else if (ViewUtils.textEquals(wrongNumberInput, "")) {
            isValid = false;
            wrongNumberInput.setError(getResources().getString(R.string.please_enter_wrong_number));
            wrongNumberInput.requestFocus();

        } else if (ViewUtils.textEquals(rightNumberInput, "")) {
            isValid = false;
            rightNumberInput.setError(getResources().getString(R.string.please_enter_right_number));
            rightNumberInput.requestFocus();

        } else if (SharedHelpers.getTrimmedText(wrongNumberInput).equals(
                rightNumberInput.getText().toString().trim())) {
            isValid = false;
            rightNumberInput.setError(getResources().getString(R.string.incorrect_and_correct_number_cannot_be_same));
            rightNumberInput.requestFocus();

        } else if (ViewUtils.textEquals(descriptionInput, "")) {
            isValid = false;
            descriptionInput.setError(getResources().getString(R.string.please_enter_description));
            descriptionInput.requestFocus();

        } else {
            isValid = true;
        }

        if (isValid) {
            OperatorSelectAdapter adapter2 = (OperatorSelectAdapter) operatorGrid.getAdapter();
            // Validation guarantees selectedPosition is zero or more here.
            DocumentItem selectedOperator = (DocumentItem) adapter2.getItem(adapter2.selectedPosition);

            HashMap<String, String> body = new HashMap<>();
            // Only the operator id is passed through AppUtils.encrypt on this line; the three text
            // fields are added by ViewUtils.putText under the keys incorrect_number,
            // correct_number and description.
            body.put("operator_id", AppUtils.encrypt(selectedOperator.id));
            ViewUtils.putText(wrongNumberInput, body, "incorrect_number");
            ViewUtils.putText(rightNumberInput, body, "correct_number");
            ViewUtils.putText(descriptionInput, body, "description");

            // Switched before the call so the reply is read as a submit result.
            requestState = STATE_SUBMIT;
            new u4_2(this, this, ApiUrls.WRONG_RECHARGE_SUBMIT, body, this, true).b();
        }
    }
}
