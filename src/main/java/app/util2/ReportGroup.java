/*
 * Serializable group of report items under a title; the untyped list is stored as given.
 */
package app.util2;

import java.io.Serializable;
import java.util.ArrayList;

public final class ReportGroup implements Serializable {
    public final ArrayList items;
    public final String title;

    public ReportGroup(String title, ArrayList items) {
        this.title = title;
        this.items = items;
    }
}
