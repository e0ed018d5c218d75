/*
 * Collects a UPI ID and amount, sends a collect-pay request to the server, and opens
 * PaymentCountdown when the server accepts it. If the launching intent carries an Amount extra,
 * that amount is fixed and the minimum-amount request is skipped. Otherwise onCreate sets step to
 * fundLockStep and requests the minimum, which onItemSelected stores in lockAmount.
 * onPayAmountClick checks the UPI ID first, then the amount against lockAmount, sets step to
 * upiRequestStep and posts upi, amount and, for DMT, fund_request_type to
 * ApiUrls.COLLECT_PAY_REQUEST. The value of step decides whether onItemSelected reads a reply as
 * the lock value or as the collect-request outcome.
 */
package com.fennotro.wallet;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.u4_2;

import io.github.florent37.shapeofview.shapes.RoundRectView;
import com.paybillnew.R;

import app.handlers.SharedHelpers;
import app.handlers.TextChangeHandler;

import app.errors.ViewUtils;

import app.errors.FormUtils;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.HashMap;

import app.util2.ApiUrls;
import app.util2.AppUtils;
import app.util2.SelectionListener;
import app.util2.MessageType;

import org.json.JSONException;
import org.json.JSONObject;

import compat.ColorCompat;

/**
 * Implements only SelectionListener; both server replies come through onItemSelected and are told
 * apart by step.
 */
public class CollectPayRequest extends AppCompatActivity implements SelectionListener {

    public EditText amountInput, upiIdInput;
    public Button payButton;
    public TextView infoText;
    /**
     * Row showing the minimum amount; onCreate hides it when a preset amount is supplied.
     */
    public LinearLayout minLimitLayout;

    public RoundRectView denomination500View, denomination1000View, denomination1500View, denomination2000View, denomination3000View,
            denomination4000View, denomination5000View, denomination10000View;
    public TextView rupee500Label, amount500Label, rupee1000Label, amount1000Label, rupee1500Label, amount1500Label,
            rupee2000Label, amount2000Label, rupee3000Label, amount3000Label,
            rupee4000Label, amount4000Label, rupee5000Label, amount5000Label,
            rupee10000Label, amount10000Label;

