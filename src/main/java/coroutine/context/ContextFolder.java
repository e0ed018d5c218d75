/*
 * Two-argument fold operations over coroutine contexts, with one shared instance per kind; invoke
 * switches on kind. Kind 0 joins element texts with ", ". Kind 1 merges an element into an
 * accumulated context and places any interceptor outermost, while kind 2 routes through the same
 * method but takes its plain acc.plus(element) branch. Kinds 3, 4 and 6 return the accumulator
 * unchanged, and kind 5 returns null after validating it.
 */
package coroutine.context;

import app.util.UtilsKt;

import interception.InterceptorElementKey;

import kotlinx.coroutines.internal.u_2;

import functions.IteratorBlock;

import lambdas.ArityFunction;

import validation.ValidationUtils;

public final class ContextFolder extends ArityFunction implements IteratorBlock {

    public static final ContextFolder nameJoiner = new ContextFolder(0);
    public static final ContextFolder contextMerger = new ContextFolder(1);
    public static final ContextFolder interceptorMerger = new ContextFolder(2);
    public static final ContextFolder booleanAccumulator = new ContextFolder(3);
    public static final ContextFolder passThrough = new ContextFolder(4);
    public static final ContextFolder disposeFolder = new ContextFolder(5);
    public static final ContextFolder cleanupFolder = new ContextFolder(6);

    public final int kind;

    /**
     * For kind 1, any entry sharing the element's key is dropped first, then the element is added
     * with the interceptor under InterceptorElementKey.KEY, if present, wrapped outermost. Every
     * other kind, including 2, just returns acc.plus(element).
     */
    public final CoroutineContext mergeInto(ContextMember element, CoroutineContext acc) {
        switch (this.kind) {
            case 1: {
                UtilsKt.checkParameterNotNull(acc, "acc");
                UtilsKt.checkParameterNotNull(element, "element");
                CoroutineContext minusKey = acc.minusKey(element.getKey());
                EmptyContext empty = EmptyContext.INSTANCE;
                // If removing the key leaves the empty context, the element alone is the result;
                // merging A into a context holding only an older A gives A.
                if (minusKey == empty) {
                    return element;
                }
                InterceptorElementKey interceptorType = InterceptorElementKey.KEY;
                InterceptorKey interceptorKey = (InterceptorKey) minusKey.get(interceptorType);
                // With no interceptor present, the result is CombinedContext(element, rest).
                if (interceptorKey == null) {
                    return new CombinedContext(element, minusKey);
                }
                CoroutineContext removed = minusKey.minusKey(interceptorType);
                return removed == empty ? new CombinedContext(interceptorKey, element) : new CombinedContext(interceptorKey, new CombinedContext(element, removed));
            }
            default: {
                return acc.plus(element);
            }
        }
    }

    @Override
    public final Object invoke(Object o, Object o2) {
        switch (this.kind) {
            case 0: {
                String acc = (String) o;
                ContextMember element = (ContextMember) o2;
                UtilsKt.checkParameterNotNull(acc, "acc");
                UtilsKt.checkParameterNotNull(element, "element");
                // An empty accumulator yields the element's text alone, so there is no leading
                // separator: "" then A then B gives "A, B".
                return acc.length() == 0 ? element.toString() : acc + ", " + element;
            }
            case 1: {
                CoroutineContext acc = (CoroutineContext) o;
                return mergeInto((ContextMember) o2, acc);
            }
            case 2: {
                CoroutineContext acc = (CoroutineContext) o;
                return mergeInto((ContextMember) o2, acc);
            }
            case 3: {
                // A non-Boolean accumulator throws ClassCastException, and otherwise its value is
                // returned unchanged.
                boolean value = ((Boolean) o).booleanValue();
                ContextMember element = (ContextMember) o2;
                return Boolean.valueOf(value);
            }
            case 4: {
                ContextMember element = (ContextMember) o2;
                return o;
            }
            case 5: {
                ValidationUtils.validate(o);
                ContextMember element = (ContextMember) o2;
                return null;
            }
            default: {
                u_2 disposableHandle = (u_2) o;
                ContextMember element = (ContextMember) o2;
                return disposableHandle;
            }
        }
    }

    public ContextFolder(int i) {
        super(2);
        this.kind = i;
    }

}
