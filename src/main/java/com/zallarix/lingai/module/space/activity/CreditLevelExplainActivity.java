/*
 * Static screen that shows the credit level explanation layout under a titled bar with a back
 * button.
 */
package com.zallarix.lingai.module.space.activity;

import android.os.Bundle;

import com.zallarix.lingai.R;
import com.zallarix.lingai.base.TitleActivity;

public class CreditLevelExplainActivity extends TitleActivity {

    @Override
    protected void findViews() {
        super.findViews();
        titleBar.showBackButton();
        titleBar.setTitle("信用等级说明", null);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentLayout(R.layout.activity_credit_level_explain);
    }
}
