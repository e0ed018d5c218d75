package app.errors;

import android.view.View;

/**
 * ViewUtils under the name some screens use; applyRipple gives the views the click effect.
 */
public abstract class ButtonEffects extends ViewUtils {
    public static void applyRipple(View... views) { applyClickEffect(views); }
}
