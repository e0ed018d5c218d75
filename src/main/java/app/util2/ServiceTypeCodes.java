package app.util2;

/**
 * Boxed Integer codes 1, 2 and 3.
 */
public abstract class ServiceTypeCodes {
    public static final Integer typeOne = 1;
    public static final Integer typeTwo = 2;
    public static final Integer typeThree = 3;
    /** KYC status texts of the profile (kyc_status): not verified, and verified (typeTwo). */
    public static final String NOT_VERIFIED = "0";
    public static final String VERIFIED = "2";
    /** A member's KYC status (kyc_status): pending (typeOne) and rejected (typeThree). */
    public static final Integer PENDING = typeOne;
    public static final Integer REJECTED = typeThree;
}
