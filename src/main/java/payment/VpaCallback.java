package payment;

/**
 * Gets the VPA a token request returned (x_2 mode 10).
 */
public interface VpaCallback {
    void onVpaReceived(String vpa);
}
