// Stand-in for Play Core's AppUpdateInfo: whether an update is available, with the version code it would bring.
package com.google.android.play.core.appupdate;

public final class AppUpdateInfo {
    /** UpdateAvailability values. */
    static final int UPDATE_NOT_AVAILABLE = 1;
    static final int UPDATE_AVAILABLE = 2;
    /** InstallStatus.UNKNOWN: no install is under way. */
    static final int INSTALL_STATUS_UNKNOWN = 0;

    private final int updateAvailability;
    private final int availableVersionCode;

    AppUpdateInfo(int updateAvailability, int availableVersionCode) {
        this.updateAvailability = updateAvailability;
        this.availableVersionCode = availableVersionCode;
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

    public int installStatus() {
        return INSTALL_STATUS_UNKNOWN;
    }
}
