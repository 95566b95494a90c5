/*
 * Base for the login requests. Each subclass builds its own POST, and the reply JSON becomes an
 * Account whose loginCode is taken from "code". parseOrThrow rejects any code outside 1 to 4 and
 * otherwise reaches the subclass's parseJson through parseAccount. On completion the account is
 * written to the local DAO and made current. Only code 1 goes on to apply settings, connect the
 * socket, save the last-login keys that AutoLoginTask reads, and release ServerSwitch.
 */
package com.zallarix.lingai.module.reglogin.request;

import com.zallarix.lib.http.HttpRequest2;
import com.zallarix.lib.http.HttpResponse2;
import com.zallarix.lib.log.LogHelper;
import com.zallarix.lib.task.flag.FlagTask;
import com.zallarix.lingai.app.LingAiApplication;
import com.zallarix.lingai.base2.ApiException;
import com.zallarix.lingai.base2.AspxRequest;
import com.zallarix.lingai.base2.CachedRequest;
import com.zallarix.lingai.base2.ServerSwitch;
import com.zallarix.lingai.calendar.SharedPrefs;
import com.zallarix.lingai.module.common.model.Account;

import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 所有的登录请求的基类
 */
public abstract class BaseLoginRequest extends CachedRequest<Void, Account> {
    public BaseLoginRequest() {
        this.flags = FlagTask.TaskFlags.SAVE_ON_COMPLETE;
    }

    @Override
    protected HttpRequest2 buildRequest(Void input) {
        // Default request for page 2 with no parts. Subclasses either add parts to it, as
        // EmailLoginRequest does, or build their own.
        AspxRequest request = new AspxRequest(false);
        request.setMethod("POST");
        request.loadPage(2);
        return request;
    }

    @Override
    protected Void createEmptyBody() {
        return null;
    }

    @Override
    protected void handleResult(HttpResponse2 response) {
        // Every parsed account, whatever its login code, goes to the account table through
        // insertOrReplace.
        LingAiApplication.getInstance2().getDao().getAccountDao().insertOrReplace((Account) response.getBody());
    }

    @Override
    protected Account parseAccount(JSONObject rsp, Map<String, String> params) throws JSONException {
        // The object is turned back into a string so that subclass overrides of parseJson apply on
        // this path too.
        return parseJson(rsp.toString(), params);
    }

    @Override
    public void onComplete(HttpResponse2 response) {
        Account account = (Account) response.getBody();

        LogHelper.info("onComplete", "loginCode= " + account.loginCode);

        LingAiApplication.getInstance2();
        // 保存用户账户信息
        LingAiApplication.setAccount(account);
        // The phone number is saved under the account id for codes 2 to 4 as well, not only on a
        // full login.
        SharedPrefs.putUserString(account.getId(), SharedPrefs.accountTel, account.getTel());

        // Codes 2 to 4 still set the current account but stop short of a full session. The
        // last-login keys are written only here, so only a code-1 login can be restored by
        // AutoLoginTask.
        if (account.loginCode == 1) {
            LingAiApplication.applyAccountSettings(account);
            LingAiApplication.connectSocket(account);

            SharedPrefs.putInt("lastLoginAccount", account.getId());
            SharedPrefs.putString("lastLoginAccountMail", account.getEmail());

            ServerSwitch.release();
        }
        super.onComplete(response);
    }

    @Override
    protected Account parseJson(String json, Map<String, String> params) throws JSONException {
        JSONObject jsonObject = new JSONObject(json);
        String msg = jsonObject.getString("msg");
        Account account = new Account(msg);
        account.loginCode = jsonObject.getInt("code");
        return account;
    }

    @Override
    protected Account parseOrThrow(String json, Map<String, String> params) throws ApiException, JSONException {
        JSONObject jsonObject = new JSONObject(json);
        int code = jsonObject.getInt("code");
        // 1~4以外的code视为错误，抛出消息字段里的内容
        if (code != 1 && code != 2 && code != 3 && code != 4) {
            // A missing msg gives an empty alert instead of a JSONException, so for example code 0
            // becomes ApiException(0, "").
            String alert = jsonObject.optString("msg", "");
            throw new ApiException(code, alert);
        }
        return parseAccount(jsonObject, params);
    }
}
