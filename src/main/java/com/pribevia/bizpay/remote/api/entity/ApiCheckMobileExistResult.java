/*
 * Carries the server's answer to whether a mobile number already exists.
 */
package com.pribevia.bizpay.remote.api.entity;

public class ApiCheckMobileExistResult {
    public boolean exist;
}
