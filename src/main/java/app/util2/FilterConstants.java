package app.util2;

/**
 * Abstract, so it cannot be instantiated directly; values are boxed Integers.
 */
public abstract class FilterConstants {
    public final static Integer FIRST = 1;
    public final static Integer SECOND = 2;
    // Account types: a saving account is FIRST and a current account SECOND.
    public final static Integer SAVING = FIRST;
    public final static Integer CURRENT = SECOND;
}
