package listing;

import java.util.ArrayList;
import java.util.List;

/**
 * The records of a paged list. Each page's items are added after those already held.
 */
public class RecordList extends Section {
    public final ArrayList<Object> items = new ArrayList<>();

    public void addItems(List list) {
        items.addAll(list);
    }

    public void setItems(List list) {
        addItems(list);
    }

    @Override
    public int size() {
        return items.size();
    }

    @Override
    public Object get(int position) {
        return items.get(position);
    }
}
