/*
 * Base class for a coroutine context element that is itself a context holding only this element,
 * identified by its key. fold applies the operation exactly once, to the initial value and this
 * element. plus merges through HashUtils.combine, while get and minusKey pass this element and the
 * key to ByteUtil helpers.
 */
package coroutine.context;

import app.util.UtilsKt;

import hashing.HashUtils;

import common.ByteUtil;

import functions.IteratorBlock;

public abstract class ContextElement implements ContextMember {

    private final ElementKey key;

    @Override
    public <R> R fold(R initial, IteratorBlock operation) {
        UtilsKt.checkParameterNotNull(operation, "operation");
        return (R) operation.invoke(initial, this);
    }

    @Override
    public CoroutineContext plus(CoroutineContext context) {
        UtilsKt.checkParameterNotNull(context, "context");
        return HashUtils.combine(this, context);
    }

    public ContextElement(ElementKey key) {
        this.key = key;
    }

    @Override
    public <E extends ContextMember> E get(ElementKey key) {
        return (E) ByteUtil.getElementOf(this, key);
    }

    @Override
    public ElementKey getKey() {
        return key;
    }

    @Override
    public CoroutineContext minusKey(ElementKey key) {
        return ByteUtil.removeKey(this, key);
    }
}
