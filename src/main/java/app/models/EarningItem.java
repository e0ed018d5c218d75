/*
 * Holds one earning row as plain public strings: the constructor fills ten fields from its
 * arguments, then copies six of them into second names so readers using either name start with the
 * same value.
 */
package app.models;

import java.io.Serializable;

/**
 * One earning (commission) row: number, amount, operator id, transaction id, commission,
 * operator, service type, date, customer name and operator logo.
 */
public final class EarningItem implements Serializable {
    public String number;
    public String amount;
    public String operatorId;
    public String transactionID;
    public String commission;
    public String operator;
    public String serviceType;
    public String dateTime;
    public String customerName;
    public String operatorLogo;
    public String mobileNumber;
    public String rechargeAmount;
    public String transactionId;
    public String operatorName;
    public String transactionDate;
    public String operatorImage;

    public EarningItem(String number, String amount, String operatorId, String transactionID, String commission, String operator, String serviceType, String dateTime, String customerName, String operatorLogo) {
        this.number = number;
        this.amount = amount;
        this.operatorId = operatorId;
        this.transactionID = transactionID;
        this.commission = commission;
        this.operator = operator;
        this.serviceType = serviceType;
        this.dateTime = dateTime;
        this.customerName = customerName;
        this.operatorLogo = operatorLogo;
        // Each alias gets its source's value only at construction. The fields are public and not
        // final, so a later write to one name leaves its alias unchanged; transactionID and
        // transactionId are distinct fields that differ only by case.
        this.mobileNumber = number;
        this.rechargeAmount = amount;
        this.transactionId = transactionID;
        this.operatorName = operator;
        this.transactionDate = dateTime;
        this.operatorImage = operatorLogo;
    }
}
