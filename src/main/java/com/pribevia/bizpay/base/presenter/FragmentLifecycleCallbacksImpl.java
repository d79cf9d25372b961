/*
 * Support-library fragment callbacks that give each FragmentHost a FragmentPresenter and relay
 * fragment lifecycle events to it. ActivityLifecycleCallbacksImpl registers one shared instance
 * per FragmentActivity with recursion on, so nested fragments arrive here too. The lifecycle
 * object is stored on the host fragment, so this class keeps no per-fragment state.
 */
package com.pribevia.bizpay.base.presenter;

import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.view.View;

import com.pribevia.bizpay.base.mvp2.FragmentHost;
import com.pribevia.bizpay.base.mvp2.FragmentLifecycle;

/**
 * Forwards support FragmentManager callbacks to each FragmentHost's FragmentLifecycle. Every
 * forwarding method does nothing for a fragment without a lifecycle. Only onFragmentAttached
 * creates one, so the other callbacks see a lifecycle only after it has run.
 */
public class FragmentLifecycleCallbacksImpl extends FragmentManager.FragmentLifecycleCallbacks {

    // 注入FragmentLifecycle
    private void attachPresenter(Fragment childFragment){
        // A lifecycle is replaced when it is missing or its isUserVisible returns false.
        // FragmentPresenter returns false once its onDestroy has cleared the host, so a fragment
        // attached again after being destroyed gets a fresh presenter.
        if (childFragment instanceof FragmentHost){
            FragmentLifecycle presenter = getPresenter(childFragment);
            if(presenter == null || !presenter.isUserVisible()){
                FragmentHost fragmentHost = (FragmentHost)childFragment;
                FragmentLifecycle fragmentLifecycle = new FragmentPresenter(fragmentHost);
                fragmentHost.setFragmentLifecycle(fragmentLifecycle);
            }
        }
    }


    private FragmentLifecycle getPresenter(Fragment childFragment){
        FragmentLifecycle fragmentLifecycle = null;
        if (childFragment instanceof FragmentHost){
            fragmentLifecycle = ((FragmentHost)childFragment).getFragmentLifecycle();
        }
        return fragmentLifecycle;
    }

    @Override
    public void onFragmentStarted(FragmentManager fm, Fragment f) {
        // Each super call here is a no-op in the support base class.
        super.onFragmentStarted(fm, f);
        FragmentLifecycle presenter = getPresenter(f);
        if (presenter != null) {
            presenter.onStart();
        }
    }

    @Override
    public void onFragmentViewCreated(FragmentManager fm, Fragment f, View v, Bundle savedInstanceState) {
        super.onFragmentViewCreated(fm, f, v, savedInstanceState);
        FragmentLifecycle presenter = getPresenter(f);
        if (presenter != null) {
            presenter.onViewCreated(v, savedInstanceState);
        }
    }

    @Override
    public void onFragmentResumed(FragmentManager fm, Fragment f) {
        super.onFragmentResumed(fm, f);
        FragmentLifecycle presenter = getPresenter(f);
        if (presenter != null) {
            presenter.onResume();
        }
    }

    @Override
    public void onFragmentAttached(FragmentManager fm, Fragment f, Context context) {
        super.onFragmentAttached(fm, f, context);
        // Attaching must run before the lookup so that a freshly made presenter receives this
        // onAttach.
        attachPresenter(f);
        FragmentLifecycle presenter = getPresenter(f);
        if (presenter != null) {
            presenter.onAttach(context);
        }
    }

    @Override
    public void onFragmentCreated(FragmentManager fm, Fragment f, Bundle savedInstanceState) {
        // FragmentPresenter creates the host's presenter here, before any view callback.
        super.onFragmentCreated(fm, f, savedInstanceState);
        FragmentLifecycle presenter = getPresenter(f);
        if (presenter != null) {
            presenter.onCreate(savedInstanceState);
        }
    }

    @Override
    public void onFragmentPaused(FragmentManager fm, Fragment f) {
        // FragmentPresenter's onPause, like its onStart, onResume and onStop, is empty.
        super.onFragmentPaused(fm, f);
        FragmentLifecycle presenter = getPresenter(f);
        if (presenter != null) {
            presenter.onPause();
        }
    }

    @Override
    public void onFragmentActivityCreated(FragmentManager fm, Fragment f, Bundle savedInstanceState) {
        // FragmentPresenter runs the host's create, start and stop hooks from this event.
        super.onFragmentActivityCreated(fm, f, savedInstanceState);
        FragmentLifecycle presenter = getPresenter(f);
        if (presenter != null) {
            presenter.onActivityCreated(savedInstanceState);
        }
    }

    @Override
    public void onFragmentStopped(FragmentManager fm, Fragment f) {
        super.onFragmentStopped(fm, f);
        FragmentLifecycle presenter = getPresenter(f);
        if (presenter != null) {
            presenter.onStop();
        }

    }

    @Override
    public void onFragmentSaveInstanceState(FragmentManager fm, Fragment f, Bundle outState) {
        // Relays the outgoing bundle, though FragmentPresenter stores nothing in it.
        super.onFragmentSaveInstanceState(fm, f, outState);
        FragmentLifecycle presenter = getPresenter(f);
        if (presenter != null) {
            presenter.onSaveInstanceState(outState);
        }
    }

    @Override
    public void onFragmentViewDestroyed(FragmentManager fm, Fragment f) {
        // FragmentPresenter unbinds views here, and the presenter object itself survives until
        // onFragmentDestroyed.
        super.onFragmentViewDestroyed(fm, f);
        FragmentLifecycle presenter = getPresenter(f);
        if (presenter != null) {
            presenter.onDestroyView();
        }
    }

    @Override
    public void onFragmentDestroyed(FragmentManager fm, Fragment f) {
        // FragmentPresenter releases the host's presenter and clears its host here. The lifecycle
        // stays set on the fragment, so onDetach still reaches it.
        super.onFragmentDestroyed(fm, f);
        FragmentLifecycle presenter = getPresenter(f);
        if (presenter != null) {
            presenter.onDestroy();
        }
    }

    @Override
    public void onFragmentDetached(FragmentManager fm, Fragment f) {
        super.onFragmentDetached(fm, f);
        FragmentLifecycle presenter = getPresenter(f);
        if (presenter != null) {
            presenter.onDetach();
            // Arguments are cleared only after detach and only for fragments that have a
            // lifecycle. Such a fragment, if reused, starts with an empty bundle. Saved state
            // shares the bundle, so it is kept while the state is saved for a later restore.
            if (f.getArguments() != null && !fm.isStateSaved())
                f.getArguments().clear();
        }
    }
}
