package app.util2;

import java.io.Serializable;

/**
 * One QR collection (a payment received through the user's QR), read from a page of
 * QR_COLLECTION_REPORT_PAGE. The list shows date and reference, the details screen the same
 * values as transactionDate and upiReferenceNumber.
 */
public final class QRCollectionRecord implements Serializable {
    public final String transactionId;
    public final String customerName;
    public final String businessName;
    public final String displayId;
    public final String amount;
    public final String transactionDate, date;
    public final String upiReferenceNumber, reference;
    public final String status;

    public QRCollectionRecord(String transactionId, String customerName, String businessName, String displayId,
                              String amount, String transactionDate, String upiReferenceNumber, String status) {
        this.transactionId = transactionId;
        this.customerName = customerName;
        this.businessName = businessName;
        this.displayId = displayId;
        this.amount = amount;
        this.transactionDate = transactionDate;
        this.date = transactionDate;
        this.upiReferenceNumber = upiReferenceNumber;
        this.reference = upiReferenceNumber;
        this.status = status;
    }
}
