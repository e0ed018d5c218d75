/*
 * Serves as the app's start screen. It checks network access and Google Play Services, starts a
 * SafetyNet attestation, and runs a chain of server requests. The step field records which request
 * was started last, and onItemSelected branches on it. The support-details reply fills the contact
 * views and leads to checkGoogleLogin. A Google login reply is stored by saveGoogleLogin, and a
 * password login is started from onResult. Credentials are kept in the shared AppUtils fields and
 * in the login_pref and google_login_pref files through AppUtils.encrypt and decrypt. The screen
 * ends by opening StartActivity or LoginActivity, or by starting AccountCheckTask.
 */
package com.fennotro;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.drawable.ColorDrawable;
import android.os.Build;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.app.d_2;
import androidx.appcompat.widget.j_2;
import androidx.appcompat.widget.u4_2;
import androidx.fragment.app.g_2;

import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.GoogleApiAvailability;
import com.google.android.gms.safetynet.SafetyNet;
import com.google.firebase.FirebaseApp;
import com.google.firebase.crashlytics.FirebaseCrashlytics;
import com.google.firebase.messaging.FirebaseMessaging;
import com.google.firebase.remoteconfig.FirebaseRemoteConfig;
import com.google.firebase.remoteconfig.FirebaseRemoteConfigSettings;
import com.paybillnew.R;
import com.fennotro.data.RemoteConfigFetcherWorker;

import api.ApiManager;

import buttons.DialogButton;

import androidx.work.Constraints;
import androidx.work.NetworkType;

import app.util2.ApiResponseListener;
import app.util2.ApiUrls;
import app.util2.AppUtils;
import app.util2.MessageType;
import app.util2.ResponseCodes;
import app.util2.SelectionListener;
import app.util2.TaskCompleteListener;

import dialogs.ConfirmDialog;

import app.handlers.ApiFailureHandler;
import app.handlers.AppConfig;
import app.handlers.DialogActionListener;
import app.handlers.DialogClickListener;
import app.handlers.MainActivityHandler;
import app.handlers.SafetyNetSuccessListener;

import app.payment.AccountCheckTask;

import app.util.UtilsKt;

import java.io.BufferedReader;
import java.io.File;
import java.io.InputStreamReader;
import java.security.SecureRandom;
import java.util.Collections;
import java.util.HashMap;
import java.util.LinkedHashSet;

import androidx.work.PeriodicWorkRequest;
import androidx.work.WorkManager;
import androidx.work.WorkRequest;
import java.util.concurrent.TimeUnit;

import org.json.JSONException;
import org.json.JSONObject;

public class MainActivity extends AppCompatActivity implements SelectionListener, ApiResponseListener {

    public static final int NONE = 0;

    /**
     * Filled only by the STEP_SUPPORT branch of onItemSelected, except versionView, which onCreate
     * sets.
     */
    public TextView versionView, customerCareView, whatsAppView, emailView;
    /**
     * Stays false unless the launching intent carries IsNotification. It is passed into g_2 after
     * either kind of login.
     */
    public Boolean fromNotification = false;

    /**
     * Holds the kind of request started last. Each sender sets it before building its request. The
     * initial 0 matches no STEP constant, so a reply then does nothing.
     */
    public Integer step = 0;
    public final Integer STEP_LOGIN = 1;
    public final Integer STEP_GOOGLE = 2;
    public final Integer STEP_SUPPORT = 3;
    /**
     * Holds the Google login email decrypted in checkGoogleLogin. The STEP_GOOGLE branch hands it
     * back to saveGoogleLogin, because that reply does not carry it.
     */
    public String email = "";

