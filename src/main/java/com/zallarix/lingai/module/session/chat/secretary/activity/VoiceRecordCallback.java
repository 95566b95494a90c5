/*
 * Handles the user info response used for voice recording. When the body is present, it opens
 * RecordVoiceActivity from the secretary screen with the model's audioCheck, audioSrc and audioVl
 * values; a null body does nothing. onTaskFailed is not overridden here, so failures are left to
 * ErrorToaster.
 */
package com.zallarix.lingai.module.session.chat.secretary.activity;

import android.app.Activity;
import android.content.Intent;

import com.zallarix.lib.http.HttpResponse2;
import com.zallarix.lib.task.Task;
import com.zallarix.lib.task.flag.FlagTask;
import com.zallarix.lingai.base2.ErrorToaster;
import com.zallarix.lingai.module.space.activity.RecordVoiceActivity;
import com.zallarix.lingai.module.space.model.UserAllInfoModel;

class VoiceRecordCallback extends ErrorToaster {
    final SecretaryActivity secretaryActivity;

    /**
     * The secretary screen is kept for launching activities, separate from the Activity handed to
     * ErrorToaster.
     */
    VoiceRecordCallback(SecretaryActivity secretaryActivity, Activity activity) {
        super(activity);
        this.secretaryActivity = secretaryActivity;
    }

    public void onUserInfoModelLoaded(FlagTask task, UserAllInfoModel result) {

    }

    /**
     * Flag-task results only reach onUserInfoModelLoaded, which is empty.
     */
    @Override
    public void onFlagTaskCompleted(FlagTask task, Object result) {
        onUserInfoModelLoaded(task, (UserAllInfoModel) result);
    }


    public void onUserInfoSuccess(Task task, HttpResponse2<UserAllInfoModel> response) {
        UserAllInfoModel userAllInfoModel = response.getBody();
        if (null != userAllInfoModel) {
            Intent intent = RecordVoiceActivity.newIntent(secretaryActivity,
                    userAllInfoModel.audioCheck, userAllInfoModel.audioSrc, userAllInfoModel.audioVl);
            secretaryActivity.startActivity(intent);
        }

    }

    @Override
    public void onTaskCompleted(Task task, Object result) {
        onUserInfoSuccess(task, (HttpResponse2<UserAllInfoModel>) result);
    }
}
