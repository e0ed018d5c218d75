/*
 * Lets the user pick or type an amount to add and hands it on to an outside payment app. On
 * creation it sets step to fundLockStep and starts a u4_2 request to ApiUrls.FUND_REQUEST_LOCK.
 * onItemSelected stores the returned minimum in lockAmount and shows it in infoText. Tapping a
 * denomination tile copies that tile's amount into amountInput and recolours the tiles so the
 * tapped one is highlighted. onPayAmountClick checks the typed amount against lockAmount before
 * passing the text on. onResult opens a chooser for the returned URL, and onActivityResult reads
 * the payment app's reply and closes the screen when the status is success or submitted.
 */
package com.fennotro.wallet;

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

import io.github.florent37.shapeofview.shapes.RoundRectView;
import com.paybillnew.R;

import app.handlers.SharedHelpers;
import app.handlers.TextChangeHandler;

import app.errors.ViewUtils;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.HashMap;

import app.util2.ApiUrls;
import app.util2.AppUtils;
import app.util2.StringBooleanCallback;
import app.util2.SelectionListener;
import app.util2.MessageType;

import org.json.JSONObject;

import compat.ColorCompat;

/**
 * Implements SelectionListener for server replies and StringBooleanCallback for the payment URL;
 * state the callbacks share lives in the public fields below.
 */
public class AddMoneyICICI extends AppCompatActivity implements SelectionListener, StringBooleanCallback {

    public EditText amountInput;
    public Button payButton;
    public TextView infoText;
    /**
     * The eight tiles and their paired labels are kept as fields because every highlight method
     * restyles all of them at once.
     */
    public RoundRectView denomination500View, denomination1000View, denomination1500View, denomination2000View, denomination3000View,
            denomination4000View, denomination5000View, denomination10000View;
    public TextView rupee500Label, amount500Label, rupee1000Label, amount1000Label, rupee1500Label, amount1500Label,
            rupee2000Label, amount2000Label, rupee3000Label, amount3000Label,
            rupee4000Label, amount4000Label, rupee5000Label, amount5000Label,
            rupee10000Label, amount10000Label;

    // Minimum amount that may be added, as sent by the server
    public String lockAmount = "";

