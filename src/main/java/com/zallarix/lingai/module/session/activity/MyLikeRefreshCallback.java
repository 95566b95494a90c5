/*
 * Replaces the liked-users list with the first page from a refresh, switches between the list and
 * an empty view, and ends the refresh indicator on both success and failure.
 */
package com.zallarix.lingai.module.session.activity;

import android.app.Activity;
import android.view.View;

import com.zallarix.lib.http.HttpResponse2;
import com.zallarix.lib.task.Task;
import com.zallarix.lib.task.flag.FlagTask;
import com.zallarix.lingai.base2.ErrorToaster;
import com.zallarix.lingai.module.session.model.Contact;

import java.util.ArrayList;

/**
 * 刷新列表回调
 */
class MyLikeRefreshCallback extends ErrorToaster<ArrayList<Contact>> {

    final MyLikeActivity likeActivity;

    MyLikeRefreshCallback(MyLikeActivity likeActivity, Activity act) {
        super(act);
        this.likeActivity = likeActivity;
    }

    @Override
    public void onComplete(FlagTask task, ArrayList<Contact> result) {

    }

    @Override
    public void onSuccess(Task task, HttpResponse2<ArrayList<Contact>> response) {
        // A non-empty page swaps in the list; an empty one hides the list and shows the empty view
        // with a prompt, leaving the old contacts as they were.
        if (response.getBody().size() > 0) {
            likeActivity.listView.setVisibility(View.VISIBLE);
            likeActivity.emptyView.setVisibility(View.GONE);
            // Clearing before addAll makes a refresh replace the list instead of appending to it.
            likeActivity.contacts.clear();
            likeActivity.contacts.addAll(response.getBody());
            // Fewer than pageSize results, for example 5 of 20, means there are no more pages, so
            // pull-to-load is turned off.
            if (likeActivity.contacts.size() < likeActivity.pageSize) {
                likeActivity.listView.setPullLoadEnable(false);
            } else {
                likeActivity.listView.setPullLoadEnable(true);
            }
            likeActivity.adapter.notifyDataSetChanged();
        } else {
            likeActivity.listView.setVisibility(View.GONE);
            likeActivity.emptyView.setVisibility(View.VISIBLE);
            likeActivity.emptyText.setText("快去寻找让你心动的用户吧");
        }
        likeActivity.listView.stopRefresh();
    }

    @Override
    public void onTaskFailed(Task task, Exception e) {
        likeActivity.listView.stopRefresh();
        likeActivity.showTip("获取失败");
    }
}
