package teldevik;

import java.io.Serializable;

/**
 * A bank of a Teldevik bank list: its id (also read as bankId) and name. The name is what a list
 * or drop-down shows.
 */
public final class BankItem implements Serializable {
    public final String id;
    public final String bankId;
    public final String bankName;

    public BankItem(String bankId, String bankName) {
        this.id = bankId;
        this.bankId = bankId;
        this.bankName = bankName;
    }

    @Override
    public String toString() {
        return bankName;
    }
}
