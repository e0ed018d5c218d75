/*
 * Registers for location updates on one of thirteen screen classes or a fallback fragment once a
 * location-settings check succeeds. The constructor fixes the screen object, a shared
 * LocationRequest and an integer kind. onSuccess hands off to startLocationUpdates, which uses
 * kind to cast the stored object and register that screen's own callback on that screen's own
 * location client. The caller must pair each kind with the matching screen type, because nothing
 * checks the pairing before the cast.
 */
package app.handlers;

import android.os.Looper;

import com.google.android.gms.location.LocationRequest;
import com.google.android.gms.location.LocationSettingsResponse;
import com.google.android.gms.tasks.OnSuccessListener;
import com.fennotro.LoginActivity;
import com.fennotro.money_transfer.MoneyTransferAEPSNew;
import com.fennotro.money_transfer.MoneyTransferInstructions;
import com.fennotro.money_transfer.aeps.AEPSAddBeneficiary;
import com.fennotro.money_transfer.aeps.instant_pay.AEPSActivity;
import com.fennotro.money_transfer.aeps.instant_pay.AEPSSettlement;
import com.fennotro.money_transfer.aeps.teldevik.TeldevikAEPSActivity;
import com.fennotro.money_transfer.dmt.instant_pay.INSTPayAddBeneficiary;
import com.fennotro.money_transfer.dmt.instant_pay.INSTPayMoneyTransfer;
import com.fennotro.money_transfer.matm.teldevik.MATMActivity;
import com.fennotro.profile.Profile1;
import com.fennotro.services.AllServices1;
import com.fennotro.services.Service1;
import com.fennotro.ui.HomeFragment3;

// Starts location updates on the owning screen once the location settings check succeeds.
public final class LocationStartListener implements OnSuccessListener<LocationSettingsResponse> {
    /**
     * Called by the settings task when the device's location settings satisfy the request; the
     * response itself is never read.
     */
    @Override
    public final void onSuccess(LocationSettingsResponse response) {
        // Every kind, listed or not, ends in the same call to startLocationUpdates, so the
        // per-kind choice of screen happens only in that method; a new kind needs its case there.
        switch (kind) {
            case 0:
                startLocationUpdates();
                return;
            case 1:
                startLocationUpdates();
                return;
            case 2:
                startLocationUpdates();
                return;
            case 3:
                startLocationUpdates();
                return;
            case 4:
                startLocationUpdates();
                return;
            case 5:
                startLocationUpdates();
                return;
            case 6:
                startLocationUpdates();
                return;
            case 7:
                startLocationUpdates();
                return;
            case 8:
                startLocationUpdates();
                return;
            case 9:
                startLocationUpdates();
                return;
            case 10:
                startLocationUpdates();
                return;
            case 11:
                startLocationUpdates();
                return;
            case 12: {
			    startLocationUpdates();
			    return;
            }
		}
		// Reached for any kind outside 0 to 12, such as 13 or -1.
		startLocationUpdates();
	}

