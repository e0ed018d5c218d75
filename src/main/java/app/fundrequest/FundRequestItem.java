/*
 * Holds one fund request as eleven public String fields, each copied unchanged from the
 * constructor argument in the same position; because it is Serializable, an instance can be passed
 * whole through Java serialization.
 */
package app.fundrequest;

import java.io.Serializable;

/**
 * A fund request in the summary list.
 */
public final class FundRequestItem implements Serializable {
    public String id;
    public String amount;
    public String transactionNumber;
    public String fromBank;
    public String toBank;
    public String status;
    public String requestDate;
    public String paymentMode;
    public String processDate;
    public String remark;
    public String paymentDate;

    /**
     * All eleven parameters are Strings and are matched only by position, so swapping two of them
     * (such as requestDate and processDate) still compiles and silently stores each value in the
     * wrong field.
     */
    public FundRequestItem(String id, String amount, String transactionNumber, String fromBank, String toBank, String status, String requestDate, String paymentMode, String processDate, String remark, String paymentDate) {
        this.id = id;
        this.amount = amount;
        this.transactionNumber = transactionNumber;
        this.fromBank = fromBank;
        this.toBank = toBank;
        this.status = status;
        this.requestDate = requestDate;
        this.paymentMode = paymentMode;
        this.processDate = processDate;
        this.remark = remark;
        this.paymentDate = paymentDate;
    }
}
