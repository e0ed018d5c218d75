package app.errors;

import android.widget.EditText;

import java.util.HashMap;

/**
 * ViewUtils under the name the service screen uses.
 */
public abstract class FormUtils extends ViewUtils {
    public static void putHashedEditTextValue(EditText editText, HashMap map, String name) { putTrimmedText(editText, map, name); }
}
