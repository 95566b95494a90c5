/*
 * Handles the result of a paged "likes me" request for LikeMeActivity. On success it appends the
 * page to the activity's list and switches pull-to-load on or off depending on whether the page
 * was full. On failure it ends the load-more state and shows a tip. The FlagTask overload casts
 * the data to a list and forwards it to a method with an empty body.
 */
package com.zallarix.lingai.module.session.activity;

import android.app.Activity;

import com.zallarix.lib.http.HttpResponse2;
import com.zallarix.lib.task.Task;
import com.zallarix.lib.task.flag.FlagTask;
import com.zallarix.lingai.base2.ErrorToaster;

import java.util.ArrayList;

class LikeMeCallback extends ErrorToaster {
    final LikeMeActivity likeMeActivity;

    LikeMeCallback(LikeMeActivity mfActivity, Activity activity) {
        super(activity);
        likeMeActivity = mfActivity;
    }

    @Override
    public void onTaskCompleted(FlagTask task, Object data) {
        // The cast assumes the FlagTask result is an ArrayList; any other type throws
        // ClassCastException here.
        this.onTaskSuccessList(task, (ArrayList) data);
    }

    public void onTaskSuccessList(FlagTask task, ArrayList likeList) {

    }

    /**
     * Appends rather than replaces, so earlier pages stay in likeList and each later page adds to
     * the end.
     */
    public void handleLikeList(Task task, HttpResponse2 response) {
        ArrayList likeList = (ArrayList) response.getBody();
        likeMeActivity.likeList.addAll(likeList);
        // A short page marks the end of the data: with pageSize 20, a page of 12 turns
        // pull-to-load off, while a page of 20 keeps it on for the next request.
        if (likeList.size() < likeMeActivity.pageSize) {
            likeMeActivity.listView.setPullLoadEnable(false);
        } else {
            likeMeActivity.listView.setPullLoadEnable(true);
        }
        likeMeActivity.adapter.notifyDataSetChanged();
        // The spinner is stopped only after the adapter is notified, so the list is already
        // redrawn when the footer resets.
        likeMeActivity.listView.stopLoadMore();
    }

    @Override
    public void onTaskFailed(Task task, Exception e) {
        // Stops the load-more footer before the tip so the list does not stay stuck in its loading
        // state.
        likeMeActivity.listView.stopLoadMore();
        likeMeActivity.showTip("获取失败");
    }

    @Override
    public void onTaskCompleted(Task task, Object data) {
        handleLikeList(task, (HttpResponse2) data);
    }
}
