package app.gateway;

/**
 * Receives the payment options for a service payment: whether UPI and the wallet may be used.
 */
public interface PaymentMenuCallback {
    void showPaymentMenu(Boolean isUPI, Boolean isWallet);
}
