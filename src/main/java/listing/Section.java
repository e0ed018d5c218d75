package listing;

/**
 * A run of items of a CompositeAdapter.
 */
public abstract class Section {
    public abstract int size();

    public abstract Object get(int position);
}
