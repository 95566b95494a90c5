/*
 * Handles the type-1 record list response for AnswerRecordActivity and caches the raw body in
 * AccountPrefs. When recordsLoaded is set, the response is only cached and the flag cleared.
 * Otherwise the body is parsed into mineRecords, shown through mineAdapter and then cached. Every
 * path here, including a parse error or a task failure, stops the refresh indicator on
 * mineListView.
 */
package com.zallarix.lingai.module.find.fate.activity;

import android.app.Activity;

import com.zallarix.lib.task.Task;
import com.zallarix.lib.task.flag.FlagTask;
import com.zallarix.lingai.base2.ErrorToaster;
import com.zallarix.lingai.module.common.prefs.AccountPrefs;
import com.zallarix.lingai.module.find.fate.activity.adapter.RecordAdapter;
import com.zallarix.lingai.module.find.fate.model.FateAnswerModel;

import org.json.JSONException;

class AnswerMineRecordCallback extends ErrorToaster {
    final AnswerRecordActivity activity;

    AnswerMineRecordCallback(AnswerRecordActivity activity, Activity activity1) {
        super(activity1);
        this.activity = activity;
    }

    public void onSuccess(FlagTask task, String result) {

    }

    @Override
    public void onTaskCompleted(FlagTask task, Object result) {
        this.onSuccess(task, (String)result);
    }

    public void handleResult(Task task, com.zallarix.lib.http.HttpResponse2 r) {
        try {
            // The flag covers a single response: the body is stored without being parsed or
            // displayed, and resetting the flag sends the next response down the full path.
            if(activity.recordsLoaded) {
                // The cache key joins the account id and a fixed suffix, so id 42 gives the key
                // 42answerMineRecord.
                AccountPrefs.storeValue(activity.account.getId() + "answerMineRecord", (String) r.getBody());
                activity.mineListView.stopRefresh();
                activity.recordsLoaded = false;
            }

            else {
                // Parsing comes before caching, so a body that throws JSONException is never
                // written to AccountPrefs.
                activity.mineRecords = FateAnswerModel.parseList((String) r.getBody(), 1);

                // The first parsed response creates the adapter and attaches it; later responses
                // only swap its records.
                if (activity.mineAdapter == null) {
                    activity.mineAdapter = new RecordAdapter(activity, activity.mineRecords, 1);
                    activity.mineListView.setAdapter(activity.mineAdapter);
                } else
                    activity.mineAdapter.setRecords(activity.mineRecords);

                activity.mineListView.stopRefresh();
                AccountPrefs.storeValue(activity.account.getId() + "answerMineRecord", (String) r.getBody());
            }
        } catch (JSONException e1) {
            activity.mineListView.stopRefresh();
            e1.printStackTrace();
        }
    }

    @Override
    public void onTaskFailed(Task task, Exception e) {
        activity.mineListView.stopRefresh();
    }

    @Override
    public void onTaskCompleted(Task task, Object result) {
        this.handleResult(task, (com.zallarix.lib.http.HttpResponse2)result);
    }
}
