/*
 * Integer mode codes 1, 2 and 6, with no aliases.
 */
package app.util2;

public abstract class ModeCodes {
    public static final Integer modeOne = 1;
    public static final Integer modeTwo = 2;
    public static final Integer modeSix = 6;
}
