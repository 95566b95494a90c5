/*
 * Restores the last signed-in account from local storage with no network call. execute reads the
 * saved account id, loads that account from the local DAO and attaches the saved email. onComplete
 * then makes it the application's current account, applies its settings, connects the socket and
 * records sign-in analytics. ServerSwitch.reset runs only when an id was found, and release runs
 * only when an account came back.
 */
package com.zallarix.lingai.module.reglogin.request;

import com.zallarix.lib.task.Task;
import com.zallarix.lingai.app.LingAiApplication;
import com.zallarix.lingai.base2.ServerSwitch;
import com.zallarix.lingai.calendar.SharedPrefs;
import com.zallarix.lingai.module.common.model.Account;
import com.zallarix.stats.Analytics;

import java.util.HashMap;

/**
 * 自动登录
 */
public class AutoLoginTask extends Task<Account> {

    int accountId;

    // 从本地读取上次登录的账户
    protected Account execute() {
        // A missing key yields -1. Only ids above zero count as a saved login, so 0 is also
        // treated as none.
        accountId = SharedPrefs.getInt2("lastLoginAccount", -1);
        Account account = null;
        if (accountId > 0) {
            ServerSwitch.reset();
            account = LingAiApplication.getInstance2().getDao().getAccountDao().loadAccountById(accountId);
            account.setEmail(SharedPrefs.getString2("lastLoginAccountMail", null));
        }

        return account;
    }

    @Override
    public void onComplete(Account account) {
        // A null result, meaning no saved id, skips all session setup, but the superclass callback
        // still runs.
        if (account != null) {
            ServerSwitch.release();

            LingAiApplication.getInstance2();
            // The phone number is restored from the per-user preference that
            // BaseLoginRequest.onComplete writes, with "" when none was saved.
            account.setTel(SharedPrefs.getUserString(account.getId(), SharedPrefs.accountTel, ""));

            LingAiApplication.setAccount(account);
            LingAiApplication.applyAccountSettings(account);
            LingAiApplication.connectSocket(account);

            Analytics.recordSignIn("auto", "" + account.getId());

            HashMap<String, String> map = new HashMap<String, String>();
            // Gender 0 is reported as "man" and every other value as "woman".
            map.put("type", account.getGender() == 0 ? "man" : "woman");
            Analytics.recordEvent(LingAiApplication.getInstance2(), "login_gender_type", map);
        }
        super.onComplete(account);
    }
}
