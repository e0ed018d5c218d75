package app.util2;

/**
 * The access codes the server lists for an account (RequestHandler compares each reply's
 * access_code with their text); values are boxed Integers.
 */
public abstract class OutTimeTask {
    public static final Integer FIRST = 1;
    public static final Integer SECOND = 2;
    public static final Integer THIRD = 3;
    public static final Integer FOURTH = 4;
    public static final Integer FIFTH = 5;
    public static final Integer SIXTH = 6;
    public static final Integer SEVENTH = 7;
}
