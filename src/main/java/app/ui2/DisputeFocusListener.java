/*
 * When the watched field gains or loses focus, sends a transaction-details request for the
 * dispute's transaction ID, as long as one has been typed. The ID goes into the request map under
 * txn_id through SharedHelpers, and when isDmt is set an encrypted dispute_type of "2" is added.
 */
package app.ui2;

import android.view.View;

import androidx.appcompat.widget.u4_2;

import com.fennotro.other_services.Dispute;

import java.util.HashMap;

import app.util2.ApiUrls;
import app.util2.AppUtils;
import app.handlers.SharedHelpers;
import validation.ValidationUtils;

public final class DisputeFocusListener implements View.OnFocusChangeListener {
    public final Dispute dispute;

    public DisputeFocusListener(Dispute dispute2) {
        this.dispute = dispute2;
    }

    @Override
    public final void onFocusChange(View view, boolean z) {
        // z is never checked, so both gaining and losing focus can send a request; an empty field
        // sends nothing.
        if (!ValidationUtils.textEquals(this.dispute.transactionIdInput, "")) {
            HashMap hashMap = new HashMap();
            SharedHelpers.putHashedEditTextValue(this.dispute.transactionIdInput, hashMap, "txn_id");
            if (this.dispute.isDmt) {
                hashMap.put("dispute_type", AppUtils.encrypt("2"));
            }
            // The state is switched before the request is built, so it already holds
            // alreadyRaisedRequestState when the request runs.
            this.dispute.requestState = this.dispute.alreadyRaisedRequestState;
            new u4_2(this.dispute, this.dispute, ApiUrls.TRANSACTION_DETAILS, hashMap, this.dispute, true).b();
        }
    }
}
