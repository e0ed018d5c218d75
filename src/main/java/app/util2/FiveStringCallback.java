package app.util2;

/**
 * Gets the retailer a request found (x_2 mode 4).
 */
public interface FiveStringCallback {
    void onResult(String retailerId, String retailerName, String displayId, String businessName, String profileImage);
}
