/*
 * Key for a polymorphic context element. It stores the key at the root of any chain of
 * ContextKeys, together with a mapper used to cast elements to this key's type.
 */
package coroutine.context;

import app.util.UtilsKt;

import functions.ElementMapper;

public abstract class ContextKey implements ElementKey {

    public final ElementKey topmostKey;

    public final ElementMapper safeCast;

    public ContextKey(ElementKey baseKey, ElementMapper safeCast) {
        UtilsKt.checkParameterNotNull(baseKey, "baseKey");
        this.safeCast = safeCast;
        // Nested keys collapse to their root: a ContextKey built on another ContextKey takes that
        // key's topmostKey, so keys in a chain A, B, C all record A.
        this.topmostKey = baseKey instanceof ContextKey ? ((ContextKey) baseKey).topmostKey : baseKey;
    }

    public final ContextMember castElement(ContextMember element) {
        UtilsKt.checkParameterNotNull(element, "element");
        return (ContextMember) safeCast.invoke(element);
    }

}
