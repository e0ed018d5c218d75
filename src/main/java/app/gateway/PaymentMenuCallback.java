package app.gateway;

/**
 * Gets the two flags a status request returned (x_2 mode 11): for PAYMENT_OPTIONS whether UPI
 * and wallet payment are on, for QR_STATUS whether the request succeeded and whether the QR is to
 * be shown.
 */
public interface PaymentMenuCallback {
    void showPaymentMenu(Boolean first, Boolean second);
}
