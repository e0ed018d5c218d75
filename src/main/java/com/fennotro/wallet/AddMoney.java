package com.fennotro.wallet;

import android.app.Activity;
import android.app.Dialog;
import android.app.PendingIntent;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.u4_2;

import io.github.florent37.shapeofview.shapes.RoundRectView;
import com.paybillnew.R;
import com.fennotro.data.MyReceiver;

import app.failures.DialogClickListener;

import app.handlers.SharedHelpers;
import app.handlers.TextChangeHandler;

import app.errors.ViewUtils;

import java.math.BigDecimal;
import java.math.RoundingMode;
import java.util.ArrayList;
import java.util.HashMap;

import app.util2.UpiApp;
import app.util2.ApiUrls;
import app.util2.AppUtils;
import app.util2.ResponseCodes;
import app.util2.SelectionListener;
import app.util2.MessageType;

import org.json.JSONObject;

import compat.ColorCompat;

public class AddMoney extends AppCompatActivity implements SelectionListener {

    /**
     * Current step of the request chain. The start value 0 matches none of the step constants, so
     * onItemSelected does nothing until onCreate or a later step sets a real step. The six
     * constants are distinct, so exactly one branch can match.
     */
    public Integer state = 0;
    public final Integer stateLoadingDefaults = 3,
            stateFetchFundLock = 7,
            statePaying = 5,
            stateSuccess = 4,
            statePending = 6,
            stateFailed = 9;

    /**
     * Payee and request data, filled from the selected UPI app or from the payee details reply.
     * fundRequestLock holds the minimum amount as plain text and stays empty if its reply cannot
     * be parsed. remark is built in the paying step and reused in every fund request post.
     */
    public String payeeUpiId = "",
            payeeName = "", bankId = "",
            fundRequestLock = "",
            remark = "";

    public TextView instructionText, appNameText,
            amount500Text, amount1000Text, amount1500Text,
            amount2000Text, amount3000Text, amount4000Text,
            amount5000Text, amount10000Text,
            rupee500Text, rupee1000Text, rupee1500Text,
            rupee2000Text, rupee3000Text, rupee4000Text,
            rupee5000Text, rupee10000Text;

    public EditText amountInput;
    public Button payButton;
    public LinearLayout upiAppLayout;
    public ImageView appLogo;

    /**
     * Set only from the "UPIApp" extra; when present it supplies the payee and pins the payment
     * intent to its package.
     */
    public UpiApp selectedUpiApp = null;
    /**
     * When true, every fund request post also carries fund_request_type "2".
     */
    public Boolean isDmt = false;

    // Denomination card views
    public RoundRectView card500, card1000, card1500, card2000,
            card3000, card4000, card5000, card10000;

    /**
     * Static, so the values are shared across instances; both are read into the fund request posts
     * and the status dialog.
     */
    public static String upiAppName = "";
    public static Drawable upiAppIcon;

