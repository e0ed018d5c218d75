/*
 * Reacts to a bank chip being checked by asking the activity which device app package belongs to
 * that chip and, when that package is not installed, sending the user to its Play Store page.
 */
package aeps.ui;

import com.google.android.material.chip.ChipGroup;
import com.fennotro.money_transfer.aeps.instant_pay.AEPSActivity;

import app.util2.AppUtils;

public
final
class BankChipListener implements ChipGroup.OnCheckedChangeListener {

    public final AEPSActivity activity;

    public BankChipListener(AEPSActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onCheckedChanged(ChipGroup group, int checkedId) {
        String packageName = activity.getDevicePackageName(checkedId);
        if (!(AppUtils.isPackageInstalled(activity, packageName))) {
            activity.openPlayStore(packageName);
        }
    }
}
