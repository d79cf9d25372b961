/*
 * Tests KMBrowserActivity, the in-app browser, through Robolectric's WebView shadow. Opening
 * records from the home screen loads the page with the user's token both in the query and in a
 * header. The WebViewClient and WebChromeClient registered on the view then get page events by
 * hand: title changes, link clicks, JavaScript dialogs and downloads. The answer and latestDialog
 * helpers tap buttons on whichever AlertDialog the browser shows last. Every test starts from a
 * logged-in account set up in setUp.
 */
package com.pribevia.bizpay.business.web;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.DownloadManager;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.support.v7.app.AlertDialog;
import android.webkit.JsPromptResult;
import android.webkit.JsResult;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.TextView;

import com.pribevia.bizpay.Accounts;
import com.pribevia.bizpay.AppTestCase;
import com.pribevia.bizpay.Host;
import com.pribevia.bizpay.R;
import com.pribevia.bizpay.business.home.MainActivity;
import com.pribevia.bizpay.prefs.UserPreferences;

import java.util.Collections;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.ShadowWebView;

/**
 * The in-app browser: the page with the user's token, what the page asks of it, going back.
 */
public class BrowserTest extends AppTestCase {
    /**
     * The records page address. It is https, which matters below, because a link to the same host
     * over plain http is sent out of the app.
     */
    private static final String PAGE = "https://pay.example/#/record";

    @Before
    public void setUp() throws Exception {
        Accounts.logIn();
    }

    @Test
    public void recordsOpenWithTheTokenFollowThePageAndGoBack() {
        MainActivity main = Host.launch(MainActivity.class, null);
        main.findViewById(R.id.linear_record_receipts).performClick();
        KMBrowserActivity browser = (KMBrowserActivity) Host.followNextActivity();
        WebView web = browser.findViewById(R.id.wv_browser);
        ShadowWebView page = shadowOf(web);
        String token = UserPreferences.getCurrent().getToken();
        // The token is appended as a query parameter ahead of other parameters, so only the start
        // of the URL is fixed.
        assertTrue(page.getLastLoadedUrl().startsWith(PAGE + "?token=" + token + "&"));
        // The same token is sent as the UserToken header, and it is the only extra header.
        assertEquals(Collections.singletonMap("UserToken", token), page.getLastAdditionalHttpHeaders());
        // Until the page reports its own title, the toolbar shows the withdraw title string.
        assertEquals(browser.getString(R.string.title_withdraw), title(browser));
        // The loaded page is pushed into the shadow's history, which does not record loads by
        // itself; the back test at the end depends on this.
        page.pushEntryToHistory(page.getLastLoadedUrl());

        page.getWebChromeClient().onReceivedTitle(web, "Records");
        assertEquals("Records", title(browser));
        // a link keeps the header
        assertTrue(page.getWebViewClient().shouldOverrideUrlLoading(web, PAGE + "/1"));
        assertEquals(PAGE + "/1", page.getLastLoadedUrl());
        assertEquals(token, page.getLastAdditionalHttpHeaders().get("UserToken"));
        // a link to another host, or to the same host without TLS, opens in the system browser
        for (String other : new String[]{"https://other.example/x", "http://pay.example/#/record/2"}) {
            assertTrue(page.getWebViewClient().shouldOverrideUrlLoading(web, other));
            assertEquals(PAGE + "/1", page.getLastLoadedUrl());
            Intent view = shadowOf(Host.app()).getNextStartedActivity();
            assertEquals(Intent.ACTION_VIEW, view.getAction());
            assertEquals(other, view.getDataString());
        }
        // a page may not load plain-http content
        assertEquals(WebSettings.MIXED_CONTENT_NEVER_ALLOW, web.getSettings().getMixedContentMode());
        // There are now two history entries. The first back tap goes back and leaves one entry, so
        // the second back tap has nothing to go back to and finishes the activity.
        page.pushEntryToHistory(PAGE + "/1");
        browser.findViewById(R.id.toolbar_back).performClick();
        assertEquals(1, page.getGoBackInvocations());
        assertFalse(browser.isFinishing());
        browser.findViewById(R.id.toolbar_back).performClick();
        assertTrue(browser.isFinishing());
    }

    @Test
    public void anEmptyAddressShowsTheMessageAndCloses() {
        // The intent has a title but no URL_WEBPAGE extra, so the browser has no address to load.
        KMBrowserActivity browser = Host.launch(KMBrowserActivity.class,
                new Intent(Host.app(), KMBrowserActivity.class).putExtra("TITLE_ACTIVITY", "Records"));
        assertEquals(browser.getString(R.string.toast_webpage_url_empty), ShadowToast.getTextOfLatestToast());
        assertTrue(browser.isFinishing());
    }