    /**
     * Binds the views, then picks the first request. With a non-null "UPIApp" extra, the payee
     * comes from that app and the chain starts at the fund lock step. With no such extra, it
     * starts at loading payee details. If the extra exists but deserializes to null, no request
     * starts and state stays 0.
     */
    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_add_money);

        getSupportActionBar().setTitle(R.string.add_money);
        getSupportActionBar().setDisplayShowHomeEnabled(true);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);

        amountInput          = findViewById(R.id.txtUPIAmount);
        instructionText      = findViewById(R.id.text1);
        payButton            = findViewById(R.id.btnPayAmount);
        upiAppLayout         = findViewById(R.id.upiAppLayout);
        appLogo              = findViewById(R.id.ivAppLogo);
        appNameText          = findViewById(R.id.tvAppName);

        LinearLayout denominationLayout = findViewById(R.id.denominationLayout);
        card500   = findViewById(R.id.view500);
        card1000  = findViewById(R.id.view1000);
        card1500  = findViewById(R.id.view1500);
        card2000  = findViewById(R.id.view2000);
        card3000  = findViewById(R.id.view3000);
        card4000  = findViewById(R.id.view4000);
        card5000  = findViewById(R.id.view5000);
        card10000 = findViewById(R.id.view10000);

        rupee500Text  = findViewById(R.id.tvRupee500);
        amount500Text = findViewById(R.id.tvAmount500);
        rupee1000Text = findViewById(R.id.tvRupee1000);
        amount1000Text= findViewById(R.id.tvAmount1000);
        rupee1500Text = findViewById(R.id.tvRupee1500);
        amount1500Text= findViewById(R.id.tvAmount1500);
        rupee2000Text = findViewById(R.id.tvRupee2000);
        amount2000Text= findViewById(R.id.tvAmount2000);
        rupee3000Text = findViewById(R.id.tvRupee3000);
        amount3000Text= findViewById(R.id.tvAmount3000);
        rupee4000Text = findViewById(R.id.tvRupee4000);
        amount4000Text= findViewById(R.id.tvAmount4000);
        rupee5000Text = findViewById(R.id.tvRupee5000);
        amount5000Text= findViewById(R.id.tvAmount5000);
        rupee10000Text= findViewById(R.id.tvRupee10000);
        amount10000Text=findViewById(R.id.tvAmount10000);
        TextView secondaryText = findViewById(R.id.text2);

        // The app row stays hidden unless a UPI app is handed in below.
        upiAppLayout.setVisibility(View.GONE);

        Intent intent = getIntent();
        if (intent.hasExtra("UPIApp")) {
            selectedUpiApp = (UpiApp) intent.getSerializableExtra("UPIApp");
            if (selectedUpiApp != null) {
                upiAppLayout.setVisibility(View.VISIBLE);
                appNameText.setText(selectedUpiApp.name);
                AppUtils.loadImage(this, appLogo, selectedUpiApp.icon);

                selectedUpiApp.getClass();

                payeeName    = selectedUpiApp.payeeName;
                payeeUpiId   = selectedUpiApp.upiId;
                bankId       = selectedUpiApp.bankId;
                // State is set before the request is started so its reply is read by the fund lock
                // branch.
                state        = stateFetchFundLock;

                // Goes straight to the fund lock step because payee name, UPI id and bank id are
                // already known from the app.
                new u4_2(this, this, ApiUrls.FUND_REQUEST_LOCK, new HashMap<>(), this, true).b();
            }
        } else {
            // Without an app, payee details must be fetched first; that branch then chains on to
            // the fund lock request.
            state = stateLoadingDefaults;
            new u4_2(this, this, ApiUrls.UPI_PAYEE_DETAILS, new HashMap<>(), this, true).b();
        }

        amountInput.addTextChangedListener(new TextChangeHandler(this, 22));

        // Read whichever UPI path was taken; stays false when the extra is absent.
        if (intent.hasExtra("isDMT")) {
            isDmt = intent.getBooleanExtra("isDMT", false);
        }

        ViewUtils.applyStyle(payButton);
    }

    /**
     * Validates the typed amount against the fund lock and, if it passes, asks the server for a
     * remark. Example with lock "500": 499.5 fails with the lock message, while 500 passes, as
     * long as a payee UPI id is known.
     */
    public void onPayAmountClick(View v) {
        Boolean valid = false;
        String amount = SharedHelpers.getTrimmedText(amountInput);

        Double enteredAmount, minLock;
        // Parse failures fall back to 0.0, so empty or non-numeric amount text reaches the "please
        // enter amount" branch, and an empty or unparsed lock counts as a minimum of 0.
        try { enteredAmount = Double.parseDouble(amount); } catch (Exception ex) { enteredAmount = 0.0; }
        try { minLock = Double.parseDouble(fundRequestLock); } catch (Exception ex) { minLock = 0.0; }

        // Checks run in order: a non-positive amount first, then at least the lock (an amount
        // equal to the lock passes), then a payee id must exist.
        if (enteredAmount.compareTo(0.0) <= 0) {
            amountInput.setError(getResources().getString(R.string.please_enter_amount));
            amountInput.requestFocus();
            valid = false;
        } else if (enteredAmount.compareTo(minLock) >= 0) {
            // The payee UPI id is empty when neither the app extra nor the payee details reply
            // supplied one.
            if (payeeUpiId.equals("")) {
                AppUtils.showMessage(this, MessageType.WARNING, getResources().getString(R.string.payee_details_not_found));
                valid = false;
            } else {
                valid = true;
            }
        } else {
            amountInput.setError(getResources().getString(R.string.inst_1, fundRequestLock));
            amountInput.requestFocus();
            valid = false;
        }

        if (valid) {
            // Set before the request so the remark reply is handled by the paying branch of
            // onItemSelected.
            state = statePaying;
            new u4_2(this, this, ApiUrls.GET_REMARK, new HashMap<>(), this, true).b();
        }
    }

    // ─── Highlight helpers ─────────────────────────────────────────────────

    public final void highlightDenomination500() {
        // Each highlight method sets exactly one card to the active colour and the other seven to
        // black, so only one denomination looks selected.
        applyActiveColor(card500, amount500Text, rupee500Text);
        applyInactiveColor(card1000, amount1000Text, rupee1000Text);
        applyInactiveColor(card1500, amount1500Text, rupee1500Text);
        applyInactiveColor(card2000, amount2000Text, rupee2000Text);
        applyInactiveColor(card3000, amount3000Text, rupee3000Text);
        applyInactiveColor(card4000, amount4000Text, rupee4000Text);
        applyInactiveColor(card5000, amount5000Text, rupee5000Text);
        applyInactiveColor(card10000, amount10000Text, rupee10000Text);
    }

    public final void highlightDenomination1000() {
        applyInactiveColor(card500, amount500Text, rupee500Text);
        applyActiveColor(card1000, amount1000Text, rupee1000Text);
        applyInactiveColor(card1500, amount1500Text, rupee1500Text);
        applyInactiveColor(card2000, amount2000Text, rupee2000Text);
        applyInactiveColor(card3000, amount3000Text, rupee3000Text);
        applyInactiveColor(card4000, amount4000Text, rupee4000Text);
        applyInactiveColor(card5000, amount5000Text, rupee5000Text);
        applyInactiveColor(card10000, amount10000Text, rupee10000Text);
    }

    public final void highlightDenomination1500() {
        applyInactiveColor(card500, amount500Text, rupee500Text);
        applyInactiveColor(card1000, amount1000Text, rupee1000Text);
        applyActiveColor(card1500, amount1500Text, rupee1500Text);
        applyInactiveColor(card2000, amount2000Text, rupee2000Text);
        applyInactiveColor(card3000, amount3000Text, rupee3000Text);
        applyInactiveColor(card4000, amount4000Text, rupee4000Text);
        applyInactiveColor(card5000, amount5000Text, rupee5000Text);
        applyInactiveColor(card10000, amount10000Text, rupee10000Text);
    }

    public final void highlightDenomination2000() {
        applyInactiveColor(card500, amount500Text, rupee500Text);
        applyInactiveColor(card1000, amount1000Text, rupee1000Text);
        applyInactiveColor(card1500, amount1500Text, rupee1500Text);
        applyActiveColor(card2000, amount2000Text, rupee2000Text);
        applyInactiveColor(card3000, amount3000Text, rupee3000Text);
        applyInactiveColor(card4000, amount4000Text, rupee4000Text);
        applyInactiveColor(card5000, amount5000Text, rupee5000Text);
        applyInactiveColor(card10000, amount10000Text, rupee10000Text);
    }

    public final void highlightDenomination3000() {
        applyInactiveColor(card500, amount500Text, rupee500Text);
        applyInactiveColor(card1000, amount1000Text, rupee1000Text);
        applyInactiveColor(card1500, amount1500Text, rupee1500Text);
        applyInactiveColor(card2000, amount2000Text, rupee2000Text);
        applyActiveColor(card3000, amount3000Text, rupee3000Text);
        applyInactiveColor(card4000, amount4000Text, rupee4000Text);
        applyInactiveColor(card5000, amount5000Text, rupee5000Text);
        applyInactiveColor(card10000, amount10000Text, rupee10000Text);
    }

    public final void highlightDenomination4000() {
        applyInactiveColor(card500, amount500Text, rupee500Text);
        applyInactiveColor(card1000, amount1000Text, rupee1000Text);
        applyInactiveColor(card1500, amount1500Text, rupee1500Text);
        applyInactiveColor(card2000, amount2000Text, rupee2000Text);
        applyInactiveColor(card3000, amount3000Text, rupee3000Text);
        applyActiveColor(card4000, amount4000Text, rupee4000Text);
        applyInactiveColor(card5000, amount5000Text, rupee5000Text);
        applyInactiveColor(card10000, amount10000Text, rupee10000Text);
    }

    public final void highlightDenomination5000() {
        applyInactiveColor(card500, amount500Text, rupee500Text);
        applyInactiveColor(card1000, amount1000Text, rupee1000Text);
        applyInactiveColor(card1500, amount1500Text, rupee1500Text);
        applyInactiveColor(card2000, amount2000Text, rupee2000Text);
        applyInactiveColor(card3000, amount3000Text, rupee3000Text);
        applyInactiveColor(card4000, amount4000Text, rupee4000Text);
        applyActiveColor(card5000, amount5000Text, rupee5000Text);
        applyInactiveColor(card10000, amount10000Text, rupee10000Text);
    }

    public final void highlightDenomination10000() {
        applyInactiveColor(card500, amount500Text, rupee500Text);
        applyInactiveColor(card1000, amount1000Text, rupee1000Text);
        applyInactiveColor(card1500, amount1500Text, rupee1500Text);
        applyInactiveColor(card2000, amount2000Text, rupee2000Text);
        applyInactiveColor(card3000, amount3000Text, rupee3000Text);
        applyInactiveColor(card4000, amount4000Text, rupee4000Text);
        applyInactiveColor(card5000, amount5000Text, rupee5000Text);
        applyActiveColor(card10000, amount10000Text, rupee10000Text);
    }

    // Marks a denomination card as selected
    public final void applyActiveColor(RoundRectView card, TextView amount, TextView rupee) {
        // Border and both labels share one highlight colour so the card reads as a single selected
        // unit.
        int highlightColor = ColorCompat.getColor(this, R.color.color_2);

        card.setBorderColor(highlightColor);

        amount.setTextColor(highlightColor);
        rupee.setTextColor(highlightColor);
    }

    public final void applyInactiveColor(RoundRectView card, TextView amount, TextView rupee) {
        // Resets the card border and both labels to black, the unselected look used by every
        // highlight helper.
        card.setBorderColor(ColorCompat.getColor(this, android.R.color.black));

        amount.setTextColor(ColorCompat.getColor(this, android.R.color.black));
        rupee.setTextColor(ColorCompat.getColor(this, android.R.color.black));
    }

    // ─── on500Click ────────────────────────────────────────────────────────
    public void on500Click(View v) {
        // Copies the card's displayed amount into the input, trimmed so it parses in
        // onPayAmountClick, then highlights that card. Each card handler below follows the same
        // pattern with its own views.
        amountInput.setText(amount500Text.getText().toString().trim());
        highlightDenomination500();
    }

    public void on1000Click(View v) {
        amountInput.setText(amount1000Text.getText().toString().trim());
        highlightDenomination1000();
    }

    public void on1500Click(View v) {
        amountInput.setText(amount1500Text.getText().toString().trim());
        highlightDenomination1500();
    }

    public void on2000Click(View v) {
        amountInput.setText(amount2000Text.getText().toString().trim());
        highlightDenomination2000();
    }

    public void on3000Click(View v) {
        amountInput.setText(amount3000Text.getText().toString().trim());
        highlightDenomination3000();
    }

    public void on4000Click(View v) {
        amountInput.setText(amount4000Text.getText().toString().trim());
        highlightDenomination4000();
    }

    public void on5000Click(View v) {
        amountInput.setText(amount5000Text.getText().toString().trim());
        highlightDenomination5000();
    }

    public void on10000Click(View v) {
        amountInput.setText(amount10000Text.getText().toString().trim());
        highlightDenomination10000();
    }

    /**
     * Posts the fund request with txn_status "3" and moves to the failed step, so the server reply
     * shows a failed dialog. It is used both for an explicit failure status and for a reply with
     * no recognised status. The amount sent is whatever the input holds when this runs.
     */
    public final void submitFailedPayment(String utrNumber, String upiTxnId, String upiRefId) {
        HashMap<String, String> postData = new HashMap<>();
        postData.put("to_bank", AppUtils.encode(bankId));
        postData.put("utr_number", AppUtils.encode(utrNumber));
        postData.put("amount", AppUtils.encode(amountInput.getText().toString().trim()));
        postData.put("upi_txn_id", AppUtils.encode(upiTxnId));
        postData.put("upi_ref_id", AppUtils.encode(upiRefId));
        postData.put("remark", AppUtils.encode(remark));
        postData.put("txn_status", AppUtils.encode("3"));
        postData.put("upi_app_name", AppUtils.encode(upiAppName));
        if (isDmt) postData.put("fund_request_type", AppUtils.encode("2"));
        state = stateFailed;
        new u4_2(AddMoney.this, AddMoney.this, ApiUrls.ADD_FUND_REQUEST, postData, AddMoney.this, true).b();
    }

    /**
     * Parses the UPI app reply as &-separated key=value pairs, matching keys without regard to
     * case and lowercasing only the status value. Example:
     * "Status=SUCCESS&txnId=T1&ApprovalRefNo=R9&txnRef=123" gives status "success", approval ref
     * "R9", txn id "T1" and txn ref "123". Only the first two parts of each split are kept, so a
     * value containing '=' is cut at that sign.
     */
    public final void handleUpiResponse(ArrayList<String> txnResponse) {
        String response = txnResponse.get(0);
        String payMsg = "";
        // A missing response becomes "discard", which has no '=' and so ends on the failed path.
        if (response == null) response = "discard";

        String status = "";
        String approvalRefNo = "";
        String txnId = "";
        String txnRef = "";
        String[] responseArray = response.split("&");
        for (int i = 0; i < responseArray.length; i++) {
            String equalStr[] = responseArray[i].split("=");
            if (equalStr.length >= 2) {
                if (equalStr[0].toLowerCase().equals("Status".toLowerCase())) {
                    status = equalStr[1].toLowerCase();
                } else if (equalStr[0].toLowerCase().equals("ApprovalRefNo".toLowerCase())) {
                    approvalRefNo = equalStr[1];
                } else if (equalStr[0].toLowerCase().equals("txnRef".toLowerCase())) {
                    txnRef = equalStr[1];
                } else if (equalStr[0].toLowerCase().equals("txnId".toLowerCase())) {
                    txnId = equalStr[1];
                }
            } else {
                // Any piece without '=', such as "nothing" or "discard", records a cancel message
                // and leaves status empty.
                payMsg = "Payment cancelled by user.";
            }
        }

        // A literal "null" text value is cleared to empty.
        if (approvalRefNo.equals(null) || approvalRefNo.equals("null")) approvalRefNo = "";
        if (txnId.equals(null) || txnId.equals("null")) txnId = "";
        if (txnRef.equals(null) || txnRef.equals("null")) txnRef = "";
        // When no approval reference came back, the remark stands in as the UTR so the post still
        // carries an identifier.
        if (approvalRefNo.equals("")) approvalRefNo = remark;

        // "success" posts txn_status "1" and moves to the success step; the body matches
        // submitFailedPayment except for the status and step.
        if (status.equals("success")) {
            HashMap<String, String> postData = new HashMap<>();
            postData.put("to_bank", AppUtils.encode(bankId));
            postData.put("utr_number", AppUtils.encode(approvalRefNo));
            postData.put("amount", AppUtils.encode(amountInput.getText().toString().trim()));
            postData.put("upi_txn_id", AppUtils.encode(txnId));
            postData.put("upi_ref_id", AppUtils.encode(txnRef));
            postData.put("remark", AppUtils.encode(remark));
            postData.put("txn_status", AppUtils.encode("1"));
            postData.put("upi_app_name", AppUtils.encode(upiAppName));
            if (isDmt) postData.put("fund_request_type", AppUtils.encode("2"));
            state = stateSuccess;
            new u4_2(AddMoney.this, AddMoney.this, ApiUrls.ADD_FUND_REQUEST, postData, AddMoney.this, true).b();
        } else if (status.equals("submitted")) {
            // "submitted" posts txn_status "2" and moves to the pending step, whose replies show a
            // pending dialog.
            HashMap<String, String> postData = new HashMap<>();
            postData.put("to_bank", AppUtils.encode(bankId));
            postData.put("utr_number", AppUtils.encode(approvalRefNo));
            postData.put("amount", AppUtils.encode(amountInput.getText().toString().trim()));
            postData.put("upi_txn_id", AppUtils.encode(txnId));
            postData.put("upi_ref_id", AppUtils.encode(txnRef));
            postData.put("remark", AppUtils.encode(remark));
            postData.put("txn_status", AppUtils.encode("2"));
            postData.put("upi_app_name", AppUtils.encode(upiAppName));
            if (isDmt) postData.put("fund_request_type", AppUtils.encode("2"));
            state = statePending;
            new u4_2(AddMoney.this, AddMoney.this, ApiUrls.ADD_FUND_REQUEST, postData, AddMoney.this, true).b();
        } else if (status.equals("failure")) {
            // An explicit "failure" and any other or empty status are both posted as failed.
            submitFailedPayment(approvalRefNo, txnId, txnRef);
        } else {
            if (payMsg.equals("Payment cancelled by user.")) {
                // cancelled
            }
            submitFailedPayment(approvalRefNo, txnId, txnRef);
        }
    }

    /**
     * Handles only request code 0, which the chooser launch uses, and only for RESULT_OK or result
     * code 11. Any other result code leaves the chain at the paying step with nothing posted. A
     * null intent is passed on as "nothing", which ends in the failed post.
     */
    @Override
    public final void onActivityResult(int requestCode, int resultCode, Intent intent) {
        super.onActivityResult(requestCode, resultCode, intent);
        if ((requestCode == 0) && (Activity.RESULT_OK == resultCode || resultCode == 11)) {
            ArrayList<String> txnResponse;
            if (intent != null) {
                String txnData = intent.getStringExtra("response");
                txnResponse = new ArrayList<>();
                txnResponse.add(txnData);
                handleUpiResponse(txnResponse);
            } else {
                txnResponse = new ArrayList<>();
                txnResponse.add("nothing");
                handleUpiResponse(txnResponse);
            }
        }
    }

    /**
     * Goes back through back navigation, then still returns the superclass result.
     */
    @Override
    public final boolean onSupportNavigateUp() {
        onBackPressed();
        return super.onSupportNavigateUp();
    }

    /**
     * Builds a dialog that cannot be cancelled, showing the message, payee, UPI id, the amount
     * currently in the input and the UPI app. The status string picks the icon; a value other than
     * SUCCESS, FAILED or PENDING leaves the icon as the layout sets it. The OK listener is
     * attached after show, with the dialog passed in.
     */
    public final void showStatusDialog(String msg, String status) {
        AlertDialog.Builder statusDialog = new AlertDialog.Builder(this);
        View statusDialogCustomView = LayoutInflater.from(this).inflate(R.layout.add_money_status_dialog, null);
        TextView messageText  = statusDialogCustomView.findViewById(R.id.tvMessage);
        TextView payeeNameTv  = statusDialogCustomView.findViewById(R.id.tvPayeeName);
        TextView upiIdTv      = statusDialogCustomView.findViewById(R.id.tvUPIID);
        TextView amountTv     = statusDialogCustomView.findViewById(R.id.tvAmount);
        TextView appNameTv    = statusDialogCustomView.findViewById(R.id.tvAppName);
        ImageView statusView  = statusDialogCustomView.findViewById(R.id.ivOperator);
        ImageView appIconView = statusDialogCustomView.findViewById(R.id.ivAppIcon);
        Button btnOk          = statusDialogCustomView.findViewById(R.id.btnOk);
        messageText.setText(msg);
        if (status.equals("SUCCESS")) statusView.setImageResource(R.drawable.ic_baseline_check_circle_green_24);
        else if (status.equals("FAILED")) statusView.setImageResource(R.drawable.ic_baseline_cancel_red_24);
        else if (status.equals("PENDING")) statusView.setImageResource(R.drawable.ic_baseline_access_time_yellow_24);
        payeeNameTv.setText(payeeName);
        upiIdTv.setText(payeeUpiId);
        amountTv.setText(amountInput.getText().toString().trim());
        appNameTv.setText(upiAppName);
        appIconView.setImageDrawable(upiAppIcon);
        statusDialog.setView(statusDialogCustomView);
        statusDialog.setCancelable(false);
        Dialog dialog = statusDialog.create();
        dialog.show();
        btnOk.setOnClickListener(new DialogClickListener(6, AddMoney.this, dialog));
        ViewUtils.applyStyle(btnOk);
    }

    /**
     * Dispatches each reply by the current step. The first steps change state and start the next
     * request, the paying step launches the UPI intent, and the last three end the chain with a
     * dialog.
     */
    @Override
    public final void onItemSelected(String result, boolean isError) {
        // Payee details step: fields are read one by one, so a parse error partway leaves the
        // earlier ones set and the later ones unchanged. The chain moves on to the fund lock
        // request either way.
        if (state.compareTo(stateLoadingDefaults) == 0) {
            try {
                JSONObject object = new JSONObject(result);
                object.getString("name");
                payeeName  = object.getString("ac_holder_name");
                payeeUpiId = object.getString("upi_id");
                bankId     = object.getString("id");
            } catch (Exception e) { e.printStackTrace(); }
            state = stateFetchFundLock;
            new u4_2(this, this, ApiUrls.FUND_REQUEST_LOCK, new HashMap<>(), this, true).b();
        } else if (state.compareTo(stateFetchFundLock) == 0) {
            try {
                JSONObject object = new JSONObject(result);
                BigDecimal fundLock;
                // A missing or non-numeric fund_request_lock becomes zero. stripTrailingZeros then
                // toPlainString turns "500.00" into "500", and "1000.00", which strips to 1E+3,
                // prints as "1000", so the text both displays and parses plainly.
                try { fundLock = new BigDecimal(object.getString("fund_request_lock")); } catch (Exception ex) { fundLock = BigDecimal.ZERO; }
                fundRequestLock = fundLock.stripTrailingZeros().toPlainString();
            } catch (Exception e) { e.printStackTrace(); }
            // Runs even when the reply could not be parsed, in which case the message shows an
            // empty lock.
            instructionText.setText(getResources().getString(R.string.inst_1, fundRequestLock));
        } else if (state.compareTo(statePaying) == 0) {
            // A reply equal to the ERROR code shows a message and stops; state stays at paying, so
            // Pay can be pressed again.
            if (result.equals(ResponseCodes.ERROR.toString())) {
                AppUtils.showMessage(this, MessageType.ERROR, getResources().getString(R.string.unable_to_fetch_remark));
            } else {
                // The remark joins the user id and the server value with a dot; it becomes the
                // transaction note and later the fallback UTR.
                remark = AppUtils.userInfo.id + "." + result;

                String parsedAmount  = SharedHelpers.getTrimmedText(amountInput);
                String parsedPayeeAd = payeeUpiId;
                String parsedPayeeNm = payeeName;
                // The current time in milliseconds serves as the transaction reference tr.
                String transactionNo = Long.toString(System.currentTimeMillis());
                String transNote     = remark;
                // Two decimals with half-up rounding: "1500" becomes "1500.00", and "10.005"
                // becomes "10.01".
                String amountVal     = new BigDecimal(parsedAmount).setScale(2, RoundingMode.HALF_UP).toPlainString();

                Uri uri = Uri.parse("upi://pay")
                        .buildUpon()
                        .appendQueryParameter("mode", "04")
                        .appendQueryParameter("pa",    parsedPayeeAd)
                        .appendQueryParameter("pn",    parsedPayeeNm)
                        .appendQueryParameter("orgid", "000000")
                        .appendQueryParameter("tr",    transactionNo)
                        .appendQueryParameter("tn",    transNote)
                        .appendQueryParameter("am",    amountVal)
                        .appendQueryParameter("cu",    "INR")
                        .build();

                // The flag value depends on SDK level, with a separate value from Android S
                // onward.
                int flagIntent = PendingIntent.FLAG_UPDATE_CURRENT;
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S)
                    flagIntent = 167772160;
                Intent myIntent = new Intent(this, MyReceiver.class);
                // The broadcast PendingIntent's IntentSender is handed to the chooser, which sends
                // it when the user picks a target.
                PendingIntent pendingIntent = PendingIntent.getBroadcast(this, 0, myIntent, flagIntent);

                Intent upiIntent = new Intent();
                upiIntent.setAction(android.content.Intent.ACTION_VIEW);
                upiIntent.setData(uri);
                // When an app was chosen earlier, the intent is limited to that package.
                if (selectedUpiApp != null) upiIntent.setPackage(selectedUpiApp.packageName);

                Intent chooserIntent = Intent.createChooser(upiIntent, getResources().getString(R.string.pay_with), pendingIntent.getIntentSender());
                // If nothing can handle the chooser, an error is shown and no result will come
                // back to onActivityResult.
                if (chooserIntent.resolveActivity(getPackageManager()) != null) {
                    // Request code 0 is the one onActivityResult checks.
                    startActivityForResult(chooserIntent, 0);
                } else {
                    AppUtils.showMessage(this, MessageType.ERROR, getResources().getString(R.string.no_upi_app_found));
                }
            }
        } else if (state.compareTo(stateSuccess) == 0) {
            // Success step: SUCCESS and FAILURE replies show matching dialogs; any other reply
            // shows nothing.
            if (result.equals(ResponseCodes.SUCCESS.toString())) {
                showStatusDialog(getResources().getString(R.string.money_added_to_wallet_successfully), "SUCCESS");
            } else if (result.equals(ResponseCodes.FAILURE.toString())) {
                showStatusDialog(getResources().getString(R.string.failed_to_add_money_to_wallet), "FAILED");
            }
        } else if (state.compareTo(statePending) == 0) {
            // Pending step: both reply codes show a pending dialog, each with its own message.
            if (result.equals(ResponseCodes.SUCCESS.toString())) {
                showStatusDialog(getResources().getString(R.string.txn_pending), "PENDING");
            } else if (result.equals(ResponseCodes.FAILURE.toString())) {
                showStatusDialog(getResources().getString(R.string.txn_pending_1), "PENDING");
            }
        } else if (state.compareTo(stateFailed) == 0) {
            // Failed step: either reply code shows the same failed dialog.
            if (result.equals(ResponseCodes.SUCCESS.toString())) {
                showStatusDialog(getResources().getString(R.string.txn_failed), "FAILED");
            } else if (result.equals(ResponseCodes.FAILURE.toString())) {
                showStatusDialog(getResources().getString(R.string.txn_failed), "FAILED");
            }
        }
    }
}
