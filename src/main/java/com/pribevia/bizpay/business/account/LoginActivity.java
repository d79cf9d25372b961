/*
 * Phone-and-password login screen. The user picks an area code from a dialog that LoginPresenter
 * fills and types the account. The password can only be entered through a custom numeric keyboard,
 * shown in a popup while the password field has focus. The login button hands the country code,
 * account and password to the presenter, which calls back into onLoginSuccess. That call either
 * restarts the app at MainActivity, when the screen was opened with the RELOGIN extra, or returns
 * RESULT_OK to the caller. keyboardPopup is shared by the focus, touch and key handlers and is
 * non-null only while the popup is showing.
 */
package com.pribevia.bizpay.business.account;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Intent;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.pribevia.bizpay.R;
import com.pribevia.bizpay.base.BaseActivity;
import com.pribevia.bizpay.base.mvp.Releasable;
import com.pribevia.bizpay.business.account.forget.ForgetPwdActivity;
import com.pribevia.bizpay.business.home.MainActivity;
import com.pribevia.bizpay.util.CommonUtils;
import com.pribevia.bizpay.util.KeyboardUtils;
import com.pribevia.bizpay.util.ScreenUtils;
import com.pribevia.bizpay.data.bean.ActionItem;
import com.pribevia.bizpay.widget.NumKeyboardView;
import com.pribevia.bizpay.widget.popup.PopupBuilder;
import com.pribevia.bizpay.widget.dialog.BottomSelectActionDialog;

import java.lang.reflect.Method;
import java.util.List;

public class LoginActivity extends BaseActivity implements LoginView {

    @BindView(R.id.btn_cancel)
    ImageView mIvCancel;

    @BindView(R.id.btn_login)
    Button mLoginBtn;

    @BindView(R.id.tv_mobile_code)
    TextView mTvCode;

    @BindView(R.id.edt_login_account)
    EditText mEtAccount;

    @BindView(R.id.edt_login_pwd)
    EditText mEtPassword;

    @BindView(R.id.tv_forget_pwd)
    TextView mTvForgetPwd;

    @BindView(R.id.rl_login)
    RelativeLayout mRelativeLayout;

    /**
     * The single custom-keyboard popup. It is non-null only between showKeyboard and its
     * dismissal, and that is what stops showKeyboard from stacking a second popup.
     */
    private PopupBuilder keyboardPopup;

    /**
     * Index of the last area code picked in the dialog, starting at the first entry. It is passed
     * back to the presenter so the dialog reopens with that entry marked.
     */
    private int areaCodeIndex = 0;

    /**
     * Set from the RELOGIN intent extra in initView, defaulting to false when the extra is absent.
     * onLoginSuccess reads it to choose between restarting at MainActivity and returning a result.
     */
    private boolean relogin = false;

    @Override
    public Releasable createPresenter() {
        return buildPresenter();
    }

    @Override
    public void showAreaCodes(List<ActionItem> items) {
        BottomSelectActionDialog dialog = new BottomSelectActionDialog(this, new BottomSelectActionDialog.OnActionSelectListener() {
            @Override
            public void onActionSelected(String item, int position) {
                areaCodeIndex = position;
                // Keeps the text from the '+' onward, so an item 'Name +86' shows as '+86'. The
                // login click later strips that first character again to send '86'.
                mTvCode.setText(item.substring(item.indexOf("+"), item.length()));
            }
        });
        // areaCodeIndex tells the dialog which entry to show as selected.
        dialog.setItems(items, areaCodeIndex);
        dialog.show();
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_login;
    }

    @Override
    public void onLoginSuccess(Class target) {
        // With RELOGIN set, MainActivity is started in a new task and CLEAR_TASK removes this
        // screen along with everything under it. Otherwise RESULT_OK tells the opener, such as
        // LoginOrRegisterActivity, that login worked.
        if (relogin) {
            Intent intent = new Intent(LoginActivity.this, MainActivity.class);
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
            startActivity(intent);
        } else {
            setResult(Activity.RESULT_OK);
            finish();
        }
    }

    @Override
    public void initView() {
        setCheckLoginOnResume(false);

        if (getIntent() != null) {
            relogin = getIntent().getBooleanExtra("RELOGIN", false);
        }
    }

