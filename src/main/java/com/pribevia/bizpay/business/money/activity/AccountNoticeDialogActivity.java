/*
 * Shows the account notice layout as a plain Activity and binds its views with ButterKnife in
 * onCreate. Taps on complete and print both go to onViewClicked, which tells them apart by view
 * id; complete closes the screen.
 */
package com.pribevia.bizpay.business.money.activity;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.pribevia.bizpay.R;

public class AccountNoticeDialogActivity extends Activity {

    @BindView(R.id.tv_pay_success_tips)
    TextView tvPaySuccessTips;
    @BindView(R.id.tv_complete)
    TextView tvComplete;
    @BindView(R.id.tv_print)
    TextView tvPrint;



    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.dialog_account_notice);
        // Binding has to come after setContentView, because the views it looks up belong to that
        // layout.
        ButterKnife.bind(this);


    }


    @OnClick({R.id.tv_complete, R.id.tv_print})
    public void onViewClicked(View view) {
        // Both bound views share this handler, so the view id decides what a tap does.
        switch (view.getId()) {
            case R.id.tv_complete:
                finish();
                break;
            case R.id.tv_print:
                break;
        }
    }
}
