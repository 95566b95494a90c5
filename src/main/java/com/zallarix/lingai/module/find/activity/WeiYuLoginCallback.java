/*
 * Callback for the WeiYu login request from FindFragment. On success it stores the returned
 * wytoken and wyid on the fragment's account and opens WeiYuActivity; on failure it shows a tip.
 * The FlagTask path ends in an empty handler.
 */
package com.zallarix.lingai.module.find.activity;

import android.content.Intent;
import android.support.v4.app.Fragment;

import com.zallarix.lib.http.HttpResponse2;
import com.zallarix.lib.task.Task;
import com.zallarix.lib.task.flag.FlagTask;
import com.zallarix.lingai.base2.ErrorToaster;
import com.zallarix.lingai.module.find.model.WeiYuLoginModel;

class WeiYuLoginCallback extends ErrorToaster {
    final FindFragment fragment;


    WeiYuLoginCallback(FindFragment fragment, Fragment host) {
        super(host);
        this.fragment = fragment;
    }

    @Override
    public void onTaskCompleted(FlagTask task, Object result) {
        this.onLoginModel(task, (WeiYuLoginModel) result);
    }


    public void onLoginModel(FlagTask task, WeiYuLoginModel model) {
    }


    public void handleLoginResult(Task task, HttpResponse2 response) {
        WeiYuLoginModel model = (WeiYuLoginModel) response.getBody();
        this.fragment.account.setWytoken(model.wytoken);
        this.fragment.account.setWyid(model.wyid);
        // getActivity() supplies the Intent's context, so the fragment must still be attached when
        // the response arrives.
        this.fragment.startActivity(new Intent(this.fragment.getActivity(), WeiYuActivity.class));
    }

    @Override
    public void onTaskFailed(Task task, Exception e) {
        this.fragment.showTip("登录微雨异常");
    }

    @Override
    public void onTaskCompleted(Task task, Object result) {
        this.handleLoginResult(task, (HttpResponse2) result);
    }
}
