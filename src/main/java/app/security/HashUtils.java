package app.security;

import app.handlers.AppConfig;
import app.util2.HexString;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

/**
 * The request hash the server checks: SHA-256 of the plain JSON followed by the security token,
 * as hex.
 */
public abstract class HashUtils {
    public static String hash(String json) {
        try {
            MessageDigest digest = MessageDigest.getInstance("SHA-256");
            return HexString.toHex(digest.digest((json + AppConfig.securityToken).getBytes(StandardCharsets.UTF_8)));
        } catch (NoSuchAlgorithmException e) {
            throw new IllegalStateException(e);
        }
    }
}
