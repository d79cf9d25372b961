/*
 * Shows the settings menu: language choice, a web page for editing the bank card, default
 * currency, about, and print settings. initView builds the item lists for the language dialog and
 * shows the saved language, using the saved index as a position in the language array. initData
 * sets up the toolbar and the version label. Choosing a language saves its index and restarts the
 * main screen with a cleared task stack. The bank card row opens KMBrowserActivity on a URL that
 * carries the token, device id and locale, and the other three rows open their screens through
 * openActivity.
 */
package com.pribevia.bizpay.business.money.activity;

import android.content.Intent;
import android.support.v4.content.ContextCompat;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.pribevia.bizpay.R;
import com.pribevia.bizpay.base.BaseActivity;
import com.pribevia.bizpay.base.mvp.Releasable;
import com.pribevia.bizpay.business.home.MainActivity;
import com.pribevia.bizpay.business.money.currency.CurrencyListPresenter;
import com.pribevia.bizpay.business.web.KMBrowserActivity;
import com.pribevia.bizpay.data.BizDataCache;
import com.pribevia.bizpay.data.bean.ActionItem;
import com.pribevia.bizpay.prefs.AppPreferences;
import com.pribevia.bizpay.prefs.UserPreferences;
import com.pribevia.bizpay.util.CommonUtils;
import com.pribevia.bizpay.view.DefaultToolbar;
import com.pribevia.bizpay.widget.listener.OnTitleClickListener;
import com.pribevia.bizpay.widget.dialog.BottomSelectActionDialog;

import java.util.ArrayList;
import java.util.List;

public class SettingActivity extends BaseActivity {
    @BindView(R.id.default_toolbar)
    DefaultToolbar defaultToolbar;
    @BindView(R.id.linear_language)
    LinearLayout linearLanguage;
    @BindView(R.id.linear_my_card)
    LinearLayout linearMyCard;
    @BindView(R.id.linear_setting)
    LinearLayout linearSetting;
    @BindView(R.id.linear_about)
    LinearLayout linearAbout;
    @BindView(R.id.tv_app_version)
    TextView tvAppVersion;

    @BindView(R.id.tv_language)
    TextView tvLanguage;
    /**
     * Filled in initView with ids and labels 1 to 3.
     */
    private List<ActionItem> accountItems;

    /**
     * Each item's id is its index in the language array, the same number that is stored as the
     * default language.
     */
    private List<ActionItem> languageItems;

    @Override
    public Releasable createPresenter() {
        return buildPresenter();
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_setting;
    }

    @Override
    public void initView() {
        accountItems = new ArrayList<>();
        for (int i = 0; i < 3; i++) {
            ActionItem item = new ActionItem(i + 1, String.valueOf(i + 1));
            accountItems.add(item);
        }

        languageItems = new ArrayList<>();
        final String[] languages = getResources().getStringArray(R.array.language_array);
        for (int i = 0; i < languages.length; i++) {
            ActionItem item = new ActionItem(i, languages[i]);
            languageItems.add(item);
        }
        int defaultLanguage = AppPreferences.getInstance().getDefaultLanguage();
        // The saved index goes straight into the array, so it must lie between 0 and the array
        // length minus 1.
        String language = languages[defaultLanguage];
        tvLanguage.setText(language);
    }


    @Override
    public void initData() {
        defaultToolbar.setOnTitleClickListener(new OnTitleClickListener() {
            @Override
            public void onBackClick(View view) {
                finish();
            }
        });
        defaultToolbar.setBackImg(R.mipmap.ic_button_back_w);
        defaultToolbar.setTitle(getString(R.string.title_setting));
        defaultToolbar.setTitleColor(ContextCompat.getColor(this, R.color.colorWhite));
        // The version text is a fixed string placed into the label's format.
        tvAppVersion.setText(String.format(getString(R.string.label_app_version), "Alpha1.0.5"));
    }

    @Override
    public void onReady() {

    }

    /**
     * linear_print_setting has no bound field but still has a click handler through this
     * annotation.
     */
    @OnClick({R.id.linear_language, R.id.linear_my_card, R.id.linear_setting, R.id.linear_about, R.id.linear_print_setting})
    public void onViewClicked(View view) {
        // Only the last three cases set a screen class; the language and bank card cases do their
        // own work and leave this null.
        Class<?> activityClass = null;
        switch (view.getId()) {
            case R.id.linear_language:
                BottomSelectActionDialog dialog = new BottomSelectActionDialog(this, new BottomSelectActionDialog.OnActionSelectListener() {
                    @Override
                    public void onActionSelected(String actionName, int position) {
                        // The picked position is saved first, so the restarted main screen reads
                        // the new language.
                        AppPreferences.getInstance().setDefaultLanguage(position);
                        tvLanguage.setText(actionName);
                        // Restart the main screen so the new language takes effect
                        Intent intent = new Intent(SettingActivity.this, MainActivity.class);
                        // CLEAR_TASK together with NEW_TASK removes the whole existing stack, so
                        // no screen in the old language stays behind.
                        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                        startActivity(intent);
                    }
                });
                int defaultLanguage = AppPreferences.getInstance().getDefaultLanguage();
                dialog.setItems(languageItems, defaultLanguage);
                dialog.show();
                break;
            case R.id.linear_my_card:
                Intent intent = new Intent(this, KMBrowserActivity.class);
                intent.putExtra("TITLE_ACTIVITY", getString(R.string.title_update_bank));
                // The locale picks "zh" or "en" and fills both the language and the lang
                // parameters with the same value.
                String url = "https://web.example/#/modifyBank?token=" + UserPreferences.getCurrent().getToken()
                        + "&version=" + 6
                        + "&os=" + "android"
                        + "&name=" + "BizPay"
                        + "&device=" + BizDataCache.getInstance().getDeviceId()
                        + "&channel=" + "pay_pos"
                        + "&language=" + (CommonUtils.isChineseLocale() ? "zh" : "en")
                        + "&lang=" + (CommonUtils.isChineseLocale() ? "zh" : "en");
                intent.putExtra("URL_WEBPAGE", url);
                startActivity(intent);
                break;
            case R.id.linear_setting:
                activityClass = SetCurrencyQrCodeActivity.class;
                break;
            case R.id.linear_about:
                activityClass = AboutActivity.class;
                break;
            case R.id.linear_print_setting:
                activityClass = PrintSetActivity.class;
                break;
            default:
                break;
        }
        // A single openActivity call handles the three screen cases, passing false in each.
        if (null != activityClass) {
            openActivity(activityClass, false);
        }
    }

    public CurrencyListPresenter buildPresenter() {
        // No presenter is built, so createPresenter returns null for this screen.
        return null;
    }
}
