/*
 * Lets the user enter a six-digit password on a custom numeric keypad shown in a popup. The
 * RegisterData received through the arguments, with the password added, then goes to the host via
 * RegisterPwdSetupCallback. onFragmentStart focuses the grid's inner EditText and tries to stop
 * the system keyboard from appearing on focus. It also installs focus, click and touch listeners
 * that all open the popup through showKeyboard. showKeyboard keeps its own copy of the digits and
 * pushes it into the GridPasswordView after every key or delete. keyboardPopup acts as a
 * single-popup guard shared by all these paths.
 */
package com.pribevia.bizpay.business.account.register.fragment;

import android.annotation.SuppressLint;
import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.pribevia.bizpay.R;
import com.pribevia.bizpay.base.BaseFragment;
import com.pribevia.bizpay.base.mvp.Releasable;
import com.pribevia.bizpay.data.bean.RegisterData;
import com.pribevia.bizpay.util.KeyboardUtils;
import com.pribevia.bizpay.widget.GridPasswordView;
import com.pribevia.bizpay.widget.NumKeyboardView;
import com.pribevia.bizpay.widget.popup.PopupBuilder;

import java.lang.reflect.Method;

public class RegisterPwdSetupFragment extends BaseFragment implements RegisterPhoneView {
    @BindView(R.id.parent_view)
    RelativeLayout mRelativeLayout;
    @BindView(R.id.btn_next_step)
    TextView mTvNext;
    @BindView(R.id.edt_pwd)
    GridPasswordView mEditText;
    @BindView(R.id.btn_pwd_visibility)
    ImageButton mIbPwdVisibility;

    private RegisterPwdSetupCallback callback;
    private RegisterData registerData;
    private boolean keyboardShown = false;
    /**
     * Set when the popup is built and reset only by its dismiss listener. showKeyboard returns
     * early while it is non-null, so at most one keypad popup exists at a time.
     */
    private PopupBuilder keyboardPopup;


    private void showKeyboard() {
        if (keyboardPopup != null) return;
        // The buffer starts from the grid's current text, so reopening the keypad continues from
        // the digits already entered.
        final StringBuilder password = new StringBuilder(mEditText.getPassword());
        View contentView = LayoutInflater.from(getContext()).inflate(R.layout.pop_keyboard, null);
        LinearLayout hide = contentView.findViewById(R.id.keyboard_hide);
        NumKeyboardView numKeyBoardView = contentView.findViewById(R.id.keyboard_view);
        numKeyBoardView.setRandomKeyBoard(true);
        keyboardPopup = new PopupBuilder(this.getContext())
                .setContentView(contentView, ViewGroup.LayoutParams.MATCH_PARENT,
                        ViewGroup.LayoutParams.WRAP_CONTENT)
                .setFocusable(true)
                .setAnimationStyle(R.style.AnimBottom)
                .setOutsideTouchable(false)
                .setOnDismissListener(new PopupWindow.OnDismissListener() {
                    @Override
                    public void onDismiss() {
                        keyboardPopup = null;
                    }
                })
                .build();
        keyboardPopup.showAtLocation(mRelativeLayout, Gravity.BOTTOM, 0, 0);
        numKeyBoardView.setOnKeyPressListener(new NumKeyboardView.OnKeyPressListener() {
            @Override
            public void onHide() {
                keyboardPopup.dismiss();
            }

            @Override
            public void onKeyPress(String key) {
                // the password has six digits; close the keyboard once it is full
                if (password.length() < 6) {
                    password.append(key);
                    if (password.length() == 6) {
                        keyboardPopup.dismiss();
                    }
                    // The grid is updated after dismiss, so the sixth digit still appears. For
                    // example, with "12345" held, pressing 6 makes "123456", closes the popup,
                    // then shows all six digits. Once six digits are held, further keys are
                    // ignored.
                    mEditText.setPassword(password.toString());
                }
            }

            @Override
            public void onDelete() {
                // Deleting on an empty buffer leaves it empty but still sends the empty string to
                // the grid.
                int length = password.length();
                if (length > 0) {
                    password.delete(length - 1, length);
                }
                mEditText.setPassword(password.toString());
            }
        });
        hide.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                keyboardPopup.dismiss();
            }
        });
    }

    @Override
    public View createView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_register_pwd_setup, container, false);
    }

    @Override
    public void onFragmentCreate(Bundle savedInstanceState) {
        if (getArguments() != null) {
            // The next-step handler writes the password into this object, so it must be supplied
            // under "REGISTER_DATA".
            registerData = (RegisterData) getArguments().getSerializable("REGISTER_DATA");
        }
    }

    @Override
    public Releasable createPresenter() {
        return newPresenter();
    }

    @SuppressLint("ClickableViewAccessibility")
    @Override
    public void onFragmentStart() {
        mEditText.getInputEditText().requestFocus();
        // keep the system soft keyboard from showing; the custom keyboard is used instead
        try {
            // The method is looked up reflectively and any failure is only printed. Even then, the
            // focus listener below hides the soft keyboard each time the field gains focus.
            @SuppressLint("PrivateApi") final Method setShowSoftInputOnFocus =
                    EditText.class.getMethod("setShowSoftInputOnFocus", boolean.class);
            setShowSoftInputOnFocus.setAccessible(false);
            setShowSoftInputOnFocus.invoke(mEditText.getInputEditText(), false);
        } catch (Exception e) {
            e.printStackTrace();
        }

        // Gaining focus hides the system keyboard and opens the keypad. Losing focus closes the
        // keypad if it is open.
        mEditText.getInputEditText().setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View view, boolean focus) {
                if (focus) {
                    KeyboardUtils.hideSoftInput(mRelativeLayout);
                    showKeyboard();
                } else {
                    if (keyboardPopup != null) keyboardPopup.dismiss();
                }
            }
        });

        // A click on the grid refocuses the inner field, which can also fire the focus listener.
        // The guard in showKeyboard keeps this to one popup.
        mEditText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                KeyboardUtils.hideSoftInput(mRelativeLayout);
                mEditText.getInputEditText().requestFocus();
                showKeyboard();
            }
        });

        // Touching a field that already has focus causes no focus change, so this listener is what
        // reopens the keypad after it was dismissed. Returning false lets the EditText handle the
        // touch as usual.
        mEditText.getInputEditText().setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                if (mEditText.getInputEditText().hasFocus()) {
                    showKeyboard();
                }
                return false;
            }
        });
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
        // Same host rule as the phone step: the parent fragment first, otherwise the activity. The
        // cast fails if the chosen host lacks RegisterPwdSetupCallback.
        Fragment fragment = getParentFragment();
        if (fragment != null) {
            callback = (RegisterPwdSetupCallback) fragment;
        } else {
            callback = (RegisterPwdSetupCallback) context;
        }
    }

    @Override
    public void onDetach() {
        super.onDetach();
        callback = null;
    }

    @OnClick({R.id.btn_next_step, R.id.btn_pwd_visibility})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.btn_next_step:
                // Only emptiness is checked after trimming, so an entry shorter than six digits is
                // still submitted.
                String password = mEditText.getPassword().trim();
                if (TextUtils.isEmpty(password)) {
                    showError(mEditText, getString(R.string.toast_password_is_empty));
                    return;
                }

                registerData.password = password;
                callback.submitPassword(registerData);
                break;
        }
    }


    /**
     * Receives the same RegisterData instance that came in through the arguments, now carrying
     * password.
     */
    public interface RegisterPwdSetupCallback {
        void submitPassword(RegisterData registerData);
    }
}
