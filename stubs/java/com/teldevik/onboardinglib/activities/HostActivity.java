// Stand-in for the onboarding SDK's HostActivity (vendor SDK, not served). It takes the partner
// credentials (pId, pApiKey, mCode) and the merchant's details (mobile, lat, lng, firm, email). A
// merchant with a detail missing is refused, the result naming it; a complete one is onboarded: the
// SDK sends the partner platform its notice (a form with the credentials to "onboarding_notice" on
// the platform's server, the app's base URL) and answers as the callers read a result: RESULT_OK
// with "status", a "response" code and a "message".
package com.teldevik.onboardinglib.activities;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.toolbox.StringRequest;
import com.android.volley.toolbox.Volley;

import java.util.HashMap;
import java.util.Map;

import app.handlers.AppConfig;

public class HostActivity extends Activity {
    /** Response code: the merchant is onboarded. */
    public static final int RESPONSE_ONBOARDED = 0;
    /** Response code: a required detail is missing or not valid. */
    public static final int RESPONSE_MISSING_DETAILS = 1;
    /** Response code: the partner platform did not take the merchant. */
    public static final int RESPONSE_REFUSED = 2;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Intent request = getIntent();
        String missing = missingDetail(request);
        if (missing != null) {
            answer(false, RESPONSE_MISSING_DETAILS, missing + " is missing.");
            return;
        }
        String merchant = request.getStringExtra("mCode");
        Map<String, String> notice = new HashMap<>();
        for (String key : new String[]{"pId", "pApiKey", "mCode", "mobile", "firm", "email"}) {
            notice.put(key, request.getStringExtra(key));
        }
        RequestQueue queue = Volley.newRequestQueue(getApplicationContext());
        queue.add(new StringRequest(Request.Method.POST, AppConfig.BASE_URL + "onboarding_notice",
                reply -> {
                    queue.stop();
                    if (reply.trim().equals("1")) {
                        answer(true, RESPONSE_ONBOARDED, "Merchant " + merchant + " onboarded successfully.");
                    } else {
                        answer(false, RESPONSE_REFUSED, "The partner did not accept merchant " + merchant + ".");
                    }
                },
                error -> {
                    queue.stop();
                    answer(false, RESPONSE_REFUSED, "The partner could not be reached.");
                }) {
            @Override
            protected Map<String, String> getParams() {
                return notice;
            }
        });
    }

    /** The first detail that is missing or not valid, or null. */
    private static String missingDetail(Intent request) {
        if (isEmpty(request.getStringExtra("pId")) || isEmpty(request.getStringExtra("pApiKey"))
                || isEmpty(request.getStringExtra("mCode"))) {
            return "Partner id, key or merchant code";
        }
        String mobile = request.getStringExtra("mobile");
        if (mobile == null || !mobile.matches("[0-9]{10}")) {
            return "A 10-digit mobile number";
        }
        try {
            if (Double.parseDouble(request.getStringExtra("lat")) == 0.0 && Double.parseDouble(request.getStringExtra("lng")) == 0.0) {
                return "The location";
            }
        } catch (NullPointerException | NumberFormatException e) {
            return "The location";
        }
        if (isEmpty(request.getStringExtra("firm"))) {
            return "The firm name";
        }
        if (isEmpty(request.getStringExtra("email"))) {
            return "The email";
        }
        return null;
    }

    private void answer(boolean status, int response, String message) {
        setResult(RESULT_OK, new Intent().putExtra("status", status).putExtra("response", response).putExtra("message", message));
        finish();
    }

    private static boolean isEmpty(String value) {
        return value == null || value.trim().isEmpty();
    }
}
