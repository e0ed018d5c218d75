package app.util2;

import java.io.Serializable;

/**
 * A member in a member list: id, first and last name and display id. Screens and filters read
 * the same four parts under other names ("name code (type)", or name, mobile and email).
 */
public final class MemberDetails implements Serializable {
    public String id;
    public String firstName;
    public String lastName;
    public String displayId;
    public String memberId;
    public String customerId;
    public String name;
    public String code;
    public String mobile;
    public String type;
    public String userCode;
    public String email;

    public MemberDetails(String id, String firstName, String lastName, String displayId) {
        this.id = id;
        this.firstName = firstName;
        this.lastName = lastName;
        this.displayId = displayId;
        this.memberId = id;
        this.customerId = id;
        this.name = firstName;
        this.code = lastName;
        this.mobile = lastName;
        this.type = displayId;
        this.userCode = displayId;
        this.email = displayId;
    }
}
