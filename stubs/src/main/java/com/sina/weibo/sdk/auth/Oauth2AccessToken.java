package com.sina.weibo.sdk.auth;

import android.os.Bundle;
import android.text.TextUtils;

/**
 * Stand-in for the Weibo SDK's access token, read from an authorization result's values
 * ("access_token", "uid", "expires_in" in seconds).
 */
public class Oauth2AccessToken {
    private String token = "";
    private String uid = "";
    private long expiresTime;

    public static Oauth2AccessToken parseAccessToken(Bundle values) {
        Oauth2AccessToken accessToken = new Oauth2AccessToken();
        if (values != null) {
            accessToken.token = values.getString("access_token", "");
            accessToken.uid = values.getString("uid", "");
            String expiresIn = values.getString("expires_in");
            if (!TextUtils.isEmpty(expiresIn)) {
                accessToken.expiresTime = System.currentTimeMillis() + Long.parseLong(expiresIn) * 1000;
            }
        }
        return accessToken;
    }

    public String getToken() {
        return token;
    }

    public String getUid() {
        return uid;
    }

    public long getExpiresTime() {
        return expiresTime;
    }

    public boolean isSessionValid() {
        return !TextUtils.isEmpty(token);
    }
}
