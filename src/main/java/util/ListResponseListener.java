package util;

import java.util.ArrayList;

/**
 * Gets the list a request read from its reply (x_2 mode 2: the banks, as Option items).
 */
public interface ListResponseListener {
    void onListReceived(ArrayList list);
}
