/*
 * Keeps header pairs in one flat list, with each name at an even index and its trimmed value at
 * the next odd index. Lookups and removal ignore case. set drops every existing pair with that
 * name before adding, while add only appends, so duplicate names can coexist.
 */
package app.http;

import java.util.ArrayList;

public final class Headers {

    public final ArrayList namesAndValues;

    public Headers() {
        this.namesAndValues = new ArrayList(20);
    }

    public final void add(String str, String str2) {
        CacheHeaders.checkName(str);
        CacheHeaders.checkValue(str2, str);
        addUnchecked(str, str2);
    }

    // Splits a raw header line at the first colon after the first character.
    public final void addLenient(String str) {
        // The search starts at index 1, so a leading colon stays part of the name. For example,
        // ':authority: x' splits at the second colon into name ':authority' and value 'x' after
        // trimming.
        int indexOf = str.indexOf(":", 1);
        if (indexOf != -1) {
            addUnchecked(str.substring(0, indexOf), str.substring(indexOf + 1));
        } else if (str.startsWith(":")) {
            addUnchecked("", str.substring(1));
        } else {
            addUnchecked("", str);
        }
    }

    public final void addUnchecked(String str, String str2) {
        this.namesAndValues.add(str);
        // Only the value is trimmed. The name is stored exactly as given.
        this.namesAndValues.add(str2.trim());
    }

    public final String get(String str) {
        // Scans from the last pair backwards, so the most recently added value for a name wins.
        for (int size = this.namesAndValues.size() - 2; size >= 0; size -= 2) {
            if (str.equalsIgnoreCase((String) this.namesAndValues.get(size))) {
                return (String) this.namesAndValues.get(size + 1);
            }
        }
        return null;
    }

    public final void removeAll(String str) {
        int i = 0;
        while (i < this.namesAndValues.size()) {
            if (str.equalsIgnoreCase((String) this.namesAndValues.get(i))) {
                this.namesAndValues.remove(i);
                this.namesAndValues.remove(i);
                // Steps back two after removing a pair, so the loop's increment lands on the pair
                // that shifted into this slot.
                i -= 2;
            }
            i += 2;
        }
    }

    public final void set(String str, String str2) {
        CacheHeaders.checkName(str);
        CacheHeaders.checkValue(str2, str);
        removeAll(str);
        addUnchecked(str, str2);
    }
}
