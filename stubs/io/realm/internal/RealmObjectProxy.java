// Stand-in: replaces Realm Java's io.realm.internal.RealmObjectProxy (see io.realm.Realm).
package io.realm.internal;

/**
 * Implemented by the proxies the Realm processor generates; plain entities of the in-memory store
 * never implement it.
 */
public interface RealmObjectProxy {
    void realm$injectObjectContext();
}
