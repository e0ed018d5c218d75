/*
 * Holds a fixed array of four attribute resource ids for lookup.
 */
package attrs;

public abstract class ThemeAttrs {
    public static final int[] attrIds = {
            2130968867,
            2130968868,
            2130968869,
            2130968870
    };
}
