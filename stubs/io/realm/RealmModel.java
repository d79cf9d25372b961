// Stand-in: replaces Realm Java's io.realm.RealmModel (see Realm).
package io.realm;

/** Marks a class whose objects a Realm can store. */
public interface RealmModel {
}
