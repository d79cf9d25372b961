package com.pribevia.bizpay.remote.api;

/**
 * Result callback of a model request; subclasses override the steps they need.
 */
public class ApiCallback<T> {

    public void onNext(T result) {
    }

    public void onError(Throwable error) {
    }

    public void onComplete() {
    }
}
