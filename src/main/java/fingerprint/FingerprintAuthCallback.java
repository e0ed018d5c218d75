/*
 * Adapts FingerprintManager callbacks by forwarding each one to an object reached through
 * wrapper.delegate, cast to v_2, whose field c is cast to e_2. Errors and failures pass straight
 * through. Help text goes to field t of a b0_2 held through a Reference and is dropped once that
 * reference is cleared. On success, the result's crypto object is rewrapped as a
 * PaymentResponseHandler and delivered inside a w_2.
 */
package fingerprint;

import android.hardware.fingerprint.FingerprintManager;

import androidx.biometric.b0_2;
import androidx.biometric.e_2;
import androidx.biometric.v_2;
import androidx.biometric.w_2;
import androidx.biometric.z_2;
import androidx.lifecycle.d0_2;

import app.payment.PaymentResponseHandler;

import java.lang.ref.Reference;
import java.security.Signature;

import javax.crypto.Cipher;
import javax.crypto.Mac;

import app.util2.MultiModeHelper;

public final class FingerprintAuthCallback extends FingerprintManager.AuthenticationCallback {
    public FingerprintAuthCallback(MultiModeHelper wrapper) {
        this.wrapper = wrapper;
    }

    public final MultiModeHelper wrapper;

    @Override
    public final void onAuthenticationError(int errMsgId, CharSequence errString) {
        ((e_2) ((v_2) wrapper.delegate).c).a(errMsgId, errString);
    }

    @Override
    public final void onAuthenticationFailed() {
        ((e_2) ((v_2) wrapper.delegate).c).b();
    }

    @Override
    public final void onAuthenticationHelp(int helpMsgId, CharSequence helpString) {
        // The same object must also be a z_2, because its field a supplies the Reference.
        e_2 services = (e_2) ((v_2) wrapper.delegate).c;

        Reference fragment = ((z_2) services).a;
        if (fragment.get() != null) {
            b0_2 biometricFragment = (b0_2) fragment.get();
            // t is created lazily, so the first help message still has somewhere to go.
            if (biometricFragment.t == null) {
                biometricFragment.t = new d0_2();
            }
            b0_2.j(biometricFragment.t, helpString);
        }
    }

    @Override
    public final void onAuthenticationSucceeded(FingerprintManager.AuthenticationResult result) {
        PaymentResponseHandler cryptoObject;
        // cryptoResult is null when the result carries no crypto object. The chain below then
        // prefers cipher over signature, and signature over mac.
        CryptoResult cryptoResult = OutTimeTask.toCryptoResult(OutTimeTask.getCryptoObject(result));
        MultiModeHelper bpw = this.wrapper;
        Cipher cipher;
        Signature signature;
        Mac mac;
        if (cryptoResult != null && (cipher = cryptoResult.cipher) != null) {
            cryptoObject = new PaymentResponseHandler(cipher);
        } else if (cryptoResult != null && (signature = cryptoResult.signature) != null) {
            cryptoObject = new PaymentResponseHandler(signature);
        } else if (cryptoResult != null && (mac = cryptoResult.mac) != null) {
            cryptoObject = new PaymentResponseHandler(mac);
        } else {
            cryptoObject = null;
        }
        // When none of the three is present, the w_2 is built with a null handler.
        w_2 authPrompt = new w_2(cryptoObject, 2);
        ((e_2) ((v_2) bpw.delegate).c).c(authPrompt);
    }
}
