package app.util2;

import java.io.Serializable;

/**
 * An InstantPay AEPS settlement beneficiary. Callers read the name as name or beneficiaryName and
 * the IFSC as ifsc or ifscCode. A bank of "" or "null" marks a UPI beneficiary, whose accountNumber
 * holds the UPI ID.
 */
public final class AepsBeneficiary implements Serializable {
    public final String id;
    public final String name;
    public final String beneficiaryName;
    public final String accountNumber;
    public final String ifsc;
    public final String ifscCode;
    public final String bank;
    public final String status;

    public AepsBeneficiary(String id, String name, String accountNumber, String ifscCode, String bank, String status) {
        this.id = id;
        this.name = name;
        this.beneficiaryName = name;
        this.accountNumber = accountNumber;
        this.ifsc = ifscCode;
        this.ifscCode = ifscCode;
        this.bank = bank;
        this.status = status;
    }
}
