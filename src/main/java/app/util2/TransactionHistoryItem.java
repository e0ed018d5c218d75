/*
 * Holds one recharge or bill payment row, set by one of two constructors. Both copy the same ten
 * values and fill the same alias fields from them (operatorName, mobile, serviceName and service,
 * transactionID, message, icon), so screens reading either name see one value. Only the
 * eleven-argument constructor sets customerName and its alias consumerName; the ten-argument one
 * leaves both null.
 */
package app.util2;

import java.io.Serializable;

/**
 * One recharge or bill payment in a history list.
 */
public final class TransactionHistoryItem implements Serializable {
    public String operator;
    public String number;
    public String status;
    public String amount;
    public String transactionId;
    public String date;
    public String operatorReference;
    public String serviceType;
    public String apiMessage;
    public String operatorImage;
    public String customerName;
    public String operatorName;
    public String mobile;
    public String serviceName;
    public String service;
    /**
     * Differs from transactionId only in letter case; both hold the same id after construction.
     */
    public String transactionID;
    public String message;
    public String icon;
    public String consumerName;

    public TransactionHistoryItem(String operator, String number, String status, String amount, String transactionId, String date, String operatorReference, String serviceType, String apiMessage, String operatorImage) {
        this.operator = operator;
        this.number = number;
        this.status = status;
        this.amount = amount;
        this.transactionId = transactionId;
        this.date = date;
        this.operatorReference = operatorReference;
        this.serviceType = serviceType;
        this.apiMessage = apiMessage;
        this.operatorImage = operatorImage;
        this.operatorName = operator;
        this.mobile = number;
        this.serviceName = serviceType;
        // serviceType feeds two aliases, serviceName and service, so all three start equal.
        this.service = serviceType;
        this.transactionID = transactionId;
        this.message = apiMessage;
        this.icon = operatorImage;
    }

    public TransactionHistoryItem(String operator, String number, String status, String amount, String transactionId, String date, String operatorReference, String serviceType, String apiMessage, String operatorImage, String customerName) {
        this.operator = operator;
        this.number = number;
        this.status = status;
        this.amount = amount;
        this.transactionId = transactionId;
        this.date = date;
        this.operatorReference = operatorReference;
        this.serviceType = serviceType;
        this.apiMessage = apiMessage;
        this.operatorImage = operatorImage;
        this.customerName = customerName;
        this.operatorName = operator;
        this.mobile = number;
        this.serviceName = serviceType;
        this.service = serviceType;
        this.transactionID = transactionId;
        this.message = apiMessage;
        this.icon = operatorImage;
        // consumerName is set here and nowhere else, so after the shorter constructor it stays
        // null.
        this.consumerName = customerName;
    }
}