    /**
     * A rooted device gets the error dialog and nothing more. Otherwise the shared ApiManager is
     * made ready and a background thread is started with it and a MainActivityHandler.
     */
    public static void checkDeviceIntegrity(MainActivity activity) {

        // Root detection: test-keys build, known su binaries, then "which su"
        boolean rooted;
        String buildTags = Build.TAGS;
        if (buildTags != null && buildTags.contains("test-keys")) {
            rooted = true;
        } else {
            rooted = false;
            String[] paths = {"/system/app/Superuser.apk", "/sbin/su", "/system/bin/su", "/system/xbin/su",
                    "/data/local/xbin/su", "/data/local/bin/su", "/system/sd/xbin/su", "/system/bin/failsafe/su",
                    "/data/local/su", "/su/bin/su"};
            for (String path : paths) {
                if (new File(path).exists()) {
                    rooted = true;
                    break;
                }
            }
            // The which su probe runs only when no listed path exists. If the command cannot be
            // launched, the device counts as not rooted.
            if (!rooted) {
                Process process = null;
                try {
                    process = Runtime.getRuntime().exec(new String[]{"/system/xbin/which", "su"});
                    // Any output line means which found su. With no output, readLine returns null
                    // and the device counts as not rooted.
                    rooted = new BufferedReader(new InputStreamReader(process.getInputStream())).readLine() != null;
                } catch (Throwable e) {
                    rooted = false;
                } finally {
                    if (process != null) {
                        process.destroy();
                    }
                }
            }
        }

        if (rooted) {
            activity.showErrorDialog("Your device is rooted. Application does not support rooted devices.");
        } else {
            // ApiManager.instance is static and shared. It is created here only when absent, so an
            // existing instance is reused as it is.
            if (ApiManager.instance == null) {
                ApiManager.instance = new ApiManager(activity);
            }
            ApiManager instance = ApiManager.instance;
            // These flags are set on the shared instance, so every other user of
            // ApiManager.instance sees them too.
            instance.debugMode = true;
            instance.verbose = false;

            new Thread(new j_2(17, instance, new MainActivityHandler(activity))).start();
        }

    }

    /**
     * Setup failures are only printed. A failing read of turn_app_off counts as false, so the app
     * then carries on normally. When the flag is true, a blocking system-down dialog replaces the
     * rest of the start flow.
     */
    public static void fetchRemoteConfig(MainActivity activity) {

        try {
            FirebaseApp.initializeApp(activity);
            FirebaseRemoteConfig firebaseRemoteConfig = FirebaseRemoteConfig.getInstance();
            FirebaseRemoteConfigSettings configSettings = new FirebaseRemoteConfigSettings.Builder()
                    .setMinimumFetchIntervalInSeconds(0)
                    .build();
            // A minimum fetch interval of 0 lets every fetch go to the server instead of returning
            // cached values.
            firebaseRemoteConfig.setConfigSettingsAsync(configSettings);
            firebaseRemoteConfig.setDefaultsAsync(R.xml.remote_config_defaults);
            scheduleRemoteConfigFetch(activity);
        } catch (Exception e) {
            e.printStackTrace();
        }

        Boolean isTurnAppOff;
        try {
            isTurnAppOff = FirebaseRemoteConfig.getInstance().getBoolean("turn_app_off");
        } catch (Exception e) {
            isTurnAppOff = false;
            e.printStackTrace();
        }

        if (isTurnAppOff) {
            String userName = AppUtils.userName;
            AlertDialog.Builder builder = new AlertDialog.Builder(activity);
            builder.setView(LayoutInflater.from(activity).inflate(R.layout.system_down_view, null));
            // The dialog cannot be cancelled, so nothing else happens on this screen while it
            // shows.
            builder.setCancelable(false);
            Dialog dialog = builder.create();
            // ColorDrawable(0) is fully transparent, so only the inflated system_down_view is
            // visible.
            dialog.getWindow().setBackgroundDrawable(new ColorDrawable(0));
            try {
                dialog.show();
            } catch (Exception e) {
                e.printStackTrace();
            }
        } else {
            // The step is set before the request is built, so onItemSelected takes the support
            // branch for this reply.
            activity.step = activity.STEP_SUPPORT;
            HashMap<String, String> params = new HashMap<>();
            new u4_2(activity, activity, ApiUrls.supportDetailsUrl, params, activity, false).b();
        }

    }

    /**
     * Queues RemoteConfigFetcherWorker to repeat at WorkManager's shortest allowed period, running
     * only while a network is connected. A plain enqueue adds a new request on every call and
     * replaces none.
     */
    public static void scheduleRemoteConfigFetch(Context context) {
        Constraints constraints = new Constraints.Builder()
                .setRequiredNetworkType(NetworkType.CONNECTED)
                .build();
        WorkRequest.Builder workRequest = new PeriodicWorkRequest.Builder(RemoteConfigFetcherWorker.class, PeriodicWorkRequest.MIN_PERIODIC_INTERVAL_MILLIS, TimeUnit.MILLISECONDS);
        workRequest.setConstraints(constraints);
        WorkManager.getInstance(context).enqueue(Collections.singletonList(workRequest.build()));
    }

