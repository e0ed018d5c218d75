/*
 * When a bank chip is checked, asks the activity which app package goes with that chip id. If that
 * package is not installed, the activity opens the store page for it; otherwise nothing happens.
 */
package app.aeps.listeners;

import com.google.android.material.chip.ChipGroup;
import com.fennotro.money_transfer.aeps.teldevik.TeldevikAEPSActivity;

import app.util2.AppUtils;

public final class AepsBankSelectionListener implements ChipGroup.OnCheckedChangeListener {

    private final TeldevikAEPSActivity activity;

    public AepsBankSelectionListener(TeldevikAEPSActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onCheckedChanged(ChipGroup chipGroup, int i) {
        // The raw checked id goes straight to getDevicePackage, including View.NO_ID when the
        // group is cleared.
        String deviceName = activity.getDevicePackage(i);
        if (!AppUtils.isPackageInstalled(activity, deviceName)) {
            activity.openPlayStore(deviceName);
        }
    }
}
