package app.util2;

import java.io.Serializable;

/**
 * One UPI app from the server's list, with the payee account money is added to through it. It
 * travels to AddMoney as the "UPIApp" extra. name/appName and icon/iconUrl are the same values under
 * the names the screens read.
 */
public final class UpiApp implements Serializable {
    public final String name;
    public final String appName;
    public final String icon;
    public final String iconUrl;
    public final String packageName;
    public final String upiId;
    public final String bankId;
    public final String bankName;
    public final String payeeName;

    public UpiApp(String appName, String appLogo, String packageName, String upiId, String bankId, String bankName, String holderName) {
        this.name = appName;
        this.appName = appName;
        this.icon = appLogo;
        this.iconUrl = appLogo;
        this.packageName = packageName;
        this.upiId = upiId;
        this.bankId = bankId;
        this.bankName = bankName;
        this.payeeName = holderName;
    }
}
