package moneytransfer.ui;

import java.io.Serializable;

/**
 * A bank in the InstantPay bank picker: name and its branch IFSC (read as bankId or ifsc).
 */
public final class AccountItem implements Serializable {
    public String bankName;
    public String bankId;
    public String name;
    public String ifsc;

    public AccountItem(String bankName, String bankId) {
        this.bankName = bankName;
        this.bankId = bankId;
        this.name = bankName;
        this.ifsc = bankId;
    }

    @Override
    public String toString() {
        return bankName;
    }
}
