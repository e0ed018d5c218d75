// Stand-in for Play services' SafetyNet client: attestation answers from its nonce with a JWS-shaped result; no key is made and nothing is signed.
package com.google.android.gms.safetynet;

import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;

import org.json.JSONException;
import org.json.JSONObject;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.Base64;

public final class SafetyNetClient {
    SafetyNetClient() {
    }

    /**
     * The result is header.payload.signature, each part Base64: the payload holds the nonce, the
     * time and the device checks (passed); the third part is the SHA-256 digest of the first two,
     * not a signature.
     */
    public Task<SafetyNetApi.AttestationResponse> attest(byte[] nonce, String apiKey) {
        Base64.Encoder base64 = Base64.getEncoder();
        try {
            JSONObject header = new JSONObject().put("alg", "none");
            JSONObject payload = new JSONObject()
                    .put("nonce", base64.encodeToString(nonce))
                    .put("timestampMs", System.currentTimeMillis())
                    .put("ctsProfileMatch", true)
                    .put("basicIntegrity", true);
            String signed = base64.encodeToString(header.toString().getBytes(StandardCharsets.UTF_8)) + "."
                    + base64.encodeToString(payload.toString().getBytes(StandardCharsets.UTF_8));
            byte[] digest = MessageDigest.getInstance("SHA-256").digest(signed.getBytes(StandardCharsets.UTF_8));
            return Tasks.forResult(new SafetyNetApi.AttestationResponse(signed + "." + base64.encodeToString(digest)));
        } catch (JSONException | NoSuchAlgorithmException e) {
            return Tasks.forException(e);
        }
    }
}
