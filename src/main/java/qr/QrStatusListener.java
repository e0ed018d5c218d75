package qr;

/**
 * Receives the QR status reply (ApiUrls.QR_STATUS through x_2 mode 11): whether the request
 * succeeded and whether the QR entry should be shown.
 */
public interface QrStatusListener {
    void updateQrVisibility(Boolean success, Boolean show);
}
