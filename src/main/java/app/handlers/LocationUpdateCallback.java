/*
 * Receives fused-location results and copies the newest fix into one of fourteen target types. The
 * kind given at construction picks the branch and the type the target is cast to: 0 through 12
 * each name one activity-like class, and every other value is treated as a HomeFragment3. Each
 * branch asks the target's own client to remove the callback stored in the target's
 * locationCallback field, attaching listeners to that removal task. It then stores longitude and
 * latitude on the target, or shows an error toast when the batch has no location. AllServices1 and
 * HomeFragment3 then run a follow-up method, and Service1 also writes the values into its
 * parameter form.
 */
package app.handlers;

import android.location.Location;
import android.widget.EditText;

import com.google.android.gms.location.LocationCallback;
import com.google.android.gms.location.LocationResult;
import com.paybillnew.R;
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

import app.callbacks.TaskResultListener;
import app.auth.SignInListener;
import app.errors.ResolutionFailureListener;
import app.util2.AppUtils;
import app.util2.MessageType;

public final class LocationUpdateCallback extends LocationCallback {
    /**
     * The two arguments must agree, because onLocationResult casts target to the type that kind
     * selects. A mismatch throws ClassCastException on the first result, not here.
     */
    public LocationUpdateCallback(Object object, int kind) {
        this.kind = kind;
        this.target = object;
    }

    /**
     * Selects the branch in onLocationResult. Values 0 to 12 each match one target class, and any
     * other value, negatives included, goes to the HomeFragment3 branch.
     */
    public final int kind;
    /**
     * Supplies the location client, the stored callback and the coordinate fields that the chosen
     * branch reads and writes. It is held as Object and cast again on every result.
     */
    public final Object target;

