package app.views;

/**
 * app.errors.ViewUtils under the name the login screen uses.
 */
public abstract class ViewUtils extends app.errors.ViewUtils {
}
