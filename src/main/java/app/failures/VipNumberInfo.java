package app.failures;

import java.io.Serializable;

/**
 * A VIP mobile number on offer: number, amount and discount (the extra charge the list shows
 * struck through).
 */
public final class VipNumberInfo implements Serializable {
    public String number;
    public String amount;
    public String discount;
    public String extraCharge;

    public VipNumberInfo(String number, String amount, String discount) {
        this.number = number;
        this.amount = amount;
        this.discount = discount;
        this.extraCharge = discount;
    }
}