    @SuppressLint("ClickableViewAccessibility")
    @Override
    public void initData() {
        ScreenUtils.setLightStatusBar(this, true);

        // Focus starts on the account field, so the password field's focus listener and the custom
        // keyboard only run once the user moves to it.
        mEtAccount.requestFocus();

        mEtPassword.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                // Gaining focus first hides any system soft keyboard, then turns it off for this
                // field, then shows the custom popup. Losing focus closes the popup.
                if (hasFocus) {
                    KeyboardUtils.hideSoftInput(mRelativeLayout);

                    // keep the system soft keyboard from showing for the password field
                    try {
                        Method setShowSoftInputOnFocus = EditText.class.getMethod("setShowSoftInputOnFocus", Boolean.TYPE);
                        setShowSoftInputOnFocus.setAccessible(false);
                        setShowSoftInputOnFocus.invoke(mEtPassword, false);
                    } catch (Exception e) {
                        // A failure here is only logged, and the custom keyboard is still shown
                        // below.
                        e.printStackTrace();
                    }

                    showKeyboard();
                } else if (keyboardPopup != null) {
                    keyboardPopup.dismiss();
                }
            }
        });

        mEtPassword.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                // A touch on an already focused field does not fire the focus listener again, so
                // this reopens the keyboard after it was hidden. A touch on an unfocused field is
                // left to the focus listener.
                if (mEtPassword.hasFocus()) {
                    int inType = mEtPassword.getInputType(); // backup the input type
                    showKeyboard();                          // show the custom keyboard
                    mEtPassword.setInputType(inType);        // restore input type
                    mEtPassword.setSelection(mEtPassword.getText().toString().length()); //move cursor to end
                }

                // Returning false lets the EditText still handle the touch itself, such as taking
                // focus.
                return false;
            }
        });
    }

    private void showKeyboard() {
        if (keyboardPopup != null) {
            return;
        }

        View contentView = LayoutInflater.from(this).inflate(R.layout.pop_keyboard, null);

        LinearLayout hideBtn = contentView.findViewById(R.id.keyboard_hide);
        NumKeyboardView keyboard = contentView.findViewById(R.id.keyboard_view);
        keyboard.setRandomKeyBoard(true);

        keyboardPopup = new PopupBuilder(this)
                .setContentView(contentView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT)
                .setFocusable(true)
                .setAnimationStyle(R.style.AnimBottom)
                .setOutsideTouchable(false)
                .setOnDismissListener(new PopupWindow.OnDismissListener() {
                    @Override
                    public void onDismiss() {
                        // The field is cleared on every dismissal, whatever triggered it, so the
                        // next showKeyboard builds a fresh popup.
                        keyboardPopup = null;
                    }
                })
                .build();
        keyboardPopup.showAtLocation(mRelativeLayout, Gravity.BOTTOM, 0, 0);

        keyboard.setOnKeyPressListener(new NumKeyboardView.OnKeyPressListener() {
            @Override
            public void onHide() {
                keyboardPopup.dismiss();
            }

            @Override
            public void onKeyPress(String number) {
                // The password is capped at six characters. Keys past the sixth are ignored, and
                // the sixth key closes the popup: with '12345' typed, pressing 6 gives '123456'
                // and dismisses.
                if (mEtPassword.getText().length() < 6) {
                    mEtPassword.append(number);

                    if (mEtPassword.getText().length() == 6) {
                        keyboardPopup.dismiss();
                    }
                }
            }

            @Override
            public void onDelete() {
                int length = mEtPassword.getText().length();
                // Delete removes only the last character and does nothing on an empty field.
                if (length > 0) {
                    mEtPassword.getText().delete(length - 1, length);
                }
            }
        });

        hideBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                keyboardPopup.dismiss();
            }
        });
    }

    @Override
    public void onReady() {
        addLayoutListener(mRelativeLayout, mLoginBtn);
    }

    public LoginPresenter buildPresenter() {
        return new LoginPresenter(this, new LoginModel());
    }

    @Override
    @OnClick({R.id.btn_cancel, R.id.tv_forget_pwd, R.id.tv_mobile_code, R.id.btn_login})
    public void viewClickEvent(View view) {
        super.viewClickEvent(view);

        switch (view.getId()) {
            case R.id.btn_cancel:
                // When this is the only activity in its task, closing it would leave nothing
                // behind, so the login-or-register screen is opened first.
                if (isTaskRoot()) {
                    Intent intent = new Intent(this, LoginOrRegisterActivity.class);
                    startActivity(intent);
                }
                finish();
                break;
            case R.id.btn_login:
                String account = mEtAccount.getText().toString().trim();
                String password = mEtPassword.getText().toString().trim();
                // Drops the first character, the '+' that the area-code dialog puts there, so
                // '+86' becomes '86'. LoginModel later joins this with the account to form the
                // numeric user id.
                String countryCode = mTvCode.getText().toString().substring(1, mTvCode.getText().toString().length());
                // Login is requested only when CommonUtils.validateCredentials accepts the values.
                if (CommonUtils.validateCredentials(mEtAccount, account, password)) {
                    ((LoginPresenter) getPresenter()).login(countryCode, account, password);
                }
                break;
            case R.id.tv_forget_pwd:
                startActivity(new Intent(this, ForgetPwdActivity.class));
                break;

            case R.id.tv_mobile_code:
                ((LoginPresenter) getPresenter()).loadAreaCodes(areaCodeIndex);
                break;
        }
    }
}
