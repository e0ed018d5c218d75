/*
 * Holds one boxed Integer constant, TODAY, whose value is 1.
 */
package app.util2;

public abstract class TypeConstants {
    public final static Integer TODAY = 1;
}
