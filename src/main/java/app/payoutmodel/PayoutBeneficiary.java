package app.payoutmodel;

import java.io.Serializable;

/**
 * One Teldevik beneficiary of a remitter, as TELDEVIK_BENEFICIARIES lists it (bene_id, bankid,
 * bankname, name, accno, ifsc, verified). It travels to the transfer and verify screens as the
 * "Beneficiary" extra. Callers read the same values under several names: id and beneficiaryId,
 * bank and bankName, name and beneficiaryName, ifsc and ifscCode, status and isVerified.
 */
public final class PayoutBeneficiary implements Serializable {
    public final String id, beneficiaryId;
    public final String bankId;
    public final String bank, bankName;
    public final String name, beneficiaryName;
    public final String accountNumber;
    public final String ifsc, ifscCode;
    public final String status, isVerified;

    public PayoutBeneficiary(String beneficiaryId, String bankId, String bankName, String name, String accountNumber, String ifsc, String isVerified) {
        this.id = beneficiaryId;
        this.beneficiaryId = beneficiaryId;
        this.bankId = bankId;
        this.bank = bankName;
        this.bankName = bankName;
        this.name = name;
        this.beneficiaryName = name;
        this.accountNumber = accountNumber;
        this.ifsc = ifsc;
        this.ifscCode = ifsc;
        this.status = isVerified;
        this.isVerified = isVerified;
    }

    @Override
    public String toString() {
        return name;
    }
}
