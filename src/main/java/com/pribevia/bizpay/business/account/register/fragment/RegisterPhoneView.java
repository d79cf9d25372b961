/*
 * Marker contract for the phone step of registration, adding no members to RegisterView.
 */
package com.pribevia.bizpay.business.account.register.fragment;

public interface RegisterPhoneView extends RegisterView {

}
