package teldevik;

import java.io.Serializable;

/**
 * A bank in the Teldevik bank list: id and name; a picker shows the name.
 */
public final class BankItem implements Serializable {
    public String bankId;
    public String bankName;
    public String id;
    public String name;

    public BankItem(String bankId, String bankName) {
        this.bankId = bankId;
        this.bankName = bankName;
        this.id = bankId;
        this.name = bankName;
    }

    @Override
    public String toString() {
        return bankName;
    }
}
