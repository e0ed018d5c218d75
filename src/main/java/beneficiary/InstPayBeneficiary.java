package beneficiary;

import java.io.Serializable;

/**
 * One InstantPay beneficiary of a remitter, as REMITTER_DETAILS lists it. It travels to the
 * transfer screen as the "Beneficiary" extra. The list rows and the search read the name as
 * name, the transfer screen as beneficiaryName; the id is the beneficiary code.
 */
public final class InstPayBeneficiary implements Serializable {
    public final String beneficiaryCode, name, beneficiaryName, mobile, accountNumber, bank, ifscCode;

    public InstPayBeneficiary(String beneficiaryCode, String name, String mobile, String accountNumber, String bank, String ifscCode) {
        this.beneficiaryCode = beneficiaryCode;
        this.name = name;
        this.beneficiaryName = name;
        this.mobile = mobile;
        this.accountNumber = accountNumber;
        this.bank = bank;
        this.ifscCode = ifscCode;
    }

    @Override
    public String toString() {
        return name;
    }
}
