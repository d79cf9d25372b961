/*
 * Shows one web page in a WebView and connects it to the app. The start URL and title come from
 * the launching intent. Loads started from this class pass a header map that holds the user token.
 * Network links stay in the WebView only when their scheme and host match the start page; other
 * network links go to the system. KMWebViewClient drives the progress bar and cookie syncing.
 * KMChromeClient turns page console output into log calls and turns alert, confirm, prompt and
 * before-unload requests into native dialogs. A script bridge named bizpay lets the page close the
 * screen or print orders. initView puts the header, clients and settings in place before the
 * intent's URL loads, and onDestroy tears the WebView down before the base class.
 */
package com.pribevia.bizpay.business.web;

import android.annotation.SuppressLint;
import android.content.ActivityNotFoundException;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Build;
import android.support.v4.content.ContextCompat;
import android.support.v7.app.AlertDialog;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.webkit.ConsoleMessage;
import android.webkit.CookieSyncManager;
import android.webkit.JavascriptInterface;
import android.webkit.JsPromptResult;
import android.webkit.JsResult;
import android.webkit.URLUtil;
import android.webkit.WebChromeClient;
import android.webkit.WebResourceError;
import android.webkit.WebResourceRequest;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.EditText;
import android.widget.ProgressBar;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.google.gson.reflect.TypeToken;
import com.pribevia.bizpay.R;
import com.pribevia.bizpay.base.BaseActivity;
import com.pribevia.bizpay.base.mvp.ActivityManager;
import com.pribevia.bizpay.base.mvp.Releasable;
import com.pribevia.bizpay.base.mvp.SimplePresenter;
import com.pribevia.bizpay.json.GsonProvider;
import com.pribevia.bizpay.prefs.AppPreferences;
import com.pribevia.bizpay.prefs.UserPreferences;
import com.pribevia.bizpay.util.PrintManager;
import com.pribevia.bizpay.data.bean.JsPrintData;
import com.pribevia.bizpay.data.bean.PrintableOrder;
import com.pribevia.bizpay.view.DefaultToolbar;
import com.pribevia.bizpay.widget.listener.OnTitleClickListener;
import com.tencent.bugly.crashreport.CrashReport;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import org.apache.commons.lang3.StringUtils;

import logging.core.Logger;

/**
 * The suppression covers the addJavascriptInterface call in initView, which exposes JsBridge to
 * page script.
 */
@SuppressLint("AddJavascriptInterface")
public class KMBrowserActivity extends BaseActivity {

    /**
     * These three views are written directly by KMBrowserActivity_ViewBinding, so the fields
     * cannot be private.
     */
    @BindView(R.id.default_toolbar)
    DefaultToolbar defaultToolbar;

    @BindView(R.id.wv_browser)
    WebView mWvBrowser;

    @BindView(R.id.progressBar)
    ProgressBar mProgressBar;

    /**
     * Extra request headers sent with every loadUrl from this class and every same-host navigation
     * in KMWebViewClient; addTokenHeader fills it once in initView, and it stays empty when no
     * token is stored.
     */
    private Map<String, String> headers = new HashMap<>();

    /**
     * url keeps the intent's start address, which shouldOverrideUrlLoading uses as the scheme and
     * host reference for every later link; title is the intent title, shown until the page reports
     * its own.
     */
    private String title, url;

