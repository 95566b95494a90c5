/*
 * Handles the type-0 record list response for AnswerRecordActivity. The body is parsed into
 * myAnswerRecords and shown through myAnswerAdapter, and then the refresh indicator on
 * myAnswerListView is stopped. A task failure also stops the indicator. The FlagTask path only
 * casts the result to String and passes it to onSuccess.
 */
package com.zallarix.lingai.module.find.fate.activity;

import android.app.Activity;

import com.zallarix.lib.http.HttpResponse2;
import com.zallarix.lib.task.Task;
import com.zallarix.lib.task.flag.FlagTask;
import com.zallarix.lingai.base2.ErrorToaster;
import com.zallarix.lingai.module.find.fate.activity.adapter.RecordAdapter;
import com.zallarix.lingai.module.find.fate.model.FateAnswerModel;

import org.json.JSONException;

class AnswerRecordCallback extends ErrorToaster {
    final AnswerRecordActivity activity;

    AnswerRecordCallback(AnswerRecordActivity activity, Activity activity1) {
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
            // Type 0 is passed to both the parser and the adapter, which keeps them matched to
            // this list. A JSONException skips the rest of the block and is only printed.
            activity.myAnswerRecords = FateAnswerModel.parseList((String)r.getBody(), 0);

            // The first response creates the adapter and attaches it; later ones only replace its
            // records.
            if(activity.myAnswerAdapter == null) {
                activity.myAnswerAdapter = new RecordAdapter(activity, activity.myAnswerRecords, 0);
                activity.myAnswerListView.setAdapter(activity.myAnswerAdapter);
            }

            else
                activity.myAnswerAdapter.setRecords(activity.myAnswerRecords);

            activity.myAnswerListView.stopRefresh();
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onTaskFailed(Task task, Exception e) {
        activity.myAnswerListView.stopRefresh();
    }

    @Override
    public void onTaskCompleted(Task task, Object result) {
        this.handleResult(task, (HttpResponse2) result);
    }
}
