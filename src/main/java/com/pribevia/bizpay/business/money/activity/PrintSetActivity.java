/*
 * Lets the user pick how many copies to print and the language used for printed orders. initView
 * builds the choice lists, copies 1 to 3 and the entries of language_array, and shows the stored
 * language. initData shows the stored copy count. Tapping either row opens a
 * BottomSelectActionDialog preselected at the current value, and a choice is saved and shown in
 * that row's TextView. The copy count is kept in UserPreferences and the language in
 * AppPreferences; a language change also resets PrintManager's context.
 */
package com.pribevia.bizpay.business.money.activity;

import android.support.v4.content.ContextCompat;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.pribevia.bizpay.R;
import com.pribevia.bizpay.base.BaseActivity;
import com.pribevia.bizpay.base.mvp.Releasable;
import com.pribevia.bizpay.data.bean.ActionItem;
import com.pribevia.bizpay.prefs.AppPreferences;
import com.pribevia.bizpay.prefs.UserPreferences;
import com.pribevia.bizpay.util.PrintManager;
import com.pribevia.bizpay.view.DefaultToolbar;
import com.pribevia.bizpay.widget.listener.OnTitleClickListener;
import com.pribevia.bizpay.widget.dialog.BottomSelectActionDialog;

import java.util.ArrayList;
import java.util.List;

public class PrintSetActivity extends BaseActivity {
    @BindView(R.id.default_toolbar)
    DefaultToolbar defaultToolbar;


    @BindView(R.id.linear_print_number)
    LinearLayout linearPrintNumber;
    @BindView(R.id.linear_print_language)
    LinearLayout linearPrintLanguage;
    @BindView(R.id.tv_print_language)
    TextView tvPrintLanguage;
    @BindView(R.id.tv_print_number)
    TextView tvPrintNumber;
    /**
     * Each item's id equals its copy count, 1 to 3, so its list position is one less than its id.
     */
    private List<ActionItem> numberItems;
    /**
     * Each item's id equals its position in language_array, so the stored language value also
     * serves as a list index.
     */
    private List<ActionItem> languageItems;

    @Override
    public Releasable createPresenter() {
        return null;
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_print_setting;
    }

    @Override
    public void initView() {
        numberItems=new ArrayList<>();
        // print copies 1 to 3
        for (int i=0;i< 3;++i){
            // i = 0 gives id 1 with text "1", and i = 2 gives id 3 with text "3".
            ActionItem item=new ActionItem(i+1,String.valueOf(i+1));
            numberItems.add(item);
        }

        languageItems=new ArrayList<>();
        String[] languages=getResources().getStringArray(R.array.language_array);
        for (int i=0;i< languages.length;++i){
            ActionItem item=new ActionItem(i,languages[i]);
            languageItems.add(item);
        }
        // The stored language is used as an array index here, so it must lie between 0 and
        // languages.length - 1.
        tvPrintLanguage.setText(languages[AppPreferences.getInstance().getPrintOrderLanguage()]);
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
        defaultToolbar.setTitle(getString(R.string.title_print_setting));
        defaultToolbar.setTitleColor(ContextCompat.getColor(this, R.color.colorWhite));
        int printPages=UserPreferences.getCurrent().getPrintPages();
        tvPrintNumber.setText(String.valueOf(printPages));
    }

    @Override
    public void onReady() {

    }

    @OnClick({R.id.linear_print_number, R.id.linear_print_language})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.linear_print_number:
                BottomSelectActionDialog dialog=new BottomSelectActionDialog(this, new BottomSelectActionDialog.OnActionSelectListener() {
                    @Override
                    public void onActionSelected(String text, int id) {
                        UserPreferences.getCurrent().setPrintPages(id+1);
                        tvPrintNumber.setText(text);
                    }
                });
                // findNumberIndex turns the stored copy count into a list position, for example 2
                // copies into index 1.
                dialog.setItems(numberItems,findNumberIndex());
                dialog.show();
                break;
            case R.id.linear_print_language:
                dialog=new BottomSelectActionDialog(this, new BottomSelectActionDialog.OnActionSelectListener() {
                    @Override
                    public void onActionSelected(String text, int id) {
                        AppPreferences.getInstance().setPrintOrderLanguage(id);
                        tvPrintLanguage.setText(text);
                        // Reset after the new language has been saved to preferences.
                        PrintManager.getInstance().resetContext();
                    }
                });
                // The stored language is passed directly as the preselected position, which works
                // because language ids equal their positions.
                dialog.setItems(languageItems,AppPreferences.getInstance().getPrintOrderLanguage());
                dialog.show();
                break;
        }
    }

    /**
     * Searches the items for an id equal to the stored copy count. With 3 stored it checks ids 1,
     * 2 and 3 and returns 2. It returns -1 when the count is outside 1 to 3, or before initView
     * has built the list.
     */
    private int findNumberIndex(){
        int index=-1;
        if(numberItems!=null){
            int pages= UserPreferences.getCurrent().getPrintPages();
            for (int i=0;i<numberItems.size();i++){
                if(pages==numberItems.get(i).getItemId()){
                    return i;
                }
            }
        }
        return index;
    }
}
