// Stand-in: replaces Realm Java's io.realm.RealmChangeListener (see Realm).
package io.realm;

/** Called on the main looper with the stored object after a commit that wrote it. */
public interface RealmChangeListener<T> {
    void onChange(T t);
}
