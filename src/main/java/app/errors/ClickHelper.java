package app.errors;

/**
 * ViewUtils under the name the profile screen uses.
 */
public abstract class ClickHelper extends ViewUtils {
}
