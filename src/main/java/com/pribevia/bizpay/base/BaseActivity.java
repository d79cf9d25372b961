/*
 * Base activity for the app's screens. It holds the presenter and lifecycle callback that the MVP
 * host contract sets, and adds login-state handling, dialogs and keyboard behaviour. While the
 * activity is started and checkLoginOnResume is true, event-bus subscriptions turn a
 * LoginStateInvalidEvent into a re-login dialog and a FinishPayEvent into a print tip dialog.
 * onStop disposes every subscription tracked for this activity. On each resume the stored token is
 * checked, and the same login dialog appears once it has gone invalid. A tap outside the focused
 * EditText hides the soft keyboard.
 */
package com.pribevia.bizpay.base;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.support.v7.app.AlertDialog;
import android.support.v7.app.AppCompatActivity;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.Toast;

import com.pribevia.bizpay.R;
import com.pribevia.bizpay.base.mvp.BaseView;
import com.pribevia.bizpay.base.mvp.Releasable;
import com.pribevia.bizpay.base.mvp2.ActivityHost;
import com.pribevia.bizpay.base.mvp2.LifecycleCallback;
import com.pribevia.bizpay.business.account.LoginActivity;
import com.pribevia.bizpay.business.account.LoginOrRegisterActivity;
import com.pribevia.bizpay.data.bean.PrintableOrder;
import com.pribevia.bizpay.event.FinishPayEvent;
import com.pribevia.bizpay.event.LoginStateInvalidEvent;
import com.pribevia.bizpay.prefs.AppPreferences;
import com.pribevia.bizpay.service.BusinessService;
import com.pribevia.bizpay.util.CommonUtils;
import com.pribevia.bizpay.util.EventBus;
import com.pribevia.bizpay.util.KeyboardUtils;
import com.pribevia.bizpay.util.WeakActivityHandler;
import com.pribevia.bizpay.widget.dialog.TipDialog;

import java.util.HashMap;
import java.util.Map;

import logging.core.Logger;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Consumer;

