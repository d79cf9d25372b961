// Stand-in: replaces Realm Java's io.realm.RealmMigration (see Realm).
package io.realm;

/**
 * Brings a store kept at an older schema version up to the configured one.
 */
public interface RealmMigration {
    void migrate(DynamicRealm realm, long oldVersion, long newVersion);
}
