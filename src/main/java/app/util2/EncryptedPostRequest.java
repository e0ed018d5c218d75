/*
 * Builds a Volley POST whose form body has two fields, data and hash, both made from one JSON
 * object. The constructor fixes requestType and the untyped payload. Volley calls getParams when
 * it writes the body. getParams casts the payload according to requestType and copies each request
 * parameter through AppUtils.decrypt into the JSON. It then appends the security token, the saved
 * password, a common token, AppUtils.languageCode (which FirebaseTokenListener fills) and the
 * customer id, and encodes the result.
 */
package app.util2;

import android.content.Context;
import android.content.SharedPreferences;

import androidx.appcompat.widget.u4_2;

import app.handlers.AppConfig;
import app.payment.AccountCheckTask;
import app.security.HashUtils;

import java.util.HashMap;
import java.util.Map;
import java.util.Set;

import org.json.JSONException;
import org.json.JSONObject;

public final class EncryptedPostRequest extends com.android.volley.toolbox.StringRequest {
    /**
     * 0 selects AccountCheckTask as the payload type; any other value selects u4_2.
     */
    public final int requestType;
    public final Object payload;

    // Request body: the encrypted JSON plus a hash of the plain JSON
    @Override
    public final Map<String, String> getParams() {
        switch (this.requestType) {
            case 0:
                AccountCheckTask account = (AccountCheckTask) this.payload;
                HashMap<String, String> params = new HashMap<>();
                JSONObject object = new JSONObject();
                try {
                    // Each key and value of the parameter map must be a String. The fixed fields
                    // are put after this loop, so a parameter with the same name, such as
                    // password, is replaced by them.
                    for (String key : (Set<String>) ((HashMap) account.params).keySet()) {
                        object.put(key, AppUtils.decrypt((String) ((HashMap) account.params).get(key)));
                    }
                    object.put("securityToken", AppConfig.securityToken);
                    String userName = AppUtils.userName;
                    String password = "";
                    // The password comes from the google_login_pref key pass if it is present,
                    // otherwise from the login_pref key password, otherwise it stays the empty
                    // string.
                    SharedPreferences preferences = ((Context)account.context).getSharedPreferences("google_login_pref", Context.MODE_PRIVATE);
                    if (preferences.contains("pass")) {
                        password = AppUtils.decrypt(preferences.getString("pass", ""));
                    } else {
                        SharedPreferences prefs = ((Context)account.context).getSharedPreferences("login_pref", Context.MODE_PRIVATE);
                        if (prefs.contains("password")) {
                            password = AppUtils.decrypt(prefs.getString("password", ""));
                        }
                    }
                    object.put("password", password);
                    object.put("comman_token", AppUtils.password);
                    object.put("firebase_token", AppUtils.languageCode);
                    object.put("customer_id", userName);
                } catch (JSONException e1) {
                    e1.printStackTrace();
                }
                // Both calls read toString() of the same unchanged object, so data and hash are
                // made from identical text.
                String data1 = AppUtils.encrypt(object.toString());
                String hash1 = HashUtils.hash(object.toString());
                params.put("data", data1);
                params.put("hash", hash1);
                return params;
            default:
                // Mirrors case 0, but reads the parameter map from apiRequest.e and the Context
                // from apiRequest.b, and varies the token fields by the endpoint string in
                // apiRequest.d.
                u4_2 apiRequest = (u4_2) this.payload;
                HashMap<String, String> params2 = new HashMap<>();
                JSONObject object2 = new JSONObject();
                try {
                    for (String key : (Set<String>) ((HashMap) apiRequest.e).keySet()) {
                        object2.put(key, AppUtils.decrypt((String) ((HashMap) apiRequest.e).get(key)));
                    }
                    object2.put("securityToken", AppConfig.securityToken);
                    // Default common token: it is kept for ENDPOINT_D and ENDPOINT_N and replaced
                    // by AppUtils.password for every other endpoint.
                    String commonToken = "2020";
                    String customerId = "";
                    // ENDPOINT_D is sent without password and customer id
                    if (!((String) apiRequest.d).equals(ApiEndpoints.ENDPOINT_D)) {
                        // Example: ENDPOINT_N still sends password and customer_id, yet
                        // comman_token stays "2020"; any endpoint other than ENDPOINT_D and
                        // ENDPOINT_N sends AppUtils.password as comman_token.
                        if (!((String) apiRequest.d).equals(ApiEndpoints.ENDPOINT_N)) {
                            commonToken = AppUtils.password;
                        }
                        String userName = AppUtils.userName;
                        String password = "";
                        SharedPreferences preferences = ((Context)apiRequest.b).getSharedPreferences("google_login_pref", Context.MODE_PRIVATE);
                        if (preferences.contains("pass")) {
                            password = AppUtils.decrypt(preferences.getString("pass", ""));
                        } else {
                            SharedPreferences prefs = ((Context)apiRequest.b).getSharedPreferences("login_pref", Context.MODE_PRIVATE);
                            if (prefs.contains("password")) {
                                password = AppUtils.decrypt(prefs.getString("password", ""));
                            }
                        }
                        object2.put("password", password);
                        customerId = userName;
                    }
                    object2.put("comman_token", commonToken);
                    object2.put("firebase_token", AppUtils.languageCode);
                    object2.put("customer_id", customerId);
                } catch (JSONException e2) {
                    e2.printStackTrace();
                }
                String data2 = AppUtils.encrypt(object2.toString());
                String hash2 = HashUtils.hash(object2.toString());
                params2.put("data", data2);
                params2.put("hash", hash2);
                return params2;
        }
    }

    /**
     * activity is stored untyped as payload and cast in getParams(). A type that doesn't match requestType
     * throws ClassCastException there.
     */
    public EncryptedPostRequest(Object activity, String endpoint, com.android.volley.Response.Listener listener, com.android.volley.Response.ErrorListener error, int requestType) {
        // Method 1 is Volley's POST, so getParams supplies the form-encoded body.
        super(1, endpoint, listener, error);
        this.requestType = requestType;
        this.payload = activity;
    }
}
