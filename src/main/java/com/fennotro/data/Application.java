/*
 * Tracks every activity through lifecycle callbacks so that it can set a pending flag when the
 * app's last started activity stops, and act on that flag when an activity starts again.
 * onActivityStopped and onActivityStarted share startedCount, changingConfigurations and
 * pinLockPending. The stop side sets pinLockPending and STATE_STOPPED and builds a u4_2 for
 * APP_STOPPED. The start side sets STATE_STARTED, builds one for APP_STARTED and clears the flag.
 * The other callbacks mark payment screens FLAG_SECURE, carry the AppUtils session fields through
 * saved-instance bundles, keep rechargeReceiver registered only while an activity is resumed, and
 * hide the keyboard on pause.
 */
package com.fennotro.data;

import android.app.Activity;
import android.content.Context;
import android.content.IntentFilter;
import android.os.Bundle;
import android.view.View;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.app.l0_2;
import androidx.appcompat.app.x_2;
import androidx.appcompat.widget.u4_2;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.fennotro.CustomerVerifyEmailOTP;
import com.fennotro.CustomerVerifyMobileOTP;
import com.fennotro.CustomerVerifyOTP;
import com.fennotro.EnterPIN;
import com.fennotro.VerifyLoginEmailOTP;
import com.fennotro.VerifyLoginOTP;
import com.fennotro.VerifyOTP;
import com.fennotro.money_transfer.MoneyTransferAEPSNew;
import com.fennotro.money_transfer.MoneyTransferInstructions;
import com.fennotro.money_transfer.MoneyTransferRequest;
import com.fennotro.money_transfer.aeps.AEPSAddBeneficiary;
import com.fennotro.money_transfer.aeps.AEPSBeneficiaries;
import com.fennotro.money_transfer.aeps.AEPSReceipt;
import com.fennotro.money_transfer.aeps.AEPSTransactionHistory;
import com.fennotro.money_transfer.aeps.AEPSTransactionHistoryDetails;
import com.fennotro.money_transfer.aeps.AEPSWalletSummary;
import com.fennotro.money_transfer.aeps.SettlementTransfer;
import com.fennotro.money_transfer.aeps.instant_pay.AEPSActivity;
import com.fennotro.money_transfer.aeps.instant_pay.AEPSMenu;
import com.fennotro.money_transfer.aeps.instant_pay.AEPSSettlement;
import com.fennotro.money_transfer.aeps.instant_pay.BarcodeScanner;
import com.fennotro.money_transfer.aeps.instant_pay.SelectBank;
import com.fennotro.money_transfer.aeps.instant_pay.ViewStatement;
import com.fennotro.money_transfer.aeps.teldevik.TeldevikAEPSActivity;
import com.fennotro.money_transfer.aeps.teldevik.TeldevikAEPSAddBeneficiary;
import com.fennotro.money_transfer.aeps.teldevik.TeldevikAEPSBeneficiaries;
import com.fennotro.money_transfer.aeps.teldevik.TeldevikAEPSMenu;
import com.fennotro.money_transfer.aeps.teldevik.TeldevikAEPSSettlement;
import com.fennotro.money_transfer.aeps.teldevik.TeldevikAEPSUploadDocuments;
import com.fennotro.money_transfer.aeps.teldevik.TeldevikSelectBank;
import com.fennotro.money_transfer.dmt.DMTCharges;
import com.fennotro.money_transfer.dmt.DMTMyEarning;
import com.fennotro.money_transfer.dmt.DMTReceipt;
import com.fennotro.money_transfer.dmt.DMTTransactionHistory;
import com.fennotro.money_transfer.dmt.DMTTransactionHistoryDetails;
import com.fennotro.money_transfer.dmt.DMTWalletSummary;
import com.fennotro.money_transfer.dmt.instant_pay.INSTPayAddBeneficiary;
import com.fennotro.money_transfer.dmt.instant_pay.INSTPayBeneficiaries;
import com.fennotro.money_transfer.dmt.instant_pay.INSTPayMobileVerification;
import com.fennotro.money_transfer.dmt.instant_pay.INSTPayMoneyTransfer;
import com.fennotro.money_transfer.dmt.instant_pay.INSTPayRemitterRegistration;
import com.fennotro.money_transfer.dmt.instant_pay.INSTPayRemitterVerificationCode;
import com.fennotro.money_transfer.dmt.teldevik.TeldevikAddBeneficiary;
import com.fennotro.money_transfer.dmt.teldevik.TeldevikBeneficiaries;
import com.fennotro.money_transfer.dmt.teldevik.TeldevikMobileVerification;
import com.fennotro.money_transfer.dmt.teldevik.TeldevikMoneyTransfer;
import com.fennotro.money_transfer.dmt.teldevik.TeldevikRemitterRegistration;
import com.fennotro.money_transfer.dmt.teldevik.TeldevikVerifyBeneficiary;
import com.fennotro.money_transfer.matm.MATMReceipt;
import com.fennotro.money_transfer.matm.MATMTransactionHistory;
import com.fennotro.money_transfer.matm.teldevik.MATMActivity;
import com.fennotro.money_transfer.matm.teldevik.MATMMenu;
import com.fennotro.money_transfer.matm.teldevik.MATMTransactionHistoryDetails;
import com.fennotro.other_services.EditMember;
import com.fennotro.other_services.RetailerQRScanner;
import com.fennotro.other_services.VerifyEmailOTP;
import com.fennotro.other_services.VerifyFirebaseMobileOTP;
import com.fennotro.other_services.VerifyMobileOTP;
import com.fennotro.profile.Profile1;
import com.fennotro.wallet.AddMoney;

