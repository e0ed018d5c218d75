/*
 * Adds money to the wallet through the Cashfree payment SDK. onCreate records the one payment mode
 * the caller enabled and requests the fund request lock, which onItemSelected turns into a minimum
 * amount shown in the instructions. onPayAmountClick checks the entered amount against zero and
 * that minimum, then posts the encrypted amount to CASHFREE_ORDER. startCashfreePayment builds the
 * order parameters and opens the Cashfree payment flow, and onActivityResult forwards a successful
 * transaction's fields to CASHFREE_VERIFY. requestType records which request was last started and
 * selects the branch onItemSelected takes.
 */
package com.fennotro.payment_gateway.cashfree;

import validation.ValidationUtils;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.u4_2;
import androidx.appcompat.widget.x_2;

import payment.PaymentCallback;

import com.cashfree.pg.CFPaymentService;
import com.paybillnew.R;

import app.handlers.SharedHelpers;

import app.errors.ViewUtils;

import java.math.BigDecimal;
import java.util.HashMap;

import app.util2.ApiUrls;
import app.util2.AppUtils;
import app.util2.MessageType;
import app.util2.SelectionListener;

import org.json.JSONObject;

public class AddMoneyCashfree extends AppCompatActivity implements SelectionListener, PaymentCallback {
    public EditText amountInput;
    public Button payButton;
    public LinearLayout ccLayout;
    public TextView instructionText;
    /**
     * onCreate sets at most one flag: the first extra found in the order upi, credit_card,
     * debit_card, netbanking, wallet. The others stay false.
     */
    public Boolean netBanking = false, debitCard = false, upi = false, wallet = false, creditCard = false;
    /**
     * Minimum amount as plain text. It is empty until the lock reply arrives, and onPayAmountClick
     * treats empty or unparsable text as 0.
     */
    public String minAmount = "";
    public Integer requestType = 0;
    /**
     * Codes for requestType. onItemSelected compares against each with compareTo, so they only
     * need to be distinct.
     */
    public final Integer
        typeLock = 7,
        typeAddMoney = 1,
        typeVerify = 2;

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_add_money_cashfree);

        getSupportActionBar().setTitle(R.string.add_money);
        getSupportActionBar().setDisplayShowHomeEnabled(true);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);

        amountInput = findViewById(R.id.txtUPIAmount);
        payButton = findViewById(R.id.btnPayAmount);
        instructionText = findViewById(R.id.text1);
        ccLayout = findViewById(R.id.ccLayout);
        // Hidden by default; only a true credit_card extra shows it.
        ccLayout.setVisibility(View.GONE);

        Intent intent = getIntent();
        if (intent.hasExtra("upi")) {
            upi = intent.getBooleanExtra("upi", false);
        } else if (intent.hasExtra("credit_card")) {
            creditCard = intent.getBooleanExtra("credit_card", false);
            if (creditCard) ccLayout.setVisibility(View.VISIBLE);
        } else if (intent.hasExtra("debit_card")) {
            debitCard = intent.getBooleanExtra("debit_card", false);
        } else if (intent.hasExtra("netbanking")) {
            netBanking = intent.getBooleanExtra("netbanking", false);
        } else if (intent.hasExtra("wallet")) {
            wallet = intent.getBooleanExtra("wallet", false);
        }

        // Set before the lock request so its reply is parsed as the minimum amount.
        requestType = typeLock;

        HashMap<String, String> postData = new HashMap<String, String>();
        u4_2 apiRequest = new u4_2(this, this, ApiUrls.FUND_REQUEST_LOCK, postData, this, true);
        apiRequest.b();

        ViewUtils.applyStyle(payButton);
    }

    public void onPayAmountClick(View view) {
        String Amount = SharedHelpers.getTrimmedText(amountInput);

        // Unparsable text counts as 0, so an empty field hits the please_enter_amount branch. With
        // minAmount "100", an input of "50" is rejected and "100" passes, because only a strictly
        // smaller amount fails.
        Double amount, minimumAmount;
        try {
            amount = Double.parseDouble(Amount);
        } catch (Exception e) {
            amount = 0.0D;
        }
        try {
            minimumAmount = Double.parseDouble(minAmount);
        } catch (Exception e) {
            minimumAmount = 0.0D;
        }

        Boolean isValidated = false;
        if (amount.compareTo(0.0d) <= 0) {
            amountInput.setError(getResources().getString(R.string.please_enter_amount));
            amountInput.requestFocus();
        } else if (amount.compareTo(minimumAmount) < 0) {
            amountInput.setError(getResources().getString(R.string.inst_1, minAmount));
            amountInput.requestFocus();
        } else {
            isValidated = true;
        }

        if (isValidated) {
            HashMap<String, String> postData = new HashMap<String, String>();
            // The trimmed field text is encrypted as typed, not the parsed Double, so "50.0" is
            // sent as "50.0".
            postData.put("amount", AppUtils.encrypt(amountInput.getText().toString().trim()));

            x_2 apiRequest = new x_2(this, this, ApiUrls.CASHFREE_ORDER, postData, this, true,8);
            apiRequest.d();
        }
    }

    /**
     * appId, orderId, notifyUrl, token and environment all come from the caller, while orderAmount
     * is read again from the amount field at this point.
     */
    public final void startCashfreePayment(String appId, String orderId, String notifyUrl, String token, String environment) {
        HashMap<String, String> params = new HashMap<>();
        params.put("appId", appId);
        params.put("orderId", orderId);
        params.put("orderCurrency", "INR");
        params.put("orderAmount", amountInput.getText().toString().trim());
        params.put("orderNote", "Add Money to Wallet");
        // Customer name, phone and email are read from the shared AppUtils.userInfo, which must be
        // filled before this runs.
        params.put("customerName", AppUtils.userInfo.firstName + " " + AppUtils.userInfo.lastName);
        params.put("customerPhone", AppUtils.userInfo.mobileNumber);
        params.put("customerEmail", AppUtils.userInfo.emailId);
        params.put("notifyUrl", notifyUrl);

        // Builds a comma-separated list of mode codes, adding the ", " separator only when
        // paymentModes already holds a code. Because onCreate sets at most one flag, this normally
        // ends as a single code or empty.
        String paymentModes = "";
        if (creditCard) paymentModes = "cc";
        if (debitCard) {
            if (! paymentModes.equals("")) paymentModes += ", ";
            paymentModes = ValidationUtils.concat(paymentModes, "dc");
        }
        if (netBanking) {
            if (! paymentModes.equals("")) paymentModes += ", ";
            paymentModes = ValidationUtils.concat(paymentModes, "nb");
        }
        if (upi) {
            if (! paymentModes.equals("")) paymentModes += ", ";
            paymentModes = ValidationUtils.concat(paymentModes, "upi");
        }
        if (wallet) {
            if (! paymentModes.equals("")) paymentModes += ", ";
            paymentModes = ValidationUtils.concat(paymentModes, "wallet");
        }

        params.put("paymentModes", paymentModes);

        CFPaymentService.getCFPaymentServiceInstance().doPayment(this, params, token, environment,
                getResources().getString(R.string.theme_color), "#FFFFFF", true);
    }

    @Override
    public final void onItemSelected(String result, boolean isError) {
        // compareTo(...) == 0 compares the Integer values rather than the object references.
        if (requestType.compareTo(typeLock) == 0) {
            try {
                JSONObject object = new JSONObject(result);
                BigDecimal fundRequestLock;
                // A missing or non-numeric fund_request_lock becomes zero. stripTrailingZeros
                // followed by toPlainString turns "100.00" into "100", not "1E+2", so the text
                // reads naturally in inst_1.
                try {
                    fundRequestLock = new BigDecimal(object.getString("fund_request_lock"));
                } catch (Exception e) {
                    fundRequestLock = BigDecimal.ZERO;
                }
                minAmount = fundRequestLock.stripTrailingZeros().toPlainString();
            } catch (Exception e) {
                e.printStackTrace();
            }
            // Runs even when parsing failed; minAmount then keeps its previous value, which is
            // empty at first.
            instructionText.setText(getResources().getString(R.string.inst_1, minAmount));
        } else if (requestType.compareTo(typeAddMoney) == 0) {
            try {
                JSONObject object = new JSONObject(result);
                if (object.getString("status").equals("1")) {
                    AppUtils.showToast(this, MessageType.SUCCESS, getResources().getString(R.string.amount_added_successfully));
                    // RESULT_OK is set only on this branch before closing.
                    setResult(RESULT_OK);
                    finish();
                } else {
                    AppUtils.showToast(this, MessageType.ERROR, object.getString("message"));
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        } else if (requestType.compareTo(typeVerify) == 0) {
            try {
                JSONObject object = new JSONObject(result);
                if (object.getString("status").equals("1")) {
                    AppUtils.showToast(this, MessageType.SUCCESS, getResources().getString(R.string.amount_added_successfully));
                    // Finishes without setResult, so the caller receives the default
                    // RESULT_CANCELED.
                    finish();
                } else {
                    AppUtils.showToast(this, MessageType.ERROR, object.getString("message"));
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    @Override
    public final void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // Only request code 9919 with a data intent and a non-null bundle is handled.
        if (requestCode == 9919 && data != null) {
            Bundle bundle = data.getExtras();
            if (bundle != null) {
                // The status comparison ignores case, so "success" also matches.
                if (bundle.getString("txStatus").equalsIgnoreCase("SUCCESS")) {
                    HashMap<String, String> postData = new HashMap<String, String>();

                    // Each non-null string extra is encrypted and forwarded under its own extra
                    // name. Bundle.getString returns null for non-string values, so those are
                    // skipped.
                    for (String key : bundle.keySet()) {
                        if (bundle.getString(key) != null) postData.put(key, AppUtils.encrypt(bundle.getString(key)));
                    }

                    // Set before the verify request so onItemSelected reads the reply as a
                    // verification result.
                    requestType = typeVerify;
                    u4_2 apiRequest = new u4_2(this, this, ApiUrls.CASHFREE_VERIFY, postData, this, true);
                    apiRequest.b();
                } else {
                    // The failure message is shown only when it is present and non-empty.
                    String errorMessage = bundle.getString("txMsg");
                    if (errorMessage != null && ! errorMessage.equals("")) {
                        AppUtils.showToast(this, MessageType.ERROR, errorMessage);
                    }
                }
            }
        }
    }

    @Override
    public final boolean onSupportNavigateUp() {
        onBackPressed();
        return super.onSupportNavigateUp();
    }
}
