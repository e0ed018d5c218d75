/*
 * Singleton context with no elements. get finds nothing, minusKey returns itself, fold returns the
 * initial value untouched, and plus returns the other context. This makes it the neutral value
 * that ContextFolder's merge compares against by reference.
 */
package coroutine.context;

import app.util.UtilsKt;

import java.io.Serializable;

import functions.IteratorBlock;

public final class EmptyContext implements CoroutineContext, Serializable {

    public static final EmptyContext INSTANCE = new EmptyContext();

    @Override
    public final Object fold(Object initial, IteratorBlock operation) {
        return initial;
    }

    @Override
    public final ContextMember get(ElementKey key) {
        UtilsKt.checkParameterNotNull(key, "key");
        return null;
    }

    @Override
    public final int hashCode() {
        // The hash is the constant 0, since there is no content to hash.
        return 0;
    }

    @Override
    public final CoroutineContext minusKey(ElementKey key) {

        UtilsKt.checkParameterNotNull(key, "key");
        return this;
    }

    @Override
    public final CoroutineContext plus(CoroutineContext context) {

        UtilsKt.checkParameterNotNull(context, "context");
        return context;
    }

    @Override
    public final String toString() {
        return "EmptyCoroutineContext";
    }

}
