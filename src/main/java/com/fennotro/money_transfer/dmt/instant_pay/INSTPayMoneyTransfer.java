/*
 * Runs a money transfer to one beneficiary passed in by the launching intent, by IMPS, by NEFT, or
 * by UPI when the beneficiary has no bank. The user picks a mode and an amount, fetches charges,
 * may request an OTP, and then confirms. Each step sets requestType and issues a request, and
 * onItemSelected branches on that field to switch the visible buttons or to open DMTReceipt. A
 * server flag fetched in onCreate sets otpRequired, which decides whether the send-OTP step
 * appears and whether an OTP is checked and sent. Location updates run alongside, and a transfer
 * is refused while latitude and longitude are both still zero.
 */
package com.fennotro.money_transfer.dmt.instant_pay;

import android.Manifest;
import android.app.Dialog;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.AutoCompleteTextView;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.u4_2;
import androidx.biometric.a0_2;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

import app.payment.AccountCheckTask;

import app.errors.ViewUtils;

import app.errors.ButtonUtils;

import validation.ValidationUtils;

import buttons.DialogButton;

import dialogs.ConfirmDialog;

import io.github.florent37.shapeofview.shapes.RoundRectView;
import com.google.android.gms.location.FusedLocationProviderClient;
import com.google.android.gms.location.LocationRequest;
import com.google.android.gms.location.LocationServices;
import com.google.android.gms.location.LocationSettingsRequest;
import com.google.android.gms.location.SettingsClient;
import com.google.android.material.textfield.TextInputEditText;
import com.google.android.material.textfield.TextInputLayout;
import com.paybillnew.R;
import com.fennotro.money_transfer.dmt.DMTReceipt;

import app.handlers.ApiFailureHandler;
import app.handlers.LocationStartListener;
import app.handlers.LocationUpdateCallback;
import app.handlers.SharedHelpers;
import app.handlers.TextChangeHandler;

import java.math.BigDecimal;
import java.math.RoundingMode;
import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Locale;

import app.util2.ApiResponseListener;
import app.util2.ApiUrls;
import app.util2.AppUtils;
import util.DeleteConfirmListener;
import app.util2.MessageType;
import app.util2.ResponseCodes;
import app.util2.SelectionListener;

import app.listeners.ItemClickDispatcher;

import org.json.JSONException;
import org.json.JSONObject;

import app.capture.TransactionMode;

import app.auth.MultiActionHandler;

import beneficiary.InstPayBeneficiary;

public class INSTPayMoneyTransfer extends AppCompatActivity implements SelectionListener, ApiResponseListener {

    /**
     * Equals the starting value of requestType; while requestType holds 0, onItemSelected matches
     * no branch and ignores the response.
     */
    public static final int REQUEST_NONE = 0;

    public String mobileNumber;
    // Identifies which request the next server response belongs to
    public Integer requestType = 0;
    /**
     * Each value selects one branch of onItemSelected, so requestType must be set to the matching
     * value before the request is issued.
     */
    public final Integer REQUEST_TRANSFER = 1, REQUEST_CHARGES = 2, REQUEST_AEPS_OTP = 3, REQUEST_SEND_OTP = 4;
    public TextInputEditText beneficiaryCodeInput, beneficiaryNameInput, accountNumberInput, ifscCodeInput, amountInput, otpInput, upiIdInput, remitterMobileInput;
    public Button transferButton, viewChargesButton, sendOtpButton;
    public TextView amountText, chargesText;
    public RoundRectView chargesLayout;
    public AutoCompleteTextView modeInput;
    public TextInputLayout otpInputLayout, upiIdInputLayout, ipModeLayout, ipAccountNumberLayout, ipIfscCodeLayout, remitterMobileLayout, ipRemarkLayout;
    public InstPayBeneficiary beneficiary;
    public LinearLayout bankLayout;
    /**
     * Starts false and is only ever set to true, when the response to the request made in onCreate
     * carries an "aeps_otp_auth" value of "1".
     */
    public Boolean otpRequired = false;

