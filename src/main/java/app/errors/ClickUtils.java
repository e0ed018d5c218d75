package app.errors;

import android.view.View;

/**
 * ViewUtils under the name some screens use; setupClickHandlers gives the views the click effect.
 */
public abstract class ClickUtils extends ViewUtils {
    public static void setupClickHandlers(View... views) { applyClickEffect(views); }
}
