/*
 * Logs in with an email and password by adding both to the base page-2 POST. After the base DAO
 * write it also saves the returned email under the plain "email" preference. On code 1 it records
 * an "email" sign-in and the gender events.
 */
package com.zallarix.lingai.module.reglogin.request;

import com.zallarix.lib.http.HttpRequest2;
import com.zallarix.lib.http.HttpResponse2;
import com.zallarix.lib.http.HttpRequest2.TextPart;
import com.zallarix.lingai.app.LingAiApplication;
import com.zallarix.lingai.calendar.SharedPrefs;
import com.zallarix.lingai.module.common.model.Account;
import com.zallarix.stats.Analytics;

import java.util.HashMap;

/**
 * 邮箱登录
 */
public class EmailLoginRequest extends BaseLoginRequest {
    protected String email;
    /**
     * Holds the password exactly as given; it is sent unchanged as the "pwd" part.
     */
    protected String pasword;

    public EmailLoginRequest(String email, String password) {
        this.email = email;
        this.pasword = password;
    }

    @Override
    protected HttpRequest2 buildRequest(Void t) {
        // Reuses the base request, so this login goes to page 2 as a POST.
        HttpRequest2 req = super.buildRequest(t);
        req.addPart(new TextPart("email", this.email));
        req.addPart(new TextPart("pwd", this.pasword));
        return req;
    }

    @Override
    protected void handleResult(HttpResponse2 response) {
        super.handleResult(response);
        Account account = (Account) response.getBody();
        // Stores the email from the parsed server reply, not the value the user typed, and only
        // after the base handleResult has written the account.
        SharedPrefs.putString("email", account.getEmail());
    }

    @Override
    public void onComplete(HttpResponse2 response) {
        // super runs first so the session state is already set when analytics are recorded.
        super.onComplete(response);
        Account account = (Account) response.getBody();
        if (account.loginCode == 1) {
            Analytics.recordSignIn("email", "" + account.getId());
            HashMap<String, String> map = new HashMap<String, String>();
            map.put("type", "email");
            Analytics.recordEvent(LingAiApplication.getInstance2(), "login_type", map);
            HashMap<String, String> map1 = new HashMap<String, String>();
            map1.put("type", account.getGender() == 0 ? "man" : "woman");
            Analytics.recordEvent(LingAiApplication.getInstance2(), "login_gender_type", map1);
        }
    }
}
