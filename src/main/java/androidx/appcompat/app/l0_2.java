package androidx.appcompat.app;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.google.android.gms.auth.api.phone.SmsRetriever;
import com.google.android.gms.common.api.CommonStatusCodes;
import com.google.android.gms.common.api.Status;
import com.fennotro.VerifyMobileOTPNormal;

/**
 * A broadcast for one receiver, picked by kind: 3 the SMS user consent of VerifyMobileOTPNormal.
 */
public final class l0_2 extends BroadcastReceiver {
    public final int kind;
    public final Object target;

    public l0_2(Object target, int kind) {
        this.kind = kind;
        this.target = target;
    }

    @Override
    public final void onReceive(Context context, Intent intent) {
        switch (this.kind) {
            case 3: {
                // An SMS arrived: Play services hands over its consent screen, which returns the
                // message to VerifyMobileOTPNormal.onActivityResult (request 2).
                if (!SmsRetriever.SMS_RETRIEVED_ACTION.equals(intent.getAction())) {
                    return;
                }
                Bundle extras = intent.getExtras();
                if (extras == null) {
                    return;
                }
                Status status = (Status) extras.get(SmsRetriever.EXTRA_STATUS);
                if (status != null && status.getStatusCode() == CommonStatusCodes.SUCCESS) {
                    Intent consentIntent = extras.getParcelable(SmsRetriever.EXTRA_CONSENT_INTENT);
                    try {
                        ((VerifyMobileOTPNormal) this.target).startActivityForResult(consentIntent, 2);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
                return;
            }
            default:
                return;
        }
    }
}
