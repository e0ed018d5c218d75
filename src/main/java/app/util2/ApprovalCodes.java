package app.util2;

/**
 * Boxed Integer options 1 and 2.
 */
public abstract class ApprovalCodes {
    public static final Integer optionOne = 1;
    public static final Integer optionTwo = 2;
}
