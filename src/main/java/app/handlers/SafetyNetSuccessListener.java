/*
 * Handles a successful SafetyNet attestation by decoding the JWS payload and reading its
 * ctsProfileMatch and basicIntegrity flags. When both flags are true the activity's remote config
 * fetch starts, when either is false an error dialog is shown, and any exception while parsing
 * hands control to the activity's checkDeviceIntegrity.
 */
package app.handlers;

import android.util.Base64;

import com.google.android.gms.safetynet.SafetyNetApi;
import com.google.android.gms.tasks.OnSuccessListener;
import com.fennotro.MainActivity;

import org.json.JSONObject;

public final class SafetyNetSuccessListener implements OnSuccessListener {
    public final MainActivity activity;

    public SafetyNetSuccessListener(MainActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onSuccess(Object obj) {
        String jwsResult = ((SafetyNetApi.AttestationResponse) obj).getJwsResult();
        MainActivity activity = this.activity;
        activity.getClass();
        // The JWS payload is the middle of its three dot-separated parts
        String str = null;
        if (jwsResult != null) {
            String[] split = jwsResult.split("\\.");
            // Only a three-part token yields a payload; otherwise str stays null when the JSON
            // parse below runs.
            if (split.length == 3) {
                str = new String(Base64.decode(split[1], Base64.URL_SAFE));
            }
        }
        try {
            JSONObject jSONObject = new JSONObject(str);
            // getBoolean throws JSONException when a key is missing or not a boolean, which sends
            // control to the catch below.
            boolean z = jSONObject.getBoolean("ctsProfileMatch");
            boolean z2 = jSONObject.getBoolean("basicIntegrity");
            if (z && z2) {
                MainActivity.fetchRemoteConfig(activity);
            } else {
                activity.showErrorDialog("Your device is rooted/tampered. Application does not support rooted/tampered devices.");
            }
        } catch (Exception e) {
            e.printStackTrace();
            MainActivity.checkDeviceIntegrity(activity);
        }
    }
}
