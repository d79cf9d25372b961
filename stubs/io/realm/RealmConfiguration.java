// Stand-in: replaces Realm Java's io.realm.RealmConfiguration and its Builder (see Realm).
package io.realm;

import io.realm.annotations.RealmModule;

/**
 * What a Realm is opened with: its migration and schema version (file name and modules are checked).
 */
public class RealmConfiguration {
    private final RealmMigration migration;
    private final long schemaVersion;

    private RealmConfiguration(Builder builder) {
        this.migration = builder.migration;
        this.schemaVersion = builder.schemaVersion;
    }

    public RealmMigration getMigration() {
        return migration;
    }

    public long getSchemaVersion() {
        return schemaVersion;
    }

    /** Builds a configuration; each setter checks its argument as the library does. */
    public static class Builder {
        private RealmMigration migration;
        private long schemaVersion;

        public Builder name(String filename) {
            if (filename == null || filename.isEmpty()) {
                throw new IllegalArgumentException("A non-empty filename must be provided");
            }
            return this;
        }

        /** Each module must be a class annotated with @RealmModule. */
        public Builder modules(Object baseModule, Object... additionalModules) {
            checkModule(baseModule);
            for (Object module : additionalModules) {
                checkModule(module);
            }
            return this;
        }

        public Builder migration(RealmMigration migration) {
            if (migration == null) {
                throw new IllegalArgumentException("A non-null migration must be provided");
            }
            this.migration = migration;
            return this;
        }

        public Builder schemaVersion(long schemaVersion) {
            if (schemaVersion < 0) {
                throw new IllegalArgumentException("Realm schema version numbers must be 0 (zero) or higher. Yours was: "
                        + schemaVersion);
            }
            this.schemaVersion = schemaVersion;
            return this;
        }

        public RealmConfiguration build() {
            return new RealmConfiguration(this);
        }

        private static void checkModule(Object module) {
            if (module == null || !module.getClass().isAnnotationPresent(RealmModule.class)) {
                throw new IllegalArgumentException((module == null ? "null" : module.getClass().getCanonicalName())
                        + " is not a RealmModule. Add @RealmModule to the class definition.");
            }
        }
    }
}
