package app.util2;

/**
 * Delivers a retailer's details (id, name, display id, business name, profile image) in one
 * callback.
 */
public interface FiveStringCallback {
    void onResult(String retailerId, String retailerName, String displayId, String businessName, String profileImage);
}
