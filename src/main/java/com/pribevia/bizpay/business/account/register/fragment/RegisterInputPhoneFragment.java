/*
 * Collects the area code and phone number for registration and hands them to the host through
 * RegisterInputPhoneCallback. onAttach picks the host: the parent fragment if there is one,
 * otherwise the activity. onDetach clears it. Tapping the code label asks a RegisterPresenter to
 * load area codes. showAreaCodes, from AreaCodeView, opens a bottom dialog, and the choice made
 * there updates the label and selectedAreaIndex. Next drops the label's first character and
 * submits a RegisterData carrying areaCode and phone.
 */
package com.pribevia.bizpay.business.account.register.fragment;

import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.pribevia.bizpay.R;
import com.pribevia.bizpay.base.BaseFragment;
import com.pribevia.bizpay.base.mvp.Releasable;
import com.pribevia.bizpay.data.bean.ActionItem;
import com.pribevia.bizpay.data.bean.RegisterData;
import com.pribevia.bizpay.widget.dialog.BottomSelectActionDialog;

import java.util.List;

public class RegisterInputPhoneFragment extends BaseFragment implements AreaCodeView {
    @BindView(R.id.btn_next_step)
    TextView mTvNext;
    @BindView(R.id.btn_cancel)
    ImageView mIvCancel;
    @BindView(R.id.edt_mobile_no)
    EditText mEdtMobileNo;
    @BindView(R.id.tv_mobile_code)
    TextView mTvCode;
    /**
     * Index of the last area code picked in the dialog. It starts at 0 and is passed to the
     * presenter when loading codes and to the dialog together with the items.
     */
    private int selectedAreaIndex;
    private RegisterInputPhoneCallback callback;

    @Override
    public View createView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_register_mobile_no_input, container, false);
    }

    @Override
    public void onFragmentCreate(Bundle savedInstanceState) {

    }

    @Override
    public void showAreaCodes(List<ActionItem> items) {
        // The selected title is cut from its first '+' to the end, so a title such as "Name +86"
        // leaves "+86" on the label. A title without '+' gives indexOf -1, and substring then
        // throws.
        BottomSelectActionDialog dialog = new BottomSelectActionDialog(getContext(), new BottomSelectActionDialog.OnActionSelectListener() {
            @Override
            public void onActionSelected(String actionTitle, int index) {
                selectedAreaIndex = index;
                // keep only the "+code" part of the selected title
                mTvCode.setText(actionTitle.substring(actionTitle.indexOf("+"), actionTitle.length()));
            }
        });
        dialog.setItems(items, selectedAreaIndex);
        dialog.show();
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

    /**
     * Each call builds a fresh presenter bound to this view with its own RegisterModelImpl. The
     * base class obtains it through createPresenter.
     */
    public RegisterPresenter newPresenter() {
        return new RegisterPresenter(this, new RegisterModelImpl());
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // Hosting prefers the parent fragment. When this fragment is nested, the parent rather
        // than the activity must implement RegisterInputPhoneCallback, or the cast throws
        // ClassCastException.
        Fragment fragment = getParentFragment();
        if (fragment != null) {
            callback = (RegisterInputPhoneCallback) fragment;
        } else {
            callback = (RegisterInputPhoneCallback) context;
        }
    }

    @Override
    public void onDetach() {
        super.onDetach();
        // Dropped on detach so the host is not referenced after this fragment leaves it.
        callback = null;
    }

    @OnClick({R.id.btn_next_step, R.id.btn_cancel, R.id.tv_mobile_code})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.btn_next_step:
                String mobileNo = mEdtMobileNo.getText().toString();
                // substring(1) removes the first character, which the dialog sets to '+'. For
                // example, a label of "+86" yields "86".
                String mobileCode = mTvCode.getText().toString().substring(1, mTvCode.getText().toString().length());

                // Only an empty number is rejected. The area code and the number's format are not
                // checked here.
                if (TextUtils.isEmpty(mobileNo)) {
                    showError(mEdtMobileNo, getString(R.string.toast_username_is_empty));
                    return;
                }

                RegisterData data = new RegisterData();
                data.areaCode = mobileCode;
                data.phone = mobileNo;

                callback.submitPhone(data);
                break;

            case R.id.btn_cancel:
                // Cancel finishes the whole hosting activity instead of popping a back-stack
                // entry.
                getActivity().finish();
                break;
            case R.id.tv_mobile_code:
                // The cast holds because createPresenter only returns a RegisterPresenter.
                RegisterPresenter presenter = (RegisterPresenter) getPresenter();
                presenter.loadAreaCodes(selectedAreaIndex);
                break;
        }
    }


    /**
     * Implemented by whichever host onAttach finds. At this step the RegisterData it receives
     * holds only areaCode and phone.
     */
    public interface RegisterInputPhoneCallback {
        void submitPhone(RegisterData registerData);
    }
}
