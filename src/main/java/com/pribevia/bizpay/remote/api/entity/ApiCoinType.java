/*
 * Describes one coin type from the server. The id, name and short form are public fields, while
 * description, icon and store type data sit behind getters and setters. The public isSelect flag
 * has no accessor and is read or set directly.
 */
package com.pribevia.bizpay.remote.api.entity;

public class ApiCoinType {
    private String description;
    private String icon;
    public String id;
    public String name;
    public String simple;
    private String store_type;
    private String store_type_name;
    public boolean isSelect;

    public String getDescription() {
        return description;
    }

    public String getIcon() {
        return icon;
    }

    public String getStore_type() {
        return store_type;
    }

    public String getStore_type_name() {
        return store_type_name;
    }


    public void setDescription(String description) {
        this.description = description;
    }

    public void setIcon(String icon) {
        this.icon = icon;
    }

    public void setStore_type(String store_type) {
        this.store_type = store_type;
    }

    public void setStore_type_name(String store_type_name) {
        this.store_type_name = store_type_name;
    }
}
