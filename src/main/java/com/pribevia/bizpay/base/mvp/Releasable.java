/*
 * Teardown hook that ActivityPresenter and FragmentPresenter call on a host's presenter.
 */
package com.pribevia.bizpay.base.mvp;

public interface Releasable {
    void release();
}
