/*
 * Sends money from a remitter to a beneficiary that arrives in the starting intent, using two
 * server calls that share one response callback. onViewChargesClick checks mode and amount, sets
 * requestType to REQUEST_CHARGES and asks for the charges. The reply is shown in onItemSelected,
 * which also reveals the transfer section. onTransferClick validates every field and opens a
 * yes/no dialog. onResult receives an IP address, builds the transfer request, sets requestType to
 * REQUEST_TRANSFER and sends it. A transfer reply with status "1" or "3" opens the receipt screen
 * and closes this one.
 */
package com.fennotro.money_transfer.dmt.teldevik;

import buttons.DialogButton;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.AutoCompleteTextView;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.u4_2;

import validation.ValidationUtils;

import app.capture.TransactionMode;
import app.errors.ViewUtils;

import app.payment.AccountCheckTask;

import io.github.florent37.shapeofview.shapes.RoundRectView;
import com.google.android.material.textfield.TextInputEditText;
import com.google.android.material.textfield.TextInputLayout;
import com.paybillnew.R;
import com.fennotro.money_transfer.dmt.DMTReceipt;

import app.callbacks.ActionCallback;

import app.handlers.SharedHelpers;
import app.handlers.TextChangeHandler;

import app.auth.MultiActionHandler;

import app.errors.ButtonUtils;

import java.math.BigDecimal;
import java.math.RoundingMode;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;

import app.util2.ApiResponseListener;
import app.util2.ApiUrls;
import app.util2.AppUtils;
import app.util2.MessageType;
import app.util2.SelectionListener;

import org.json.JSONObject;

import listeners.TransferClickListener;

import dialogs.ConfirmDialog;

import app.payoutmodel.PayoutBeneficiary;

public class TeldevikMoneyTransfer extends AppCompatActivity implements SelectionListener, ApiResponseListener {

    public TextInputLayout remitterMobileLayout, ipRemarkLayout;
    public TextInputEditText remitterMobileField, beneficiaryNameField, beneficiaryBankField, accountNumberField, ifscField, birthDateField, addressField, pincodeField, amountField;
    public AutoCompleteTextView modeField;
    public PayoutBeneficiary selectedBeneficiary;
    public Button transferButton, viewChargesButton;
    public RoundRectView chargesLayout;
    public LinearLayout transferLayout;
    public TextView amountText, chargesText;

    /**
     * requestType starts at REQUEST_NONE, which matches neither branch in onItemSelected, so a
     * reply arriving before either call is set up is dropped.
     */
    public static final int REQUEST_NONE = 0;
    public final Integer REQUEST_CHARGES = 1;
    public final Integer REQUEST_TRANSFER = 2;
    // Tells which request the next response belongs to
    public Integer requestType = REQUEST_NONE;

    @Override
    public final void onResult(String ipAddress) {
        HashMap<String, String> request = new HashMap<>();
        SharedHelpers.putHashedEditTextValue(remitterMobileField, request, "mobile_number");
        SharedHelpers.putHashedEditTextValue(pincodeField, request, "pincode");
        SharedHelpers.putHashedEditTextValue(addressField, request, "address");

        // The field's day-first date is rewritten in ISO order, so "07/03/1990" is sent as
        // "1990-03-07". If parsing fails, dob is sent as the encoded empty string instead.
        SimpleDateFormat sdf = new SimpleDateFormat("dd/MM/yyyy");
        String formattedDate = "";
        try {
            Date date = sdf.parse(birthDateField.getText().toString().trim());
            sdf = new SimpleDateFormat("yyyy-MM-dd");
            formattedDate = sdf.format(date);
        } catch (Exception ignored) {
        }
        request.put("dob", AppUtils.encode(formattedDate));

        request.put("bene_id", AppUtils.encode(selectedBeneficiary.beneficiaryId));
        // The mode is sent as the integer from selectedMode written as text, which is 0 when the
        // field matches neither IMPS nor NEFT.
        request.put("mode", AppUtils.encode(selectedMode().toString()));

        SharedHelpers.putHashedEditTextValue(amountField, request, "amount");

        request.put("bene_name", AppUtils.encode(selectedBeneficiary.beneficiaryName));
        request.put("bank_name", AppUtils.encode(selectedBeneficiary.bankName));
        request.put("account_number", AppUtils.encode(selectedBeneficiary.accountNumber));
        request.put("ifsc", AppUtils.encode(selectedBeneficiary.ifscCode));
        request.put("bank_id", AppUtils.encode(selectedBeneficiary.bankId));
        request.put("remark", AppUtils.encode("Money Transfer"));
        request.put("ip", AppUtils.encode(ipAddress));

        // requestType is set before the call so that the reply is handled by the transfer branch
        // of onItemSelected.
        requestType = REQUEST_TRANSFER;
        new u4_2(this, this, ApiUrls.TELDEVIK_TRANSFER, request, this, true).b();
    }

