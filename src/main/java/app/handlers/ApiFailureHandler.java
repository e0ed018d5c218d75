/*
 * Routes failures from Google Play services tasks to a reaction for one screen, chosen by kind,
 * with target holding the screen instance that reaction needs. Kinds 0, 1 and 3 only print the
 * stack trace. Kind 2 logs the failure under a SafetyNet tag and hands the MainActivity back to
 * MainActivity.checkDeviceIntegrity. Kinds 4 to 13, and every other value, read the exception as
 * an ApiException: a resolution-required status starts the system resolution dialog from the
 * target screen with request code 100, a settings-unavailable status shows a warning toast, and
 * any other status is dropped. The branches that use target cast it without checking, so the
 * caller must pair each kind with a target of the matching screen type.
 */
package app.handlers;

import android.content.IntentSender;
import android.util.Log;

import com.google.android.gms.common.api.ApiException;
import com.google.android.gms.common.api.CommonStatusCodes;
import com.google.android.gms.common.api.ResolvableApiException;
import com.google.android.gms.tasks.OnFailureListener;
import com.paybillnew.R;
import com.fennotro.MainActivity;
import com.fennotro.money_transfer.MoneyTransferAEPSNew;
import com.fennotro.money_transfer.MoneyTransferInstructions;
import com.fennotro.money_transfer.aeps.AEPSAddBeneficiary;
import com.fennotro.money_transfer.aeps.instant_pay.AEPSActivity;
import com.fennotro.money_transfer.aeps.instant_pay.AEPSSettlement;
import com.fennotro.money_transfer.aeps.teldevik.TeldevikAEPSActivity;
import com.fennotro.money_transfer.dmt.instant_pay.INSTPayAddBeneficiary;
import com.fennotro.money_transfer.dmt.instant_pay.INSTPayMoneyTransfer;
import com.fennotro.money_transfer.matm.teldevik.MATMActivity;
import com.fennotro.services.AllServices1;
import com.fennotro.ui.HomeFragment3;

import app.errors.ViewUtils;
import app.util2.AppUtils;
import app.util2.DialogType;

/**
 * One instance serves one registration, and both fields are final, so the pairing of kind and
 * target is fixed when the handler is constructed.
 */
public final class ApiFailureHandler implements OnFailureListener {

    // kind tells which screen target is and how its failure is reported.
    public final int kind;
    /**
     * Declared as Object so that one class can serve both activities and a fragment; the branch
     * for each kind casts it to a single concrete type, so a mismatched pair fails with a
     * ClassCastException only when a failure arrives, not at construction.
     */
    public final Object target;

    /**
     * Accepts any int: 0 to 3 select the logging paths and 4 to 13 an activity screen. Anything
     * else, negatives included, reaches the default branch, which expects a HomeFragment3.
     */
    public ApiFailureHandler(Object target, int kind) {
        this.kind = kind;
        this.target = target;
    }

