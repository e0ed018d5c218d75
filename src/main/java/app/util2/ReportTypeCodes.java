/*
 * Integer codes 1 to 3; the status names below are the same Integer objects as typeOne to
 * typeThree.
 */
package app.util2;

public abstract class ReportTypeCodes {
    public static final Integer typeOne = 1;
    public static final Integer typeTwo = 2;
    public static final Integer typeThree = 3;
    // Dispute statuses: pending, then processing, then processed.
    public static final Integer PENDING = typeOne;
    public static final Integer PROCESSING = typeTwo;
    public static final Integer PROCESSED = typeThree;
}
