/*
 * Opens a WebView on the mail site matching the email passed in the intent, or on a web search
 * when no site matches, so the user can activate the account. Loading is driven by messages to a
 * WebViewHandler. loadPage sends 0 to show a spinner, and WebChromeClientImpl sends 1 at full
 * progress to hide it. WebViewClientImpl routes links through loadPage and closes the activity on
 * the completion address. activateFlag, set by that client, tells the handler to scroll the page
 * sideways after loading.
 */
package com.zallarix.lingai.module.reglogin.activity;

import android.app.ProgressDialog;
import android.os.Bundle;
import android.os.Handler;
import android.view.KeyEvent;
import android.view.View;
import android.webkit.WebSettings;
import android.webkit.WebView;

import com.zallarix.lingai.R;
import com.zallarix.lingai.app.LingAiApplication;
import com.zallarix.lingai.base.TitleActivity;
import com.zallarix.lingai.birthday.DialogUtils;

public class WebViewActivity extends TitleActivity implements View.OnClickListener {
    WebView webView;
    Handler handler;
    ProgressDialog progressDialog;
    /**
     * Reset by WebViewClientImpl on each intercepted link and set true only for the activation
     * address. WebViewHandler reads it when a load completes.
     */
    boolean activateFlag = false;
    String url;
    private boolean dialogDisabled = false;

    private final String searchUrl = "http://www.google.com.hk/search?q=";

    /**
     * Replaces any dialog already on screen with a new spinner. Errors thrown while showing it are
     * swallowed so page loading still goes on.
     */
    final void showProgress() {
        hideProgress();
        progressDialog = new ProgressDialog(this);
        progressDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
        progressDialog.setMessage("数据载入中，请稍候！");
        try {
            showDialog();
        } catch (Exception e) {
        }
    }

    /**
     * Only dismisses the dialog; the object stays in place for finish and onDestroy.
     */
    final void hideProgress() {
        if (progressDialog != null) {
            dismissDialog();
        }
    }

    /**
     * Locks on the dialog so that the showing check and the show happen together. A dialog already
     * up is dismissed first.
     */
    private void showDialog() {
        if (!dialogDisabled) {
            synchronized (progressDialog) {
                if (progressDialog.isShowing()) {
                    progressDialog.dismiss();
                }
                progressDialog.show();
            }
        }
    }

    private void dismissDialog() {
        if (!dialogDisabled) {
            synchronized (progressDialog) {
                if (progressDialog.isShowing()) {
                    progressDialog.dismiss();
                }
            }
        }
    }

    public void loadPage(WebView webView, String page) {
        handler.sendEmptyMessage(0);
        webView.loadUrl(page);
    }

    // Picks the mail site matching the address' domain, or falls back to a web search
    public String buildSearchUrl(String email) {
        // For "user@abc" the last part "abc" is matched against the emails array, and the first
        // entry ending with it is returned. If none ends with it, the search prefix plus "@abc" is
        // returned. With no "@", or only a trailing one, the whole text is searched.
        String[] lessons = email.split("@");
        if (lessons.length > 1) {
            final String end = lessons[lessons.length - 1];
            String[] emails = LingAiApplication.getInstance2().getResources().getStringArray(R.array.emails);
            for (String str : emails) {
                if (str.endsWith(end)) {
                    return str;
                }
            }
            return searchUrl + "@" + end;
        } else {
            return searchUrl + email;
        }
    }

    @Override
    protected void initData() {
        super.initData();
        // The email extra is required, because buildSearchUrl splits this value.
        url = getIntent().getStringExtra("email");
        titleBar.setTitle("帐号激活", this);
        titleBar.setup();
        // initWebView must run before loadPage, because it creates the handler that loadPage sends
        // messages to.
        initWebView();
        loadPage(webView, buildSearchUrl(url));
        webView.removeJavascriptInterface("searchBoxJavaBridge_");
    }

    @Override
    protected void initListeners() {
        super.initListeners();
    }

    @Override
    public void finish() {
        // Relies on progressDialog already existing, which the first loadPage in initData ensures,
        // because dismissDialog locks on it.
        dismissDialog();
        super.finish();
    }

    @Override
    protected void findViews() {
        webView = (WebView) findViewById(R.id.webview);
    }

    @Override
    public void onClick(View v) {
        v.getId();
    }

    public void initWebView() {
        // The handler is created here on the UI thread, so its messages are handled there.
        handler = new WebViewHandler(this);

        WebSettings settings = webView.getSettings();
        settings.setJavaScriptEnabled(true);

        webView.setScrollBarStyle(View.SCROLLBARS_INSIDE_OVERLAY);
        // Both clients keep a reference to this activity so they can reach handler, activateFlag
        // and loadPage.
        webView.setWebViewClient(new WebViewClientImpl(this));
        webView.setWebChromeClient(new WebChromeClientImpl(this));
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentLayout(R.layout.activity_web_view);
    }

    @Override
    protected void onDestroy() {
        DialogUtils.dismissDialog(progressDialog);
        super.onDestroy();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // The back key steps back through the page history first, and leaves the activity only
        // when there is none.
        if ((keyCode == KeyEvent.KEYCODE_BACK) && webView.canGoBack()) {
            webView.goBack();
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }
}
