package payment;

/**
 * Gets the payment gateway order a request created (x_2 mode 8).
 */
public interface PaymentCallback {
    void startCashfreePayment(String appId, String orderId, String notifyUrl, String token, String environment);
}
