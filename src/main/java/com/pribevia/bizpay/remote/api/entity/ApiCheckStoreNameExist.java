/*
 * Carries the server's answer to whether a store name exists, along with that store name.
 */
package com.pribevia.bizpay.remote.api.entity;

public class ApiCheckStoreNameExist {
    public boolean exist;
    public String store_name;
}
