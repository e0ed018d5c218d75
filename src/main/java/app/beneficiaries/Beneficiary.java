package app.beneficiaries;

import java.io.Serializable;

/**
 * A Teldevik AePS settlement beneficiary: id, bank, account number, IFSC, name and status.
 */
public final class Beneficiary implements Serializable {
    public String beneId;
    public String bankName;
    public String accountNumber;
    public String ifscCode;
    public String name;
    public String status;
    public String id;

    public Beneficiary(String beneId, String bankName, String accountNumber, String ifscCode, String name, String status) {
        this.beneId = beneId;
        this.bankName = bankName;
        this.accountNumber = accountNumber;
        this.ifscCode = ifscCode;
        this.name = name;
        this.status = status;
        this.id = beneId;
    }
}
