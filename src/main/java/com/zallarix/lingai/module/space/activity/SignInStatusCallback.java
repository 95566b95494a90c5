/*
 * Shows today's sign-in state on MemberServeActivity. When today is 0, it shows the default icon
 * and a "sign in today" prompt. Any other value shows the signed icon and the gold earned.
 */
package com.zallarix.lingai.module.space.activity;

import android.app.Activity;

import com.zallarix.lib.http.HttpResponse2;
import com.zallarix.lib.task.Task;
import com.zallarix.lib.task.flag.FlagTask;
import com.zallarix.lingai.R;
import com.zallarix.lingai.base2.ErrorToaster;
import com.zallarix.lingai.module.circle.model.SignInModel;

class SignInStatusCallback extends ErrorToaster {
    final MemberServeActivity activity;

    SignInStatusCallback(MemberServeActivity activity, Activity excludedActivity) {
        super(excludedActivity);
        this.activity = activity;
    }

    public void onSignInStatusLoaded(FlagTask task, SignInModel result) {

    }

    @Override
    public void onTaskCompleted(FlagTask task, Object result) {
        onSignInStatusLoaded(task, (SignInModel) result);
    }

    public void handleSignInStatus(Task task, HttpResponse2 httpResponse) {
        SignInModel signInModel = (SignInModel) httpResponse.getBody();
        // For example, today 0 gives "今日签到", while today 1 with gold 10 gives "签到成功获得10金币". A null
        // body throws NullPointerException here.
        if (signInModel.today == 0) {
            activity.signinIcon.setImageResource(R.drawable.icon_qd_default);
            activity.signinTips.setText("今日签到");
        } else {
            activity.signinIcon.setImageResource(R.drawable.icon_qd_sel);
            activity.signinTips.setText("签到成功获得" + signInModel.gold + "金币");
        }
    }

    @Override
    public void onTaskFailed(Task task, Exception e) {

    }

    @Override
    public void onTaskCompleted(Task task, Object result) {
        handleSignInStatus(task, (HttpResponse2) result);
    }
}
