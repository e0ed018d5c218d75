package moneytransfer.ui;

/**
 * A bank of the InstantPay bank list: its name (shown in the drop-down) and its branch IFSC,
 * which fills the IFSC field when the bank is picked.
 */
public final class AccountItem {
    public final String bankName;
    public final String ifsc;

    public AccountItem(String bankName, String ifsc) {
        this.bankName = bankName;
        this.ifsc = ifsc;
    }

    @Override
    public String toString() {
        return bankName;
    }
}
