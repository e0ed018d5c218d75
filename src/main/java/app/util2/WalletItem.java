package app.util2;

import java.io.Serializable;
import java.math.BigDecimal;

/**
 * One wallet ledger entry: date text, credit, debit, balance after it, narration (remark or
 * reference), transaction type and, for recharges, the number (null when there is none; also read
 * as rechargeNumber). It travels to the details screen as the "Wallet" extra.
 */
public final class WalletItem implements Serializable {
    public final String date;
    public final BigDecimal credit, debit, balance;
    public final String narration;
    public final String type;
    public final String number, rechargeNumber;

    public WalletItem(String date, BigDecimal credit, BigDecimal debit, BigDecimal balance, String narration, String type) {
        this(date, credit, debit, balance, narration, type, null);
    }

    public WalletItem(String date, BigDecimal credit, BigDecimal debit, BigDecimal balance, String narration, String type, String number) {
        this.date = date;
        this.credit = credit;
        this.debit = debit;
        this.balance = balance;
        this.narration = narration;
        this.type = type;
        this.number = number;
        this.rechargeNumber = number;
    }
}
