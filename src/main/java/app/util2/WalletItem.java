/*
 * Holds one ledger line in public fields that are set only through the two constructors, and is
 * Serializable so a whole line can be written out as an object or extra.
 */
package app.util2;

import java.io.Serializable;
import java.math.BigDecimal;

/**
 * One wallet ledger line: date, credit, debit, balance after it, remark, transaction type and,
 * where the ledger gives one, the recharge number.
 */
public final class WalletItem implements Serializable {
    public String date;
    public BigDecimal credit;
    public BigDecimal debit;
    public BigDecimal balance;
    public String remark;
    public String type;
    public String rechargeNumber;
    /**
     * Both constructors copy remark into narration, so the two start equal but are separate fields
     * afterwards.
     */
    public String narration;
    public String number;

    /**
     * Leaves rechargeNumber and number null.
     */
    public WalletItem(String date, BigDecimal credit, BigDecimal debit, BigDecimal balance, String remark, String type) {
        this.date = date;
        this.credit = credit;
        this.debit = debit;
        this.balance = balance;
        this.remark = remark;
        this.type = type;
        this.narration = remark;
    }

    /**
     * Same as the six-argument form, and also copies rechargeNumber into number.
     */
    public WalletItem(String date, BigDecimal credit, BigDecimal debit, BigDecimal balance, String remark, String type, String rechargeNumber) {
        this.date = date;
        this.credit = credit;
        this.debit = debit;
        this.balance = balance;
        this.remark = remark;
        this.type = type;
        this.rechargeNumber = rechargeNumber;
        this.narration = remark;
        this.number = rechargeNumber;
    }
}
