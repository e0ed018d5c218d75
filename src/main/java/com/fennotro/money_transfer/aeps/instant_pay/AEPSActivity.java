/*
 * Runs one AEPS transaction screen, which does balance enquiry, mini statement or cash withdrawal
 * as chosen by the AEPSService intent extra. onCreate wires the form, starts a bank-list request
 * and asks for location. onCaptureFingerprintClick validates the form and opens the chosen RD
 * service's INFO action. onActivityResult turns that device info into a CAPTURE call, then sends
 * the captured PID fields with the form values as the transaction request. Replies come back
 * through onItemSelected, which reads the shared pendingRequest code to tell a bank list from a
 * transaction reply and then shows a dialog or opens the statement or receipt screen.
 */
package com.fennotro.money_transfer.aeps.instant_pay;

import android.Manifest;
import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.media.Ringtone;
import android.media.RingtoneManager;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.util.Pair;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.u4_2;
import androidx.biometric.a0_2;

import com.google.android.gms.location.FusedLocationProviderClient;
import com.google.android.gms.location.LocationRequest;
import com.google.android.gms.location.LocationServices;
import com.google.android.gms.location.LocationSettingsRequest;
import com.google.android.gms.location.SettingsClient;
import com.google.android.material.chip.Chip;
import com.google.android.material.chip.ChipGroup;
import com.google.android.material.floatingactionbutton.FloatingActionButton;
import com.paybillnew.R;
import com.fennotro.money_transfer.aeps.AEPSReceipt;

import app.handlers.ApiFailureHandler;
import app.handlers.CameraIconTouchListener;
import app.handlers.LocationStartListener;
import app.handlers.LocationUpdateCallback;
import app.handlers.SharedHelpers;

import aeps.ui.AepsClickListener;
import aeps.ui.AmountChipListener;
import aeps.ui.BankChipListener;
import aeps.ui.CashWithdrawalListener;
import aeps.ui.OperatorChipListener;
import aeps.ui.TransactionConfirmListener;

import app.capture.AepsBankItem;
import app.capture.CaptureResponse;
import app.capture.NamedList;
import app.capture.ResultCodes;
import app.capture.StatementEntry;

import app.util2.ApiUrls;
import app.util2.AppUtils;
import app.util2.MessageType;
import app.util2.RdDeviceInfo;
import app.util2.RdServiceParser;
import app.util2.SelectionListener;
import app.util2.TransactionStatus;

import app.errors.ViewUtils;
import app.errors.InputChecks;
import app.permissions.PermissionHelper;
import compat.ColorCompat;

import java.math.BigDecimal;
import java.math.RoundingMode;
import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.Locale;

