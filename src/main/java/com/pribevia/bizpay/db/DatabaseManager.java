/*
 * Opens the app's Realm database. init must run first so Realm is set up with the application
 * context. Each getRealm call then builds a configuration for the file app.realm from the app
 * module, the shared migration and schema version 2, and returns a Realm for it.
 */
package com.pribevia.bizpay.db;

import android.content.Context;

import io.realm.Realm;
import io.realm.RealmConfiguration;
import io.realm.RealmMigration;

/**
 * 数据库操作工具类.
 */
public class DatabaseManager {

    public static Realm getRealm() {
        return Realm.getInstance(buildConfiguration("app.realm", AppRealmModule.getInstance(),
                AppRealmMigration.getInstance(),
                2L));
    }

    private static RealmConfiguration buildConfiguration(String realmFileName,
                                                         RealmModuleMarker module,
                                                         RealmMigration migration,
                                                         long version) {
        return new RealmConfiguration.Builder()
                .name(realmFileName)
                .modules(module)
                .migration(migration)
                .schemaVersion(version)
                .build();
    }

    public static void init(Context context) {
        Realm.init(context.getApplicationContext());
    }

}
