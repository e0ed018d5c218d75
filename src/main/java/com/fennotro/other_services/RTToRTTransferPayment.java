/*
 * Shows the chosen retailer, checks the transfer amount against the wallet balance and the remark,
 * then posts an internal transfer. onCreate fills the header from six intent extras and starts
 * ProfileImageTask and WorkHelper. onValueReceived writes the balance text that onTransferClick
 * later parses. A valid transfer goes straight to submitTransfer, or first through EnterPIN under
 * request 9874 when the IFT PIN preference is on. onItemSelected toasts the server message and, on
 * status "1", returns RESULT_OK so RTToRTTransfer closes as well.
 */
package com.fennotro.other_services;

import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.u4_2;

import app.errors.ViewUtils;

import app.handlers.AppConfig;
import app.handlers.SharedHelpers;

import app.images.ProfileImageTask;

import app.payment.WorkHelper;

import app.util2.ApiUrls;
import app.util2.AppUtils;
import app.util2.MessageType;
import app.util2.SelectionListener;
import app.util2.StringCallback;

import validation.ValidationUtils;

import com.google.android.material.textfield.TextInputEditText;
import com.paybillnew.R;
import com.fennotro.EnterPIN;

import java.math.BigDecimal;
import java.util.HashMap;

import org.json.JSONObject;

public class RTToRTTransferPayment extends AppCompatActivity implements StringCallback, SelectionListener {

    public TextView businessNameView, retailerNameView, displayIdView, mobileNumberView, walletBalanceView;
    public ImageView retailerPhoto;
    public TextInputEditText amountInput, remarkInput;

