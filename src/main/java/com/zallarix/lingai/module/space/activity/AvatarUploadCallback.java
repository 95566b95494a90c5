/*
 * Receives the result of applying an avatar chosen in HeadsRecordActivity. On success it
 * re-enables the title bar's right button, stores the new photo on the account, broadcasts the
 * change and closes the screen. On failure it re-enables the button and shows an "avatar operation
 * failed" tip.
 */
package com.zallarix.lingai.module.space.activity;

import android.app.Activity;

import com.zallarix.lib.http.HttpResponse2;
import com.zallarix.lib.task.Task;
import com.zallarix.lib.task.flag.FlagTask;
import com.zallarix.lingai.app.AppEvent;
import com.zallarix.lingai.app.EventType;
import com.zallarix.lingai.base2.ErrorToaster;
import com.zallarix.lingai.module.common.model.Account;

import de.greenrobot.event.EventBus;

class AvatarUploadCallback extends ErrorToaster {

    final HeadsRecordActivity activity;

    AvatarUploadCallback(HeadsRecordActivity activity, Activity excludedActivity) {
        super(excludedActivity);
        this.activity = activity;
    }

    @Override
    public void onTaskCompleted(FlagTask task, Object result) {
        onAvatarUploaded(task, (String) result);
    }

    public void onAvatarUploaded(FlagTask task, String result) {

    }

    public void handleUploadResult(Task task, HttpResponse2 httpResponse) {
        // HeadSetPhotoClickListener disables this button before sending the request, so both the
        // success and failure paths must turn it back on.
        activity.titleBar.rightText.setEnabled(true);
        Account.getAccount().setPhoto((String) httpResponse.getBody());
        // The account is updated before the event is posted, so a subscriber that reads Account on
        // PHOTO_CHANGED sees the new photo.
        EventBus.getDefault().post(new AppEvent(EventType.PHOTO_CHANGED, true));
        activity.finish();
    }

    @Override
    public void onTaskCompleted(Task task, Object result) {
        // A result that is not an HttpResponse2 throws ClassCastException here.
        handleUploadResult(task, (HttpResponse2) result);
    }

    @Override
    public void onTaskFailed(Task task, Exception e) {
        activity.titleBar.rightText.setEnabled(true);
        activity.showTip("头像操作失败");
    }

}
