package app.util2;

import java.io.Serializable;

/**
 * One operator line of a package: detail id, operator, status, own commission with its type and
 * flat/percent flag, the commission given to the member with its type and flat/percent flag, and the
 * operator image. The own commission, its type and flag are also read as selfCommission, selfType and
 * selfFlatPercent (the names of the package details reply).
 */
public final class CommissionDetail implements Serializable {
    public String detailsId;
    public String operatorName;
    public String status;
    public String commissionValue;
    public String commissionType;
    public String commissionIsFlatPercent;
    public String commissionSurcharge;
    public String type;
    public String isFlatPercent;
    public String image;
    public String id;
    public String key;
    public String icon;
    public String selfCommission;
    public String selfType;
    public String selfFlatPercent;

    public CommissionDetail(String detailsId, String operatorName, String status, String commissionValue, String commissionType, String commissionIsFlatPercent, String commissionSurcharge, String type, String isFlatPercent, String image) {
        this.detailsId = detailsId;
        this.operatorName = operatorName;
        this.status = status;
        this.commissionValue = commissionValue;
        this.commissionType = commissionType;
        this.commissionIsFlatPercent = commissionIsFlatPercent;
        this.commissionSurcharge = commissionSurcharge;
        this.type = type;
        this.isFlatPercent = isFlatPercent;
        this.image = image;
        this.id = detailsId;
        this.key = detailsId;
        this.icon = image;
        this.selfCommission = commissionValue;
        this.selfType = commissionType;
        this.selfFlatPercent = commissionIsFlatPercent;
    }
}
