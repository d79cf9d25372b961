// Stand-in: replaces Realm Java's io.realm.FieldAttribute (see Realm).
package io.realm;

/** Attributes of a field added in a migration. */
public enum FieldAttribute {
    INDEXED, PRIMARY_KEY, REQUIRED
}
