/*
 * Shows a fixed text screen: the title 发帖须知 with the default back button, and the full_tips string
 * resource in a text view.
 */
package com.zallarix.lingai.module.point.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.zallarix.lingai.R;
import com.zallarix.lingai.base.TitleActivity;

/**
 * 发帖须知
 */

public class TipsActivity extends TitleActivity {

    private TextView tipsText;

    @Override
    protected void initData() {
        super.initData();
        // No click listener is passed for the title.
        titleBar.setTitle("发帖须知",null);
        titleBar.setDefaultLeft();
        String  tips = getResources().getString(R.string.full_tips);
        tipsText.setText(tips);
    }

    @Override
    protected void initListeners() {
        super.initListeners();
    }

    @Override
    protected void findViews() {
        super.findViews();
        tipsText = (TextView) findViewById(R.id.tv_tips);
        // The text view is made visible here, and initData fills it later.
        tipsText.setVisibility(View.VISIBLE);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentLayout(R.layout.activity_tips);
    }

}
