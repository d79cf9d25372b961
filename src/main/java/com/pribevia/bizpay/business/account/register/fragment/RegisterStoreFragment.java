/*
 * Store setup step of registration: the user enters a store name and picks a currency, and the
 * step hands the completed RegisterData to its host. On creation the RegisterData argument is read
 * and the presenter fetches currencies. They arrive through setCurrencies, which shows the first
 * one as the default. Tapping the currency row opens a bottom dialog built from the loaded list.
 * Tapping next validates both inputs, copies them into RegisterData and calls the Listener, which
 * the parent fragment or the host context must implement.
 */
package com.pribevia.bizpay.business.account.register.fragment;

import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.TextView;

import timber.log.Timber;
import butterknife.BindView;
import butterknife.OnClick;

import com.pribevia.bizpay.R;
import com.pribevia.bizpay.base.BaseFragment;
import com.pribevia.bizpay.base.mvp.Releasable;
import com.pribevia.bizpay.data.bean.ActionItem;
import com.pribevia.bizpay.data.bean.RegisterData;
import com.pribevia.bizpay.remote.api.entity.ApiCurrency;
import com.pribevia.bizpay.widget.dialog.BottomSelectActionDialog;

import java.util.ArrayList;
import java.util.List;

public class RegisterStoreFragment extends BaseFragment implements CurrencyView {
    @BindView(R.id.tv_store_cashier_name)
    TextView mCurrencyName;
    @BindView(R.id.rl_store_cashier)
    RelativeLayout mRlCashier;
    @BindView(R.id.edt_store_name)
    EditText mEditText;
    @BindView(R.id.tv_store_name_length)
    TextView mTvCount;
    @BindView(R.id.btn_next_step)
    TextView mTvNext;

    private Listener listener;
    /**
     * Upper bound on store name characters, enforced by the text watcher and shown in the counter.
     */
    private int maxNameLength = 12;
    private RegisterData registerData;
    /**
     * Reused dialog rows, cleared and rebuilt each time the currency dialog opens.
     */
    private ArrayList<ActionItem> actionItems=new ArrayList<>();
    private BottomSelectActionDialog dialog;
    /**
     * Position in currencies of the chosen entry. It starts at 0 to match the name setCurrencies
     * shows first.
     */
    private int selectedCurrencyIndex=0;
    /**
     * Currencies from the presenter: null until loaded. A null or empty list blocks both the
     * dialog and the next step.
     */
    private List<ApiCurrency.CurrenciesBean> currencies ;

    @Override
    public View createView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_register_store_setup, container,false);
    }

    @Override
    public void onFragmentCreate(Bundle savedInstanceState) {
        // The RegisterData carried from earlier steps arrives under the REGISTER_DATA key; without
        // arguments the field stays null.
        if(getArguments()!=null){
            registerData=(RegisterData) getArguments().getSerializable("REGISTER_DATA");
        }
        ((RegisterPresenter) getPresenter()).loadCurrencies();
    }

    /**
     * Lists every loaded currency by full name with the current selection flagged 1; a pick stores
     * its index and shows its title on the currency row. When no currencies are loaded it only
     * logs a warning.
     */
    private void showCurrencyDialog() {
        if(currencies==null||currencies.isEmpty()){
            Timber.w("showActionDialogFragment data is null or empty");
            return;
        }
        actionItems.clear();
        for (int i = 0; i < currencies.size(); i++) {
            ActionItem item = new ActionItem(i, selectedCurrencyIndex == i ? 1 : 0, currencies.get(i).getFull_name());
            actionItems.add(item);
        }
        // A new dialog is created for each opening. Its callback updates both the index the next
        // step reads and the visible label.
        dialog=new BottomSelectActionDialog(getContext(), new BottomSelectActionDialog.OnActionSelectListener() {
            @Override
            public void onActionSelected(String title, int index) {
                    selectedCurrencyIndex = index;
                    mCurrencyName.setText(title);
                }
        });
        dialog.setItems(actionItems, selectedCurrencyIndex);
        dialog.show();
    }

    @Override
    public void setCurrencies(List<ApiCurrency.CurrenciesBean> result) {
        currencies=result;
        if(currencies!=null&&!currencies.isEmpty())
        mCurrencyName.setText(currencies.get(0).getFull_name());
    }

    @Override
    public Releasable createPresenter() {
        return newPresenter();
    }

    @Override
    public void onFragmentStart() {
        mEditText.requestFocus();
    }

    /**
     * Attaches a watcher that keeps the store name within maxNameLength. Example: pasting 15
     * characters makes afterTextChanged cut the text to its first 12 and put the cursor at 12.
     * That setText fires the watcher again with 12 characters, which sets the counter to "12/12".
     */
    @Override
    public void onFragmentStop() {
        mEditText.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // Truncate input beyond the maximum length, otherwise update the counter
                if (s.length() <= maxNameLength) {
                    // With maxNameLength 12 and 5 characters typed, the counter reads "5/12".
                    mTvCount.setText(String.format("%1s/%2s", s.length(), maxNameLength));
                } else {
                    mEditText.setText(s.toString().substring(0, maxNameLength));
                    mEditText.setSelection(maxNameLength);
                }
            }
        });
    }

    /**
     * Builds a RegisterPresenter bound to this fragment and a fresh RegisterModelImpl. Because
     * this fragment is a CurrencyView, the presenter's cast in loadCurrencies succeeds.
     */
    public RegisterPresenter newPresenter() {
        return new RegisterPresenter(this, new RegisterModelImpl());
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        Fragment parent = getParentFragment();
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

    @OnClick({R.id.rl_store_cashier,R.id.btn_next_step})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.rl_store_cashier://币种
                showCurrencyDialog();
                break;
            case R.id.btn_next_step:
                // The trimmed name is checked before the currency list, so an empty name is
                // reported even when currencies are missing.
                String storeName = mEditText.getText().toString().trim();
                if (TextUtils.isEmpty(storeName)) {
                    showError(mEditText, getString(R.string.msg_store_is_empty));
                    return;
                }
                // Without a loaded currency list there is nothing to pick from: ask for a currency and
                // load the list again.
                if (currencies == null || currencies.isEmpty()) {
                    showError(mCurrencyName, getString(R.string.title_choice_coin));
                    ((RegisterPresenter) getPresenter()).loadCurrencies();
                    return;
                }
                // Records the trimmed name, the chosen currency's name as cashierType and the
                // currency itself, then notifies the listener. This relies on registerData having
                // come from the arguments.
                registerData.storeName=storeName;
                registerData.cashierType=currencies.get(selectedCurrencyIndex).getName();
                registerData.currenciesBean=currencies.get(selectedCurrencyIndex);
                listener.onRegisterDataReady(registerData);
                break;
        }
    }

    /**
     * Implemented by the host of this step to receive the filled RegisterData.
     */
    public interface Listener {
        void onRegisterDataReady(RegisterData data);
    }
}
