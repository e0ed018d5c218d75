package app.ui2;

import java.io.Serializable;

/**
 * One operator commission row: operator, service type, commission, commission type (commission
 * or surcharge), amount type (percent or flat), operator id and image.
 */
public final class CommissionItem implements Serializable {
    public String operatorName;
    public String serviceType;
    public String commission;
    public String commissionType;
    public String amountType;
    public String operatorId;
    public String image;
    public String name;

    public CommissionItem(String operatorName, String serviceType, String commission, String commissionType, String amountType, String operatorId, String image) {
        this.operatorName = operatorName;
        this.serviceType = serviceType;
        this.commission = commission;
        this.commissionType = commissionType;
        this.amountType = amountType;
        this.operatorId = operatorId;
        this.image = image;
        this.name = operatorName;
    }
}
