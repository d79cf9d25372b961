/*
 * Single teardown hook, which MvpHolder.release calls on its model.
 */
package com.pribevia.bizpay.base.mvp;

public interface Destroyable {
    void onDestroy();
}
