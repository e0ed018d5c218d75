/*
 * Handles a tap on a service tile. Options 0 and 1 both open SelectOperatorNew1 with the tapped
 * FlagEntry attached. Any other option reads the entry's value as a service id. For the five ids
 * handled here, a matching flag in HomeActivity.serviceStatus opens MoneyTransferAEPSNew with that
 * id, while an id without its flag falls through to storing the id on the fragment and running a
 * g_2 request; any other id does nothing.
 */
package ui.listeners;

import android.content.Intent;
import android.view.View;

import androidx.fragment.app.g_2;

import com.fennotro.HomeActivity;
import com.fennotro.money_transfer.MoneyTransferAEPSNew;
import com.fennotro.services.SelectOperatorNew1;
import com.fennotro.ui.HomeFragment3;

import java.util.HashMap;

import app.util2.FlagEntry;

public final class ServiceClickListener implements View.OnClickListener {

    public final int option;
    public final HomeFragment3 fragment;
    /**
     * The tapped service entry; its value string is the service id used in the default branch.
     */
    public final FlagEntry service;

    public ServiceClickListener(HomeFragment3 fragment, FlagEntry service, int option) {
        this.option = option;
        this.fragment = fragment;
        this.service = service;
    }

    @Override
    public void onClick(View view) {
        HomeFragment3 f = fragment;
        FlagEntry svc = service;

        // Cases 0 and 1 do the same work, and both put the whole FlagEntry under "ServiceStatus".
        switch (option) {
            case 0:
                Intent intent = new Intent(f.requireContext(), SelectOperatorNew1.class);
                intent.putExtra("ServiceStatus", svc);
                f.startActivity(intent);
                break;
            case 1:
                Intent intent2 = new Intent(f.requireContext(), SelectOperatorNew1.class);
                intent2.putExtra("ServiceStatus", svc);
                f.startActivity(intent2);
                break;
            default:
                // Each id is compared as its decimal string, so value must be exactly "9", "27",
                // "16", "29" or "28"; "09" or " 9" matches none of them.
                final int DMT = 9;
                final int DMT_3 = 27;
                final int AEPS = 16;
                final int AEPS_3 = 29;
                final int MATM = 28;

                String selectedService = svc.value;

                // Each id is tied to one flag key: 9 to "DMT", 27 to "TELDEVIK_DMT", 16 to "AePS",
                // 29 to "TELDEVIK_AEPS" and 28 to "MATM".
                if (selectedService.equals(String.valueOf(DMT))) {
                    if (FlagEntry.findFlag("DMT", HomeActivity.serviceStatus)) {
                        Intent serviceIntent = new Intent(f.requireContext(), MoneyTransferAEPSNew.class);
                        serviceIntent.putExtra("ServiceID", selectedService);
                        f.startActivity(serviceIntent);
                        // Returning here skips the request below, and every id whose flag is found
                        // returns the same way.
                        return;
                    }
                } else if (selectedService.equals(String.valueOf(DMT_3))) {
                    if (FlagEntry.findFlag("TELDEVIK_DMT", HomeActivity.serviceStatus)) {
                        Intent serviceIntent = new Intent(f.requireContext(), MoneyTransferAEPSNew.class);
                        serviceIntent.putExtra("ServiceID", selectedService);
                        f.startActivity(serviceIntent);
                        return;
                    }
                } else if (selectedService.equals(String.valueOf(AEPS))) {
                    if (FlagEntry.findFlag("AePS", HomeActivity.serviceStatus)) {
                        Intent serviceIntent = new Intent(f.requireContext(), MoneyTransferAEPSNew.class);
                        serviceIntent.putExtra("ServiceID", selectedService);
                        f.startActivity(serviceIntent);
                        return;
                    }
                } else if (selectedService.equals(String.valueOf(AEPS_3))) {
                    if (FlagEntry.findFlag("TELDEVIK_AEPS", HomeActivity.serviceStatus)) {
                        Intent serviceIntent = new Intent(f.requireContext(), MoneyTransferAEPSNew.class);
                        serviceIntent.putExtra("ServiceID", selectedService);
                        f.startActivity(serviceIntent);
                        return;
                    }
                } else {
                    // An id outside the five is dropped here and never reaches the request below;
                    // for example, value "5" leaves the tap with no effect.
                    if (!selectedService.equals(String.valueOf(MATM))) {
                        return;
                    }
                    // Example: value "28" with the MATM flag found opens the activity with
                    // ServiceID "28"; without the flag, execution continues past the if chain.
                    if (FlagEntry.findFlag("MATM", HomeActivity.serviceStatus)) {
                        Intent serviceIntent = new Intent(f.requireContext(), MoneyTransferAEPSNew.class);
                        serviceIntent.putExtra("ServiceID", selectedService);
                        f.startActivity(serviceIntent);
                        return;
                    }
                }

                // selectedServiceId is stored before the request starts. Example: value "27" with
                // no TELDEVIK_DMT flag stores "27" and then sends the request.
                f.selectedServiceId = selectedService;
                new g_2(f.requireContext(), f.requireActivity(), new HashMap(), f, Boolean.TRUE, 4).c();
                break;
        }
    }
}