    public final void showErrorDialog(String message) {
        new ConfirmDialog(this, getResources().getString(R.string.app_name), message, false,
                new DialogButton(getResources().getString(R.string.ok), R.drawable.ic_baseline_check_24, new DialogClickListener(0), 2),
                new DialogButton(getResources().getString(R.string.cancel), R.drawable.ic_baseline_close_24, new DialogClickListener(2), 2)).show();
    }

    /**
     * With no network, a dialog offers Retry, which goes to MainActivityHandler, or a way to the
     * settings. With network, the Play Services result picks one of three cases. Success starts
     * the attestation. A user-resolvable error shows Google's own dialog. Any other error shows an
     * update prompt.
     */
    public final void checkPrerequisites() {
        if (UtilsKt.isNetworkAvailable(this)) {

            GoogleApiAvailability googleApiAvailability = GoogleApiAvailability.getInstance();
            final int result = googleApiAvailability.isGooglePlayServicesAvailable(this);

            if (result == ConnectionResult.SUCCESS) {
                // A fresh 16-byte random nonce ties each attestation result to this one request.
                byte[] nonce = new byte[16];
                new SecureRandom().nextBytes(nonce);
                // Listeners registered with this activity are dropped when the activity stops. The
                // result then reaches SafetyNetSuccessListener, and a failure reaches
                // ApiFailureHandler with code 2.
                SafetyNet.getClient(this).attest(nonce, AppConfig.safetyNetApiKey)
                        .addOnSuccessListener(this, new SafetyNetSuccessListener(this))
                        .addOnFailureListener(this, new ApiFailureHandler(this, 2));
            } else if (googleApiAvailability.isUserResolvableError(result)) {
                // Request code 101 is answered in onActivityResult, which runs this whole check
                // again whatever the dialog's outcome.
                googleApiAvailability.getErrorDialog(this, result, 101).show();
            } else {

                String message = getResources().getString(R.string.app_name) + " won't work unless you update Google Play Services.";

                new ConfirmDialog(this, "Update Google Play Services", message,
                        false,
                        new DialogButton(getResources().getString(R.string.update), R.drawable.ic_outline_update_24, new DialogActionListener(this, 1), 2),
                        new DialogButton(getResources().getString(R.string.cancel), R.drawable.ic_baseline_close_24, new DialogClickListener(1), 2)).show();
            }
        } else {
            new ConfirmDialog(this, getResources().getString(R.string.no_internet), getResources().getString(R.string.no_internet_msg),
                    false,
                    new DialogButton(getResources().getString(R.string.retry), R.drawable.ic_baseline_replay_24, new MainActivityHandler(this), 2),
                    new DialogButton(getResources().getString(R.string.go_to_settings), R.drawable.ic_baseline_settings_24, new DialogActionListener(this, 0), 2)).show();
        }
    }

