/*
 * Holds three boxed integer constants, 1 to 3, in an abstract class.
 */
package app.capture;

public abstract class ResultCodes {

    public static final Integer STATE_ONE   = 1;
    public static final Integer STATE_TWO   = 2;
    public static final Integer STATE_THREE = 3;
}
