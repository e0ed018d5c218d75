package app.util2;

import java.io.Serializable;
import java.math.BigDecimal;

/**
 * One wallet ledger entry. The text after the amounts is its narration (remark or reference);
 * number (also read as rechargeNumber) is the recharged number or bill number, null when there is
 * none.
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
