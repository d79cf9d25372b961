// Stand-in: replaces Realm Java's io.realm.RealmObject (see Realm).
package io.realm;

/**
 * Base class of stored entities.
 */
public abstract class RealmObject implements RealmModel {

    /** Observes this stored object; the listener runs after each commit that writes it. */
    public final <E extends RealmModel> void addChangeListener(RealmChangeListener<E> listener) {
        Realm.addListener(this, listener);
    }

    /** Stops a listener added with addChangeListener. */
    public final <E extends RealmModel> void removeChangeListener(RealmChangeListener<E> listener) {
        Realm.removeListener(this, listener);
    }
}
