/*
 * Base for presenters that run RxJava work off the main thread and tie its disposal, plus an
 * optional Realm, to onDestroy. Subscriptions go into one of two CompositeDisposables, and
 * onDestroy disposes both before deleting and then closing the Realm.
 */
package com.pribevia.bizpay.base.mvp;

import android.annotation.SuppressLint;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Consumer;
import io.reactivex.Observable;
import io.reactivex.schedulers.Schedulers;
import io.realm.Realm;
import timber.log.Timber;

/**
 * 基类对象
 */
public abstract class BasePresenter implements Destroyable {

    private CompositeDisposable compositeDisposable = new CompositeDisposable();
   private CompositeDisposable permanentSubscription = new CompositeDisposable();
    /**
     * Shortcut for the four-argument subscribe with autoDestroy set, so the subscription is tied to
     * this presenter's onDestroy.
     */
    @SuppressLint("CheckResult")
    protected <T> void subscribe(Observable<T> observable, Consumer<T> consumer, Consumer<Throwable> errorConsumer){
        subscribe(observable, consumer, errorConsumer, true);
    }

    @SuppressLint("CheckResult")
    protected <T> void subscribe(Observable<T> observable, Consumer<T> consumer, Consumer<Throwable> errorConsumer, boolean autoDestroy){
        // Each subscription runs on a new thread and delivers on the main thread. With autoDestroy
        // the disposable is kept so onDestroy can cancel it, and once the composite is disposed it
        // disposes anything added later at once.
        if (autoDestroy) {
            compositeDisposable.add(observable.subscribeOn(Schedulers.newThread())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(consumer, errorConsumer));
        }else{
            // Here the disposable is dropped, so the stream runs until it completes or errors
            // whether or not onDestroy has run.
            observable.subscribeOn(Schedulers.newThread())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(consumer, errorConsumer);
        }

    }




    private Realm realm;


    /**
     * Takes disposables created outside subscribe() that must still be handled in onDestroy.
     */
    protected <T> void addLifecycleDisposable(Disposable disposable){
        permanentSubscription.add(disposable);
    }

    protected void closeRealm() {
        if (realm != null && !realm.isClosed()) {
            realm.close();
            realm = null;
        }
    }


    protected void deleteRealmData() {
        if (realm != null && !realm.isClosed()) {
            realm.deleteAll();
        }
    }

    @Override
    public void onDestroy() {
        // Deletion runs before closeRealm because closeRealm nulls the field, after which
        // deleteRealmData would do nothing. The separate try blocks let the close still run when
        // deletion throws.
        permanentSubscription.dispose();
        compositeDisposable.dispose();
        try{
            deleteRealmData();
        }catch (Exception ex){
           Timber.e("remove realm exception on destroy");
        }
        try{
            closeRealm();
        }catch (Exception ex){
           Timber.e("close realm exception on destroy");
        }
    }
}
