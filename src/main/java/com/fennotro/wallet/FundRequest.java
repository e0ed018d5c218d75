/*
 * Lets the user file a fund request: it loads destination banks, the minimum request amount and
 * the user's source banks from the server one after another, then validates the form and posts it.
 * Each request goes through u4_2 with this activity as listener. onItemSelected picks the handler
 * by requestStep, so requestStep must be set before each send. The load chain runs to-banks (1),
 * then lock (7), then from-banks (8). An empty from-bank list opens AddBank, and a successful
 * return reloads the from-banks. onSendRequestClick checks the fields in a fixed order, stops at
 * the first failure, and sets requestStep to submit (2) before posting.
 */
package com.fennotro.wallet;

import validation.ValidationUtils;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.AutoCompleteTextView;
import android.widget.Button;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.u4_2;

import app.errors.ViewUtils;

import com.google.android.material.textfield.TextInputEditText;
import com.google.android.material.textfield.TextInputLayout;
import com.paybillnew.R;
import com.fennotro.other_services.AddBank;

import app.handlers.SharedHelpers;

import app.listeners.OnClickHandler;
import app.listeners.OnItemClickHandler;

import app.errors.ClickUtils;

import java.math.BigDecimal;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;

import app.util2.ApiUrls;
import app.util2.AppUtils;
import app.util2.MessageType;
import app.util2.Option;
import app.util2.ResponseCodes;
import app.util2.SelectionListener;

import org.json.JSONArray;
import org.json.JSONObject;

public class FundRequest extends AppCompatActivity implements SelectionListener {

