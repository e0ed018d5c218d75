/*
 * Runs one Aadhaar-enabled banking transaction (balance enquiry, mini statement, cash withdrawal
 * or Aadhaar Pay, chosen by the AEPSService extra) from form entry to a result screen. onCreate
 * wires the form, requests the bank list and starts the location permission and settings checks.
 * onCaptureFingerprintClick validates the form and sends an INFO intent to the chosen RD service
 * app. That result (request 0) leads to a CAPTURE intent (request 1) and then to onResult, which
 * assembles the transaction parameters. Every server reply lands in onItemSelected, which picks
 * its parser from currentRequest, so that field must be set before each request object is created.
 */
package com.fennotro.money_transfer.aeps.teldevik;

import android.app.Activity;
import android.app.Dialog;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.media.Ringtone;
import android.media.RingtoneManager;
import android.net.Uri;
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
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

import app.payment.AccountCheckTask;

import app.errors.ViewUtils;

import app.errors.ButtonEffects;

import com.google.android.gms.location.FusedLocationProviderClient;
import com.google.android.gms.location.LocationRequest;
import com.google.android.gms.location.LocationServices;
import com.google.android.gms.location.LocationSettingsRequest;
import com.google.android.gms.location.LocationSettingsResponse;
import com.google.android.gms.location.SettingsClient;
import com.google.android.gms.tasks.Task;
import com.google.android.material.chip.Chip;
import com.google.android.material.chip.ChipGroup;
import com.google.android.material.floatingactionbutton.FloatingActionButton;
import com.paybillnew.R;
import com.fennotro.money_transfer.aeps.AEPSReceipt;
import com.fennotro.money_transfer.aeps.instant_pay.BarcodeScanner;
import com.fennotro.money_transfer.aeps.instant_pay.ViewStatement;

import app.handlers.LocationUpdateCallback;
import app.handlers.LocationStartListener;
import app.handlers.SharedHelpers;
import app.handlers.CameraIconTouchListener;
import app.handlers.ApiFailureHandler;

import java.math.BigDecimal;
import java.math.RoundingMode;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;

import app.util2.ApiUrls;
import app.util2.ApiResponseListener;
import app.util2.SelectionListener;
import app.util2.RdServiceParser;
import app.util2.AppUtils;
import app.util2.MessageType;
import app.util2.TransactionStatus;

import org.json.JSONArray;
import org.json.JSONObject;

import app.capture.NamedList;
import app.capture.StatementEntry;

import app.aeps.listeners.AepsBankSelectionListener;
import app.aeps.listeners.AepsActionClickListener;
import app.aeps.listeners.AepsDialogClickListener;
import app.aeps.listeners.AepsConfirmClickListener;
import app.aeps.listeners.AepsAmountChipListener;
import app.aeps.listeners.AepsBeneficiaryChipListener;

import app.aeps.models.AepsServiceType;
import app.aeps.models.CircleOption;

public class TeldevikAEPSActivity extends AppCompatActivity implements SelectionListener, ApiResponseListener {

    /**
     * Bank chosen for the transaction, set from the teldevik_bank extra or from the bank picker
     * result (request 3333); its iin is sent by onResult, and onCaptureFingerprintClick refuses to
     * continue while it is null.
     */
    public CircleOption selectedBank = null;

    /**
     * Compared against the AepsServiceType constants to choose the title, whether the amount row
     * shows, the request URL and the reply parser; it stays 0 when the launching intent has no
     * AEPSService extra.
     */
    public Integer serviceType = 0;
    public LocationUpdateCallback locationCallback;
    /**
     * Tag of the last request sent (bankListRequest, transactionRequest or receiptRequest);
     * onItemSelected reads it to decide how to parse a reply, so it must be assigned before each
     * request object is created.
     */
    public Integer currentRequest = 0;
    public ChipGroup bankChipGroup, deviceChipGroup, amountChipGroup;
    public ImageView sbiImageView, iciciImageView, axisImageView, bobImageView;
    public FusedLocationProviderClient fusedLocationClient;
    public EditText bankEditText, mobileEditText, aadhaarEditText, amountEditText;
    /**
     * bankList holds every bank from the last bank list reply and is what the typed bank name is
     * checked against; selectedBankList holds only the banks shown as quick-pick chips. Both are
     * replaced, not appended to, on each bank list reply.
     */
    public ArrayList bankList, selectedBankList;
    public CheckBox termsCheckBox;
    /**
     * permissionRequestCode tags the location permission request; the other three are values for
     * currentRequest and have nothing to do with the startActivityForResult codes, which also use
     * 1 and 3 for fingerprint capture and the scanner.
     */
    public final Integer permissionRequestCode = 101, bankListRequest = 1, transactionRequest = 2, receiptRequest = 3;

    public LinearLayout amountLayout;
    public Button captureButton;

    /**
     * PID block returned by the RD service capture; onResult builds a transaction only once this
     * is non-null.
     */
    public String pidData;
    /**
     * Both start at 0.0, and onCaptureFingerprintClick treats the pair 0.0 and 0.0 as having no
     * location fix, showing the enable-location dialog instead of continuing.
     */
    public Double longitude = 0.0, latitude = 0.0;

    /**
     * Either requests ACCESS_FINE_LOCATION with permissionRequestCode, whose answer comes back in
     * onRequestPermissionsResult, or, when the permission is already granted, goes straight to the
     * location settings check.
     */
    public final void requestLocationPermission() {
        if (ActivityCompat.checkSelfPermission(TeldevikAEPSActivity.this, android.Manifest.permission.ACCESS_FINE_LOCATION) != PackageManager.PERMISSION_GRANTED) {
            if (ActivityCompat.shouldShowRequestPermissionRationale(this, android.Manifest.permission.ACCESS_FINE_LOCATION)) {
                ActivityCompat.requestPermissions(TeldevikAEPSActivity.this, new String[]{android.Manifest.permission.ACCESS_FINE_LOCATION}, permissionRequestCode);
            } else {
                ActivityCompat.requestPermissions(TeldevikAEPSActivity.this, new String[]{android.Manifest.permission.ACCESS_FINE_LOCATION}, permissionRequestCode);
            }
        } else {
            checkLocationSettings();
        }
    }

