package app.aeps.models;

/**
 * The AEPS services, sent to the server as the "service" value and passed between screens as the
 * "AEPSService" extra.
 */
public abstract class AepsServiceType {
    public static final Integer BALANCE_ENQUIRY = 1;
    public static final Integer MINI_STATEMENT = 2;
    public static final Integer CASH_WITHDRAWAL = 3;
    public static final Integer AADHAAR_PAY = 4;
    /**
     * The cash-withdrawal service under the name the balance dialog's "cash withdrawal" button
     * switches to.
     */
    public static final Integer AEPS = CASH_WITHDRAWAL;
}
