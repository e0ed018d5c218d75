package app.errors;

import android.view.View;

/**
 * ViewUtils under the name some screens use; style is applyClickEffect.
 */
public abstract class ViewStyler extends ViewUtils {
    public static void style(View... views) {
        applyClickEffect(views);
    }
}
