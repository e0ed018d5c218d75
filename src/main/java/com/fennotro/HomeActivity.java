package com.fennotro;

import android.Manifest;
import android.app.Dialog;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.provider.ContactsContract;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.activity.result.ActivityResultLauncher;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.appcompat.widget.u4_2;
import androidx.activity.result.contract.ActivityResultContracts;
import androidx.core.app.ActivityCompat;
import androidx.navigation.NavController;
import androidx.navigation.Navigation;

import app.util.UtilsKt;

import com.google.android.material.floatingactionbutton.FloatingActionButton;
import com.google.android.material.navigation.NavigationBarView;
import com.google.android.material.snackbar.Snackbar;
import com.google.android.play.core.appupdate.AppUpdateInfo;
import com.google.android.play.core.appupdate.AppUpdateManager;
import com.google.android.play.core.appupdate.AppUpdateManagerFactory;
import com.google.android.play.core.tasks.Task;
import com.google.firebase.dynamiclinks.DynamicLink;
import com.google.firebase.dynamiclinks.FirebaseDynamicLinks;
import com.google.firebase.remoteconfig.FirebaseRemoteConfig;
import com.paybillnew.R;
import com.fennotro.views.CustomBottomNavigationView;

import androidx.navigation.ui.AppBarConfiguration;
import androidx.navigation.ui.NavigationUI;

import app.handlers.ShareLinkListener;
import app.handlers.HomeClickListener;
import app.handlers.InstallStateListener;
import app.handlers.HomeUpdateCallback;
import app.handlers.HomeUpdateListener;
import app.handlers.HomeStartupCallback;
import app.handlers.MenuItemClickListener;
import app.handlers.AppConfig;

import app.payment.WorkHelper;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Set;

import app.util2.ApiUrls;
import utils.ServerResponseListener;
import app.util2.BooleanCallback2;
import app.util2.AppUtils;
import app.util2.SelectionListener;
import app.util2.FlagEntry;
import app.util2.MessageType;
import app.util2.VersionCheckTask;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import dialogs.ConfirmDialog;

import buttons.DialogButton;

import compat.MultiListener;

import compat.ColorCompat;

import app.errors.ViewUtils;

public class HomeActivity extends AppCompatActivity implements ServerResponseListener, SelectionListener, BooleanCallback2 {

    public TextView notificationBadge;
    public Boolean isNotification = false;
    public String badgeCount = "0";

    public static FloatingActionButton fabBanking;  // Expose fabBanking
    public RelativeLayout snackbarContainer;
    public Integer requestType = 0;
    public final Integer whatsappAction = 1;
    public final Integer referAction = 2;
    public final Integer supportAction = 4;

    public final boolean enabled = true;

    // Flag to track if an update is mandatory.
    public boolean mandatoryUpdate = false;

    // AppUpdateManager handles the in-app update process
    public AppUpdateManager appUpdateManager;

    // InstallStateListener listens for changes in the installation state
    public final InstallStateListener installStateListener = new InstallStateListener(this);

    // ActivityResultLauncher is used to request the POST_NOTIFICATIONS permission at runtime
    public final ActivityResultLauncher<String> permissionLauncher =
            registerForActivityResult(new ActivityResultContracts.RequestPermission(), new MultiListener(this, 24));

    public static CustomBottomNavigationView bottomNav;

