/*
 * Stores the fetched AboutMeModel on MyInfoActivity as aboutMe and fills the about-me rows; errors
 * are left to the ErrorToaster base.
 */
package com.zallarix.lingai.module.space.activity;

import android.app.Activity;

import com.zallarix.lib.http.HttpResponse2;
import com.zallarix.lib.task.Task;
import com.zallarix.lingai.base2.ErrorToaster;
import com.zallarix.lingai.module.space.model.AboutMeModel;

/**
 * The "about me" part of the info screen: kept as the screen's model and shown in its rows.
 */
class UserInfoCallback extends ErrorToaster<AboutMeModel> {
    final MyInfoActivity activity;

    UserInfoCallback(MyInfoActivity activity, Activity host) {
        super(host);
        this.activity = activity;
    }

    @Override
    public void handleSuccess(Task task, HttpResponse2<AboutMeModel> response) {
        if (response.getBody() != null) {
            activity.aboutMe = response.getBody();
        }
        // fillAboutMe runs outside the null check, so with a null body it receives null while
        // aboutMe keeps its old value.
        activity.fillAboutMe(response.getBody());
    }
}
