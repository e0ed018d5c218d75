package app.failures;

import java.io.Serializable;

/**
 * A VIP number on offer: the number, its amount and the discount on it. extraCharge is the
 * discount under the name the list row reads: the row strikes through amount plus discount as the
 * price before it.
 */
public final class VipNumberInfo implements Serializable {
    public final String number, amount, discount, extraCharge;

    public VipNumberInfo(String number, String amount, String discount) {
        this.number = number;
        this.amount = amount;
        this.discount = discount;
        this.extraCharge = discount;
    }
}
