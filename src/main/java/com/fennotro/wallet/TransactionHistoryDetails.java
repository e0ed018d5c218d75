/*
 * Shows one transaction passed in the launching Intent and offers actions on it. onCreate fills
 * the views from a serialized TransactionHistoryItem and colours them by status. The click
 * handlers copy the operator reference, share a text summary, open Dispute or BillPaymentReceipt,
 * or place a support call. The call path first makes sure CALL_PHONE is granted, either directly
 * or through onRequestPermissionsResult. It then requests ApiUrls.CUSTOMER_SUPPORT with this
 * activity as listener, and onItemSelected dials the first number in the reply. The transaction
 * and transactionId fields are set in onCreate and read by the share, dispute and receipt
 * handlers.
 */
package com.fennotro.wallet;

import android.Manifest;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.AppCompatButton;
import androidx.appcompat.widget.u4_2;

import com.paybillnew.R;
import com.fennotro.other_services.Dispute;
import com.fennotro.recharge.BillPaymentReceipt;

import app.errors.ViewUtils;

import java.util.HashMap;

import app.util2.AppUtils;
import app.util2.ApiUrls;
import app.util2.DialogType;
import app.util2.SelectionListener;
import app.util2.TransactionHistoryItem;
import app.util2.TransactionStatus;

import org.json.JSONException;
import org.json.JSONObject;

import app.permissions.PermissionHelper;

import compat.ColorCompat;

public class TransactionHistoryDetails extends AppCompatActivity implements SelectionListener {

    public ImageView operatorImage;
    public TextView statusView, numberView, amountView, operatorView, dateView, transactionIdView,
        operatorReferenceView, errorView;
    public LinearLayout supportCallLayout, shareLayout, disputeLayout, buttonLayout;
    public AppCompatButton retryButton, viewReceiptButton;

