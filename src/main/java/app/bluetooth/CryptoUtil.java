package app.bluetooth;

import android.content.Context;
import android.util.Base64;

import java.security.KeyFactory;
import java.security.PublicKey;
import java.security.spec.X509EncodedKeySpec;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;

/**
 * Request encryption of the card-reader server calls: the body under a fresh AES key, and that
 * key wrapped with the server's RSA public key (Base64 X.509, kept in the reader's settings under
 * PUBLIC_KEY). Without a stored key nothing can be wrapped and the request fails.
 */
public final class CryptoUtil {
    private CryptoUtil() {
    }

    /** The data encrypted with AES under key, Base64 without line breaks. */
    public static String encrypt(byte[] key, byte[] data) throws Exception {
        Cipher cipher = Cipher.getInstance("AES/ECB/PKCS5Padding");
        cipher.init(Cipher.ENCRYPT_MODE, new SecretKeySpec(key, "AES"));
        return Base64.encodeToString(cipher.doFinal(data), Base64.NO_WRAP);
    }

    /** The AES key encrypted with the server's public key, Base64 without line breaks. */
    public static String wrapKey(byte[] key, Context context) throws Exception {
        String publicKey = new DatabaseManager(context).settings.getUserSetting("PUBLIC_KEY");
        if (publicKey == null || publicKey.isEmpty()) {
            throw new IllegalStateException("No server key stored");
        }
        PublicKey serverKey = KeyFactory.getInstance("RSA")
                .generatePublic(new X509EncodedKeySpec(Base64.decode(publicKey, Base64.DEFAULT)));
        Cipher cipher = Cipher.getInstance("RSA/ECB/PKCS1Padding");
        cipher.init(Cipher.ENCRYPT_MODE, serverKey);
        return Base64.encodeToString(cipher.doFinal(key), Base64.NO_WRAP);
    }
}
