package app.capture;

/**
 * Money transfer modes as sent in "mode"; UPI (3) is written by the callers themselves.
 */
public abstract class TransactionMode {
    public static final Integer IMPS = 1;
    public static final Integer NEFT = 2;
}
