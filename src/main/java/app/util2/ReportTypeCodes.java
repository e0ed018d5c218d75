package app.util2;

/**
 * Boxed Integer codes 1, 2 and 3.
 */
public abstract class ReportTypeCodes {
    public static final Integer typeOne = 1;
    public static final Integer typeTwo = 2;
    public static final Integer typeThree = 3;
}
