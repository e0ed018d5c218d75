package app.util2;

/**
 * Wallet ledger transaction types as the server sends them in transaction_type; screens compare
 * the reply's text with toString() of these.
 */
public abstract class TransactionType {
    public static final Integer RECHARGE = 1;
    public static final Integer COMMISSION = 2;
    public static final Integer FUND_REQUEST = 3;
    public static final Integer FUND_TRANSFER = 4;
    public static final Integer MANUAL = 5;
    public static final Integer SURCHARGE = 6;
    public static final Integer REFUND = 7;
    public static final Integer CASHBACK = 8;
    public static final Integer REFUND_COMMISSION = 9;
    public static final Integer REFUND_SURCHARGE = 10;
    public static final Integer DMT = 11;
    public static final Integer DMT_COMMISSION = 12;
    public static final Integer DMT_ACTIVATION = 13;
    public static final Integer DMT_REFUND = 14;
    public static final Integer DMT_REFUND_COMMISSION = 15;
    public static final Integer ACCOUNT_ACTIVATION = 16;
    public static final Integer BALANCE_CHECK = 17;
    public static final Integer AEPS_COMMISSION = 18;
    public static final Integer AEPS_SURCHARGE = 19;
    public static final Integer CASH_WITHDRAWAL = 20;
    public static final Integer MINI_STATEMENT = 21;
    public static final Integer SETTLEMENT = 22;
    public static final Integer AEPS_CREDIT = 23;
    public static final Integer ONLINE_PAYMENT = 24;
    public static final Integer SHOPPING_PAYMENT = 25;
    public static final Integer INTERNAL_PAYMENT_TRANSFER = 26;
    public static final Integer INTERNAL_PAYMENT_TRANSFER_CHARGES = 27;
    public static final Integer DMT_SURCHARGE = 28;
    public static final Integer PAN_APPLICATION = 29;
    public static final Integer REFUND_RECHARGE_PAYMENT = 30;
    public static final Integer FORM_CHARGES = 31;
    public static final Integer FORM_CHARGES_REFUND = 32;
    public static final Integer PAYMENT_GATEWAY_CHARGES = 33;
    public static final Integer MATM_TRANSACTION = 34;
    public static final Integer MATM_COMMISSION = 35;
    public static final Integer MATM_SURCHARGE = 36;
    public static final Integer CANCELLATION_CHARGES = 37;
    public static final Integer REFER_INCOME = 38;
    public static final Integer SHOPPING_PAYMENT_REFUND = 39;
    public static final Integer DMT_SURCHARGE_REFUND = 40;
    public static final Integer RECHARGE_REFUND = 41;
}
