/*
 * Lists virtual currencies for the user to pick from. initData sets up the toolbar, an empty list
 * shared with ChoicePayCurrencyAdapter, and the tap and refresh listeners. initView shows the
 * loading state and asks NumberCurrencyPresenter to load. The presenter answers with
 * showCurrencies, which refills the shared list, or with onLoadFailed. A tap stores the chosen
 * currency's icon and name in UserPreferences, posts a CurrencyChangeEvent and closes the screen.
 */
package com.pribevia.bizpay.business.money.activity;

import android.support.v4.content.ContextCompat;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import butterknife.BindView;

import com.pribevia.bizpay.R;
import com.pribevia.bizpay.base.BaseActivity;
import com.pribevia.bizpay.base.mvp.Releasable;
import com.pribevia.bizpay.base.recyclerview.BaseAdapter;
import com.pribevia.bizpay.business.money.adapter.ChoicePayCurrencyAdapter;
import com.pribevia.bizpay.business.money.currency.CurrencyModel;
import com.pribevia.bizpay.business.money.currency.NumberCurrencyPresenter;
import com.pribevia.bizpay.business.money.currency.NumberCurrencyView;
import com.pribevia.bizpay.event.CurrencyChangeEvent;
import com.pribevia.bizpay.prefs.UserPreferences;
import com.pribevia.bizpay.remote.api.entity.ApiNumberCurrency;
import com.pribevia.bizpay.util.EventBus;
import com.pribevia.bizpay.view.DefaultToolbar;
import com.pribevia.bizpay.view.StatefulLayout;
import com.pribevia.bizpay.widget.listener.OnTitleClickListener;

import java.util.ArrayList;
import java.util.List;

public class ChoiceNumberCurrencyActivity extends BaseActivity implements NumberCurrencyView{

    @BindView(R.id.default_toolbar)
    DefaultToolbar defaultToolbar;
    @BindView(R.id.mRecyclerView)
    RecyclerView mRecyclerView;
    /**
     * The adapter and the click listener both use this list object, so it is changed in place
     * rather than replaced.
     */
    private List<ApiNumberCurrency.CurrenciesBean> currencies;
    private ChoicePayCurrencyAdapter adapter;
    @BindView(R.id.statefulLayout)
    StatefulLayout statefulLayout;

    @Override
    public Releasable createPresenter() {
        // buildPresenter builds the NumberCurrencyPresenter that initView and the refresh
        // listener cast getPresenter() to.
        return buildPresenter();
    }

    @Override
    public void showCurrencies(List<ApiNumberCurrency.CurrenciesBean> currencies) {
        // Clearing and refilling in place keeps the adapter on the same list; assigning a new list
        // would leave the adapter with the old one. This depends on initData having created
        // currencies and adapter, or clear throws NullPointerException.
        this.currencies.clear();
        this.currencies.addAll(currencies);
        adapter.notifyDataSetChanged();
        statefulLayout.showContent();
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_choice_currency;
    }

    /**
     * getPresenter must already hold the NumberCurrencyPresenter from createPresenter, or the cast
     * fails.
     */
    @Override
    public void initView() {
        statefulLayout.showLoading();
        ((NumberCurrencyPresenter) getPresenter()).loadCurrencies();
    }

    @Override
    public void initData() {
        defaultToolbar.setBackImg(R.mipmap.ic_button_back_w);
        defaultToolbar.setTitle(getString(R.string.title_choice_coin));
        defaultToolbar.setTitleColor(ContextCompat.getColor(this, R.color.colorWhite));
        defaultToolbar.setOnTitleClickListener(new OnTitleClickListener() {
            @Override
            public void onBackClick(View view) {
                finish();
            }
        });
        mRecyclerView.setLayoutManager(new LinearLayoutManager(this));
        currencies = new ArrayList<>();
        adapter=new ChoicePayCurrencyAdapter(currencies);
        mRecyclerView.setAdapter(adapter);

        // position indexes currencies directly; for example, tapping the third row reads
        // currencies.get(2) for the icon, the name and the event.
        adapter.setOnItemClickListener(new BaseAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(View v, int viewType, Object object, int position) {
                UserPreferences.getCurrent().setDefaultEthIcon(currencies.get(position).getIcon());
                UserPreferences.getCurrent().setDefaultEthName(currencies.get(position).getName());
                EventBus.getInstance().post(new CurrencyChangeEvent(currencies.get(position)));
                finish();
            }
        });

        // A click on the stateful layout repeats the first load, setting the loading state before
        // the request.
        statefulLayout.setOnScreenClickRefreshListener(new StatefulLayout.OnScreenClickRefreshListener() {
            @Override
            public void onScreenClick(View v) {
                statefulLayout.showLoading();
                ((NumberCurrencyPresenter) getPresenter()).loadCurrencies();
            }
        });
    }

    @Override
    public void onReady() {

    }

    /**
     * Ties the presenter to this activity as its view and to a new CurrencyModel.
     */
    public NumberCurrencyPresenter buildPresenter() {
        return new NumberCurrencyPresenter(this, new CurrencyModel());
    }

    @Override
    public void onLoadFailed() {
        // If an earlier callback has already filled the list, a failure leaves it shown; the empty
        // state appears only when nothing is listed.
        if (currencies == null || currencies.size() == 0) {
            statefulLayout.showEmpty();
        }
    }
}
