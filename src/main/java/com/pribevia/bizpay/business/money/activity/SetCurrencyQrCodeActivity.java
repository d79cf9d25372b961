/*
 * Lists the currencies that the presenter loads, lets the user mark one of them, and saves it as
 * the default when the toolbar's save text is tapped. initData creates the list and the adapter
 * that share it. showCurrencies refills that same list in place and marks again the entry chosen
 * earlier, matched by full name. Saving stores the chosen currency's icon and name in the user
 * preferences, posts a CurrencyLoadEvent and closes the screen. A StatefulLayout switches between
 * loading, content and empty, and a tap on that layout loads the list again.
 */
package com.pribevia.bizpay.business.money.activity;

import android.support.v4.content.ContextCompat;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;

import butterknife.BindView;

import com.pribevia.bizpay.R;
import com.pribevia.bizpay.base.BaseActivity;
import com.pribevia.bizpay.base.mvp.Releasable;
import com.pribevia.bizpay.business.money.adapter.SetCurrencyQrCodeAdapter;
import com.pribevia.bizpay.business.money.currency.CurrencyListPresenter;
import com.pribevia.bizpay.business.money.currency.CurrencyModel;
import com.pribevia.bizpay.business.money.currency.NumberCurrencyListView;
import com.pribevia.bizpay.base.recyclerview.BaseAdapter;
import com.pribevia.bizpay.util.EventBus;
import com.pribevia.bizpay.event.CurrencyLoadEvent;
import com.pribevia.bizpay.prefs.UserPreferences;
import com.pribevia.bizpay.remote.api.entity.ApiNumberCurrency;
import com.pribevia.bizpay.view.DefaultToolbar;
import com.pribevia.bizpay.view.StatefulLayout;
import com.pribevia.bizpay.widget.listener.OnTitleClickListener;

import java.util.ArrayList;
import java.util.List;

public class SetCurrencyQrCodeActivity extends BaseActivity implements NumberCurrencyListView {
    @BindView(R.id.default_toolbar)
    DefaultToolbar defaultToolbar;
    @BindView(R.id.mRecyclerView)
    RecyclerView mRecyclerView;
    @BindView(R.id.statefulLayout)
    StatefulLayout statefulLayout;
    /**
     * Created in initData and never replaced, because the adapter holds this same list;
     * showCurrencies and the save handler both depend on it being created first.
     */
    private List<ApiNumberCurrency.CurrenciesBean> currencies;
    private SetCurrencyQrCodeAdapter adapter;
    /**
     * Remembers the full name of the last tapped item, so a reload can mark it again.
     */
    private String selectedFullName;

    @Override
    public Releasable createPresenter() {
        return buildPresenter();
    }

    @Override
    public void showCurrencies(List<ApiNumberCurrency.CurrenciesBean> currencies) {
        // Refilling in place instead of assigning a new list keeps the adapter and this field
        // pointing at the same data.
        this.currencies.clear();
        this.currencies.addAll(currencies);
        for (ApiNumberCurrency.CurrenciesBean currency : this.currencies) {
            // TextUtils.equals accepts nulls, so before any tap (a null name) an entry is marked
            // only if its own full name is null as well.
            if (TextUtils.equals(currency.getFull_name(), selectedFullName)) {
                currency.setSelect(true);
            }
        }
        adapter.notifyDataSetChanged();
        statefulLayout.showContent();
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_set_currency_qrcode;
    }

    @Override
    public void initView() {
        statefulLayout.showLoading();
        ((CurrencyListPresenter) getPresenter()).loadCurrencies();
    }

    @Override
    public void initData() {
        defaultToolbar.setBackImg(R.mipmap.ic_button_back_w);
        defaultToolbar.setTitleColor(ContextCompat.getColor(this, R.color.colorWhite));
        defaultToolbar.setTitle(getString(R.string.title_set_currency));
        defaultToolbar.setSubTitle(getString(R.string.label_save));
        defaultToolbar.setSubTitleColor(ContextCompat.getColor(this, R.color.colorHomeTitle));
        defaultToolbar.setOnTitleClickListener(new OnTitleClickListener() {
            @Override
            public void onBackClick(View view) {
                finish();
            }

            @Override
            public void onSubTitleClick(View view) {
                // If nothing is marked, this saves nothing and the screen stays open.
                for (ApiNumberCurrency.CurrenciesBean currency : currencies) {
                    if (currency.isSelect()) {
                        UserPreferences.getCurrent().setDefaultEthIconSet(currency.getIcon());
                        UserPreferences.getCurrent().setDefaultEthNameSet(currency.getName());
                        EventBus.getInstance().post(new CurrencyLoadEvent(currency));
                        finish();
                    }
                }
            }
        });
        mRecyclerView.setLayoutManager(new LinearLayoutManager(this));

        currencies = new ArrayList<>();
        adapter = new SetCurrencyQrCodeAdapter(currencies);
        mRecyclerView.setAdapter(adapter);
        adapter.setOnItemClickListener(new BaseAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(View view, int viewType, Object data, int position) {
                // All marks are cleared first, so exactly one entry is selected after a tap.
                for (ApiNumberCurrency.CurrenciesBean currency : currencies) {
                    currency.setSelect(false);
                }
                // The position is used to index currencies directly, which matches only because
                // the adapter shows this same list in the same order.
                currencies.get(position).setSelect(true);
                selectedFullName = currencies.get(position).getFull_name();
                adapter.notifyDataSetChanged();
            }
        });
        statefulLayout.setOnScreenClickRefreshListener(new StatefulLayout.OnScreenClickRefreshListener() {
            @Override
            public void onScreenClick(View view) {
                // Shows the loading state again before retrying, so a second failure can fall back
                // to empty.
                statefulLayout.showLoading();
                ((CurrencyListPresenter) getPresenter()).loadCurrencies();
            }
        });
    }

    @Override
    public void onReady() {
    }

    //实例化 绑定 presenter
    public CurrencyListPresenter buildPresenter() {
        // The presenter receives this activity as its view and is built on a new CurrencyModel.
        return new CurrencyListPresenter(this, new CurrencyModel());
    }

    @Override
    public void onLoadFailed() {
        // A failed load replaces the screen with the empty state only when no currencies are
        // shown; a list from an earlier load stays visible.
        if (currencies == null || currencies.size() == 0) {
            statefulLayout.showEmpty();
        }
    }
}
