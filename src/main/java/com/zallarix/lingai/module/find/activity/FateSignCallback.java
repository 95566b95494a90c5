/*
 * Task callback of FindFragment that parses the fate answer list from the response. When any
 * answer has status 0, it marks the account's sign key as new; it then caches the raw body under
 * an account-specific key. The Task overload casts the result to HttpResponse2 and delegates,
 * while the FlagTask overload casts it to String and reaches an empty handler. Failures are
 * ignored.
 */
package com.zallarix.lingai.module.find.activity;

import android.support.v4.app.Fragment;

import com.zallarix.lib.http.HttpResponse2;
import com.zallarix.lib.task.Task;
import com.zallarix.lib.task.flag.FlagTask;
import com.zallarix.lingai.base2.ErrorToaster;
import com.zallarix.lingai.module.common.prefs.AccountPrefs;
import com.zallarix.lingai.module.find.fate.model.FateAnswerModel;

import java.util.Iterator;

import org.json.JSONException;

class FateSignCallback extends ErrorToaster {
    final FindFragment fragment;


    FateSignCallback(FindFragment fragment, Fragment host) {
        super(host);
        this.fragment = fragment;
    }

    @Override
    public void onTaskCompleted(FlagTask task, Object result) {
        this.onStringResult(task, (String) result);
    }


    public void onStringResult(FlagTask task, String result) {
    }


    public void handleSignResult(Task task, HttpResponse2 response) {
        try {
            // parseList gets 1 as its second argument; a JSONException thrown while parsing skips
            // both the marker update and the caching.
            Iterator iterator = FateAnswerModel.parseList((String) response.getBody(), 1).iterator();
            // whether any answer has status 0
            boolean found = false;
            while (iterator.hasNext()) {
                if (((FateAnswerModel) iterator.next()).status == 0) {
                    found = true;
                    break;
                }
            }
            if (found) {
                String state = AccountPrefs.getStoredValue(this.fragment.account.getId() + "pointsign今日缘分");
                // Only a missing or "clicked" marker is reset to "new", so an existing "new" value
                // is kept and the adapter is not refreshed again.
                if (state == null || state.equals("clicked")) {
                    AccountPrefs.storeValue(this.fragment.account.getId() + "pointsign今日缘分", "new");
                    this.fragment.adapter.notifyDataSetChanged();
                }
            }
            AccountPrefs.storeValue(this.fragment.account.getId() + "answerMineRecord", (String) response.getBody());
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }


    @Override
    public void onTaskFailed(Task task, Exception e) {
    }


    @Override
    public void onTaskCompleted(Task task, Object result) {
        this.handleSignResult(task, (HttpResponse2) result);
    }
}
