/*
 * Plain serializable holder for one beneficiary, whose fields are all public Strings set by the
 * single constructor.
 */
package beneficiary;

import java.io.Serializable;

/**
 * An InstantPay DMT beneficiary: code, name, mobile, account number, bank ("" or "null" for UPI)
 * and IFSC.
 */
public final class InstPayBeneficiary implements Serializable {
    public String beneficiaryCode;
    public String name;
    public String mobile;
    public String accountNumber;
    public String bank;
    public String ifscCode;
    /**
     * id and beneficiaryName start as copies of beneficiaryCode and name; changing one of a pair
     * later does not change the other.
     */
    public String id;
    public String beneficiaryName;

    public InstPayBeneficiary(String beneficiaryCode, String name, String mobile, String accountNumber, String bank, String ifscCode) {
        this.beneficiaryCode = beneficiaryCode;
        this.name = name;
        this.mobile = mobile;
        this.accountNumber = accountNumber;
        this.bank = bank;
        this.ifscCode = ifscCode;
        this.id = beneficiaryCode;
        this.beneficiaryName = name;
    }

    /**
     * Returns the name, so adapters that call toString show the beneficiary by name.
     */
    @Override
    public String toString() {
        return name;
    }
}