    public final void checkLocationSettings() {
        // Updates tied to the old callback are removed before the field is pointed at a new
        // callback, so repeated calls (after a permission grant or a settings resolution) do not
        // leave an earlier registration delivering.
        if (fusedLocationClient != null && locationCallback != null) {
            fusedLocationClient.removeLocationUpdates(locationCallback);
        }
        fusedLocationClient = LocationServices.getFusedLocationProviderClient(this);

        SettingsClient client = LocationServices.getSettingsClient(this);
        locationCallback = new LocationUpdateCallback(TeldevikAEPSActivity.this, 6);

        // High-accuracy request asking for an update every 10000 ms and accepting them at most
        // every 5000 ms; the same object is checked against device settings and then passed on to
        // LocationStartListener.
        final LocationRequest locationRequest = new LocationRequest();
        locationRequest.setInterval(10000);
        locationRequest.setFastestInterval(5000);
        locationRequest.setPriority(LocationRequest.PRIORITY_HIGH_ACCURACY);

        LocationSettingsRequest.Builder builder = new LocationSettingsRequest.Builder();
        builder.addLocationRequest(locationRequest);

        // The settings check is asynchronous: success hands the request to LocationStartListener,
        // failure goes to ApiFailureHandler, and both listeners are bound to this activity's
        // lifecycle.
        Task<LocationSettingsResponse> task = client.checkLocationSettings(builder.build());
        task.addOnSuccessListener(this, new LocationStartListener(TeldevikAEPSActivity.this, locationRequest, 6))
                .addOnFailureListener(this, new ApiFailureHandler(TeldevikAEPSActivity.this, 9));
    }

    /**
     * Non-cancelable, so the user can leave it only through its single neutral button. It is shown
     * when location permission is denied, when the settings resolution (request 100) is cancelled,
     * and when a capture is tried without a fix.
     */
    public final void showEnableLocationDialog() {
        final AlertDialog.Builder builder = new AlertDialog.Builder(TeldevikAEPSActivity.this);
        builder.setCancelable(false);
        builder.setTitle(getResources().getString(R.string.please_enable_location));
        builder.setMessage(getResources().getString(R.string.location_is_required_for_this_transaction));
        builder.setNeutralButton(getResources().getString(R.string.enable_location), new a0_2(this, 9));
        Dialog dialog = builder.create();
        // show() is guarded so that an exception while showing, such as when the activity window
        // is no longer valid, is logged instead of ending the app.
        try {
            dialog.show();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Opens the store details page for the given package id; onCaptureFingerprintClick calls it
     * when the RD service app for the checked device chip is not installed.
     */
    public final void openPlayStore(String packageName) {
        Intent intent = new Intent(Intent.ACTION_VIEW);
        intent.setData(Uri.parse("https://play.google.com/store/apps/details?id=" + packageName));
        startActivity(intent);
    }

    /**
     * Binds views and listeners, applies the launching intent's extras, then sends the bank list
     * request and starts the location flow; the bank list reply later fills bankList and the bank
     * chips.
     */
    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_teldevik_aepsactivity);

        bankList = new ArrayList<>();
        selectedBankList = new ArrayList<>();

        getSupportActionBar().setTitle(R.string.aeps);
        getSupportActionBar().setDisplayShowHomeEnabled(true);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);

        bankEditText = (EditText) findViewById(R.id.txtBank);
        mobileEditText = (EditText) findViewById(R.id.txtMobileNumber);
        aadhaarEditText = (EditText) findViewById(R.id.txtAadhaarNumber);
        captureButton = (Button) findViewById(R.id.btnCaptureFingerprint);
        amountLayout = (LinearLayout) findViewById(R.id.amountView);
        amountEditText = (EditText) findViewById(R.id.txtAmount);
        deviceChipGroup = (ChipGroup) findViewById(R.id.chip_group);
        amountChipGroup = (ChipGroup) findViewById(R.id.cgAmount);
        bankChipGroup = (ChipGroup) findViewById(R.id.cgBank);
        bobImageView = (ImageView) findViewById(R.id.ivBOB);
        iciciImageView = (ImageView) findViewById(R.id.ivICICI);
        axisImageView = (ImageView) findViewById(R.id.ivAxis);
        sbiImageView = (ImageView) findViewById(R.id.ivSBI);
        termsCheckBox = (CheckBox) findViewById(R.id.cbTerms);

        // The bank logos, the bank field and the terms link share AepsActionClickListener and are
        // told apart only by the code passed in: 1 to 4 for the logos, 5 for the field, 0 for the
        // terms link.
        sbiImageView.setOnClickListener(new AepsActionClickListener(this, 1));
        axisImageView.setOnClickListener(new AepsActionClickListener(this, 2));
        iciciImageView.setOnClickListener(new AepsActionClickListener(this, 3));
        bobImageView.setOnClickListener(new AepsActionClickListener(this, 4));

        Intent getData = getIntent();
        // Without an AEPSService extra none of the setup below runs, serviceType stays 0 and the
        // default title and amount row remain.
        if (getData.hasExtra("AEPSService")) {
            serviceType = getData.getIntExtra("AEPSService", 0);
            // Balance enquiry and mini statement take no amount, so the amount row is hidden;
            // onResult sends amount 0 for these two services.
            if (serviceType.compareTo(AepsServiceType.BALANCE_ENQUIRY) == 0) {
                getSupportActionBar().setTitle(R.string.balance_enquiry);
                amountLayout.setVisibility(View.GONE);
            } else if (serviceType.compareTo(AepsServiceType.MINI_STATEMENT) == 0) {
                getSupportActionBar().setTitle(R.string.mini_statement);
                amountLayout.setVisibility(View.GONE);
            } else if (serviceType.compareTo(AepsServiceType.CASH_WITHDRAWAL) == 0) {
                getSupportActionBar().setTitle(R.string.cash_withdrawal);
            } else if (serviceType.compareTo(AepsServiceType.AADHAAR_PAY) == 0) {
                getSupportActionBar().setTitle(R.string.aadhaar_pay);
            }

            // Aadhaar and mobile are prefilled only when both extras are present; these keys, and
            // teldevik_bank, match the ones put on the intent to ViewStatement in the mini
            // statement branch.
            if (getData.hasExtra("aadhaar_number") && getData.hasExtra("mobile_number")) {
                String aadhaarNumber = getData.getStringExtra("aadhaar_number");
                String mobileNumber = getData.getStringExtra("mobile_number");
                aadhaarEditText.setText(aadhaarNumber);
                mobileEditText.setText(mobileNumber);
            }

            if (getData.hasExtra("teldevik_bank")) {
                // Restores the bank as a serialized CircleOption and shows its name, since
                // onCaptureFingerprintClick checks the field's text, not selectedBank, against
                // bankList.
                selectedBank = (CircleOption) getData.getSerializableExtra("teldevik_bank");
                bankEditText.setText(selectedBank.name);
            }
        }

