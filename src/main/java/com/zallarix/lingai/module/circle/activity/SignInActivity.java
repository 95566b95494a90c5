/*
 * Signs the user in as soon as the screen's data is set up, then shows the consecutive-day count
 * from the answer. Errors from the request go to the ErrorToaster base, and the close button
 * finishes the screen.
 */
package com.zallarix.lingai.module.circle.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.zallarix.lib.http.task.BaseHttpTask;
import com.zallarix.lingai.R;
import com.zallarix.lingai.base.BaseActivity;
import com.zallarix.lingai.base2.ErrorToaster;
import com.zallarix.lingai.module.circle.api.CircleApi;
import com.zallarix.lingai.module.circle.model.SignInModel;

/**
 * Opened when the day's check (SignInTask, 398) finds the user not yet signed in today: signs in
 * (398 with on=1) and shows how many days in a row the user has now signed in.
 */
public class SignInActivity extends BaseActivity implements View.OnClickListener {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_sign_in);
    }

    @Override
    protected void initData() {
        super.initData();
        CircleApi.signIn(1, signInCallback);
    }

    BaseHttpTask signInCallback = new ErrorToaster(this) {
        // The result is a SignInModel, so a days value of 3 shows "已连续签到3天".
        @Override
        protected void onTaskSuccess(Object request, Object result, boolean fromCache) {
            ((TextView) findViewById(R.id.tv_days)).setText("已连续签到" + ((SignInModel) result).days + "天");
        }
    };

    @Override
    protected void initListeners() {
        super.initListeners();
        findViewById(R.id.btn_close).setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        // Only btn_close is given this listener, so any click here means close.
        finish();
    }
}
