package app.ui2;

import java.io.Serializable;

/**
 * A raised dispute: transaction id, message, status, admin remark and date.
 */
public final class DisputeItem implements Serializable {
    public String txnId;
    public String message;
    public String status;
    public String remark;
    public String date;

    public DisputeItem(String txnId, String message, String status, String remark, String date) {
        this.txnId = txnId;
        this.message = message;
        this.status = status;
        this.remark = remark;
        this.date = date;
    }
}