    @Override
    public final void onItemSelected(String response, boolean error) {
        // Error replies are ignored for both request kinds, and the screen stays as it was.
        if (!error) {
            if (requestType.compareTo(REQUEST_CHARGES) == 0) {
                try {
                    JSONObject jsonObject = new JSONObject(response);
                    String status = jsonObject.getString("status");

                    if (status.equals("1")) {
                        JSONObject message = jsonObject.getJSONObject("message");

                        // Amount and charges are each parsed to BigDecimal, with unparseable text
                        // becoming zero. They are shown with two decimals rounded half up, so
                        // "1500" shows as "1500.00" and "11.805" shows as "11.81".
                        String amount = message.getString("amount");
                        BigDecimal amount_decimal;
                        try {
                            amount_decimal = new BigDecimal(amount);
                        } catch (Exception e) {
                            amount_decimal = BigDecimal.ZERO;
                        }
                        amountText.setText(amount_decimal.setScale(2, RoundingMode.HALF_UP).toPlainString());

                        String charges = message.getString("charges");
                        BigDecimal charges_decimal;
                        try {
                            charges_decimal = new BigDecimal(charges);
                        } catch (Exception e) {
                            charges_decimal = BigDecimal.ZERO;
                        }
                        chargesText.setText(charges_decimal.setScale(2, RoundingMode.HALF_UP).toPlainString());

                        // After a successful charges reply, the charges button is hidden and the
                        // charges and transfer sections are shown.
                        viewChargesButton.setVisibility(View.GONE);
                        chargesLayout.setVisibility(View.VISIBLE);
                        transferLayout.setVisibility(View.VISIBLE);
                    } else {
                        String message = jsonObject.getString("message");
                        // On any status other than "1", message is read as a string and prefixed
                        // with the localized failure text.
                        AppUtils.showMessage(this, MessageType.ERROR, getResources().getString(R.string.failed_to_calculate_charges) + " " + message);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            } else if (requestType.compareTo(REQUEST_TRANSFER) == 0) {
                try {
                    JSONObject jsonObject = new JSONObject(response);

                    String status = jsonObject.getString("status");
                    String message = jsonObject.getString("message");

                    // The server message is shown for every status before the status is checked. A
                    // status other than "1" or "3" leaves the form in place after the message.
                    AppUtils.showMessage(this, MessageType.INFO, message);

                    if (status.equals("1") || status.equals("3")) {
                        // optString returns an empty string when rrn or txn_id is missing, so the
                        // receipt still opens without them.
                        String rrn = jsonObject.optString("rrn");
                        String txn_id = jsonObject.optString("txn_id");

                        Intent i = new Intent(this, DMTReceipt.class);
                        // The receipt mixes values from selectedBeneficiary with on-screen fields.
                        // CCF is the charges label text as last set by a charges reply.
                        i.putExtra("BeneficiaryCode", selectedBeneficiary.beneficiaryId);
                        i.putExtra("BeneficiaryName", beneficiaryNameField.getText().toString().trim());
                        i.putExtra("AccountNumber", accountNumberField.getText().toString().trim());
                        i.putExtra("Bank", selectedBeneficiary.bankName);
                        i.putExtra("IFSCode", ifscField.getText().toString().trim());
                        i.putExtra("Mode", modeField.getText().toString().trim());
                        i.putExtra("Amount", amountField.getText().toString().trim());
                        i.putExtra("ReferenceNumber", rrn);
                        i.putExtra("RequestID", txn_id);
                        i.putExtra("Message", message);
                        i.putExtra("SuccessAmount", amountField.getText().toString().trim());
                        // The whole entered amount is reported as successful with nothing failed,
                        // for pending transfers as well.
                        i.putExtra("FailedAmount", "0");
                        i.putExtra("CCF", chargesText.getText().toString().trim());

                        // Status "1" is labelled success, and status "3" is labelled pending.
                        String transactionStatus = status.equals("1") ? getResources().getString(R.string.success) : getResources().getString(R.string.pending);
                        i.putExtra("Status", transactionStatus);

                        i.putExtra("Sender", remitterMobileField.getText().toString().trim());

                        startActivity(i);
                        finish();
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    // The outcome is unknown, so the same transfer is not offered again.
                    transferButton.setEnabled(false);
                }
            }
        }
    }

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_teldevik_money_transfer);
        getSupportActionBar().setTitle(R.string.dmt);
        getSupportActionBar().show();
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);

        remitterMobileLayout = findViewById(R.id.txtILRemitterMobile);
        remitterMobileField = findViewById(R.id.txtRemitterMobile);
        beneficiaryNameField = findViewById(R.id.txtBeneficiaryName);
        beneficiaryBankField = findViewById(R.id.txtBeneficiaryBank);
        accountNumberField = findViewById(R.id.txtAccountNumber);
        ifscField = findViewById(R.id.txtIFSCCode);
        birthDateField = findViewById(R.id.txtBirthDate);
        addressField = findViewById(R.id.txtAddress);
        pincodeField = findViewById(R.id.txtPincode);
        amountField = findViewById(R.id.txtAmount);
        transferButton = findViewById(R.id.btnTransfer);
        viewChargesButton = findViewById(R.id.btnViewCharges);
        amountText = findViewById(R.id.tvAmount);
        chargesText = findViewById(R.id.tvCharges);
        chargesLayout = findViewById(R.id.chargesLayout);
        modeField = findViewById(R.id.txtMode);
        transferLayout = findViewById(R.id.transferLayout);
        TextInputEditText remarkField = findViewById(R.id.txtRemark);
        ipRemarkLayout = findViewById(R.id.txtIpRemark);

        Intent i = getIntent();
        // Both extras are needed. Without them selectedBeneficiary stays null, and onTransferClick
        // stops at its first check.
        if (i.hasExtra("MobileNumber") && i.hasExtra("Beneficiary")) {
            String mobileNumber = i.getStringExtra("MobileNumber");

            remitterMobileField.setText(mobileNumber);

            selectedBeneficiary = (PayoutBeneficiary) i.getSerializableExtra("Beneficiary");
            beneficiaryNameField.setText(selectedBeneficiary.beneficiaryName);
            beneficiaryBankField.setText(selectedBeneficiary.bankName);
            accountNumberField.setText(selectedBeneficiary.accountNumber);
            ifscField.setText(selectedBeneficiary.ifscCode);
        }

        remitterMobileLayout.setVisibility(View.VISIBLE);
        // The remitter number row is shown and the IP remark row is hidden.
        ipRemarkLayout.setVisibility(View.GONE);

        birthDateField.setOnClickListener(new TransferClickListener(this, 0));

        // The display strings added here are the same resources that selectedMode compares
        // against, so the two must stay in step.
        ArrayList listData = new ArrayList<>();
        listData.add(getResources().getString(R.string.imps));
        listData.add(getResources().getString(R.string.neft));
        ArrayAdapter listAdapter = new ArrayAdapter<>(this, R.layout.list_item_1, R.id.txt, listData);
        modeField.setAdapter(listAdapter);
        modeField.setOnClickListener(new TransferClickListener(this, 1));

        amountField.addTextChangedListener(new TextChangeHandler(this, 11));

        ButtonUtils.styleButtons(transferButton, viewChargesButton);
    }

