package app.util2;

import java.io.Serializable;

/**
 * One recharge or bill payment from the transaction history. It travels to the details and receipt
 * screens as the "Transaction" extra. The screens read some values under other names:
 * operator/operatorName, operatorImage/icon, service/serviceName, transactionId/transactionID,
 * number/mobile, apiMessage/message and customerName/consumerName are the same values.
 */
public final class TransactionHistoryItem implements Serializable {
    public final String operatorName;
    public final String operator;
    public final String number;
    public final String mobile;
    public final String status;
    public final String amount;
    public final String transactionId;
    public final String transactionID;
    public final String date;
    public final String operatorReference;
    public final String service;
    public final String serviceName;
    public final String apiMessage;
    public final String message;
    public final String icon;
    public final String operatorImage;
    public final String customerName;
    public final String consumerName;

    public TransactionHistoryItem(String operatorName, String number, String status, String amount, String transactionId, String date, String operatorReference, String service, String apiMessage, String icon, String customerName) {
        this.operatorName = operatorName;
        this.operator = operatorName;
        this.number = number;
        this.mobile = number;
        this.status = status;
        this.amount = amount;
        this.transactionId = transactionId;
        this.transactionID = transactionId;
        this.date = date;
        this.operatorReference = operatorReference;
        this.service = service;
        this.serviceName = service;
        this.apiMessage = apiMessage;
        this.message = apiMessage;
        this.icon = icon;
        this.operatorImage = icon;
        this.customerName = customerName;
        this.consumerName = customerName;
    }

    /**
     * Without a customer name, which then reads as "".
     */
    public TransactionHistoryItem(String operatorName, String number, String status, String amount, String transactionId, String date, String operatorReference, String service, String apiMessage, String icon) {
        this(operatorName, number, status, amount, transactionId, date, operatorReference, service, apiMessage, icon, "");
    }
}
