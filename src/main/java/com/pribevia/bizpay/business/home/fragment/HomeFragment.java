/*
 * Drives the merchant home screen. It first asks for phone-state permission and caches the device
 * id, then refreshView takes one of two paths. Logged in, it loads the order QR code, store name
 * and currency; logged out, it loads the wallet, reloads the currency and shows login prompts. The
 * presenter answers through the HomeView methods, which fill in the QR image, currency and order
 * details and switch the stateful layout between loading, content and error. The isAmountSet flag
 * is raised when SetAmountActivity returns an amount and dropped by the clear button,
 * finished-payment events and dismissLoading; it decides how currency events, cash amounts and the
 * save button behave.
 */
package com.pribevia.bizpay.business.home.fragment;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.telephony.TelephonyManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import timber.log.Timber;
import butterknife.BindView;
import butterknife.OnClick;

import com.pribevia.bizpay.R;
import com.pribevia.bizpay.base.BaseFragment;
import com.pribevia.bizpay.base.mvp.ActivityManager;
import com.pribevia.bizpay.base.mvp.Releasable;
import com.pribevia.bizpay.business.home.MainActivity;
import com.pribevia.bizpay.business.home.mvp.HomeModel;
import com.pribevia.bizpay.business.home.mvp.HomePresenter;
import com.pribevia.bizpay.business.home.mvp.HomeView;
import com.pribevia.bizpay.business.money.activity.ChoiceNumberCurrencyActivity;
import com.pribevia.bizpay.business.money.activity.SetAmountActivity;
import com.pribevia.bizpay.business.money.activity.SettingActivity;
import com.pribevia.bizpay.business.web.KMBrowserActivity;
import com.pribevia.bizpay.data.BizDataCache;
import com.pribevia.bizpay.db.DatabaseManager;
import com.pribevia.bizpay.db.entity.User;
import com.pribevia.bizpay.event.CurrencyChangeEvent;
import com.pribevia.bizpay.event.CurrencyLoadEvent;
import com.pribevia.bizpay.event.FinishPayEvent;
import com.pribevia.bizpay.prefs.UserPreferences;
import com.pribevia.bizpay.remote.api.entity.ApiCashAmount;
import com.pribevia.bizpay.remote.api.entity.ApiNumberCurrency;
import com.pribevia.bizpay.util.AmountFormatter;
import com.pribevia.bizpay.util.CommonUtils;
import com.pribevia.bizpay.util.PrintManager;
import com.pribevia.bizpay.view.HomeBizAmountView;
import com.pribevia.bizpay.view.StatefulLayout;
import com.pribevia.bizpay.widget.dialog.UpgradingDialog;
import com.tbruyelle.rxpermissions2.RxPermissions;

import io.reactivex.functions.Consumer;
import io.realm.RealmChangeListener;
import io.realm.RealmModel;

import java.util.Objects;