    public final Integer LOCATION_PERMISSION_REQUEST = 101;
    public FusedLocationProviderClient fusedLocationClient;
    /**
     * These stay at 0.0 until assigned elsewhere; onTransferClick treats the pair 0.0, 0.0 as
     * meaning no location fix yet.
     */
    public Double latitude = 0.0, longitude = 0.0;
    /**
     * Kept so that stopLocationUpdates can unregister the same callback instance that was
     * registered.
     */
    public LocationUpdateCallback locationCallback;

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_instpay_money_transfer);

        getSupportActionBar().setTitle(R.string.dmt);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().show();

        beneficiaryCodeInput = findViewById(R.id.txtBeneficiaryCode);
        beneficiaryNameInput = findViewById(R.id.txtBeneficiaryName);
        accountNumberInput = findViewById(R.id.txtAccountNumber);
        ifscCodeInput = findViewById(R.id.txtIFSCCode);
        transferButton = findViewById(R.id.btnTransfer);
        amountInput = findViewById(R.id.txtAmount);
        viewChargesButton = findViewById(R.id.btnViewCharges);
        chargesLayout = findViewById(R.id.chargesLayout);
        amountText = findViewById(R.id.tvAmount);
        chargesText = findViewById(R.id.tvCharges);
        modeInput = findViewById(R.id.txtMode);
        otpInputLayout = findViewById(R.id.txtILOTP);
        sendOtpButton = findViewById(R.id.btnSendOTP);
        otpInput = findViewById(R.id.txtOTP);
        TextInputEditText remarkInput = findViewById(R.id.txtRemark);
        upiIdInputLayout = findViewById(R.id.txtILUPIID);
        bankLayout = findViewById(R.id.bankLayout);
        upiIdInput = findViewById(R.id.txtUPIID);
        ipModeLayout = findViewById(R.id.txtIpMode);
        ipAccountNumberLayout = findViewById(R.id.txtIpAccountNumber);
        ipIfscCodeLayout = findViewById(R.id.txtIpIFSCCode);
        remitterMobileLayout = findViewById(R.id.txtILRemitterMobile);
        remitterMobileInput = findViewById(R.id.txtRemitterMobile);
        ipRemarkLayout = findViewById(R.id.txtIpRemark);

        // The remitter mobile field is shown and the remark field is hidden; onResult sends a
        // fixed remark instead of reading a remark field.
        remitterMobileLayout.setVisibility(View.VISIBLE);
        ipRemarkLayout.setVisibility(View.GONE);

        upiIdInputLayout.setVisibility(View.GONE);
        // The OTP-requirement check is issued first, and requestType is set before the call so
        // that its response lands in the REQUEST_AEPS_OTP branch.
        requestType = REQUEST_AEPS_OTP;
        new u4_2(this, this, ApiUrls.AEPS_OTP_AUTH, new HashMap<>(), this, true).b();

        Intent intent = getIntent();
        // Both extras are required; without either one, beneficiary stays null and the form stays
        // empty.
        if (intent.hasExtra("Beneficiary") && intent.hasExtra("MobileNumber")) {
            beneficiary = (InstPayBeneficiary) intent.getSerializableExtra("Beneficiary");
            beneficiaryCodeInput.setText(beneficiary.beneficiaryCode);
            beneficiaryNameInput.setText(beneficiary.beneficiaryName);
            accountNumberInput.setText(beneficiary.accountNumber);
            ifscCodeInput.setText(beneficiary.ifscCode);
            mobileNumber = intent.getStringExtra("MobileNumber");

            // The dropdown offers only IMPS and NEFT; UPI can be set only by the no-bank branch
            // below.
            ArrayList<String> list = new ArrayList<>();
            list.add(getResources().getString(R.string.imps));
            list.add(getResources().getString(R.string.neft));

            ArrayAdapter<String> modeAdapter = new ArrayAdapter<>(this, R.layout.list_item_1, R.id.txt, list);
            modeInput.setAdapter(modeAdapter);
            modeInput.setOnItemClickListener(new ItemClickDispatcher(this, 4));

            // A beneficiary without a bank is a UPI beneficiary
            if (beneficiary.bank.equals("null") || beneficiary.bank.equals("")) {
                // Disabling the mode field locks it to UPI, so getTransferMode returns 3 for this
                // beneficiary. The account number field is relabelled as the UPI ID, and the IFSC
                // field is hidden.
                modeInput.setText(R.string.upi);
                modeInput.setEnabled(false);
                ipModeLayout.setBoxBackgroundColor(ContextCompat.getColor(this, R.color.light_gray));
                ipAccountNumberLayout.setHint(R.string.upi_id);
                ipIfscCodeLayout.setVisibility(View.GONE);
                // For such a beneficiary the account number holds the UPI ID. Copying it here
                // gives the UPI ID check in onTransferClick and the vpa parameter in onResult a
                // value to use.
                upiIdInput.setText(beneficiary.accountNumber);
                upiIdInput.setEnabled(false);
                upiIdInputLayout.setBoxBackgroundColor(ContextCompat.getColor(this, R.color.light_gray));
            }

            remitterMobileInput.setText(mobileNumber);
        }

        modeInput.setOnClickListener(view -> modeInput.showDropDown());

        amountInput.addTextChangedListener(new TextChangeHandler(this, 9));

        ButtonUtils.setupButtons(transferButton, viewChargesButton, sendOtpButton);

        // If permission is already granted, updates start at once; otherwise the result arrives in
        // onRequestPermissionsResult.
        requestLocationPermission();
    }

    /**
     * Puts the screen back to its state before charges were fetched: only View Charges is visible,
     * the charge, OTP, Send OTP and Transfer views are hidden, and both amount labels are emptied.
     * It takes the activity as a parameter instead of using this.
     */
    public static void clearChargesView(INSTPayMoneyTransfer activity) {
        activity.viewChargesButton.setVisibility(View.VISIBLE);
        activity.chargesLayout.setVisibility(View.GONE);
        activity.transferButton.setVisibility(View.GONE);
        activity.sendOtpButton.setVisibility(View.GONE);
        activity.otpInputLayout.setVisibility(View.GONE);
        activity.amountText.setText("");
        activity.chargesText.setText("");
    }

    /**
     * Sends the mode code and the trimmed amount, each passed through AppUtils.encrypt. For
     * example, NEFT with "500" sends NEFT's TransactionMode code and "500". The response replaces
     * View Charges with either Send OTP or Transfer.
     */
    public void onViewChargesClick(View view) {
        if (validateModeAndAmount()) {
            requestType = REQUEST_CHARGES;
            HashMap<String, String> params = new HashMap<>();
            params.put("mode", AppUtils.encrypt(getTransferMode().toString()));
            params.put("amount", AppUtils.encrypt(amountInput.getText().toString().trim()));
            new u4_2(this, this, ApiUrls.DMT_CHARGES, params, this, true).b();
        }
    }

    /**
     * Checks run in a fixed order and stop at the first failure, so only one error shows at a
     * time. Input that passes opens a confirmation dialog instead of sending the transfer
     * directly.
     */
    public void onTransferClick(View view) {
        BigDecimal actualAmount;
        try {
            // An amount that cannot be parsed, such as "12a", becomes zero and then fails the
            // positive-amount check below.
            actualAmount = new BigDecimal(amountInput.getText().toString().trim());
        } catch (Exception e) {
            actualAmount = BigDecimal.ZERO;
        }
        Boolean isValid;
        // The location check comes before every field check: while both coordinates are exactly
        // 0.0, the location dialog is shown and no field is examined.
        if (longitude.compareTo(0.0) == 0 && latitude.compareTo(0.0) == 0) {
            isValid = false;
            showLocationDialog();
        } else {
            if (ValidationUtils.isTextEqual(beneficiaryCodeInput, "")) {
                isValid = false;
                AppUtils.showToast(this, MessageType.ERROR, getResources().getString(R.string.please_enter_beneficiary_code));
            } else if (ValidationUtils.isTextEqual(beneficiaryNameInput, "")) {
                isValid = false;
                AppUtils.showToast(this, MessageType.ERROR, getResources().getString(R.string.please_enter_beneficiary_name));
            } else if (ValidationUtils.isTextEqual(accountNumberInput, "")) {
                isValid = false;
                AppUtils.showToast(this, MessageType.ERROR, getResources().getString(R.string.please_enter_account_number));
            } else if (modeInput.getText().toString().trim().equals("")) {
                isValid = false;
                AppUtils.showToast(this, MessageType.ERROR, getResources().getString(R.string.please_select_mode));
            } else if (getTransferMode().compareTo(3) == 0 && ValidationUtils.isTextEqual(upiIdInput, "")) {
                isValid = false;
                upiIdInput.setError(getResources().getString(R.string.please_enter_upi_id));
                upiIdInput.requestFocus();
            } else if (actualAmount.compareTo(BigDecimal.ZERO) < 1) {
                isValid = false;
                amountInput.setError(getResources().getString(R.string.please_enter_amount));
                amountInput.requestFocus();
            } else if (otpRequired && ValidationUtils.isTextEqual(otpInput, "")) {
                isValid = false;
                otpInput.setError(getResources().getString(R.string.please_enter_otp));
                otpInput.requestFocus();
            } else {
                isValid = true;
            }
        }
        if (isValid) {
            String message = getResources().getString(R.string.are_you_sure_you_want_to_transfer);
            // The first label reads UPI ID in mode 3 and account number otherwise; in both cases
            // the value is taken from the account number field. The amount line with the rupee
            // string follows, and the question comes last on its own line.
            message = ((getTransferMode().compareTo(3) == 0) ? getResources().getString(R.string.upi_id) : getResources().getString(R.string.account_number)) + ": " +
                    accountNumberInput.getText().toString().trim() + "\n" +
                    getResources().getString(R.string.amount) + ": " +
                    getResources().getString(R.string.rupee) + amountInput.getText().toString().trim() + "\n" + message;

            // The yes button uses DeleteConfirmListener(this, 11) and the no button uses
            // MultiActionHandler(this, 9); this method itself never sends the transfer.
            new ConfirmDialog(
                    this,
                    getResources().getString(R.string.dmt), message,
                    false,
                    new DialogButton(getResources().getString(R.string.yes), R.drawable.ic_baseline_check_30, new DeleteConfirmListener(this, 11), 2),
                    new DialogButton(getResources().getString(R.string.no), R.drawable.ic_baseline_close_24, new MultiActionHandler(this, 9), 2)
            ).show();
        }
    }

    /**
     * A lighter check used before the charges and OTP requests: it requires only that mode text is
     * present and that the amount is above zero, with no check on location or beneficiary fields.
     */
    public final Boolean validateModeAndAmount() {
        BigDecimal actualAmount;
        try {
            actualAmount = new BigDecimal(amountInput.getText().toString().trim());
        } catch (Exception e) {
            actualAmount = BigDecimal.ZERO;
        }
        Boolean isValid;
        if (modeInput.getText().toString().trim().equals("")) {
            isValid = false;
            AppUtils.showToast(this, MessageType.ERROR, getResources().getString(R.string.please_select_mode));
        } else if (actualAmount.compareTo(BigDecimal.ZERO) < 1) {
            isValid = false;
            amountInput.setError(getResources().getString(R.string.please_enter_amount));
            amountInput.requestFocus();
        } else {
            isValid = true;
        }
        return isValid;
    }

    @Override
    public final void onResult(String ip) {
        // Locale.US fixes the dot as the decimal separator whatever the device locale, and exactly
        // four fraction digits are always written. For example, 12.97159 becomes "12.9716" and 0.0
        // becomes "0.0000".
        DecimalFormat decimalFormat = new DecimalFormat("0.0000", DecimalFormatSymbols.getInstance(Locale.US));
        decimalFormat.setMinimumFractionDigits(4);
        decimalFormat.setMaximumFractionDigits(4);

        HashMap<String, String> params = new HashMap<>();
        params.put("mobile_number", AppUtils.encrypt(mobileNumber));
        params.put("mode", AppUtils.encrypt(getTransferMode().toString()));
        // The amount, account, IFSC and name values are taken from their input fields by
        // SharedHelpers under these keys; all other values pass through AppUtils.encrypt here.
        SharedHelpers.putHashedEditTextValue(amountInput, params, "amount");
        SharedHelpers.putHashedEditTextValue(accountNumberInput, params, "credit_account");
        SharedHelpers.putHashedEditTextValue(ifscCodeInput, params, "ifsc_code");
        SharedHelpers.putHashedEditTextValue(beneficiaryNameInput, params, "bene_name");
        params.put("latitude", AppUtils.encrypt(decimalFormat.format(latitude)));
        params.put("longitude", AppUtils.encrypt(decimalFormat.format(longitude)));
        params.put("ip", AppUtils.encrypt(ip));
        params.put("remark", AppUtils.encrypt("Money Transfer"));
        // This is the bank of the passed beneficiary, which is empty or the text "null" for a UPI
        // beneficiary.
        params.put("bank", AppUtils.encrypt(beneficiary.bank));

        // For IMPS and NEFT, upi_mode and vpa are sent as empty strings, so both keys are always
        // present. In mode 3, upi_mode is "VPA" and vpa is the text of the UPI ID field.
        String upiMode = "";
        String vpa = "";

        if (getTransferMode().compareTo(3) == 0) {
            upiMode = "VPA";
            vpa = ViewUtils.getTrimmedInputText(upiIdInput);
        }

        params.put("upi_mode", AppUtils.encrypt(upiMode));
        params.put("vpa", AppUtils.encrypt(vpa));

        // An empty OTP is sent unless the server flagged an OTP as required.
        String otp = "";
        if (otpRequired)
            otp = ViewUtils.getTrimmedInputText(otpInput);
        params.put("otp", AppUtils.encrypt(otp));

        // Set just before the request so that its response is handled by the transfer branch.
        requestType = REQUEST_TRANSFER;
        new u4_2(INSTPayMoneyTransfer.this, INSTPayMoneyTransfer.this, ApiUrls.DMT_TRANSFER, params, INSTPayMoneyTransfer.this, true).b();
    }

    // 0 when no mode is selected, 3 for UPI
    public final Integer getTransferMode() {
        Integer transferMode = 0;
        String mode = ViewUtils.getTrimmedText(modeInput);
        // Compares the trimmed text with the localized mode strings. For example, text equal to
        // R.string.neft yields TransactionMode.NEFT, while "" or any text that matches none of
        // them yields 0.
        if (mode.equals(getResources().getString(R.string.imps)))
            transferMode = TransactionMode.IMPS;
        else if (mode.equals(getResources().getString(R.string.neft)))
            transferMode = TransactionMode.NEFT;
        else if (mode.equals(getResources().getString(R.string.upi)))
            transferMode = 3;

        return transferMode;
    }

    @Override
    public final void onItemSelected(String result, boolean isError) {

        if (!isError) {
            if (requestType.compareTo(REQUEST_CHARGES) == 0) {
                try {
                    JSONObject object = new JSONObject(result);
                    String status = object.getString("status");
                    // Status "1" shows the amount and charges; status "2" shows a failure toast
                    // with the server message; any other status does nothing.
                    if (status.equals("1")) {
                        JSONObject message = object.getJSONObject("message");
                        String amount = message.getString("amount");

                        BigDecimal actualAmount;
                        try {
                            actualAmount = new BigDecimal(amount);
                        } catch (Exception e) {
                            actualAmount = BigDecimal.ZERO;
                        }

                        // Values are rounded HALF_UP to two places: "10.005" shows as "10.01",
                        // "500" as "500.00", and unparsable text as "0.00".
                        amountText.setText(actualAmount.setScale(2, RoundingMode.HALF_UP).toPlainString());

                        String charges = message.getString("charges");

                        BigDecimal actualCharges;
                        try {
                            actualCharges = new BigDecimal(charges);
                        } catch (Exception e) {
                            actualCharges = BigDecimal.ZERO;
                        }

                        chargesText.setText(actualCharges.setScale(2, RoundingMode.HALF_UP).toPlainString());

                        viewChargesButton.setVisibility(View.GONE);
                        chargesLayout.setVisibility(View.VISIBLE);
                        // When an OTP is required, the next step is Send OTP; otherwise Transfer
                        // is offered directly.
                        if (otpRequired)
                            sendOtpButton.setVisibility(View.VISIBLE);
                        else
                            transferButton.setVisibility(View.VISIBLE);
                    } else if (status.equals("2")) {
                        String message = object.getString("message");
                        AppUtils.showToast(this, MessageType.ERROR, getResources().getString(R.string.failed_to_calculate_charges) + " " + message);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            } else if (requestType.compareTo(REQUEST_TRANSFER) == 0) {
                try {
                    JSONObject object = new JSONObject(result);
                    String status = object.getString("status");
                    String message = object.getString("message");
                    // The server message is shown for every status, including failures, which
                    // leave the user on this screen.
                    AppUtils.showToast(INSTPayMoneyTransfer.this, MessageType.INFO, message);
                    // Both SUCCESS and PENDING open the receipt; only the status label passed to
                    // it differs.
                    if (status.equals(ResponseCodes.SUCCESS.toString()) || status.equals(ResponseCodes.PENDING.toString())) {
                        String rrn = object.getString("rrn");
                        String txn_id = object.getString("txn_id");
                        Intent intent = new Intent(this, DMTReceipt.class);
                        intent.putExtra("BeneficiaryCode", beneficiaryCodeInput.getText().toString().trim());
                        intent.putExtra("BeneficiaryName", beneficiaryNameInput.getText().toString().trim());
                        intent.putExtra("AccountNumber", accountNumberInput.getText().toString().trim());
                        intent.putExtra("Bank", beneficiary.bank);
                        intent.putExtra("IFSCode", ifscCodeInput.getText().toString().trim());
                        intent.putExtra("Mode", modeInput.getText().toString().trim());
                        intent.putExtra("Amount", amountInput.getText().toString().trim());
                        intent.putExtra("ReferenceNumber", rrn);
                        intent.putExtra("RequestID", txn_id);
                        intent.putExtra("Message", message);
                        // The whole entered amount is recorded as succeeded and zero as failed.
                        // CCF is the charge text shown by the last charges response.
                        intent.putExtra("SuccessAmount", amountInput.getText().toString().trim());
                        intent.putExtra("FailedAmount", "0");
                        intent.putExtra("CCF", chargesText.getText().toString().trim());

                        String txnStatus = getResources().getString(R.string.success);
                        if (!status.equals(ResponseCodes.SUCCESS.toString()))
                            txnStatus = getResources().getString(R.string.pending);

                        intent.putExtra("Status", txnStatus);
                        intent.putExtra("Sender", mobileNumber);
                        startActivity(intent);
                        // Calling finish removes this form, so going back from the receipt does
                        // not return to it.
                        finish();
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            } else if (requestType.compareTo(REQUEST_AEPS_OTP) == 0) {
                try {
                    JSONObject objects = new JSONObject(result);
                    String aepsOTPRequired = objects.getString("aeps_otp_auth");
                    // Any value other than "1" leaves otpRequired unchanged. A missing key throws
                    // a JSONException, which is caught below, so the flag stays false.
                    if (aepsOTPRequired.equals("1")) {
                        otpRequired = true;
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            } else if (requestType.compareTo(REQUEST_SEND_OTP) == 0) {
                try {
                    JSONObject object = new JSONObject(result);
                    String status = object.getString("status");
                    String message = object.getString("message");
                    AppUtils.showToast(INSTPayMoneyTransfer.this, MessageType.INFO, message);
                    // On success, the mode and amount fields are disabled so they cannot change
                    // after the OTP has been requested for them; the OTP field appears and
                    // Transfer replaces Send OTP.
                    if (status.equals("1")) {
                        sendOtpButton.setVisibility(View.GONE);
                        transferButton.setVisibility(View.VISIBLE);
                        otpInputLayout.setVisibility(View.VISIBLE);
                        modeInput.setEnabled(false);
                        amountInput.setEnabled(false);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
    }

    @Override
    public final boolean onSupportNavigateUp() {
        // Triggers the back action, then returns whatever the superclass returns.
        onBackPressed();
        return super.onSupportNavigateUp();
    }

    @Override
    protected void onDestroy() {
        // Location updates are unregistered before the activity is torn down.
        stopLocationUpdates();
        super.onDestroy();
    }

    private void stopLocationUpdates() {
        // Both fields stay null until startLocationUpdates first runs, for example when permission
        // was denied, and in that case there is nothing to remove.
        if (fusedLocationClient != null && locationCallback != null) {
            fusedLocationClient.removeLocationUpdates(locationCallback);
        }
    }

    @Override
    public final void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only request code 9874 with RESULT_OK and a true "Status" extra starts
        // AccountCheckTask(…, 25, 0); every other outcome for this code is ignored.
        if (requestCode == 9874 && resultCode == RESULT_OK) {
            if (data != null) {
                Boolean status = data.getBooleanExtra("Status", false);
                if (status) {
                    new AccountCheckTask(this, this, INSTPayMoneyTransfer.this, 25, 0).execute();
                }
            }
        } else if (requestCode == 100) {
            // Result of the location settings resolution
            if (resultCode ==RESULT_OK)
                startLocationUpdates();
            else if (resultCode == RESULT_CANCELED)
                showLocationDialog();
        }
    }

    @Override
    public final void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        if (requestCode == LOCATION_PERMISSION_REQUEST) {
            // An empty grantResults array counts as a denial, so the location dialog is shown.
            if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                startLocationUpdates();
            } else {
                showLocationDialog();
            }
        }
    }

    public final void requestLocationPermission() {
        // When permission is missing, it is requested with code 101 whatever the rationale check
        // returns; when it is already granted, updates start directly.
        if (ContextCompat.checkSelfPermission(this, Manifest.permission.ACCESS_FINE_LOCATION) != PackageManager.PERMISSION_GRANTED) {
           boolean shouldShowRationale = ActivityCompat.shouldShowRequestPermissionRationale(this, Manifest.permission.ACCESS_FINE_LOCATION);

            if (shouldShowRationale) {
                ActivityCompat.requestPermissions(
                        this,
                        new String[]{Manifest.permission.ACCESS_FINE_LOCATION},
                        LOCATION_PERMISSION_REQUEST
                );
            } else {
                ActivityCompat.requestPermissions(
                        this,
                        new String[]{Manifest.permission.ACCESS_FINE_LOCATION},
                        LOCATION_PERMISSION_REQUEST
                );
            }
        } else {
            startLocationUpdates();
        }
    }

    public final void startLocationUpdates() {
        // The earlier registration is removed first, so repeated calls after a permission grant or
        // a settings resolution leave only one callback registered.
        stopLocationUpdates();
        fusedLocationClient = LocationServices.getFusedLocationProviderClient(this);
        SettingsClient settingsClient = LocationServices.getSettingsClient(this);

        locationCallback = new LocationUpdateCallback(this ,8);

        // Asks for high-accuracy fixes every 10 s, and never more often than every 5 s. The
        // settings check must succeed before LocationStartListener receives this request; a
        // failure goes to ApiFailureHandler(this, 11).
        LocationRequest locationRequest = new LocationRequest();
        locationRequest.setInterval(10000);
        locationRequest.setFastestInterval(5000);
        locationRequest.setPriority(LocationRequest.PRIORITY_HIGH_ACCURACY);

        LocationSettingsRequest.Builder builder = new LocationSettingsRequest.Builder().addLocationRequest(locationRequest);
        settingsClient.checkLocationSettings(builder.build())
                .addOnSuccessListener(this, new LocationStartListener(this, locationRequest, 8))
                .addOnFailureListener(this, new ApiFailureHandler(this, 11));
    }

    public final void showLocationDialog() {
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        // The dialog cannot be cancelled, so its single Enable Location button is the only way to
        // close it.
        builder.setCancelable(false);
        builder.setTitle(R.string.please_enable_location);
        builder.setMessage(R.string.location_is_required_for_this_transaction);
        builder.setNeutralButton(R.string.enable_location, new a0_2(this, 11));
        Dialog dialog = builder.create();
        // show can throw when the activity's window is no longer valid, for example after the
        // activity has finished; the exception is printed instead of crashing the app.
        try {
            dialog.show();
        } catch (Exception exception) {
            exception.printStackTrace();
        }
    }

    /**
     * Uses the same validation as the charges request and sends the mode as txn_mode and the
     * amount as credit_amount; the REQUEST_SEND_OTP branch of onItemSelected handles the response.
     */
    public void onSendOTPClick(View view) {
        if (validateModeAndAmount()) {
            HashMap<String, String> params = new HashMap<>();
            params.put("txn_mode", AppUtils.encrypt(getTransferMode().toString()));
            SharedHelpers.putHashedEditTextValue(amountInput, params, "credit_amount");
            requestType = REQUEST_SEND_OTP;
            new u4_2(INSTPayMoneyTransfer.this, INSTPayMoneyTransfer.this, ApiUrls.DMT_SEND_OTP, params, INSTPayMoneyTransfer.this, true).b();
        }
    }
}
