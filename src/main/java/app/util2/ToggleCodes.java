/*
 * Integer codes 1 for enabled and 0 for disabled; the uppercase names alias the lowercase ones.
 */
package app.util2;

public abstract class ToggleCodes {
    public static final Integer enabled = 1;
    public static final Integer disabled = 0;
    public static final Integer ENABLED = enabled;
    public static final Integer DISABLED = disabled;
}
