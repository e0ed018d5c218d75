package app.failures;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * An operator's details for the service form: its flags, its optional remarks and plan sheet, the
 * extra services JSON and the form's parameters. Passed from the service screen to the confirm
 * screen as a Serializable extra.
 */
public class ServiceConfig implements Serializable {
    public final String serviceId, hasPlan, hasRoffer, hasPromo, hasBill, services, amountEditable, planSheet,
            operatorRemark, amountRemark, numberRemark, orderAmount;
    /**
     * The same values under the names other screens read.
     */
    public final String serviceType, promocodeEnabled, planImageUrl;
    public ArrayList<ServiceParameter> parameters;

    public ServiceConfig(String serviceId, String hasPlan, String hasRoffer, String hasPromo, String hasBill,
                         ArrayList<ServiceParameter> parameters, String services, String amountEditable,
                         String planSheet, String operatorRemark, String amountRemark, String numberRemark,
                         String orderAmount) {
        this.serviceId = serviceId;
        this.hasPlan = hasPlan;
        this.hasRoffer = hasRoffer;
        this.hasPromo = hasPromo;
        this.hasBill = hasBill;
        this.parameters = parameters;
        this.services = services;
        this.amountEditable = amountEditable;
        this.planSheet = planSheet;
        this.operatorRemark = operatorRemark;
        this.amountRemark = amountRemark;
        this.numberRemark = numberRemark;
        this.orderAmount = orderAmount;
        this.serviceType = serviceId;
        this.promocodeEnabled = hasPromo;
        this.planImageUrl = planSheet;
    }
}
