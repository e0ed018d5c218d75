/*
 * Keyed collection of context elements that supports lookup, removal by key, folding over elements
 * and combination with another context.
 */
package coroutine.context;

import functions.IteratorBlock;

public interface CoroutineContext {

    ContextMember get(ElementKey key);

    CoroutineContext minusKey(ElementKey key);

    Object fold(Object initial, IteratorBlock operation);

    CoroutineContext plus(CoroutineContext context);

}
