package app.payoutmodel;

import java.io.Serializable;

/**
 * A payout (DMT) beneficiary: payout id, beneficiary id, bank, name, account number, IFSC and
 * verification status ("1" verified).
 */
public final class PayoutBeneficiary implements Serializable {
    public String payoutId;
    public String id;
    public String bank;
    public String name;
    public String accountNumber;
    public String ifsc;
    public String status;

    public PayoutBeneficiary(String payoutId, String id, String bank, String name, String accountNumber, String ifsc, String status) {
        this.payoutId = payoutId;
        this.id = id;
        this.bank = bank;
        this.name = name;
        this.accountNumber = accountNumber;
        this.ifsc = ifsc;
        this.status = status;
    }
}
