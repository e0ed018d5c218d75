/*
 * Compares the installed app's version with one scraped from a web page and, on the home screen,
 * offers an update when they differ. doInBackground runs on a worker thread, checks the network,
 * fetches the page through HashUtils.createClient and keeps the text of one element picked by CSS
 * selector. onPostExecute then runs on the main thread, reads the installed versionName and, if it
 * differs, shows a ConfirmDialog with an update button and a decline button. checkSucceeded
 * carries the outcome between the two phases: any fetch failure clears it, so no dialog appears.
 */
package app.util2;

import android.app.Activity;
import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.AsyncTask;

import com.paybillnew.R;
import com.fennotro.HomeActivity;

import org.jsoup.helper.HttpConnection;
import org.jsoup.nodes.Element;
import org.jsoup.select.Elements;

import buttons.DialogButton;
import dialogs.ConfirmDialog;
import app.handlers.HomeStartupCallback;
import app.handlers.HomeUpdateCallback;
import helpers.HashUtils;
import network.NetworkUtils;

public final class VersionCheckTask extends AsyncTask<String, Void, String> {
    /**
     * Written on the worker thread and read on the main thread; AsyncTask makes the background
     * result visible to onPostExecute.
     */
    public boolean checkSucceeded;
    public String latestVersion = "";
    public String fetchedVersion = "";
    public final Context appContext;
    public boolean updateAvailable;
    public final Activity homeRef;

    public VersionCheckTask(final Context context, final Activity homeRef) {
        this.homeRef = homeRef;
        this.appContext = context;
    }

    @Override
    public final void onPreExecute() {
        super.onPreExecute();
    }

    @Override
    public final String doInBackground(String... params) {
        try {
            checkSucceeded = NetworkUtils.isNetworkAvailable(appContext);
            if (checkSucceeded) {
                HttpConnection connection = HashUtils.createClient();
                // Timeout in milliseconds, so a fetch may wait up to a minute.
                connection.timeout(60000);

                // The selector follows a fixed path through the page markup to the version text;
                // if that markup changes it matches nothing.
                Elements newsHeadlines = connection.get().select("div.hAyfc:nth-child(4) > span:nth-child(2) > div:nth-child(1) > span:nth-child(1)");

                Element versionElement = newsHeadlines.isEmpty() ? null : newsHeadlines.get(0);
                // An empty match leaves versionElement null, so text() throws and the catch clears
                // checkSucceeded.
                fetchedVersion = versionElement.text();
            }
        } catch (Exception e) {
            e.printStackTrace();
            checkSucceeded = false;
        } catch (Throwable th) {
            checkSucceeded = false;
        }
        return fetchedVersion;
    }

    @Override
    public final void onPostExecute(final String result) {
        if (checkSucceeded) {
            latestVersion = result;
            PackageManager packageManager = appContext.getPackageManager();

            PackageInfo packageInfo = null;
            try {
                packageInfo = packageManager.getPackageInfo(
                        appContext.getPackageName(),
                        0
                );
            } catch (PackageManager.NameNotFoundException e1) {
                e1.printStackTrace();
            }
            // Any difference counts as an update, whichever version is higher, while letter case
            // is ignored: "2.1" against "2.0" shows the dialog, as does "2.0" against "2.1".
            if (packageInfo.versionName.equalsIgnoreCase(latestVersion)) {
                updateAvailable = false;
            } else {
                updateAvailable = true;
            }

            // homeRef must be a HomeActivity or this cast throws.
            HomeActivity activity = (HomeActivity) homeRef;
            if (updateAvailable) {
                String appName = activity.getResources().getString(R.string.app_name);
                String newUpdateAvailable = activity.getResources().getString(R.string.app_update_available);
                String nowBtn = activity.getResources().getString(R.string.update_now);
                HomeUpdateCallback onRight = new HomeUpdateCallback(activity, 3);
                DialogButton dialogButton = new DialogButton(nowBtn, R.drawable.ic_baseline_exit_to_app_24, onRight, 2);
                String noBtn = activity.getResources().getString(R.string.no);
                HomeStartupCallback onLeft = new HomeStartupCallback(activity, 2);
                DialogButton dialogButton2 = new DialogButton(noBtn, R.drawable.ic_baseline_close_24, onLeft, 2);
                // The right button runs HomeUpdateCallback and the left runs HomeStartupCallback,
                // both bound to the home activity.
                new ConfirmDialog(activity, appName, newUpdateAvailable, false, dialogButton, dialogButton2).show();
            }
        }
    }
}
