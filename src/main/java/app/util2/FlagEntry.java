/*
 * Serializable entry that pairs a key with a Boolean flag, an optional value, a subtitle and a
 * footer; findFlag looks up a flag by key in a list of such entries.
 */
package app.util2;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Iterator;

public final class FlagEntry implements Serializable {
    public final String key, subtitle, footer;
    public final Boolean flag;
    public String value;

    /**
     * The two shorter constructors leave subtitle null and footer empty; this one also leaves
     * value null.
     */
    public FlagEntry(String key, Boolean flag) {
        this.key = key;
        this.flag = flag;
        this.subtitle = null;
        this.footer = "";
    }

    public FlagEntry(String key, Boolean flag, String value) {
        this.key = key;
        this.flag = flag;
        this.value = value;
        this.subtitle = null;
        this.footer = "";
    }

    public FlagEntry(String key, Boolean flag, String value, String subtitle, String footer) {
        this.key = key;
        this.flag = flag;
        this.value = value;
        this.subtitle = subtitle;
        this.footer = footer;
    }

    public static Boolean findFlag(String key, ArrayList list) {
        // Linear scan: the first entry with an equal key wins, so later duplicates are ignored. No
        // match, or an empty list, returns false. Every element must be a FlagEntry.
        Boolean found = false;
        Iterator<FlagEntry> it = ((ArrayList<FlagEntry>) list).iterator();
        while (it.hasNext()) {
            FlagEntry it2 = it.next();
            if (it2.key.equals(key)) {
                found = it2.flag;
                break;
            }
        }
        return found;
    }

    /**
     * findFlag under the name some screens call it by.
     */
    public static Boolean isEnabled(String key, ArrayList list) {
        return findFlag(key, list);
    }
}