    public static Boolean isCreated = false;

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_home);
        Toolbar toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);

        bottomNav = findViewById(R.id.custom_nav_view);
        snackbarContainer = findViewById(R.id.container);
        fabBanking = findViewById(R.id.fabBanking);  // Initialize fabBanking
        ImageView imageView = findViewById(R.id.imageView);
        imageView.setVisibility(View.VISIBLE);

        getSupportActionBar().setDisplayShowTitleEnabled(false);

        Intent intent = getIntent();
        // Without the extra, isNotification stays false and NotificationsActivity is not opened.
        if(intent.hasExtra("IsNotification")) {
            isNotification = intent.getBooleanExtra("IsNotification", false);
        }

        // Top-level destinations of the bottom navigation
        int[] navigationDestinationIds = {
                R.id.navigation_reports,
                R.id.navigation_profile,
                R.id.navigation_settings,
                R.id.navigation_home3
        };

        // Create the app bar configuration using the same destination IDs
        Set<Integer> topLevelDestinationIds = new HashSet<>();
        // The same ids form the top-level set, so none of these tabs shows an up arrow in the
        // action bar.
        for (int destinationId : navigationDestinationIds) {
            topLevelDestinationIds.add(destinationId);
        }
        AppBarConfiguration appBarConfiguration = new AppBarConfiguration.Builder(topLevelDestinationIds).build();

        // Find the navigation controller attached to the nav host view or one of its parents
        View navHostView;
        // Both branches fail with an IllegalArgumentException when the nav host id is missing from
        // the layout, so the lookup behaves the same on every API level.
        if (Build.VERSION.SDK_INT >= 28) {
            navHostView = ActivityCompat.requireViewById(this, R.id.nav_host_fragment);
        } else {
            navHostView = findViewById(R.id.nav_host_fragment);
            if (navHostView == null) {
                throw new IllegalArgumentException("ID does not reference a View inside this Activity");
            }
        }
        // Starts at the nav host view and walks up its parents to the first NavController set on
        // one of them; findNavController itself throws when there is none.
        NavController navController = Navigation.findNavController(navHostView);
        if (navController == null) {
            throw new IllegalStateException("Activity " + this + " does not have a NavController set on 2131362731");
        }

        // Keep the action bar in sync with the current destination
        NavigationUI.setupActionBarWithNavController(this, navController, appBarConfiguration);

        NavigationBarView navigationBarView = bottomNav;
        // Handle item selection for the bottom navigation
        navigationBarView.setOnItemSelectedListener(new MultiListener(navController, 2));

        // Keep BottomNavigationView selected state in sync with the current destination
        NavigationUI.setupWithNavController(bottomNav, navController);

        // Started after navigation is wired, so returning from NotificationsActivity lands on a
        // ready home screen.
        if(isNotification) {
            Intent in = new Intent(this, NotificationsActivity.class);
            startActivity(in);
        }

        if(UtilsKt.isNetworkAvailable(HomeActivity.this)) {
            // Before proceeding, attempt to retrieve the 'mandatory_update_enabled' config flag from Remote Config.
            try {
                // Get the FirebaseRemoteConfig instance from the Firebase SDK.
                FirebaseRemoteConfig remoteConfig = FirebaseRemoteConfig.getInstance();

                // Fetch the 'mandatory_update_enabled' flag from Remote Config.
                mandatoryUpdate = remoteConfig.getBoolean("mandatory_update_enabled");
            } catch (Exception e) {
                // If an error occurs, print the stack trace.
                e.printStackTrace();

                // Default to mandatory update, just in case Remote Config fails.
                mandatoryUpdate = true;
            }

            // If an update is mandatory, proceed with the update process:
            if (mandatoryUpdate) {
                try {
                    // Create an instance of AppUpdateManager to manage the update process.
                    appUpdateManager = AppUpdateManagerFactory.create(this);

                    // Get the current update info and retrieve the AppUpdateInfo task.
                    Task<AppUpdateInfo> appUpdateInfoTask = appUpdateManager.getAppUpdateInfo();

                    // Register success listener for when update info is successfully retrieved.
                    appUpdateInfoTask.addOnSuccessListener(new HomeStartupCallback(this, 0));

                    // Register failure listener in case of error during update info retrieval.
                    appUpdateInfoTask.addOnFailureListener(new HomeUpdateCallback(this, 1));
                } catch (Exception e) {
                    // If any error occurs (e.g., unable to fetch update info), print the stack trace.
                    e.printStackTrace();

                    // As a fallback, check for an update without the mandatory flow.
                    checkForAppUpdate();
                }
            } else {
                // If the update is not mandatory, check for an update without the mandatory flow.
                checkForAppUpdate();
            }
        }

        // Set click listener for fabBanking
        fabBanking.setOnClickListener(new HomeClickListener(this, 0));

        // Static, so it stays true for the rest of the process even after this activity is
        // destroyed.
        isCreated = true;
        ViewUtils.setup(fabBanking);

        // Support details are requested only until saveSupportContact has set "contact_save"; the
        // reply comes back through onItemSelected.
        SharedPreferences contactPreference = getSharedPreferences("contact_pref", MODE_PRIVATE);
        Boolean contact = contactPreference.getBoolean("contact_save", false);
        if(!contact) {
            // Sets requestType before sending so onItemSelected takes the support branch for this
            // reply.
            requestType = supportAction;
            new u4_2(HomeActivity.this, this,  ApiUrls.supportDetails, new HashMap<>(), this, true).b();
        }

        // On Android 13 (API level 33) or higher, ask for the notification permission if it is not granted
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU
                && ColorCompat.checkSelfPermission(this, Manifest.permission.POST_NOTIFICATIONS) != PackageManager.PERMISSION_GRANTED) {
            // Prompt user for permission
            if (shouldShowRequestPermissionRationale(Manifest.permission.POST_NOTIFICATIONS)) {
                // If permission was previously denied, show a dialog explaining why the permission is needed
                String yes = getResources().getString(R.string.ok);
                HomeStartupCallback callback = new HomeStartupCallback(this, 1);
                DialogButton dialogYesButton = new DialogButton(yes, R.drawable.ic_baseline_check_24, callback, 2);

                String no = getResources().getString(R.string.no);
                HomeUpdateListener homeUpdateListener = new HomeUpdateListener(this, 1);
                DialogButton dialogNoButton = new DialogButton(no, R.drawable.ic_baseline_close_24, homeUpdateListener, 2);

                ConfirmDialog dialog = new ConfirmDialog(
                        HomeActivity.this,
                        "Enable Notification Permission",
                        "Notifications will not be shown unless you enable this permission.",
                        false,
                        dialogYesButton,
                        dialogNoButton);
                dialog.show();
            } else {
                // Launch the permission request
                permissionLauncher.launch(Manifest.permission.POST_NOTIFICATIONS);
            }
        }
    }

    // Moves back through the bottom navigation tabs; on the home tab asks whether to exit.
    @Override
    public final void onBackPressed() {
        NavigationBarView navigationBarView;
        int destinationId;
        // Back steps profile, then reports, then settings, then home; on home it asks before
        // exiting, and any other selected id ignores back.
        switch (bottomNav.getSelectedItemId()) {
            case R.id.navigation_home3: {
                String title = getResources().getString(R.string.exit);
                String message = getResources().getString(R.string.are_you_sure_you_want_to_exit);

                String yes = getResources().getString(R.string.yes);
                HomeUpdateListener exitListener = new HomeUpdateListener(this, 2);
                DialogButton dialogYesButton = new DialogButton(yes, R.drawable.ic_baseline_exit_to_app_24, exitListener, 2);

                String no = getResources().getString(R.string.no);
                HomeUpdateCallback stayCallback = new HomeUpdateCallback(this, 2);
                DialogButton dialogNoButton = new DialogButton(no, R.drawable.ic_baseline_close_24, stayCallback, 2);

                // Not cancelable, so the user must pick Yes or No to close the exit prompt.
                new ConfirmDialog(this, title, message, false, dialogYesButton, dialogNoButton).show();
                return;
            }
            case R.id.navigation_profile:
                navigationBarView = bottomNav;
                destinationId = R.id.navigation_reports;
                break;
            case R.id.navigation_reports:
                navigationBarView = bottomNav;
                destinationId = R.id.navigation_settings;
                break;
            case R.id.navigation_settings:
                navigationBarView = bottomNav;
                destinationId = R.id.navigation_home3;
                break;
            default:
                return;
        }
        // Selecting the item goes through the bottom bar's item-selected listener, so navigation
        // happens the same way as a tap.
        navigationBarView.setSelectedItemId(destinationId);
    }

    /**
     * onResume: Refreshes the unread notification badge and checks the update state again.
     */
    @Override
    public final void onResume() {
        super.onResume();

        // This is to read local notification...
        SharedPreferences notificationSharedPreferences = getSharedPreferences("notif_pref", MODE_PRIVATE);
        int i = 0;

        if(notificationSharedPreferences.contains("notif")) {
            String notif = notificationSharedPreferences.getString("notif", "0");

            try {
                JSONArray notifications = new JSONArray(notif);
                JSONArray unreadNotifications = new JSONArray();

                // The loop reuses i as its index, and i is overwritten with the unread count right
                // after, so the loop's last value never reaches the badge.
                for (i = 0; i < notifications.length(); i++) {
                    JSONObject object = notifications.getJSONObject(i);
                    if (!object.getBoolean("is_read")) {
                        unreadNotifications.put(object);
                    }

                    String notifTitle = object.getString("notif_title");
                    // Every CASHBACK entry whose "is_cashback_shown" is still false opens a dialog
                    // on each resume, until that flag is stored as true.
                    if(notifTitle.equals("CASHBACK")) {
                        if(!object.getBoolean("is_cashback_shown")) {
                            int notificationId = object.getInt("id");
                            String cashbackImage = object.getString("notif_body");
                            AppUtils.showCashbackDialog(HomeActivity.this, this, notifTitle, cashbackImage, notificationId);
                        }
                    }
                }
                // Worked example: five stored entries of which two have "is_read" false give a
                // badge of "2".
                i = unreadNotifications.length();
            } catch (JSONException e) {
                e.printStackTrace();
                i = 0;
            }
        }
        badgeCount = String.valueOf(i);
        // The badge view reads badgeCount only in onCreateOptionsMenu, so the menu must be rebuilt
        // for the new count to show.
        invalidateOptionsMenu();

        // Each update mode re-queries Play with its own handler, so switching mandatoryUpdate
        // after onCreate changes how a pending update is handled here.
        try {
            // Check Google Play for updates or install state changes.
            if (mandatoryUpdate) {
                // Each mode has its own success handler, mirroring the choice made in onCreate.
                appUpdateManager.getAppUpdateInfo().addOnSuccessListener(new HomeUpdateCallback(this, 0));
            } else {
                appUpdateManager.getAppUpdateInfo().addOnSuccessListener(new HomeUpdateListener(this, 0));
            }
        } catch (Exception e) {
            e.printStackTrace();  // Print stack trace if an error occurs.
        }
    }

    /**
     * onPause: Unregisters the install state listener when the update is not mandatory.
     */
    @Override
    public final void onPause() {
        super.onPause();

        // In the mandatory flow installStateListener stays registered across pauses; only the
        // optional flow drops it here.
        if(appUpdateManager != null) {
            try {
                if (!mandatoryUpdate) {
                    appUpdateManager.unregisterListener(installStateListener);  // Unregister the installStateListener.
                }
            } catch (Exception e) {
                e.printStackTrace();  // Print stack trace if unregisteration fails.
            }
        }
    }

    /**
     * checkForAppUpdate: Check if an update is available using Play Store, falling back to the version check task
     */
    public final void checkForAppUpdate() {
        // Replaces any manager created earlier, so the fields used in onResume and onPause refer
        // to this one.
        try {
            // 1. Create an instance of the AppUpdateManager to interact with Google Play services for updates
            appUpdateManager = AppUpdateManagerFactory.create(this);

            // 2. Check if an update is available in the Play Store
            Task<AppUpdateInfo> appUpdateInfo = appUpdateManager.getAppUpdateInfo();

            // 3. If the task to check for updates is successful, handle the availability of an update
            appUpdateInfo.addOnSuccessListener(new HomeUpdateListener(this, 3));

            // 4. If the task to check for updates fails, handle the failure
            appUpdateInfo.addOnFailureListener(new HomeStartupCallback(this, 3));
        } catch (Exception e) {
            e.printStackTrace();  // Print the stack trace if any error occurs during the process

            // If an exception occurs, run the version check task as a fallback
            VersionCheckTask versionCheckTask = new VersionCheckTask(getApplicationContext(), this);
            // Runs with the application context, so the check does not depend on this activity
            // staying alive.
            versionCheckTask.execute();
        }
    }

    // Request code 2: if the result is cancelled or a user-defined result, finishes the activity.
    // Request code 1111: if the result is OK, runs the WorkHelper task.
    @Override
    public final void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // Request code 1 is accepted and ignored; any other code not listed falls through with no
        // action.
        switch (requestCode) {
            case 1:
                break;

            case 2:
                // A cancelled result or RESULT_FIRST_USER for request 2 closes this activity;
                // RESULT_OK keeps it open.
                switch (resultCode) {
                    case RESULT_CANCELED:
                    case RESULT_FIRST_USER: {
                        finish();
                        break;
                    }
                }
                break;

            // Only RESULT_OK for request 1111 starts WorkHelper; a cancelled result does nothing.
            case 1111:
                switch (resultCode) {
                    case RESULT_OK: {
                        WorkHelper workHelper = new WorkHelper(HomeActivity.this, this, this, true, 7);
                        workHelper.execute();
                        break;
                    }
                    case RESULT_CANCELED: {
                        break;
                    }
                }
                break;
        }
    }

    // This method shows a Snackbar prompting the user to restart the app to apply the downloaded update.
    public static void showUpdateSnackbar(HomeActivity homeActivity) {
        // 1. Display a Snackbar with a message indicating an update is downloaded and a 'Restart' action.
        // RelativeLayout snackbar_container: The place where the snackbar will be attached.
        // LENGTH_INDEFINITE: Prevents the Snackbar from disappearing automatically.
        Snackbar snackbar = Snackbar.make(homeActivity.snackbarContainer, "An update has just been downloaded.", Snackbar.LENGTH_INDEFINITE);

        // 2. Set 'Restart' action for the Snackbar.
        snackbar.setAction("RESTART", new HomeClickListener(homeActivity, 1));

        // 3. Set the action text color to yellow.
        snackbar.setActionTextColor(homeActivity.getResources().getColor(R.color.yellow));

        // 4. Show the Snackbar to the user.
        snackbar.show();
    }

    @Override
    public final void onRestoreInstanceState(Bundle savedInstanceState) {
        super.onRestoreInstanceState(savedInstanceState);
        // These static values are restored from the bundle because static fields start over when
        // the process is recreated; keys must match onSaveInstanceState exactly.
        AppUtils.userName = savedInstanceState.getString("USER_ID");
        AppUtils.password = savedInstanceState.getString("TOKEN");
        serviceStatus = (ArrayList) savedInstanceState.getSerializable("SERVICE_STATUS");
        AppUtils.languageCode = savedInstanceState.getString("FIREBASE_TOKEN");
    }

    @Override
    public final void onSaveInstanceState(Bundle outState) {
        // Written before super so the values are in the bundle the system keeps.
        outState.putString("USER_ID", AppUtils.userName);
        outState.putString("TOKEN", AppUtils.password);
        outState.putSerializable("SERVICE_STATUS", serviceStatus);
        outState.putString("FIREBASE_TOKEN", AppUtils.languageCode);
        super.onSaveInstanceState(outState);
    }

    /**
     * Static, so the list is shared by every instance and outlives this activity;
     * onRestoreInstanceState replaces it with the saved one.
     */
    public static ArrayList<FlagEntry> serviceStatus = new ArrayList<>();

    @Override
    public final boolean onCreateOptionsMenu(Menu menu) {
        this.getMenuInflater().inflate(R.menu.home_menu, menu);

        MenuItem menuItem = menu.findItem(R.id.action_notification);
        View actionView = menuItem.getActionView();
        notificationBadge = actionView.findViewById(R.id.notification_badge);
        notificationBadge.setText(badgeCount);
        if (notificationBadge != null) {
            int notifCount = 0;
            try {
                // Text that does not parse leaves the count at 0, which hides the badge like an
                // empty count.
                notifCount = Integer.parseInt(notificationBadge.getText().toString().trim());
            } catch (Exception ignored) {}
            notificationBadge.setVisibility(notifCount == 0 ? View.GONE : View.VISIBLE);
        }
        actionView.setOnClickListener(new MenuItemClickListener(this, menuItem, 0));

        MenuItem miShare = menu.findItem(R.id.miShare);
        View shareActionView = miShare.getActionView();
        shareActionView.setOnClickListener(new MenuItemClickListener(this, miShare, 1));
        // The share item is shown only while serviceStatus holds the "Refer & Earn" flag;
        // onBooleanResult rebuilds the menu when that may have changed.
        if(FlagEntry.findFlag("Refer & Earn", serviceStatus)) {
            miShare.setVisible(true);
        }
        else {
            miShare.setVisible(false);
        }

        return super.onCreateOptionsMenu(menu);
    }

    @Override
    public final boolean onOptionsItemSelected(MenuItem item) {
        if(item.getItemId() == R.id.miWhatsappSupport) {
            requestType = whatsappAction;
            new u4_2(HomeActivity.this, this,  ApiUrls.supportDetails, new HashMap<>(), this, true).b();
        }
        else if(item.getItemId() == R.id.action_notification) {
            Intent i = new Intent(HomeActivity.this, NotificationsActivity.class);
            startActivity(i);
        }
        else if(item.getItemId() == R.id.miShare) {
            requestType = referAction;
            new u4_2(HomeActivity.this, this, ApiUrls.referDetails, new HashMap<>(), this, true).b();
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    public final void onItemSelected(String response, boolean isError) {
        if(!isError) {
            // requestType was set just before the matching request was sent, and it picks which
            // branch parses this reply; isError true replies are ignored.
            if (requestType.compareTo(whatsappAction) == 0) {
                try {
                    JSONObject jsonObject = new JSONObject(response);
                    String whatsappSupport = jsonObject.getString("whatsapp_support");
                    // The server value is appended after the 91 country code, so it has to be the
                    // national number without that prefix.
                    startActivity(Intent.createChooser(new Intent(Intent.ACTION_VIEW,
                            Uri.parse("https://api.whatsapp.com/send?phone=91" + whatsappSupport)), ""));
                } catch (JSONException e) {
                    e.printStackTrace();
                }

            }
            else if (requestType.compareTo(referAction) == 0) {
                try {
                    JSONObject jsonObject = new JSONObject(response);
                    String referCode = jsonObject.getString("refer_code");
                    // An empty refer code means none exists for the account, so only an info toast
                    // is shown and "conditions" is never read.
                    if (referCode.equals("")) {
                        AppUtils.showToast(HomeActivity.this, MessageType.INFO, getResources().getString(R.string.refer_code_not_generated_for_your_account));
                    } else {
                        JSONObject conditionObject = jsonObject.getJSONObject("conditions");
                        String referImage = conditionObject.getString("refer_image");
                        String referMessage = conditionObject.getString("refer_message");
                        String maxRefer = conditionObject.getString("max_refer");
                        String referCount = jsonObject.getString("refer_count");
                        // Both counts default to 0 when their text does not parse, so an
                        // unparseable max_refer blocks sharing because 0 < 0 is false.
                        int max_refer = 0, refer_count = 0;

                        try {
                            max_refer = Integer.parseInt(maxRefer);
                        } catch (Exception ignored) {}
                        try {
                            refer_count = Integer.parseInt(referCount);
                        } catch (Exception ignored) {}

                        // Worked example: max_refer 10 with refer_count 3 shares the link;
                        // refer_count 10 shows the limit warning.
                        if (refer_count < max_refer) {
                            shareReferralLink(refer_count, referCode, referImage, referMessage);
                        } else {
                            AppUtils.showToast(HomeActivity.this, MessageType.WARNING, getResources().getString(R.string.you_have_exceeded_max_referrals));
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
            else if(requestType.compareTo(supportAction) == 0) {
                try {
                    JSONObject object = new JSONObject(response);
                    String customerSupport = object.getString("customer_support");
                    String whatsappSupport = object.getString("whatsapp_support");
                    String emailId = object.getString("support_email");

                    String number;
                    if(customerSupport.contains(",")) {
                        String[] customerSupportArray = customerSupport.split(",");
                        number = customerSupportArray[0];
                    }

                    // The contact saved is the WhatsApp number; the other support fields are read
                    // but not stored.
                    saveSupportContact(whatsappSupport);
                }
                catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
    }

    /**
     * Builds a short dynamic link for the refer code and hands the result to ShareLinkListener
     * together with the progress dialog.
     */
    public final void shareReferralLink(int refer_count, String refer_code, String refer_image, String refer_message) {
        Dialog progress = new Dialog(this);
        progress.setContentView(R.layout.progress_dialog);
        // Non-cancelable and never dismissed in this method; it is passed to ShareLinkListener
        // along with the message, image and count.
        progress.setCancelable(false);
        progress.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        progress.show();

        String domainName = getResources().getString(R.string.website_url);
        String link = "https://" + domainName + "/refer?referrer=" + refer_code;
        FirebaseDynamicLinks.getInstance().createDynamicLink()
                .setLink(Uri.parse(link))
                .setDomainUriPrefix(AppConfig.dynamicLinkPrefix)
                .setAndroidParameters(new DynamicLink.AndroidParameters.Builder(
                        "com.example.app")
                        .setMinimumVersion(7)
                        .build()
                )
                .buildShortDynamicLink()
                .addOnCompleteListener(HomeActivity.this, new ShareLinkListener(this, progress, refer_message, refer_image, refer_count));
    }

    /**
     * True means the menu state may have changed, so it is rebuilt to re-read serviceStatus and
     * badgeCount.
     */
    @Override
    public final void onBooleanResult(Boolean isEnabled) {
        if(isEnabled) {
            this.invalidateOptionsMenu();
        }
    }

    /**
     * Opens the system contact editor prefilled with the support number and marks the contact as
     * saved.
     */
    public final void saveSupportContact(String whatsappSupport) {
        Intent intent = new Intent(ContactsContract.Intents.Insert.ACTION);
        intent.setType(ContactsContract.RawContacts.CONTENT_TYPE);

        intent.putExtra(ContactsContract.Intents.Insert.PHONE, whatsappSupport)
                .putExtra(ContactsContract.Intents.Insert.PHONE_TYPE,
                        ContactsContract.CommonDataKinds.Phone.TYPE_WORK)
                .putExtra(ContactsContract.Intents.Insert.NAME, getResources().getString(R.string.app_name) + " Support");
        startActivity(intent);

        // The flag is set as soon as the editor is launched, not when the user confirms, so
        // onCreate stops requesting support details either way.
        SharedPreferences sp = getSharedPreferences("contact_pref", MODE_PRIVATE);
        SharedPreferences.Editor editor = sp.edit();
        editor.putBoolean("contact_save", true);
        // commit writes synchronously, so the flag is stored before the next onCreate reads it.
        editor.commit();
    }
}