    @SuppressLint("SetJavaScriptEnabled")
    private void configureWebSettings(WebSettings settings) {
        // The app tokens are appended to the WebView's default agent rather than replacing it, so
        // the string ends with " AppVer/Alpha1.0.5 AppVerCode/6" after the normal browser agent.
        String oldUserAgentStr = settings.getUserAgentString();
        String userAgentStr =
                String.format(Locale.CHINA, " ClientID/400012 AppName/SampleApp AppVer/%1$s AppVerCode/%2$d",
                        "Alpha1.0.5", 6);

        settings.setUserAgentString(oldUserAgentStr + userAgentStr);
        settings.setJavaScriptEnabled(true);
        settings.setAppCacheEnabled(true);
        // DOM storage and the database API are on so pages relying on localStorage or Web SQL keep
        // their data between loads.
        settings.setDomStorageEnabled(true);
        settings.setDatabaseEnabled(true);
        settings.setGeolocationEnabled(true);
        // The geolocation database path is set only below Android N; from N on the platform
        // manages that storage itself and ignores this setting.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.N) {
            settings.setGeolocationDatabasePath(getDir("database", MODE_PRIVATE).getPath());
        }
        settings.setLoadsImagesAutomatically(true);
        settings.setUseWideViewPort(true);
        settings.setJavaScriptCanOpenWindowsAutomatically(true);
        settings.setSaveFormData(true);
        settings.setLoadWithOverviewMode(true);
        settings.setNeedInitialFocus(false);
        // With multiple windows off, window.open and target=_blank navigations load in this same
        // WebView instead of asking the chrome client for a new window.
        settings.setSupportMultipleWindows(false);
        settings.setCacheMode(WebSettings.LOAD_DEFAULT);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            // An HTTPS page loaded here will not fetch any plain HTTP subresources.
            settings.setMixedContentMode(WebSettings.MIXED_CONTENT_NEVER_ALLOW);
        }
    }

    /**
     * 处理启动KMBrowserActivity的信息
     *
     * @param intent intent
     * @return true:成功的处理了, false:未处理成功
     */
    private boolean handleIntent(Intent intent) {
        // 标题栏
        title = intent.getStringExtra("TITLE_ACTIVITY");
        // A missing title becomes an empty toolbar title until onReceivedTitle supplies the page's
        // own.
        if (TextUtils.isEmpty(title)) {
            title = "";
        }
        defaultToolbar.setTitle(title);
        // URL
        url = intent.getStringExtra("URL_WEBPAGE");
        // Without a URL nothing loads, and the false return makes initView finish the activity
        // right after the toast.
        if (TextUtils.isEmpty(url)) {
            Toast.makeText(this, R.string.toast_webpage_url_empty, Toast.LENGTH_SHORT).show();
            return false;
        }

        // The field is assigned before loading because shouldOverrideUrlLoading reads it as the
        // same-host reference for each later link.
        loadUrl(url);

        return true;
    }

    /**
     * A null or empty token adds no header, so pages then load without UserToken; since this runs
     * only from initView, the map holds the token as it stood when the screen opened.
     */
    private void addTokenHeader() {
        String token = UserPreferences.getCurrent().getToken();
        if (!TextUtils.isEmpty(token)) {
            headers.put("UserToken", UserPreferences.getCurrent().getToken());
        }
    }

    @Override
    public Releasable createPresenter() {
        // Delegates to buildPresenter, which pairs this activity as the view with a new
        // SimplePresenter.
        return buildPresenter();
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_kmbrowser;
    }

    /**
     * Sends the shared header map with the request; it does not change the url field, so same-host
     * checks keep using the intent's start address.
     */
    public void loadUrl(String url) {
        Logger.debug("loadUrl url = %1$s", url);
        mWvBrowser.loadUrl(url, headers);
    }

    @Override
    public void initView() {
        // The header must be in the map before handleIntent triggers the first load at the end of
        // this method, or the start page would be requested without the token.
        addTokenHeader();

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            // Remote inspection of page contents stays off; the call exists only from KitKat.
            WebView.setWebContentsDebuggingEnabled(false);
        }

        // Page script reaches JsBridge as window.bizpay; only its @JavascriptInterface methods are
        // callable from script.
        mWvBrowser.addJavascriptInterface(new JsBridge(), "bizpay");
        mWvBrowser.setWebChromeClient(new KMChromeClient());

        mWvBrowser.setWebViewClient(new KMWebViewClient());
        mWvBrowser.setDownloadListener(new WebDownloadListener(this));
        // Settings go in before handleIntent, so the first page already loads with JavaScript
        // enabled and the app user agent.
        configureWebSettings(mWvBrowser.getSettings());
        if (!handleIntent(getIntent())) {
            finish();
        }
    }

    @Override
    public void initData() {
        defaultToolbar.setBackImg(R.mipmap.ic_button_back_w);
        defaultToolbar.setBottomLineIsShow(false);
        defaultToolbar.setTitleColor(ContextCompat.getColor(this, R.color.colorWhite));
        defaultToolbar.setBackIsShow(true);
        // Toolbar back follows the same rule as onBackPressed: it walks the WebView's history
        // first and finishes the activity only when no earlier page remains.
        defaultToolbar.setOnTitleClickListener(new OnTitleClickListener() {
            @Override
            public void onBackClick(View v) {
                if (mWvBrowser.canGoBack()) {
                    mWvBrowser.goBack();
                } else {
                    finish();
                }
            }
        });
    }

    @Override
    public void onReady() {

    }

    @Override
    public void onBackPressed() {
        // Same history-first rule as the toolbar back button; only when the WebView cannot go back
        // does the normal back handling run.
        if (mWvBrowser.canGoBack()) {
            mWvBrowser.goBack();
        } else {
            super.onBackPressed();
        }
    }

    @Override
    protected void onDestroy() {
        // Teardown order: replace the page with empty HTML, drop history, hide, detach from the
        // parent, then destroy; destroy comes after removal because the WebView is meant to be out
        // of the view hierarchy when destroyed.
        if (mWvBrowser != null) {
            mWvBrowser.loadDataWithBaseURL(null, "", "text/html", "utf-8", null);
            mWvBrowser.clearHistory();
            mWvBrowser.setVisibility(View.GONE);
            ViewParent parent = mWvBrowser.getParent();
            if (parent instanceof ViewGroup) {
                ((ViewGroup) parent).removeView(mWvBrowser);
            }
            mWvBrowser.destroy();
            mWvBrowser = null;
        }
        super.onDestroy();
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Below Lollipop cookies persist through CookieSyncManager: syncing stops while paused,
        // restarts in onResume, and onPageFinished forces a sync; newer versions persist cookies
        // without it.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.LOLLIPOP) {
            CookieSyncManager.getInstance().stopSync();
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.LOLLIPOP) {
            CookieSyncManager.getInstance().startSync();
        }
    }

    /** Hook run when a page starts loading, after the progress bar shows. */
    private void onLoadingStarted() {
    }

    public BrowserPresenter buildPresenter() {
        return new BrowserPresenter(this, new SimplePresenter());
    }

    /**
     * Receives navigation callbacks for mWvBrowser; it shares the progress bar with KMChromeClient
     * and the header map with the activity.
     */
    private class KMWebViewClient extends WebViewClient {

        @Override
        public void onPageFinished(WebView view, String url) {
            super.onPageFinished(view, url);
            if (Build.VERSION.SDK_INT < Build.VERSION_CODES.LOLLIPOP) {
                CookieSyncManager.getInstance().sync();
            }
            if (mProgressBar != null && mProgressBar.getVisibility() == View.VISIBLE) {
                // Resetting to 0 starts the next page's bar from empty, and hiding it makes
                // onProgressChanged ignore updates until the next onPageStarted shows it again.
                mProgressBar.setProgress(0);
                mProgressBar.setVisibility(View.GONE);
            }
        }

        @Override
        public void onPageStarted(final WebView view, final String url, Bitmap favicon) {
            Logger.debug("onPageStarted url=%1$s", url);
            try {
                // Showing the bar here is what lets onProgressChanged update it, since that method
                // writes progress only while the bar is visible.
                if (mProgressBar != null && mProgressBar.getVisibility() != View.VISIBLE) {
                    mProgressBar.setVisibility(View.VISIBLE);
                }
                onLoadingStarted();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        @Override
        public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            }
        }

        @Override
        public void onReceivedError(WebView view, WebResourceRequest request, WebResourceError error) {
            super.onReceivedError(view, request, error);

            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            }
        }

        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String url) {
            Logger.debug("shouldOverrideUrlLoading url=%1$s", url);
            // URLUtil.isNetworkUrl accepts only http and https; any other scheme returns false so
            // the WebView handles it itself.
            if (URLUtil.isNetworkUrl(url)) {
                // Only the start page's scheme and host get the token header and the bridge; other
                // links open in the system browser.
                Uri link = Uri.parse(url), start = Uri.parse(KMBrowserActivity.this.url);
                if (TextUtils.equals(link.getScheme(), start.getScheme()) && TextUtils.equals(link.getHost(), start.getHost())) {
                    // Loading it here and returning true replaces the WebView's own navigation,
                    // which would not carry the UserToken header.
                    view.loadUrl(url, headers);
                } else {
                    try {
                        // When no app can view the link it is only logged, and the page stays
                        // where it was.
                        startActivity(new Intent(Intent.ACTION_VIEW, link));
                    } catch (ActivityNotFoundException e) {
                        Logger.warn("no browser for url=%1$s", url);
                    }
                }
                // Both branches handle the link themselves, so the WebView must not load it too.
                return true;
            } else {
                return false;
            }
        }
    }

    /**
     * Turns page console output into logger calls and page dialogs into native dialogs, and keeps
     * the progress bar and toolbar title in step with the page.
     */
    private class KMChromeClient extends WebChromeClient {

        @Override
        public boolean onConsoleMessage(ConsoleMessage consoleMessage) {
            String message = consoleMessage.message();
            int lineNumber = consoleMessage.lineNumber();
            String sourceID = consoleMessage.sourceId();
            ConsoleMessage.MessageLevel messageLevel = consoleMessage.messageLevel();
            // LOG and DEBUG go to debug, TIP to info, WARNING to warn, and every other level,
            // which is ERROR, to error.
            if (ConsoleMessage.MessageLevel.LOG == messageLevel) {
                Logger.debug("onConsoleMessage message=%1$s,lineNumber=%2$d,sourceID=%3$s", message, lineNumber, sourceID);
            } else if (ConsoleMessage.MessageLevel.TIP == messageLevel) {
                Logger.info("onConsoleMessage message=%1$s,lineNumber=%2$d,sourceID=%3$s", message, lineNumber, sourceID);
            } else if (ConsoleMessage.MessageLevel.DEBUG == messageLevel) {
                Logger.debug("onConsoleMessage message=%1$s,lineNumber=%2$d,sourceID=%3$s", message, lineNumber, sourceID);
            } else if (ConsoleMessage.MessageLevel.WARNING == messageLevel) {
                Logger.warn("onConsoleMessage message=%1$s,lineNumber=%2$d,sourceID=%3$s", message, lineNumber, sourceID);
            } else {
                Logger.error("onConsoleMessage message=%1$s,lineNumber=%2$d,sourceID=%3$s", message, lineNumber, sourceID);
            }
            // Returning true marks the message as handled, so the WebView does not print it
            // itself.
            return true;
        }

        /**
         * Each dialog handler must settle its JsResult once, by confirm or cancel, or the page's
         * script stays blocked waiting for the answer; returning true tells the WebView the app
         * shows the dialog itself.
         */
        @Override
        public boolean onJsAlert(WebView view, final String url, String message, final JsResult result) {
            Logger.debug("onJsAlert url=%1$s,message=%2$s", url, message);
            // The title shows the page URL through StringUtils.abbreviate: a URL longer than 45
            // characters keeps its first 42 and ends in "...", so a 60-character URL shows 42
            // characters plus the marker.
            AlertDialog alertDialog = new AlertDialog.Builder(KMBrowserActivity.this).setTitle(
                    String.format(getString(R.string.format_title_js_alert), StringUtils.abbreviate(url, -1, 45))).setMessage(message)
                    // 确定
                    .setPositiveButton(R.string.btn_confirm, new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            result.confirm();
                        }
                    }).setOnCancelListener(new DialogInterface.OnCancelListener() {
                        @Override
                        public void onCancel(DialogInterface dialog) {
                            result.cancel();
                        }
                    }).create();
            // Touching outside cannot dismiss the dialog, so the only exits are the button or the
            // back key, and back runs the cancel listener, which still settles the result.
            alertDialog.setCanceledOnTouchOutside(false);
            alertDialog.show();
            return true;
        }

        /**
         * Confirm lets the page unload and navigate away; cancel, by button or back key, keeps the
         * user on the current page.
         */
        @Override
        public boolean onJsBeforeUnload(WebView view, final String url, String message, final JsResult result) {
            Logger.debug("onJsBeforeUnload url=%1$s,message=%2$s", url, message);
            AlertDialog jsBeforeUnloadDialog = new AlertDialog.Builder(KMBrowserActivity.this).setTitle(
                    String.format(getString(R.string.format_title_js_alert), StringUtils.abbreviate(url, -1, 45)))
                    .setMessage(message)
                    // 确定
                    .setPositiveButton(R.string.btn_confirm, new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            result.confirm();
                        }
                    })
                    // 取消
                    .setNegativeButton(R.string.btn_cancel, new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            result.cancel();
                        }
                    }).setOnCancelListener(new DialogInterface.OnCancelListener() {
                        @Override
                        public void onCancel(DialogInterface dialog) {
                            result.cancel();
                        }
                    }).create();
            jsBeforeUnloadDialog.setCanceledOnTouchOutside(false);
            jsBeforeUnloadDialog.show();
            return true;
        }

        /**
         * Confirm makes the page's confirm() call return true; cancel, by button or back key,
         * makes it return false.
         */
        @Override
        public boolean onJsConfirm(WebView view, final String url, String message, final JsResult result) {
            Logger.debug("onJsConfirm url=%1$s,message=%2$s", url, message);
            AlertDialog jsConfirmDialog = new AlertDialog.Builder(KMBrowserActivity.this).setTitle(
                    String.format(getString(R.string.format_title_js_alert), StringUtils.abbreviate(url, -1, 45))).setMessage(message)
                    // 确定
                    .setPositiveButton(R.string.btn_confirm, new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            result.confirm();
                        }
                    })
                    // 取消
                    .setNegativeButton(R.string.btn_cancel, new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            result.cancel();
                        }
                    }).setOnCancelListener(new DialogInterface.OnCancelListener() {
                        @Override
                        public void onCancel(DialogInterface dialog) {
                            result.cancel();
                        }
                    }).create();
            jsConfirmDialog.setCanceledOnTouchOutside(false);
            jsConfirmDialog.show();
            return true;
        }

        /**
         * The input starts with the page's default value; confirm hands the edited text back to
         * the page's prompt() call, and cancel makes prompt() return null.
         */
        @Override
        public boolean onJsPrompt(WebView view, final String url, String message, String defaultValue,
                                  final JsPromptResult result) {
            Logger.debug("onJsPrompt url=%1$s,message=%2$s,defaultValue=%3$s", url, message, defaultValue);
            // mWvBrowser is passed only for layout parameters; with attachToRoot false the view
            // goes into the dialog, not into the WebView.
            View dialogLayoutView = getLayoutInflater().inflate(R.layout.view_item_dialog_js_prompt, mWvBrowser, false);
            final EditText editText = ButterKnife.findById(dialogLayoutView, R.id.edt_content);
            editText.setText(defaultValue);
            AlertDialog jsPromptDialog = new AlertDialog.Builder(KMBrowserActivity.this).setTitle(
                    String.format(getString(R.string.format_title_js_alert), StringUtils.abbreviate(url, -1,
                            45))).setMessage(message).setView(dialogLayoutView)
                    // 确定
                    .setPositiveButton(R.string.btn_confirm, new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            result.confirm(editText.getText().toString());
                        }
                    })
                    // 取消
                    .setNegativeButton(R.string.btn_cancel, new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            result.cancel();
                        }
                    }).setOnCancelListener(new DialogInterface.OnCancelListener() {
                        @Override
                        public void onCancel(DialogInterface dialog) {
                            result.cancel();
                        }
                    }).create();
            jsPromptDialog.setCanceledOnTouchOutside(false);
            jsPromptDialog.show();
            return true;
        }

        @Override
        public void onProgressChanged(WebView view, int newProgress) {
            // Writes only while the bar is visible, between onPageStarted and onPageFinished;
            // newProgress runs from 0 to 100.
            if (mProgressBar != null && mProgressBar.getVisibility() == View.VISIBLE) {
                mProgressBar.setProgress(newProgress);
            }
        }

        @Override
        public void onReceivedTitle(WebView view, String title) {
            if (defaultToolbar != null) {
                // The page's title replaces the intent title each time the page reports one.
                defaultToolbar.setTitle(title);
            }
        }

    }

    /**
     * H5 JsBridge
     */
    private class JsBridge {
        /**
         * Bridge methods run on a WebView background thread, not the UI thread, so finishing is
         * posted to the UI handler; RESULT_OK tells the caller the page ended the flow itself.
         */
        @JavascriptInterface
        public void finishWebViewUi() {
            getUiHandler().post(new Runnable() {
                @Override
                public void run() {
                    Logger.debug("++++++++++++++++++++++++++++++++finishWebViewUi++++++++++++++++++++++++++++++++");
                    setResult(RESULT_OK);
                    finish();
                }
            });
        }

        /**
         * data is one JSON object when isSingle is true, otherwise a JSON array of such objects;
         * each becomes a PrintableOrder with the merchant's store name, a fixed QR text and a tax
         * of "0".
         */
        @JavascriptInterface
        public void printData(final String data, final boolean isSingle) {
            Logger.verbose("js  打印订单\n" +
                    "是否单个:" + isSingle + "\n" +
                    "订单数据:" + data);

            // Devices that cannot print get a toast built from the application context, and data
            // is not parsed.
            if (!PrintManager.getInstance().isPrintSupported()) {
                Toast.makeText(ActivityManager.getInstance().getApplication(), ActivityManager.getInstance().getApplication().getString(R.string
                        .toast_device_can_not_print), Toast.LENGTH_SHORT).show();
                return;
            }
            try {
                if (isSingle) {
                    JsPrintData printData = GsonProvider.getGson().fromJson(data, JsPrintData.class);
                    PrintableOrder order = new PrintableOrder();
                    // Store name and fee rate come from the saved merchant, read again for every
                    // order.
                    order.setStoreName(AppPreferences.getInstance().getMerchant().getStoreName());
                    order.setQrCode("www.store.example");
                    order.setTransfer_time(printData.getTransfer_time());
                    order.setSn(printData.getHash());
                    order.setMoney(printData.getMoney());
                    order.setCurrency(printData.getCurrency());
                    order.setTax("0");
                    // Fee is money times the merchant fee rate, both parsed from strings as floats
                    // and formatted to two decimals: money "12.50" at rate "0.02" gives 0.25,
                    // stored as "0.25".
                    order.setFee(String.format("%.2f", Float.valueOf(printData.getMoney()) * Float.valueOf
                            (AppPreferences.getInstance().getMerchant().getFeeRate())));
                    order.setAsset_code(printData.getAsset_code());
                    order.setAsset_amount(printData.getAsset_amount());
                    // A single order goes in the second argument with the list null; the list
                    // branch passes them the other way round.
                    PrintManager.getInstance().print(KMBrowserActivity.this, order, null);
                } else {
                    // The TypeToken gives Gson the generic element type, so each array entry
                    // becomes a JsPrintData.
                    List<JsPrintData> list = GsonProvider.getGson().fromJson(data, new TypeToken<List<JsPrintData>>() {
                    }.getType());
                    // A null or empty array prints nothing.
                    if (list == null || list.isEmpty()) {
                        return;
                    }
                    List<PrintableOrder> orders = new ArrayList<>();
                    for (JsPrintData printData : list) {
                        PrintableOrder order = new PrintableOrder();
                        order.setStoreName(AppPreferences.getInstance().getMerchant().getStoreName());
                        order.setQrCode("www.store.example");
                        order.setTransfer_time(printData.getTransfer_time());
                        order.setSn(printData.getHash());
                        order.setMoney(printData.getMoney());
                        order.setCurrency(printData.getCurrency());
                        order.setTax("0");
                        order.setFee(String.format("%.2f", Float.valueOf(printData.getMoney()) * Float.valueOf
                                (AppPreferences.getInstance().getMerchant().getFeeRate())));
                        order.setAsset_code(printData.getAsset_code());
                        order.setAsset_amount(printData.getAsset_amount());
                        orders.add(order);
                    }

                    // All orders go to the printer in one call after the whole array has been
                    // converted, so a failure on any entry prints none of them.
                    PrintManager.getInstance().print(KMBrowserActivity.this, null, orders);
                }
            } catch (Exception e) {
                // Malformed JSON, a non-numeric money or fee rate, or a missing merchant all end
                // here: the error is logged and sent to the crash reporter, nothing is printed,
                // and the page gets no result.
                Logger.exception(e);
                CrashReport.postCatchedException(e, new Thread());
            }

        }
    }
}
