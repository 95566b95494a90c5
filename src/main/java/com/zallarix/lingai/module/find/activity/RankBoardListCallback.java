/*
 * Fills RankBoardActivity's praise list from a rank request. Both completion overloads set
 * praiseAdapter's items: the FlagTask one takes the data as the list itself, and the Task one
 * unwraps the HttpResponse2 body. A failure shows a network tip instead of ErrorToaster's
 * handling.
 */
package com.zallarix.lingai.module.find.activity;

import android.app.Activity;

import com.zallarix.lib.http.HttpResponse2;
import com.zallarix.lib.task.Task;
import com.zallarix.lib.task.flag.FlagTask;
import com.zallarix.lingai.base2.ErrorToaster;

import java.util.ArrayList;
import java.util.List;

class RankBoardListCallback extends ErrorToaster {
    final RankBoardActivity rankBoardActivity;

    RankBoardListCallback(RankBoardActivity rankBoardActivity, Activity activity) {
        super(activity);
        this.rankBoardActivity = rankBoardActivity;
    }

    @Override
    public void onTaskCompleted(FlagTask task, Object data) {
        onRankListLoaded(task, (ArrayList) data);


    }

    public void onRankListLoaded(FlagTask task, ArrayList rankBoardModels) {
        rankBoardActivity.praiseAdapter.setItems(rankBoardModels);
    }

    @Override
    public void onTaskFailed(Task task, Exception ex) {
        rankBoardActivity.showTip("请求数据失败，请检查网络");

    }

    /**
     * The body is cast unchecked to a raw List, so a body of any other type throws
     * ClassCastException here.
     */
    public void onRankListResult(Task task, HttpResponse2 result) {
        rankBoardActivity.praiseAdapter.setItems((List) result.getBody());
    }

    @Override
    public void onTaskCompleted(Task task, Object data) {
        onRankListResult(task, (HttpResponse2) data);
    }
}
