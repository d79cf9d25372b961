// Stand-in: replaces Realm Java's io.realm.RealmQuery (see Realm).
package io.realm;

import java.util.ArrayList;
import java.util.List;

/**
 * A query over the stored objects of one class; each equalTo adds a condition that must hold.
 */
public class RealmQuery<E> {
    private final Class<E> clazz;
    private final List<String> fields = new ArrayList<>();
    private final List<Object> values = new ArrayList<>();

    RealmQuery(Class<E> clazz) {
        this.clazz = clazz;
    }

    public RealmQuery<E> equalTo(String fieldName, Long value) {
        fields.add(fieldName);
        values.add(value);
        return this;
    }

    /** The first stored object that matches (the stored instance itself), or null. */
    public E findFirst() {
        List<E> found = Realm.find(clazz, fields, values, true);
        return found.isEmpty() ? null : found.get(0);
    }

    /** A snapshot of all matching stored objects, in insertion order. */
    public RealmResults<E> findAll() {
        return new RealmResults<>(Realm.find(clazz, fields, values, false));
    }
}
