/*
 * Pairs a view with a model, and release destroys only the model. The init hook runs from the
 * constructor once both fields are set.
 */
package com.pribevia.bizpay.base.mvp;

public class MvpHolder<V extends BaseView, M extends Destroyable> implements Releasable{

    private M model;
    private V view;


    public MvpHolder(V view, M model) {
        this.model = model;
        this.view = view;
        init();
    }

    public M getModel() {
        return model;
    }

    public V getView() {
        return view;
    }

    public void init(){

    }

    @Override
    public void release() {
        if (model != null){
            model.onDestroy();
        }
    }
}
