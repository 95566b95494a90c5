package com.zallarix.lingai.notification;

import android.content.Context;

import com.zallarix.lib.http.HttpResponse2;
import com.zallarix.lib.http.task.BaseHttpTask;
import com.zallarix.lib.log.LogHelper;
import com.zallarix.lib.task.Task;
import com.zallarix.lib.task.flag.FlagTask;
import com.zallarix.lingai.module.common.model.User;

final class UserPhotoCallback extends BaseHttpTask {

    final Context context;
    final String title;
    final int userId;
    final int intentType;

    UserPhotoCallback(Context context, String title, int userId, int intentType) {
        this.context = context;
        this.title = title;
        this.userId = userId;
        this.intentType = intentType;

    }

    @Override
    public void onFlagResult(FlagTask task, Object result) {
        onFlagResult(task, (Void) result);
    }

    public void onFlagResult(FlagTask task, Void result) {
    }

    public void onUserLoaded(Task task, HttpResponse2 response) {
        User user = (User) response.getBody();
        NotificationHelper.PhotoDownloadTask task2 = new NotificationHelper.PhotoDownloadTask(context, title, userId, user, intentType);
        LogHelper.info("u.getPhoto()", user.getPhoto() + "  ");
        task2.execute(user.getPhoto());
    }

    @Override
    public void onFailure(Task task, Exception e) {
    }

    @Override
    public void onSuccess(Task task, Object result) {
        onUserLoaded(task, (HttpResponse2) result);
    }

}
