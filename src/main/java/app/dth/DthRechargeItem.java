package app.dth;

import java.io.Serializable;

/**
 * One DTH wrong-recharge complaint: the incorrect number is its title; then the correct number
 * (firstLine), reference number (detailOne), description (detailTwo), admin remark (detailThree),
 * the operator icon, the status and the date it was made.
 */
public final class DthRechargeItem implements Serializable {
    public final String imageUrl, firstLine, status, detailOne, detailTwo, detailThree, dateString, title;

    public DthRechargeItem(String icon, String correctNumber, String status, String refNo, String description,
                           String adminRemark, String createdAt, String incorrectNumber) {
        this.imageUrl = icon;
        this.firstLine = correctNumber;
        this.status = status;
        this.detailOne = refNo;
        this.detailTwo = description;
        this.detailThree = adminRemark;
        this.dateString = createdAt;
        this.title = incorrectNumber;
    }
}
