// Stand-in: replaces Realm Java's io.realm.RealmResults (see Realm).
package io.realm;

import java.util.AbstractList;
import java.util.List;

/**
 * The objects a query found, as a read-only list.
 */
public class RealmResults<E> extends AbstractList<E> {
    private final List<E> items;

    RealmResults(List<E> items) {
        this.items = items;
    }

    @Override
    public E get(int location) {
        return items.get(location);
    }

    @Override
    public int size() {
        return items.size();
    }
}
