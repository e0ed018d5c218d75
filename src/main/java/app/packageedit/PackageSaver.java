/*
 * Dialog action callback for the EditPackage screen. Mode 0 only dismisses the dialog. Any other
 * mode dismisses it, gathers every commission detail from the activity's service groups into a
 * JSON array, encrypts that array into the package_list parameter, sets the activity's request
 * type to the update value and sends the request to the update endpoint.
 */
package app.packageedit;

import androidx.appcompat.widget.u4_2;

import com.fennotro.other_services.create_package.EditPackage;

import java.util.ArrayList;
import java.util.HashMap;

import app.actions.ActionCallback;
import app.actions.ActionTarget;
import app.util2.ApiEndpoints;
import app.util2.AppUtils;
import app.util2.CommissionDetail;

import org.json.JSONArray;
import org.json.JSONObject;

public final class PackageSaver implements ActionCallback {
    public final EditPackage activity;

    public final int mode;

    public PackageSaver(EditPackage activity, int mode) {
        this.mode = mode;
        this.activity = activity;
    }

    @Override
    public final void onAction(ActionTarget target) {
        switch (mode) {
            case 0:
                // Mode 0 acts as a plain cancel: the dialog closes and nothing is sent.
                target.dismiss();
                break;
            default:
                target.dismiss();

                HashMap params = new HashMap<>();
                JSONArray array = new JSONArray();
                EditPackage packageEditContext = this.activity;
                try {
                    // The entries of each group are flattened in order into one array, keeping
                    // only the five fields shown below.
                    for (int index = 0; index < packageEditContext.serviceGroups.size(); ++index) {
                        ArrayList memberCommissions = packageEditContext.serviceGroups.get(index).commissions;

                        for (int itemIndex = 0; itemIndex < memberCommissions.size(); ++itemIndex) {
                            CommissionDetail commission = (CommissionDetail) memberCommissions.get(itemIndex);
                            JSONObject jsonObject = new JSONObject();
                            jsonObject.put("details_id", commission.detailsId);
                            jsonObject.put("status", commission.status);
                            jsonObject.put("commission_surcharge", commission.commissionSurcharge);
                            jsonObject.put("type", commission.type);
                            jsonObject.put("is_flat_percent", commission.isFlatPercent);
                            array.put(jsonObject);
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }

                params.put("package_list", AppUtils.encrypt(array.toString()));
                // The request type is set on the activity before the request is built and started.
                packageEditContext.requestType = packageEditContext.REQUEST_UPDATE;
                u4_2 apiVolley = new u4_2(packageEditContext, packageEditContext, ApiEndpoints.UPDATE_PACKAGE, params,
                        packageEditContext, Boolean.TRUE);
                apiVolley.b();

        }
    }
}
