/*
 * Collects an amount for a settlement transfer to the wallet type given by the "SettlementType"
 * extra. onCreate sets the title from that type and calls x_2 with the SETTLEMENT_LIMIT URL;
 * onResult stores the figure it receives as maxAmount and shows it in helperText. onTransferClick
 * checks the amount against that limit and opens a yes/no ConfirmDialog. onActivityResult then
 * calls u4_2 with the transfer map when request 9874 returns Status true. onItemSelected toasts
 * the reply and closes the screen on status "1".
 */
package com.fennotro.money_transfer.aeps;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.u4_2;
import androidx.appcompat.widget.x_2;

import com.paybillnew.R;

import app.callbacks.ActionCallback;

import app.auth.MultiActionHandler;

import java.math.BigDecimal;
import java.util.HashMap;

import app.util2.ApiUrls;
import app.util2.AppUtils;
import app.util2.SelectionListener;
import app.util2.ApprovalCodes;
import app.util2.MessageType;

import org.json.JSONObject;

import app.capture.CaptureCallback;

import dialogs.ConfirmDialog;

import buttons.DialogButton;

import app.errors.ViewUtils;

import app.errors.ViewHelper;

public class SettlementTransfer extends AppCompatActivity implements SelectionListener, CaptureCallback {

    public EditText amountInput;
    public Button transferButton;
    /**
     * Stays 0 when the extra is absent; onActivityResult sends it as transfer_type.
     */
    public Integer settlementType = 0;
    public Double maxAmount = 0.0;
    public TextView helperText;

    @Override
    public final boolean onSupportNavigateUp() {
        onBackPressed();
        return super.onSupportNavigateUp();
    }

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_settlement_transfer);

        getSupportActionBar().setTitle(R.string.transfer);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setDisplayShowHomeEnabled(true);

        amountInput = findViewById(R.id.txtAmount);
        transferButton = findViewById(R.id.btnTransfer);
        helperText = findViewById(R.id.tvHelperText);

        Intent intent = getIntent();
        if (intent.hasExtra("SettlementType")) {
            settlementType = intent.getIntExtra("SettlementType", 0);
            // Any type other than ApprovalCodes.MAIN_WALLET gets the DMT wallet title; with no
            // extra at all, the generic transfer title set above remains.
            if (settlementType.compareTo(ApprovalCodes.MAIN_WALLET) == 0)
                getSupportActionBar().setTitle(R.string.transfer_to_main_wallet);
            else
                getSupportActionBar().setTitle(R.string.transfer_to_dmt_wallet);
        }

        new x_2(this, this, ApiUrls.SETTLEMENT_LIMIT, new HashMap<>(), this, true, 5).d();

        ViewHelper.styleViews(transferButton);
    }

    public void onTransferClick(View view) {
        Boolean flag = true;

        BigDecimal amount = BigDecimal.ZERO;
        try {
            amount = new BigDecimal(amountInput.getText().toString().trim());
        } catch (Exception ignored) {
        }

        // A compareTo result below 1 means zero or negative, so "0", "-5", blank text and
        // non-numeric text all fail here; the last two are left at zero by the swallowed
        // exception.
        if (amount.compareTo(BigDecimal.ZERO) < 1) {
            flag = false;
            amountInput.setError(getResources().getString(R.string.please_enter_amount));
            amountInput.requestFocus();
        } else if (helperText.getVisibility() == View.VISIBLE) {
            if (amount.doubleValue() > maxAmount) {
                flag = false;
                amountInput.setError(helperText.getText());
                amountInput.requestFocus();
            }
        }

        if (flag) {
            // The dialog title repeats the action bar title chosen in onCreate from the settlement
            // type.
            String title = getSupportActionBar().getTitle().toString();
            String message = getResources().getString(R.string.are_you_sure_you_want_to_transfer);
            String positiveButtonText = getResources().getString(R.string.yes);
            MultiActionHandler positiveButtonMethod = new MultiActionHandler(this, 6);
            DialogButton positiveButton = new DialogButton(positiveButtonText, R.drawable.ic_baseline_check_30, positiveButtonMethod, 2);
            String negativeButtonText = getResources().getString(R.string.no);
            ActionCallback negativeButtonMethod = new ActionCallback(this, 8);
            DialogButton negativeButton = new DialogButton(negativeButtonText, R.drawable.ic_baseline_close_24, negativeButtonMethod, 2);
            ConfirmDialog confirmDialog = new ConfirmDialog(this, title, message, false, positiveButton, negativeButton);
            confirmDialog.show();
        }
    }

    @Override
    public final void onItemSelected(String response, boolean isError) {
        if (!isError) {
            try {
                JSONObject jsonObj = new JSONObject(response);
                String status = jsonObj.getString("status");
                String message = jsonObj.getString("message");
                AppUtils.showToast(this, MessageType.INFO, message);
                if (status.equals("1")) {
                    finish();
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    @Override
    public final void onResult(int pos, Boolean isSuccess, Double averageAmount) {
        // BigDecimal.valueOf(1000.0) gives 1000.0, which stripTrailingZeros turns into 1E+3;
        // toPlainString then prints 1000, so the text reads "Maximum amount for settlement is"
        // followed by the rupee sign and 1000. An input of 2500.50 prints 2500.5.
        maxAmount = averageAmount;
        BigDecimal maxAmt = BigDecimal.ZERO;
        try {
            maxAmt = BigDecimal.valueOf(averageAmount);
        } catch (Exception ignored) {
        }
        helperText.setText("Maximum amount for settlement is \u20b9 " + maxAmt.stripTrailingZeros().toPlainString() + ".");
        helperText.setVisibility(View.VISIBLE);
    }

    @Override
    public final void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // result of the confirmation screen opened before the transfer
        if (requestCode == 9874) {
            // Nothing is sent unless the result is RESULT_OK and carries data whose "Status" extra
            // is true.
            if (resultCode == RESULT_OK) {
                if (data != null) {
                    Boolean status = data.getBooleanExtra("Status", false);
                    if (status) {
                        HashMap<String, String> map = new HashMap<>();
                        // The amount is read from the input again at this point, through
                        // ViewUtils.putTrimmedText, and transfer_type is the settlement type as
                        // decimal text passed through AppUtils.encrypt.
                        ViewUtils.putTrimmedText(amountInput, map, "amount");
                        map.put("transfer_type", AppUtils.encrypt(settlementType.toString()));
                        new u4_2(this, this, ApiUrls.SETTLEMENT_TRANSFER, map, this, true).b();
                    }
                }
            }
        }
    }
}
