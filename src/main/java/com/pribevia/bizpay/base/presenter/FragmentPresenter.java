/*
 * Per-fragment lifecycle handler for a FragmentHost. It creates the host's presenter on create,
 * binds views with ButterKnife when a view exists, runs the host's fragment hooks once the
 * activity is created, and unbinds and releases on teardown. The remaining callbacks are empty.
 */
package com.pribevia.bizpay.base.presenter;

import android.content.Context;
import android.os.Bundle;
import android.view.View;

import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.pribevia.bizpay.base.mvp2.FragmentHost;
import com.pribevia.bizpay.base.mvp2.FragmentLifecycle;

public class FragmentPresenter implements FragmentLifecycle {

    private FragmentHost view;
    private Unbinder unbinder;

    public FragmentPresenter(FragmentHost view) {
        this.view = view;
    }

    @Override
    public boolean isUserVisible() {
        // Returns false once onDestroy has nulled the host, or while the fragment is not added,
        // and FragmentLifecycleCallbacksImpl then replaces this presenter on attach.
        return view != null && view.getFragment() != null   && view.getFragment().isAdded();
    }

    @Override
    public void onStart() {
    }

    @Override
    public void onAttach(Context context) {

    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        view.setPresenter(view.createPresenter());
    }

    @Override
    public void onViewCreated(View rootView, Bundle savedInstanceState) {
        // A fragment that inflates no view passes null, so nothing is bound and onDestroyView has
        // nothing to unbind.
        if (rootView != null){
            unbinder = ButterKnife.bind(view.getFragment(), rootView);
        }

    }

    @Override
    public void onResume() {
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        view.onFragmentCreate(savedInstanceState);
        view.onFragmentStart();
        view.onFragmentStop();
    }

    @Override
    public void onPause() {
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {

    }

    @Override
    public void onStop() {

    }

    @Override
    public void onDestroyView() {
        if (unbinder != null) {
            // EMPTY is skipped. A second unbind makes ButterKnife throw IllegalStateException,
            // which is caught here.
            if (unbinder != null && unbinder != Unbinder.EMPTY) {
                try {
                    unbinder.unbind();
                } catch (IllegalStateException ex) {
                    ex.printStackTrace();
                }
            }
        }
    }

    @Override
    public void onDestroy() {
        if (view.getPresenter() != null){
            view.getPresenter().release();
        }
        unbinder = null;
        view = null;
    }

    @Override
    public void onDetach() {

    }
}
