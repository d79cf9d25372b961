/*
 * Realm module handed as one shared instance to the configuration built in DatabaseManager, typed
 * through RealmModuleMarker.
 */
package com.pribevia.bizpay.db;

import io.realm.annotations.RealmModule;

@RealmModule
class AppRealmModule implements RealmModuleMarker {
    private static AppRealmModule instance = new AppRealmModule();

    private AppRealmModule() {
    }

    public static AppRealmModule getInstance() {
        return instance;
    }
}
