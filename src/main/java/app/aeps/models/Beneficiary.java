/*
 * Holds one settlement beneficiary as immutable fields; because it is Serializable, it can be
 * passed between screens in an Intent or Bundle.
 */
package app.aeps.models;

import java.io.Serializable;

/**
 * A Teldevik AEPS settlement beneficiary. Its id is also read as beneId.
 */
public final class Beneficiary implements Serializable {
    public final String id;
    public final String beneId;
    public final String bankName;
    public final String accountNumber;
    public final String ifscCode;
    public final String name;
    public final String status;

    public Beneficiary(String id, String bankName, String accountNumber, String ifscCode, String name, String status) {
        this.id = id;
        // beneId is always the same string as id.
        this.beneId = id;
        this.bankName = bankName;
        this.accountNumber = accountNumber;
        this.ifscCode = ifscCode;
        this.name = name;
        this.status = status;
    }
}
