package app.util2;

/**
 * Boxed Integer options 1 and 2.
 */
public abstract class ApprovalCodes {
    public static final Integer optionOne = 1;
    public static final Integer optionTwo = 2;
    /**
     * The settlement type of a transfer to the main wallet (option one).
     */
    public static final Integer MAIN_WALLET = optionOne;
}
