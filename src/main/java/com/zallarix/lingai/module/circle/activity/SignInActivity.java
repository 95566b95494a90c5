package com.zallarix.lingai.module.circle.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.zallarix.lingai.R;
import com.zallarix.lingai.base.BaseActivity;

/**
 * Shown after the first sign-in of the day (SignInTask, 398): how many days in a row the user has
 * signed in (extra "days").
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
        int days = getIntent().getIntExtra("days", 1);
        ((TextView) findViewById(R.id.tv_days)).setText("已连续签到" + days + "天");
    }

    @Override
    protected void initListeners() {
        super.initListeners();
        findViewById(R.id.btn_close).setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        finish();
    }
}