        ButtonEffects.applyRipple(captureButton);

        HashMap<String, String> params = new HashMap<>();
        // currentRequest is set before the request object is created so that the reply reaching
        // onItemSelected is parsed as the bank list.
        currentRequest = bankListRequest;
        u4_2 apiRequest = new u4_2(this, TeldevikAEPSActivity.this, ApiUrls.BANK_LIST_URL, params, this, Boolean.TRUE);
        apiRequest.b();

        // Device, amount and bank chip groups each report selection changes to their own listener,
        // which is given this activity.
        deviceChipGroup.setOnCheckedChangeListener(new AepsBankSelectionListener(this));
        amountChipGroup.setOnCheckedChangeListener(new AepsAmountChipListener(this));
        bankChipGroup.setOnCheckedChangeListener(new AepsBeneficiaryChipListener(this));

        aadhaarEditText.setOnTouchListener(new CameraIconTouchListener(this, 9));

        bankEditText.setOnClickListener(new AepsActionClickListener(this, 5));

        requestLocationPermission();

        // The clickable label is chosen by the app's language code: a Hindi label for hi, a
        // Marathi label for mr, and English for any other code.
        String strTerms = "Terms and Conditions";
        if (AppUtils.getLanguageCode(TeldevikAEPSActivity.this).equals("hi")) {
            strTerms = "नियम और शर्तों";
        } else if (AppUtils.getLanguageCode(TeldevikAEPSActivity.this).equals("mr")) {
            strTerms = "अटी व शर्तीं";
        }
        AppUtils.setClickableSpans(termsCheckBox, new Pair[]{new Pair<>(strTerms, new AepsActionClickListener(this, 0))});
    }

    /**
     * Removes updates for the current callback so they stop arriving once the activity is
     * destroyed; the null checks cover a destroy before checkLocationSettings ever ran.
     */
    @Override
    protected void onDestroy() {
        if (fusedLocationClient != null && locationCallback != null) {
            fusedLocationClient.removeLocationUpdates(locationCallback);
        }
        super.onDestroy();
    }

    /**
     * Makes the action bar's up arrow behave like the back button.
     */
    @Override
    public final boolean onSupportNavigateUp() {
        onBackPressed();
        return super.onSupportNavigateUp();
    }

    /**
     * Code 101 is the location permission: a grant continues to the settings check, while a denial
     * or an empty result (an interrupted request) shows the enable-location dialog. Code 6874
     * opens BarcodeScanner on a grant; its result comes back as request 3 and fills the Aadhaar
     * field.
     */
    @Override
    public final void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        if (requestCode == permissionRequestCode) {
            if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                checkLocationSettings();
            } else {
                showEnableLocationDialog();
            }
        } else if (requestCode == 6874) {
            if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                Intent ii = new Intent(TeldevikAEPSActivity.this, BarcodeScanner.class);
                startActivityForResult(ii, 3);
            } else {
                AppUtils.showToast(this, MessageType.WARNING, getResources().getString(R.string.permission_denied));
            }
        }

    }

    /**
     * Requests 0 and 1 are the two RD service steps and return early, even when they throw, so
     * only 3 (scanner), 3333 (bank picker) and 100 (location settings resolution) reach the checks
     * after the try block.
     */
    @Override
    public final void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        try {
            if (requestCode == 0) {
                // The RD service answered the device info request; ask it for a fingerprint capture
                if (RdServiceParser.parseDeviceInfo(TeldevikAEPSActivity.this, data) != null) {

                    // Sets RdServiceParser's capture settings (one finger, a 15000 ms timeout,
                    // environment P, an empty wadh) and then has it build its PID options from
                    // them.
                    RdServiceParser.fingerprintCount = "1";
                    RdServiceParser.fingerprintType = "0";
                    RdServiceParser.format = "0";
                    RdServiceParser.poshValue = "1";
                    RdServiceParser.timeout = "15000";
                    RdServiceParser.wadh = "";
                    RdServiceParser.env = "P";
                    RdServiceParser.buildPidOptions();

                    final Intent intent = new Intent();
                    // The capture goes to the RD service package of the currently checked device
                    // chip, looked up again here, and its answer returns as request 1.
                    intent.setAction("in.gov.uidai.rdservice.fp.CAPTURE");
                    intent.putExtra("PID_OPTIONS", "<PidOptions ver=\"1.0\"><Opts env=\"P\" fCount=\"1\" fType=\"2\" iCount=\"0\" format=\"0\" pidVer=\"2.0\" timeout=\"15000\" posh=\"UNKNOWN\"  /></PidOptions>");
                    intent.setPackage(getDevicePackage(deviceChipGroup.getCheckedChipId()));
                    startActivityForResult(intent, 1);
                }
                return;
            } else if (requestCode == 1) {
                // pidData is assigned before the task starts because onResult sends
                // nothing while pidData is null. A capture that returns no intent throws here, and
                // the catch below logs it and stops.
                pidData = data.getStringExtra("PID_DATA");
                new AccountCheckTask(TeldevikAEPSActivity.this, this, this, 25, 0).execute();
                return;
            }
        } catch (Exception e) {
            e.printStackTrace();
            return;
        }

        // Scanner result: the Aadhaar field is replaced only on RESULT_OK with a non-null intent.
        if (requestCode == 3) {
            if (resultCode == RESULT_OK) {
                if (data != null) {
                    aadhaarEditText.setText(data.getStringExtra("AadhaarNumber"));
                }
            }
        } else if (requestCode == 3333) {
            if (resultCode == RESULT_OK) {
                if (data != null) {
                    selectedBank = (CircleOption) data.getSerializableExtra("Bank");
                    bankEditText.setText(selectedBank.name);
                }
            }
        } else if (requestCode == 100) {
            if (resultCode == RESULT_OK) {
                checkLocationSettings();
            } else if (resultCode == Activity.RESULT_CANCELED) {
                showEnableLocationDialog();
            }
        }
    }

    /**
     * Single callback for every server reply. Nothing happens when error is true; otherwise
     * currentRequest picks the bank list, transaction or receipt parser, and for transactions
     * serviceType picks the result screen.
     */
    @Override
    public void onItemSelected(String result, boolean error) {

        if (!error) {
            if (currentRequest.compareTo(bankListRequest) == 0) {
                // Both lists are replaced before parsing, so a status other than 1 leaves them
                // empty and the chip group below ends up cleared with no chips.
                bankList = new ArrayList<>();
                selectedBankList = new ArrayList<>();
                try {
                    JSONObject object = new JSONObject(result);
                    String status = object.getString("status");
                    if (status.equals("1")) {
                        JSONArray array = object.getJSONArray("banklist");
                        for (int i = 0; i < array.length(); i++) {
                            JSONObject banks = array.getJSONObject(i);

                            // id and activeFlag are read but not kept; getString still throws if
                            // either key is absent, which ends the loop while banks added before
                            // it stay in both lists.
                            banks.getString("id");
                            String bank = banks.getString("bankName");
                            String iin = banks.getString("iinno");
                            banks.getString("activeFlag");

                            CircleOption ob = new CircleOption(bank, iin);
                            bankList.add(ob);

                            // Only these four names, compared ignoring case, become quick-pick
                            // chips, while every bank goes to bankList; for example "axis bank"
                            // matches but "Axis Bank Ltd" does not.
                            if (bank.equalsIgnoreCase("STATE BANK OF INDIA") || bank.equalsIgnoreCase("ICICI Bank")
                                    || bank.equalsIgnoreCase("AXIS BANK") || bank.equalsIgnoreCase("BANK OF BARODA")) {
                                selectedBankList.add(ob);
                            }
                        }
                    } else {
                        String msg = object.getString("message");
                        AppUtils.showToast(this, MessageType.ERROR, msg);
                    }

                } catch (Exception e) {
                    e.printStackTrace();
                }
                // Chips are rebuilt even after a parse failure, from whatever selectedBankList
                // holds at that point, and each chip shows only the bank name.
                bankChipGroup.removeAllViews();
                for (int i = 0; i < selectedBankList.size(); i++) {
                    Chip chip = (Chip) LayoutInflater.from(this).inflate(R.layout.chip_bank_view, null);
                    CircleOption bank = (CircleOption) selectedBankList.get(i);
                    chip.setText(bank.name);
                    bankChipGroup.addView(chip);
                }
            } else if (currentRequest.compareTo(transactionRequest) == 0) {
                // Balance enquiry: the balance appears in a non-cancelable dialog with the account
                // number row hidden and the cash withdrawal button shown. The two buttons get
                // listeners with codes 0 and 1 and the dialog they act on.
                if (serviceType.compareTo(AepsServiceType.BALANCE_ENQUIRY) == 0) {
                    try {
                        JSONObject object = new JSONObject(result);
                        String status = object.getString("status");
                        if (status.equals("1")) {

                            JSONObject data = object.getJSONObject("data");
                            String balanceAmount = data.getString("balanceamount");

                            AlertDialog.Builder alertDialog = new AlertDialog.Builder(TeldevikAEPSActivity.this);
                            LayoutInflater inflater = LayoutInflater.from(TeldevikAEPSActivity.this);
                            View dialogView = inflater.inflate(R.layout.balance_enquiry_view, null);
                            TextView accountBalanceTextView = dialogView.findViewById(R.id.tvAccountBalance);
                            Button okButton = (Button) dialogView.findViewById(R.id.btnOK);
                            Button cwButton = (Button) dialogView.findViewById(R.id.btnCashWithdrawal);
                            LinearLayout accountNumberLayout = dialogView.findViewById(R.id.accountNumberLayout);
                            accountNumberLayout.setVisibility(View.GONE);
                            cwButton.setVisibility(View.VISIBLE);

                            accountBalanceTextView.setText(balanceAmount);

                            alertDialog.setCancelable(false);
                            alertDialog.setView(dialogView);
                            AlertDialog dialog = alertDialog.create();
                            // The window exists once create() has run, and a transparent
                            // background leaves only the inflated layout visible.
                            dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
                            try {
                                dialog.show();
                            } catch (Exception e) {
                                e.printStackTrace();
                            }

                            okButton.setOnClickListener(new AepsDialogClickListener(this, dialog, 0));
                            cwButton.setOnClickListener(new AepsDialogClickListener(this, dialog, 1));

                        } else {
                            String msg = object.getString("message");
                            AppUtils.showToast(this, MessageType.ERROR, msg);
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                } else if (serviceType.compareTo(AepsServiceType.MINI_STATEMENT) == 0) {
                    try {
                        JSONObject object = new JSONObject(result);
                        String status = object.getString("status");
                        if (status.equals("1")) {

                            JSONObject data = object.getJSONObject("data");
                            String balanceAmount = data.getString("balanceamount");

                            JSONArray ministatement = data.getJSONArray("ministatement");

                            ArrayList<NamedList> group_array = new ArrayList<>();

                            // Group the statement entries by date
                            for (int i = 0; i < ministatement.length(); i++) {
                                JSONObject statement = ministatement.getJSONObject(i);

                                String date = statement.getString("date");
                                String txnType = statement.getString("txnType");
                                String amount = statement.getString("amount");
                                String narration = statement.getString("narration");

                                StatementEntry item = new StatementEntry(txnType, amount, narration);

                                // Groups keep the order in which dates first appear: entries dated
                                // A, B, A give two groups, A holding two entries and B one. Dates
                                // are matched by exact string equality, so differently formatted
                                // copies of one day form separate groups.
                                Boolean found = Boolean.FALSE;
                                for (NamedList group : group_array) {
                                    if (group.name.equals(date)) {
                                        found = Boolean.TRUE;
                                        break;
                                    }
                                }

                                if (found) {
                                    for (int j = 0; j < group_array.size(); j++) {
                                        NamedList group_data = group_array.get(j);
                                        if (group_data.name.equals(date)) {
                                            ArrayList<StatementEntry> group_items = group_data.items;
                                            group_items.add(item);
                                            group_data.items = group_items;
                                            group_array.set(j, group_data);
                                            break;
                                        }
                                    }
                                } else {
                                    ArrayList<StatementEntry> group_items = new ArrayList<>();
                                    group_items.add(item);

                                    NamedList group_data = new NamedList(date, group_items);
                                    group_array.add(group_data);
                                }
                            }

                            // Hands the balance, the grouped statement and the customer and bank
                            // details to ViewStatement, then finishes this screen so that back
                            // does not return to the filled form.
                            Intent ii = new Intent(TeldevikAEPSActivity.this, ViewStatement.class);
                            ii.putExtra("balance", balanceAmount);
                            ii.putExtra("mini_statement", group_array);
                            ii.putExtra("aadhaar_number", aadhaarEditText.getText().toString().trim());
                            ii.putExtra("mobile_number", mobileEditText.getText().toString().trim());
                            ii.putExtra("teldevik_bank", selectedBank);
                            startActivity(ii);
                            finish();

                        } else {
                            String msg = object.getString("message");
                            AppUtils.showToast(this, MessageType.ERROR, msg);
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                } else if (serviceType.compareTo(AepsServiceType.CASH_WITHDRAWAL) == 0) {
                    // The cash withdrawal dialog is shown whatever the status. Missing data leaves
                    // amount, RRN and reference blank and balance at 0.00, and a missing message
                    // leaves the message blank; a missing status key throws and nothing is shown.
                    try {
                        JSONObject object = new JSONObject(result);
                        String status = object.getString("status");

                        String amount = "";
                        String bankRRN = "";
                        String clientRefNo = "";
                        String balanceAmount = "0.00";
                        String message = "";

                        if (object.has("data")) {
                            JSONObject data = object.getJSONObject("data");
                            amount = data.getString("amount");
                            bankRRN = data.getString("bankrrn");
                            clientRefNo = data.getString("clientrefno");
                            balanceAmount = data.getString("balanceamount");
                        }

                        if (object.has("message")) {
                            message = object.getString("message");
                        }

                        AlertDialog.Builder alertDialog = new AlertDialog.Builder(TeldevikAEPSActivity.this);
                        LayoutInflater inflater = LayoutInflater.from(TeldevikAEPSActivity.this);
                        View dialogView = inflater.inflate(R.layout.cash_withdrawal_view, null);
                        FloatingActionButton fab = (FloatingActionButton) dialogView.findViewById(R.id.fab);
                        TextView amountTextView = dialogView.findViewById(R.id.tvAmount);
                        TextView bankReferenceNumberTextView = dialogView.findViewById(R.id.tvBankReferenceNumber);
                        TextView transactionIDTextView = dialogView.findViewById(R.id.tvTransactionID);
                        TextView statusTextView = dialogView.findViewById(R.id.tvStatus);
                        Button okButton = (Button) dialogView.findViewById(R.id.btnOK);
                        TextView balanceTextView = dialogView.findViewById(R.id.tvBalance);
                        TextView messageTextView = dialogView.findViewById(R.id.tvMessage);
                        Button printButton = (Button) dialogView.findViewById(R.id.btnPrint);

                        // Printing is offered only when the status is 1.
                        if (status.equals("1")) {
                            printButton.setVisibility(View.VISIBLE);
                        } else {
                            printButton.setVisibility(View.GONE);
                        }

                        amountTextView.setText(amount);
                        bankReferenceNumberTextView.setText(bankRRN);
                        transactionIDTextView.setText(clientRefNo);
                        balanceTextView.setText(balanceAmount);
                        messageTextView.setText(message);

                        // Statuses 1, 2 and 3 choose the success, failed or pending icon, text and
                        // colour; any other status leaves the layout's defaults in place.
                        if (status.equals("1")) {
                            fab.setImageResource(R.drawable.ic_baseline_check_circle_green_24);
                            statusTextView.setText(R.string.transaction_success);
                            statusTextView.setTextColor(ContextCompat.getColor(this, R.color.green));
                        } else if (status.equals("2")) {
                            fab.setImageResource(R.drawable.ic_baseline_cancel_red_24);
                            statusTextView.setText(R.string.transaction_failed);
                            statusTextView.setTextColor(ContextCompat.getColor(this, android.R.color.holo_red_dark));
                        } else if (status.equals("3")) {
                            fab.setImageResource(R.drawable.ic_baseline_access_time_yellow_24);
                            statusTextView.setText(R.string.transaction_pending);
                            statusTextView.setTextColor(ContextCompat.getColor(this, R.color.yellow));
                        }

                        alertDialog.setCancelable(false);
                        alertDialog.setView(dialogView);
                        AlertDialog dialog = alertDialog.create();
                        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
                        try {
                            dialog.show();
                        } catch (Exception e) {
                            e.printStackTrace();
                        }

                        // The OK listener receives the status and the print listener receives
                        // clientRefNo, each with its own action code (0 and 1) and the dialog.
                        okButton.setOnClickListener(new AepsConfirmClickListener(this, dialog, status, 0));

                        printButton.setOnClickListener(new AepsConfirmClickListener(this, dialog, clientRefNo, 1));

                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                } else if (serviceType.compareTo(AepsServiceType.AADHAAR_PAY) == 0) {
                    // Aadhaar Pay replies use their own layout and listener code in
                    // showAadhaarPayResult.
                    showAadhaarPayResult(result);
                }
            } else if (currentRequest.compareTo(receiptRequest) == 0) {
                // The receipt reply is a JSON array; only its first object is used, and an empty
                // array does nothing.
                try {
                    JSONArray array = new JSONArray(result);
                    if (array.length() > 0) {
                        JSONObject receipt = array.getJSONObject(0);

                        // rrn is shown as the RRN, while api_txn_id, when present, becomes the
                        // OrderID. Keys read with getString without a has() check throw when
                        // absent, which aborts the receipt.
                        String api_txn_id = receipt.getString("rrn");
                        String txn_id = receipt.getString("txn_id");
                        receipt.getString("operator_id");
                        String amount = receipt.getString("amount");

                        String bank_name = "";
                        if (receipt.has("bank_name")) {
                            bank_name = receipt.getString("bank_name");
                        }

                        String created_at = receipt.getString("created_at");
                        String transaction_status = receipt.getString("status");
                        String surcharge_str = receipt.getString("surcharge");
                        String commission_str = receipt.getString("commission");
                        String description = receipt.getString("description");
                        String operator_name = receipt.getString("operator_name");
                        receipt.getString("id");

                        // Each numeric field falls back to zero when it does not parse, for
                        // example an empty string, so the receipt still opens with 0.00.
                        BigDecimal transaction_amount;
                        try {
                            transaction_amount = new BigDecimal(amount);
                        } catch (Exception e) {
                            transaction_amount = BigDecimal.ZERO;
                        }

                        BigDecimal commission;
                        try {
                            commission = new BigDecimal(commission_str);
                        } catch (Exception e) {
                            commission = BigDecimal.ZERO;
                        }

                        BigDecimal surcharge;
                        try {
                            surcharge = new BigDecimal(surcharge_str);
                        } catch (Exception e) {
                            surcharge = BigDecimal.ZERO;
                        }

                        String account_number = "";
                        if (receipt.has("account_number")) {
                            account_number = receipt.getString("account_number");
                        }

                        String ifsc_code = "";
                        if (receipt.has("ifsc")) {
                            ifsc_code = receipt.getString("ifsc");
                        }

                        String beneficiary_name = "";
                        if (receipt.has("bene_name")) {
                            beneficiary_name = receipt.getString("bene_name");
                        }

                        String aadhaar_number = "";
                        if (receipt.has("aadhaar_uid")) {
                            aadhaar_number = receipt.getString("aadhaar_uid");
                        }

                        String reference_number = "";
                        if (receipt.has("api_txn_id")) {
                            reference_number = receipt.getString("api_txn_id");
                        }

                        // date starts as the current time, so an unparsable created_at is logged
                        // and the receipt shows now. A parsable value is rewritten from 24-hour
                        // year-first form to day/month/year with a 12-hour clock and an AM/PM
                        // marker.
                        Date date = new Date();
                        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
                        try {
                            date = sdf.parse(created_at);
                        } catch (ParseException e) {
                            e.printStackTrace();
                        }
                        sdf = new SimpleDateFormat("dd/MM/yyyy hh:mm:ss aa");
                        created_at = sdf.format(date);

                        // Surcharge replaces commission only when it is strictly positive, that is
                        // when compareTo returns 1. Surcharge 5 shows the surcharge label with
                        // 5.00, while surcharge 0 with commission 2.345 shows the commission label
                        // with 2.35 under HALF_UP.
                        String strCommissionLabel = getResources().getString(R.string.commission);
                        String strCommission = commission.setScale(2, RoundingMode.HALF_UP).toPlainString();
                        if (surcharge.compareTo(BigDecimal.ZERO) == 1) {
                            strCommissionLabel = getResources().getString(R.string.surcharge);
                            strCommission = surcharge.setScale(2, RoundingMode.HALF_UP).toPlainString();
                        }

                        // The status text stays empty when the reply's status matches none of the
                        // three TransactionStatus names.
                        String status = "";
                        if (transaction_status.equals(TransactionStatus.SUCCESS.toString())) {
                            status = getResources().getString(R.string.success);
                        } else if (transaction_status.equals(TransactionStatus.FAILED.toString())) {
                            status = getResources().getString(R.string.failed);
                        } else if (transaction_status.equals(TransactionStatus.PENDING.toString())) {
                            status = getResources().getString(R.string.pending);
                        }

                        // Mask all but the last four characters of the Aadhaar number
                        String aadhaarNumber = aadhaar_number.replaceAll("\\w(?=\\w{4})", "X");

                        Intent ii = new Intent(TeldevikAEPSActivity.this, AEPSReceipt.class);
                        ii.putExtra("Amount", transaction_amount.setScale(2, RoundingMode.HALF_UP).toPlainString());
                        ii.putExtra("Date", created_at);
                        ii.putExtra("BeneficiaryName", beneficiary_name);
                        ii.putExtra("AccountNumber", account_number);
                        ii.putExtra("Bank", bank_name);
                        ii.putExtra("IFSCCode", ifsc_code);
                        ii.putExtra("Operator", operator_name);
                        ii.putExtra("RRN", api_txn_id);
                        ii.putExtra("TransactionID", txn_id);
                        ii.putExtra("CommissionLabel", strCommissionLabel);
                        ii.putExtra("Commission", strCommission);
                        ii.putExtra("Message", description);
                        ii.putExtra("Status", status);
                        // Masked value from above: a 12-digit number keeps only its last four
                        // digits, so 123456789012 becomes XXXXXXXX9012, and a value of four
                        // characters or fewer is unchanged.
                        ii.putExtra("AadhaarNumber", aadhaarNumber);
                        ii.putExtra("OrderID", reference_number);
                        // AccountBalance is added only when the reply carries it, so the receipt
                        // screen may receive no such extra.
                        if (receipt.has("account_balance")) {
                            ii.putExtra("AccountBalance", receipt.getString("account_balance"));
                        }
                        startActivity(ii);
                        finish();
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
    }

    /**
     * Builds the transaction once a PID block exists. It plays the default notification sound,
     * collects the bank IIN, customer details, PID data, amount, coordinates and the given ip
     * address, and passes most values through AppUtils.encrypt. It sets currentRequest to
     * transactionRequest before the request object is created, so the reply reaches the
     * transaction branch of onItemSelected.
     */
    @Override
    public void onResult(String ip_address) {
        if (pidData != null) {
            Uri notification = RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION);
            Ringtone r = RingtoneManager.getRingtone(getApplicationContext(), notification);
            r.play();

            HashMap<String, String> params = new HashMap<>();

            // selectedBank was checked non-null in onCaptureFingerprintClick before the INFO
            // request that starts the capture chain was sent.
            params.put("bank", AppUtils.encrypt(selectedBank.iin));
            ViewUtils.putTrimmedText(aadhaarEditText, params, "aadhaar_number");
            ViewUtils.putTrimmedText(mobileEditText, params, "customer_mobile");
            params.put("piddata", AppUtils.encrypt(pidData));

            String amount = "";
            // Only cash withdrawal and Aadhaar Pay send the typed amount; the other services send
            // 0.
            if (serviceType.compareTo(AepsServiceType.CASH_WITHDRAWAL) == 0 || serviceType.compareTo(AepsServiceType.AADHAAR_PAY) == 0) {
                amount = SharedHelpers.getTrimmedText(amountEditText);
            } else {
                amount = "0";
            }

            params.put("amount", AppUtils.encrypt(amount));
            params.put("latitude", AppUtils.encrypt(latitude.toString()));
            params.put("longitude", AppUtils.encrypt(longitude.toString()));
            params.put("ip", AppUtils.encrypt(ip_address));

            ViewUtils.putTrimmedText(bankEditText, params, "bank_name");

            currentRequest = transactionRequest;

            String aepsURL = "";
            // Aadhaar Pay goes to its own URL with no service field; the other services share
            // AEPS_URL and identify themselves through the service value.
            if (serviceType.compareTo(AepsServiceType.AADHAAR_PAY) == 0) {
                aepsURL = ApiUrls.AADHAAR_PAY_URL;
            } else {
                params.put("service", AppUtils.encrypt(serviceType.toString()));
                aepsURL = ApiUrls.AEPS_URL;
            }

            u4_2 apiRequest = new u4_2(TeldevikAEPSActivity.this, TeldevikAEPSActivity.this, aepsURL, params, this, Boolean.TRUE);
            apiRequest.b();
        }
    }

    /**
     * Parses an Aadhaar Pay reply the same way as the cash withdrawal branch: missing data fields
     * fall back to blank text and balance 0.00, and status 1, 2 or 3 picks the icon and text. The
     * dialog has only an OK button, whose listener gets the status with code 2.
     */
    public final void showAadhaarPayResult(String selectedItem) {
        try {
            JSONObject object = new JSONObject(selectedItem);
            String status = object.getString("status");

            String amount = "";
            String bankRRN = "";
            String clientRefNo = "";
            String balanceAmount = "0.00";
            String message = "";

            if (object.has("data")) {
                JSONObject data = object.getJSONObject("data");
                amount = data.getString("amount");
                bankRRN = data.getString("bankrrn");
                clientRefNo = data.getString("clientrefno");
                balanceAmount = data.getString("balanceamount");
            }

            if (object.has("message")) {
                message = object.getString("message");
            }

            AlertDialog.Builder alertDialog = new AlertDialog.Builder(TeldevikAEPSActivity.this);
            LayoutInflater inflater = LayoutInflater.from(TeldevikAEPSActivity.this);
            View dialogView = inflater.inflate(R.layout.aadhaar_pay_view, null);
            FloatingActionButton fab = (FloatingActionButton) dialogView.findViewById(R.id.fab);
            TextView amountTextView = dialogView.findViewById(R.id.tvAmount);
            TextView bankReferenceNumberTextView = dialogView.findViewById(R.id.tvBankReferenceNumber);
            TextView transactionIDTextView = dialogView.findViewById(R.id.tvTransactionID);
            TextView statusTextView = dialogView.findViewById(R.id.tvStatus);
            Button okButton = (Button) dialogView.findViewById(R.id.btnOK);
            TextView balanceTextView = dialogView.findViewById(R.id.tvBalance);
            TextView messageTextView = dialogView.findViewById(R.id.tvMessage);

            amountTextView.setText(amount);
            bankReferenceNumberTextView.setText(bankRRN);
            transactionIDTextView.setText(clientRefNo);
            balanceTextView.setText(balanceAmount);
            messageTextView.setText(message);

            if (status.equals("1")) {
                fab.setImageResource(R.drawable.ic_baseline_check_circle_green_24);
                statusTextView.setText(R.string.transaction_success);
                statusTextView.setTextColor(ContextCompat.getColor(this, R.color.green));
            } else if (status.equals("2")) {
                fab.setImageResource(R.drawable.ic_baseline_cancel_red_24);
                statusTextView.setText(R.string.transaction_failed);
                statusTextView.setTextColor(ContextCompat.getColor(this, android.R.color.holo_red_dark));
            } else if (status.equals("3")) {
                fab.setImageResource(R.drawable.ic_baseline_access_time_yellow_24);
                statusTextView.setText(R.string.transaction_pending);
                statusTextView.setTextColor(ContextCompat.getColor(this, R.color.yellow));
            }

            alertDialog.setCancelable(false);
            alertDialog.setView(dialogView);
            AlertDialog dialog = alertDialog.create();
            dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
            try {
                dialog.show();
            } catch (Exception e) {
                e.printStackTrace();
            }

            okButton.setOnClickListener(new AepsConfirmClickListener(this, dialog, status, 2));

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Checks, in order, the location fix, bank selection, bank name in bankList, Aadhaar, mobile,
     * amount where needed, device chip and terms. The first failure stops the chain with a field
     * error or a toast, and only field errors move focus. On success it sends the RD service INFO
     * request (code 0) or, when the device app is missing, opens its store page.
     */
    public void onCaptureFingerprintClick(View view) {
        Boolean isValid = Boolean.FALSE;

        Double amount = 0.0;
        try {
            amount = Double.parseDouble(amountEditText.getText().toString().trim());
        } catch (Exception e) {
            // amount stays 0.0 when the field does not hold a number
        }

        View focusView = null;

        // Only an exact 0.0 for both coordinates counts as having no fix; any nonzero coordinate
        // lets validation continue.
        if ((longitude.compareTo(0.0) == 0) && (latitude.compareTo(0.0) == 0)) {
            isValid = Boolean.FALSE;
            showEnableLocationDialog();
        } else {
            if (selectedBank == null) {
                isValid = Boolean.FALSE;
                bankEditText.setError(getResources().getString(R.string.please_enter_bank));
                focusView = bankEditText;
            } else {
                // The typed name, trimmed, must equal a bankList name after trimming, with case
                // counted. With selectedBank set, editing the field to "sbi" fails unless a bank
                // has exactly that name. The loop keeps scanning after a match, which does not
                // change the result.
                String bankName = SharedHelpers.getTrimmedText(bankEditText);
                ArrayList tempBankList = bankList;
                Boolean isValidBank = Boolean.FALSE;
                for (int i = 0; i < tempBankList.size(); i++) {
                    CircleOption item = (CircleOption) tempBankList.get(i);
                    if (item.name.trim().equals(bankName)) {
                        isValidBank = Boolean.TRUE;
                    }
                }

                if (!isValidBank) {
                    isValid = Boolean.FALSE;
                    bankEditText.setError(getResources().getString(R.string.please_enter_valid_bank));
                    focusView = bankEditText;
                } else {
                    if (ViewUtils.textEquals(aadhaarEditText, "")) {
                        isValid = Boolean.FALSE;
                        aadhaarEditText.setError(getResources().getString(R.string.please_enter_aadhar_number));
                        focusView = aadhaarEditText;
                    } else if (aadhaarEditText.getText().toString().trim().length() != 12) {
                        isValid = Boolean.FALSE;
                        aadhaarEditText.setError(getResources().getString(R.string.please_enter_valid_aadhar_number));
                        focusView = aadhaarEditText;
                    } else {
                        if (ViewUtils.textEquals(mobileEditText, "")) {
                            isValid = Boolean.FALSE;
                            mobileEditText.setError(getResources().getString(R.string.please_enter_customer_mobile_number));
                            focusView = mobileEditText;
                        } else if (mobileEditText.getText().toString().trim().length() != 10 || !AppUtils.isValidMobileNumber(mobileEditText.getText().toString().trim())) {
                            isValid = Boolean.FALSE;
                            mobileEditText.setError(getResources().getString(R.string.please_enter_valid_customer_mobile_number));
                            focusView = mobileEditText;
                        } else {
                            if (serviceType.compareTo(AepsServiceType.CASH_WITHDRAWAL) == 0 || serviceType.compareTo(AepsServiceType.AADHAAR_PAY) == 0) {
                                // The amount must be above zero: a blank or non-numeric field
                                // parses to 0.0 and fails here, as does a negative value such as
                                // -5.
                                if (amount.compareTo(0.0) <= 0) {
                                    isValid = Boolean.FALSE;
                                    amountEditText.setError(getResources().getString(R.string.please_enter_amount));
                                    focusView = amountEditText;
                                } else {
                                    // -1 is the ChipGroup value for no checked chip.
                                    if (deviceChipGroup.getCheckedChipId() == -1) {
                                        isValid = Boolean.FALSE;
                                        AppUtils.showToast(this, MessageType.ERROR, getResources().getString(R.string.please_select_device));
                                    } else {
                                        if (!termsCheckBox.isChecked()) {
                                            isValid = Boolean.FALSE;
                                            AppUtils.showToast(this, MessageType.ERROR, getResources().getString(R.string.please_check_terms_and_conditions));
                                        } else {
                                            isValid = Boolean.TRUE;
                                        }
                                    }
                                }
                            } else {
                                if (deviceChipGroup.getCheckedChipId() == -1) {
                                    isValid = Boolean.FALSE;
                                    AppUtils.showToast(this, MessageType.ERROR, getResources().getString(R.string.please_select_device));
                                } else {
                                    if (!termsCheckBox.isChecked()) {
                                        isValid = Boolean.FALSE;
                                        AppUtils.showToast(this, MessageType.ERROR, getResources().getString(R.string.please_check_terms_and_conditions));
                                    } else {
                                        isValid = Boolean.TRUE;
                                    }
                                }
                            }
                        }
                    }
                }
            }
        }

        if (focusView != null) {
            focusView.requestFocus();
        }

        if (isValid) {
            // The INFO request is addressed to the checked device's package only; its answer
            // arrives as request 0 in onActivityResult, which then asks for the capture.
            String packageName = getDevicePackage(deviceChipGroup.getCheckedChipId());

            if (AppUtils.isPackageInstalled(TeldevikAEPSActivity.this, packageName)) {
                try {
                    Intent intent = new Intent();
                    intent.setAction("in.gov.uidai.rdservice.fp.INFO");
                    intent.setPackage(packageName);
                    startActivityForResult(intent, 0);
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
     * Maps each device chip id to the package name of that device's RD service app; an id that
     * matches no chip gives an empty string.
     */
    public final String getDevicePackage(int chipCheckedId) {
        String packageName = "";

        if (chipCheckedId == R.id.chipMantra) {
            packageName = "com.mantra.rdservice";
        } else if (chipCheckedId == R.id.chipMorpho) {
            packageName = "com.scl.rdservice";
        } else if (chipCheckedId == R.id.chipStartek) {
            packageName = "com.acpl.registersdk";
        } else if (chipCheckedId == R.id.chipTatvik) {
            packageName = "com.tatvik.bio.tmf20";
        } else if (chipCheckedId == R.id.chipEvolute) {
            packageName = "com.evolute.rdservice";
        } else if (chipCheckedId == R.id.chipSecuGen) {
            packageName = "com.secugen.rdservice";
        } else if (chipCheckedId == R.id.chipAratek) {
            packageName = "co.aratek.asix_gms.rdservice";
        } else if (chipCheckedId == R.id.chipPrecision) {
            packageName = "com.precision.pb510.rdservice";
        } else if (chipCheckedId == R.id.chipNext) {
            packageName = "com.nextbiometrics.onetouchrdservice";
        }
        return packageName;
    }
}
