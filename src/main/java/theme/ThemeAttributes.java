/*
 * Holds five public static int arrays of attribute resource ids, named for layout, icon, button,
 * badge and progress styling. The class declares nothing else.
 */
package theme;

public abstract class ThemeAttributes {

    /**
     * 16842960 appears both here and in progressAttrs.
     */
    public static final int[] layoutAttrs = {
            16842960,
            2130969069,
            2130969127,
            2130969138,
            2130969386,
            2130969760,
            2130969761,
            2130969762,
            2130969763,
            2130969764,
            2130969799
    };

    public static final int[] iconAttrs = {
            16842755,
            16843245,
            2130968642,
            2130969694
    };

    public static final int[] buttonAttrs = {
            16844014,
            2130968578,
            2130969613,
            2130970259
    };

    public static final int[] badgeAttrs = {
            2130969997
    };

    public static final int[] progressAttrs = {
            16842753,
            16842960,
            2130969806
    };

}