    @Test
    public void javaScriptDialogsAnswerThePageAndFinishClosesWithOk() throws Exception {
        KMBrowserActivity browser = open();
        WebView web = browser.findViewById(R.id.wv_browser);
        WebChromeClient chrome = shadowOf(web).getWebChromeClient();
        // The receiver ignores results; each JsResult is checked afterwards through its own
        // getters.
        JsResult.ResultReceiver page = result -> { };

        JsResult alert = new JsResult(page);
        // onJsAlert returns true, which means the app shows its own dialog instead of the
        // WebView's default one.
        assertTrue(chrome.onJsAlert(web, PAGE, "Saved", alert));
        AlertDialog dialog = latestDialog();
        // The alert lists, in order, a title formatted with the page URL, the message and one
        // confirm button.
        assertEquals(browser.getString(R.string.format_title_js_alert, PAGE) + "\nSaved\n" + browser.getString(R.string.btn_confirm) + "\n",
                Host.visibleTexts(dialog.getWindow().getDecorView()));
        answer(DialogInterface.BUTTON_POSITIVE);

        JsResult confirm = new JsResult(page);
        chrome.onJsConfirm(web, PAGE, "Delete?", confirm);
        // The negative button cancels the confirm, and this is read back as wasCancelled further
        // down.
        answer(DialogInterface.BUTTON_NEGATIVE);

        JsPromptResult prompt = new JsPromptResult(page);
        chrome.onJsPrompt(web, PAGE, "Name?", "Shop", prompt);
        EditText field = latestDialog().findViewById(R.id.edt_content);
        // The prompt field starts with the page's default value, and whatever is in the field when
        // OK is tapped becomes the string result.
        assertEquals("Shop", field.getText().toString());
        field.setText("Corner");
        answer(DialogInterface.BUTTON_POSITIVE);

        JsResult unload = new JsResult(page);
        chrome.onJsBeforeUnload(web, PAGE, "Leave?", unload);
        answer(DialogInterface.BUTTON_POSITIVE);

        // Positive answers confirm the alert, the prompt and the before-unload dialog.
        assertTrue(alert.getResult() && prompt.getResult() && unload.getResult());
        assertTrue(shadowOf(confirm).wasCancelled());
        assertEquals("Corner", prompt.getStringResult());

        Object bridge = shadowOf(web).getJavascriptInterface("bizpay");
        // finishWebViewUi is the page's way to close the browser; it finishes with RESULT_OK so
        // the caller can tell a page-driven close apart from others.
        bridge.getClass().getMethod("finishWebViewUi").invoke(bridge);
        Host.idle();
        assertTrue(browser.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(browser).getResultCode());
    }

    @Test
    public void aDownloadLinkAsksThenGoesToTheDownloadManager() {
        KMBrowserActivity browser = open();
        shadowOf(browser.<WebView>findViewById(R.id.wv_browser)).getDownloadListener()
                .onDownloadStart(PAGE + "/export", "UA", "attachment; filename=records.csv", "text/csv", 12);
        // A download is not started at once: the user must accept a confirmation dialog first.
        answer(DialogInterface.BUTTON_POSITIVE);
        DownloadManager downloads = (DownloadManager) browser.getSystemService(Context.DOWNLOAD_SERVICE);
        assertEquals(1, shadowOf(downloads).getRequestCount());
        DownloadManager.Request request = shadowOf(downloads).getRequest(0);
        assertEquals(PAGE + "/export", shadowOf(request).getUri().toString());
        // The file goes into the KmBrowser folder inside the public Download folder, under the
        // name from the header.
        assertTrue(shadowOf(request).getDestination().getPath().endsWith("/Download/KmBrowser/records.csv"));
        assertEquals(browser.getString(R.string.msg_web_view_start_download_file), ShadowToast.getTextOfLatestToast());
    }

    private static KMBrowserActivity open() {
        return Host.launch(KMBrowserActivity.class, new Intent(Host.app(), KMBrowserActivity.class)
                .putExtra("TITLE_ACTIVITY", "Records").putExtra("URL_WEBPAGE", PAGE));
    }

    private static AlertDialog latestDialog() {
        return (AlertDialog) ShadowDialog.getLatestDialog();
    }

    /** Taps a button of the dialog on top. */
    private static void answer(int button) {
        // Pending main-thread work is run after the tap, so the dialog's listener has acted before
        // the test checks results.
        latestDialog().getButton(button).performClick();
        Host.idle();
    }

    private static String title(KMBrowserActivity browser) {
        return ((TextView) browser.findViewById(R.id.toolbar_title)).getText().toString();
    }
}