    // Tells which request the next server response belongs to
    public Integer requestStep = 0;
    /**
     * Step codes compared against requestStep; the values only need to be distinct, since the
     * order they run in comes from onCreate and onItemSelected.
     */
    public final Integer stepToBanks = 1, stepFromBanks = 8, stepLockInfo = 7, stepSubmit = 2;
    /**
     * Id views read by validation and by the payload; a text of "0" counts as no selection, and
     * the payload posts their text rather than the visible names.
     */
    public TextView fromBankIdView, toBankIdView, paymentModeView;
    public AutoCompleteTextView fromBankInput, toBankInput, paymentModeInput;
    public TextInputEditText paymentDateInput, transactionNumberInput, amountInput, remarkInput;
    public TextInputLayout amountLayout, transactionNumberLayout;
    public Button sendRequestButton;
    /**
     * fromBanks is rebuilt from Option entries on each from-banks response, and the typed
     * from-bank text is checked against it on submit; paymentModes holds the twelve mode labels
     * built in onCreate.
     */
    public ArrayList fromBanks = new ArrayList<>(), paymentModes;
    /**
     * Minimum amount as plain text, filled by the lock response; while it stays empty the amount
     * check falls back to a minimum of zero.
     */
    public String fundRequestLock = "";
    public final String amountLimitText = "";
    /**
     * Set from the isDMT extra; when true the submit adds fund_request_type.
     */
    public Boolean isDmt = false;

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_fund_request);
        getSupportActionBar().setTitle(R.string.fund_request);
        getSupportActionBar().setDisplayShowHomeEnabled(true);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);

        fromBankIdView = findViewById(R.id.tvFromBankID);
        fromBankInput = findViewById(R.id.txtFromBank);
        paymentDateInput = findViewById(R.id.txtPaymentDate);
        transactionNumberInput = findViewById(R.id.txtTransactionNumber);
        amountInput = findViewById(R.id.txtAmount);
        remarkInput = findViewById(R.id.txtRemark);
        amountLayout = findViewById(R.id.ipAmount);
        sendRequestButton = findViewById(R.id.btnSendRequest);
        transactionNumberLayout = findViewById(R.id.ipTransactionNumber);
        toBankIdView = findViewById(R.id.tvToBankID);
        toBankInput = findViewById(R.id.txtToBank);
        paymentModeView = findViewById(R.id.tvPaymentMode);
        paymentModeInput = findViewById(R.id.txtPaymentMode);

        fromBankInput.setOnClickListener(new OnClickHandler(FundRequest.this, 0));
        toBankInput.setOnClickListener(new OnClickHandler(FundRequest.this, 1));
        paymentModeInput.setOnClickListener(new OnClickHandler(FundRequest.this, 2));
        paymentDateInput.setOnClickListener(new OnClickHandler(FundRequest.this, 3));

        // Twelve labels in fixed order feed the payment-mode dropdown; changing the order or count
        // changes what each position in the list shows.
        paymentModes = new ArrayList<>();
        paymentModes.add(getResources().getString(R.string.cash));
        paymentModes.add(getResources().getString(R.string.cheque));
        paymentModes.add(getResources().getString(R.string.neft));
        paymentModes.add(getResources().getString(R.string.rtgs));
        paymentModes.add(getResources().getString(R.string.imps));
        paymentModes.add(getResources().getString(R.string.upi));
        paymentModes.add(getResources().getString(R.string.third_party_app));
        paymentModes.add(getResources().getString(R.string.upi_app_payment));
        paymentModes.add(getResources().getString(R.string.collect_pay_request));
        paymentModes.add(getResources().getString(R.string.upi_payment));
        paymentModes.add(getResources().getString(R.string.qr));
        paymentModes.add(getResources().getString(R.string.payment_gateway));
        ArrayAdapter paymentModesAdapter = new ArrayAdapter(FundRequest.this, R.layout.list_item, R.id.txt, paymentModes);
        paymentModeInput.setAdapter(paymentModesAdapter);
        paymentModeInput.setOnItemClickListener(new OnItemClickHandler(FundRequest.this, 0));

        Intent intent = getIntent();
        // The hasExtra guards keep the defaults (false, and an empty editable amount) when the
        // caller passes nothing.
        if (intent.hasExtra("isDMT")) {
            isDmt = intent.getBooleanExtra("isDMT", false);
        }
        // A caller-supplied amount is shown read-only, so the user cannot change it, and the
        // helper line is turned off.
        if (intent.hasExtra("Amount")) {
            String amount = intent.getStringExtra("Amount");
            amountInput.setText(amount);
            amountLayout.setHelperTextEnabled(false);
            amountInput.setEnabled(false);
        }

        // First link of the load chain; requestStep is set before the send so the reply lands in
        // the to-banks branch.
        requestStep = stepToBanks;
        HashMap<String, String> dataToPost = new HashMap<>();
        u4_2 apiRequest = new u4_2(FundRequest.this, FundRequest.this, ApiUrls.toBanksUrl, dataToPost, FundRequest.this, true);
        apiRequest.b();

        ClickUtils.setupClickHandlers(sendRequestButton, paymentDateInput);
    }

    @Override
    public final boolean onSupportNavigateUp() {
        // Up navigation behaves like Back and closes this screen.
        onBackPressed();
        return super.onSupportNavigateUp();
    }

    @Override
    public final void onItemSelected(String json, boolean isFailed) {
        // A failed response is ignored at every step, so the chain stops there and the form stays
        // as it was.
        if (!isFailed) {

            // The from-banks reply is a JSON array whose items carry bank_id and name; the list is
            // rebuilt from scratch, so a reload after AddBank replaces the old entries.
            if (requestStep.compareTo(stepFromBanks) == 0) {
                fromBanks = new ArrayList<>();
                try {
                    JSONArray jsonArray = new JSONArray(json);
                    for (int i = 0; i < jsonArray.length(); i++) {
                        JSONObject object = jsonArray.getJSONObject(i);
                        String id = object.getString("bank_id");
                        String name = object.getString("name");
                        Option option = new Option(id, name);
                        fromBanks.add(option);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }

                ArrayAdapter adapter = new ArrayAdapter<>(FundRequest.this, R.layout.list_item, R.id.txt, fromBanks);
                fromBankInput.setAdapter(adapter);
                // Suggestions appear only after three characters are typed.
                fromBankInput.setThreshold(3);
                fromBankInput.setOnItemClickListener(new OnItemClickHandler(FundRequest.this, 1));

                // No usable from-bank (an empty array or an unparsable reply) opens AddBank with
                // request code 1; onActivityResult reloads this list when it returns RESULT_OK.
                if (fromBanks.size() == 0) {
                    Intent intent = new Intent(FundRequest.this, AddBank.class);
                    intent.putExtra("isFundRequest", true);
                    startActivityForResult(intent, 1);
                }

            } else if (requestStep.compareTo(stepToBanks) == 0) {
                // Items in the to-banks reply use id rather than bank_id.
                ArrayList options = new ArrayList<Option>();
                try {
                    JSONArray jsonArray = new JSONArray(json);
                    for (int i = 0; i < jsonArray.length(); i++) {
                        JSONObject object = jsonArray.getJSONObject(i);
                        String value = object.getString("id");
                        String label = object.getString("name");
                        Option option = new Option(value, label);
                        options.add(option);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }

                ArrayAdapter toBanksAdapter = new ArrayAdapter(FundRequest.this, R.layout.list_item, R.id.txt, options);
                toBankInput.setAdapter(toBanksAdapter);
                toBankInput.setOnItemClickListener(new OnItemClickHandler(FundRequest.this, 2));

                // The lock request is chained from here so the three loads never overlap and
                // requestStep always names the one in flight.
                requestStep = stepLockInfo;
                HashMap<String, String> lockInfo = new HashMap<>();
                u4_2 apiRequestLock = new u4_2(FundRequest.this, FundRequest.this, ApiUrls.fundRequestLockUrl, lockInfo, FundRequest.this, true);
                apiRequestLock.b();

            } else if (requestStep.compareTo(stepLockInfo) == 0) {
                try {
                    JSONObject jsonObject = new JSONObject(json);
                    // A missing or non-numeric fund_request_lock leaves the minimum at zero
                    // instead of failing the whole step.
                    BigDecimal lock = BigDecimal.ZERO;
                    try {
                        lock = new BigDecimal(jsonObject.getString("fund_request_lock"));
                    } catch (Exception ignored) {
                    }
                    // Trailing zeros are dropped for display: "500.00" becomes "500", and "100"
                    // stays "100" because toPlainString avoids exponent form.
                    fundRequestLock = lock.stripTrailingZeros().toPlainString();
                } catch (Exception e) {
                    e.printStackTrace();
                }

                // The helper line shows the minimum through the inst_1 format; it runs even if the
                // JSON could not be parsed, and then shows the previous value.
                amountLayout.setHelperText(getResources().getString(R.string.inst_1, fundRequestLock));

                // Last link of the load chain.
                requestStep = stepFromBanks;
                HashMap<String, String> dataToPost = new HashMap<>();
                u4_2 apiRequest = new u4_2(FundRequest.this, FundRequest.this, ApiUrls.fromBanksUrl, dataToPost, FundRequest.this, true);
                apiRequest.b();
            } else if (requestStep.compareTo(stepSubmit) == 0) {
                // The submit reply is a bare response code compared as text. code13 closes the
                // screen, code14 and code15 keep the form for another try, and any other text is
                // ignored.
                if (json.equals(ResponseCodes.code13.toString())) {
                    AppUtils.showToast(FundRequest.this, MessageType.SUCCESS, getResources().getString(R.string.fund_request_sent_successfully));
                    finish();
                } else if (json.equals(ResponseCodes.code14.toString())) {
                    AppUtils.showToast(FundRequest.this, MessageType.ERROR, getResources().getString(R.string.unable_to_send_fund_request));
                } else if (json.equals(ResponseCodes.code15.toString())) {
                    // The duplicate warning names the field by its hint, so it matches whatever
                    // label the layout gives the transaction number.
                    String key = transactionNumberLayout.getHint().toString().trim();
                    String msg = getResources().getString(R.string.fund_request_already_exists);
                    msg = String.format(msg, key);
                    AppUtils.showToast(FundRequest.this, MessageType.WARNING, msg);
                }
            }
        }
    }

    @Override
    public final void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only the AddBank launch uses request code 1; a cancel or any other result leaves the
        // from-bank list as it was.
        if (requestCode == 1) {
            if (resultCode == RESULT_OK) {
                requestStep = stepFromBanks;
                HashMap<String, String> dataToPost = new HashMap<>();
                u4_2 apiRequest = new u4_2(FundRequest.this, FundRequest.this, ApiUrls.fromBanksUrl, dataToPost, FundRequest.this, true);
                apiRequest.b();
            }
        }
    }

    /**
     * Validates in a fixed order and shows only the first problem; the request is posted only when
     * every check passes.
     */
    public void onSendRequestClick(View view) {
        Boolean isValid = false;

        String amount = ViewUtils.getTrimmedInputText(amountInput);
        String paymentMode = paymentModeView.getText().toString().trim();

        // Unparsable amount or lock text becomes 0.0, so an empty amount fails the positive-amount
        // check below and an empty lock means no minimum.
        Double amt = 0.0;
        try {
            amt = Double.parseDouble(amount);
        } catch (Exception ignored) {
        }

        Double lock = 0.0;
        try {
            lock = Double.parseDouble(fundRequestLock);
        } catch (Exception ignored) {
        }

        Double limit = 0.0;
        try {
            limit = Double.parseDouble(amountLimitText);
        } catch (Exception ignored) {
        }

        // The from-bank must be chosen and must still match fromBanks by id and typed text, so
        // editing the text after picking a bank is caught here.
        if (ValidationUtils.isEqualTo(fromBankIdView, "0")) {
            AppUtils.showToast(FundRequest.this, MessageType.ERROR, getResources().getString(R.string.please_enter_from_bank));
        } else if (!Option.containsMatch(fromBankIdView.getText().toString().trim(), ViewUtils.getTrimmedText(fromBankInput), fromBanks)) {
            AppUtils.showToast(FundRequest.this, MessageType.ERROR, getResources().getString(R.string.please_enter_valid_from_bank));
        } else if (ValidationUtils.isEqualTo(toBankIdView, "0")) {
            AppUtils.showToast(FundRequest.this, MessageType.ERROR, getResources().getString(R.string.please_select_to_bank));
        } else if (ValidationUtils.isEmptyValue(paymentDateInput, "")) {
            AppUtils.showToast(FundRequest.this, MessageType.ERROR, getResources().getString(R.string.please_enter_payment_date));
        } else if (ValidationUtils.isEqualTo(paymentModeView, "0")) {
            AppUtils.showToast(FundRequest.this, MessageType.ERROR, getResources().getString(R.string.please_select_payment_mode));
        } else if (ValidationUtils.isEmptyValue(transactionNumberInput, "")) {
            isValid = false;
            transactionNumberInput.requestFocus();
            if (paymentMode.equals(String.valueOf(2)))
                transactionNumberInput.setError(getResources().getString(R.string.please_enter_cheque_number));
            else if (paymentMode.equals(String.valueOf(3)) || paymentMode.equals(String.valueOf(4)))
                transactionNumberInput.setError(getResources().getString(R.string.please_enter_bank_utr_number));
            else if (paymentMode.equals(String.valueOf(5)))
                transactionNumberInput.setError(getResources().getString(R.string.please_enter_imps_reference_number));
            else if (paymentMode.equals(String.valueOf(6)) || paymentMode.equals(String.valueOf(8)) || paymentMode.equals(String.valueOf(9)) || paymentMode.equals(String.valueOf(10)) || paymentMode.equals(String.valueOf(11)))
                transactionNumberInput.setError(getResources().getString(R.string.please_enter_upi_transaction_id));
            else if (paymentMode.equals(String.valueOf(7)))
                transactionNumberInput.setError(getResources().getString(R.string.please_enter_payment_reference_number));
            else if (paymentMode.equals(String.valueOf(12)))
                transactionNumberInput.setError(getResources().getString(R.string.please_enter_transaction_number));
            else
                transactionNumberInput.setError(getResources().getString(R.string.please_enter_transaction_number));
        } else if (paymentMode.equals(String.valueOf(5)) && ViewUtils.trimmedLength(transactionNumberInput) != 12) {
            isValid = false;
            transactionNumberInput.setError(getResources().getString(R.string.please_enter_valid_12_digit_imps_reference_number));
            transactionNumberInput.requestFocus();
        } else if (paymentMode.equals(String.valueOf(6)) && ViewUtils.trimmedLength(transactionNumberInput) != 12) {
            isValid = false;
            transactionNumberInput.setError(getResources().getString(R.string.please_enter_valid_12_digit_upi_transaction_id));
            transactionNumberInput.requestFocus();
        } else if (amt.compareTo(0.0) <= 0) {
            isValid = false;
            amountInput.setError(getResources().getString(R.string.please_enter_amount));
            amountInput.requestFocus();
        } else if (amt.compareTo(lock) < 0) {
            isValid = false;
            amountInput.setError(getResources().getString(R.string.inst_1, fundRequestLock));
            amountInput.requestFocus();
        } else if (ValidationUtils.isEmptyValue(remarkInput, "")) {
            isValid = false;
            remarkInput.setError(getResources().getString(R.string.please_enter_remark));
            remarkInput.requestFocus();
        } else {
            isValid = true;
        }

        if (isValid) {
            HashMap<String, String> dataToPost = new HashMap<>();

            // Ids and payment mode are posted through AppUtils.encrypt; amount, transaction number
            // and remark go through SharedHelpers under the keys amount, utr_number and remark.
            dataToPost.put("from_bank", AppUtils.encrypt(fromBankIdView.getText().toString().trim()));
            dataToPost.put("to_bank", AppUtils.encrypt(toBankIdView.getText().toString().trim()));
            SharedHelpers.putHashedEditTextValue(amountInput, dataToPost, "amount");
            dataToPost.put("payment_mode", AppUtils.encrypt(paymentModeView.getText().toString().trim()));
            SharedHelpers.putHashedEditTextValue(transactionNumberInput, dataToPost, "utr_number");

            // The date typed as day/month/year is posted as year-month-day; if it cannot be
            // parsed, the empty string is posted instead.
            String strPaymentDate = "";
            try {
                SimpleDateFormat inFormat = new SimpleDateFormat("dd/MM/yyyy");
                Date date = inFormat.parse(paymentDateInput.getText().toString().trim());
                SimpleDateFormat outFormat = new SimpleDateFormat("yyyy-MM-dd");
                strPaymentDate = outFormat.format(date);
            } catch (ParseException e) {
                e.printStackTrace();
            }

            dataToPost.put("payment_date", AppUtils.encrypt(strPaymentDate));
            SharedHelpers.putHashedEditTextValue(remarkInput, dataToPost, "remark");

            // Only DMT requests carry fund_request_type; other requests omit the key.
            if (isDmt) {
                dataToPost.put("fund_request_type", AppUtils.encrypt("2"));
            }

            // The step is set before sending so the reply reaches the response-code branch.
            requestStep = stepSubmit;
            u4_2 apiRequest = new u4_2(FundRequest.this, FundRequest.this, ApiUrls.submitFundRequestUrl, dataToPost, FundRequest.this, true);
            apiRequest.b();
        }
    }

}