import org.json.JSONArray;
import org.json.JSONObject;

    /**
     * Implements SelectionListener, so the request objects built here with this activity as their
     * listener can deliver replies to onItemSelected. The form state is kept in public fields, and
     * the helper listeners that are constructed with this activity can reach them.
     */
    public class AEPSActivity extends AppCompatActivity implements SelectionListener {

        public EditText bankInput;
        public EditText mobileInput;
        public EditText aadhaarInput;
        public Button captureButton;
        public ChipGroup deviceChips;
        public ChipGroup bankChips;
        public ChipGroup amountChips;
        public ImageView bobIcon;
        public ImageView iciciIcon;
        public ImageView axisIcon;
        public ImageView sbiIcon;
        public EditText amountInput;
        /**
         * Bank chosen from an intent extra or from the bank picker (request 3333). While it is
         * null, capture is blocked. The transaction sends this item's bankIin, while bank_name is
         * read from the text field.
         */
        public AepsBankItem selectedBank = null;
        public CheckBox termsCheckBox;

        /**
         * Tells onItemSelected which reply to expect. It is set to bankListRequest before the
         * bank-list call and to aepsRequest before the transaction call. The starting value 0
         * matches none of the branches, so a reply handled while it is 0 does nothing.
         */
        public Integer pendingRequest = 0;
        /**
         * These three codes are compared against pendingRequest with compareTo, so they must stay
         * distinct from each other and from 0.
         */
        public final Integer bankListRequest = 1;
        public final Integer aepsRequest = 2;
        public final Integer statusRequest = 3;
        public LinearLayout amountLayout;
        /**
         * Set from the AEPSService extra and compared with ResultCodes.STATE_ONE, STATE_TWO and
         * STATE_THREE. Without the extra it stays 0. Then the title and amount row keep their
         * defaults, and onItemSelected has no branch for the transaction reply.
         */
        public Integer serviceType = 0;

        // Request code for the RD service device info call
        public static final int defaultResultCode = 0;

        /**
         * Holds every AepsBankItem from the last bank-list reply. onCaptureFingerprintClick checks
         * the typed bank name against this list.
         */
        public ArrayList bankList;
        /**
         * Subset of bankList whose names match four fixed bank names, ignoring case. Each one gets
         * a quick-pick chip in bankChips.
         */
        public ArrayList<AepsBankItem> featuredBanks;

        /**
         * Request code shared by checkLocationPermission and onRequestPermissionsResult to match
         * the permission answer.
         */
        public final Integer locationPermissionRequest = 101;
        /**
         * Both coordinates start at 0.0. The pair 0.0, 0.0 is read as no location yet, and it
         * makes onCaptureFingerprintClick show the location dialog instead of capturing.
         */
        public Double latitude = 0.0;
        public Double longitude = 0.0;
        /**
         * Kept in fields so that requestLocationUpdates and onDestroy can remove the previous
         * callback before a new one is registered or the screen goes away.
         */
        public FusedLocationProviderClient locationClient;
        public LocationUpdateCallback locationCallback;
        /**
         * Device info parsed from the INFO result. It is kept until the CAPTURE result arrives,
         * because parsePidResponse needs it to build the CaptureResponse.
         */
        public RdDeviceInfo captureSession;


        /**
         * Builds the form, applies intent extras, starts the bank-list request and kicks off
         * location. One order matters here: pendingRequest is set to bankListRequest before the
         * request object is started, so its reply is routed to the bank-list branch of
         * onItemSelected.
         */
        @Override
        public final void onCreate(Bundle savedInstanceState) {
            super.onCreate(savedInstanceState);
            setContentView(R.layout.activity_aepsactivity);

            // Both lists start empty, so the bank-name check in onCaptureFingerprintClick finds no
            // match until the bank-list reply fills them.
            bankList = new ArrayList<>();
            featuredBanks = new ArrayList<>();

            getSupportActionBar().setTitle(R.string.aeps);
            getSupportActionBar().setDisplayShowHomeEnabled(true);
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);

            bankInput = findViewById(R.id.txtBank);
            mobileInput = findViewById(R.id.txtMobileNumber);
            aadhaarInput = findViewById(R.id.txtAadhaarNumber);
            captureButton = findViewById(R.id.btnCaptureFingerprint);
            amountLayout = findViewById(R.id.amountView);
            amountInput = findViewById(R.id.txtAmount);
            deviceChips = findViewById(R.id.chip_group);
            amountChips = findViewById(R.id.cgAmount);
            bankChips = findViewById(R.id.cgBank);
            bobIcon = findViewById(R.id.ivBOB);
            iciciIcon = findViewById(R.id.ivICICI);
            axisIcon = findViewById(R.id.ivAxis);
            sbiIcon = findViewById(R.id.ivSBI);
            termsCheckBox = findViewById(R.id.cbTerms);
            // The four bank icons, the bank field and the terms link all share AepsClickListener.
            // They are told apart by the number passed in: 1 to 4 for the icons, 5 for the field
            // and 0 for the terms link.
            sbiIcon.setOnClickListener(new AepsClickListener(this, 1));
            axisIcon.setOnClickListener(new AepsClickListener(this, 2));
            iciciIcon.setOnClickListener(new AepsClickListener(this, 3));
            bobIcon.setOnClickListener(new AepsClickListener(this, 4));
            Intent intent = getIntent();
            // Without the AEPSService extra, serviceType stays 0, the generic AEPS title stays,
            // the amount row remains visible, and none of the prefill extras below are read.
            if (intent.hasExtra("AEPSService")) {
                serviceType = intent.getIntExtra("AEPSService", 0);
                // Balance enquiry and mini statement need no amount, so the amount row is hidden.
                // Only STATE_THREE keeps it, and that service later requires a positive amount.
                if (serviceType.compareTo(ResultCodes.STATE_ONE) == 0) {
                    getSupportActionBar().setTitle(R.string.balance_enquiry);
                    amountLayout.setVisibility(View.GONE);
                } else if (serviceType.compareTo(ResultCodes.STATE_TWO) == 0) {
                    getSupportActionBar().setTitle(R.string.mini_statement);
                    amountLayout.setVisibility(View.GONE);
                } else if (serviceType.compareTo(ResultCodes.STATE_THREE) == 0) {
                    getSupportActionBar().setTitle(R.string.cash_withdrawal);
                }

                // Both extras must be present for either one to be copied. These are the same keys
                // this screen passes to ViewStatement along with instant_pay_bank.
                if (intent.hasExtra("aadhaar_number") && intent.hasExtra("mobile_number")) {
                    String aadhaarNumber = intent.getStringExtra("aadhaar_number");
                    String mobileNumber = intent.getStringExtra("mobile_number");
                    aadhaarInput.setText(aadhaarNumber);
                    mobileInput.setText(mobileNumber);
                }

                if (intent.hasExtra("instant_pay_bank")) {
                    // A bank passed in is taken as already chosen. Its name is written into the
                    // field, so the text check in onCaptureFingerprintClick can match it once the
                    // bank list has arrived.
                    selectedBank = (AepsBankItem) intent.getSerializableExtra("instant_pay_bank");

                    bankInput.setText(selectedBank.bankName);
                }
            }

            ViewUtils.setupButton(captureButton);

            pendingRequest = bankListRequest;
            new u4_2(this, this, ApiUrls.BANK_LIST, new HashMap<String, String>(), this, true).b();

            deviceChips.setOnCheckedChangeListener(new BankChipListener(this));
            amountChips.setOnCheckedChangeListener(new AmountChipListener(this));
            bankChips.setOnCheckedChangeListener(new OperatorChipListener(this));
            // Scanner results come back as request code 3 in onActivityResult and are written into
            // the Aadhaar field.
            aadhaarInput.setOnTouchListener(new CameraIconTouchListener(this, 8));
            bankInput.setOnClickListener(new AepsClickListener(this, 5));

            // Location is requested up front because onCaptureFingerprintClick refuses to start a
            // capture while both coordinates are still 0.0.
            checkLocationPermission();

            String languageCode = AppUtils.getLanguageCode(this);
            // Chooses the clickable phrase inside the terms checkbox text. It uses a localized
            // phrase for the hi and mr language codes and the English phrase for any other code.
            String termsValue = languageCode.equals("hi") ? "नियम और शर्तों" : languageCode.equals("mr") ? "अटी व शर्तींशी" : "Terms and Conditions";
            AppUtils.setClickableSpans(termsCheckBox, new Pair[]{new Pair<>(termsValue, new AepsClickListener(this, 0))});
        }

        /**
         * Validates the form in a fixed order and stops at the first failure, marking that field
         * or showing a toast. The order is: location, bank chosen, bank name in the list, Aadhaar
         * present and 12 characters, mobile present with 10 characters and valid, positive amount
         * for withdrawal, a device chip, and the terms box. Only when all pass is the selected
         * device's RD service asked for device info.
         */
        public void onCaptureFingerprintClick(View view) {
            Boolean isValid;
            // An empty or non-numeric amount becomes 0.0. For example, "abc" gives 0.0, which then
            // fails the withdrawal amount check instead of throwing.
            Double amount = Double.parseDouble(0 + "");
            try {
                amount = Double.parseDouble(amountInput.getText().toString().trim());
            } catch (Exception e) {
                amount = Double.parseDouble(0 + "");
            }
            // Exactly 0.0 for both coordinates means no fix has been stored yet. A single zero
            // coordinate is accepted.
            if (longitude.compareTo(0.0) == 0 && latitude.compareTo(0.0) == 0) {
                isValid = false;
                showLocationDialog();
            } else if (selectedBank == null) {
                isValid = false;
                bankInput.setError(getResources().getString(R.string.please_enter_bank));
                bankInput.requestFocus();
            } else {
                // The trimmed field text must exactly equal a trimmed bank name from the last
                // bank-list reply, including case, so names that differ only in letter case do not
                // match. If the list is still empty, this check always fails.
                String bankName = SharedHelpers.getTrimmedText(bankInput);
                ArrayList bankNames = bankList;
                boolean isValidBank = false;
                // The loop keeps going after a match, so duplicate names in the list change
                // nothing.
                for (int i = 0; i < bankNames.size(); i++) {
                    if (((AepsBankItem) bankNames.get(i)).bankName.trim().equals(bankName)) {
                        isValidBank = true;
                    }
                }

                if (isValidBank) {
                    if (InputChecks.textEquals(aadhaarInput, "")) {
                        isValid = false;
                        aadhaarInput.setError(getResources().getString(R.string.please_enter_aadhar_number));
                        aadhaarInput.requestFocus();
                    } else if (!(aadhaarInput.getText().toString().trim().length() == 12)) {
                        isValid = false;
                        aadhaarInput.setError(getResources().getString(R.string.please_enter_valid_aadhar_number));
                        aadhaarInput.requestFocus();
                    } else {
                        if (InputChecks.textEquals(mobileInput, "")) {
                            isValid = false;
                            mobileInput.setError(getResources().getString(R.string.please_enter_customer_mobile_number));
                            mobileInput.requestFocus();
                        } else if (!(mobileInput.getText().toString().trim().length() == 10 && AppUtils.isValidMobileNumber(mobileInput.getText().toString().trim()))) {
                            isValid = false;
                            mobileInput.setError(getResources().getString(R.string.please_enter_valid_customer_mobile_number));
                            mobileInput.requestFocus();
                        } else {
                            // Only cash withdrawal needs an amount above zero. The other services
                            // never look at the amount value here.
                            if (serviceType.compareTo(ResultCodes.STATE_THREE) == 0 && amount.compareTo(0.0) <= 0) {
                                isValid = false;
                                amountInput.setError(getResources().getString(R.string.please_enter_amount));
                                amountInput.requestFocus();
                            } else {
                                // A device chip is required because its id decides which RD
                                // service package is launched, both here and for the capture step.
                                if (deviceChips.getCheckedChipId() == View.NO_ID) {
                                    isValid = false;
                                    AppUtils.showToast(this, MessageType.ERROR, getResources().getString(R.string.please_select_device));
                                } else {
                                    if (termsCheckBox.isChecked()) {
                                        isValid = true;
                                    } else {
                                        isValid = false;
                                        AppUtils.showToast(this, MessageType.ERROR, getResources().getString(R.string.please_check_terms_and_conditions));
                                    }
                                }
                            }
                        }
                    }
                } else {
                    isValid = false;
                    bankInput.setError(getResources().getString(R.string.please_enter_valid_bank));
                    bankInput.requestFocus();
                }
            }
            if (isValid) {
                // The package comes from the checked chip. If it is not installed, the store page
                // for it is opened instead of starting capture.
                String packageName = getDevicePackageName(deviceChips.getCheckedChipId());
                if (AppUtils.isPackageInstalled(this, packageName)) {
                    try {
                        Intent intent = new Intent();
                        intent.setAction("in.gov.uidai.rdservice.fp.INFO");
                        intent.setPackage(packageName);
                        // The result returns to onActivityResult under defaultResultCode, and that
                        // branch starts the fingerprint capture.
                        startActivityForResult(intent, defaultResultCode);
                    } catch (ActivityNotFoundException e) {
                        e.printStackTrace();
                        AppUtils.showToast(this, MessageType.ERROR, getResources().getString(R.string.no_application_found_to_perform_this_action));
                    }
                } else {
                    openPlayStore(packageName);
                }
            }
        }

        /**
         * Handles five request codes: defaultResultCode (device info, then launch CAPTURE with
         * code 1), 1 (captured PID data, then send the transaction), 3 (scanned Aadhaar), 3333
         * (picked bank) and 100. Any exception in the first two steps is printed and swallowed.
         * The checks for codes 3, 3333 and 100 sit after that try block.
         */
        @Override
        public final void onActivityResult(int requestCode, int resultCode, Intent data) {
            super.onActivityResult(requestCode, resultCode, data);
            try {
                if (requestCode == defaultResultCode) {
                    // If parseDeviceInfo returns null, the flow stops here and the user sees no
                    // message.
                    captureSession = RdServiceParser.parseDeviceInfo(this, data);
                    if (captureSession != null) {
                        // These static fields are filled before buildPidOptions is called, so that
                        // call reads the values meant for this capture.
                        RdServiceParser.fingerprintCount = "1";
                        RdServiceParser.fingerprintType = "0";
                        RdServiceParser.format = "0";
                        RdServiceParser.poshValue = "1";
                        RdServiceParser.timeout = "15000";
                        RdServiceParser.wadh = "";
                        RdServiceParser.env = "P";
                        RdServiceParser.buildPidOptions();
                        // Capture the fingerprint through the selected RD service
                        Intent intent = new Intent();
                        intent.setAction("in.gov.uidai.rdservice.fp.CAPTURE");
                        intent.putExtra("PID_OPTIONS", "<PidOptions ver=\"1.0\"><Opts env=\"P\" fCount=\"1\" fType=\"2\" iCount=\"0\" format=\"0\" pidVer=\"2.0\" timeout=\"15000\" posh=\"UNKNOWN\"  /></PidOptions>");

                        String packageName = getDevicePackageName(deviceChips.getCheckedChipId());

                        intent.setPackage(packageName);

                        // Request code 1 marks the capture result handled in the next branch.
                        startActivityForResult(intent, 1);
                    }
                } else if (requestCode == 1) {
                    // captureSession must still hold the device info from the INFO step. A null
                    // CaptureResponse means no sound is played and no request is sent.
                    CaptureResponse captureResponse = RdServiceParser.parsePidResponse(this, data, captureSession);
                    if (captureResponse != null) {
                        // A notification sound signals that the fingerprint was read, before the
                        // transaction request starts.
                        Uri uri = RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION);
                        Ringtone r = RingtoneManager.getRingtone(getApplicationContext(), uri);
                        r.play();

                        // Coordinates are sent with exactly four decimals and a dot separator
                        // whatever the device locale. For example, 19.07609 becomes "19.0761" and
                        // 72.8 becomes "72.8000".
                        DecimalFormat decimal = new DecimalFormat("0.0000", new DecimalFormatSymbols(Locale.US));
                        decimal.setMinimumFractionDigits(4);
                        decimal.setMaximumFractionDigits(4);

                        // Every value goes through AppUtils.encrypt before it is put into the map,
                        // including the fixed "0" amount and the device model.
                        HashMap<String, String> jsonParams = new HashMap<>();
                        // Services other than withdrawal send "0" as the amount, whatever text is
                        // left in the hidden field.
                        if (serviceType.compareTo(ResultCodes.STATE_THREE) == 0) {
                            jsonParams.put("amount", AppUtils.encrypt(amountInput.getText().toString().trim()));
                        } else {
                            jsonParams.put("amount", AppUtils.encrypt("0"));
                        }
                        jsonParams.put("aadhaar_uid", AppUtils.encrypt(aadhaarInput.getText().toString().trim()));
                        // The IIN comes from selectedBank, while bank_name further down is read
                        // from the visible text field.
                        jsonParams.put("bankiin", AppUtils.encrypt(selectedBank.bankIin));
                        jsonParams.put("latitude", AppUtils.encrypt(decimal.format(latitude)));
                        jsonParams.put("longitude", AppUtils.encrypt(decimal.format(longitude)));
                        jsonParams.put("mobile", AppUtils.encrypt(mobileInput.getText().toString().trim()));
                        jsonParams.put("service", AppUtils.encrypt(serviceType.toString()));

                        jsonParams.put("pidDataType", AppUtils.encrypt(captureResponse.pidDatatype));
                        jsonParams.put("pidData", AppUtils.encrypt(captureResponse.pidData));
                        jsonParams.put("ci", AppUtils.encrypt(captureResponse.ci));
                        jsonParams.put("dc", AppUtils.encrypt(captureResponse.dc));
                        jsonParams.put("dpId", AppUtils.encrypt(captureResponse.deviceId));
                        jsonParams.put("errCode", AppUtils.encrypt(captureResponse.errCode));
                        jsonParams.put("errInfo", AppUtils.encrypt(captureResponse.errInfo));
                        jsonParams.put("fCount", AppUtils.encrypt(captureResponse.fCount));
                        jsonParams.put("hmac", AppUtils.encrypt(captureResponse.hmac));
                        jsonParams.put("iCount", AppUtils.encrypt(captureResponse.iCount));
                        jsonParams.put("mc", AppUtils.encrypt(captureResponse.mc));
                        jsonParams.put("mi", AppUtils.encrypt(captureResponse.mi));
                        jsonParams.put("nmPoints", AppUtils.encrypt(captureResponse.nmPoints));
                        jsonParams.put("pCount", AppUtils.encrypt(captureResponse.pCount));
                        jsonParams.put("pType", AppUtils.encrypt(captureResponse.pType));
                        jsonParams.put("qScore", AppUtils.encrypt(captureResponse.qScore));
                        jsonParams.put("rdsId", AppUtils.encrypt(captureResponse.rdsId));
                        jsonParams.put("rdsVer", AppUtils.encrypt(captureResponse.rdsVer));
                        jsonParams.put("sessionKey", AppUtils.encrypt(captureResponse.sessionKey));
                        jsonParams.put("srno", AppUtils.encrypt(captureResponse.serialNumber));
                        // Build.MODEL, the device's model name, is sent under the user_agent key.
                        jsonParams.put("user_agent", AppUtils.encrypt(Build.MODEL));
                        jsonParams.put("bank_name", AppUtils.encrypt(bankInput.getText().toString().trim()));
                        jsonParams.put("fType", AppUtils.encrypt(captureResponse.fType));
                        jsonParams.put("sysid", AppUtils.encrypt(captureResponse.sysId));
                        jsonParams.put("ts", AppUtils.encrypt(captureResponse.timestamp));

                        // pendingRequest switches to aepsRequest before the call, so
                        // onItemSelected routes the reply to the branch for the current
                        // serviceType.
                        pendingRequest = aepsRequest;
                        new u4_2(this, this, ApiUrls.AEPS_TRANSACTION, jsonParams, this, true).b();
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
            // These request codes are checked even when the capture steps above threw, because
            // they follow the try block.
            if (requestCode == 3) {
                if (resultCode == RESULT_OK) {
                    if (data != null) {
                        String aadhaarNumber = data.getStringExtra("AadhaarNumber");
                        aadhaarInput.setText(aadhaarNumber);
                    }
                }
            } else if (requestCode == 3333) {
                if (resultCode == RESULT_OK) {
                    if (data != null) {
                        // The picker returns an AepsBankItem under "Bank". Both selectedBank and
                        // the field text are updated, so the later name check and the IIN refer to
                        // the same bank.
                        selectedBank = (AepsBankItem) data.getSerializableExtra("Bank");
                        bankInput.setText(selectedBank.bankName);
                    }
                }
            } else if (requestCode == 100) {
                // For request 100, RESULT_OK starts location updates again and RESULT_CANCELED
                // reopens the location dialog. Any other result is ignored.
                switch (resultCode) {
                    case Activity.RESULT_OK:
                        requestLocationUpdates();
                        break;
                    case Activity.RESULT_CANCELED:
                        showLocationDialog();
                        break;
                    default:
                        break;
                }
            }
        }

        /**
         * Receives each request reply. Error replies are ignored entirely. The branch that runs
         * depends on pendingRequest, and for transaction replies also on serviceType, so both must
         * be set before the matching request starts.
         */
        @Override
        public final void onItemSelected(String response, boolean error) {
            if (!error) {
                if (pendingRequest.compareTo(bankListRequest) == 0) {
                    // Both lists are replaced before parsing. A failed or non-success reply
                    // therefore leaves them empty, not stale.
                    bankList = new ArrayList();
                    featuredBanks = new ArrayList();
                    try {
                        JSONObject jsonObject = new JSONObject(response);
                        String status = jsonObject.getString("status");
                        // "1" is the success status. Any other status shows the server's message
                        // as an error toast.
                        if (status.equals("1")) {
                            JSONArray jsonArray = jsonObject.getJSONArray("data");
                            for (int i = 0; i < jsonArray.length(); i++) {
                                JSONObject object = jsonArray.getJSONObject(i);
                                String bankName = object.getString("bank_name");
                                String iin = object.getString("bank_iin");

                                AepsBankItem bankItem = new AepsBankItem(bankName, iin);
                                bankList.add(bankItem);

                                // Featured names are compared ignoring case, so a server name in
                                // any letter case still becomes a chip.
                                if (bankName.equalsIgnoreCase("STATE BANK OF INDIA") ||
                                bankName.equalsIgnoreCase("ICICI Bank") ||
                                        bankName.equalsIgnoreCase("AXIS BANK") ||
                                        bankName.equalsIgnoreCase("BANK OF BARODA")) {
                                    featuredBanks.add(bankItem);
                                }
                            }
                        } else {
                            String message = jsonObject.getString("message");
                            AppUtils.showToast(this, MessageType.ERROR, message);
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }

                    // Chips are rebuilt from featuredBanks after the try block, so an error or
                    // failure reply clears every chip.
                    bankChips.removeAllViews();
                    for (int i = 0; i < featuredBanks.size(); i++) {
                        Chip amountChip = (Chip) LayoutInflater.from(this).inflate(R.layout.chip_bank_view, null);
                        amountChip.setText(featuredBanks.get(i).bankName);
                        bankChips.addView(amountChip);
                    }

                } else if (pendingRequest.compareTo(aepsRequest) == 0) {
                    // Balance enquiry: on success, shows the account number and balance in a
                    // dialog that back presses and outside taps cannot dismiss. Its two buttons go
                    // to CashWithdrawalListener, told apart by 0 for OK and 1 for the
                    // cash-withdrawal button.
                    if (serviceType.compareTo(ResultCodes.STATE_ONE) == 0) {
                        try {
                            JSONObject jsonObject = new JSONObject(response);
                            String status = jsonObject.getString("status");
                            if (status.equals("1")) {
                                JSONObject object = jsonObject.getJSONObject("data");
                                // Accepts either field name, preferring the first. If neither name
                                // is present, getString throws, the exception is logged below, and
                                // no dialog appears.
                                String accountNumber = object.getString(object.has("accountNumber") ? "accountNumber" : "account_no");
                                String balance = object.getString(object.has("bankAccountBalance") ? "bankAccountBalance" : "balance");

                                AlertDialog.Builder builder = new AlertDialog.Builder(this);
                                View view = LayoutInflater.from(this).inflate(R.layout.balance_enquiry_view, null);
                                TextView tvBalance = view.findViewById(R.id.tvAccountBalance);
                                TextView tvAccountNumber = view.findViewById(R.id.tvAccountNumber);
                                Button okButton = view.findViewById(R.id.btnOK);
                                Button cashWithdrawalButton = view.findViewById(R.id.btnCashWithdrawal);

                                cashWithdrawalButton.setVisibility(View.VISIBLE);

                                tvBalance.setText(balance);
                                tvAccountNumber.setText(accountNumber);

                                builder.setCancelable(false);
                                builder.setView(view);

                                AlertDialog alertDialog = builder.create();
                                // A transparent window background lets the inflated layout draw
                                // its own shape and corners.
                                alertDialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
                                // A failure to show the dialog is only logged. The button
                                // listeners are still attached afterwards.
                                try { alertDialog.show(); } catch (Exception e) { e.printStackTrace(); }

                                okButton.setOnClickListener(new CashWithdrawalListener(this, alertDialog, 0));
                                cashWithdrawalButton.setOnClickListener(new CashWithdrawalListener(this, alertDialog, 1));

                            } else {
                                String message = jsonObject.getString("message");
                                AppUtils.showToast(this, MessageType.ERROR, message);
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    } else if (serviceType.compareTo(ResultCodes.STATE_TWO) == 0) {
                        // Mini statement: groups entries by their date string, in the order the
                        // dates first appear. It then opens ViewStatement with the grouped list,
                        // account number, balance and the form values, and finishes this screen.
                        try {
                            JSONObject jsonObject = new JSONObject(response);
                            String status = jsonObject.getString("status");
                            if (status.equals("1")) {
                                JSONObject object = jsonObject.getJSONObject("data");
                                String accountNumber = object.has("accountNumber") ? object.getString("accountNumber") : object.getString("account_no");
                                String balance = object.has("bankAccountBalance") ? object.getString("bankAccountBalance") : object.getString("balance");
                                // Accepts either name for the statement array. If both are
                                // missing, the reply is dropped with only a log.
                                JSONArray statementArray = object.has("miniStatement") ? object.getJSONArray("miniStatement") : object.getJSONArray("mini_statement");

                                // Group statement entries by their date
                                ArrayList<NamedList> miniStatement = new ArrayList<>();
                                for (int i = 0; i < statementArray.length(); i++) {
                                    JSONObject statementObject = statementArray.getJSONObject(i);
                                    String date = statementObject.getString("date");
                                    String transactionType = statementObject.getString("txnType");
                                    String amount = statementObject.getString("amount");
                                    String message = statementObject.getString("narration");

                                    StatementEntry statementItem = new StatementEntry(transactionType, amount, message);

                                    // Grouping example: entries dated A, B, A give two groups, A
                                    // with the first and third entries and B with the second.
                                    // Dates are matched as exact strings, so different formats of
                                    // one day form separate groups.
                                    Boolean found = false;
                                    for (NamedList item : miniStatement) {
                                        if (item.name.equals(date)) {
                                            found = true;
                                            break;
                                        }
                                    }
                                    if (found) {
                                        for (int j = 0; j < miniStatement.size(); j++) {
                                            NamedList statement = miniStatement.get(j);
                                            if (statement.name.equals(date)) {
                                                ArrayList<Object> items = statement.items;
                                                items.add(statementItem);
                                                statement.items = items;
                                                miniStatement.set(j, statement);
                                                break;
                                            }
                                        }
                                    } else {
                                        ArrayList<Object> entries = new ArrayList<>();
                                        entries.add(statementItem);
                                        miniStatement.add(new NamedList(date, entries));
                                    }
                                }

                                Intent intent = new Intent(this, ViewStatement.class);
                                intent.putExtra("account_no", accountNumber);
                                intent.putExtra("balance", balance);
                                intent.putExtra("mini_statement", miniStatement);
                                intent.putExtra("aadhaar_number", aadhaarInput.getText().toString().trim());
                                intent.putExtra("mobile_number", mobileInput.getText().toString().trim());
                                intent.putExtra("instant_pay_bank", selectedBank);
                                startActivity(intent);
                                finish();
                            } else {
                                String message = jsonObject.getString("message");
                                AppUtils.showToast(this, MessageType.ERROR, message);
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    } else if (serviceType.compareTo(ResultCodes.STATE_THREE) == 0) {
                        // Cash withdrawal: a result dialog is shown for any status and filled with
                        // whatever data is present. Without data, the text fields stay empty and
                        // the balance shows "0.00".
                        try {
                            JSONObject jsonObject = new JSONObject(response);
                            String status = jsonObject.getString("status");

                            String amount = "";
                            String txnId = "";
                            String referenceNumber = "";
                            String balance = "0.00";
                            String message = "";

                            if (jsonObject.has("data")) {
                                JSONObject dataObject = jsonObject.getJSONObject("data");

                                amount = dataObject.getString("amount");
                                // The reference number prefers operatorId, else opr_id. amount and
                                // txn_id have no fallback, and a missing one throws, which skips
                                // the dialog.
                                referenceNumber = dataObject.getString(dataObject.has("operatorId") ? "operatorId" : "opr_id");
                                txnId = dataObject.getString("txn_id");

                                balance = dataObject.getString(dataObject.has("bankAccountBalance") ? "bankAccountBalance" : "balance");
                            }

                            if (jsonObject.has("message")) {
                                message = jsonObject.getString("message");
                            }

                            AlertDialog.Builder builder = new AlertDialog.Builder(this);
                            View view = LayoutInflater.from(this).inflate(R.layout.cash_withdrawal_view, null);
                            FloatingActionButton fab = view.findViewById(R.id.fab);
                            TextView tvAmount = view.findViewById(R.id.tvAmount);
                            TextView tvBankReferenceNumber = view.findViewById(R.id.tvBankReferenceNumber);
                            TextView tvTransactionID = view.findViewById(R.id.tvTransactionID);
                            TextView tvStatus = view.findViewById(R.id.tvStatus);
                            Button okButton = view.findViewById(R.id.btnOK);
                            TextView tvBalance = view.findViewById(R.id.tvBalance);
                            TextView tvMessage = view.findViewById(R.id.tvMessage);
                            Button printButton = view.findViewById(R.id.btnPrint);

                            // The print button is shown only when the status is "1". Failed,
                            // pending and unknown statuses hide it.
                            if (status.equals("1")) {
                                printButton.setVisibility(View.VISIBLE);
                            } else {
                                printButton.setVisibility(View.GONE);
                            }

                            tvAmount.setText(amount);
                            tvBankReferenceNumber.setText(referenceNumber);
                            tvTransactionID.setText(txnId);
                            tvBalance.setText(balance);
                            tvMessage.setText(message);

                            // Statuses "1", "2" and "3" set the success, failed and pending icon,
                            // text and colour. Any other status keeps the layout's defaults.
                            if (status.equals("1")) {
                                fab.setImageResource(R.drawable.ic_baseline_check_circle_green_24);
                                tvStatus.setText(R.string.transaction_success);
                                tvStatus.setTextColor(ColorCompat.getColor(this, R.color.green));
                            } else if (status.equals("2")) {
                                fab.setImageResource(R.drawable.ic_baseline_cancel_red_24);
                                tvStatus.setText(R.string.transaction_failed);
                                tvStatus.setTextColor(ColorCompat.getColor(this, android.R.color.holo_red_dark));
                            } else if (status.equals("3")) {
                                fab.setImageResource(R.drawable.ic_baseline_access_time_yellow_24);
                                tvStatus.setText(R.string.transaction_pending);
                                tvStatus.setTextColor(ColorCompat.getColor(this, R.color.yellow));
                            }

                            builder.setCancelable(false);
                            builder.setView(view);

                            AlertDialog alertDialog = builder.create();
                            alertDialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
                            try { alertDialog.show(); } catch (Exception e) { e.printStackTrace(); }

                            // OK receives the status and Print receives the transaction id. Each
                            // is tagged 0 or 1 for TransactionConfirmListener.
                            okButton.setOnClickListener(new TransactionConfirmListener(this, alertDialog, status, 0));
                            printButton.setOnClickListener(new TransactionConfirmListener(this, alertDialog, txnId, 1));

                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                } else if (pendingRequest.compareTo(statusRequest) == 0) {
                    // Status reply: a JSON array whose first element is turned into receipt extras
                    // for AEPSReceipt. An empty array does nothing, and a missing required key
                    // throws and is only logged.
                    try {
                        JSONArray jsonArray = new JSONArray(response);
                        if (jsonArray.length() > 0) {

                            JSONObject object = jsonArray.getJSONObject(0);

                            String referenceNumber = object.getString("rrn");
                            String txnId = object.getString("txn_id");
                            // Reading operator_id, and id further down, without using them still
                            // makes both keys required. A missing one throws, and no receipt is
                            // shown.
                            object.getString("operator_id");
                            String amount = object.getString("amount");
                            String bankName = (object.has("bank_name") ? object.getString("bank_name") : "");
                            String dateTime = object.getString("created_at");
                            String status = object.getString("status");
                            String surcharge = object.getString("surcharge");
                            String commission = object.getString("commission");
                            String message = object.getString("description");
                            String operator = object.getString("operator_name");
                            object.getString("id");

                            // Each money value falls back to zero when it does not parse. For
                            // example, an empty or text commission becomes 0.
                            BigDecimal amountV;
                            try {
                                amountV = new BigDecimal(amount);
                            } catch (Exception e) {
                                amountV = BigDecimal.ZERO;
                            }

                            BigDecimal commissionV;
                            try {
                                commissionV = new BigDecimal(commission);
                            } catch (Exception e) {
                                commissionV = BigDecimal.ZERO;
                            }

                            BigDecimal surchargeV;
                            try {
                                surchargeV = new BigDecimal(surcharge);
                            } catch (Exception e) {
                                surchargeV = BigDecimal.ZERO;
                            }

                            String accountNumber = (object.has("account_number") ? object.getString("account_number") : "");
                            String ifsc = (object.has("ifsc") ? object.getString("ifsc") : "");
                            String beneName = (object.has("bene_name") ? object.getString("bene_name") : "");
                            String aadhaarNumber = (object.has("aadhaar_uid") ? object.getString("aadhaar_uid") : "");
                            String orderId = (object.has("api_txn_id") ? object.getString("api_txn_id") : "");

                            // If created_at cannot be parsed, the date keeps its starting value,
                            // the current time, and the receipt shows that.
                            Date date = new Date();
                            try {
                                SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
                                date = format.parse(dateTime);
                            } catch (ParseException e) {
                                e.printStackTrace();
                            }

                            // Rewrites the 24-hour, year-first server time as day/month/year with
                            // a 12-hour clock and an AM/PM marker from the default locale.
                            SimpleDateFormat formatter = new SimpleDateFormat("dd/MM/yyyy hh:mm:ss aa");
                            String date1 = formatter.format(date);

                            String label = "";
                            String finalCommission = "";
                            // compareTo returning 1 means the surcharge is above zero, so the
                            // surcharge is shown; otherwise the commission is. For example,
                            // surcharge "0" with commission "2.345" gives the commission label and
                            // "2.35" under HALF_UP.
                            if (surchargeV.compareTo(BigDecimal.ZERO) == 1) {
                                label = getResources().getString(R.string.surcharge);
                                finalCommission = surchargeV.setScale(2, RoundingMode.HALF_UP).toPlainString();
                            } else {
                                label = getResources().getString(R.string.commission);
                                finalCommission = commissionV.setScale(2, RoundingMode.HALF_UP).toPlainString();
                            }
                            String statusText = "";
                            // The status text is matched against each enum constant's toString. An
                            // unmatched status leaves the receipt status empty.
                            if (status.equals(TransactionStatus.SUCCESS.toString())) {
                                statusText = getResources().getString(R.string.success);
                            } else if (status.equals(TransactionStatus.FAILED.toString())) {
                                statusText = getResources().getString(R.string.failed);
                            } else if (status.equals(TransactionStatus.PENDING.toString())) {
                                statusText = getResources().getString(R.string.pending);
                            }

                            // Mask all but the last four characters
                            aadhaarNumber = aadhaarNumber.replaceAll("\\w(?=\\w{4})", "X");

                            Intent intent = new Intent(this, AEPSReceipt.class);
                            intent.putExtra("Amount", amountV.setScale(2, RoundingMode.HALF_UP).toPlainString());
                            intent.putExtra("Date", date1);
                            intent.putExtra("BeneficiaryName", beneName);
                            intent.putExtra("AccountNumber", accountNumber);
                            intent.putExtra("Bank", bankName);
                            intent.putExtra("IFSCCode", ifsc);
                            intent.putExtra("Operator", operator);
                            intent.putExtra("RRN", referenceNumber);
                            intent.putExtra("TransactionID", txnId);
                            intent.putExtra("CommissionLabel", label);
                            intent.putExtra("Commission", finalCommission);
                            intent.putExtra("Message", message);
                            intent.putExtra("Status", statusText);
                            intent.putExtra("AadhaarNumber", aadhaarNumber);
                            intent.putExtra("OrderID", orderId);

                            // The balance is optional and is added only when the reply carries it.
                            if (object.has("account_balance")) {
                                String balance = object.getString("account_balance");
                                intent.putExtra("AccountBalance", balance);
                            }

                            // Finishing here means that going back from the receipt does not
                            // return to the filled form.
                            startActivity(intent);
                            finish();
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }
        }

        /**
         * The toolbar up arrow behaves the same as the back button.
         */
        @Override
        public final boolean onSupportNavigateUp() {
            onBackPressed();
            return super.onSupportNavigateUp();
        }

        @Override
        protected void onDestroy() {
            // Stops location updates so the callback does not keep running after the activity is
            // destroyed.
            if (locationClient != null && locationCallback != null) {
                locationClient.removeLocationUpdates(locationCallback);
            }
            super.onDestroy();
        }

        /**
         * Requests fine location when it is not granted. Both rationale branches make the same
         * request, so no explanation is shown first. If the permission is already granted, updates
         * start at once.
         */
        public final void checkLocationPermission() {
            int permission = ColorCompat.checkSelfPermission(this, Manifest.permission.ACCESS_FINE_LOCATION);
            if (permission != PackageManager.PERMISSION_GRANTED) {
                if (PermissionHelper.shouldShowRationale(this, Manifest.permission.ACCESS_FINE_LOCATION)) {
                    PermissionHelper.requestPermissions(this, new String[]{Manifest.permission.ACCESS_FINE_LOCATION}, locationPermissionRequest);
                } else {
                    PermissionHelper.requestPermissions(this, new String[]{Manifest.permission.ACCESS_FINE_LOCATION}, locationPermissionRequest);
                }
            } else {
                requestLocationUpdates();
            }
        }

        /**
         * Maps the checked device chip to its RD service package. An id that matches no chip,
         * including View.NO_ID, returns an empty string.
         */
        public final String getDevicePackageName(int vendorId) {
            String packageName = "";
            if (vendorId == R.id.chipMantra) {
                packageName = "com.mantra.rdservice";
            } else if (vendorId == R.id.chipMorpho) {
                packageName = "com.scl.rdservice";
            } else if (vendorId == R.id.chipStartek) {
                packageName = "com.acpl.registersdk";
            } else if (vendorId == R.id.chipTatvik) {
                packageName = "com.tatvik.bio.tmf20";
            } else if (vendorId == R.id.chipEvolute) {
                packageName = "com.evolute.rdservice";
            } else if (vendorId == R.id.chipSecuGen) {
                packageName = "com.secugen.rdservice";
            } else if (vendorId == R.id.chipAratek) {
                packageName = "co.aratek.asix_gms.rdservice";
            } else if (vendorId == R.id.chipPrecision) {
                packageName = "com.precision.pb510.rdservice";
            } else if (vendorId == R.id.chipNext) {
                packageName = "com.nextbiometrics.onetouchrdservice";
            }
            return packageName;
        }

        /**
         * Opens the store listing for the package id through an ACTION_VIEW web link. The platform
         * chooses which app handles it.
         */
        public final void openPlayStore(String packageName) {
            Intent intent = new Intent(Intent.ACTION_VIEW);
            intent.setData(Uri.parse("https://play.google.com/store/apps/details?id=" + packageName));
            startActivity(intent);
        }

        /**
         * Handles the location permission and request 6874, which opens BarcodeScanner for a
         * result under code 3 when granted. An empty grantResults array counts as denied in both
         * cases.
         */
        @Override
        public final void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
            super.onRequestPermissionsResult(requestCode, permissions, grantResults);
            if (requestCode == locationPermissionRequest) {
                if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    requestLocationUpdates();
                } else {
                    showLocationDialog();
                }
            } else if (requestCode == 6874) {
                if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    Intent intent = new Intent(this, BarcodeScanner.class);
                    startActivityForResult(intent, 3);
                } else {
                    AppUtils.showToast(this, MessageType.WARNING, getResources().getString(R.string.permission_denied));
                }
            }
        }

        /**
         * Drops any earlier callback before making a new one, so repeated calls from permission
         * and settings results don't stack updates. It asks for high-accuracy fixes at a 10 s
         * interval, at most every 5 s. It then checks the device location settings: success goes
         * to LocationStartListener with this request, and failure goes to ApiFailureHandler.
         */
        public final void requestLocationUpdates() {
            if (locationClient != null && locationCallback != null) {
                locationClient.removeLocationUpdates(locationCallback);
            }
            locationClient = LocationServices.getFusedLocationProviderClient(this);
            LocationRequest locationRequest = new LocationRequest();
            locationRequest.setInterval(10000);
            locationRequest.setFastestInterval(5000);
            locationRequest.setPriority(LocationRequest.PRIORITY_HIGH_ACCURACY);

            LocationSettingsRequest.Builder builder = new LocationSettingsRequest.Builder();
            builder.addLocationRequest(locationRequest);

            SettingsClient settingsClient = LocationServices.getSettingsClient(this);
            // locationCallback is assigned before the settings check completes, so onDestroy and
            // the next call here can remove it either way.
            locationCallback = new LocationUpdateCallback(this, 4);
            settingsClient.checkLocationSettings(builder.build()).addOnSuccessListener(this, new LocationStartListener(this, locationRequest, 4)).addOnFailureListener(this, new ApiFailureHandler(this, 7));
        }

        /**
         * Shows a prompt that back presses and outside taps cannot dismiss. Its only button is
         * handled by a0_2 constructed with this activity and 7.
         */
        public final void showLocationDialog(){
            AlertDialog.Builder builder = new AlertDialog.Builder(this);
            builder.setCancelable(false);
            builder.setTitle(R.string.please_enable_location);
            builder.setMessage(R.string.location_is_required_for_this_transaction);
            builder.setNeutralButton(R.string.enable_location, new a0_2(this, 7));

            AlertDialog alertDialog = builder.create();
            // A failure to show the prompt is only logged, and the screen stays as it was.
            try { alertDialog.show(); } catch (Exception e) { e.printStackTrace(); }
        }
    }
