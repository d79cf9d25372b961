/*
 * Realm model object for a currency with an id, a name, a full name and an icon. On a plain
 * instance every accessor reads or writes the private fields. A Realm proxy subclass can override
 * the realmGet$/realmSet$ methods, so the same public calls reach stored data instead.
 */
package com.pribevia.bizpay.db.entity;

import io.realm.RealmObject;
import io.realm.NumberCurrencyRealmProxyInterface;
import io.realm.internal.RealmObjectProxy;

/**
 * The public getters and setters go through the realmGet$/realmSet$ accessors rather than the
 * fields.
 */
public class NumberCurrency extends RealmObject implements NumberCurrencyRealmProxyInterface {

    /**
     * Identifier; setIdentifier forwards to setId, which assigns this field directly. It does not
     * go through a realmSet$ method as the name, full name and icon setters do.
     */
    private long id;
    private String name;
    private String fullName;
    private String icon;

    /**
     * Only proxy instances call realm$injectObjectContext(). Plain instances created with new skip it.
     */
    public NumberCurrency() {
        if (this instanceof RealmObjectProxy) {
            ((RealmObjectProxy) this).realm$injectObjectContext();
        }
    }

    /**
     * Reading through realmGet$name lets a managed proxy return the stored value rather than this
     * object's own field.
     */
    public String getNameText() {
        return realmGet$name();
    }

    public void setNameText(String name) {
        realmSet$name(name);
    }

    public void setIdentifier(long identifier) {
        setId(identifier);
    }

    public String getFullNameText() {
        return realmGet$fullName();
    }

    public void setFullNameText(String fullName) {
        realmSet$fullName(fullName);
    }

    public void setId(long id) {
        this.id = id;
    }

    public String getIconText() {
        return realmGet$icon();
    }

    public void setIconText(String icon) {
        realmSet$icon(icon);
    }

    // Realm 代理接口的存取方法
    @Override
    public long realmGet$id() {
        return id;
    }

    @Override
    public void realmSet$name(String name) {
        this.name = name;
    }

    @Override
    public String realmGet$name() {
        return name;
    }

    @Override
    public void realmSet$fullName(String fullName) {
        this.fullName = fullName;
    }

    @Override
    public String realmGet$fullName() {
        return fullName;
    }

    @Override
    public void realmSet$icon(String icon) {
        this.icon = icon;
    }

    @Override
    public String realmGet$icon() {
        return icon;
    }
}
