package app.failures;

import java.io.Serializable;

/**
 * A VIP mobile number on offer: number, amount and discount.
 */
public final class VipNumberInfo implements Serializable {
    public String number;
    public String amount;
    public String discount;

    public VipNumberInfo(String number, String amount, String discount) {
        this.number = number;
        this.amount = amount;
        this.discount = discount;
    }
}
