/*
 * Records a sign-in check for the current account and may open the sign-in screen. On success it
 * stores the current time as lastSignTime. When the body's today field is 0, it then starts
 * SignInActivity with an animation, passing days as an extra. Failures and flag acknowledgements
 * do nothing.
 */
package com.zallarix.lingai.module.common.activity;

import android.app.Activity;
import android.content.Intent;

import com.zallarix.lingai.base2.ErrorToaster;
import com.zallarix.lingai.calendar.SharedPrefs;
import com.zallarix.lingai.module.circle.activity.SignInActivity;
import com.zallarix.lingai.module.circle.model.SignInModel;
import com.zallarix.lingai.module.common.model.Account;
import com.zallarix.lib.http.HttpResponse2;
import com.zallarix.lib.task.Task;
import com.zallarix.lib.task.flag.FlagTask;

class SignInCallback extends ErrorToaster
{

    @Override
    public void onFlagTaskCompleted(FlagTask flagtask, Object obj)
    {
        onSignInAck(flagtask, (SignInModel)obj);
    }

    public void onSignInAck(FlagTask flagtask, SignInModel signinmodel)
    {
    }

    public void onSignInSuccess(Task task, HttpResponse2 httpresponse2)
    {
        // The time is saved before the body is read, so it is stored on every success whatever
        // today holds. It is in milliseconds from System.currentTimeMillis.
        SharedPrefs.putUserLong(Account.getAccount().getId(), SharedPrefs.lastSignTime, System.currentTimeMillis());
        SignInModel signinmodel = (SignInModel)httpresponse2.getBody();
        if (signinmodel.today == 0)
        {
            Intent intent = new Intent(homeActivity, SignInActivity.class);
            intent.putExtra("days", signinmodel.days);
            homeActivity.startActivityWithAnimation(intent);
        }
    }

    @Override
    public void onTaskFailed(Task task, Exception exception)
    {
    }

    @Override
    public void onTaskCompleted(Task task, Object obj)
    {
        onSignInSuccess(task, (HttpResponse2)obj);
    }

    SignInCallback(HomeActivity homeactivity, Activity activity)
    {
        super(activity);
        homeActivity = homeactivity;
    }

    final HomeActivity homeActivity;
}