    /**
     * Checks run in a fixed order and only the first failure is reported. Beneficiary, mode and
     * birth date problems appear as messages. Amount, address and pincode problems appear as field
     * errors that take focus.
     */
    public void onTransferClick(View view) {
        Boolean cancel = false;
        View focusView = null;

        BigDecimal amount;
        try {
            amount = new BigDecimal(amountField.getText().toString().trim());
        } catch (Exception e) {
            amount = BigDecimal.ZERO;
        }

        if (selectedBeneficiary == null) {
            cancel = true;
            AppUtils.showMessage(this, MessageType.ERROR, getResources().getString(R.string.please_select_beneficiary));
        } else {
            if (modeField.getText().toString().trim().equals("")) {
                cancel = true;
                AppUtils.showMessage(this, MessageType.ERROR, getResources().getString(R.string.please_select_mode));
            } else {
                // A result below 1 from compareTo means the amount is zero or less. Empty or
                // non-numeric text becomes zero, so "", "abc" and "-5" are rejected and "0.01"
                // passes.
                if (amount.compareTo(BigDecimal.ZERO) < 1) {
                    cancel = true;
                    amountField.setError(getResources().getString(R.string.please_enter_amount));
                    focusView = amountField;
                } else {
                    if (ValidationUtils.textEquals(birthDateField, "")) {
                        cancel = true;
                        AppUtils.showMessage(this, MessageType.ERROR, getResources().getString(R.string.please_enter_birth_date));
                    } else {
                        if (ValidationUtils.textEquals(addressField, "")) {
                            cancel = true;
                            addressField.setError(getResources().getString(R.string.please_enter_address));
                            focusView = addressField;
                        } else {
                            if (ValidationUtils.textEquals(pincodeField, "")) {
                                cancel = true;
                                pincodeField.setError(getResources().getString(R.string.please_enter_pincode));
                                focusView = pincodeField;
                            } else {
                                // Only the trimmed length is checked here, so any six characters
                                // pass.
                                if (ViewUtils.trimmedLength(pincodeField) != 6) {
                                    cancel = true;
                                    pincodeField.setError(getResources().getString(R.string.please_enter_valid_pincode));
                                    focusView = pincodeField;
                                }
                            }
                        }
                    }
                }
            }
        }

        if (cancel) {
            if (focusView != null) {
                focusView.requestFocus();
            }
        } else {
            // The transfer is not sent from here. This only builds and shows a confirmation dialog
            // with yes and no buttons.
            String title = getResources().getString(R.string.dmt);
            String message = getResources().getString(R.string.are_you_sure_you_want_to_transfer);
            String positiveButtonText = getResources().getString(R.string.yes);
            MultiActionHandler onPositiveButtonClicked = new MultiActionHandler(this, 11);
            DialogButton positiveButton = new DialogButton(positiveButtonText, R.drawable.ic_baseline_check_30, onPositiveButtonClicked, 2);
            String negativeButtonText = getResources().getString(R.string.no);
            ActionCallback onNegativeButtonClicked = new ActionCallback(this, 15);
            DialogButton negativeButton = new DialogButton(negativeButtonText, R.drawable.ic_baseline_close_24, onNegativeButtonClicked, 2);
            ConfirmDialog dialog = new ConfirmDialog(this, title, message, false, positiveButton, negativeButton);
            dialog.show();
        }
    }

