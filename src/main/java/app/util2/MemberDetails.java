package app.util2;

import java.io.Serializable;

/**
 * A member in a member list: id, first and last name and display id. Screens that show it as
 * "name code (type)" read the same three parts under those names.
 */
public final class MemberDetails implements Serializable {
    public String id;
    public String firstName;
    public String lastName;
    public String displayId;
    public String memberId;
    public String name;
    public String code;
    public String type;
    public String userCode;

    public MemberDetails(String id, String firstName, String lastName, String displayId) {
        this.id = id;
        this.firstName = firstName;
        this.lastName = lastName;
        this.displayId = displayId;
        this.memberId = id;
        this.name = firstName;
        this.code = lastName;
        this.type = displayId;
        this.userCode = displayId;
    }
}
