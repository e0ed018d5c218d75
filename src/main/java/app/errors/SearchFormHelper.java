package app.errors;

import android.view.View;

/**
 * ViewUtils under the name the history screens use; bind gives the search form's views the click
 * effect.
 */
public abstract class SearchFormHelper extends ViewUtils {
    public static void bind(View... views) { applyClickEffect(views); }
}
