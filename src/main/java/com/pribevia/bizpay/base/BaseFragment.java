/*
 * Base fragment that holds the presenter and FragmentLifecycle set through the FragmentHost
 * contract. It adds navigation, toast and snackbar helpers, login checks and event-bus
 * subscriptions. Subscriptions made with subscribeEvent are tracked under this fragment and last
 * until onDestroy, which then releases the presenter. The navigation helpers do nothing when the
 * fragment has no context, and the loading and progress-message hooks are left empty.
 */
package com.pribevia.bizpay.base;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Toast;

import com.pribevia.bizpay.base.mvp.BaseView;
import com.pribevia.bizpay.base.mvp.Releasable;
import com.pribevia.bizpay.base.mvp2.FragmentHost;
import com.pribevia.bizpay.base.mvp2.FragmentLifecycle;
import com.pribevia.bizpay.business.account.LoginOrRegisterActivity;
import com.pribevia.bizpay.prefs.AppPreferences;
import com.pribevia.bizpay.util.CommonUtils;
import com.pribevia.bizpay.util.EventBus;

import logging.core.Logger;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Consumer;

public abstract class BaseFragment<P extends Releasable> extends Fragment
        implements FragmentHost<P>, BaseView {

    private FragmentLifecycle viewDelegate;
    private P presenter;

    @Override
    public Fragment getFragment() {
        return this;
    }

    public void showError(View contentView, String msg) {
        CommonUtils.showSnackbarText(contentView, msg);
    }

    @Override
    public void setFragmentLifecycle(FragmentLifecycle delegate) {
        viewDelegate = delegate;
    }

    @Override
    public void setPresenter(P presenter) {
        this.presenter = presenter;
    }


    /**
     * Starts clz from the fragment's context and finishes the hosting activity if the fragment is
     * attached. Without a context nothing starts.
     */
    @Override
    public void openActivityAndFinish(Class<?> clz) {

        if (getContext()==null) return;
        startActivity(new Intent(getContext(),clz));
        if (getActivity()!=null){
            getActivity().finish();
        }

    }

    /**
     * The result comes back to this fragment's onActivityResult with requestCode. Nothing starts
     * when the fragment has no context.
     */
    public void openActivityForResult(Class<?> clz,Bundle extras,int requestCode){
        if (getContext()==null) return;
        Intent intent = new Intent(getContext(), clz);
        // The caller's bundle is copied into the Intent as extras.
        intent.putExtras(extras);
        startActivityForResult(intent,requestCode);
    }

    /**
     * Errors on the subscription go to the logger instead of reaching the caller.
     */
    protected <T> void subscribeEvent(Class<T> eventType, Consumer<T> consumer) {

        Disposable dispose = EventBus
                .getInstance()
                .subscribe(eventType,consumer,throwable ->{
                    Logger.error(throwable.toString());
                });
        EventBus.getInstance().track(this,dispose);
    }

    public void openActivity(Class<?> clz, boolean finishSelf) {
        if (getContext() == null) return;
        startActivity(new Intent(getContext(), clz));
        if (finishSelf && getActivity() != null) {
            getActivity().finish();
        }
    }

    @Override
    public void showMessage(String msg) {
        Toast.makeText(getContext(), msg,Toast.LENGTH_SHORT).show();
    }
    @Override
    public void showMessage(String msg, boolean showProgress) {

    }

    @Override
    public FragmentLifecycle getFragmentLifecycle() {
        return viewDelegate;
    }


    protected boolean requireLogin() {
        if (AppPreferences.getInstance().isLoggedIn() && AppPreferences.getInstance().getCurrentUserPreferences().isTokenValid()) {
            return true;
        }
        startActivity(new Intent(getContext(), LoginOrRegisterActivity.class));
        return false;
    }

    /**
     * True only when a user is logged in and the stored token is still valid. requireLogin applies
     * the same test but also opens the login-or-register screen when it fails; this method opens
     * nothing.
     */
    protected boolean isLoggedIn() {
        AppPreferences appPreferences = AppPreferences.getInstance();
        return appPreferences.isLoggedIn() && appPreferences.getCurrentUserPreferences().isTokenValid();
    }

    @Override
    public P getPresenter() {
        return presenter;
    }

    @Override
    public void hideLoading() {

    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return createView(inflater, container, savedInstanceState);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Ends the subscriptions made through subscribeEvent.
        EventBus.getInstance().disposeAll(this);
        // A fragment destroyed with its activity gets no FragmentLifecycle.onDestroy (the activity
        // unregisters the fragment callbacks first), so its presenter's requests end here.
        if (presenter != null) presenter.release();
    }

}
