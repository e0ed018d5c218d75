// Stand-in for the chart library's column chart (AnyChart for Android, not served): the chart
// variable and the column series added to it.
package charts;

import java.util.ArrayList;

import script.ScriptObject;
import series.ColumnSeries;

public class ColumnChart extends ScriptObject {
    public final ArrayList<ColumnSeries> series = new ArrayList<>();

    public ColumnChart() {
        super("anychart.column()");
    }
}
