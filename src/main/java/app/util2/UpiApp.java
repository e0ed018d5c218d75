/*
 * Holds one UPI app and the account it pays into, all as text set by the constructor. Several
 * values are also copied to second names.
 */
package app.util2;

import java.io.Serializable;

/**
 * A UPI app the wallet can pay through, with the account it pays into.
 */
public final class UpiApp implements Serializable {
    public String appName;
    public String logo;
    public String packageName;
    public String upiId;
    public String bankId;
    public String bankName;
    public String holderName;
    public String name;
    public String icon;
    public String iconUrl;
    public String payeeName;

    public UpiApp(String appName, String logo, String packageName, String upiId, String bankId, String bankName, String holderName) {
        this.appName = appName;
        this.logo = logo;
        this.packageName = packageName;
        this.upiId = upiId;
        this.bankId = bankId;
        this.bankName = bankName;
        this.holderName = holderName;
        // appName goes to name, logo to both icon and iconUrl, and holderName to payeeName; later
        // changes to one copy don't reach the others.
        this.name = appName;
        this.icon = logo;
        this.iconUrl = logo;
        this.payeeName = holderName;
    }
}
