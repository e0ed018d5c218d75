package app.forms;

import android.view.View;

import app.errors.ViewUtils;

/**
 * ViewUtils under the name the earnings report uses; setupSearchForm gives the search form's views
 * the click effect.
 */
public abstract class SearchFormUtils extends ViewUtils {
    public static void setupSearchForm(View... views) { applyClickEffect(views); }
}
