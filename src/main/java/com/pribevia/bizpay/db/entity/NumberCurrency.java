package com.pribevia.bizpay.db.entity;

import io.realm.RealmObject;
import io.realm.i;
import io.realm.internal.RealmObjectProxy;

/**
 * The public getters and setters go through d() to g() rather than the fields. The same letter can
 * read one field and write another: e() returns name but e(String) sets fullName, and f() returns
 * fullName but f(String) sets icon.
 */
public class NumberCurrency extends RealmObject implements i {

    private long id;
    private String name;
    private String fullName;
    private String icon;

    /**
     * Only proxy instances call n_(). Plain instances created with new skip it.
     */
    public NumberCurrency() {
        if (this instanceof RealmObjectProxy) {
            ((RealmObjectProxy) this).n_();
        }
    }

    public String getNameText() {
        return e();
    }

    public void setNameText(String name) {
        d(name);
    }

    public void setIdentifier(long identifier) {
        setId(identifier);
    }

    public String getFullNameText() {
        return f();
    }

    public void setFullNameText(String fullName) {
        e(fullName);
    }

    public void setId(long id) {
        this.id = id;
    }

    public String getIconText() {
        return g();
    }

    public void setIconText(String icon) {
        f(icon);
    }

    // Realm 代理接口的存取方法
    @Override
    public long d() {
        return id;
    }

    @Override
    public void d(String name) {
        this.name = name;
    }

    @Override
    public String e() {
        return name;
    }

    @Override
    public void e(String fullName) {
        this.fullName = fullName;
    }

    @Override
    public String f() {
        return fullName;
    }

    @Override
    public void f(String icon) {
        this.icon = icon;
    }

    @Override
    public String g() {
        return icon;
    }
}
