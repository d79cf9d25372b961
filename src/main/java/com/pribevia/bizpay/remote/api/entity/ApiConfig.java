/*
 * Carries the server configuration; BusinessService stores its RSA public key in BizDataCache.
 */
package com.pribevia.bizpay.remote.api.entity;

public class ApiConfig {
    // RSA公钥
    public String rsa_public_key;
}
