// Stand-in for Play Core's AppUpdateManager: the Play Store's side is the setting play.storeVersionCode (the
// version code the store holds; by default the installed one, so no update). A higher one is an update of
// either type: the flexible one downloads at once, telling the registered listeners, and completeUpdate
// installs it and restarts the app; the immediate one opens the store's update screen, another app whose
// result goes back to the activity and which installs an update accepted there (install).
package com.google.android.play.core.appupdate;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.IntentSender;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.os.Handler;
import android.os.Looper;

import com.google.android.play.core.install.InstallState;
import com.google.android.play.core.install.InstallStateUpdatedListener;
import com.google.android.play.core.tasks.Task;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

public final class AppUpdateManager {
    /** AppUpdateType.IMMEDIATE (0 is FLEXIBLE). */
    private static final int IMMEDIATE = 1;
    /** InstallStatus values. */
    private static final int UNKNOWN = 0;
    private static final int DOWNLOADING = 2;
    private static final int INSTALLING = 3;
    private static final int DOWNLOADED = 11;
    /** The store's update screen for an immediate update. */
    private static final String STORE_PACKAGE = "com.android.vending";
    private static final String UPDATE_ACTION = "com.google.android.play.core.appupdate.IMMEDIATE_UPDATE";
    private static final String STORE_DATA = "play_store_update";

    private final Context context;
    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    private final List<InstallStateUpdatedListener> listeners = new ArrayList<>();

    AppUpdateManager(Context context) {
        this.context = context;
    }

    /** What the store keeps of this app: the version it installed and the state of an update's install. */
    private SharedPreferences store() {
        return context.getSharedPreferences(STORE_DATA, Context.MODE_PRIVATE);
    }

    @SuppressWarnings("deprecation")
    private int installedVersionCode() throws PackageManager.NameNotFoundException {
        int packaged = context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionCode;
        return Math.max(packaged, store().getInt("installedVersionCode", 0));
    }

    private int storeVersionCode() throws PackageManager.NameNotFoundException {
        String published = System.getProperty("play.storeVersionCode", "");
        return published.isEmpty() ? installedVersionCode() : Integer.parseInt(published.trim());
    }

    /** An update is available while the store holds a higher version code than the installed one. */
    public Task<AppUpdateInfo> getAppUpdateInfo() {
        try {
            int installed = installedVersionCode();
            int available = storeVersionCode();
            return Task.forResult(available > installed
                    ? new AppUpdateInfo(AppUpdateInfo.UPDATE_AVAILABLE, available, store().getInt("installStatus", UNKNOWN))
                    : new AppUpdateInfo(AppUpdateInfo.UPDATE_NOT_AVAILABLE, installed, UNKNOWN));
        } catch (PackageManager.NameNotFoundException | NumberFormatException e) {
            return Task.forException(e);
        }
    }

    public synchronized void registerListener(InstallStateUpdatedListener listener) {
        listeners.add(listener);
    }

    public synchronized void unregisterListener(InstallStateUpdatedListener listener) {
        listeners.remove(listener);
    }

    /** Keeps the install's status and tells it to the listeners registered now. */
    private void tell(int status, long bytesDownloaded, long totalBytes) {
        store().edit().putInt("installStatus", status).commit();
        InstallState state = new InstallState() {
            @Override
            public int installStatus() {
                return status;
            }

            @Override
            public long bytesDownloaded() {
                return bytesDownloaded;
            }

            @Override
            public long totalBytesToDownload() {
                return totalBytes;
            }
        };
        List<InstallStateUpdatedListener> registered;
        synchronized (this) {
            registered = new ArrayList<>(listeners);
        }
        for (InstallStateUpdatedListener listener : registered) {
            listener.onStateUpdate(state);
        }
    }

    /** Installs a downloaded update; the installer then ends the app's process and starts it again. */
    public Task<Void> completeUpdate() {
        if (store().getInt("installStatus", UNKNOWN) != DOWNLOADED) {
            return Task.forException(new IllegalStateException("No downloaded update to install"));
        }
        int version;
        try {
            version = storeVersionCode();
        } catch (PackageManager.NameNotFoundException e) {
            return Task.forException(e);
        }
        tell(INSTALLING, 0, 0);
        install(context, version);
        return Task.forResult(null);
    }

    /**
     * The store installs the given version of the app (an update accepted on its update screen, or a
     * downloaded one completed); the installer then ends the app's process and starts it again.
     */
    public static void install(Context context, int versionCode) {
        context.getSharedPreferences(STORE_DATA, Context.MODE_PRIVATE).edit()
                .putInt("installedVersionCode", versionCode).commit();
        context.startActivity(context.getPackageManager().getLaunchIntentForPackage(context.getPackageName())
                .addFlags(Intent.FLAG_ACTIVITY_NEW_TASK));
        System.exit(0);
    }

    /**
     * Starts the update of the given type if the info offers it: a flexible one downloads (the size of
     * the installed package), an immediate one opens the store's update screen for the request code.
     */
    public boolean startUpdateFlowForResult(AppUpdateInfo info, int appUpdateType, Activity activity, int requestCode)
            throws IntentSender.SendIntentException {
        if (info.updateAvailability() != AppUpdateInfo.UPDATE_AVAILABLE || !info.isUpdateTypeAllowed(appUpdateType)) {
            return false;
        }
        if (appUpdateType == IMMEDIATE) {
            activity.startActivityForResult(new Intent(UPDATE_ACTION).setPackage(STORE_PACKAGE)
                    .putExtra("package", context.getPackageName()).putExtra("versionCode", info.availableVersionCode()), requestCode);
            return true;
        }
        long size = new File(context.getApplicationInfo().sourceDir).length();
        mainHandler.post(() -> tell(DOWNLOADING, 0, size));
        mainHandler.post(() -> tell(DOWNLOADED, size, size));
        return true;
    }
}
