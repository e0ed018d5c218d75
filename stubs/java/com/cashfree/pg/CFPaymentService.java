// Stand-in for the Cashfree payment gateway SDK: no checkout exists here, so every payment ends unpaid (CFPaymentActivity answers).
package com.cashfree.pg;

import android.app.Activity;
import android.content.Intent;

import java.util.Map;

public final class CFPaymentService {
    /** The request code the payment's result comes back under. */
    public static final int REQ_CODE = 9919;

    private static CFPaymentService instance;

    private CFPaymentService() {
    }

    public static CFPaymentService getCFPaymentServiceInstance() {
        if (instance == null) instance = new CFPaymentService();
        return instance;
    }

    /** Opens the checkout for the order in params; its answer reaches activity's onActivityResult under REQ_CODE. */
    public void doPayment(Activity activity, Map<String, String> params, String token, String stage, String color1, String color2, boolean hideOrderId) {
        Intent intent = new Intent(activity, CFPaymentActivity.class);
        for (Map.Entry<String, String> entry : params.entrySet()) {
            intent.putExtra(entry.getKey(), entry.getValue());
        }
        intent.putExtra("token", token);
        intent.putExtra("stage", stage);
        activity.startActivityForResult(intent, REQ_CODE);
    }
}
