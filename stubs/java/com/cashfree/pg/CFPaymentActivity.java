// Stand-in for the Cashfree checkout screen: it takes no payment and answers at once that the order was not paid.
package com.cashfree.pg;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

public final class CFPaymentActivity extends Activity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Intent request = getIntent();
        Intent result = new Intent();
        result.putExtra("orderId", request.getStringExtra("orderId"));
        result.putExtra("orderAmount", request.getStringExtra("orderAmount"));
        result.putExtra("txStatus", "CANCELLED");
        result.putExtra("txMsg", "Payment was not made.");
        setResult(RESULT_OK, result);
        finish();
    }
}
