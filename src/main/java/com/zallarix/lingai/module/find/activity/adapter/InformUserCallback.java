/*
 * Handles the reply to a request for a message sender's user id. The body is read as a String. If
 * it is empty, a tip says entering the space failed. If it differs from the signed-in account's
 * id, that user's space opens. If it equals that id, nothing happens and no tip is shown. A failed
 * task shows a tip that getting the information failed.
 */
package com.zallarix.lingai.module.find.activity.adapter;

import android.app.Activity;
import android.text.TextUtils;

import com.zallarix.lib.http.HttpResponse2;
import com.zallarix.lib.task.Task;
import com.zallarix.lib.task.flag.FlagTask;
import com.zallarix.lingai.app.LingAiApplication;
import com.zallarix.lingai.base2.ErrorToaster;
import com.zallarix.lingai.module.find.activity.WeiYuInformActivity;
import com.zallarix.lingai.module.space.activity.UserSpaceActivity;

class InformUserCallback extends ErrorToaster {

    final WeiYuInformAdapter.InformViewHolder holder;

    /**
     * 进入个人动态，userid为空或人与自己相同时，不进入个人动态，有消息提示进入个人动态失败
     */
    InformUserCallback(WeiYuInformAdapter.InformViewHolder holder, Activity activity) {
        super(activity);
        this.holder = holder;
    }

    @Override
    public void onFlagResult(FlagTask flag, Object result) {
        onFlagResult(flag, (String) result);
    }

    public void onFlagResult(FlagTask flag, String result) {

    }

    public void onTaskSuccess(Task task, HttpResponse2 response) {
        // A body that is not a String throws ClassCastException here.
        String userid = (String) response.getBody();
        if (!TextUtils.isEmpty(userid)) {
            // parseInt throws NumberFormatException for a non-numeric id, for example "abc", so no
            // space opens and no tip is shown.
            if (LingAiApplication.getInstance2().getAccount().getId() != Integer.parseInt(userid)) {
                UserSpaceActivity.startUserSpace(holder.adapter.context, Integer.valueOf(userid));
            }
        } else {
            ((WeiYuInformActivity) holder.adapter.context).showTip("进入个人空间失败");
        }
    }

    @Override
    public void onTaskFailed(Task task, Exception exception) {
        ((WeiYuInformActivity) holder.adapter.context).showTip("获取信息失败");
    }

    @Override
    public void onTaskSuccess(Task task, Object result) {
        onTaskSuccess(task, (HttpResponse2) result);
    }

}
