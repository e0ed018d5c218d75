package app.util2;

/**
 * Told when a profile or status fetch has finished; true when it succeeded.
 */
public interface BooleanCallback2 {
    void onBooleanResult(Boolean result);
}
