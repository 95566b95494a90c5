/*
 * Receives the Weibo SDK's authorization result for the account-binding screen. The token parsed
 * from the returned bundle is kept on the activity. A session-valid token is packed with its uid
 * and expiry and sent as a social-link update with the Weibo type. An invalid token, an SDK
 * exception or a cancel shows a toast instead.
 */
package com.zallarix.lingai.module.space.setting.activity;

import android.os.Bundle;
import android.widget.Toast;

import com.zallarix.lingai.module.space.api.SpaceRequests;
import com.sina.weibo.sdk.auth.Oauth2AccessToken;
import com.sina.weibo.sdk.exception.WeiboException;

/**
 * Weibo sign-in for binding: a valid token is sent to be linked to the account
 * (AccountBindRightCallback shows the result).
 */
class WeiboAuthListener implements com.sina.weibo.sdk.auth.WeiboAuthListener {
    final AccountBindActivity activity;

    WeiboAuthListener(AccountBindActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onComplete(Bundle values) {
        // The token is stored on the activity even when it turns out to be invalid, replacing any
        // earlier one.
        activity.weiboToken = Oauth2AccessToken.parseAccessToken(values);
        // An invalid session gets the same toast as an SDK exception, and no request is sent.
        if (activity.weiboToken.isSessionValid()) {
            String uid = activity.weiboToken.getUid();
            // The expiry time is turned into text by string concatenation. The uid serves as both
            // the linked id and the id inside the token, as QqAuthListener does with the openid.
            String token = activity.buildTokenJson(activity.weiboToken.getToken(), uid, "" + activity.weiboToken.getExpiresTime());
            // activity.weiboBindListener receives the outcome.
            SpaceRequests.startUpdateSocialLink(activity.bindType, activity.weiboType, uid, token, activity.weiboBindListener);
        } else {
            Toast.makeText(activity, "微博授权失败", Toast.LENGTH_SHORT).show();
        }
    }

    @Override
    public void onWeiboException(WeiboException e) {
        Toast.makeText(activity, "微博授权失败", Toast.LENGTH_SHORT).show();
    }

    @Override
    public void onCancel() {
        Toast.makeText(activity, "取消授权", Toast.LENGTH_SHORT).show();
    }
}