public abstract class BaseActivity<P extends Releasable> extends AppCompatActivity
        implements ActivityHost<P>, BaseView {

    /**
     * Set through setLifecycleCallback. finish() calls its onFinish after super.finish, and skips
     * the call while this is null.
     */
    private LifecycleCallback mvpDelegate;
    private P presenter;
    /**
     * Built by the first showProgress and reused after that. hideLoading dismisses it and clears
     * the field, so the next call builds a fresh dialog.
     */
    private ProgressDialog progressDialog;
    /**
     * At most one keyboard scroll listener is registered at a time, and null means none is.
     */
    private KeyboardScrollListener layoutListener;
    /**
     * Read in onStart, where it decides the login-invalid and finish-pay subscriptions, and in
     * onResume, where it decides the token check. Set it before onStart for both to follow the new
     * value.
     */
    private boolean checkLoginOnResume = true;
    /**
     * Looked up by request code in onRequestPermissionsResult. The Runnable runs only when every
     * requested permission was granted.
     */
    private Map<Integer, Runnable> permissionCallbacks = new HashMap<>();
    /**
     * Built once by showLoginInvalidDialog and reused, so later calls show the message it was
     * first built with.
     */
    private AlertDialog loginDialog;
    private TipDialog tipDialog;
    /**
     * Assigned in onStart, and dispatchTouchEvent relies on it being set.
     */
    private InputMethodManager inputMethodManager;

    private WeakActivityHandler uiHandler;

    /**
     * Only the down event of a gesture is checked. The event is always passed on to super, so the
     * touched view still receives it after the keyboard is hidden.
     */
    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        if (ev.getAction() == MotionEvent.ACTION_DOWN) {

            if (inputMethodManager.isActive() && isTouchOutsideEditText(getCurrentFocus(), ev)) {
                KeyboardUtils.hideSoftKeyboard(this);
            }

        }
        return super.dispatchTouchEvent(ev);
    }

    /**
     * True only when the focused view is an EditText and the touch lies outside its rectangle in
     * the window. No focus, or a focus that is not an EditText, yields false and leaves the
     * keyboard open. Bounds are strict, so a touch exactly on an edge counts as outside. Example:
     * an EditText at (100, 200) sized 300x50 contains 100<x<400 and 200<y<250, so a touch at (150,
     * 260) is outside.
     */
    private boolean isTouchOutsideEditText(View view, MotionEvent ev) {
        if (view != null && view instanceof EditText) {
            int[] leftTop = {0, 0};
            view.getLocationInWindow(leftTop);
            int left = leftTop[0],
                    top = leftTop[1],
                    bottom = top + view.getHeight(),
                    right = left + view.getWidth();
            return !(ev.getX() > left && ev.getX() < right && ev.getY() > top && ev.getY() < bottom);
        }
        return false;
    }


    /**
     * Builds the dialog and shows the lost-login toast only on the first call; later calls just
     * reshow the existing dialog if it is hidden. Back cannot dismiss it, so it closes through one
     * of its two buttons or through dismissLoginDialog.
     */
    private void showLoginInvalidDialog(String msg) {
        if (loginDialog == null) {
            loginDialog = new AlertDialog.Builder(BaseActivity.this)
                    .setTitle(getString(R.string.title_dialog_alert_hint))
                    .setMessage(msg)
                    .setPositiveButton(getString(R.string.btn_login_again), new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            // Re-login leaves this activity open and passes LoginActivity the
                            // relogin flag and the last login uid.
                            Intent intent = new Intent(getApplicationContext(), LoginActivity.class);
                            intent.putExtra("RELOGIN",true);
                            intent.putExtra("last_login_uid", AppPreferences.getInstance().getLastLoginUid());
                            startActivity(intent);
                        }
                    })
                    .setNegativeButton(getString(R.string.btn_cancel), new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {

                            /* *****after login invalid, clear current login uid******* */
                            AppPreferences.getInstance().setCurrentLoginUid(0L);
                            // The teardown is queued on the UI handler, not run inside the click
                            // callback. It stops BusinessService, opens the login-or-register
                            // screen and finishes this activity.
                            getUiHandler().post(new Runnable() {
                                @Override
                                public void run() {
                                    stopService(new Intent(getApplicationContext(), BusinessService.class));

                                    Intent intent = new Intent(getApplicationContext(), LoginOrRegisterActivity.class);
                                    startActivity(intent);
                                    finish();
                                }
                            });
                        }
                    })
                    .setCancelable(false)
                    .create();
            Toast.makeText(this, R.string.msg_login_state_lose, Toast.LENGTH_SHORT).show();

        }
        if (!loginDialog.isShowing()) {
            loginDialog.show();
        }
    }

    /**
     * Pass the same content view the listener was added to. With no listener registered this does
     * nothing.
     */
    protected  void removeLayoutListener(View contentView) {

        if (layoutListener == null) {
            return;
        }
        contentView.getViewTreeObserver().removeOnGlobalLayoutListener(layoutListener);
        layoutListener = null;
    }

    /**
     * Does nothing while a listener is registered, so switching the anchor view needs
     * removeLayoutListener first. When the keyboard takes more than 150 pixels, the listener
     * scrolls contentView so the bottom of scrollTo sits at the visible frame's bottom, never
     * scrolling below zero. It scrolls back to zero once the keyboard closes.
     */
    protected void addLayoutListener(View contentView, View scrollTo) {
        if (layoutListener != null) {
            return;
        }
        layoutListener = new KeyboardScrollListener(contentView, scrollTo);
        contentView.getViewTreeObserver().addOnGlobalLayoutListener(layoutListener);
    }

    private void onProgressCancel() {
    }

    private void onProgressDismiss() {
    }

    public void showError(View contentView, String msg) {
        CommonUtils.showSnackbarText(contentView, msg);
    }

    @Override
    public void setLifecycleCallback(LifecycleCallback delegate) {
        mvpDelegate = delegate;
    }

    @Override
    public void setPresenter(P presenter) {
        this.presenter = presenter;
    }

    /**
     * A null order only shows a toast. Otherwise any tip dialog still showing is dismissed and
     * replaced, so at most one is visible, and Back does not close the new one.
     */
    public void showPrintTip(PrintableOrder order) {

        if (order == null) {
            Toast.makeText(BaseActivity.this, getString(R.string.label_print_exception_data), Toast.LENGTH_SHORT).show();
            return;
        }
        if(tipDialog != null&&tipDialog.isShowing()){
            tipDialog.dismiss();
        }
        this.tipDialog = new TipDialog(BaseActivity.this, order);
        this.tipDialog.setCancelable(false);
        this.tipDialog.show();

    }

    @Override
    public void openActivityAndFinish(Class<?> clz) {
        openActivity(clz, true);
    }

    /**
     * Errors on the subscription go to the logger. It is tracked under this activity, so the
     * disposeAll in onStop ends it. onStart renews only the two built-in subscriptions.
     */
    protected <T> void subscribeEvent(Class<T> eventType,Consumer<T> consumer) {

        Disposable dispose = EventBus
                .getInstance()
                .subscribe(eventType,consumer,throwable ->{
                    Logger.error(throwable.toString());
                });
        EventBus.getInstance().track(this,dispose);
    }

    public void openActivity(Class<?> clz, boolean finishSelf) {
        startActivity(new Intent(this, clz));
        if (finishSelf) {
            finish();
        }
    }

    @Override
    public void showMessage(String msg) {
        Toast.makeText(this, msg,Toast.LENGTH_SHORT).show();
    }

    /**
     * Puts msg into the shared progress dialog and always makes it cancelable.
     */
    @Override
    public void showMessage(String msg, boolean showProgress) {
        showProgress(msg, true);
    }

    /**
     * The dialog and its cancel and dismiss listeners are set up once, and each call updates the
     * message and cancelability. It is not shown while the activity is finishing or when it is
     * already showing. A touch outside never cancels it; Back cancels it only when cancelable is
     * true.
     */
    protected void showProgress(String msg, boolean cancelable) {
        if (progressDialog == null) {
            progressDialog = new ProgressDialog(this);
            progressDialog.setCanceledOnTouchOutside(false);
            progressDialog.setOnCancelListener(new DialogInterface.OnCancelListener() {
                @Override
                public void onCancel(DialogInterface dialog) {
                    onProgressCancel();
                }
            });

            progressDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
                @Override
                public void onDismiss(DialogInterface dialog) {
                    onProgressDismiss();
                }
            });
        }
        progressDialog.setMessage(msg);
        progressDialog.setCancelable(cancelable);
        if (!isFinishing() && !progressDialog.isShowing()) {
            progressDialog.show();
        }
    }

    protected void setCheckLoginOnResume(boolean flag) {
        checkLoginOnResume = flag;
    }

    @Override
    public void finish() {
        super.finish();
        if (mvpDelegate != null) {
            mvpDelegate.onFinish();
        }
    }

    @Override
    public Activity getHostActivity() {
        return this;
    }

    @Override
    public P getPresenter() {
        return presenter;
    }

    @Override
    public LifecycleCallback getLifecycleCallback() {
        return mvpDelegate;
    }

    /**
     * The dialog is dismissed and dropped only while it is showing; a hidden dialog is kept for
     * reuse.
     */
    @Override
    public void hideLoading() {
        if (progressDialog != null && progressDialog.isShowing()) {
            progressDialog.dismiss();
            progressDialog = null;
        }
    }

    /**
     * Created on first use and then reused for the rest of the activity.
     */
    protected WeakActivityHandler getUiHandler() {

        if (uiHandler == null) uiHandler = new WeakActivityHandler(this);

        return uiHandler;
    }

    protected boolean isCheckLoginOnResume() {
        return checkLoginOnResume;
    }

    @Override
    public View onCreateView(View parent, String name, Context context, AttributeSet attrs) {
        return super.onCreateView(parent, name, context, attrs);
    }

    @Override
    public View onCreateView(String name, Context context, AttributeSet attrs) {
        return super.onCreateView(name, context, attrs);
    }

    @Override
    protected void onDestroy() {
        // Dialogs still showing close with the screen, so no window outlives it.
        if (progressDialog != null) progressDialog.dismiss();
        if (loginDialog != null) loginDialog.dismiss();
        if (tipDialog != null) tipDialog.dismiss();
        super.onDestroy();
    }

    /**
     * Back and Home send the task to the background; with false, moveTaskToBack does so only when
     * this activity is the task's root. The key is still passed to super.
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK || keyCode == KeyEvent.KEYCODE_HOME) {
            moveTaskToBack(false);
        }

        return super.onKeyDown(keyCode, event);
    }

    /**
     * Example: {GRANTED, DENIED} sets granted to true, then resets it to false and breaks, so no
     * callback runs. An empty array skips the loop and stays false. On a grant, the Runnable
     * stored under requestCode runs, if there is one.
     */
    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // granted only when there is at least one result and all of them are granted
        boolean granted = false;
        for (int result : grantResults) {
            if (result != PackageManager.PERMISSION_GRANTED) {
                granted = false;
                break;
            }
            granted = true;
        }
        if (granted) {
            Runnable callback = permissionCallbacks.get(requestCode);
            if (callback != null) {
                callback.run();
            }
            return;
        }
        String message = "";
        if (!TextUtils.isEmpty(message)) {
            showMessage(message);
        }
    }

    /**
     * The token check runs on every resume. Returning to a screen after the token expired shows
     * the login dialog, and a valid token dismisses one still showing.
     */
    @Override
    protected void onResume() {
        super.onResume();
        if (isCheckLoginOnResume()) {
            checkLoginState();
        }
    }

    /**
     * Subscriptions are renewed on every start because onStop disposes them. The input method
     * manager is fetched here for dispatchTouchEvent.
     */
    @Override
    protected void onStart() {
        super.onStart();
        if (isCheckLoginOnResume()) {
            subscribeLoginInvalid();
            subscribeFinishPay();
        }
        inputMethodManager = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
    }

    @Override
    protected void onStop() {
        super.onStop();
        EventBus.getInstance().disposeAll(this);
    }

    protected void subscribeLoginInvalid() {
        subscribeEvent(LoginStateInvalidEvent.class,loginInvalidSubscriber);
    }

    private Consumer<LoginStateInvalidEvent> loginInvalidSubscriber = new Consumer<LoginStateInvalidEvent>() {

        @Override
        public void accept(LoginStateInvalidEvent event) {
            Logger.info("LoginStateInvalidEvent msg=%1$s", event.message);
            showLoginInvalidDialog(event.message);
        }
    };

    private Consumer<FinishPayEvent> finishPaySubscriber = new Consumer<FinishPayEvent>() {

        @Override
        public void accept(FinishPayEvent event) {
            Logger.debug("FinishPayEvent");
            showPrintTip(event.order);
        }
    };

    protected void subscribeFinishPay() {
        subscribeEvent(FinishPayEvent.class, finishPaySubscriber);
    }

    public void viewClickEvent(View view) {

    }

    /**
     * When requireLogin returns false it has already started LoginOrRegisterActivity. With a valid
     * login nothing happens here.
     */
    public void viewClickEventAndCheck(View view) {
        if (!requireLogin()) {
            // The id is cleared for the rest of this click only, and comes back after it.
            final int id = view.getId();
            view.setId(View.NO_ID);
            view.post(() -> view.setId(id));
        }

    }

    public void dismissLoginDialog() {
        if (loginDialog != null && loginDialog.isShowing()) {
            loginDialog.dismiss();
        }
    }

    /**
     * Only a logged-in user with an expired token counts as a failure; then the dialog is shown
     * and false is returned. A logged-out user or a valid token returns true and dismisses a
     * showing dialog. requireLogin, by contrast, also fails when nobody is logged in.
     */
    protected boolean checkLoginState() {

        AppPreferences appPreferences = AppPreferences.getInstance();
        boolean isLogged = appPreferences.isLoggedIn();
        if (isLogged && !appPreferences.getCurrentUserPreferences().isTokenValid()) {
            showLoginInvalidDialog(getString(R.string.msg_login_state_lose));
            return false;
        }
        dismissLoginDialog();

        return true;
    }

    /**
     * True only for a logged-in user with a valid token. Otherwise the login-or-register screen is
     * started and false is returned, leaving this activity open.
     */
    protected boolean requireLogin() {
        if (AppPreferences.getInstance().isLoggedIn() && AppPreferences.getInstance().getCurrentUserPreferences().isTokenValid()) {
            return true;
        }
        startActivity(new Intent(getApplicationContext(), LoginOrRegisterActivity.class));
        return false;
    }



}
