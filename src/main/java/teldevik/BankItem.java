package teldevik;

import java.io.Serializable;

/**
 * A bank of the Teldevik bank list (BANKID, BANKNAME). The bank field's drop-down shows its name;
 * picking one puts its id (read as id or bankId) into the hidden bank id view.
 */
public final class BankItem implements Serializable {
    public final String id, bankId;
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
