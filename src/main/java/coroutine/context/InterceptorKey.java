/*
 * Marks interceptor context elements and exposes the constant NO_ID, which initNoId sets to 0.
 */
package coroutine.context;

public interface InterceptorKey extends ContextMember {

    public static int NO_ID = initNoId();

    static int initNoId() {
        return 0;
    }

}
