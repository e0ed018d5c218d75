package app.util2;

/**
 * ResultCodes under the name the package commission screens use for a line's status: VALUE_ONE
 * active, VALUE_TWO deactive.
 */
public abstract class ErrorCodes extends ResultCodes {
}
