package app.errors;

/**
 * ViewUtils under the name the service screen uses.
 */
public abstract class FormUtils extends ViewUtils {
}
