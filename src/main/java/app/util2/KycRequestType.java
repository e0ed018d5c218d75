package app.util2;

/**
 * Which KYC option was chosen on the instructions screen; sent to Profile1 as the int extra
 * "request_type".
 */
public abstract class KycRequestType {
    public static final int FIRST_OPTION = 1;
    public static final int SECOND_OPTION = 2;
    public static final int THIRD_OPTION = 3;
}
