/*
 * Names the numeric codes the server sends in transaction_type, numbered 1 through 41 with no gaps
 * or repeats. The class is abstract and declares no instance members, so only its constants are
 * used. They are boxed Integers; compare a reply's text with toString(), for example
 * "6".equals(CASHBACK.toString()), rather than comparing the objects with ==.
 */
package app.util2;

/**
 * Wallet transaction types as the server sends them in transaction_type, as boxed Integers
 * compared through toString().
 */
public abstract class TransactionType {
    /**
     * A constant's number is what the server sends, so renumbering one changes which replies it
     * matches.
     */
    public static final Integer RECHARGE = 1;
    public static final Integer RECHARGE_REFUND = 2;
    public static final Integer FUND_REQUEST = 3;
    public static final Integer FUND_TRANSFER = 4;
    public static final Integer MANUAL = 5;
    public static final Integer CASHBACK = 6;
    public static final Integer ACCOUNT_ACTIVATION = 7;
    public static final Integer COMMISSION = 8;
    public static final Integer SURCHARGE = 9;
    public static final Integer REFUND_COMMISSION = 10;
    public static final Integer REFUND_SURCHARGE = 11;
    public static final Integer AEPS_CREDIT = 12;
    public static final Integer ONLINE_PAYMENT = 13;
    public static final Integer SHOPPING_PAYMENT = 14;
    public static final Integer INTERNAL_PAYMENT_TRANSFER_CHARGES = 15;
    public static final Integer INTERNAL_PAYMENT_TRANSFER = 16;
    public static final Integer PAN_APPLICATION = 17;
    public static final Integer REFUND_RECHARGE_PAYMENT = 18;
    public static final Integer FORM_CHARGES_REFUND = 19;
    public static final Integer FORM_CHARGES = 20;
    public static final Integer PAYMENT_GATEWAY_CHARGES = 21;
    public static final Integer SHOPPING_PAYMENT_REFUND = 22;
    public static final Integer REFER_INCOME = 23;
    /**
     * The DMT codes run as a block from 24 to 30; AEPS_CREDIT at 12 and the AEPS commission and
     * surcharge at 34 and 35 sit elsewhere.
     */
    public static final Integer DMT = 24;
    public static final Integer DMT_COMMISSION = 25;
    public static final Integer DMT_SURCHARGE = 26;
    public static final Integer DMT_REFUND = 27;
    public static final Integer DMT_REFUND_COMMISSION = 28;
    public static final Integer DMT_SURCHARGE_REFUND = 29;
    public static final Integer DMT_ACTIVATION = 30;
    public static final Integer CASH_WITHDRAWAL = 31;
    public static final Integer BALANCE_CHECK = 32;
    public static final Integer MINI_STATEMENT = 33;
    public static final Integer AEPS_COMMISSION = 34;
    public static final Integer AEPS_SURCHARGE = 35;
    public static final Integer SETTLEMENT = 36;
    public static final Integer REFUND = 37;
    public static final Integer MATM_TRANSACTION = 38;
    public static final Integer MATM_COMMISSION = 39;
    public static final Integer MATM_SURCHARGE = 40;
    /**
     * The highest code is 41; a reply carrying a number outside 1 to 41 matches none of these
     * constants.
     */
    public static final Integer CANCELLATION_CHARGES = 41;
}
