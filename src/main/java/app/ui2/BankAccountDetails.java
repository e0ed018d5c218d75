/*
 * Serializable holder for one bank account's six text values, with the holder and IFSC also stored
 * under the alternate names accountHolder and ifscCode.
 */
package app.ui2;

import java.io.Serializable;

/**
 * A company bank account shown for deposits: bank, account number, holder, type, branch and IFSC.
 */
public final class BankAccountDetails implements Serializable {
    public String bankName;
    public String accountNumber;
    public String holder;
    public String type;
    public String branch;
    public String ifsc;
    public String accountHolder;
    public String ifscCode;

    public BankAccountDetails(String bankName, String accountNumber, String holder, String type, String branch, String ifsc) {
        this.bankName = bankName;
        this.accountNumber = accountNumber;
        this.holder = holder;
        this.type = type;
        this.branch = branch;
        this.ifsc = ifsc;
        // These copies are made only here, so a later assignment to holder or ifsc leaves
        // accountHolder and ifscCode with the old value.
        this.accountHolder = holder;
        this.ifscCode = ifsc;
    }
}