import java.util.ArrayList;
import java.util.HashMap;

import app.util2.ApiUrls;
import app.util2.UserProfile;
import app.util2.AppUtils;
import app.util2.ResponseCode;
import app.util2.SelectionListener;

/** @noinspection ALL*/
public class Application extends android.app.Application implements android.app.Application.ActivityLifecycleCallbacks, SelectionListener {

    /**
     * Number of activities between onActivityStarted and onActivityStopped. It drops to 0 only
     * when none of the app's activities is started, which is the moment the stop logic reacts to,
     * and the first start after that brings it back to 1.
     */
    public int startedCount = 0;
    /**
     * Copied from the stopping activity in onActivityStopped and read by the next
     * onActivityStarted. In a rotation the old activity stops with isChangingConfigurations() true
     * and the new one starts right after, so the flag is neither set nor consumed.
     */
    public boolean changingConfigurations = false;
    /**
     * Holds the handler that was the default before onCreate replaced it with crashHandler.
     */
    public Thread.UncaughtExceptionHandler defaultExceptionHandler;
    public Activity currentActivity;
    /**
     * Set when the last started activity stops outside a configuration change. It is cleared only
     * when a non-excluded activity starts with startedCount at 1. If the first activity started is
     * an excluded one, the flag stays true until the next time the count climbs back to 1.
     */
    public Boolean pinLockPending = false;

    /**
     * Installed as the process-wide default uncaught exception handler in onCreate.
     */
    public final x_2 crashHandler = new x_2(this, 2);

    /**
     * Stays 0 until the first stop or start transition below; onItemSelected branches on it.
     */
    public Integer appState = 0;
    public final Integer STATE_STOPPED = 1, STATE_STARTED = 2;

    @Override
    public void onCreate() {
        super.onCreate();
        // The previous default is read before it is replaced, so it remains reachable through
        // defaultExceptionHandler.
        defaultExceptionHandler = Thread.getDefaultUncaughtExceptionHandler();
        Thread.setDefaultUncaughtExceptionHandler(crashHandler);
        // Application.onCreate runs before any activity is created, so every activity, including
        // the first one launched, reports its lifecycle to the callbacks below.
        registerActivityLifecycleCallbacks(this);
    }

