/*
 * Loads a third-party authorisation page in a WebView with JavaScript on, and checks each
 * navigation for the callback host. The first URL that contains the host is returned to the caller
 * as the result, and the screen closes. The intent may give url and host directly. Otherwise, when
 * a start-up Push exists, they come from its QQ entry for type 2 and from its Sina entry for any
 * other type. The title follows the same type test.
 */
package com.zallarix.lingai.module.reglogin.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.zallarix.lingai.R;
import com.zallarix.lingai.app.LingAiApplication;
import com.zallarix.lingai.base.TitleActivity;
import com.zallarix.lingai.module.reglogin.model.Push;
import com.zallarix.lingai.view.skin.Skin;

/**
 * 网页版第三方登录/绑定：打开平台的授权页，跳转到回调地址 host 时把该地址（extra "url"）和类型（"type"）返回。
 * 未给出 url/host 时取启动配置里 type 对应平台（0 微博，2 QQ）的设置。
 */
public class BindSocialActivity extends TitleActivity implements View.OnClickListener {

    WebView webView;
    int type;
    String host;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentLayout(R.layout.activity_web_view);
    }

    @Override
    protected void findViews() {
        webView = (WebView) findViewById(R.id.webview);
    }

    @Override
    protected void initData() {
        super.initData();
        Intent intent = getIntent();
        // Defaults to -1 when absent, which the type == 2 tests treat like Weibo.
        type = intent.getIntExtra("type", -1);
        String url = intent.getStringExtra("url");
        host = intent.getStringExtra("host");
        Push push = LingAiApplication.getInstance2().getPush();
        // When the url is missing, the host is replaced along with it, so a host given alone is
        // dropped.
        if (TextUtils.isEmpty(url) && push != null) {
            Push.thirdPartyLoginModel social = type == 2 ? push.getQq() : push.getSina();
            url = social.getWeburl();
            host = social.getHost();
        }
        titleBar.setTitle(type == 2 ? "QQ登录" : "微博登录", this);
        titleBar.setLeftBackImage(this);
        titleBar.setSkin(Skin.PINK);
        webView.getSettings().setJavaScriptEnabled(true);
        webView.setWebViewClient(new WebViewClient() {
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                // A substring test on the whole URL, so the host may appear anywhere in it. An
                // empty host never matches, and every page then loads normally.
                if (!TextUtils.isEmpty(host) && url.contains(host)) {
                    Intent data = new Intent();
                    data.putExtra("url", url);
                    data.putExtra("type", type);
                    // Returning true keeps the WebView from loading the callback URL itself; the
                    // caller gets it instead.
                    setResult(RESULT_OK, data);
                    finish();
                    return true;
                }
                return false;
            }
        });
        // With no url from either source, the page stays blank.
        if (!TextUtils.isEmpty(url)) {
            webView.loadUrl(url);
        }
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.iv_left_titlebar) {
            finish();
        }
    }
}
