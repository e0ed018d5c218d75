/*
 * Table that maps codes to family relation labels. labelForCode rebuilds the fixed list of
 * thirteen entries on every call and returns the matching label.
 */
package app.util2;

import androidx.annotation.NonNull;

import java.util.ArrayList;

public final class Relation {
    public final String code;
    public final String label;

    public Relation(String code, String label) {
        this.code = code;
        this.label = label;
    }

    /**
     * Returning the label lets list widgets that render items through toString, such as
     * ArrayAdapter, show the label.
     */
    @NonNull
    @Override
    public String toString() {
        return label;
    }

    public static String labelForCode(String code) {
        ArrayList<Relation> relations = new ArrayList<>();
        relations.add(new Relation("1", "FATHER"));
        relations.add(new Relation("2", "MOTHER"));
        relations.add(new Relation("3", "SON"));
        relations.add(new Relation("4", "DAUGHTER"));
        relations.add(new Relation("5", "SPOUSE (HUSBAND/ WIFE)"));
        relations.add(new Relation("6", "HUSBAND"));
        relations.add(new Relation("7", "WIFE"));
        relations.add(new Relation("8", "BROTHER"));
        relations.add(new Relation("9", "SISTER"));
        relations.add(new Relation("10", "DAUGHTER IN LAW"));
        relations.add(new Relation("11", "BROTHER IN LAW"));
        relations.add(new Relation("12", "GRAND DAUGHTER"));
        relations.add(new Relation("13", "GRAND SON"));
        // The first equal code wins. Codes are compared as strings, so "05" does not match "5"; an
        // unknown or null code returns the empty string.
        for (Relation r : relations) {
            if (r.code.equals(code)) return r.label;
        }
        return "";
    }
}
