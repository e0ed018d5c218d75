/*
 * Raises a dispute on a transaction. The user enters a transaction id, or is handed one, plus a
 * comment; onSubmitClick checks both and posts them to ApiUrls.RAISE_DISPUTE. requestState records
 * which kind of reply onItemSelected handles: disputeRequestState for the submit result, and
 * alreadyRaisedRequestState for a reply carrying TRANSACTION_FOUND or TRANSACTION_NOT_FOUND, which
 * decides whether submit stays visible. A raised dispute finishes the activity with RESULT_OK.
 */
package com.fennotro.other_services;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.u4_2;

import com.google.android.material.textfield.TextInputEditText;
import com.paybillnew.R;

import app.handlers.SharedHelpers;
import app.handlers.TextChangeHandler;

import app.errors.ViewUtils;

import java.util.HashMap;

import app.util2.ApiUrls;
import app.util2.AppUtils;
import app.util2.ResponseCodes;
import app.util2.SelectionListener;
import app.util2.MessageType;

import app.ui2.DisputeFocusListener;

import validation.ValidationUtils;

public class Dispute extends AppCompatActivity implements SelectionListener {

    public TextInputEditText transactionIdInput, commentInput;
    public Button submitButton;
    /**
     * Starts at 0, and here only onSubmitClick changes it, to disputeRequestState. While it is 0,
     * a reply only makes the submit button visible again.
     */
    public Integer requestState = 0;
    public final Integer disputeRequestState = 1;
    public final Integer alreadyRaisedRequestState = 2;
    /**
     * Read from the isDMT extra and defaults to false. It decides whether the post includes
     * dispute_type.
     */
    public Boolean isDmt = false;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_dispute);

        getSupportActionBar().setTitle(R.string.dispute_settlement);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setElevation(0);

        transactionIdInput = (TextInputEditText) findViewById(R.id.txtTransactionID);
        commentInput = (TextInputEditText) findViewById(R.id.txtComment);
        submitButton = (Button) findViewById(R.id.btnSubmit);

        commentInput.addTextChangedListener(new TextChangeHandler(commentInput, 7));

        Intent intent = getIntent();
        // A transaction id passed in the intent is filled in and the field is disabled, so the
        // dispute stays on that transaction.
        if (intent.hasExtra("TransactionID")) {
            transactionIdInput.setText(intent.getStringExtra("TransactionID"));
            transactionIdInput.setEnabled(false);
        }

        if(intent.hasExtra("isDMT")){
            isDmt = intent.getBooleanExtra("isDMT", false);
        }
        transactionIdInput.setOnFocusChangeListener(new DisputeFocusListener(this));
        transactionIdInput.addTextChangedListener(new TextChangeHandler(this, 13));

        ViewUtils.styleButton(submitButton);
    }

    @Override
    public boolean onSupportNavigateUp() {
        onBackPressed();
        return super.onSupportNavigateUp();
    }

    public void onSubmitClick(View v) {
        Boolean valid = true;
        View focusView = null;

        // The id is checked before the comment. Only the first empty field gets an error and
        // focus.
        if (ValidationUtils.inputTextEquals(transactionIdInput, "")) {
            valid = false;
            focusView = transactionIdInput;
            transactionIdInput.setError(getResources().getString(R.string.please_enter_transaction_id));
        } else if (ValidationUtils.inputTextEquals(commentInput, "")) {
            valid = false;
            focusView = commentInput;
            commentInput.setError(getResources().getString(R.string.please_enter_comment));
        }

        if (focusView != null) focusView.requestFocus();

        if (valid) {
            // Submit is hidden while the request is out, so it cannot be tapped twice.
            // onItemSelected shows it again on any reply, a network error included.
            submitButton.setVisibility(View.GONE);
            HashMap<String, String> postData = new HashMap<>();
            SharedHelpers.putHashedEditTextValue(commentInput, postData, "msg");
            SharedHelpers.putHashedEditTextValue(transactionIdInput, postData, "txn_id");
            // Only DMT disputes carry dispute_type, with the value "2" passed through
            // AppUtils.encrypt. Other disputes omit the key.
            if(isDmt) {
                postData.put("dispute_type", AppUtils.encrypt("2"));
            }
            // requestState is set before the request is built, so the reply is read as a submit
            // result.
            requestState = disputeRequestState;
            u4_2 apiRequest = new u4_2(Dispute.this, this, ApiUrls.RAISE_DISPUTE, postData, this, true);
            apiRequest.b();
        }
    }

    @Override
    public void onItemSelected(String response, boolean isNetworkError) {
        // The button comes back before the network check, so a failed request still lets the user
        // retry.
        submitButton.setVisibility(View.VISIBLE);
        if (!isNetworkError) {
            if (requestState.compareTo(disputeRequestState) == 0) {
                if (response.equals(ResponseCodes.DISPUTE_RAISED.toString())) {
                    AppUtils.showToast(this, MessageType.SUCCESS, getResources().getString(R.string.dispute_raised_successfully));
                    // Both fields are cleared before the activity finishes with RESULT_OK and a
                    // DisputeSummary intent.
                    transactionIdInput.setText("");
                    commentInput.setText("");
                    setResult(RESULT_OK, new Intent(Dispute.this, DisputeSummary.class));
                    finish();
                } else if (response.equals(ResponseCodes.DISPUTE_FAILED.toString())) {
                    // Failure and already-raised replies leave the form filled and submit visible.
                    AppUtils.showToast(this, MessageType.ERROR, getResources().getString(R.string.unable_to_raise_dispute));
                } else if (response.equals(ResponseCodes.DISPUTE_ALREADY_RAISED.toString())) {
                    AppUtils.showToast(this, MessageType.WARNING, getResources().getString(R.string.dispute_already_raised));
                }
            } else if (requestState.compareTo(alreadyRaisedRequestState) == 0) {
                // Submit stays hidden unless the transaction id is known
                submitButton.setVisibility(View.GONE);
                if (response.equals(ResponseCodes.TRANSACTION_FOUND.toString())) {
                    submitButton.setVisibility(View.VISIBLE);
                } else if (response.equals(ResponseCodes.TRANSACTION_NOT_FOUND.toString())) {
                    // TRANSACTION_NOT_FOUND marks the id field and focuses it, with submit still
                    // hidden. Any other reply in this state also leaves submit hidden.
                    transactionIdInput.setError(getResources().getString(R.string.transaction_id_not_available));
                    transactionIdInput.requestFocus();
                }
            }
        }
    }
}
