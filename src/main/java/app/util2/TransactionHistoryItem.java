package app.util2;

import java.io.Serializable;

/**
 * One recharge or bill payment from the transaction history. Each value is also kept under the
 * other name the list rows, the details screen and the receipt read it by.
 */
public final class TransactionHistoryItem implements Serializable {
    public final String operatorName, number, status, amount, transactionId, date, operatorReference, service,
            apiMessage, icon, customerName;
    public final String operator, mobile, transactionID, serviceName, message, operatorImage, consumerName;

    public TransactionHistoryItem(String operatorName, String number, String status, String amount, String transactionId,
                                  String date, String operatorReference, String service, String apiMessage, String icon) {
        this(operatorName, number, status, amount, transactionId, date, operatorReference, service, apiMessage, icon, "");
    }

    public TransactionHistoryItem(String operatorName, String number, String status, String amount, String transactionId,
                                  String date, String operatorReference, String service, String apiMessage, String icon,
                                  String customerName) {
        this.operatorName = operatorName;
        this.number = number;
        this.status = status;
        this.amount = amount;
        this.transactionId = transactionId;
        this.date = date;
        this.operatorReference = operatorReference;
        this.service = service;
        this.apiMessage = apiMessage;
        this.icon = icon;
        this.customerName = customerName;
        this.operator = operatorName;
        this.mobile = number;
        this.transactionID = transactionId;
        this.serviceName = service;
        this.message = apiMessage;
        this.operatorImage = icon;
        this.consumerName = customerName;
    }
}