    /**
     * Runs for each batch delivered while updates are active. Every branch passes the batch to the
     * superclass first and then works only on getLastLocation, the newest fix in the batch.
     */
    @Override
    public final void onLocationResult(LocationResult locationResult) {
        // This kind code is used only by the LoginActivity branch's TaskResultListener. Profile1
        // and Service1 pass their own literals, 4 and 5.
        int loginSuccessKind = 3;
        switch (this.kind) {
            case 0:
                super.onLocationResult(locationResult);
                Location lastLocation = locationResult.getLastLocation();
                LoginActivity loginActivity = (LoginActivity) this.target;
                // Removal is asynchronous. The returned Task gets completion, success and failure
                // listeners, each registered with the activity so Play services drops them when
                // that activity stops. The coordinates below are written in this same call without
                // waiting for removal to finish.
                loginActivity.locationClient.removeLocationUpdates(loginActivity.locationCallback).addOnCompleteListener(loginActivity, new LoginCompleteListener(loginActivity, 0)).addOnSuccessListener(loginActivity, new TaskResultListener(loginActivity, loginSuccessKind)).addOnFailureListener(loginActivity, new GpsResolutionFailureListener(loginActivity, 1));
                // When the batch carries no fix, the previous latitude and longitude are left
                // untouched and only an error toast appears.
                if (lastLocation != null) {
                    loginActivity.longitude = lastLocation.getLongitude();
                    loginActivity.latitude = lastLocation.getLatitude();
                } else {
                    AppUtils.showToast(loginActivity, MessageType.ERROR, loginActivity.getResources().getString(R.string.unable_to_fetch_location));
                }
                return;
            case 1:
                super.onLocationResult(locationResult);
                Location lastLocation2 = locationResult.getLastLocation();
                MoneyTransferAEPSNew moneyTransferAEPSNew = (MoneyTransferAEPSNew) this.target;
                // Only a completion listener is attached here, so a failed removal has no handler
                // in this branch. Each branch passes its own SignInListener kind code unchanged.
                moneyTransferAEPSNew.locationClient.removeLocationUpdates(moneyTransferAEPSNew.locationCallback).addOnCompleteListener(moneyTransferAEPSNew, new SignInListener(moneyTransferAEPSNew, 6));
                if (lastLocation2 != null) {
                    moneyTransferAEPSNew.longitude = lastLocation2.getLongitude();
                    moneyTransferAEPSNew.latitude = lastLocation2.getLatitude();
                } else {
                    AppUtils.showToast(moneyTransferAEPSNew, MessageType.ERROR, moneyTransferAEPSNew.getResources().getString(R.string.unable_to_fetch_location));
                }
                return;
            case 2:
                super.onLocationResult(locationResult);
                Location lastLocation3 = locationResult.getLastLocation();
                MoneyTransferInstructions moneyTransferInstructions = (MoneyTransferInstructions) this.target;
                moneyTransferInstructions.locationClient.removeLocationUpdates(moneyTransferInstructions.locationCallback).addOnCompleteListener(moneyTransferInstructions, new SignInListener(moneyTransferInstructions, 7));
                if (lastLocation3 != null) {
                    moneyTransferInstructions.longitude = lastLocation3.getLongitude();
                    moneyTransferInstructions.latitude = lastLocation3.getLatitude();
                } else {
                    AppUtils.showToast(moneyTransferInstructions, MessageType.ERROR, moneyTransferInstructions.getResources().getString(R.string.unable_to_fetch_location));
                }
                return;
            case 3:
                super.onLocationResult(locationResult);
                Location lastLocation4 = locationResult.getLastLocation();
                AEPSAddBeneficiary aEPSAddBeneficiary = (AEPSAddBeneficiary) this.target;
                // This target keeps its client in fusedLocationClient, not locationClient; the
                // field name varies by target type. Assigning latitude before longitude here has
                // no effect on the result.
                aEPSAddBeneficiary.fusedLocationClient.removeLocationUpdates(aEPSAddBeneficiary.locationCallback).addOnCompleteListener(aEPSAddBeneficiary, new SignInListener(aEPSAddBeneficiary, 8));
                if (lastLocation4 != null) {
                    aEPSAddBeneficiary.latitude = lastLocation4.getLatitude();
                    aEPSAddBeneficiary.longitude = lastLocation4.getLongitude();
                } else {
                    AppUtils.showToast(aEPSAddBeneficiary, MessageType.ERROR, aEPSAddBeneficiary.getResources().getString(R.string.unable_to_fetch_location));
                }
                return;
            case 4:
                super.onLocationResult(locationResult);
                Location lastLocation5 = locationResult.getLastLocation();
                AEPSActivity aEPSActivity = (AEPSActivity) this.target;
                aEPSActivity.locationClient.removeLocationUpdates(aEPSActivity.locationCallback).addOnCompleteListener(aEPSActivity, new SignInListener(aEPSActivity, 9));
                if (lastLocation5 != null) {
                    aEPSActivity.longitude = lastLocation5.getLongitude();
                    aEPSActivity.latitude = lastLocation5.getLatitude();
                } else {
                    AppUtils.showToast(aEPSActivity, MessageType.ERROR, aEPSActivity.getResources().getString(R.string.unable_to_fetch_location));
                }
                return;
            case 5:
                super.onLocationResult(locationResult);
                Location lastLocation6 = locationResult.getLastLocation();
                AEPSSettlement aEPSSettlement = (AEPSSettlement) this.target;
                aEPSSettlement.fusedLocationClient.removeLocationUpdates(aEPSSettlement.locationCallback).addOnCompleteListener(aEPSSettlement, new SignInListener(aEPSSettlement, 10));
                if (lastLocation6 != null) {
                    aEPSSettlement.latitude = lastLocation6.getLatitude();
                    aEPSSettlement.longitude = lastLocation6.getLongitude();
                } else {
                    AppUtils.showToast(aEPSSettlement, MessageType.ERROR, aEPSSettlement.getResources().getString(R.string.unable_to_fetch_location));
                }
                return;
            case 6:
                super.onLocationResult(locationResult);
                Location lastLocation7 = locationResult.getLastLocation();
                TeldevikAEPSActivity teldevikAEPSActivity = (TeldevikAEPSActivity) this.target;
                teldevikAEPSActivity.fusedLocationClient.removeLocationUpdates(teldevikAEPSActivity.locationCallback).addOnCompleteListener(teldevikAEPSActivity, new SignInListener(teldevikAEPSActivity, 11));
                if (lastLocation7 != null) {
                    teldevikAEPSActivity.longitude = lastLocation7.getLongitude();
                    teldevikAEPSActivity.latitude = lastLocation7.getLatitude();
                } else {
                    AppUtils.showToast(teldevikAEPSActivity, MessageType.ERROR, teldevikAEPSActivity.getResources().getString(R.string.unable_to_fetch_location));
                }
                return;
            case 7:
                super.onLocationResult(locationResult);
                Location lastLocation8 = locationResult.getLastLocation();
                INSTPayAddBeneficiary iNSTPayAddBeneficiary = (INSTPayAddBeneficiary) this.target;
                iNSTPayAddBeneficiary.fusedLocationClient.removeLocationUpdates(iNSTPayAddBeneficiary.locationCallback).addOnCompleteListener(iNSTPayAddBeneficiary, new SignInListener(iNSTPayAddBeneficiary, 12));
                if (lastLocation8 != null) {
                    iNSTPayAddBeneficiary.latitude = lastLocation8.getLatitude();
                    iNSTPayAddBeneficiary.longitude = lastLocation8.getLongitude();
                } else {
                    AppUtils.showToast(iNSTPayAddBeneficiary, MessageType.ERROR, iNSTPayAddBeneficiary.getResources().getString(R.string.unable_to_fetch_location));
                }
                return;
            case 8:
                super.onLocationResult(locationResult);
                Location lastLocation9 = locationResult.getLastLocation();
                INSTPayMoneyTransfer iNSTPayMoneyTransfer = (INSTPayMoneyTransfer) this.target;
                iNSTPayMoneyTransfer.fusedLocationClient.removeLocationUpdates(iNSTPayMoneyTransfer.locationCallback).addOnCompleteListener(iNSTPayMoneyTransfer, new SignInListener(iNSTPayMoneyTransfer, 13));
                if (lastLocation9 != null) {
                    iNSTPayMoneyTransfer.longitude = lastLocation9.getLongitude();
                    iNSTPayMoneyTransfer.latitude = lastLocation9.getLatitude();
                } else {
                    AppUtils.showToast(iNSTPayMoneyTransfer, MessageType.ERROR, iNSTPayMoneyTransfer.getResources().getString(R.string.unable_to_fetch_location));
                }
                return;
            case 9:
                super.onLocationResult(locationResult);
                Location lastLocation10 = locationResult.getLastLocation();
                MATMActivity mATMActivity = (MATMActivity) this.target;
                mATMActivity.fusedLocationClient.removeLocationUpdates(mATMActivity.locationCallback).addOnCompleteListener(mATMActivity, new SignInListener(mATMActivity, 14));
                if (lastLocation10 != null) {
                    mATMActivity.longitude = lastLocation10.getLongitude();
                    mATMActivity.latitude = lastLocation10.getLatitude();
                } else {
                    AppUtils.showToast(mATMActivity, MessageType.ERROR, mATMActivity.getResources().getString(R.string.unable_to_fetch_location));
                }
                return;
            case 10:
                super.onLocationResult(locationResult);
                Location lastLocation11 = locationResult.getLastLocation();
                Profile1 profile1 = (Profile1) this.target;
                // Like the login branch, this one attaches all three listeners, with the failure
                // case handled by a ResolutionFailureListener of kind 1.
                profile1.fusedLocationClient.removeLocationUpdates(profile1.locationCallback).addOnCompleteListener(profile1, new SignInListener(profile1, 16)).addOnSuccessListener(profile1, new TaskResultListener(profile1, 4)).addOnFailureListener(profile1, new ResolutionFailureListener(profile1, 1));
                if (lastLocation11 != null) {
                    profile1.latitude = lastLocation11.getLatitude();
                    profile1.longitude = lastLocation11.getLongitude();
                } else {
                    AppUtils.showToast(profile1, MessageType.ERROR, profile1.getResources().getString(R.string.unable_to_fetch_location));
                }
                return;
            case 11:
                super.onLocationResult(locationResult);
                Location lastLocation12 = locationResult.getLastLocation();
                AllServices1 allServices1 = (AllServices1) this.target;
                allServices1.locationClient.removeLocationUpdates(allServices1.locationCallback).addOnCompleteListener(allServices1, new SignInListener(allServices1, 17));
                if (lastLocation12 != null) {
                    allServices1.longitude = lastLocation12.getLongitude();
                    allServices1.latitude = lastLocation12.getLatitude();
                    // Called only after both coordinates are stored, so it sees the new fix. It is
                    // never called when the fix is null.
                    allServices1.checkLocationAndSubmit();
                } else {
                    AppUtils.showToast(allServices1, MessageType.ERROR, allServices1.getResources().getString(R.string.unable_to_fetch_location));
                }
                return;
            case 12:
                super.onLocationResult(locationResult);
                Location lastLocation13 = locationResult.getLastLocation();
                Service1 service1 = (Service1) this.target;
                // Attaches completion, success and failure listeners. The failure listener is the
                // GpsResolutionFailureListener from app.failures.
                service1.fusedLocationClient.removeLocationUpdates(service1.locationCallback).addOnCompleteListener(service1, new SignInListener(service1, 18)).addOnSuccessListener(service1, new TaskResultListener(service1, 5)).addOnFailureListener(service1, new app.failures.GpsResolutionFailureListener(service1, 1));
                if (lastLocation13 != null) {
                    // Longitude goes into amount and latitude into cachedAmount. The form code
                    // below reads them back through toString, so they hold boxed values.
                    service1.amount = lastLocation13.getLongitude();
                    service1.cachedAmount = lastLocation13.getLatitude();
                    // The form is only filled once serviceParameters exists. Before that, the
                    // values are just kept in the two fields.
                    if (service1.serviceParameters != null) {
                        // findParameterIndex gives -1 when no parameter has that name, and the
                        // guard then skips the write. Otherwise the index picks the child of
                        // parametersLayout whose txtParameter field gets the text; for example, an
                        // index of 2 fills the EditText inside the child at position 2.
                        int findParameterIndex = service1.findParameterIndex("latitude");
                        if (findParameterIndex > -1) {
                            ((EditText) service1.parametersLayout.getChildAt(findParameterIndex).findViewById(R.id.txtParameter)).setText(service1.cachedAmount.toString());
                        }
                        // Same lookup for longitude, filled from amount. Each of the two fields is
                        // written independently, so a form with only one of them still gets that
                        // one.
                        int findParameterIndex2 = service1.findParameterIndex("longitude");
                        if (findParameterIndex2 > -1) {
                            ((EditText) service1.parametersLayout.getChildAt(findParameterIndex2).findViewById(R.id.txtParameter)).setText(service1.amount.toString());
                        }
                    }
                } else {
                    AppUtils.showToast(service1, MessageType.ERROR, service1.getResources().getString(R.string.unable_to_fetch_location));
                }
                return;
            // Catches every kind not listed, not just 13. Pairing an unknown kind with a target
            // that is not a HomeFragment3 fails with ClassCastException here.
            default:
                super.onLocationResult(locationResult);
                Location lastLocation14 = locationResult.getLastLocation();
                HomeFragment3 homeFragment3 = (HomeFragment3) this.target;
                // A fragment is not an Activity, so the listener is registered with
                // requireActivity(). Like requireContext below, it throws IllegalStateException if
                // the fragment is detached when the result arrives.
                homeFragment3.fusedLocationClient.removeLocationUpdates(homeFragment3.locationCallback).addOnCompleteListener(homeFragment3.requireActivity(), new SignInListener(homeFragment3, 19));
                if (lastLocation14 != null) {
                    homeFragment3.longitude = lastLocation14.getLongitude();
                    homeFragment3.latitude = lastLocation14.getLatitude();
                    // Runs only after both coordinates are written, so the check uses the fix from
                    // this batch.
                    homeFragment3.ensureLocation();
                } else {
                    AppUtils.showToast(homeFragment3.requireContext(), MessageType.ERROR, homeFragment3.getResources().getString(R.string.unable_to_fetch_location));
                }
                return;
        }
    }
}
