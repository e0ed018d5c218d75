package payment;

/**
 * Delivers the VPA (UPI address) the server returns for a token.
 */
public interface VpaCallback {
    void onVpaReceived(String vpa);
}
