/*
 * Contract for a fragment that hosts a Releasable presenter: it returns its Fragment, builds its
 * view from an inflater and container, has create, start and stop steps, creates and holds its
 * presenter, and holds a FragmentLifecycle set from outside.
 */
package com.pribevia.bizpay.base.mvp2;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.pribevia.bizpay.base.mvp.Releasable;

/**
 * @param <P> Presenter
 */
public interface FragmentHost<P extends Releasable> {

    Fragment getFragment();

    View createView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState);

    void onFragmentCreate(Bundle savedInstanceState);

    P getPresenter();

    void setPresenter(P presenter);

    P createPresenter();

    void setFragmentLifecycle(FragmentLifecycle fragmentLifecycle);

    FragmentLifecycle getFragmentLifecycle();

    void onFragmentStart();

    void onFragmentStop();
}
