/*
 * Handles the result of the daily sign-in on MemberServeActivity. On success it calls the
 * activity's signIn, switches the icon to its signed state, shows the gold earned and fetches the
 * member data again through loadSvipCallback. On failure it shows a short "sign-in failed" toast.
 */
package com.zallarix.lingai.module.space.activity;

import android.app.Activity;
import android.widget.Toast;

import com.zallarix.lib.http.HttpResponse2;
import com.zallarix.lib.task.Task;
import com.zallarix.lib.task.flag.FlagTask;
import com.zallarix.lingai.R;
import com.zallarix.lingai.base2.ErrorToaster;
import com.zallarix.lingai.module.circle.model.SignInModel;
import com.zallarix.lingai.module.space.api.SpaceRequests;

class SignInCallback extends ErrorToaster {
    final MemberServeActivity activity;

    SignInCallback(MemberServeActivity activity, Activity excludedActivity) {
        super(excludedActivity);
        this.activity = activity;
    }

    public void onSignInLoaded(FlagTask task, SignInModel result) {

    }

    @Override
    public void onTaskCompleted(FlagTask task, Object result) {
        onSignInLoaded(task, (SignInModel) result);
    }

    public void handleSignInResult(Task task, HttpResponse2 httpResponse) {
        activity.signIn();
        activity.signinIcon.setImageResource(R.drawable.icon_qd_sel);
        // With gold 5, the text reads "签到成功获得5金币" (signed in, earned 5 gold). A null body throws
        // NullPointerException here, after signIn and the icon change have already run.
        activity.signinTips.setText("签到成功获得" + ((SignInModel) httpResponse.getBody()).gold + "金币");
        SpaceRequests.startFetchDefault(activity, activity.loadSvipCallback);
    }

    @Override
    public void onTaskFailed(Task task, Exception e) {
        Toast.makeText(activity, "签到失败", Toast.LENGTH_SHORT).show();
    }

    @Override
    public void onTaskCompleted(Task task, Object result) {
        handleSignInResult(task, (HttpResponse2) result);
    }
}
