package app.aeps.models;

import java.io.Serializable;

/**
 * A bank of the Teldevik AEPS bank list: its name and IIN. Callers read the name as name or
 * bankName.
 */
public final class CircleOption implements Serializable {
    public final String name;
    public final String bankName;
    public final String iin;

    public CircleOption(String name, String iin) {
        this.name = name;
        this.bankName = name;
        this.iin = iin;
    }

    @Override
    public String toString() {
        return name;
    }
}
