package app.callbacks;

import android.net.Uri;
import android.view.View;

import com.google.android.gms.tasks.OnSuccessListener;
import com.google.firebase.dynamiclinks.PendingDynamicLinkData;
import com.paybillnew.R;
import com.fennotro.CustomerMobileVerification;
import com.fennotro.CustomerRegistration;

/**
 * Callback shared by dynamic-link lookups and a camera-close path. The value of kind decides how
 * both target and the result are cast.
 */
public final class TaskResultListener implements OnSuccessListener {
    public final int kind;
    public final Object target;
    /**
     * target must match kind: CustomerMobileVerification for 1, CustomerRegistration for 2. A
     * mismatch throws ClassCastException.
     */
    public TaskResultListener(Object target, int kind) { this.target = target; this.kind = kind; }
    // Kinds 1 and 2 receive dynamic link data. The other kinds (3, 4 and 5) are registered on the
    // removal of location updates, whose fix the location callback has already read, so nothing
    // is left to do; the camera-close role of this name is in TaskResultListenerLibrary.
    @Override public void onSuccess(Object result) {
        switch (kind) {
            // The result is cast without a type check, so kinds 1 and 2 must only be registered on
            // a PendingDynamicLinkData task.
            case 1: case 2: handleDynamicLink((PendingDynamicLinkData) result); break;
            default: break;
        }
    }
    public void handleDynamicLink(PendingDynamicLinkData pendingDynamicLinkData) {
        switch (kind) {
            case 1: {
                Uri deepLink;
                // Firebase delivers null data when the app was opened without a link, so null is
                // treated as no deep link.
                if (pendingDynamicLinkData != null) { deepLink = pendingDynamicLinkData.getLink(); } else { deepLink = null; }
                // getBooleanQueryParameter is false when referrer is missing or equals "false" or
                // "0", so such codes are never applied.
                if (deepLink != null && deepLink.getBooleanQueryParameter("referrer", false)) {
                    String referralCode = deepLink.getQueryParameter("referrer");
                    // Besides storing the code, this screen shows it in the refer message and
                    // reveals the refer layout.
                    if (referralCode != null) {
                        ((CustomerMobileVerification) target).referCode = referralCode;
                        ((CustomerMobileVerification) target).referMessage.setText(String.format(((CustomerMobileVerification) target).getResources().getString(R.string.refer_code_applied), ((CustomerMobileVerification) target).referCode));
                        ((CustomerMobileVerification) target).referLayout.setVisibility(View.VISIBLE);
                    }
                }
                break;
            }
            // Reached for kind 2. Only the code is stored, with no view changes.
            default: {
                Uri deepLink;
                if (pendingDynamicLinkData != null) { deepLink = pendingDynamicLinkData.getLink(); } else { deepLink = null; }
                if (deepLink != null && deepLink.getBooleanQueryParameter("referrer", false)) {
                    String referralCode = deepLink.getQueryParameter("referrer");
                    if (referralCode != null) ((CustomerRegistration) target).referCode = referralCode;
                }
                break;
            }
        }
    }
}