    @Override
    public void onFailure(Exception e) {
        switch (kind) {
            // Kinds 0, 1 and 3 behave the same: each prints the stack trace to standard error and
            // never reads target, which may therefore be null for them.
            case 0:
                e.printStackTrace();
                return;
            case 1:
                e.printStackTrace();
                return;
            case 2: {
                String msg;
                String tag;
                // An ApiException carries a Play services status, so the message names that
                // status. For example, status 7 gives "Error: NETWORK_ERROR: " followed by the
                // status message, or by "null" when the exception has no message.
                if (e instanceof ApiException) {
                    ApiException apiE = (ApiException) e;
                    tag = "SafetyNetApiException";
                    msg = "Error: " + CommonStatusCodes.getStatusCodeString(apiE.getStatusCode()) + ": " + apiE.getStatusMessage();
                } else {
                    tag = "SafetyNetError";
                    // For any other exception the text comes from ViewUtils.appendErrorMessage,
                    // seeded with the "ERROR! " prefix, and the string it returns is what gets
                    // logged.
                    msg = ViewUtils.appendErrorMessage(e, new StringBuilder("ERROR! "));
                }
                // Logged at debug level only; the tag tells the two sources apart in logcat.
                Log.d(tag, msg);
                // Whatever the error was, control then goes to MainActivity.checkDeviceIntegrity
                // with the target, so for kind 2 target must be a MainActivity.
                MainActivity.checkDeviceIntegrity((MainActivity) target);
                return;
            }
            case 3:
                e.printStackTrace();
                return;
            // Status 6 asks for a user resolution; 8502 means the location settings can't be changed.
            case 4:
                // The cast requires every failure routed to kind 4 or above to be an ApiException;
                // its status code then picks the reaction.
                switch (((ApiException) e).getStatusCode()) {
                    case 6:
                        // A status 6 failure must also be a ResolvableApiException. The dialog's
                        // outcome is delivered to this activity's onActivityResult under request
                        // code 100.
                        try {
                            ((ResolvableApiException) e).startResolutionForResult((MoneyTransferAEPSNew) target, 100);
                            return;
                        } catch (IntentSender.SendIntentException ex) {
                            MoneyTransferAEPSNew activity = (MoneyTransferAEPSNew) target;
                            AppUtils.showToast(activity, DialogType.ERROR, activity.getResources().getString(R.string.unable_to_execute_request));
                            return;
                        }
                    // No resolution is possible for this status, so the only reaction is a warning
                    // toast with the gps_not_enabled string.
                    case 8502:
                        MoneyTransferAEPSNew activity = (MoneyTransferAEPSNew) target;
                        String message = activity.getResources().getString(R.string.gps_not_enabled);
                        AppUtils.showToast(activity, DialogType.WARNING, message);
                        return;
                    // Any other status code ends here silently, with no toast and no log.
                    default:
                        return;
                }
            // Same handling as kind 4, with a MoneyTransferInstructions screen as target.
            case 5:
                switch (((ApiException) e).getStatusCode()) {
                    case 6:
                        try {
                            ((ResolvableApiException) e).startResolutionForResult((MoneyTransferInstructions) target, 100);
                            return;
                        } catch (IntentSender.SendIntentException ex) {
                            MoneyTransferInstructions activity = (MoneyTransferInstructions) target;
                            AppUtils.showToast(activity, DialogType.ERROR, activity.getResources().getString(R.string.unable_to_execute_request));
                            return;
                        }
                    case 8502:
                        MoneyTransferInstructions activity = (MoneyTransferInstructions) target;
                        String message = activity.getResources().getString(R.string.gps_not_enabled);
                        AppUtils.showToast(activity, DialogType.WARNING, message);
                        return;
                    default:
                        return;
                }
            // Same handling as kind 4, with an AEPSAddBeneficiary screen as target.
            case 6:
                switch (((ApiException) e).getStatusCode()) {
                    case 6:
                        try {
                            ((ResolvableApiException) e).startResolutionForResult((AEPSAddBeneficiary) target, 100);
                            return;
                        } catch (IntentSender.SendIntentException ex) {
                            AEPSAddBeneficiary activity = (AEPSAddBeneficiary) target;
                            AppUtils.showToast(activity, DialogType.ERROR, activity.getResources().getString(R.string.unable_to_execute_request));
                            return;
                        }
                    case 8502:
                        AEPSAddBeneficiary activity = (AEPSAddBeneficiary) target;
                        String message = activity.getResources().getString(R.string.gps_not_enabled);
                        AppUtils.showToast(activity, DialogType.WARNING, message);
                        return;
                    default:
                        return;
                }
            // Same handling as kind 4, with an AEPSActivity screen as target.
            case 7:
                switch (((ApiException) e).getStatusCode()) {
                    case 6:
                        try {
                            ((ResolvableApiException) e).startResolutionForResult((AEPSActivity) target, 100);
                            return;
                        } catch (IntentSender.SendIntentException ex) {
                            AEPSActivity activity = (AEPSActivity) target;
                            AppUtils.showToast(activity, DialogType.ERROR, activity.getResources().getString(R.string.unable_to_execute_request));
                            return;
                        }
                    case 8502:
                        AEPSActivity activity = (AEPSActivity) target;
                        String message = activity.getResources().getString(R.string.gps_not_enabled);
                        AppUtils.showToast(activity, DialogType.WARNING, message);
                        return;
                    default:
                        return;
                }
            // Same handling as kind 4, with an AEPSSettlement screen as target.
            case 8:
                switch (((ApiException) e).getStatusCode()) {
                    case 6:
                        try {
                            ((ResolvableApiException) e).startResolutionForResult((AEPSSettlement) target, 100);
                            return;
                        } catch (IntentSender.SendIntentException ex) {
                            AEPSSettlement activity = (AEPSSettlement) target;
                            AppUtils.showToast(activity, DialogType.ERROR, activity.getResources().getString(R.string.unable_to_execute_request));
                            return;
                        }
                    case 8502:
                        AEPSSettlement activity = (AEPSSettlement) target;
                        String message = activity.getResources().getString(R.string.gps_not_enabled);
                        AppUtils.showToast(activity, DialogType.WARNING, message);
                        return;
                    default:
                        return;
                }
            // Same handling as kind 4, with a TeldevikAEPSActivity screen as target.
            case 9:
                switch (((ApiException) e).getStatusCode()) {
                    case 6:
                        try {
                            ((ResolvableApiException) e).startResolutionForResult((TeldevikAEPSActivity) target, 100);
                            return;
                        } catch (IntentSender.SendIntentException ex) {
                            TeldevikAEPSActivity activity = (TeldevikAEPSActivity) target;
                            AppUtils.showToast(activity, DialogType.ERROR, activity.getResources().getString(R.string.unable_to_execute_request));
                            return;
                        }
                    case 8502:
                        TeldevikAEPSActivity activity = (TeldevikAEPSActivity) target;
                        String message = activity.getResources().getString(R.string.gps_not_enabled);
                        AppUtils.showToast(activity, DialogType.WARNING, message);
                        return;
                    default:
                        return;
                }
            // Same handling as kind 4, with an INSTPayAddBeneficiary screen as target.
            case 10:
                switch (((ApiException) e).getStatusCode()) {
                    case 6:
                        try {
                            ((ResolvableApiException) e).startResolutionForResult((INSTPayAddBeneficiary) target, 100);
                            return;
                        } catch (IntentSender.SendIntentException ex) {
                            INSTPayAddBeneficiary activity = (INSTPayAddBeneficiary) target;
                            AppUtils.showToast(activity, DialogType.ERROR, activity.getResources().getString(R.string.unable_to_execute_request));
                            return;
                        }
                    case 8502:
                        INSTPayAddBeneficiary activity = (INSTPayAddBeneficiary) target;
                        String message = activity.getResources().getString(R.string.gps_not_enabled);
                        AppUtils.showToast(activity, DialogType.WARNING, message);
                        return;
                    default:
                        return;
                }
            // Same handling as kind 4, with an INSTPayMoneyTransfer screen as target.
            case 11:
                switch (((ApiException) e).getStatusCode()) {
                    case 6:
                        try {
                            ((ResolvableApiException) e).startResolutionForResult((INSTPayMoneyTransfer) target, 100);
                            return;
                        } catch (IntentSender.SendIntentException ex) {
                            INSTPayMoneyTransfer activity = (INSTPayMoneyTransfer) target;
                            AppUtils.showToast(activity, DialogType.ERROR, activity.getResources().getString(R.string.unable_to_execute_request));
                            return;
                        }
                    case 8502:
                        INSTPayMoneyTransfer activity = (INSTPayMoneyTransfer) target;
                        String message = activity.getResources().getString(R.string.gps_not_enabled);
                        AppUtils.showToast(activity, DialogType.WARNING, message);
                        return;
                    default:
                        return;
                }
            // Same handling as kind 4, with a MATMActivity screen as target.
            case 12:
                switch (((ApiException) e).getStatusCode()) {
                    case 6:
                        try {
                            ((ResolvableApiException) e).startResolutionForResult((MATMActivity) target, 100);
                            return;
                        } catch (IntentSender.SendIntentException ex) {
                            MATMActivity activity = (MATMActivity) target;
                            AppUtils.showToast(activity, DialogType.ERROR, activity.getResources().getString(R.string.unable_to_execute_request));
                            return;
                        }
                    case 8502:
                        MATMActivity activity = (MATMActivity) target;
                        String message = activity.getResources().getString(R.string.gps_not_enabled);
                        AppUtils.showToast(activity, DialogType.WARNING, message);
                        return;
                    default:
                        return;
                }
            // Same handling as kind 4, with an AllServices1 screen as target.
            case 13:
                switch (((ApiException) e).getStatusCode()) {
                    case 6:
                        try {
                            ((ResolvableApiException) e).startResolutionForResult((AllServices1) target, 100);
                            return;
                        } catch (IntentSender.SendIntentException ex) {
                            AllServices1 activity = (AllServices1) target;
                            AppUtils.showToast(activity, DialogType.ERROR, activity.getResources().getString(R.string.unable_to_execute_request));
                            return;
                        }
                    case 8502:
                        AllServices1 activity = (AllServices1) target;
                        String message = activity.getResources().getString(R.string.gps_not_enabled);
                        AppUtils.showToast(activity, DialogType.WARNING, message);
                        return;
                    default:
                        return;
                }
            // Every kind not listed above lands here, and target must be a HomeFragment3. A
            // fragment is not an Activity, so the resolution is started from its host activity
            // through requireActivity, and the result is delivered to that activity.
            default:
                switch (((ApiException) e).getStatusCode()) {
                    case 6:
                        try {
                            ((ResolvableApiException) e).startResolutionForResult(((HomeFragment3) target).requireActivity(), 100);
                            return;
                        } catch (IntentSender.SendIntentException ex) {
                            HomeFragment3 fragment = (HomeFragment3) target;
                            // requireContext, like requireActivity, throws IllegalStateException
                            // if the fragment is no longer attached when the failure arrives.
                            AppUtils.showToast(fragment.requireContext(), DialogType.ERROR, fragment.getResources().getString(R.string.unable_to_execute_request));
                            return;
                        }
                    case 8502:
                        // Toasts need a Context, so this branch takes it from the fragment through
                        // requireContext, while the string is read from the fragment's own
                        // resources.
                        HomeFragment3 fragment = (HomeFragment3) target;
                        String message = fragment.getResources().getString(R.string.gps_not_enabled);
                        AppUtils.showToast(fragment.requireContext(), DialogType.WARNING, message);
                        return;
                    default:
                        return;
                }
        }
    }
}
