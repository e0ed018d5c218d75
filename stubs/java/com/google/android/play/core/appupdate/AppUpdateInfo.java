// Stand-in for Play Core's AppUpdateInfo: whether an update is available, with the version code it would bring
// and the state of its install.
package com.google.android.play.core.appupdate;

public final class AppUpdateInfo {
    /** UpdateAvailability values. */
    static final int UPDATE_NOT_AVAILABLE = 1;
    static final int UPDATE_AVAILABLE = 2;

    private final int updateAvailability;
    private final int availableVersionCode;
    private final int installStatus;

    AppUpdateInfo(int updateAvailability, int availableVersionCode, int installStatus) {
        this.updateAvailability = updateAvailability;
        this.availableVersionCode = availableVersionCode;
        this.installStatus = installStatus;
    }

    public int updateAvailability() {
        return updateAvailability;
    }

    public int availableVersionCode() {
        return availableVersionCode;
    }

    /** Every update type is allowed for an available update; none without one. */
    public boolean isUpdateTypeAllowed(int appUpdateType) {
        return updateAvailability == UPDATE_AVAILABLE;
    }

    /** An InstallStatus value, such as 11 once a flexible update is downloaded. */
    public int installStatus() {
        return installStatus;
    }
}
