package app.gateway;

/**
 * Receives the payment options for a service payment: whether UPI and the wallet may be used
 * (x_2 mode 11, PAYMENT_OPTIONS). The same mode answers QR_STATUS with whether the request
 * succeeded and whether the QR is to be shown.
 */
public interface PaymentMenuCallback {
    void showPaymentMenu(Boolean isUPI, Boolean isWallet);
}
