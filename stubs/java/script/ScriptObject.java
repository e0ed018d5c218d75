// Stand-in for the chart library's script object (AnyChart for Android, not served): one variable of
// the chart script, declared from the expression that makes it.
package script;

import org.json.JSONObject;

import java.util.LinkedHashMap;

public class ScriptObject {
    public final String name;
    /** The last arguments of each method called on this object, as script text. */
    public final LinkedHashMap<String, String> calls = new LinkedHashMap<>();

    public ScriptObject(String expression) {
        this.name = ScriptRunner.getInstance().declare(expression, this);
    }

    /** The text as a quoted script string literal. */
    public static String quote(String text) {
        return JSONObject.quote(text);
    }
}
