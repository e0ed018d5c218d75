/*
 * Holds one AePS bank; the constructor copies name and IIN into both field pairs, which start
 * equal.
 */
package app.capture;

import java.io.Serializable;

/**
 * A bank that AePS serves: name and IIN.
 */
public final class AepsBankItem implements Serializable {
    public String name;
    public String iin;
    public String bankName;
    public String bankIin;

    public AepsBankItem(String name, String iin) {
        this.name = name;
        this.iin = iin;
        this.bankName = name;
        this.bankIin = iin;
    }

    @Override
    public String toString() {
        // Returns bankName, so a later change to name alone does not show here.
        return bankName;
    }
}
