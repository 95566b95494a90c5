/*
 * Receives the QQ SDK's authorization result for the account-binding screen. On completion it
 * builds a token from the granted fields and starts the social-link update with the activity's
 * bind type and QQ type. An error or a cancel shows a toast and sends nothing.
 */
package com.zallarix.lingai.module.space.setting.activity;

import android.widget.Toast;

import com.zallarix.lingai.module.space.api.SpaceRequests;
import com.tencent.tauth.IUiListener;
import com.tencent.tauth.UiError;

import org.json.JSONObject;

/**
 * QQ sign-in for binding: the granted token is sent to be linked to the account (AccountBindCallback
 * shows the result).
 */
class QqAuthListener implements IUiListener {
    final AccountBindActivity activity;

    QqAuthListener(AccountBindActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onComplete(Object response) {
        JSONObject json = (JSONObject) response;
        // optString returns "" for a missing key, so absent fields are sent as empty strings
        // rather than failing.
        String openId = json.optString("openid");
        // The arguments go in this order: access token, openid, expiry.
        String token = activity.buildTokenJson(json.optString("access_token"), openId, json.optString("expires_in"));
        // The openid is sent both as the linked id and inside the token JSON.
        // activity.qqBindListener receives the outcome.
        SpaceRequests.startUpdateSocialLink(activity.bindType, activity.qqType, openId, token, activity.qqBindListener);
    }

    @Override
    public void onError(UiError error) {
        Toast.makeText(activity, "QQ授权失败", Toast.LENGTH_SHORT).show();
    }

    @Override
    public void onCancel() {
        Toast.makeText(activity, "取消授权", Toast.LENGTH_SHORT).show();
    }
}
