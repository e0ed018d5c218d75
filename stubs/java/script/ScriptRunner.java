// Stand-in for the chart library's script collector (AnyChart for Android, not served): every chart
// object is a variable of one chart script and every call on it a line of that script. Besides the
// script text it keeps, per object, the last arguments of each call, which AnyChartView draws from.
package script;

import java.util.HashMap;

public final class ScriptRunner {
    private static ScriptRunner instance;

    private final StringBuilder script = new StringBuilder();
    private final HashMap<String, ScriptObject> objects = new HashMap<>();
    private int count;

    public static synchronized ScriptRunner getInstance() {
        if (instance == null) {
            instance = new ScriptRunner();
        }
        return instance;
    }

    /** Declares a variable for the object, set to the expression, and returns its name. */
    synchronized String declare(String expression, ScriptObject object) {
        String name = "chart_var_" + (++count);
        script.append("var ").append(name).append(" = ").append(expression).append(";\n");
        objects.put(name, object);
        return name;
    }

    public synchronized ScriptObject find(String name) {
        return objects.get(name);
    }

    /** Adds a line "name.method(arguments);" and records the call on the object it names. */
    public synchronized void run(String line) {
        script.append(line).append('\n');
        int dot = line.indexOf('.');
        int open = line.indexOf('(', dot + 1);
        int close = line.lastIndexOf(')');
        if (dot < 0 || open < 0 || close < open) {
            return;
        }
        ScriptObject object = objects.get(line.substring(0, dot));
        if (object != null) {
            object.calls.put(line.substring(dot + 1, open), line.substring(open + 1, close));
        }
    }

    public synchronized String getScript() {
        return script.toString();
    }
}
