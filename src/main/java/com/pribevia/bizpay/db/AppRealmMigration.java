/*
 * Upgrades the stored Realm schema one version at a time. Each step checks oldVersion, applies its
 * schema change and increments oldVersion. A final check throws when the steps stop short of
 * newVersion.
 */
package com.pribevia.bizpay.db;

import io.realm.DynamicRealm;
import io.realm.FieldAttribute;
import io.realm.RealmMigration;
import io.realm.RealmSchema;

import java.util.Locale;

/**
 * 数据库迁移工具类.
 */
public class AppRealmMigration implements RealmMigration {
    private static AppRealmMigration instance = new AppRealmMigration();

    private AppRealmMigration() {
    }

    public static AppRealmMigration getInstance() {
        return instance;
    }

    @Override
    public void migrate(DynamicRealm realm, long oldVersion, long newVersion) {
        RealmSchema schema = realm.getSchema();
        if (oldVersion == 1L) {
            schema.create("NumberCurrencyList")
                    .addField("id", long.class, FieldAttribute.PRIMARY_KEY)
                    .addField("name", String.class)
                    .addField("full_name", String.class)
                    .addField("icon", String.class);
            // Advancing oldVersion lets later steps and the final check see the upgraded schema.
            // For example, going from 1 to 2 makes the final check pass.
            oldVersion++;
        }
        if (oldVersion < newVersion) {
            // 迁移未完成
            throw new IllegalStateException(String.format(Locale.CHINA,
                    "Migration missing from v%1$d to v%2$d",
                    oldVersion, newVersion));
        }
    }
}
