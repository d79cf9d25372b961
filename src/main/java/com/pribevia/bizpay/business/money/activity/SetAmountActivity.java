/*
 * Collects a positive amount and a currency from the user, asks the presenter to convert the
 * amount, and returns the result to the calling screen. The user's stored currency is the starting
 * choice, and a popup list fed by the presenter lets the user pick another one. Pressing next
 * checks the typed amount and calls convert only when the launching intent has extras. The
 * conversion reply arrives in showCashAmount, which packs the currency, the typed amount and the
 * converted amount into a result with code 102 and closes the screen. currencyNumber and
 * currencySimple are shared by the popup, the next button and the result.
 */
package com.pribevia.bizpay.business.money.activity;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.LinearLayoutManager;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.pribevia.bizpay.R;
import com.pribevia.bizpay.base.BaseActivity;
import com.pribevia.bizpay.base.mvp.Releasable;
import com.pribevia.bizpay.business.account.register.fragment.CurrencyView;
import com.pribevia.bizpay.business.money.adapter.PopupChoiceCoinAdapter;
import com.pribevia.bizpay.business.money.currency.CashAmountPresenter;
import com.pribevia.bizpay.business.money.currency.CashAmountView;
import com.pribevia.bizpay.business.money.currency.CurrencyModel;
import com.pribevia.bizpay.data.BizDataCache;
import com.pribevia.bizpay.db.entity.User;
import com.pribevia.bizpay.util.KeyboardUtils;
import com.pribevia.bizpay.util.ScreenUtils;
import com.pribevia.bizpay.remote.api.entity.ApiCashAmount;
import com.pribevia.bizpay.remote.api.entity.ApiCurrency;
import com.pribevia.bizpay.view.DefaultToolbar;
import com.pribevia.bizpay.view.LimitHeightRecyclerView;
import com.pribevia.bizpay.widget.listener.OnTitleClickListener;
import com.pribevia.bizpay.widget.popup.PopupBuilder;

import java.math.BigDecimal;
import java.util.List;

import org.apache.commons.lang3.math.NumberUtils;

public class SetAmountActivity extends BaseActivity implements CashAmountView, CurrencyView {
    @BindView(R.id.default_toolbar)
    DefaultToolbar defaultToolbar;
    @BindView(R.id.linear_choice_coin)
    LinearLayout linearChoiceCoin;
    @BindView(R.id.tv_curr_currency)
    TextView tvCurrCurrency;
    @BindView(R.id.tv_curr_currency_simple)
    TextView tvCurrCurrencySimple;
    @BindView(R.id.et_input_amount)
    EditText etInputAmount;
    @BindView(R.id.btn_next)
    TextView btnNext;
    @BindView(R.id.linear_bg)
    LinearLayout linearBg;
    /**
     * Built once in initPopupWindow and dismissed by the item click in setCurrencies.
     */
    private PopupBuilder popupWindow;
    /**
     * Created by initPopupWindow, so that method must run before setCurrencies can set an adapter
     * on it.
     */
    private LimitHeightRecyclerView currencyRecyclerView;
    /**
     * Stays null until the presenter delivers currencies, and the currency row's click checks this
     * to decide whether to load or to show the popup.
     */
    private List<ApiCurrency.CurrenciesBean> currencies;
    /**
     * Holds the code of the chosen currency: the user's stored code at first, then the name of the
     * item picked in the popup, compared by markCurrency and sent to convert.
     */
    private String currencyNumber = "";
    private String currencySimple = "";

    @Override
    public Releasable createPresenter() {
        return buildPresenter();
    }

    @Override
    public void showCashAmount(ApiCashAmount amount) {
        // The typed amount is read from the field again when the reply arrives, and it is
        // normalised with toPlainString the same way as the amount that was sent.
        Intent intent = new Intent();
        Bundle bundle = new Bundle();
        bundle.putString("EXTRA_KEY_CURR_NUMBER_CURRENCY", currencyNumber);
        bundle.putString("EXTRA_KEY_CURR_AMOUNT", new BigDecimal(etInputAmount.getText().toString().trim()).toPlainString());
        bundle.putString("EXTRA_KEY_CURR_NUMBER_AMOUNT", amount.getAmount());
        bundle.putString("EXTRA_KEY_CURR_AMOUNT_SIMPLE", currencySimple);
        intent.putExtras(bundle);
        // Result code 102 lets the caller tell this result apart, and finishing right after
        // returns to it.
        setResult(102, intent);
        finish();
    }

    /**
     * Fills the currency popup, with the amount's currency marked. A picked currency becomes the
     * amount's currency and closes the popup.
     */
    @Override
    public void setCurrencies(List<ApiCurrency.CurrenciesBean> result) {
        currencies = result;
        final PopupChoiceCoinAdapter adapter = new PopupChoiceCoinAdapter(currencies);
        // Every pick updates both labels, marks the new currency, redraws the list and closes the
        // popup.
        adapter.setOnItemClickListener((view, viewType, item, position) -> {
            currencyNumber = item.getName();
            currencySimple = item.getSymbol();
            tvCurrCurrencySimple.setText(currencySimple);
            tvCurrCurrency.setText(item.getFull_name() + "  (" + currencySimple + ")");
            markCurrency();
            adapter.notifyDataSetChanged();
            popupWindow.dismiss();
        });
        // Marks the current currency before the adapter is attached, so the first drawing already
        // shows it selected.
        markCurrency();
        currencyRecyclerView.setAdapter(adapter);
    }

