package app.errors;

import android.view.View;

/**
 * ViewUtils under the name some screens use; bindDateFields is applyClickEffect.
 */
public abstract class FormHelper extends ViewUtils {
    public static void bindDateFields(View... views) {
        applyClickEffect(views);
    }
}