    /**
     * Can also be called directly; it relies on the same kind-to-type pairing as onSuccess and
     * performs no permission check of its own.
     */
    public final void startLocationUpdates() {
        // Read once into a local so every branch passes the same request object stored at
        // construction.
        LocationRequest locationRequest = this.locationRequest;
        switch (kind) {
            // Each case casts target to the type its kind names; a mismatched pair throws
            // ClassCastException before any request is made. Looper.myLooper() returns the looper
            // of the thread running this method, so updates are delivered on that thread.
            case 0:
        		LoginActivity loginActivity = (LoginActivity)target;
		        loginActivity.locationClient.requestLocationUpdates(locationRequest, loginActivity.locationCallback, Looper.myLooper());
		        return;
        	case 1:
        	    MoneyTransferAEPSNew txAepsNew = (MoneyTransferAEPSNew)target;
    	    	txAepsNew.locationClient.requestLocationUpdates(locationRequest, txAepsNew.locationCallback, Looper.myLooper());
    	    	return;
			case 2:
			    MoneyTransferInstructions txInstructions = (MoneyTransferInstructions)target;
			    txInstructions.locationClient.requestLocationUpdates(locationRequest, txInstructions.locationCallback, Looper.myLooper());
			    return;
			case 3:
			    AEPSAddBeneficiary aepsAdd = (AEPSAddBeneficiary)target;
			    // Kinds 3, 5, 6, 7, 8, 9, 10, 12 and the default read a field named
			    // fusedLocationClient, while kinds 0, 1, 2, 4 and 11 read locationClient; renaming
			    // either field on a screen means changing that screen's case.
			    aepsAdd.fusedLocationClient.requestLocationUpdates(locationRequest, aepsAdd.locationCallback, Looper.myLooper());
			    return;
			case 4:
			    AEPSActivity aepsActivity = (AEPSActivity)target;
			    aepsActivity.locationClient.requestLocationUpdates(locationRequest, aepsActivity.locationCallback, Looper.myLooper());
			    return;
			case 5:
			    AEPSSettlement aepsSettlement = (AEPSSettlement)target;
			    aepsSettlement.fusedLocationClient.requestLocationUpdates(locationRequest, aepsSettlement.locationCallback, Looper.myLooper());
			    return;
			case 6:
			    TeldevikAEPSActivity ppAEPSActivity = (TeldevikAEPSActivity)target;
			    ppAEPSActivity.fusedLocationClient.requestLocationUpdates(locationRequest, ppAEPSActivity.locationCallback, Looper.myLooper());
			    return;
			case 7:
			    INSTPayAddBeneficiary instAdd = (INSTPayAddBeneficiary)target;
			    instAdd.fusedLocationClient.requestLocationUpdates(locationRequest, instAdd.locationCallback, Looper.myLooper());
			    return;
			case 8:
			    INSTPayMoneyTransfer instTx = (INSTPayMoneyTransfer)target;
			    instTx.fusedLocationClient.requestLocationUpdates(locationRequest, instTx.locationCallback, Looper.myLooper());
			    return;
			case 9:
			    MATMActivity matmActivity = (MATMActivity)target;
			    matmActivity.fusedLocationClient.requestLocationUpdates(locationRequest, matmActivity.locationCallback, Looper.myLooper());
			    return;
			case 10:
			    Profile1 profile = (Profile1)target;
			    profile.fusedLocationClient.requestLocationUpdates(locationRequest, profile.locationCallback, Looper.myLooper());
			    return;
			case 11:
			    AllServices1 services1 = (AllServices1)target;
			    services1.locationClient.requestLocationUpdates(locationRequest, services1.locationCallback, Looper.myLooper());
			    return;
			case 12: {
			    Service1 service = (Service1)target;
			    service.fusedLocationClient.requestLocationUpdates(locationRequest, service.locationCallback, Looper.myLooper());
			    return;
			}
		    // Catches every kind not in 0 to 12, so any unexpected value is treated as the
		    // fragment case and fails with ClassCastException if target is not that fragment.
		    default:
		        HomeFragment3 homeFragment = (HomeFragment3)target;
			    homeFragment.fusedLocationClient.requestLocationUpdates(locationRequest, homeFragment.locationCallback, Looper.myLooper());
			    return;
		}
	}

    /**
     * Stores the three values without validation; a null target only fails, with a
     * NullPointerException, when startLocationUpdates reads its client field.
     */
    public LocationStartListener(Object object, LocationRequest locationRequest, int i) {
        this.kind = i;
        this.target = object;
        this.locationRequest = locationRequest;
    }

    /**
     * The screen or fragment whose location client and callback are used; typed as Object so one
     * listener class serves every screen.
     */
    public final Object target;
    /**
     * Selects both the cast type and the field names in startLocationUpdates; values 0 to 12 each
     * name a screen, and any other value means the fragment.
     */
    public final int kind;
    /**
     * Passed unchanged to every requestLocationUpdates call.
     */
    public final LocationRequest locationRequest;
}