    /**
     * Null until onCreate finds both required extras.
     */
    public TransactionHistoryItem transaction;
    /**
     * Stays empty when the extras are missing, so share and dispute then carry an empty ID.
     */
    public String transactionId = "";

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_transaction_history_details);

        getSupportActionBar().setTitle(R.string.transaction_history);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setDisplayShowHomeEnabled(true);

        operatorImage = findViewById(R.id.ivOperator);
        statusView = findViewById(R.id.tvStatus);
        numberView = findViewById(R.id.tvNumber);
        amountView = findViewById(R.id.tvAmount);
        operatorView = findViewById(R.id.tvOperator);
        dateView = findViewById(R.id.tvDate);
        transactionIdView = findViewById(R.id.tvTransactionID);
        operatorReferenceView = findViewById(R.id.tvOperatorReference);
        errorView = findViewById(R.id.tvError);
        supportCallLayout = findViewById(R.id.support_call_layout);
        shareLayout = findViewById(R.id.share_layout);
        disputeLayout = findViewById(R.id.dispute_layout);
        retryButton = findViewById(R.id.btnRetry);
        buttonLayout = findViewById(R.id.button_layout);
        viewReceiptButton = findViewById(R.id.btnViewReceipt);

        // Both buttons start hidden. Only the receipt button can be shown again later in onCreate,
        // for Electricity transactions.
        viewReceiptButton.setVisibility(View.GONE);
        retryButton.setVisibility(View.GONE);

        Intent intent = getIntent();
        // Both extras must be present. Otherwise every detail view keeps its layout text and
        // transaction stays null.
        if (intent.hasExtra("Transaction") && intent.hasExtra("isReportView")) {
            transaction = (TransactionHistoryItem) intent.getSerializableExtra("Transaction");
            Boolean isReportView = intent.getBooleanExtra("isReportView", false);
            // In report view the whole button row is hidden, not only the retry button.
            if (isReportView) {
                retryButton.setVisibility(View.GONE);
                buttonLayout.setVisibility(View.GONE);
            }

            transactionId = transaction.transactionId;
            numberView.setText(transaction.number);
            amountView.setText(transaction.amount);
            // The view text gets a prefix, so onShareClick reads the transactionId field instead
            // of this text to avoid repeating it.
            transactionIdView.setText("Tx. ID " + transaction.transactionId);
            dateView.setText(transaction.date);
            operatorView.setText(transaction.operatorName);

            AppUtils.loadImageWithBase(TransactionHistoryDetails.this , operatorImage, transaction.icon);

            // The status string is compared, case-sensitively, with the toString of each
            // TransactionStatus constant in turn. A status that matches none leaves the status
            // view and the ID colour at their layout defaults.
            if (transaction.status.equals(TransactionStatus.SUCCESS.toString())) {
                statusView.setTextColor(getResources().getColor(R.color.green));
                statusView.setText(R.string.success);
                statusView.setBackground(getDrawable(R.drawable.green_background));
                transactionIdView.setTextColor(getResources().getColor(R.color.green));
            } else if (transaction.status.equals(TransactionStatus.FAILED.toString())) {
                statusView.setTextColor(getResources().getColor(android.R.color.holo_red_dark));
                statusView.setText(R.string.failed);
                statusView.setBackground(getDrawable(R.drawable.red_background));
                transactionIdView.setTextColor(getResources().getColor(android.R.color.holo_red_dark));
            } else if (transaction.status.equals(TransactionStatus.PENDING.toString())) {
                statusView.setTextColor(getResources().getColor(R.color.yellow));
                statusView.setText(R.string.pending);
                statusView.setBackground(getDrawable(R.drawable.yellow_background));
                transactionIdView.setTextColor(getResources().getColor(R.color.yellow));
            } else if (transaction.status.equals(TransactionStatus.REFUND.toString())) {
                statusView.setTextColor(getResources().getColor(R.color.blue));
                statusView.setText(R.string.refund);
                statusView.setBackground(getDrawable(R.drawable.blue_background));
                transactionIdView.setTextColor(getResources().getColor(R.color.blue));
            } else if (transaction.status.equals(TransactionStatus.REQUEST.toString())) {
                statusView.setTextColor(getResources().getColor(R.color.gray));
                statusView.setText(R.string.request);
                statusView.setBackground(getDrawable(R.drawable.gray_background));
                transactionIdView.setTextColor(getResources().getColor(R.color.gray));
            }

            operatorReferenceView.setText(transaction.operatorReference);
            errorView.setText(transaction.apiMessage);

            // Exact, case-sensitive match on the service name. Any other value keeps the receipt
            // button hidden.
            if (transaction.service.equals("Electricity")) viewReceiptButton.setVisibility(View.VISIBLE);
        }

        ViewUtils.applyClickEffect(supportCallLayout, shareLayout, disputeLayout, retryButton);
    }

    public void onRetryClick(View view) {
    }

    public void onCopyClick(View view) {
        ClipboardManager clipboardManager = (ClipboardManager) getSystemService(CLIPBOARD_SERVICE);
        // Copies the trimmed operator reference as currently shown, which onCreate set from the
        // transaction.
        ClipData clipData = ClipData.newPlainText("Operator Reference", operatorReferenceView.getText().toString().trim());
        clipboardManager.setPrimaryClip(clipData);

        Toast.makeText(TransactionHistoryDetails.this, "Text copied to clipboard.", Toast.LENGTH_LONG).show();
    }

    public void onShareClick(View view) {
        // The status line uses the label picked from string resources in onCreate, not the raw
        // status value. The amount is preceded by the rupee resource and a space.
        String share = "Number: " + numberView.getText().toString().trim() + "\n" +
                operatorView.getText().toString().trim() + "\n" +
                "Status: " + statusView.getText().toString().trim() + "\n" +
                "Amount: " + getResources().getString(R.string.rupee) + " " + amountView.getText().toString().trim() + "\n" +
                "Tx. ID.: " + transactionId + "\n" +
                "Op. Ref.: " + operatorReferenceView.getText().toString().trim();

        Intent intent = new Intent();
        intent.setAction(Intent.ACTION_SEND);
        intent.setType("text/plain");
        intent.putExtra(Intent.EXTRA_TEXT, share);
        // createChooser makes the system show the app picker on each share.
        startActivity(Intent.createChooser(intent, getResources().getString(R.string.share_to)));
    }

    public void onDisputeClick(View view) {
        Intent intent = new Intent(TransactionHistoryDetails.this, Dispute.class);
        // Passes the plain transactionId, without the Tx. ID display prefix.
        intent.putExtra("TransactionID", transactionId);
        startActivity(intent);
    }

    public void onViewReceiptClick(View view) {
        Intent intent = new Intent(this, BillPaymentReceipt.class);
        // Passes the whole TransactionHistoryItem under the same Transaction key this activity
        // reads its own data from.
        intent.putExtra("Transaction", transaction);
        startActivity(intent);
    }

    public void onSupportCallClick(View view) {
        // The request code must equal the case label in onRequestPermissionsResult, or the result
        // is ignored.
        int MY_PERMISSIONS_REQUEST_CALL_PHONE = 6479;
        // Without the permission, the support request waits until the user answers the permission
        // dialog.
        if (ColorCompat.checkSelfPermission(this, Manifest.permission.CALL_PHONE) != PackageManager.PERMISSION_GRANTED) {
            // Whether or not a rationale is due, the same permission is requested with the same
            // code.
            if (PermissionHelper.shouldShowRationale(this,
                    Manifest.permission.CALL_PHONE)) {

                PermissionHelper.requestPermissions(TransactionHistoryDetails.this,
                        new String[]{Manifest.permission.CALL_PHONE},
                        MY_PERMISSIONS_REQUEST_CALL_PHONE);

            } else {

                // No explanation needed, we can request the permission.

                PermissionHelper.requestPermissions(TransactionHistoryDetails.this,
                        new String[]{Manifest.permission.CALL_PHONE},
                        MY_PERMISSIONS_REQUEST_CALL_PHONE);
            }
        } else {
            HashMap<String, String> user = new HashMap<>();
            // The support number is fetched only once the permission is held, so the ACTION_CALL
            // in onItemSelected can run.
            new u4_2(TransactionHistoryDetails.this, this, ApiUrls.CUSTOMER_SUPPORT, user, this, true).b();
        }
    }

    @Override
    public final void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        switch (requestCode) {
            case 6479: {

                // An empty grantResults counts as a denial, which is the case when the request is
                // cancelled.
                if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    HashMap<String, String> user = new HashMap<>();
                    new u4_2(TransactionHistoryDetails.this, this, ApiUrls.CUSTOMER_SUPPORT, user, this, true).b();
                } else {
                    AppUtils.showToast(this, DialogType.ERROR, getResources().getString(R.string.permission_denied));
                }
                return;
            }
        }
    }

    @Override
    public final boolean onSupportNavigateUp() {
        onBackPressed();
        return super.onSupportNavigateUp();
    }

    @Override
    public final void onItemSelected(String Response, boolean error) {
        if (!error) {
            try {
                JSONObject jsonObject = new JSONObject(Response);
                String number = jsonObject.getString("customer_support");

                // A value such as "A, B" keeps only A, trimmed. A value without a comma is used as
                // it stands, untrimmed.
                number = number.contains(",") ? number.split(",")[0].trim() : number;

                Intent intent = new Intent(Intent.ACTION_CALL);
                // The country code +91 is always prepended to whatever the response holds.
                intent.setData(Uri.parse("tel:+91" + number));
                // ACTION_CALL dials directly instead of opening the dialer, which is why
                // CALL_PHONE is checked before the request.
                startActivity(intent);
            } catch (JSONException e) {
                // A missing customer_support key ends here with no call and no message to the
                // user.
                e.printStackTrace();
            }
        }
    }
}
