package coroutine.context;

/**
 * Kotlin's coroutine-context element under its lost name: an element is itself a context, found by
 * its key.
 */
public interface ContextMember extends CoroutineContext {

    ElementKey getKey();

}
