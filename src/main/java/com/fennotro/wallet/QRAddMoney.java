/*
 * Collects an amount to add, typed or picked from eight preset boxes, checks it against a minimum
 * fetched from the server, then moves on to the QR screen with that amount. onCreate sets
 * requestState to requestCode before asking FUND_REQUEST_LOCK_URL for the minimum. onItemSelected
 * accepts a response only while that state matches, stores the minimum in fundRequestLock and
 * shows it. onGenerateQRClick rejects zero, negative, unparsable or below-minimum amounts with an
 * error on the field; otherwise it starts QRActivity with the trimmed text as the "Amount" extra
 * and closes. Each preset click copies that box's label into the field and restyles all eight
 * boxes so that only one looks selected.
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

import java.math.BigDecimal;
import java.util.HashMap;

import app.util2.ApiUrls;
import app.util2.SelectionListener;

import org.json.JSONObject;

import androidx.core.content.ContextCompat;

public class QRAddMoney extends AppCompatActivity implements SelectionListener {

    public EditText amountInput;
    public Button generateButton;
    /**
     * Minimum amount as plain text from the server, for example "500". It stays empty until
     * onItemSelected succeeds, and until then onGenerateQRClick reads it as 0.0, so any positive
     * amount passes.
     */
    public String fundRequestLock = "";
    /**
     * Set to requestCode just before the fund-lock request; onItemSelected ignores responses while
     * the two differ.
     */
    public Integer requestState = 0;
    public final Integer requestCode = 7;
    /**
     * A box, amount label and rupee label with the same number form one preset; setSelectedStyle
     * and setDefaultStyle always take the three together.
     */
    public RoundRectView box500, box1000, box1500, box2000, box3000, box4000, box5000, box10000;
    public TextView rupee500Label, amount500Label, rupee1000Label, amount1000Label,
            rupee1500Label, amount1500Label, rupee2000Label, amount2000Label, rupee3000Label,
            amount3000Label, rupee4000Label, amount4000Label, rupee5000Label, amount5000Label,
            rupee10000Label, amount10000Label, fundLockText;

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_qradd_money);

        // getSupportActionBar returns null when the theme has no action bar, so these calls need a
        // theme that provides one.
        getSupportActionBar().setTitle(R.string.my_qr);
        getSupportActionBar().setDisplayShowHomeEnabled(true);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);

        // Initialize UI components
        amountInput = findViewById(R.id.txtUPIAmount);
        generateButton = findViewById(R.id.btnGenerateQR);
        fundLockText = findViewById(R.id.text1);
        LinearLayout denominationLayout = findViewById(R.id.denominationLayout);
        box500 = findViewById(R.id.view500);
        box1000 = findViewById(R.id.view1000);
        box1500 = findViewById(R.id.view1500);
        box2000 = findViewById(R.id.view2000);
        box3000 = findViewById(R.id.view3000);
        box4000 = findViewById(R.id.view4000);
        box5000 = findViewById(R.id.view5000);
        box10000 = findViewById(R.id.view10000);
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
        LinearLayout minLimitLayout = findViewById(R.id.minLimitLayout);

        // Add text change listener to the amount field
        amountInput.addTextChangedListener(new TextChangeHandler(this, 25));

        ViewUtils.applyClickEffect(generateButton);

        // Request the minimum fund request amount
        requestState = requestCode;
        // The parameter map is empty, so the request carries no fields. This activity is passed as
        // the SelectionListener whose onItemSelected reads the response.
        new u4_2(this, this, ApiUrls.FUND_REQUEST_LOCK_URL,
                new HashMap<String, String>(), this, true).b();
    }

    public void onGenerateQRClick(View v) {
        String amount_s = SharedHelpers.getTrimmedText(amountInput);
        Boolean isValid = true;
        Double amount, fund_lock;
        // A blank or non-numeric entry parses to 0.0 and is then reported as a missing amount
        // rather than as a format error.
        try {
            amount = Double.parseDouble(amount_s);
        } catch (Exception e) {
            amount = 0.0;
        }
        // An empty or non-numeric fundRequestLock becomes 0.0, which removes the lower bound in
        // the check below.
        try {
            fund_lock = Double.parseDouble(fundRequestLock);
        } catch (Exception e) {
            fund_lock = 0.0;
        }
        // Worked case with fundRequestLock "500": input "abc" becomes 0.0 and gets
        // please_enter_amount. Input "300" gives 300.0 < 500.0 and gets inst_1 with "500". Input
        // "500" passes, since only a strictly lower amount is rejected.
        if (amount.compareTo(0.0) <= 0) {
            isValid = false;
            amountInput.setError(getResources().getString(R.string.please_enter_amount));
            amountInput.requestFocus();
        } else if (amount.compareTo(fund_lock) < 0) {
            isValid = false;
            amountInput.setError(getResources().getString(R.string.inst_1, fundRequestLock));
            amountInput.requestFocus();
        }

        if (isValid) {
            Intent intent;
            intent = new Intent(QRAddMoney.this, QRActivity.class);
            // The extra is the trimmed text as typed, not the parsed number, so "0500" is passed
            // on unchanged.
            intent.putExtra("Amount", amountInput.getText().toString().trim());
            startActivity(intent);
            // finish removes this form, so going back from the QR screen does not return here.
            finish();
        }
    }

    // For 500
    public void on500Click(View v) {
        // The label's text, not a fixed number, becomes the amount, so the layout's label decides
        // the value entered.
        amountInput.setText(amount500Label.getText().toString().trim());
        highlight500();
    }

    /**
     * Exactly one box gets the selected colour and the other seven are reset, so selections never
     * pile up across clicks. Each highlight method below follows this pattern with a different box
     * selected.
     */
    public final void highlight500() {
        setSelectedStyle(box500, amount500Label, rupee500Label);
        setDefaultStyle(box1000, amount1000Label, rupee1000Label);
        setDefaultStyle(box1500, amount1500Label, rupee1500Label);
        setDefaultStyle(box2000, amount2000Label, rupee2000Label);
        setDefaultStyle(box3000, amount3000Label, rupee3000Label);
        setDefaultStyle(box4000, amount4000Label, rupee4000Label);
        setDefaultStyle(box5000, amount5000Label, rupee5000Label);
        setDefaultStyle(box10000, amount10000Label, rupee10000Label);
    }

    // For 1000
    public void on1000Click(View v) {
        // Same flow as the 500 preset: the label text fills the field, then highlight1000 restyles
        // all eight boxes.
        amountInput.setText(amount1000Label.getText().toString().trim());
        highlight1000();
    }

    /**
     * Selects the 1000 box and resets the other seven.
     */
    public final void highlight1000() {
        setDefaultStyle(box500, amount500Label, rupee500Label);
        setSelectedStyle(box1000, amount1000Label, rupee1000Label);
        setDefaultStyle(box1500, amount1500Label, rupee1500Label);
        setDefaultStyle(box2000, amount2000Label, rupee2000Label);
        setDefaultStyle(box3000, amount3000Label, rupee3000Label);
        setDefaultStyle(box4000, amount4000Label, rupee4000Label);
        setDefaultStyle(box5000, amount5000Label, rupee5000Label);
        setDefaultStyle(box10000, amount10000Label, rupee10000Label);
    }

    // For 1500
    public void on1500Click(View v) {
        amountInput.setText(amount1500Label.getText().toString().trim());
        highlight1500();
    }

    public final void highlight1500() {
        setDefaultStyle(box500, amount500Label, rupee500Label);
        setDefaultStyle(box1000, amount1000Label, rupee1000Label);
        setSelectedStyle(box1500, amount1500Label, rupee1500Label);
        setDefaultStyle(box2000, amount2000Label, rupee2000Label);
        setDefaultStyle(box3000, amount3000Label, rupee3000Label);
        setDefaultStyle(box4000, amount4000Label, rupee4000Label);
        setDefaultStyle(box5000, amount5000Label, rupee5000Label);
        setDefaultStyle(box10000, amount10000Label, rupee10000Label);
    }

    // For 2000
    public void on2000Click(View v) {
        amountInput.setText(amount2000Label.getText().toString().trim());
        highlight2000();
    }

    public final void highlight2000() {
        setDefaultStyle(box500, amount500Label, rupee500Label);
        setDefaultStyle(box1000, amount1000Label, rupee1000Label);
        setDefaultStyle(box1500, amount1500Label, rupee1500Label);
        setSelectedStyle(box2000, amount2000Label, rupee2000Label);
        setDefaultStyle(box3000, amount3000Label, rupee3000Label);
        setDefaultStyle(box4000, amount4000Label, rupee4000Label);
        setDefaultStyle(box5000, amount5000Label, rupee5000Label);
        setDefaultStyle(box10000, amount10000Label, rupee10000Label);
    }

    // For 3000
    public void on3000Click(View v) {
        // Typing a different amount afterwards leaves this box highlighted, since only the preset
        // clicks restyle the boxes.
        amountInput.setText(amount3000Label.getText().toString().trim());
        highlight3000();
    }

    public final void highlight3000() {
        setDefaultStyle(box500, amount500Label, rupee500Label);
        setDefaultStyle(box1000, amount1000Label, rupee1000Label);
        setDefaultStyle(box1500, amount1500Label, rupee1500Label);
        setDefaultStyle(box2000, amount2000Label, rupee2000Label);
        setSelectedStyle(box3000, amount3000Label, rupee3000Label);
        setDefaultStyle(box4000, amount4000Label, rupee4000Label);
        setDefaultStyle(box5000, amount5000Label, rupee5000Label);
        setDefaultStyle(box10000, amount10000Label, rupee10000Label);
    }

    // For 4000
    public void on4000Click(View v) {
        amountInput.setText(amount4000Label.getText().toString().trim());
        highlight4000();
    }

    public final void highlight4000() {
        setDefaultStyle(box500, amount500Label, rupee500Label);
        setDefaultStyle(box1000, amount1000Label, rupee1000Label);
        setDefaultStyle(box1500, amount1500Label, rupee1500Label);
        setDefaultStyle(box2000, amount2000Label, rupee2000Label);
        setDefaultStyle(box3000, amount3000Label, rupee3000Label);
        setSelectedStyle(box4000, amount4000Label, rupee4000Label);
        setDefaultStyle(box5000, amount5000Label, rupee5000Label);
        setDefaultStyle(box10000, amount10000Label, rupee10000Label);
    }

    // For 5000
    public void on5000Click(View v) {
        amountInput.setText(amount5000Label.getText().toString().trim());
        highlight5000();
    }

    public final void highlight5000() {
        setDefaultStyle(box500, amount500Label, rupee500Label);
        setDefaultStyle(box1000, amount1000Label, rupee1000Label);
        setDefaultStyle(box1500, amount1500Label, rupee1500Label);
        setDefaultStyle(box2000, amount2000Label, rupee2000Label);
        setDefaultStyle(box3000, amount3000Label, rupee3000Label);
        setDefaultStyle(box4000, amount4000Label, rupee4000Label);
        setSelectedStyle(box5000, amount5000Label, rupee5000Label);
        setDefaultStyle(box10000, amount10000Label, rupee10000Label);
    }

    // For 10000
    public void on10000Click(View v) {
        // The largest preset follows the same fill-then-highlight order.
        amountInput.setText(amount10000Label.getText().toString().trim());
        highlight10000();
    }

    public final void highlight10000() {
        setDefaultStyle(box500, amount500Label, rupee500Label);
        setDefaultStyle(box1000, amount1000Label, rupee1000Label);
        setDefaultStyle(box1500, amount1500Label, rupee1500Label);
        setDefaultStyle(box2000, amount2000Label, rupee2000Label);
        setDefaultStyle(box3000, amount3000Label, rupee3000Label);
        setDefaultStyle(box4000, amount4000Label, rupee4000Label);
        setDefaultStyle(box5000, amount5000Label, rupee5000Label);
        setSelectedStyle(box10000, amount10000Label, rupee10000Label);
    }

    /**
     * Black border and text mark a preset that is not chosen; every highlight method applies this
     * to seven boxes.
     */
    public final void setDefaultStyle(RoundRectView box, TextView amountText, TextView rupeeText) {
        box.setBorderColor(ContextCompat.getColor(this, android.R.color.black));
        amountText.setTextColor(ContextCompat.getColor(this, android.R.color.black));
        rupeeText.setTextColor(ContextCompat.getColor(this, android.R.color.black));
    }

    /**
     * color_2 marks the chosen preset on its border and on both labels.
     */
    public final void setSelectedStyle(RoundRectView box, TextView amountText, TextView rupeeText) {
        int selectedColor = ContextCompat.getColor(this, R.color.color_2);
        box.setBorderColor(selectedColor);
        amountText.setTextColor(selectedColor);
        rupeeText.setTextColor(selectedColor);
    }

    @Override
    public final boolean onSupportNavigateUp() {
        // Up acts like the back button: onBackPressed runs first, then the default Up handling,
        // whose result is returned.
        onBackPressed();
        return super.onSupportNavigateUp();
    }

    @Override
    public final void onItemSelected(String response, boolean isError) {
        // Errors, and responses while requestState differs from requestCode, are ignored and leave
        // fundRequestLock unchanged.
        if (!isError && requestState.compareTo(requestCode) == 0) {
            try {
                JSONObject jsonObject = new JSONObject(response);

                BigDecimal minAmount;

                // A missing or non-numeric fund_request_lock becomes zero, so the screen shows a
                // minimum of "0" and enforces no lower bound.
                try {
                    minAmount = new BigDecimal(jsonObject.getString("fund_request_lock"));
                } catch (Exception e) {
                    minAmount = BigDecimal.ZERO;
                }
                // stripTrailingZeros followed by toPlainString turns "500.00" into "500" and
                // "1E+3" into "1000", so the message shows no exponent or trailing zeros.
                fundRequestLock = minAmount.stripTrailingZeros().toPlainString();

            } catch (Exception e) {
                // If the body is not valid JSON, fundRequestLock keeps its earlier value, which is
                // empty before any successful response, and the line below still shows it.
                e.printStackTrace();
            }

            // This runs after either path, so the label always reflects the current
            // fundRequestLock once a matching non-error response arrives.
            fundLockText.setText(getResources().getString(R.string.inst_1, fundRequestLock));
        }
    }
}
