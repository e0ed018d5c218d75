/*
 * Holds one shared array of thirteen integer attribute ids, listed in ascending order.
 */
package app.recycler.ui;

public abstract class AttrIds {
    /**
     * Any lookup by index depends on this order.
     */
    public static final int[] attrIds = {
            2130968808,
            2130969114,
            2130969314,
            2130969319,
            2130969320,
            2130969321,
            2130969323,
            2130969798,
            2130969811,
            2130969827,
            2130969828,
            2130969918,
            2130969978
    };
}