    public String retailerId;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_rtto_rttransfer_payment);

        getSupportActionBar().setTitle(R.string.internal_payment_transfer);
        getSupportActionBar().setDisplayShowHomeEnabled(true);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);

        retailerPhoto = findViewById(R.id.ivPhoto);

        businessNameView = findViewById(R.id.tvBusinessName);
        retailerNameView = findViewById(R.id.tvRetailerName);
        displayIdView = findViewById(R.id.tvDisplayID);
        mobileNumberView = findViewById(R.id.tvMobileNumber);

        amountInput = findViewById(R.id.txtAmount);
        remarkInput = findViewById(R.id.txtRemark);

        walletBalanceView = findViewById(R.id.tvWalletBalance);

        Intent intent = getIntent();
        // The header is filled only when all six extras are present; if any is missing, the text
        // views keep their layout text and retailerId stays null.
        if (intent.hasExtra("RetailerID") && intent.hasExtra("RetailerName") && intent.hasExtra("DisplayID") && intent.hasExtra("BusinessName") && intent.hasExtra("ProfileImage") && intent.hasExtra("MobileNumber")) {
            retailerId = intent.getStringExtra("RetailerID");
            businessNameView.setText(intent.getStringExtra("BusinessName"));
            displayIdView.setText(intent.getStringExtra("DisplayID"));
            businessNameView.setText(intent.getStringExtra("BusinessName"));
            mobileNumberView.setText(intent.getStringExtra("MobileNumber"));
            retailerNameView.setText(intent.getStringExtra("RetailerName"));

            String ProfileImage = intent.getStringExtra("ProfileImage");
            // The profile image value is appended to AppConfig.PROFILE_IMAGE_URL to form the
            // address handed to the task.
            new ProfileImageTask(RTToRTTransferPayment.this).execute(AppConfig.PROFILE_IMAGE_URL + ProfileImage);
        }

        new WorkHelper(this, this, this, false, 5).execute();
    }

    public void onTransferClick(View view) {
        String Amount = ViewUtils.getTrimmedInputText(amountInput);

        BigDecimal AmountInBigDecimal;
        try {
            // Empty or non-numeric text falls back to zero, so it is caught by the amount check
            // instead of throwing.
            AmountInBigDecimal = new BigDecimal(Amount);
        } catch (Exception e) {
            AmountInBigDecimal = BigDecimal.ZERO;
        }

        BigDecimal WalletBalanceInBigDecimal;
        try {
            // The balance is parsed from the displayed text; if it has not been set yet or is not
            // numeric it becomes zero, and every positive amount then fails as low balance.
            WalletBalanceInBigDecimal = new BigDecimal(walletBalanceView.getText().toString().trim());
        } catch (Exception e) {
            WalletBalanceInBigDecimal = BigDecimal.ZERO;
        }

        Boolean proceed;
        if (AmountInBigDecimal.compareTo(BigDecimal.ZERO) <= 0) {
            proceed = false;
            amountInput.setError(getResources().getString(R.string.please_enter_amount));
            amountInput.requestFocus();
        } else if (AmountInBigDecimal.compareTo(WalletBalanceInBigDecimal) == 1) {
            proceed = false;
            AppUtils.showToast(RTToRTTransferPayment.this, MessageType.WARNING, getResources().getString(R.string.low_wallet_balance));
        } else if (ValidationUtils.textEquals(remarkInput, "")) {
            proceed = false;
            remarkInput.setError(getResources().getString(R.string.please_enter_remark));
            remarkInput.requestFocus();
        } else {
            proceed = true;
        }

        if (proceed) {
            Boolean isIFTPinEnabled = false;
            // The PIN step is optional: with no "ift_pin" key, or with the key set to false, the
            // transfer is submitted without EnterPIN.
            SharedPreferences pref = getSharedPreferences("ift_pin_pref", MODE_PRIVATE);
            if (pref.contains("ift_pin")) {
                isIFTPinEnabled = pref.getBoolean("ift_pin", false);
            }

            if (isIFTPinEnabled) {
                Intent intent = new Intent(RTToRTTransferPayment.this, EnterPIN.class);
                intent.putExtra("isRecharge", true);
                intent.putExtra("ServiceType", "IFT");
                // EnterPIN's answer comes back in onActivityResult under 9874, which calls
                // submitTransfer only when its Status extra is true.
                startActivityForResult(intent, 9874);
            } else {
                submitTransfer();
            }
        }
    }

    public void submitTransfer() {
        HashMap<String, String> params = new HashMap<>();
        // Reached either directly from onTransferClick or after a confirmed PIN; the retailer id
        // and trimmed remark are encrypted, and SharedHelpers adds the amount under the "amount"
        // key.
        params.put("retailer_id", AppUtils.encrypt(retailerId));
        SharedHelpers.putHashedEditTextValue(amountInput, params, "amount");
        params.put("remark", AppUtils.encrypt(remarkInput.getText().toString().trim()));

        new u4_2(RTToRTTransferPayment.this, this, ApiUrls.INTERNAL_TRANSFER, params, RTToRTTransferPayment.this, true).b();
    }

    @Override
    public void onValueReceived(String Balance) {
        walletBalanceView.setText(Balance);
    }

    @Override
    public void onItemSelected(String data, boolean isError) {
        if (!isError) {
            try {
                JSONObject jsonObject = new JSONObject(data);
                String status = jsonObject.getString("status");
                String message = jsonObject.getString("message");

                // The server message is shown for every status; a missing status or message key
                // throws JSONException, which is only printed, so the user then sees nothing.
                AppUtils.showToast(RTToRTTransferPayment.this, MessageType.INFO, message);
                // Only status "1" finishes with RESULT_OK, which RTToRTTransfer reads under 9874
                // to close itself; any other status keeps the form open for correction.
                if (status.equals("1")) {
                    Intent intent = new Intent(RTToRTTransferPayment.this, RTToRTTransfer.class);
                    setResult(RESULT_OK, intent);
                    finish();
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == 9874) {
            if (resultCode == RESULT_OK) {
                if (data != null) {
                    // A missing Status extra defaults to false, so the transfer is not sent.
                    Boolean Status = Boolean.valueOf(data.getBooleanExtra("Status", false));
                    if (Status) {
                        submitTransfer();
                    }
                }
            }
        }
    }

    @Override
    public boolean onSupportNavigateUp() {
        onBackPressed();
        return super.onSupportNavigateUp();
    }
}
