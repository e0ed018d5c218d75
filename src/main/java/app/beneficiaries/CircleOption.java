package app.beneficiaries;

import java.io.Serializable;

/**
 * A bank in the Teldevik bank picker: name and IIN.
 */
public final class CircleOption implements Serializable {
    public String name;
    public String iin;
    public String bankName;

    public CircleOption(String name, String iin) {
        this.name = name;
        this.iin = iin;
        this.bankName = name;
    }
}
