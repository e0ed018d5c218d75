package validation;

/**
 * ValidationUtils under the name some screens use.
 */
public abstract class EditTextUtils extends ValidationUtils {
}
