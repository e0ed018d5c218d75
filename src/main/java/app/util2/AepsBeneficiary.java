/*
 * Serializable holder for one AePS beneficiary's six values, with the IFSC, bank and name also
 * kept under alternate field names.
 */
package app.util2;

import java.io.Serializable;

/**
 * An AePS settlement beneficiary (bank account or UPI id) as the beneficiary list returns it.
 */
public final class AepsBeneficiary implements Serializable {
    public String id;
    public String name;
    public String accountNumber;
    public String ifscCode;
    public String bank;
    public String status;
    /**
     * ifsc, bankName and beneficiaryName are copies taken only at construction and are not kept in
     * step with ifscCode, bank and name afterwards.
     */
    public String ifsc;
    public String bankName;
    public String beneficiaryName;

    public AepsBeneficiary(String id, String name, String accountNumber, String ifscCode, String bank, String status) {
        this.id = id;
        this.name = name;
        this.accountNumber = accountNumber;
        this.ifscCode = ifscCode;
        this.bank = bank;
        this.status = status;
        this.ifsc = ifscCode;
        this.bankName = bank;
        this.beneficiaryName = name;
    }
}
