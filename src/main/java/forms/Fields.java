package forms;

import app.errors.ViewUtils;

/**
 * ViewUtils under the name the report screens use (textEquals, putTrimmedText).
 */
public abstract class Fields extends ViewUtils {
}
