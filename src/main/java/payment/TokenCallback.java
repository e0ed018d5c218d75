package payment;

/**
 * Delivers the token the server issues for a VPA request.
 */
public interface TokenCallback {
    void onTokenReceived(String token);
}
