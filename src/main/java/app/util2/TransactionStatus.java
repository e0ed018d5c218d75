package app.util2;

/**
 * Status codes of a transaction as the server sends them, as boxed Integers compared through
 * toString().
 */
public abstract class TransactionStatus {
    public static final Integer SUCCESS = 1;
    public static final Integer FAILED = 2;
    public static final Integer PENDING = 3;
    public static final Integer REFUND = 4;
    public static final Integer REQUEST = 5;
    public static final Integer WALLET_CREDIT = 6;
    public static final Integer WALLET_DEBIT = 7;
}
