package payment;

/**
 * Gets the token a VPA request returned (x_2 mode 9); the token then asks for the VPA.
 */
public interface TokenCallback {
    void onTokenReceived(String token);
}
