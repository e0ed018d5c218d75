package app.util2;

/**
 * The 1/2/3 state codes of app.capture.ResultCodes, with VALUE_ONE and VALUE_TWO the names the
 * commission lists use for 1 and 2.
 */
public abstract class ResultCodes extends app.capture.ResultCodes {
    public static final Integer VALUE_ONE = STATE_ONE;
    public static final Integer VALUE_TWO = STATE_TWO;
}
