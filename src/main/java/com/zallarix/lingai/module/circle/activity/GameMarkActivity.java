/*
 * Shows a game page in a WebView, using the title and URL held in the application's Push object.
 * initData reads that Push: if present it sets the title and calls loadGameUrl, and if absent it
 * only starts the bootstrap task and loads nothing. loadGameUrl configures the WebView, adds the
 * account id to the URL and the user agent, and installs GameMarkWebViewClient. That client and
 * the activity share loadingDialog: page starts show it, page finishes and onDestroy dismiss it.
 * loadGameUrl reads webView, so findViews must have run before it.
 */
package com.zallarix.lingai.module.circle.activity;

import android.app.Dialog;
import android.graphics.Bitmap;
import android.net.http.SslError;
import android.os.Bundle;
import android.view.View;
import android.webkit.SslErrorHandler;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.zallarix.lingai.R;
import com.zallarix.lingai.app.LingAiApplication;
import com.zallarix.lingai.base.TitleActivity;
import com.zallarix.lingai.calendar.WebViewUtil;
import com.zallarix.lingai.module.common.model.Account;
import com.zallarix.lingai.module.common.activity.dialog.DialogUtils;
import com.zallarix.lingai.module.reglogin.model.Push;
import com.zallarix.lingai.module.reglogin.request.RegLoginTaskLauncher;
import com.zallarix.lib.log.LogHelper;

/**
 * 游戏页面，使用WebView加载。
 */
public class GameMarkActivity extends TitleActivity {

    private WebView webView;
    private String gameUrl = null;

    private Dialog loadingDialog;

    private void showLoading() {

        // The old dialog is dismissed before its reference is overwritten; otherwise it would stay
        // on screen with nothing left to dismiss it.
        DialogUtils.dismissDialog(loadingDialog);
        loadingDialog = DialogUtils.showLoadingDialog(this, "正在加载...");
    }

    private void hideLoading() {
        DialogUtils.dismissDialog(loadingDialog);
    }

    @Override
    protected void initData() {
        Push push = LingAiApplication.getInstance2().getPush();

        if (push != null) {
            String title = push.getGameFlag().getTitle();
            titleBar.setTitle(title, null);
            gameUrl = push.getGameFlag().getUrl();
            loadGameUrl();
        } else {
            RegLoginTaskLauncher.startBootstrapTask();
        }
    }

    /**
     * The title bar's back image finishes the activity rather than navigating back through the
     * WebView history.
     */
    View.OnClickListener backClickListener = new View.OnClickListener() {

        @Override
        public void onClick(View v) {
            finish();
        }
    };

    @Override
    protected void initListeners() {
        titleBar.setLeftBackImage(backClickListener);

    }

    @Override
    protected void findViews() {
        super.findViews();
        webView = (WebView) findViewById(R.id.webview);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentLayout(R.layout.activity_game_mark);
    }

    public void loadGameUrl() {
        WebViewUtil.configureWebView(webView);
        webView.setVerticalScrollBarEnabled(false);
        webView.setHorizontalScrollBarEnabled(false);
        WebSettings webSettings = webView.getSettings();
        webSettings.setBlockNetworkImage(false);
        webSettings.setJavaScriptCanOpenWindowsAutomatically(true);
        webSettings.setSupportZoom(true);
        webSettings.setBuiltInZoomControls(false);
        webSettings.setUseWideViewPort(true);

        // Settings are applied before loadUrl so the first page already renders with them;
        // setInitialScale takes a percentage, so 39 starts the page at 39 percent.
        webSettings.setDefaultFontSize(10);
        webView.setInitialScale(39);
        // 设置浏览器UserAgent
        String mUserAgent = webSettings.getUserAgentString();
        int uid = Account.getAccount().getId();
        gameUrl = gameUrl + "&uid=" + uid;
        LogHelper.verbose("url_test", gameUrl);
        // 在结尾添加客户端信息给服务器用于识别
        webSettings.setUserAgentString(mUserAgent + "/lingai/3.0.0/"+ uid);
        // Removes any JavaScript interface registered under that name, so page scripts cannot call
        // an object through it.
        webView.removeJavascriptInterface("searchBoxJavaBridge_");
        // The client is set before loadUrl so the first onPageStarted already opens the loading
        // dialog.
        webView.setWebViewClient(new GameMarkWebViewClient());
        webView.loadUrl(gameUrl);
    }

    /**
     * 加载时显示进度框，遇到含"207"的地址时关闭页面。
     */
    public class GameMarkWebViewClient extends WebViewClient {
        @Override
        public void onPageFinished(WebView view, String url) {
            super.onPageFinished(view, url);
            hideLoading();
        }

        @Override
        public void onLoadResource(WebView view, String url) {
            LogHelper.verbose("onLoadResource", url);
        }


        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String url) {
            LogHelper.verbose("url", url);
            // The check matches "207" anywhere in the URL, in the host, path or query alike;
            // returning true stops the WebView from loading it while the activity closes.
            if (url.contains("207")) {
                finish();
                return true;
            }

            return super.shouldOverrideUrlLoading(view, url);
        }

        @Override
        public void onPageStarted(WebView view, String url, Bitmap favicon) {
            super.onPageStarted(view, url, favicon);
            // Each page start dismisses any earlier dialog before opening a new one, so
            // overlapping redirects leave only one dialog on screen.
            showLoading();
        }

        @Override
        public void onReceivedError(WebView view, int errorCode, String description,
                String failingUrl) {
            super.onReceivedError(view, errorCode, description, failingUrl);
        }

        @Override
        public void onReceivedSslError(WebView view, SslErrorHandler handler, SslError error) {
            super.onReceivedSslError(view, handler, error);
        }
    }

    @Override
    protected void onDestroy() {
        // Dismissing here keeps the dialog's window from outliving the activity when it is
        // destroyed mid-load.
        DialogUtils.dismissDialog(loadingDialog);
        super.onDestroy();
    }
}
