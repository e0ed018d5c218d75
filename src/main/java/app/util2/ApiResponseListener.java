package app.util2;

/**
 * Gets the device's public IP address from AccountCheckTask.
 */
public interface ApiResponseListener {
    void onResult(String ip);
}