    /**
     * Acts only when isError is false. The branch is chosen by `step`. A reply that fails to
     * parse, or has a non-success status, does nothing, and the screen stays as it is.
     */
    @Override
    public final void onItemSelected(String response, boolean isError) {
        if (!isError) {
            if (step.compareTo(STEP_LOGIN) == 0) {
                // The whole reply text is compared with each bare response code. Each match shows
                // its own error toast and then opens LoginActivity, which ends this screen.
                if (response.equals(ResponseCodes.code03.toString())) {
                    AppUtils.showToast(this, MessageType.ERROR, getResources().getString(R.string.account_deactive));
                    openLogin();
                } else if (response.equals(ResponseCodes.code02.toString())) {
                    AppUtils.showToast(this, MessageType.ERROR, getResources().getString(R.string.something_went_wrong));
                    openLogin();
                } else if (response.equals(ResponseCodes.code04.toString())) {
                    AppUtils.showToast(this, MessageType.ERROR, getResources().getString(R.string.please_enter_valid_password));
                    openLogin();
                } else if (response.equals(ResponseCodes.code05.toString())) {
                    AppUtils.showToast(this, MessageType.ERROR, getResources().getString(R.string.please_enter_valid_mobile_number));
                    openLogin();
                } else {
                    try {
                        // Any other reply is read as JSON. A code01 status stores customer_id and
                        // token in the shared AppUtils fields before g_2 is built.
                        JSONObject json = new JSONObject(response);
                        if (json.getString("status").equals(ResponseCodes.code01.toString())) {
                            AppUtils.userName = json.getString("customer_id");
                            AppUtils.password = json.getString("token");

                            // firebase_token is optional, and an empty string is passed on when it
                            // is absent.
                            String firebaseToken = "";
                            if (json.has("firebase_token")) {
                                firebaseToken = json.getString("firebase_token");
                            }

                            g_2 task = new g_2(false, fromNotification, firebaseToken);
                            task.b(this, this);
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
            } else if (step.compareTo(STEP_GOOGLE) == 0) {
                // A reply equal to code24 skips the JSON handling and goes straight to
                // openNextScreen.
                if (response.equals(ResponseCodes.code24.toString())) {
                    openNextScreen();
                } else {
                    try {
                        JSONObject json = new JSONObject(response);
                        // This branch tests for the literal status "1", while the login branch
                        // compares the status with code01.
                        if (json.getString("status").equals("1")) {
                            final String userName = json.getString("customer_id");
                            final String token = json.getString("token");
                            final String password = json.getString("password");

                            String firebaseToken = "";
                            if (json.has("firebase_token")) {
                                firebaseToken = json.getString("firebase_token");
                            }

                            // email is the field set in checkGoogleLogin, not a value from this
                            // reply.
                            saveGoogleLogin(userName, token, email, password, firebaseToken);
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            } else if (step.compareTo(STEP_SUPPORT) == 0) {
                try {
                    JSONObject jsonObject = new JSONObject(response);
                    // customer_support may list several comma-separated numbers, and only the
                    // first, trimmed, is shown. For example, "111, 222" shows as "111".
                    String supportNumber = "" + jsonObject.getString("customer_support");
                    String whatsAppNumber =  jsonObject.getString("whatsapp_support");
                    // This local email shadows the field, so the support address never replaces
                    // the stored Google login email.
                    String email =  jsonObject.getString("support_email");

                    if (supportNumber.contains(",")) {
                        String[] phoneNumber = supportNumber.split(",");
                        customerCareView.setText(phoneNumber[0].trim());
                    } else {
                        customerCareView.setText(supportNumber);
                    }
                    whatsAppView.setText(whatsAppNumber);
                    emailView.setText(email);
                    // The chain continues only after all three support keys are read. If any key
                    // is missing, the JSONException stops it here.
                    checkGoogleLogin();
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        }
    }

    /**
     * After binding views, showing the fixed version text, turning on Crashlytics collection and
     * subscribing to the all topic, it starts the flow with checkPrerequisites.
     */
    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);

        versionView = findViewById(R.id.tvVersion);
        customerCareView = findViewById(R.id.tvCustomerCare);
        whatsAppView = findViewById(R.id.tvWhatsApp);
        emailView = findViewById(R.id.tvEmail);

        String version = "Version v1.6";
        versionView.setText(version);

        FirebaseCrashlytics.getInstance().setCrashlyticsCollectionEnabled(true);

        String userName = AppUtils.userName;

        FirebaseMessaging.getInstance().subscribeToTopic("all").addOnCompleteListener(new TaskCompleteListener());

        Intent intent = getIntent();
        // Without the extra, fromNotification keeps its default of false.
        if (intent.hasExtra("IsNotification")) {
            fromNotification = intent.getBooleanExtra("IsNotification", false);
        }

        // Flag 8 is Paint.UNDERLINE_TEXT_FLAG, so the WhatsApp number is drawn underlined.
        whatsAppView.setPaintFlags(8);
        whatsAppView.setOnClickListener(new d_2(this, 5));

        checkPrerequisites();
    }

    /**
     * When both login_pref keys exist, control passes to AccountCheckTask with 25 and 0, and this
     * screen stays open. Otherwise StartActivity opens when is_first_app_open is missing or true,
     * LoginActivity opens when it is false, and this screen finishes.
     */
    public final void openNextScreen() {
        SharedPreferences sharedPreferences = getSharedPreferences("login_pref", MODE_PRIVATE);
        if (sharedPreferences.contains("username") && sharedPreferences.contains("password")) {
            new AccountCheckTask(this, this, this, 25, 0).start();
        } else {
            SharedPreferences app_open_sharedPreferences = getSharedPreferences("app_open_pref", MODE_PRIVATE);
            Intent i;
            if (app_open_sharedPreferences.contains("is_first_app_open")) {
                Boolean firstOpen = Boolean.valueOf(app_open_sharedPreferences.getBoolean("is_first_app_open", true));
                if (firstOpen) {
                    i = new Intent(MainActivity.this, StartActivity.class);
                } else {
                    i = new Intent(MainActivity.this, LoginActivity.class);
                }
            } else {
                i = new Intent(MainActivity.this, StartActivity.class);
            }
            startActivity(i);
            finish();
        }
    }

    /**
     * finish removes this screen from the back stack, so Back from login does not return here.
     */
    public final void openLogin() {
        startActivity(new Intent(MainActivity.this, LoginActivity.class));
        finish();
    }
    
    /**
     * apiToken is stored as AppUtils.password, as the login branch does with its token. The Google
     * email and password are saved encrypted, and then g_2 is built in the same way as after a
     * password login.
     */
    public final void saveGoogleLogin(String mobileNo, String apiToken, String email, String password, String firebaseToken) {
        AppUtils.userName = mobileNo;
        AppUtils.password = apiToken;
        SharedPreferences sharedPreferences = getSharedPreferences("google_login_pref", MODE_PRIVATE);
        SharedPreferences.Editor editor = sharedPreferences.edit();
        editor.putBoolean("is_google_login", true);
        editor.putString("email", AppUtils.encrypt(email));
        editor.putString("pass", AppUtils.encrypt(password));
        // commit writes synchronously, so a later checkGoogleLogin call reads the saved flag and
        // email.
        editor.commit();
        g_2 task = new g_2(false, fromNotification, firebaseToken);
        task.b(this, this);
    }

    /**
     * Reads the stored encrypted credentials and decrypts them, then encrypts each request field
     * again. message is sent as ip, latitude and longitude are sent empty, and the device model is
     * sent as device_name.
     */
    @Override
    public final void onResult(String message) {
        SharedPreferences sharedPreferences = getSharedPreferences("login_pref", MODE_PRIVATE);
        String cipherMobileNumber = sharedPreferences.getString("username", "");
        String cipherPassword = sharedPreferences.getString("password", "");
        String mobileNumber = AppUtils.decrypt(cipherMobileNumber);
        String password = AppUtils.decrypt(cipherPassword);

        HashMap<String, String> params = new HashMap<>();
        params.put("mobile_number", AppUtils.encrypt(mobileNumber));
        params.put("password", AppUtils.encrypt(password));
        params.put("ip", AppUtils.encrypt(message));
        params.put("latitude", AppUtils.encrypt(""));
        params.put("longitude", AppUtils.encrypt(""));
        params.put("device_name", AppUtils.encrypt(Build.MODEL));

        // The step is set before the request is built, so the reply is handled by the STEP_LOGIN
        // branch.
        step = STEP_LOGIN;
        new u4_2(this, this, ApiUrls.loginUrl, params, this, false).b();
    }

    @Override
    public final void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // For request code 1, checkGoogleLogin runs again only when the result is RESULT_OK.
        if (requestCode == 1) {
            if (resultCode == RESULT_OK) {
                checkGoogleLogin();
            }
        } else if (requestCode == 101) {
            checkPrerequisites();
        }
    }

    /**
     * A Google login request is made only when google_login_pref holds both is_google_login and
     * email and the flag is true. It sends the stored email, decrypted and then encrypted again.
     * Every other case goes on to openNextScreen.
     */
    public final void checkGoogleLogin() {
        SharedPreferences sharedPreferences = getSharedPreferences("google_login_pref", MODE_PRIVATE);
        if (sharedPreferences.contains("is_google_login") && sharedPreferences.contains("email")) {
            Boolean is_google_login = Boolean.valueOf(sharedPreferences.getBoolean("is_google_login", false));
            if (is_google_login) {
                email = AppUtils.decrypt(sharedPreferences.getString("email", ""));

                HashMap<String, String> params = new HashMap<>();
                params.put("email", AppUtils.encrypt(email));

                step = STEP_GOOGLE;
                new u4_2(this, this, ApiUrls.googleLoginUrl, params, this, true).b();
            } else {
                openNextScreen();
            }
        } else {
            openNextScreen();
        }
    }

}
