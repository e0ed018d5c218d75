// Stand-in for the chart library's chart components (AnyChart for Android, not served): the credits
// (kind 0), the interactivity settings (1) or a scale (-1), as a variable of the chart script.
package components;

import script.ScriptObject;

public class ChartComponent extends ScriptObject {
    public final int kind;

    public ChartComponent(String expression) {
        this(expression, -1);
    }

    public ChartComponent(String expression, int kind) {
        super(expression);
        this.kind = kind;
    }
}
