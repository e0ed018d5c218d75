package app.util2;

/**
 * DthBoxPackageItem under the name the service screen builds it by.
 */
public class AmountItem extends DthBoxPackageItem {
    public AmountItem(String name, String description, String amount, String key) {
        super(name, description, amount, key);
    }
}
