// Stand-in: replaces Realm Java's io.realm.DynamicRealm (see Realm).
package io.realm;

/**
 * The store as a migration sees it: its schema.
 */
public class DynamicRealm {
    private final RealmSchema schema;

    DynamicRealm(RealmSchema schema) {
        this.schema = schema;
    }

    public RealmSchema getSchema() {
        return schema;
    }
}
