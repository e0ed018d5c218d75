package com.fennotro.payment_gateway.cashfree;

import validation.ValidationUtils;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.u4_2;
import androidx.appcompat.widget.x_2;

import payment.TokenCallback;
import payment.VpaCallback;

import com.paybillnew.R;

import app.handlers.SharedHelpers;

import app.errors.ViewUtils;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.HashMap;

import app.util2.ApiUrls;
import app.util2.AppUtils;
import app.util2.MessageType;
import app.util2.SelectionListener;

import org.json.JSONObject;

public class AddMoneyCashfreeVPA extends AppCompatActivity implements SelectionListener, TokenCallback, VpaCallback {
    public EditText amountInput;
    public Button payButton;
    public TextView instructionText, vpaText;
    /**
     * vpa is only read from the intent; the address actually paid is whatever vpaText shows, which
     * onVpaReceived can replace.
     */
    public String minAmount = "", vpa = "", token = "";
    public Integer requestType = 0;
    /**
     * The only request type; onItemSelected ignores replies unless requestType equals it.
     */
    public final Integer typeLock = 1;

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_add_money_cashfree_vpa);

        getSupportActionBar().setTitle(R.string.add_money);
        getSupportActionBar().setDisplayShowHomeEnabled(true);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);

        amountInput = findViewById(R.id.txtUPIAmount);
        payButton = findViewById(R.id.btnPayAmount);
        instructionText = findViewById(R.id.text1);
        vpaText = findViewById(R.id.tvVPA);
        LinearLayout maxLimitLayout = findViewById(R.id.maxLimitLayout);
        TextView textView2 = findViewById(R.id.text2);

        ViewUtils.applyStyle(payButton);

        Intent intent = getIntent();
        if (intent.hasExtra("vpa")) {
            vpa = intent.getStringExtra("vpa");
            // Both the empty string and the literal text "null" count as having no address.
            if (! vpa.equals("") && ! vpa.equals("null")) {
                vpaText.setText(vpa);
            } else {
                x_2 apiRequest1 = new x_2(this, this, ApiUrls.VPA_REQUEST, new HashMap<>(), this, true, 9);
                apiRequest1.d();
            }
            if (intent.hasExtra("isDMT")) {
                intent.getBooleanExtra("isDMT", false);
            }
        }

        // requestType stays typeLock from here on, so every successful reply is parsed as a lock
        // reply. One without fund_request_lock sets minAmount to "0", while non-JSON text leaves
        // it unchanged.
        requestType = typeLock;
        u4_2 apiRequest2 = new u4_2(this, this, ApiUrls.FUND_REQUEST_LOCK, new HashMap<>(), this, true);
        apiRequest2.b();
    }

    @Override
    public final void onTokenReceived(String token) {
        this.token = token;

        HashMap<String, String> postData = new HashMap<>();
        // The token is kept in the field and sent encrypted.
        postData.put("token", AppUtils.encrypt(this.token));
        x_2 apiRequest = new x_2(this, this, ApiUrls.VPA_TOKEN, postData, this, true, 10);
        apiRequest.d();
    }

    public void onPayAmountClick(View view) {
        String Amount = SharedHelpers.getTrimmedText(amountInput);

        // Checks run in order: a positive amount, at least minAmount, then a non-empty VPA text.
        // Only the first failing check is reported.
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
        } else if (ValidationUtils.textEquals(vpaText, "")) {
            AppUtils.showToast(this, MessageType.ERROR, getResources().getString(R.string.vpa_not_found));
        } else {
            isValidated = true;
        }

        if (isValidated) {
            // pa is the VPA text, pn is the user's full name from userInfo and am is the amount as
            // typed; appendQueryParameter encodes each value.
            Uri uri = Uri.parse("upi://pay").buildUpon()
                    .appendQueryParameter("pa", vpaText.getText().toString().trim())
                    .appendQueryParameter("pn", AppUtils.userInfo.firstName + " " + AppUtils.userInfo.lastName)
                    .appendQueryParameter("am", amountInput.getText().toString().trim())
                    .build();

            Intent UPIPayIntent = new Intent();
            UPIPayIntent.setAction(Intent.ACTION_VIEW);
            UPIPayIntent.setData(uri);

            Intent chooser = Intent.createChooser(UPIPayIntent, getResources().getString(R.string.pay_with));

            // The chooser is launched only if resolveActivity finds a handler; otherwise a warning
            // toast is shown.
            if (null != chooser.resolveActivity(getPackageManager())) {
                // Request code 0 is the one onActivityResult checks for.
                startActivityForResult(chooser, 0);
            } else AppUtils.showToast(this, MessageType.WARNING, getResources().getString(R.string.no_upi_app_found));
        }
    }

    @Override
    public final void onItemSelected(String result, boolean isError) {
        if (! isError) {
            if (requestType.compareTo(typeLock) == 0) {
                try {
                    JSONObject object = new JSONObject(result);
                    BigDecimal fundRequestLock;
                    try {
                        fundRequestLock = new BigDecimal(object.getString("fund_request_lock"));
                    } catch (Exception e) {
                        fundRequestLock = BigDecimal.ZERO;
                    }
                    minAmount = fundRequestLock.stripTrailingZeros().toPlainString();
                } catch (Exception e) {
                    e.printStackTrace();
                }
                instructionText.setText(getResources().getString(R.string.inst_1, minAmount));
            }
        }
    }

    @Override
    public final void onVpaReceived(String vpa) {
        vpaText.setText(vpa);
    }

    @Override
    public final void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        if (requestCode == 0) {
            // Both RESULT_OK and result code 11 are parsed. A missing data intent is passed on as
            // the text "nothing", which parses to no status.
            if ((RESULT_OK == resultCode) || (resultCode == 11)) {
                if (data != null) {
                    String UPIResponse = data.getStringExtra("response");
                    ArrayList<String> response = new ArrayList<>();
                    response.add(UPIResponse);
                    handlePaymentResponse(response);
                } else {
                    ArrayList<String> response = new ArrayList<>();
                    response.add("nothing");
                    handlePaymentResponse(response);
                }
            }
        }
    }

    @Override
    public final boolean onSupportNavigateUp() {
        onBackPressed();
        return super.onSupportNavigateUp();
    }

    public final void handlePaymentResponse(ArrayList<String> response) {
        // A null reply becomes "discard", which also gives no status and keeps the screen open.
        String upiResponse = (response.get(0) != null) ? response.get(0) : "discard";

        // The UPI app answers with key=value pairs joined by '&'
        String[] upiResponseArray = upiResponse.split("&");
        HashMap<String, String> payment_response = new HashMap<String, String>();

        // Keys and values are lowercased. A pair without '=' is skipped, and anything after a
        // second '=' is dropped. For example, "txnId=AB1&Status=SUCCESS" gives txnid=ab1 and
        // status=success.
        for(int i = 0; i < upiResponseArray.length; i = i + 1) {
            String[] equalStr = upiResponseArray[i].split("=");
            if(equalStr.length >= 2) {
                payment_response.put(equalStr[0].toLowerCase(), equalStr[1].toLowerCase());
            }
        }

        String status = "";

        if(payment_response.containsKey("Status".toLowerCase())) {
            status = payment_response.get("Status".toLowerCase());
        }

        // Only success or submitted closes the screen, with no result set. Any other status leaves
        // it open with no message.
        if(status.equals("success") || status.equals("submitted")) {
            finish();
        }
    }
}
