package app.errors;

import android.view.View;
import android.widget.EditText;

import java.util.HashMap;

/**
 * ViewUtils under the name the service screen uses; bindDateRange gives a history screen's search
 * button and date fields the click effect.
 */
public abstract class FormUtils extends ViewUtils {
    public static void putHashedEditTextValue(EditText editText, HashMap map, String name) { putTrimmedText(editText, map, name); }
    public static void bindDateRange(View... views) { applyClickEffect(views); }
}
