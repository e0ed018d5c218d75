/*
 * Callback that receives one string value from its caller.
 */
package app.util2;

public interface StringCallback {
    void onValueReceived(String value);
}
