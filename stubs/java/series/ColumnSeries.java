// Stand-in for the chart library's column series (AnyChart for Android, not served): made from the
// expression "chart.column([points])"; it joins that chart and keeps the points to draw.
package series;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.ArrayList;

import chartdata.ChartEntry;
import charts.ColumnChart;
import script.ScriptObject;
import script.ScriptRunner;

public class ColumnSeries extends ScriptObject {
    public final ArrayList<ChartEntry> entries = new ArrayList<>();

    public ColumnSeries(String expression) {
        super(expression);
        int dot = expression.indexOf('.');
        int open = expression.indexOf('(');
        int close = expression.lastIndexOf(')');
        if (dot < 0 || open < dot || close < open) {
            return;
        }
        ScriptObject chart = ScriptRunner.getInstance().find(expression.substring(0, dot));
        if (chart instanceof ColumnChart) {
            ((ColumnChart) chart).series.add(this);
        }
        try {
            JSONArray points = new JSONArray(expression.substring(open + 1, close));
            for (int i = 0; i < points.length(); i++) {
                JSONObject point = points.optJSONObject(i);
                if (point != null) {
                    entries.add(new ChartEntry(point.optString("x"), point.optDouble("value", 0)));
                }
            }
        } catch (Exception e) {
            // Points that are not a script array draw no bars.
            e.printStackTrace();
        }
    }
}