    /**
     * Checks only mode and amount, so charges can be fetched before a beneficiary, birth date or
     * address is present.
     */
    public void onViewChargesClick(View view) {
        Boolean cancel = false;

        BigDecimal amount;
        try {
            amount = new BigDecimal(amountField.getText().toString().trim());
        } catch (Exception e) {
            amount = BigDecimal.ZERO;
        }

        if (modeField.getText().toString().trim().equals("")) {
            cancel = true;
            AppUtils.showMessage(this, MessageType.ERROR, getResources().getString(R.string.please_select_mode));
        } else if (amount.compareTo(BigDecimal.ZERO) < 1) {
            cancel = true;
            amountField.setError(getResources().getString(R.string.please_enter_amount));
            amountField.requestFocus();
        }

        if (!cancel) {
            // requestType changes only after the checks pass, so a rejected click keeps the
            // routing of any earlier request.
            requestType = REQUEST_CHARGES;
            HashMap<String, String> request = new HashMap<>();
            request.put("mode", AppUtils.encode(selectedMode().toString()));
            // The amount is sent as the trimmed text the user typed, not the parsed value, so
            // "100.5" goes out as "100.5".
            request.put("amount", AppUtils.encode(amountField.getText().toString().trim()));

            new u4_2(this, this, ApiUrls.TELDEVIK_CHARGES, request, this, true).b();
        }
    }

    /**
     * Maps the mode field's text to a TransactionMode value by comparing it with the IMPS and NEFT
     * resource strings, and returns 0 when neither matches.
     */
    public final Integer selectedMode() {
        Integer mode = 0;
        String selectedMode = ViewUtils.getTrimmedText(modeField);
        if (selectedMode.equals(getResources().getString(R.string.imps))) {
            mode = TransactionMode.IMPS;
        } else if (selectedMode.equals(getResources().getString(R.string.neft))) {
            mode = TransactionMode.NEFT;
        }
        return mode;
    }

    @Override
    public final boolean onSupportNavigateUp() {
        // Going up behaves like the back button, and the result of the superclass call is
        // returned.
        onBackPressed();
        return super.onSupportNavigateUp();
    }

    @Override
    public final void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // Only request code 9874 with RESULT_OK, non-null data and a true Status extra starts
        // AccountCheckTask. Every other combination does nothing.
        if (requestCode == 9874) {
            if (resultCode == RESULT_OK) {
                if (data != null) {
                    Boolean status = data.getBooleanExtra("Status", false);
                    if (status) {
                        AccountCheckTask accountCheckTask = new AccountCheckTask(this, this, this, 25, 0);
                        accountCheckTask.execute();
                    }
                }
            }
        }
    }
}
