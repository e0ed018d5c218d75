// Stand-in for the chart library's chart elements (AnyChart for Android, not served): an axis (kind
// 0), its labels (1) or a tooltip (2), as a variable of the chart script.
package elements;

import script.ScriptObject;

public class ChartElement extends ScriptObject {
    public final int kind;

    public ChartElement(String expression, int kind) {
        super(expression);
        this.kind = kind;
    }
}
