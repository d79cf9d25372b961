/*
 * Marker contract for the email step of registration, adding no members to RegisterView.
 */
package com.pribevia.bizpay.business.account.register.fragment;

public interface RegisterEmailView extends RegisterView {
}
