package app.errors;

/**
 * ViewUtils under the name the heavy refresh and wrong-recharge screens use.
 */
public abstract class ButtonStyler extends ViewUtils {
}
