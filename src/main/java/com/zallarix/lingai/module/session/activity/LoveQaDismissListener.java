/*
 * Closes the questionnaire activity's dialog on click, clears the reference and redraws the list.
 */
package com.zallarix.lingai.module.session.activity;

import android.view.View;

/**
 * 关闭按钮点击监听器
 */
class LoveQaDismissListener implements View.OnClickListener {

    final LoveQAActivity qaActivity;

    LoveQaDismissListener(LoveQAActivity qaActivity) {
        this.qaActivity = qaActivity;
    }

    @Override
    public void onClick(View v) {
        qaActivity.dialog.dismiss();
        // Nulling the field records that no dialog is open any more.
        qaActivity.dialog = null;
        qaActivity.adapter.notifyDataSetChanged();
    }
}
