/*
 * Watches install-state updates for the host HomeActivity and, once a download has finished, asks
 * it to show its update snackbar.
 */
package app.handlers;

import com.google.android.play.core.install.InstallState;
import com.google.android.play.core.install.InstallStateUpdatedListener;
import com.fennotro.HomeActivity;

public final class InstallStateListener implements InstallStateUpdatedListener {
    public final HomeActivity activity;
    public InstallStateListener(HomeActivity activity) { this.activity = activity; }
    /**
     * The state arrives as Object and is cast to InstallState; in Play Core, status 2 is
     * downloading and 11 is downloaded, so only 11 triggers the snackbar.
     */
    @Override public void onStateUpdate(Object state) {
        InstallState installState = (InstallState) state;
        if (installState.installStatus() == 2) { installState.bytesDownloaded(); installState.totalBytesToDownload(); }
        else if (installState.installStatus() == 11) { HomeActivity.showUpdateSnackbar(activity); }
    }
}
