/*
 * Integer reply codes that are compared with server responses. Each of code01 to code57 either
 * takes a literal or copies a field declared earlier, so every chained name resolves to a value
 * from 0 to 5, and the literals add 9, 10 and some negatives. The named constants further down
 * reuse these fields, so several names share one value and tell outcomes apart only within a
 * single request.
 */
package app.util2;

public abstract class ResponseCodes {
    /**
     * Base literals 1 to 5, where most of the later chains end.
     */
    public static final Integer code01 = 1;
    public static final Integer code02 = 2;
    public static final Integer code03 = 3;
    public static final Integer code04 = 4;
    public static final Integer code05 = 5;
    /**
     * Worked chain: code33 takes code28, then code26, code24, code21, code18, code14, code12,
     * code09, code06 and code02, so it is 2; code30 follows code07 to 0.
     */
    public static final Integer code06 = code02;
    /**
     * Each field may copy only a field declared above it. A forward reference by simple name in a
     * static initializer does not compile, so any reordering must keep this order.
     */
    public static final Integer code07 = 0;
    public static final Integer code08 = code03;
    public static final Integer code09 = code06;
    public static final Integer code10 = code01;
    public static final Integer code11 = code10;
    public static final Integer code12 = code09;
    public static final Integer code13 = code11;
    public static final Integer code14 = code12;
    public static final Integer code15 = code08;
    public static final Integer code16 = code13;
    public static final Integer code17 = code16;
    public static final Integer code18 = code14;
    public static final Integer code19 = code15;
    public static final Integer code20 = code04;
    public static final Integer code21 = code18;
    public static final Integer code22 = code19;
    public static final Integer code23 = code17;
    public static final Integer code24 = code21;
    public static final Integer code25 = code23;
    public static final Integer code26 = code24;
    public static final Integer code27 = code22;
    public static final Integer code28 = code26;
    public static final Integer code29 = code25;
    public static final Integer code30 = code07;
    public static final Integer code31 = code27;
    public static final Integer code32 = code29;
    public static final Integer code33 = code28;
    /**
     * Literals outside the 0 to 5 range, used only by the request-path names below.
     */
    public static final Integer code34 = 10;
    public static final Integer code35 = 9;
    public static final Integer code36 = -10;
    public static final Integer code37 = -11;
    public static final Integer code38 = -12;
    /**
     * The chains continue: code39 to code41, code48 and code52 are 1; code42 and code49 are 2;
     * code43, code44, code50 and code53 are 3; code45 and code51 are 4; code46 is 5.
     */
    public static final Integer code39 = code32;
    public static final Integer code40 = code39;
    public static final Integer code41 = code40;
    public static final Integer code42 = code33;
    public static final Integer code43 = code31;
    public static final Integer code44 = code43;
    public static final Integer code45 = code20;
    public static final Integer code46 = code05;
    public static final Integer code47 = -14;
    public static final Integer code48 = code41;
    public static final Integer code49 = code42;
    public static final Integer code50 = code44;
    public static final Integer code51 = code45;
    public static final Integer code52 = code48;
    public static final Integer code53 = code50;
    public static final Integer code54 = -9;
    public static final Integer code55 = -8;
    public static final Integer code56 = -7;
    public static final Integer code57 = -5;

    /**
     * Replies that the request path (CallbackAdapter, ActionCallback, MultiActionHandler) handles
     * before a screen sees them: the values that no screen's own reply uses.
     */
    public static final Integer INVALID_REQUEST = code34;
    public static final Integer REQUEST_REJECTED = code35;
    /**
     * INVALID_DATA and REQUEST_REJECTED are both 9, so a reply of 9 cannot tell them apart.
     */
    public static final Integer INVALID_DATA = REQUEST_REJECTED;
    public static final Integer SERVER_ERROR = code36;
    public static final Integer PIN_REQUIRED = code37;
    public static final Integer INVALID_PASSWORD = code38;
    /**
     * ACCOUNT_DEACTIVATED is -14, SESSION_EXPIRED is -9, and the three LEDGER codes are -8, -7 and
     * -5.
     */
    public static final Integer ACCOUNT_DEACTIVATED = code47;
    public static final Integer SESSION_EXPIRED = code54;
    public static final Integer LEDGER_ERROR = code55;
    public static final Integer LEDGER_MISMATCH = code56;
    public static final Integer LEDGER_LOCKED = code57;

    /**
     * A screen's own replies: the first outcome of each request is 1, the next ones 2, 3 and 4.
     */
    public static final Integer SUCCESS = code01;
    public static final Integer UPDATED = code01;
    public static final Integer FAILED = code02;
    public static final Integer FAILURE = code02;
    public static final Integer PENDING = code03;
    public static final Integer ERROR = code07;
    public static final Integer INVALID = code07;
    public static final Integer notRegistered = code01;
    public static final Integer alreadyRegistered = code02;
    /**
     * ACCOUNT_FOUND is 2 and NO_ACCOUNT is 1, so a found account is the second outcome, not the
     * first.
     */
    public static final Integer ACCOUNT_FOUND = code02;
    public static final Integer NO_ACCOUNT = code01;
    public static final Integer ALREADY_EXISTS = code02;
    public static final Integer MOBILE_AVAILABLE = code01;
    public static final Integer MOBILE_EXISTS = code02;
    public static final Integer MOBILE_NOT_REGISTERED = code01;
    public static final Integer MOBILE_ALREADY_REGISTERED = code02;
    public static final Integer REGISTRATION_SUCCESSFUL = code01;
    public static final Integer REGISTRATION_FAILED = code02;
    public static final Integer EMAIL_ALREADY_EXISTS = code03;
    /**
     * The value 3 here is also PENDING, EMAIL_ALREADY_EXISTS and DISPUTE_ALREADY_RAISED; which one
     * applies depends on the request that was sent.
     */
    public static final Integer LIMIT_EXCEEDED = code03;
    /**
     * Resolves through code30 and code07 to 0, the same value as ERROR and INVALID.
     */
    public static final Integer INVALID_PINCODE = code30;
    public static final Integer BANK_SAVED = code01;
    public static final Integer BANK_NOT_SAVED = code02;
    public static final Integer DISPUTE_RAISED = code01;
    public static final Integer DISPUTE_FAILED = code02;
    public static final Integer DISPUTE_ALREADY_RAISED = code03;
    public static final Integer TRANSACTION_FOUND = code01;
    public static final Integer TRANSACTION_NOT_FOUND = code02;
}