    @Override
    public void onActivityCreated(@NonNull Activity activity, @Nullable Bundle savedInstanceState) {
        // A non-null bundle means the activity is being recreated, for example after the process
        // was killed in the background. The static AppUtils fields start fresh in a new process,
        // so they are refilled from the keys written in onActivitySaveInstanceState.
        if (savedInstanceState != null) {

            AppUtils.userName = savedInstanceState.getString("USER_ID");
            AppUtils.password = savedInstanceState.getString("TOKEN");
            AppUtils.setUser((UserProfile) savedInstanceState.getSerializable("USER"));
            AppUtils.notifications = (ArrayList) savedInstanceState.getSerializable("NEWS");
            // languageCode is stored and read under the same FIREBASE_TOKEN key, so the value
            // round-trips.
            AppUtils.languageCode = savedInstanceState.getString("FIREBASE_TOKEN");

        }
        // Each listed money transfer, AEPS, DMT and MATM screen gets FLAG_SECURE on its window.
        // The system then blocks screenshots and screen recording of it and blanks it in the
        // recents overview. Screens not listed are unaffected.
        if (activity instanceof MoneyTransferInstructions || activity instanceof MoneyTransferRequest || activity instanceof DMTCharges || activity instanceof DMTMyEarning || activity instanceof DMTReceipt || activity instanceof DMTTransactionHistory || activity instanceof DMTTransactionHistoryDetails || activity instanceof DMTWalletSummary || activity instanceof AEPSAddBeneficiary || activity instanceof AEPSBeneficiaries || activity instanceof AEPSTransactionHistory || activity instanceof AEPSTransactionHistoryDetails || activity instanceof AEPSWalletSummary || activity instanceof SettlementTransfer || activity instanceof AEPSActivity || activity instanceof AEPSMenu || activity instanceof AEPSSettlement || activity instanceof BarcodeScanner || activity instanceof SelectBank || activity instanceof ViewStatement || activity instanceof INSTPayAddBeneficiary || activity instanceof INSTPayBeneficiaries || activity instanceof INSTPayMobileVerification || activity instanceof INSTPayMoneyTransfer || activity instanceof INSTPayRemitterRegistration || activity instanceof INSTPayRemitterVerificationCode || activity instanceof AEPSReceipt || activity instanceof MoneyTransferAEPSNew || activity instanceof TeldevikAEPSActivity || activity instanceof TeldevikAEPSMenu || activity instanceof TeldevikSelectBank || activity instanceof TeldevikAddBeneficiary || activity instanceof TeldevikBeneficiaries || activity instanceof TeldevikMobileVerification || activity instanceof TeldevikMoneyTransfer || activity instanceof TeldevikRemitterRegistration || activity instanceof TeldevikVerifyBeneficiary || activity instanceof MATMActivity || activity instanceof MATMMenu || activity instanceof MATMReceipt || activity instanceof MATMTransactionHistory || activity instanceof MATMTransactionHistoryDetails || activity instanceof TeldevikAEPSAddBeneficiary || activity instanceof TeldevikAEPSBeneficiaries || activity instanceof TeldevikAEPSSettlement || activity instanceof TeldevikAEPSUploadDocuments) {
            activity.getWindow().setFlags(WindowManager.LayoutParams.FLAG_SECURE, WindowManager.LayoutParams.FLAG_SECURE);
        }
    }

    @Override
    public void onActivityStarted(@NonNull Activity activity) {
        // Incremented before the check, so the first activity started after all others stopped
        // sees 1.
        startedCount++;

        // Example: the user leaves from a single open screen, its stop takes the count from 1 to 0
        // and sets pinLockPending. On return the restarted screen takes the count back to 1 with
        // changingConfigurations false, so the block runs. An empty AppUtils.userName skips all of
        // this.
        if (startedCount == 1 && !changingConfigurations && pinLockPending && !AppUtils.userName.equals("")) {
            // If one of these screens is the first to start, it neither clears pinLockPending nor
            // builds the request. The same list guards the stop side.
            if (!(activity instanceof AddMoney) && !(activity instanceof Profile1) && !(activity instanceof EnterPIN) && !(activity instanceof CustomerVerifyEmailOTP) && !(activity instanceof CustomerVerifyMobileOTP) && !(activity instanceof VerifyEmailOTP) && !(activity instanceof VerifyLoginOTP) && !(activity instanceof VerifyMobileOTP) && !(activity instanceof VerifyOTP) && !(activity instanceof EditMember) && !(activity instanceof VerifyFirebaseMobileOTP) && !(activity instanceof CustomerVerifyOTP) && !(activity instanceof BarcodeScanner) && !(activity instanceof INSTPayRemitterVerificationCode) && !(activity instanceof RetailerQRScanner) && !(activity instanceof VerifyLoginEmailOTP) && !(activity instanceof MATMActivity)) {
                appState = STATE_STARTED;
                HashMap<String, String> params = new HashMap<>();
                // Built with the APP_STARTED url, an empty parameter map and this object as its
                // SelectionListener; then b() is called on it.
                u4_2 apiRequest = new u4_2(activity, activity, ApiUrls.APP_STARTED, params, this, Boolean.FALSE);
                apiRequest.b();
                // Cleared only here, so the start logic runs once for each stop that set the flag.
                pinLockPending = false;
            }
        }
    }