public class HomeFragment
        extends BaseFragment<HomePresenter>
        implements HomeView {
    @BindView(R.id.tv_title)
    TextView tvTitle;
    @BindView(R.id.iv_qrCode)
    ImageView ivQrCode;
    @BindView(R.id.tv_input_amount)
    TextView tvInputAmount;
    @BindView(R.id.linear_input)
    LinearLayout linearInput;
    @BindView(R.id.linear_record_receipts)
    LinearLayout linearRecordReceipts;
    @BindView(R.id.linear_report_form)
    LinearLayout linearReportForm;
    @BindView(R.id.linear_wallet)
    LinearLayout linearWallet;
    @BindView(R.id.linear_save_code)
    LinearLayout linearSaveCode;
    @BindView(R.id.tv_save_code)
    TextView tvSaveCode;
    @BindView(R.id.linear_scan)
    LinearLayout linearScan;
    @BindView(R.id.linear_setting)
    LinearLayout linearSetting;
    @BindView(R.id.amountView)
    HomeBizAmountView amountView;
    @BindView(R.id.statefulLayout)
    StatefulLayout statefulLayout;
    @BindView(R.id.linear_tips)
    LinearLayout linearTips;
    @BindView(R.id.iv_close)
    ImageView ivClose;
    @BindView(R.id.tv_store_name)
    TextView tvStoreName;
    @BindView(R.id.rl_content)
    RelativeLayout rlContent;

    //设置金额请求码  ->101
    private static final int REQUEST_CODE = 0x65;
    //设置金额结果码  ->102
    private static final int RESULT_CODE = 0x66;

    /**
     * Short form of the amount returned by SetAmountActivity; showOrderInfo passes it back to the
     * amount view when the order arrives.
     */
    private String simpleAmount;
    /**
     * Amount text returned by SetAmountActivity; showOrderInfo reuses it, and a currency change
     * sends it with numberCurrency to re-request the cash amount.
     */
    private String curAmount;
    private String numberCurrency;
    /**
     * Name of the chosen coin, set by showCurrency, the currency events and the clear-amount path,
     * and passed to createOrder, to SetAmountActivity and into the LCD text.
     */
    private String currencyName;
    /**
     * True from an accepted amount result until a clear tap, a finished-payment event or
     * dismissLoading; while false, showCashAmount does nothing, the save-code tap returns and a
     * logged-out user sees the login picture instead of a QR code.
     */
    private boolean isAmountSet = false;

    @Override
    public View createView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_home, container, false);
    }

    @Override
    public void showQrCode(Bitmap bitmap) {
        // A logged-out user with no amount gets the fixed login picture, and the bitmap passed in
        // is not shown.
        if (!isAmountSet && !isLoggedIn()) {
            ivQrCode.setImageResource(R.mipmap.bg_main_login_qr_code);
        } else {
            ivQrCode.setImageBitmap(bitmap);
        }
    }

    @Override
    public void onFragmentCreate(Bundle savedInstanceState) {
        // The loading state stays until a presenter callback such as showCurrency or one of the
        // error methods replaces it.
        statefulLayout.showLoading();
        // Without READ_PHONE_STATE the host activity is finished; with it the device id is cached
        // before refreshView, so the receipts page URL built in onViewClicked can read it.
        new RxPermissions(getActivity())
                .request(new String[]{"android.permission.READ_PHONE_STATE"})
                .subscribe(grant -> {
                    if (grant) {
                        TelephonyManager telephonyManager = (TelephonyManager) ActivityManager.getInstance().getApplication()
                                .getSystemService(Activity.TELEPHONY_SERVICE);
                        String imei = telephonyManager.getDeviceId();
                        Timber.w("imei:: " + imei);
                        BizDataCache.getInstance().setDeviceId(imei);
                        refreshView();
                    } else {
                        getActivity().finish();
                    }
                });
    }

    @Override
    public void showCashAmount(ApiCashAmount cashAmount) {
        // A cash amount that arrives after the amount was cleared is dropped, so no order is
        // created for it.
        if (!isAmountSet) return;
        getPresenter().createOrder(currencyName, cashAmount.getAmount());
    }

    @Override
    public void showCurrency(ApiNumberCurrency.CurrenciesBean currency) {
        // On the success path this is the callback that ends the loading state set in refreshView.
        amountView.setCoinInfo(currency.getIcon(), currency.getName());
        currencyName = currency.getName();
        amountView.showAcceptAddress(currencyName);
        statefulLayout.showContent();
    }

    //图片保存成功
    @Override
    public void showSavedImage(String path) {
        showMessage(ActivityManager.getInstance().getApplication().getString(R.string.msg_qr_code_save_success));
    }

    @Override
    public HomePresenter createPresenter() {
        return buildPresenter();
    }

    @Override
    public void onFragmentStart() {
        // A tap on the error screen reruns the permission request and the refresh through
        // onRefreshClick.
        statefulLayout.setOnScreenClickRefreshListener(this::onRefreshClick);
        getPresenter().showGuide(getContext(), rlContent);
    }

    private void onRefreshClick(View v) {
        // Passing null does no harm, because onFragmentCreate never reads its bundle.
        onFragmentCreate(null);
    }

    @Override
    public void onFragmentStop() {
        // A change event updates the coin shown and may re-request the cash amount, a load event
        // sets the coin only when no amount is set, and a finished payment resets the input
        // through resetInput.
        subscribeEvent(CurrencyChangeEvent.class, currencyChangeListener);
        subscribeEvent(CurrencyLoadEvent.class, currencyLoadListener);
        subscribeEvent(FinishPayEvent.class, event -> resetInput(event));
        final User user = BizDataCache.getCurrentUser();
        if (user != null && !DatabaseManager.getRealm().isClosed()) {
            // A change to the stored user reruns refreshView, so the store name and QR code follow
            // the cached user. The listener is removed when this home is destroyed.
            storeUser = user;
            user.addChangeListener(storeListener);
        }
    }

    @Override
    public void onDestroy() {
        // The listener is removed before super.onDestroy, so Realm no longer calls back into this
        // fragment; setting storeUser to null turns a later call into a no-op.
        if (storeUser != null) {
            storeUser.removeChangeListener(storeListener);
            storeUser = null;
        }
        super.onDestroy();
    }

    /**
     * Puts the screen back into the no-amount state and asks for a fresh order QR code; the
     * event's content is not read.
     */
    private void resetInput(FinishPayEvent event) {
        tvInputAmount.setText(getString(R.string.label_input_amount));
        tvSaveCode.setTextColor(getResources().getColor(R.color.colorText999));
        isAmountSet = false;
        amountView.showAcceptAddress(currencyName);
        getPresenter().loadOrderQrCode();
    }

    /**
     * With an amount set, a new coin starts a new cash-amount request whose answer goes through
     * showCashAmount into createOrder; without one, only the address tips change.
     */
    private Consumer<CurrencyChangeEvent> currencyChangeListener = new Consumer<CurrencyChangeEvent>() {
        @Override
        public void accept(CurrencyChangeEvent event) {
            if (event != null) {
                ApiNumberCurrency.CurrenciesBean current = event.currency;
                // The amountView check skips events that arrive after unbind has set the views to
                // null.
                if (current != null && amountView != null) {
                    amountView.setCoinInfo(current.getIcon(), current.getName());
                    currencyName = current.getName();
                    if (isAmountSet) {
                        getPresenter().requestCashAmount(currencyName, numberCurrency, curAmount);
                    } else {
                        amountView.setAddressTips(currencyName);
                    }
                }
            }
        }
    };
    /**
     * Unlike a change event, a load event never replaces the coin while an amount is set, so an
     * order in progress keeps its currency.
     */
    private Consumer<CurrencyLoadEvent> currencyLoadListener = new Consumer<CurrencyLoadEvent>() {
        @Override
        public void accept(CurrencyLoadEvent event) {
            if (event != null) {
                ApiNumberCurrency.CurrenciesBean current = event.currency;
                if (current != null && amountView != null) {
                    if (!isAmountSet) {
                        amountView.setCoinInfo(current.getIcon(), current.getName());
                        currencyName = current.getName();
                        amountView.setAddressTips(currencyName);
                    }
                }
            }
        }
    };


    /** The stored user this home listens to, and its listener, until the home is destroyed. */
    private User storeUser;
    /**
     * Kept as a final field so the same instance given to addChangeListener can later be given to
     * removeChangeListener.
     */
    private final RealmChangeListener<User> storeListener = user -> onStoreChanged(user);

    private void onStoreChanged(RealmModel user) {
        // Only a home that is still added refreshes its views.
        if (isAdded()) refreshView();
    }

    public HomePresenter buildPresenter() {
        return new HomePresenter(this, new HomeModel());
    }

    @Override
    public void showWalletAddress(String address) {
        // Hands the address to the presenter's loadQrCode, the same call showOrderInfo makes with
        // an order number.
        getPresenter().loadQrCode(getContext(), address);
    }

    @Override
    public void showWalletError() {
        statefulLayout.showError();
    }

    /**
     * The logged-in path needs a cached user for the order QR code, store name and input label,
     * but it loads the currency whether or not a user is cached.
     */
    public void refreshView() {
        statefulLayout.showLoading();
        if (isLoggedIn()) {
            User user = BizDataCache.getCurrentUser();
            if (user != null) {
                getPresenter().loadOrderQrCode();
                amountView.setStoreName(user.getNameValue());
                tvInputAmount.setText(getString(R.string.label_input_amount));
            }
            getPresenter().loadCurrency();
        } else {
            getPresenter().loadWallet();
            getPresenter().reloadCurrency();
            amountView.setStoreName(getString(R.string.label_login));
            tvInputAmount.setText(getString(R.string.label_login_tips));
        }
    }

    @OnClick({R.id.iv_close, R.id.iv_qrCode, R.id.linear_wallet, R.id.linear_scan, R.id.linear_input,
            R.id.linear_record_receipts, R.id.linear_report_form, R.id.linear_save_code, R.id.linear_setting
            , R.id.tv_store_name, R.id.linear_choice_coin, })
    public void onViewClicked(View view) {
        // Cases that open a plain activity set activityTarget and break; the others act at once
        // and return. Every gated case goes on only when requireLogin returns true.
        Class<?> activityTarget = null;
        switch (view.getId()) {
            case R.id.iv_qrCode:
                // The QR image only runs the login check, and its result is not used.
                requireLogin();
                return;
            case R.id.linear_choice_coin:
                if (requireLogin()) {
                    activityTarget = ChoiceNumberCurrencyActivity.class;
                } else {
                    return;
                }
                break;
            case R.id.linear_input:
                if (requireLogin()) {
                    // A tap while an amount is set clears it. The coin goes back to the default
                    // stored in UserPreferences, a new order QR code loads if a user is cached,
                    // and the printer is closed. A tap with no amount opens SetAmountActivity with
                    // the current coin, and its answer arrives in onActivityResult.
                    if (isAmountSet) {
                        String name = UserPreferences.getCurrent().getDefaultEthNameSet();
                        String icon = UserPreferences.getCurrent().getDefaultEthIconSet();
                        amountView.setCoinInfo(icon, name);
                        amountView.showAcceptAddress(name);
                        currencyName = name;
                        tvInputAmount.setText(R.string.label_input_amount);
                        tvSaveCode.setTextColor(getResources().getColor(R.color.colorText999));
                        isAmountSet = false;

                        if (BizDataCache.getCurrentUser() != null) {
                            getPresenter().loadOrderQrCode();
                        }
                        PrintManager.getInstance().closePrinter(ActivityManager.getInstance().getApplication());
                    } else {
                        Bundle bundle = new Bundle();
                        bundle.putString("EXTRA_KEY_CURR_ETH", currencyName);
                        openActivityForResult(SetAmountActivity.class, bundle, REQUEST_CODE);
                    }
                } else {
                    return;
                }
                return;
            case R.id.linear_wallet:
                if (requireLogin()) {
                    UpgradingDialog upgradingDialog = new UpgradingDialog(getContext());
                    upgradingDialog.show();
                } else {
                    return;
                }
                return;
            case R.id.linear_record_receipts:
                if (requireLogin()) {
                    Intent intent = new Intent(getContext(), KMBrowserActivity.class);
                    intent.putExtra("TITLE_ACTIVITY", getString(R.string.title_withdraw));
                    // The query string carries the user token, the cached device id, a fixed
                    // channel and a language code: zh when CommonUtils reports a Chinese locale,
                    // otherwise en, sent as both language and lang.
                    intent.putExtra("URL_WEBPAGE", "https://pay.example/#/record?token="
                            + UserPreferences.getCurrent().getToken()
                            + "&version=" + 6
                            + "&os=" + "android"
                            + "&name=" + "BizPay"
                            + "&device=" + BizDataCache.getInstance().getDeviceId()
                            + "&channel=" + "pay_pos"
                            + "&language=" + (CommonUtils.isChineseLocale() ? "zh" : "en")
                            + "&lang=" + (CommonUtils.isChineseLocale() ? "zh" : "en"));
                    startActivity(intent);
                } else {
                    return;
                }
                return;
            case R.id.linear_report_form:
                if (requireLogin()) {
                    UpgradingDialog upgradingDialog = new UpgradingDialog(getContext());
                    upgradingDialog.show();
                } else {
                    return;
                }
                return;
            case R.id.linear_scan:
                if (requireLogin()) {
                    UpgradingDialog upgradingDialog = new UpgradingDialog(getContext());
                    upgradingDialog.show();
                } else {
                    return;
                }
                return;
            case R.id.linear_setting:
                if (requireLogin()) {
                    activityTarget = SettingActivity.class;
                } else {
                    return;
                }
                break;
            case R.id.linear_save_code:
                if (requireLogin()) {
                    // Saving needs an amount set, so only an order's code can be stored.
                    if (!isAmountSet) {
                        return;
                    }
                    new RxPermissions(getActivity()).request(new String[]{"android.permission.WRITE_EXTERNAL_STORAGE"})
                            .subscribe(this::onWritePermissionResult);
                } else {
                    return;
                }
                return;
            case R.id.iv_close:
                linearTips.setVisibility(View.GONE);
                break;
            case R.id.tv_store_name:
                // The store name only runs the login check and opens nothing, because
                // activityTarget stays null.
                if (!requireLogin()) {
                    return;
                }
                break;
        }
        // Only the settings and coin-choice cases leave a target here, and neither asks for a
        // result.
        if (activityTarget != null) {
            openActivity(activityTarget, false);
        }
    }

    private void onWritePermissionResult(Boolean granted) {
        // The image now in the QR view is saved under the cached user's name; nothing is saved
        // when there is no bitmap or no cached user.
        if (granted) {
            Bitmap bitmap = ((BitmapDrawable) ivQrCode.getDrawable()).getBitmap();
            if (bitmap != null) {
                User user = BizDataCache.getCurrentUser();
                if (user != null) {
                    getPresenter().saveQrCodeImage(getContext(), bitmap, user.getNameValue());
                }
            }
        } else {
            showMessage(ActivityManager.getInstance().getApplication().getString(R.string.msg_not_write_permission));
        }
    }

    @Override
    public void showCurrencyError() {
        statefulLayout.showError();
    }

    @Override
    public void showOrderInfo(String orderNo, String num) {
        // Redraws the amount view with the stored amounts and the formatted num, asks for the
        // order's QR code and closes the loading dialog opened in onActivityResult.
        amountView.setAmountInfo(this.curAmount, this.simpleAmount, AmountFormatter.format(Double.valueOf(num)), currencyName);
        getPresenter().loadQrCode(getContext(), orderNo);
        ((MainActivity) Objects.requireNonNull(getActivity())).dismissLoadingDialog();
        // Runs off the main thread. It opens the printer and the customer LCD and shows the order
        // code there with the text "currency: formatted amount".
        new Thread(() -> showOrderOnLcd(num, orderNo)).start();
    }

    private void showOrderOnLcd(String amount, String orderNo) {
        PrintManager.getInstance().openPrinter(ActivityManager.getInstance().getApplication());
        PrintManager.getInstance().printQrWithText(currencyName + ": "
                + AmountFormatter.format(Double.valueOf(amount)), orderNo);
    }

    @Override
    public void showQrLoadError() {
        statefulLayout.showError();
    }

    @Override
    public void dismissLoading() {
        ((MainActivity) Objects.requireNonNull(getActivity())).dismissLoadingDialog();
        // Besides closing the dialog, it returns the screen to the no-amount state the way
        // resetInput does, but it loads no new QR code.
        tvInputAmount.setText(getString(R.string.label_input_amount));
        tvSaveCode.setTextColor(getResources().getColor(R.color.colorText999));
        isAmountSet = false;
        amountView.showAcceptAddress(currencyName);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only a result carrying RESULT_CODE for REQUEST_CODE is handled, so a cancelled amount
        // screen leaves the state as it was.
        if (requestCode == REQUEST_CODE && resultCode == RESULT_CODE) {
            Bundle bundle = data.getExtras();
            if (bundle != null) {
                ((MainActivity) Objects.requireNonNull(getActivity())).showLoadingDialog(getString(R.string.wait_create_order), false);
                String curAmount = bundle.getString("EXTRA_KEY_CURR_AMOUNT");
                String numberCurrency = bundle.getString("EXTRA_KEY_CURR_NUMBER_CURRENCY");
                String numAmount = bundle.getString("EXTRA_KEY_CURR_NUMBER_AMOUNT");
                this.simpleAmount = bundle.getString("EXTRA_KEY_CURR_AMOUNT_SIMPLE");
                // numAmount goes through Double.valueOf before AmountFormatter, so a missing
                // amount throws NullPointerException and text that is not a number throws
                // NumberFormatException.
                amountView.setAmountInfo(curAmount, simpleAmount, AmountFormatter.format(Double.valueOf(numAmount)), currencyName);
                this.curAmount = curAmount;
                this.numberCurrency = numberCurrency;
                tvInputAmount.setText(R.string.label_clear_amount);
                tvSaveCode.setTextColor(getResources().getColor(R.color.colorText333));
                isAmountSet = true;
                // The order is created at once with the formatted number amount, and showOrderInfo
                // runs when the presenter reports the order.
                getPresenter().createOrder(currencyName, AmountFormatter.format(Double.valueOf(numAmount)));
            }
        }
    }
}
