/*
 * Routes a tap on a service entry of an AllServices1 screen. Every action except 4 hands the
 * screen and payload to AllServices1.openOperatorSelection. Action 4 treats payload.value as a
 * service id, maps known ids to a feature flag, and then either opens MoneyTransferAEPSNew or
 * stores the id on the screen and starts a request object.
 */
package app.failures;

import android.content.Intent;
import android.view.View;

import com.fennotro.HomeActivity;
import com.fennotro.money_transfer.MoneyTransferAEPSNew;
import com.fennotro.services.AllServices1;

import java.util.HashMap;

import app.util2.FlagEntry;

/**
 * An implementation of {@link View.OnClickListener} interface.
 * This class handles click events within a  {@link AllServices1} using the provided
 * implementation.
 */
public final class ServiceClickListener implements View.OnClickListener {
    public final AllServices1 service;
    public final FlagEntry payload;
    public final int action;

    public ServiceClickListener(AllServices1 service, FlagEntry payload, int action) {
        this.service = service;
        this.payload = payload;
        this.action = action;
    }

    @Override
    public void onClick(View v) {
        // Cases 0, 1, 2, 3, 5 and default all do the same thing; only action 4 branches.
        switch (action) {
            case 1:
                AllServices1.openOperatorSelection(service, payload);
                break;
            case 2:
                AllServices1.openOperatorSelection(service, payload);
                break;
            case 3:
                AllServices1.openOperatorSelection(service, payload);
                break;
            case 5:
                AllServices1.openOperatorSelection(service, payload);
                break;
            case 0:
                AllServices1.openOperatorSelection(service, payload);
                break;
            case 4: {
                String serviceId = payload.value;
                String flag;
                // Ids are compared as exact strings, so "16" maps to "AePS" but "016" or " 16"
                // matches nothing.
                if (serviceId.equals(String.valueOf(9))) {
                    flag = "DMT";
                } else if (serviceId.equals(String.valueOf(27))) {
                    flag = "TELDEVIK_DMT";
                } else if (serviceId.equals(String.valueOf(16))) {
                    flag = "AePS";
                } else if (serviceId.equals(String.valueOf(29))) {
                    flag = "TELDEVIK_AEPS";
                } else if (serviceId.equals(String.valueOf(28))) {
                    flag = "MATM";
                } else {
                    // Any other id leaves the switch with no navigation and no request.
                    break;
                }
                // The flag is looked up in the static HomeActivity.serviceStatus; when it is
                // found, the id is passed on as the ServiceID extra.
                if (FlagEntry.findFlag(flag, HomeActivity.serviceStatus)) {
                    Intent intent = new Intent(service, MoneyTransferAEPSNew.class);
                    intent.putExtra("ServiceID", serviceId);
                    service.startActivity(intent);
                } else {
                    // Feature not enabled locally: remember the service and ask the server
                    service.serviceId = serviceId;
                    new androidx.fragment.app.g_2(service, service, new HashMap(), service, Boolean.TRUE, 4).c();
                }
                break;
            }
            default:
                AllServices1.openOperatorSelection(service, payload);
                break;
        }
    }
}
