/*
 * Gives ServiceConfig another type name; the constructor adds nothing and passes all thirteen
 * arguments through unchanged.
 */
package app.failures;

import java.util.ArrayList;

/**
 * ServiceConfig under the name the service screen builds it by.
 */
public class ServiceDetails extends ServiceConfig {
    public ServiceDetails(String serviceId, String hasPlan, String hasRoffer, String hasPromo, String hasBill,
                          ArrayList<ServiceParameter> parameters, String services, String amountEditable,
                          String planSheet, String operatorRemark, String amountRemark, String numberRemark,
                          String orderAmount) {
        // Argument order must match ServiceConfig's, since most are Strings and a swap would still
        // compile.
        super(serviceId, hasPlan, hasRoffer, hasPromo, hasBill, parameters, services, amountEditable, planSheet,
                operatorRemark, amountRemark, numberRemark, orderAmount);
    }
}
