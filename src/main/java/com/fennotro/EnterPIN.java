/*
 * Unlocks the app with a 4-digit PIN or a device biometric prompt, then opens the home screen or
 * returns a success result to the calling screen. onCreate wires an in-app keyboard to the PIN
 * field and may start the fingerprint flow at once, depending on the "fingerprint_pref"
 * preferences. It also reads whether the screen was opened for login or for a service payment.
 * submitPin passes the PIN on with requestState set to STATE_VERIFY_PIN. onItemSelected uses
 * requestState to read the answer, stores the returned token in AppUtils.password and calls
 * navigateAfterLogin. Back handling and the link handlers open confirmation dialogs or the
 * support, FAQ and forgot-PIN screens.
 */
package com.fennotro;

import buttons.DialogButton;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputConnection;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.biometric.BiometricPrompt;
import androidx.appcompat.widget.u4_2;
import androidx.biometric.BiometricManager;
import androidx.biometric.y_2;
import androidx.core.content.ContextCompat;

import com.mukesh.OtpView;
import com.paybillnew.R;
import com.fennotro.money_transfer.aeps.SettlementTransfer;
import com.fennotro.money_transfer.aeps.instant_pay.AEPSSettlement;
import com.fennotro.money_transfer.aeps.teldevik.TeldevikAEPSSettlement;
import com.fennotro.money_transfer.dmt.instant_pay.INSTPayMoneyTransfer;
import com.fennotro.money_transfer.dmt.teldevik.TeldevikMoneyTransfer;
import com.fennotro.other_services.RTToRTTransferPayment;
import com.fennotro.services.ServiceConfirm;
import com.fennotro.settings.FAQ;
import com.fennotro.settings.Support;
import com.fennotro.views.InAppKeyboard;

import app.handlers.BiometricSettingsCallback;
import app.handlers.CameraIconTouchListener;
import app.handlers.EnterPinCallback;
import app.handlers.ExitAppCallback;

import java.util.HashMap;
import java.util.concurrent.Executor;

import app.util2.ApiUrls;
import app.util2.AppUtils;
import app.util2.BooleanCallback;
import app.util2.MessageType;
import app.util2.ResponseCodes;
import app.util2.SelectionListener;

import org.json.JSONObject;

import dialogs.ConfirmDialog;

import app.errors.ViewUtils;

public class EnterPIN extends AppCompatActivity implements BooleanCallback, SelectionListener {

    public OtpView pinView;
    public InAppKeyboard keyboard;
    public TextView forgotPinLink, continueToLoginLink, fingerprintLoginLink;
    /**
     * Filled from intent extras, these decide where navigateAfterLogin goes; when both are false
     * it only finishes the screen.
     */
    public Boolean isLogin = false, isRecharge = false;

    public BiometricPrompt biometricPrompt;
    public Executor executor;

    /**
     * Read only on the recharge path; it picks the target class of the result intent in
     * navigateAfterLogin.
     */
    public String serviceType = "";

    /**
     * Stays NO_REQUEST until a request is made; onItemSelected ignores responses while it holds
     * any value other than STATE_VERIFY_PIN or STATE_FINGERPRINT.
     */
    public Integer requestState = NO_REQUEST;
    public final static int NO_REQUEST = 0;
    public final Integer STATE_VERIFY_PIN = 1;
    public final Integer STATE_FINGERPRINT = 2;