    // Minimum amount that may be requested, as sent by the server
    public String lockAmount = "";
    // Identifies which request the next server response belongs to
    public Integer step = 0;
    /**
     * The two step tags only need to differ from each other and from the initial 0.
     */
    public final Integer fundLockStep = 7;
    public final Integer upiRequestStep = 1;
    /**
     * Read from the isDMT extra; when true, onPayAmountClick adds fund_request_type to the
     * request.
     */
    public Boolean isDmt = false;

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_collect_pay_request);

        getSupportActionBar().setTitle(R.string.add_money);
        getSupportActionBar().setDisplayShowHomeEnabled(true);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);

        amountInput = findViewById(R.id.txtUPIAmount);
        payButton = findViewById(R.id.btnPayAmount);
        infoText = findViewById(R.id.text1);

        LinearLayout denominationLayout = findViewById(R.id.denominationLayout);

        denomination500View = findViewById(R.id.view500);
        denomination1000View = findViewById(R.id.view1000);
        denomination1500View = findViewById(R.id.view1500);
        denomination2000View = findViewById(R.id.view2000);
        denomination3000View = findViewById(R.id.view3000);
        denomination4000View = findViewById(R.id.view4000);
        denomination5000View = findViewById(R.id.view5000);
        denomination10000View = findViewById(R.id.view10000);

        rupee500Label = findViewById(R.id.tvRupee500);
        amount500Label = findViewById(R.id.tvAmount500);

        rupee1000Label = findViewById(R.id.tvRupee1000);
        amount1000Label = findViewById(R.id.tvAmount1000);

        rupee1500Label = findViewById(R.id.tvRupee1500);
        amount1500Label = findViewById(R.id.tvAmount1500);

        rupee2000Label = findViewById(R.id.tvRupee2000);
        amount2000Label = findViewById(R.id.tvAmount2000);

        rupee3000Label = findViewById(R.id.tvRupee3000);
        amount3000Label = findViewById(R.id.tvAmount3000);

        rupee4000Label = findViewById(R.id.tvRupee4000);
        amount4000Label = findViewById(R.id.tvAmount4000);

        rupee5000Label = findViewById(R.id.tvRupee5000);
        amount5000Label = findViewById(R.id.tvAmount5000);

        rupee10000Label = findViewById(R.id.tvRupee10000);
        amount10000Label = findViewById(R.id.tvAmount10000);

        upiIdInput = findViewById(R.id.txtUPIID);
        TextView minLimitView = findViewById(R.id.text2);
        minLimitLayout = findViewById(R.id.minLimitLayout);


        // Attached with tag 24, where AddMoneyICICI uses 23 on its own field.
        amountInput.addTextChangedListener(new TextChangeHandler(this, 24));
        ViewUtils.setupButton(payButton);
        Intent i = getIntent();
        if (i.hasExtra("isDMT")) {
            isDmt = i.getBooleanExtra("isDMT", false);
        }

        // With a preset Amount, the field is locked and the minimum row hidden. step stays 0 and
        // lockAmount stays "", so lockFund parses to 0 and any positive preset amount passes the
        // minimum check.
        if (i.hasExtra("Amount")) {
            String amt = i.getStringExtra("Amount");
            amountInput.setText(amt);
            minLimitLayout.setVisibility(View.GONE);
            amountInput.setEnabled(false);
        } else {
            // step is set before the request starts so the lock reply reaches the first branch of
            // onItemSelected.
            step = fundLockStep;
            HashMap<String, String> params = new HashMap<>();
            new u4_2(this, this, ApiUrls.FUND_REQUEST_LOCK, params, this, true).b();
        }
    }

    /**
     * Checks run in a fixed order, UPI ID then amount, and only the first failure is flagged. With
     * both fields blank, only the UPI ID error and focus appear. Amount parsing falls back to 0.0
     * on bad input, as does lockAmount. Example: with lockAmount "200", an amount of "150" gets
     * the inst_1 error and "200" passes.
     */
    public void onPayAmountClick(View view) {

        String txnAmount = SharedHelpers.getTrimmedText(amountInput);

        Double amount, lockFund;
        try {
            amount = Double.parseDouble(txnAmount);
        } catch (Exception e) {
            amount = 0.0;
        }
        try {
            lockFund = Double.parseDouble(lockAmount);
        } catch (Exception e) {
            lockFund = 0.0;
        }
        Boolean valid;

        // Rejects the request when FormUtils.textEquals reports the UPI field matches an empty
        // string, before any amount check.
        if (FormUtils.textEquals(upiIdInput, "")) {
            valid = false;
            upiIdInput.setError(getResources().getString(R.string.please_enter_upi_id));
            upiIdInput.requestFocus();
        } else if (amount.compareTo(0.0) <= 0) {
            valid = false;
            amountInput.setError(getResources().getString(R.string.please_enter_amount));
            amountInput.requestFocus();
        } else if (amount.compareTo(lockFund) >= 0) {
            valid = true;
        } else {
            valid = false;
            amountInput.setError(getResources().getString(R.string.inst_1, lockAmount));
            amountInput.requestFocus();
        }

        if (valid) {
            // Switching step here makes onItemSelected read the next reply as the collect outcome
            // instead of a lock value.
            step = upiRequestStep;
            HashMap<String, String> params = new HashMap<>();
            // The field values are stored under the keys "upi" and "amount" through
            // FormUtils.putTrimmedText.
            FormUtils.putTrimmedText(upiIdInput, params, "upi");
            FormUtils.putTrimmedText(amountInput, params, "amount");
            // fund_request_type is added only for DMT, holding AppUtils.encrypt("2"); otherwise
            // the key is absent.
            if (isDmt) {
                params.put("fund_request_type", AppUtils.encrypt("2"));
            }
            new u4_2(CollectPayRequest.this, this, ApiUrls.COLLECT_PAY_REQUEST, params, this, true).b();
        }
    }

    /**
     * Each highlight method styles all eight tiles, selecting one, so only one stays coloured
     * however the previous selection was made.
     */
    public final void highlight3000() {
        setDefaultStyle(denomination500View, amount500Label, rupee500Label);
        setDefaultStyle(denomination1000View, amount1000Label, rupee1000Label);
        setDefaultStyle(denomination1500View, amount1500Label, rupee1500Label);
        setDefaultStyle(denomination2000View, amount2000Label, rupee2000Label);
        setSelectedStyle(denomination3000View, amount3000Label, rupee3000Label);
        setDefaultStyle(denomination4000View, amount4000Label, rupee4000Label);
        setDefaultStyle(denomination5000View, amount5000Label, rupee5000Label);
        setDefaultStyle(denomination10000View, amount10000Label, rupee10000Label);
    }

    public final void highlight4000() {
        setDefaultStyle(denomination500View, amount500Label, rupee500Label);
        setDefaultStyle(denomination1000View, amount1000Label, rupee1000Label);
        setDefaultStyle(denomination1500View, amount1500Label, rupee1500Label);
        setDefaultStyle(denomination2000View, amount2000Label, rupee2000Label);
        setDefaultStyle(denomination3000View, amount3000Label, rupee3000Label);
        setSelectedStyle(denomination4000View, amount4000Label, rupee4000Label);
        setDefaultStyle(denomination5000View, amount5000Label, rupee5000Label);
        setDefaultStyle(denomination10000View, amount10000Label, rupee10000Label);
    }

    public final void highlight500() {
        setSelectedStyle(denomination500View, amount500Label, rupee500Label);
        setDefaultStyle(denomination1000View, amount1000Label, rupee1000Label);
        setDefaultStyle(denomination1500View, amount1500Label, rupee1500Label);
        setDefaultStyle(denomination2000View, amount2000Label, rupee2000Label);
        setDefaultStyle(denomination3000View, amount3000Label, rupee3000Label);
        setDefaultStyle(denomination4000View, amount4000Label, rupee4000Label);
        setDefaultStyle(denomination5000View, amount5000Label, rupee5000Label);
        setDefaultStyle(denomination10000View, amount10000Label, rupee10000Label);
    }

    public final void highlight5000() {
        setDefaultStyle(denomination500View, amount500Label, rupee500Label);
        setDefaultStyle(denomination1000View, amount1000Label, rupee1000Label);
        setDefaultStyle(denomination1500View, amount1500Label, rupee1500Label);
        setDefaultStyle(denomination2000View, amount2000Label, rupee2000Label);
        setDefaultStyle(denomination3000View, amount3000Label, rupee3000Label);
        setDefaultStyle(denomination4000View, amount4000Label, rupee4000Label);
        setSelectedStyle(denomination5000View, amount5000Label, rupee5000Label);
        setDefaultStyle(denomination10000View, amount10000Label, rupee10000Label);
    }

    /**
     * Border and both labels take R.color.color_2.
     */
    public final void setSelectedStyle(RoundRectView border, TextView amount, TextView rupee) {
        border.setBorderColor(ColorCompat.getColor(this, R.color.color_2));
        amount.setTextColor(ColorCompat.getColor(this, R.color.color_2));
        rupee.setTextColor(ColorCompat.getColor(this, R.color.color_2));
    }

    /**
     * Resets a tile to black border and text.
     */
    public final void setDefaultStyle(RoundRectView border, TextView amount, TextView rupee) {
        border.setBorderColor(ColorCompat.getColor(this, android.R.color.black));
        amount.setTextColor(ColorCompat.getColor(this, android.R.color.black));
        rupee.setTextColor(ColorCompat.getColor(this, android.R.color.black));
    }

    /**
     * Reads only the first element; null becomes "discard". Pairs split on "&" and "=" are
     * searched for a key equal to "status" ignoring case, and the last match wins. Example:
     * "Status=Submitted" gives "submitted", so the screen closes; "Status=FAILURE" leaves it open.
     */
    public final void handlePaymentResult(ArrayList<String> paymentGatewayResponse) {
        String PaymentGatewayResponse = paymentGatewayResponse.get(0);
        if (PaymentGatewayResponse == null) {
            PaymentGatewayResponse = "discard";
        }
        String[] getData = PaymentGatewayResponse.split("&");
        String status = "";
        for (int i = 0; i < getData.length; i++) {
            String[] str = getData[i].split("=");
            if (str.length >= 2) {
                if (str[0].toLowerCase().equals("Status".toLowerCase())) {
                    status = str[1].toLowerCase();
                }
            }
        }

        if (status.equals("success") || status.equals("submitted")) {
            finish();
        }
    }

    /**
     * Error replies do nothing. In the lock branch, a missing or non-numeric fund_request_lock
     * becomes 0, and the value is normalised so "100.00" is shown as "100". infoText is updated
     * even when parsing fails, using the previous lockAmount.
     */
    @Override
    public final void onItemSelected(String result, boolean isError) {
        if (!isError) {
            if (step.compareTo(fundLockStep) == 0) {
                try {
                    JSONObject jsonlevel1 = new JSONObject(result);
                    BigDecimal fundReqLock;
                    try {
                        fundReqLock = new BigDecimal(jsonlevel1.getString("fund_request_lock"));
                    } catch (Exception e) {
                        fundReqLock = BigDecimal.ZERO;
                    }
                    lockAmount = fundReqLock.stripTrailingZeros().toPlainString();
                } catch (Exception e) {
                    e.printStackTrace();
                }
                infoText.setText(getResources().getString(R.string.inst_1, lockAmount));
            } else if (step.compareTo(upiRequestStep) == 0) {
                try {
                    JSONObject jsonlevel1 = new JSONObject(result);
                    if (jsonlevel1.getString("status").equals("1")) {

                        JSONObject jsonlevel2 = jsonlevel1.getJSONObject("app");
                        String appName = jsonlevel2.getString("app");
                        String appImg = jsonlevel2.getString("img");

                        // The amount and UPI ID are re-read from the fields, trimmed, rather than
                        // taken from the request params.
                        Intent intent = new Intent(CollectPayRequest.this, PaymentCountdown.class);
                        intent.putExtra("Amount", amountInput.getText().toString().trim());
                        intent.putExtra("UPIID", upiIdInput.getText().toString().trim());
                        intent.putExtra("app", appName);
                        intent.putExtra("img", appImg);
                        startActivity(intent);
                        // finish after startActivity removes this screen, so going back from
                        // PaymentCountdown does not return here.
                        finish();
                    } else {
                        // Any status other than "1" produces the failure toast, and the form stays
                        // filled for another attempt.
                        AppUtils.showToast(this, MessageType.ERROR, getResources().getString(R.string.failed_to_send_collect_pay_request));
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        }
    }

    /**
     * Copies the tile's trimmed label into amountInput, which fires the text watcher, then
     * highlights that tile.
     */
    public void on10000Click(View view) {
        amountInput.setText(amount10000Label.getText().toString().trim());
        highlight10000();
    }

    public void on1000Click(View view) {
        amountInput.setText(amount1000Label.getText().toString().trim());
        highlight1000();
    }

    public void on1500Click(View view) {
        amountInput.setText(amount1500Label.getText().toString().trim());
        highlight1500();
    }

    public void on2000Click(View view) {
        amountInput.setText(amount2000Label.getText().toString().trim());
        highlight2000();
    }

    public void on3000Click(View view) {
        amountInput.setText(amount3000Label.getText().toString().trim());
        highlight3000();
    }

    public void on4000Click(View view) {
        amountInput.setText(amount4000Label.getText().toString().trim());
        highlight4000();
    }

    public void on5000Click(View view) {
        amountInput.setText(amount5000Label.getText().toString().trim());
        highlight5000();
    }

    public void on500Click(View view) {
        amountInput.setText(amount500Label.getText().toString().trim());
        highlight500();
    }

    /**
     * Handles only request code 0 with RESULT_OK or result code 11. Missing data becomes
     * "nothing", which holds no status pair, so the screen stays open.
     */
    @Override
    public final void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        if ((RESULT_OK == resultCode || (11 == resultCode)) && requestCode == 0) {
            if (data != null) {
                String text = data.getStringExtra("response");
                ArrayList<String> arrayList = new ArrayList<>();
                arrayList.add(text);
                handlePaymentResult(arrayList);
            } else {
                ArrayList<String> arrayList = new ArrayList<>();
                arrayList.add("nothing");
                handlePaymentResult(arrayList);
            }
        }
    }

    /**
     * Treats the Up arrow as a back press before letting the superclass handle navigation.
     */
    @Override
    public final boolean onSupportNavigateUp() {
        onBackPressed();
        return super.onSupportNavigateUp();
    }

    /**
     * Same pattern, selecting the 1000 tile.
     */
    public final void highlight1000() {
        setDefaultStyle(denomination500View, amount500Label, rupee500Label);         // 500 → default
        setSelectedStyle(denomination1000View, amount1000Label, rupee1000Label);     // 1000 → selected
        setDefaultStyle(denomination1500View, amount1500Label, rupee1500Label);      // 1500 → default
        setDefaultStyle(denomination2000View, amount2000Label, rupee2000Label);      // 2000 → default
        setDefaultStyle(denomination3000View, amount3000Label, rupee3000Label);      // 3000 → default
        setDefaultStyle(denomination4000View, amount4000Label, rupee4000Label);      // 4000 → default
        setDefaultStyle(denomination5000View, amount5000Label, rupee5000Label);
        setDefaultStyle(denomination10000View, amount10000Label, rupee10000Label);
    }

    /**
     * Selects the 10000 tile, the last of the eight, and resets the rest.
     */
    public final void highlight10000() {
        setDefaultStyle(denomination500View, amount500Label, rupee500Label);
        setDefaultStyle(denomination1000View, amount1000Label, rupee1000Label);
        setDefaultStyle(denomination1500View, amount1500Label, rupee1500Label);
        setDefaultStyle(denomination2000View, amount2000Label, rupee2000Label);
        setDefaultStyle(denomination3000View, amount3000Label, rupee3000Label);
        setDefaultStyle(denomination4000View, amount4000Label, rupee4000Label);
        setDefaultStyle(denomination5000View, amount5000Label, rupee5000Label);
        setSelectedStyle(denomination10000View, amount10000Label, rupee10000Label);
    }

    /**
     * Selects the 1500 tile and resets the other seven.
     */
    public final void highlight1500() {
        setDefaultStyle(denomination500View, amount500Label, rupee500Label);         // 500 → default
        setDefaultStyle(denomination1000View, amount1000Label, rupee1000Label);      // 1000 → default
        setSelectedStyle(denomination1500View, amount1500Label, rupee1500Label);     // 1500 → selected
        setDefaultStyle(denomination2000View, amount2000Label, rupee2000Label);
        setDefaultStyle(denomination3000View, amount3000Label, rupee3000Label);
        setDefaultStyle(denomination4000View, amount4000Label, rupee4000Label);
        setDefaultStyle(denomination5000View, amount5000Label, rupee5000Label);
        setDefaultStyle(denomination10000View, amount10000Label, rupee10000Label);
    }

    /**
     * Selects the 2000 tile; the other seven return to black.
     */
    public final void highlight2000() {
        setDefaultStyle(denomination500View, amount500Label, rupee500Label);
        setDefaultStyle(denomination1000View, amount1000Label, rupee1000Label);
        setDefaultStyle(denomination1500View, amount1500Label, rupee1500Label);
        setSelectedStyle(denomination2000View, amount2000Label, rupee2000Label);
        setDefaultStyle(denomination3000View, amount3000Label, rupee3000Label);
        setDefaultStyle(denomination4000View, amount4000Label, rupee4000Label);
        setDefaultStyle(denomination5000View, amount5000Label, rupee5000Label);
        setDefaultStyle(denomination10000View, amount10000Label, rupee10000Label);
    }
}
