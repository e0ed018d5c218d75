package app.capture;

import java.io.Serializable;

/**
 * A bank of the InstantPay AEPS bank list: its name and IIN. Callers read the name as bankName or
 * name.
 */
public final class AepsBankItem implements Serializable {
    public final String bankName;
    public final String name;
    public final String bankIin;

    public AepsBankItem(String bankName, String bankIin) {
        this.bankName = bankName;
        this.name = bankName;
        this.bankIin = bankIin;
    }

    @Override
    public String toString() {
        return bankName;
    }
}
