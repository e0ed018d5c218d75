package payment;

/**
 * Receives a created payment-gateway order and starts the checkout for it.
 */
public interface PaymentCallback {
    void startCashfreePayment(String appId, String orderId, String notifyUrl, String token, String environment);
}
