package app.util2;

import java.io.Serializable;
import java.math.BigDecimal;

/**
 * One wallet ledger row. It travels to WalletSummaryDetails as the "Wallet" extra. number and
 * rechargeNumber are the same value; it stays null when the row has no number.
 */
public final class WalletItem implements Serializable {
    public final String date;
    public final BigDecimal credit;
    public final BigDecimal debit;
    public final BigDecimal balance;
    public final String narration;
    public final String type;
    public final String number;
    public final String rechargeNumber;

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

    public WalletItem(String date, BigDecimal credit, BigDecimal debit, BigDecimal balance, String narration, String type) {
        this(date, credit, debit, balance, narration, type, null);
    }
}
