/*
 * Fills the adapter of LoveQAActivity from a question-and-answer list request and shows a tip when
 * the request fails. The Task overload of onTaskCompleted reads the list from the response body,
 * while the FlagTask overload forwards to a method with an empty body.
 */
package com.zallarix.lingai.module.session.activity;

import com.zallarix.lib.http.HttpResponse2;
import com.zallarix.lib.http.task.BaseHttpTask;
import com.zallarix.lib.task.Task;
import com.zallarix.lib.task.flag.FlagTask;

import java.util.ArrayList;

class LoveQAListCallback extends BaseHttpTask {
    final LoveQAActivity activity;

    LoveQAListCallback(LoveQAActivity loveQAActivity) {
        activity = loveQAActivity;
    }

    @Override
    public void onTaskCompleted(FlagTask task, Object data) {
        this.onTaskSuccessList(task, (ArrayList) data);
    }

    public void onTaskSuccessList(FlagTask task, ArrayList likeList) {

    }

    /**
     * The body must be an ArrayList or the cast throws.
     */
    public void handleQAList(Task task, HttpResponse2 response) {
        ArrayList qaList = (ArrayList) response.getBody();

        // A null or empty list leaves the adapter's current items unchanged instead of clearing
        // them.
        if (qaList != null && qaList.size() > 0){
            // setItems replaces the adapter's whole item set, so this shows only the latest
            // result.
            activity.adapter.setItems(qaList);
        }
    }

    @Override
    public void onTaskFailed(Task task, Exception e) {

        activity.showTip("获取失败");
    }

    @Override
    public void onTaskCompleted(Task task, Object data) {
        handleQAList(task, (HttpResponse2) data);
    }
}
