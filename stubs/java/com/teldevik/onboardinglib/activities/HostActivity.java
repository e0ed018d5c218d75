// Stand-in for the onboarding SDK's HostActivity (vendor SDK, not served). It takes the partner
// credentials (pId, pApiKey, mCode) and the merchant's details, and, with no onboarding service to
// reach, answers at once the way the callers read a result: RESULT_OK with "status" false, a
// "response" code and a "message" saying why onboarding did not happen.
package com.teldevik.onboardinglib.activities;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

public class HostActivity extends Activity {
    /** Response code: a required credential extra is missing or empty. */
    public static final int RESPONSE_MISSING_DETAILS = 1;
    /** Response code: the credentials are complete but no onboarding service can be reached here. */
    public static final int RESPONSE_UNAVAILABLE = 2;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Intent request = getIntent();
        Intent result = new Intent();
        result.putExtra("status", false);
        if (isEmpty(request.getStringExtra("pId")) || isEmpty(request.getStringExtra("pApiKey"))
                || isEmpty(request.getStringExtra("mCode"))) {
            result.putExtra("response", RESPONSE_MISSING_DETAILS);
            result.putExtra("message", "Onboarding details are incomplete.");
        } else {
            result.putExtra("response", RESPONSE_UNAVAILABLE);
            result.putExtra("message", "Onboarding service is not available for merchant "
                    + request.getStringExtra("mCode") + ".");
        }
        setResult(RESULT_OK, result);
        finish();
    }

    private static boolean isEmpty(String value) {
        return value == null || value.trim().isEmpty();
    }
}
