// Stand-in for the chart library's value data entry (AnyChart for Android, not served): one point,
// its x label and its value.
package chartdata;

import java.util.Locale;

import script.ScriptObject;

public class ChartEntry {
    public final String x;
    public final double value;

    public ChartEntry(String x, double value) {
        this.x = x;
        this.value = value;
    }

    /** The point as a script object literal: {"x": label, "value": number}. */
    public String toScript() {
        return String.format(Locale.US, "{\"x\": %s, \"value\": %s}", ScriptObject.quote(x), value);
    }
}
