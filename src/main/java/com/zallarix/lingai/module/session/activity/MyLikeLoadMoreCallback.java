/*
 * Appends the next page of liked users to the activity's list and decides whether more can be
 * loaded; a failure ends the load-more spinner and shows a tip.
 */
package com.zallarix.lingai.module.session.activity;

import android.app.Activity;

import com.zallarix.lib.http.HttpResponse2;
import com.zallarix.lib.task.Task;
import com.zallarix.lib.task.flag.FlagTask;
import com.zallarix.lingai.base2.ErrorToaster;
import com.zallarix.lingai.module.session.model.Contact;

import java.util.ArrayList;

/**
 * 加载更多回调
 */
class MyLikeLoadMoreCallback extends ErrorToaster<ArrayList<Contact>> {

    final MyLikeActivity likeActivity;

    MyLikeLoadMoreCallback(MyLikeActivity likeActivity, Activity act) {
        super(act);
        this.likeActivity = likeActivity;
    }

    @Override
    public void onComplete(FlagTask task, ArrayList<Contact> result) {

    }

    @Override
    public void onSuccess(Task task, HttpResponse2<ArrayList<Contact>> response) {
        ArrayList<Contact> list = response.getBody();
        likeActivity.contacts.addAll(list);
        likeActivity.adapter.notifyDataSetChanged();
        // A short page marks the end: with pageSize 20, a page of 12 turns pull-to-load off, while
        // a full 20 keeps it on.
        if (list.size() < likeActivity.pageSize) {
            likeActivity.listView.setPullLoadEnable(false);
        } else {
            likeActivity.listView.setPullLoadEnable(true);
        }
        // Runs last so the footer's loading state ends after the list and the load flag are
        // updated.
        likeActivity.listView.stopLoadMore();
    }

    @Override
    public void onTaskFailed(Task task, Exception e) {
        likeActivity.listView.stopLoadMore();
        likeActivity.showTip("获取失败");
    }
}
