package app.ui2;

import java.io.Serializable;

/**
 * A member in the fund-transfer list: id, names, balance, display id, business name, commission
 * type, commission, percent flag and mobile. The list filter matches name, mobile and email, the
 * last being the display id here.
 */
public final class MemberItem implements Serializable {
    public String id;
    public String firstName;
    public String lastName;
    public String balance;
    public String displayId;
    public String businessName;
    public String commissionType;
    public String commission;
    public String isPercent;
    public String mobile;
    public String name;
    public String mobileNumber;
    public String email;

    public MemberItem(String id, String firstName, String lastName, String balance, String displayId, String businessName, String commissionType, String commission, String isPercent, String mobile) {
        this.id = id;
        this.firstName = firstName;
        this.lastName = lastName;
        this.balance = balance;
        this.displayId = displayId;
        this.businessName = businessName;
        this.commissionType = commissionType;
        this.commission = commission;
        this.isPercent = isPercent;
        this.mobile = mobile;
        this.name = firstName;
        this.mobileNumber = mobile;
        this.email = displayId;
    }
}
