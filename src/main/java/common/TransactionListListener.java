package common;

import java.util.ArrayList;

/**
 * Gets one page of records read from a reply (x_2 mode 3: QRCollectionRecord items).
 */
public interface TransactionListListener {
    void showEntries(ArrayList result);
}
