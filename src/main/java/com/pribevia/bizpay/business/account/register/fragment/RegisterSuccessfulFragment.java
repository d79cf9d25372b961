/*
 * Final registration step: it shows a success layout whose single button tells the host that
 * registration is done. The Listener comes from the parent fragment when the step is nested,
 * otherwise from the host context, and is cleared on detach. A RegisterPresenter is created for
 * the step, but none of its methods are called here. The create, start and stop hooks do nothing.
 */
package com.pribevia.bizpay.business.account.register.fragment;

import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;

import butterknife.BindView;
import butterknife.OnClick;

import com.pribevia.bizpay.R;
import com.pribevia.bizpay.base.BaseFragment;
import com.pribevia.bizpay.base.mvp.Releasable;

public class RegisterSuccessfulFragment extends BaseFragment implements RegisterSuccessView {

    @BindView(R.id.btn_register_success)
    Button mBtnNext;
    private Listener listener;

    @Override
    public View createView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_register_successful,container,false);
    }

    @Override
    public void onFragmentCreate(Bundle savedInstanceState) {

    }

    @Override
    public Releasable createPresenter() {
        return newPresenter();
    }

    @Override
    public void onFragmentStart() {

    }

    @Override
    public void onFragmentStop() {

    }

    public RegisterPresenter newPresenter() {
        return new RegisterPresenter(this, new RegisterModelImpl());
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        Fragment parent = getParentFragment();
        // The parent fragment or the context must implement Listener, or the cast throws
        // ClassCastException.
        if (parent != null) {
            listener = (Listener) parent;
        } else {
            listener = (Listener) context;
        }
    }

    @Override
    public void onDetach() {
        super.onDetach();
        listener = null;
    }

    @OnClick(R.id.btn_register_success)
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.btn_register_success:
                // Hands control back to the host.
                listener.onRegisterSucceeded();
                break;
        }
    }

    public interface Listener {
        void onRegisterSucceeded();
    }
}