    // Identifies which request the next server response belongs to
    public Integer step = 0;
    /**
     * Tag that step must equal for onItemSelected to treat a reply as the lock value; both are
     * boxed Integers compared with compareTo.
     */
    public final Integer fundLockStep = 7;
    /**
     * Set from the isDMT intent extra in onCreate and passed to u4_2 on payment; stays false when
     * the extra is absent.
     */
    public Boolean isDmt = false;

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_add_money_i_c_i_c_i);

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

        TextView minLimitView = findViewById(R.id.text2);

        // Set step before starting the request; if step were left at 0, onItemSelected would drop
        // the lock reply, lockAmount would stay empty and the minimum check would fall back to 0.
        step = fundLockStep;
        HashMap<String, String> params = new HashMap<>();
        // The params map is empty, and this activity is passed both as context and as listener.
        new u4_2(this, this, ApiUrls.FUND_REQUEST_LOCK, params, this, true).b();
        // The handler is attached with the tag 23; CollectPayRequest attaches the same class with
        // 24 on its own amount field.
        amountInput.addTextChangedListener(new TextChangeHandler(this, 23));

        ViewUtils.setupButton(payButton);

        Intent i = getIntent();
        if (i.hasExtra("isDMT")) {
            isDmt = i.getBooleanExtra("isDMT", false);
        }
    }

    /**
     * Both values are parsed to Double, with 0.0 when parsing fails. The amount then goes through
     * three cases: at or below zero it is rejected, at or above lockFund it passes, and otherwise
     * it gets the inst_1 error. Example: with lockAmount "100", typing "50" shows the minimum
     * error and "100" passes, since equality is allowed. While lockAmount is still "", lockFund is
     * 0, so any positive amount passes.
     */
    public void onPayAmountClick(View view) {
        String txnAmount = SharedHelpers.getTrimmedText(amountInput);

        Double amount, lockFund;
        try {
            // Empty or non-numeric text such as "abc" throws NumberFormatException and becomes
            // 0.0, so it ends in the please_enter_amount branch.
            amount = Double.parseDouble(txnAmount);
        } catch (Exception e) {
            amount = 0.0;
        }
        try {
            // An empty or unparsable lockAmount gives a minimum of 0 instead of blocking payment.
            lockFund = Double.parseDouble(lockAmount);
        } catch (Exception e) {
            lockFund = 0.0;
        }
        Boolean valid;
        if (amount.compareTo(0.0) <= 0) {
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
            // The field text from SharedHelpers.getTrimmedText is passed on, not the parsed Double.
            new u4_2(AddMoneyICICI.this, this, SharedHelpers.getTrimmedText(amountInput), this, true, isDmt).c();
        }
    }

    /**
     * Each highlight method resets all eight tiles and selects one. Because it styles every tile
     * instead of only the previous one, exactly one tile ends up coloured whatever was selected
     * before.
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
     * Colours the border and both labels with R.color.color_2, resolving the resource through
     * ColorCompat on every call.
     */
    public final void setSelectedStyle(RoundRectView border, TextView amount, TextView rupee) {
        border.setBorderColor(ColorCompat.getColor(this, R.color.color_2));
        amount.setTextColor(ColorCompat.getColor(this, R.color.color_2));
        rupee.setTextColor(ColorCompat.getColor(this, R.color.color_2));
    }

    /**
     * Returns a tile to black border and text; it undoes setSelectedStyle.
     */
    public final void setDefaultStyle(RoundRectView border, TextView amount, TextView rupee) {
        border.setBorderColor(ColorCompat.getColor(this, android.R.color.black));
        amount.setTextColor(ColorCompat.getColor(this, android.R.color.black));
        rupee.setTextColor(ColorCompat.getColor(this, android.R.color.black));
    }

    /**
     * Only the first list element is read. A null reply becomes "discard", which has no "=", so
     * status stays empty. The reply is split on "&" into pairs and each pair on "="; the key is
     * matched against "status" ignoring case, and a later matching pair overwrites an earlier one.
     * Example: "txnId=9&Status=SUCCESS" gives status "success", so the activity finishes. For
     * "a=b=c" only the part after the first "=" is used, because str[1] is the second piece.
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

        // Any other status, or none at all, leaves the screen open with no message.
        if (status.equals("success") || status.equals("submitted")) {
            finish();
        }
    }

    /**
     * Wraps the URL in an ACTION_VIEW intent inside a chooser titled pay_with. Request code 0 is
     * the value onActivityResult checks for.
     */
    @Override
    public final void onResult(String url, Boolean isCritical) {
        Uri uri = Uri.parse(url);

        Intent upiPayIntent = new Intent();
        upiPayIntent.setAction(Intent.ACTION_VIEW);
        upiPayIntent.setData(uri);

        Intent chooser = Intent.createChooser(upiPayIntent, getResources().getString(R.string.pay_with));
        // If no installed app can handle the chooser, a warning toast is shown instead of starting
        // an activity.
        if (chooser.resolveActivity(this.getPackageManager()) != null) {
            startActivityForResult(chooser, 0);
        } else {
            AppUtils.showToast(this, MessageType.WARNING, getResources().getString(R.string.no_upi_app_found));
        }
    }

    /**
     * Error replies are ignored entirely, and only the fundLockStep branch exists here. A missing
     * or non-numeric fund_request_lock becomes BigDecimal.ZERO, so lockAmount becomes "0".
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
                    // stripTrailingZeros turns "100.00" into 1E+2, and toPlainString turns that
                    // back into "100"; without toPlainString the label and Double.parseDouble
                    // would see exponent form.
                    lockAmount = fundReqLock.stripTrailingZeros().toPlainString();
                } catch (Exception e) {
                    e.printStackTrace();
                }
                // Runs outside the try, so when the JSON fails to parse the message still shows
                // whatever lockAmount held before, which is "" on the first reply.
                infoText.setText(getResources().getString(R.string.inst_1, lockAmount));
            }
        }
    }

    /**
     * Each tile handler copies its label's trimmed text into amountInput, which fires the text
     * watcher added in onCreate, and then highlights that tile.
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
     * Only request code 0 with RESULT_OK or result code 11 is handled. Null data is passed on as
     * "nothing", which has no "=" and so never closes the screen. A missing "response" extra
     * arrives as null and becomes "discard".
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
     * Runs the back action first, so the Up arrow behaves like the system back button.
     */
    @Override
    public final boolean onSupportNavigateUp() {
        onBackPressed();
        return super.onSupportNavigateUp();
    }

    /**
     * Same pattern as highlight3000, with the 1000 tile selected.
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
     * Selects the 10000 tile and resets the other seven.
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
     * Selects the 1500 tile; the rest stay default.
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
     * Selects the 2000 tile and resets the other seven.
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
