/*
 * Handles the profile lookup started by tapping a row's head image. A successful response body is
 * read as a uid string. If it differs from the signed-in account's id, the user space screen opens
 * for that uid. An empty body, or a failed task, shows a tip through the activity hosting the
 * adapter.
 */
package com.zallarix.lingai.module.find.activity.adapter;

import android.app.Activity;
import android.text.TextUtils;

import com.zallarix.lib.http.HttpResponse2;
import com.zallarix.lib.task.Task;
import com.zallarix.lib.task.flag.FlagTask;
import com.zallarix.lingai.app.LingAiApplication;
import com.zallarix.lingai.base2.ErrorToaster;
import com.zallarix.lingai.module.find.activity.WeiYuActivity;
import com.zallarix.lingai.module.find.activity.WeiYuInformActivity;
import com.zallarix.lingai.module.space.activity.UserSpaceActivity;

class UserSpaceCallback extends ErrorToaster {

    final WeiYuListenAdapter.ListenViewHolder holder;

    UserSpaceCallback(WeiYuListenAdapter.ListenViewHolder holder, Activity activity) {
        super(activity);
        this.holder = holder;
    }

    @Override
    public void onTaskCompleted(FlagTask task, Object result) {
        onTextResult(task, (String) result);
    }

    public void onTextResult(FlagTask task, String result) {
    }

    public void openUserSpace(Task task, HttpResponse2 response) {
        // The body is cast straight to String, so a body of any other type throws
        // ClassCastException.
        String uid = (String) response.getBody();
        if (!TextUtils.isEmpty(uid)) {
            // The uid must be a decimal integer string, or Integer.parseInt throws
            // NumberFormatException. When the uid is the user's own id, nothing opens and no tip
            // is shown.
            if (LingAiApplication.getInstance().getAccount().getId(
            ) != Integer.parseInt(uid)) {
                UserSpaceActivity.startUserSpace(holder.adapter.context,
                        Integer.valueOf(uid));
            }
        } else {
            showHostTip(
                    "进入个人空间失败");
        }
    }

    /**
     * The tip is shown through whichever of WeiYuActivity or WeiYuInformActivity hosts the
     * adapter.
     */
    @Override
    public void onTaskFailed(Task task, Exception error) {
        showHostTip(
                "获取信息失败");
    }

    private void showHostTip(String tip) {
        Object context = holder.adapter.context;
        // Only these two host types get the tip. Under any other context the message is dropped.
        if (context instanceof WeiYuActivity) {
            ((WeiYuActivity) context).showTip(tip);
        } else if (context instanceof WeiYuInformActivity) {
            ((WeiYuInformActivity) context).showTip(tip);
        }
    }

    @Override
    public void onTaskSuccess(Task task, Object result) {
        openUserSpace(task, (HttpResponse2) result);
    }
}
