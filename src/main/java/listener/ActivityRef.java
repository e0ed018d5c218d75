package listener;

/**
 * Marks the confirm screen that a UPI payment's result is handed back to.
 */
public interface ActivityRef {
}
