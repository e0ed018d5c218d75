/*
 * Holds one public static array of thirteen fixed int values; the class has no other members.
 */
package theme2;

public abstract class ThemeAttrs {
    public static final int[] themeAttrs = {
            16843071,
            16843072,
            2130968800,
            2130968801,
            2130968802,
            2130968804,
            2130968805,
            2130968806
            , 2130968978,
            2130968979,
            2130968981,
            2130968982,
            2130968984
    };
}