    @Override
    public void onActivityResumed(@NonNull Activity activity) {
        // Holds the most recently resumed activity.
        currentActivity = activity;
        // Registered on each resume and unregistered on the matching pause, so RechargePopup local
        // broadcasts are received only while some activity is in the foreground.
        LocalBroadcastManager.getInstance(activity).registerReceiver(rechargeReceiver, new IntentFilter("RechargePopup"));
    }

    /**
     * Field initializers run when the Application is constructed, so the receiver exists before
     * the first onActivityResumed even though it is declared after it.
     */
    public final l0_2 rechargeReceiver = new l0_2(this, 4);

    @Override
    public void onActivityPaused(@NonNull Activity activity) {
        LocalBroadcastManager.getInstance(activity).unregisterReceiver(rechargeReceiver);

        // Focus may be null when no view holds it; then there is no window token to hide the
        // keyboard from.
        View view = activity.getCurrentFocus();
        if (view != null) {
            InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
            // Closes any soft keyboard attached to the focused view's window as the activity
            // leaves the foreground.
            imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
        }
    }

    @Override
    public void onActivityStopped(@NonNull Activity activity) {
        // Recorded before the decrement, so both this check and the next onActivityStarted know
        // whether the stop is part of a recreate.
        changingConfigurations = activity.isChangingConfigurations();

        startedCount--;
        // Example: with two activities started, the first stop takes the count from 2 to 1 and
        // nothing happens. When the second stops, the count reaches 0 and the flag is set, unless
        // the stop is a configuration change or AppUtils.userName is empty.
        if (startedCount == 0 && !changingConfigurations && !AppUtils.userName.equals("")) {
            // If the last activity to stop is one of these screens, nothing is set and appState
            // keeps its previous value.
            if (!(activity instanceof Profile1) && !(activity instanceof AddMoney) && !(activity instanceof EnterPIN) && !(activity instanceof CustomerVerifyEmailOTP) && !(activity instanceof CustomerVerifyMobileOTP) && !(activity instanceof VerifyEmailOTP) && !(activity instanceof VerifyLoginOTP) && !(activity instanceof VerifyMobileOTP) && !(activity instanceof VerifyOTP) && !(activity instanceof EditMember) && !(activity instanceof VerifyFirebaseMobileOTP) && !(activity instanceof CustomerVerifyOTP) && !(activity instanceof BarcodeScanner) && !(activity instanceof INSTPayRemitterVerificationCode) && !(activity instanceof RetailerQRScanner) && !(activity instanceof VerifyLoginEmailOTP) && !(activity instanceof MATMActivity)) {
                pinLockPending = true;
                appState = STATE_STOPPED;
                HashMap<String, String> params = new HashMap<>();
                // Mirrors the start side, using the APP_STOPPED url.
                u4_2 apiRequest = new u4_2(activity, activity, ApiUrls.APP_STOPPED, params, this, Boolean.FALSE);
                apiRequest.b();
            }
        }
    }

    @Override
    public void onItemSelected(@NonNull String response, boolean isLast) {
        // The response is compared but no action follows from it
        if (appState.compareTo(STATE_STOPPED) == 0) {
            if (response.equals(ResponseCode.code16.toString())) {
            }
        } else if (appState.compareTo(STATE_STARTED) == 0) {
            if (response.equals(ResponseCode.code16.toString())) {
            }
        }
    }

    @Override
    public void onActivityDestroyed(@NonNull Activity activity) {

    }

    @Override
    public void onActivitySaveInstanceState(@NonNull Activity activity, @NonNull Bundle savedInstanceState) {

        // Runs for every activity, so each saved bundle carries the same five session values that
        // onActivityCreated reads back.
        savedInstanceState.putString("USER_ID", AppUtils.userName);
        savedInstanceState.putString("TOKEN", AppUtils.password);
        // userInfo is written directly here but restored through AppUtils.setUser.
        savedInstanceState.putSerializable("USER", AppUtils.userInfo);
        savedInstanceState.putSerializable("NEWS", AppUtils.notifications);
        savedInstanceState.putString("FIREBASE_TOKEN", AppUtils.languageCode);

    }
}
