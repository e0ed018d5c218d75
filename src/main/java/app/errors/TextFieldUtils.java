package app.errors;

/**
 * ViewUtils under the name some screens use.
 */
public abstract class TextFieldUtils extends ViewUtils {
}