    /**
     * Selection is by exact code match: each item is set true or false, so at most the items that
     * share one code stay marked.
     */
    private void markCurrency() {
        for (ApiCurrency.CurrenciesBean currency : currencies) {
            currency.setSelect(currency.getName().equals(currencyNumber));
        }
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_set_amount;
    }

    @Override
    public void initView() {
        // The presenter is checked for null here, while the click handler casts and uses it
        // without a check.
        if (getPresenter() != null) {
            ((CashAmountPresenter) getPresenter()).loadCurrencies();
        }
    }

    @Override
    public void initData() {
        defaultToolbar.setBackImg(R.mipmap.ic_button_back_w);
        defaultToolbar.setBottomLineIsShow(false);
        defaultToolbar.setTitleColor(ContextCompat.getColor(this, R.color.colorWhite));
        defaultToolbar.setTitle(R.string.title_set_amount);
        defaultToolbar.setBackIsShow(true);
        defaultToolbar.setOnTitleClickListener(new OnTitleClickListener() {
            @Override
            public void onBackClick(View view) {
                finish();
            }
        });
        // With no cached user, both currency fields keep their empty starting values until a
        // currency is picked.
        User user = BizDataCache.getCurrentUser();
        if (user != null) {
            currencyNumber = user.getCurrencyCodeValue();
            currencySimple = user.getCurrencySymbolValue();
            tvCurrCurrencySimple.setText(currencySimple);
            tvCurrCurrency.setText(user.getCurrencyNameValue() + "  (" + user.getCurrencySymbolValue() + ")");
        }
        etInputAmount.setFocusable(true);
        // Showing the keyboard waits 500 ms, which gives the window time to take focus first.
        etInputAmount.postDelayed(new Runnable() {
            @Override
            public void run() {
                KeyboardUtils.showKeyboard(SetAmountActivity.this);
            }
        }, 500);

        initPopupWindow();
    }

    @Override
    public void onReady() {
    }


    @Override
    protected void onResume() {
        super.onResume();
    }

    private void initPopupWindow() {
        View contentView = LayoutInflater.from(this).inflate(R.layout.popup_recyclerv, null);
        // The popup is the screen width minus 26 dp wide, its height follows its content, and it
        // dims the background through a 0.4 alpha setting.
        popupWindow = new PopupBuilder(this)
                .setContentView(contentView, ScreenUtils.getScreenWidth(this) - ScreenUtils.dp2px(this, 26f), ViewGroup.LayoutParams.WRAP_CONTENT)
                .setFocusable(true)
                .setOutsideTouchable(true)
                .setBackgroundAlpha(0.4f)
                .setAnchorView(linearBg)
                .setBackgroundColor(Color.BLACK)
                .setOnDismissListener(new PopupWindow.OnDismissListener() {
                    @Override
                    public void onDismiss() {

                    }
                })
                .build();

        currencyRecyclerView = contentView.findViewById(R.id.limitHeightRecyclerView);
        currencyRecyclerView.setLayoutManager(new LinearLayoutManager(this));
    }


    @OnClick({R.id.linear_choice_coin, R.id.btn_next})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.linear_choice_coin:
                // If the list has not arrived yet, this tap only starts a new load, and the popup
                // can be opened on a later tap once setCurrencies has filled it.
                if (currencies == null) {
                    ((CashAmountPresenter) getPresenter()).loadCurrencies();
                } else {
                    popupWindow.show(view, 2, 0, 0, 0);
                }
                break;

            case R.id.btn_next:
                String amount = etInputAmount.getText().toString().trim();
                // Empty, zero, negative and unreadable amounts (such as ".") stop here with a prompt.
                // Nothing is sent.
                if (TextUtils.isEmpty(amount) || NumberUtils.toDouble(amount) <= 0) {
                    showMessage(getString(R.string.label_input_amount));
                    return;
                }
                // Without extras the click does nothing: no request is sent and no message is
                // shown.
                Bundle bundle = getIntent().getExtras();
                if (null != bundle) {
                    String currencyNumberETH = bundle.getString("EXTRA_KEY_CURR_ETH");
                    // toPlainString normalises the text, so "007.50" is sent as "7.50" and "1E2"
                    // as "100".
                    String requestAmount = new BigDecimal(amount).toPlainString();
                    ((CashAmountPresenter) getPresenter()).convert(currencyNumberETH, currencyNumber, requestAmount);
                }
                break;
            default:
                break;
        }
    }

    public CashAmountPresenter buildPresenter() {
        return new CashAmountPresenter(this, new CurrencyModel());
    }
}
