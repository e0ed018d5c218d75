// Stand-in for the Fingpay micro-ATM SDK's key-injection screen (vendor SDK and device, not
// served): no reader keys can be injected here; the screen only ends, handing back the message
// the user acknowledged.
package com.fingpay.microatmsdk;

import android.app.Activity;
import android.content.Intent;

public class MATMKeyInjectionScreen extends Activity {

    /** The user acknowledged message: the screen ends with RESULT_OK and MESSAGE. */
    public void onMessageAcknowledged(String message) {
        Intent result = new Intent();
        result.putExtra("MESSAGE", message);
        setResult(RESULT_OK, result);
        finish();
    }
}
