package app.util2;

/**
 * Status codes of a transaction as the server sends them; compared by their string form.
 */
public abstract class TransactionStatus {
    public final static Integer SUCCESS = 1;
    public final static Integer FAILED = 2;
    public final static Integer PENDING = 3;
    public final static Integer REFUND = 4;
    public final static Integer REQUEST = 5;
    public final static Integer WALLET_CREDIT = 6;
    public final static Integer WALLET_DEBIT = 7;
}
