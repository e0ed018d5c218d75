package app.views;

import android.view.View;

import app.errors.ViewUtils;

/**
 * ViewUtils under the name the credit/debit and transfer reports use; apply gives the views the
 * click effect.
 */
public abstract class ViewEffects extends ViewUtils {
    public static void apply(View... views) { applyClickEffect(views); }
}
