/*
 * Submits profile fields (nick, sex, height, birth, prov, city) to page 4 and gets an account
 * back. It goes through the base login flow, so a code-1 reply completes the login. The caller's
 * loginType string is used only as the analytics label.
 */
package com.zallarix.lingai.module.reglogin.request;

import com.zallarix.lib.http.HttpRequest2;
import com.zallarix.lib.http.HttpResponse2;
import com.zallarix.lib.http.HttpRequest2.TextPart;
import com.zallarix.lingai.app.LingAiApplication;
import com.zallarix.lingai.base2.AspxRequest;
import com.zallarix.lingai.module.common.model.Account;
import com.zallarix.stats.Analytics;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 完善信息请求，提交性别等信息
 */
public class ProfileSubmitRequest extends BaseLoginRequest {
    protected String nickname;
    protected int sex;
    protected int height;
    protected long birthday;
    protected int province;
    protected String city;
    /**
     * Used verbatim as both the sign-in group and the login_type event value.
     */
    private String loginType;

    public ProfileSubmitRequest(String loginType, String nickname, int sex, int height, long brithday, int province, String city) {
        this.loginType = loginType;
        this.nickname = nickname;
        this.sex = sex;
        this.height = height;
        this.birthday = brithday;
        this.province = province;
        this.city = city;
    }

    @Override
    protected HttpRequest2 buildRequest(Void t) {
        // Unlike the other requests, this uses AspxRequest's no-argument constructor instead of
        // passing false.
        AspxRequest req = new AspxRequest();
        req.setMethod("POST");
        req.loadPage(4);
        req.addPart(new TextPart("nick", this.nickname));
        // Numeric fields are sent as decimal strings. The birthday long is sent as is, with no
        // date formatting.
        req.addPart(new TextPart("sex", "" + sex));
        req.addPart(new TextPart("height", "" + height));
        req.addPart(new TextPart("birth", "" + birthday));
        req.addPart(new TextPart("prov", "" + province));
        req.addPart(new TextPart("city", city));
        return req;
    }

    @Override
    public void onComplete(HttpResponse2 response) {
        super.onComplete(response);
        Account account = (Account) response.getBody();
        // The analytics label is whatever loginType the caller passed, so events from this request
        // cannot be told apart from the original login method's.
        if (account.loginCode == 1) {
            Analytics.recordSignIn(loginType, "" + account.getId());
            HashMap<String, String> map = new HashMap<String, String>();
            map.put("type", loginType);
            Analytics.recordEvent(LingAiApplication.getInstance2(), "login_type", map);
            HashMap<String, String> map1 = new HashMap<String, String>();
            map1.put("type", account.getGender() == 0 ? "man" : "woman");
            Analytics.recordEvent(LingAiApplication.getInstance2(), "login_gender_type", map1);
        }
    }

    @Override
    protected Account parseJson(String json, Map<String, String> params) throws JSONException {
        // msg is always parsed as account data here, so a code-3 reply does not produce a
        // token-only account.
        JSONObject jsonObject = new JSONObject(json);
        String msg = jsonObject.getString("msg");
        Account account = new Account(msg);
        account.loginCode = jsonObject.getInt("code");
        return account;
    }
}
