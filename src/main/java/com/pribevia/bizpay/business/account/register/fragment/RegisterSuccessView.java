package com.pribevia.bizpay.business.account.register.fragment;

/**
 * Marker view type for the registration success screen; declares nothing.
 */
public interface RegisterSuccessView extends RegisterView {
}
