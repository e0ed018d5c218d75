/*
 * A test on one IntSize; CompositeFilter in mode 2 uses it to keep the sizes that pass.
 */
package app.ratio;

public interface SizeMatcher {
    public boolean test(IntSize size);
}
