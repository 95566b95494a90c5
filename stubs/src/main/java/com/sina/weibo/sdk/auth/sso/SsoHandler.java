package com.sina.weibo.sdk.auth.sso;

import android.app.Activity;
import android.content.Intent;

import com.sina.weibo.sdk.auth.AuthInfo;
import com.sina.weibo.sdk.auth.WeiboAuthListener;
import com.sina.weibo.sdk.exception.WeiboException;

/**
 * Stand-in for the Weibo SDK's single sign-on (a sign-in service, not rebuilt here). There is no
 * Weibo client behind it, so an authorization answers onWeiboException at once.
 */
public class SsoHandler {
    final Activity activity;
    final AuthInfo authInfo;

    public SsoHandler(Activity activity, AuthInfo authInfo) {
        this.activity = activity;
        this.authInfo = authInfo;
    }

    public void authorizeClientSso(WeiboAuthListener listener) {
        listener.onWeiboException(new WeiboException("微博不可用"));
    }

    public void authorize(WeiboAuthListener listener) {
        // Fails at once like the client path, where the SDK would fall back to web sign-in.
        authorizeClientSso(listener);
    }

    /** No Weibo activity ever answers, so no result is the SDK's. */
    public void authorizeCallBack(int requestCode, int resultCode, Intent data) {
    }
}
