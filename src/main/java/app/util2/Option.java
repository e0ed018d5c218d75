/*
 * Pairs a label with a code or a value and prints as its label; containsMatch checks a list for an
 * entry with a given code and label.
 */
package app.util2;

import java.util.ArrayList;

public final class Option {
    public final String code;
    public final String label;
    public String val;

    public Option(String label, String val, int kind) {
        this.code = "";
        this.label = label;
        this.val = val;
    }

    public Option(String code, String label) {
        this.code = code;
        this.label = label;
    }

    @Override
    public String toString() {
        return this.label;
    }

    /**
     * Stored labels are trimmed but the label argument is not; an empty list returns FALSE.
     */
    public static Boolean containsMatch(String code, String label, ArrayList arrayList) {
        Boolean found = Boolean.FALSE;
        for (int i = 0; i < arrayList.size(); i++) {
            Option option = (Option) arrayList.get(i);
            if (option.label.trim().equals(label) && option.code.equals(code)) {
                found = Boolean.TRUE;
            }
        }
        return found;
    }
}