    @SuppressLint("ClickableViewAccessibility")
    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_enter_p_i_n);
        pinView = findViewById(R.id.otp_view);
        keyboard = findViewById(R.id.keyboard);
        forgotPinLink = findViewById(R.id.tvForgotPIN);
        continueToLoginLink = findViewById(R.id.tvContinueToLogin);
        fingerprintLoginLink = findViewById(R.id.tvLoginUsingFingerprint);

        pinView.setOnTouchListener(new CameraIconTouchListener(this, 2));
        // The PIN field's input connection is handed to the in-app keyboard, and this activity is
        // registered as its submit listener, whose onSelected(true) runs submitPin.
        InputConnection inputConnection = pinView.onCreateInputConnection(new EditorInfo());
        keyboard.setInputConnection(inputConnection);
        keyboard.setSubmitListener(this);

        SharedPreferences metaData = getSharedPreferences("fingerprint_pref", Context.MODE_PRIVATE);
        // The prompt is offered when "login_using_fingerprint" was never written or is true; only
        // an explicit false skips it. On a first run with empty preferences, for example, the
        // fingerprint flow starts straight away.
        if(!metaData.contains("login_using_fingerprint") || metaData.getBoolean("login_using_fingerprint", false)) {
            showFingerprintPrompt();
        }

        Intent intent = getIntent();
        // isLogin takes priority: when the "isLogin" extra exists the recharge extras are not
        // read, and the recharge path needs both "isRecharge" and "ServiceType".
        if(intent.hasExtra("isLogin")) {
            isLogin = intent.getBooleanExtra("isLogin", false);
        } else if(intent.hasExtra("isRecharge") && intent.hasExtra("ServiceType")) {
            isRecharge = intent.getBooleanExtra("isRecharge", false);
            serviceType = intent.getStringExtra("ServiceType");
        }

        pinView.setOtpCompletionListener(new BiometricSettingsCallback(this, 0));

        ViewUtils.prepareViews(forgotPinLink, continueToLoginLink, fingerprintLoginLink);
    }

    /**
     * Switches on BiometricManager results. 0 (success) starts the prompt. 12 (no hardware) and 1
     * (hardware unavailable) hide the fingerprint link. 11 (none enrolled) offers a dialog to
     * register a fingerprint. Starting the prompt and showing the dialog happen only when
     * canAuthenticate is true, other values do nothing, and exceptions are printed and swallowed.
     */
    public final void checkBiometricSupport(Boolean canAuthenticate) {
        try {
            BiometricManager bm = BiometricManager.from(this);
            switch (bm.canAuthenticate()) {
                case 0:
                    Log.d("MY_APP_TAG", "App can authenticate using biometrics.");
                    if(canAuthenticate) {
                        startFingerprintLogin();
                    }
                    break;
                case 12:
                    Log.e("MY_APP_TAG", "No biometric features available on this device.");
                    fingerprintLoginLink.setVisibility(View.GONE);
                    break;
                case 1:
                    Log.e("MY_APP_TAG", "Biometric features are currently unavailable.");
                    fingerprintLoginLink.setVisibility(View.GONE);
                    break;
                case 11:
                    if(canAuthenticate) {
                        String title = getResources().getString(R.string.app_name);
                        String message = getResources().getString(R.string.fingerprint_message);
                        String positiveButtonText = getResources().getString(R.string.register);
                        DialogButton positiveButton = new DialogButton(positiveButtonText, R.drawable.ic_baseline_add_task_24, new BiometricSettingsCallback(this, 2), 2);
                        String negativeButtonText = getResources().getString(R.string.no);
                        DialogButton negativeButton = new DialogButton(negativeButtonText, R.drawable.ic_baseline_close_24, new EnterPinCallback(this, 1), 2);
                        new ConfirmDialog(this, title, message, false, positiveButton, negativeButton).display();
                    }
                    break;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public final void showFingerprintPrompt() {
        // The link is made visible first; checkBiometricSupport hides it again when the device
        // cannot use biometrics.
        fingerprintLoginLink.setVisibility(View.VISIBLE);
        checkBiometricSupport(true);
    }

    public final void startFingerprintLogin() {
        try {
            // Prompt callbacks run on the main-thread executor, and the prompt is bound to this
            // activity.
            executor = ContextCompat.getMainExecutor(this);
            biometricPrompt = new BiometricPrompt(EnterPIN.this, executor, new y_2(this, 1));

            BiometricPrompt.PromptInfo.Builder builder = new BiometricPrompt.PromptInfo.Builder();
            builder.setTitle(getResources().getString(R.string.login_using_fingerprint));
            builder.setSubtitle(getResources().getString(R.string.login_using_your_fingerprint_registered_on_device));
            // PromptInfo.Builder.build requires a negative button text when device credentials are
            // not allowed, so without this line build throws; here the button offers PIN login
            // instead.
            builder.setNegativeButtonText(getResources().getString(R.string.login_using_pin));
            BiometricPrompt.PromptInfo promptInfo = builder.build();

            biometricPrompt.authenticate(promptInfo);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public final void onSelected(Boolean value) {
        if(value) {
            submitPin();
        }
    }

    @Override
    public final void onBackPressed() {
        // On the login screen, back asks for exit confirmation instead of leaving; from other
        // callers it closes normally, so the caller gets RESULT_CANCELED.
        if(isLogin) {
            String title = getResources().getString(R.string.exit);
            String message = getResources().getString(R.string.are_you_sure_you_want_to_exit);
            String positiveButtonText = getResources().getString(R.string.yes);
            DialogButton positiveButton = new DialogButton(positiveButtonText, R.drawable.ic_baseline_exit_to_app_24, new ExitAppCallback(this, 1), 2);
            String negativeButtonText = getResources().getString(R.string.no);
            DialogButton negativeButton = new DialogButton(negativeButtonText, R.drawable.ic_baseline_close_24, new BiometricSettingsCallback(this, 1), 2);
            new ConfirmDialog(this, title, message, false, positiveButton, negativeButton).display();
        } else {
            super.onBackPressed();
        }
    }

    @Override
    public final void onItemSelected(String response, boolean isError) {
        if(!isError) {
            if(requestState.compareTo(STATE_VERIFY_PIN) == 0) {
                // The plain response "2" means a wrong PIN; anything else is parsed as JSON, and
                // only status code01 stores the "token" field and continues. Other statuses give
                // no message, and parse errors are only printed.
                if(response.equals("2")) {
                    AppUtils.showToast(this, MessageType.ERROR, getResources().getString(R.string.please_enter_valid_pin));
                } else {
                    try {
                        JSONObject responseObject = new JSONObject(response);
                        String code = responseObject.getString("status");

                        if (code.equals(ResponseCodes.code01.toString())) {
                            AppUtils.password = responseObject.getString("token");
                            navigateAfterLogin();
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }
            else if(requestState.compareTo(STATE_FINGERPRINT) == 0) {
                try {
                    JSONObject responseObject = new JSONObject(response);
                    String code = responseObject.getString("status");

                    // Fingerprint answers need status code16 instead; any other status, unlike the
                    // PIN branch, shows a failure toast.
                    if(code.equals(ResponseCodes.code16.toString())) {
                        AppUtils.password = responseObject.getString("token");
                        navigateAfterLogin();
                    } else {
                        AppUtils.showToast(this, MessageType.ERROR, getResources().getString(R.string.failed_to_validate_fingerprint));
                    }
                }
                catch (Exception e) { e.printStackTrace(); }
            }
        }
    }

    public final void submitPin() {
        Boolean isValid = true;

        // The trimmed PIN must be exactly four characters. For example, "12 " trims to "12", has
        // length 2 and is rejected, and focus returns to the field.
        if (pinView.getText().toString().trim().equals("") || pinView.getText().toString().trim().length() != 4) {
            isValid = false;
            AppUtils.showToast(this, MessageType.ERROR, getResources().getString(R.string.please_enter_valid_pin));
            pinView.requestFocus();
        }

        if (isValid) {
            // requestState is set before the call so the answer reaches the PIN branch of
            // onItemSelected; the trimmed PIN is sent under "pin" after AppUtils.encrypt.
            requestState = STATE_VERIFY_PIN;
            HashMap params = new HashMap();
            params.put("pin", AppUtils.encrypt(pinView.getText().toString().trim()));
            new u4_2(this, this, ApiUrls.VERIFY_PIN, params, this, true).b();
        }
    }

    public final void navigateAfterLogin() {
        // A login goes to HomeActivity and finishes this screen, so back does not return to the
        // PIN. Otherwise the screen just finishes, and for a recharge it first sets RESULT_OK with
        // an intent carrying Status true.
        if(isLogin) {
            Intent home_intent = new Intent(EnterPIN.this, HomeActivity.class);
            startActivity(home_intent);
            finish();
        } else {
            if(isRecharge) {
                Intent intent;
                // This intent is never started; its target class, chosen from serviceType, travels
                // back in the result. For example, "IFT" names RTToRTTransferPayment, and any
                // unlisted type falls back to ServiceConfirm.
                if(serviceType.equals("AePS Settlement")) {
                    intent = new Intent(EnterPIN.this, SettlementTransfer.class);
                }
                else if(serviceType.equals("InstantPay AePS Settlement")) {
                    intent = new Intent(EnterPIN.this, AEPSSettlement.class);
                }
                else if(serviceType.equals("INST_PAY_DMT")) {
                    intent = new Intent(EnterPIN.this, INSTPayMoneyTransfer.class);
                }
                else if(serviceType.equals("TELDEVIK_DMT")) {
                    intent = new Intent(EnterPIN.this, TeldevikMoneyTransfer.class);
                }
                else if(serviceType.equals("Teldevik AePS Settlement")) {
                    intent = new Intent(EnterPIN.this, TeldevikAEPSSettlement.class);
                }
                else if(serviceType.equals("IFT")) {
                    intent = new Intent(EnterPIN.this, RTToRTTransferPayment.class);
                }
                else {
                    intent = new Intent(EnterPIN.this, ServiceConfirm.class);
                }
                intent.putExtra("Status", true);
                setResult(RESULT_OK, intent);
            } finish();
        }
    }

    public void onContactClick(View view) {
        Intent intent = new Intent(this, Support.class);
        startActivity(intent);
    }

    public void onFingerprintLoginClick(View view) {
        try {
            // Same check as the automatic prompt, but without first making the link visible.
            checkBiometricSupport(true);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Asks before leaving the PIN screen for login; the choice is handled by the EnterPinCallback
     * and ExitAppCallback given to the two buttons.
     */
    public void onContinueToLoginClick(View view) {
        String title = getResources().getString(R.string.continue_to_login);
        String message = getResources().getString(R.string.are_you_sure_you_want_to_go_to_login);
        String positiveButtonText = getResources().getString(R.string.continue_1);
        DialogButton positiveButton = new DialogButton(positiveButtonText, R.drawable.ic_baseline_exit_to_app_24, new EnterPinCallback(this, 0), 2);
        String negativeButtonText = getResources().getString(R.string.no);
        DialogButton negativeButton = new DialogButton(negativeButtonText, R.drawable.ic_baseline_close_24, new ExitAppCallback(this, 0), 2);
        new ConfirmDialog(this, title, message, false, positiveButton, negativeButton).display();
    }

    public void onEmailClick(View view) {
        Intent intent = new Intent(this, Support.class);
        // The "email" extra is the only difference from onContactClick, which opens Support
        // without it.
        intent.putExtra("email", "email");
        startActivity(intent);
    }

    public void onForgotPINClick(View view) {
        Intent intent = new Intent(EnterPIN.this, ForgotPIN.class);
        startActivity(intent);
    }

    public void onDemoClick(View view) {
    }

    public void onFAQClick(View view) {
        Intent intent = new Intent(this, FAQ.class);
        startActivity(intent);
    }
}
