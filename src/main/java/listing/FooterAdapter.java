package listing;

/**
 * The loading row after the records, shown while more pages may come.
 */
public class FooterAdapter extends Section {
    public boolean visible = true;

    @Override
    public int size() {
        return visible ? 1 : 0;
    }

    @Override
    public Object get(int position) {
        return this;
    }
}
