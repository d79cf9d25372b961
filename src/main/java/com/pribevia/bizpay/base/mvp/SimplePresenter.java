/*
 * Concrete BasePresenter that adds nothing, so it can be instantiated directly.
 */
package com.pribevia.bizpay.base.mvp;

public class SimplePresenter extends BasePresenter{



}
