/*
 * Serializable holder for one saved bank account, whose nine constructor values are also copied
 * into five fields with alternate names.
 */
package app.util2;

import java.io.Serializable;

/**
 * A bank account saved for the user: id, holder, bank id and name, type, number, IFSC, branch
 * and mobile.
 */
public final class AccountDetails implements Serializable {
    public String id;
    public String holder;
    public String bankId;
    public String bank;
    public String type;
    public String number;
    public String ifsc;
    public String branch;
    public String mobile;
    /**
     * acHolderName, bankName, acType, accountNumber and mobileNumber are copied from holder, bank,
     * type, number and mobile only in the constructor. Changing one of a pair afterwards leaves
     * the other with the old value, so code that reads one name does not see updates made under
     * the other name.
     */
    public String acHolderName;
    public String bankName;
    public String acType;
    public String accountNumber;
    public String mobileNumber;

    public AccountDetails(String id, String holder, String bankId, String bank, String type, String number, String ifsc, String branch, String mobile) {
        this.id = id;
        this.holder = holder;
        this.bankId = bankId;
        this.bank = bank;
        this.type = type;
        this.number = number;
        this.ifsc = ifsc;
        this.branch = branch;
        this.mobile = mobile;
        this.acHolderName = holder;
        this.bankName = bank;
        this.acType = type;
        this.accountNumber = number;
        this.mobileNumber = mobile;
    }
}
