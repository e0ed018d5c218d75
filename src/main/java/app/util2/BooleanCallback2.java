package app.util2;

/**
 * Told when a background fetch has finished; true when its result has been published (WorkHelper
 * after the profile is stored in AppUtils).
 */
public interface BooleanCallback2 {
    void onBooleanResult(Boolean result);
}
