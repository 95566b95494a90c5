/*
 * Toggles the checked state of a question in LoveQAAdapter, keeping at most five checked. An
 * attempt to check a sixth shows a tip dialog instead and records a per-user preference flag.
 */
package com.zallarix.lingai.module.session.activity.adapter;

import android.text.TextUtils;
import android.view.View;

import com.zallarix.lingai.app.LingAiApplication;
import com.zallarix.lingai.birthday.DialogUtils;
import com.zallarix.lib.imageutil.PreferenceHelper;

class LoveQACheckClickListener implements View.OnClickListener {
    final LoveQAAdapter.LoveQAViewHolder holder;

    LoveQACheckClickListener(LoveQAAdapter.LoveQAViewHolder holder) {
        this.holder = holder;
    }

    @Override
    public void onClick(View view) {
        String userId = "" + LingAiApplication.getAccount().getId();
        if (!TextUtils.isEmpty(userId)) {
            PreferenceHelper helper = new PreferenceHelper(holder.adapter.context2, userId);
            helper.getBoolean("isQaMaxTip", false);
            // Example: with checkedCount 5, tapping an unchecked question opens the dialog and
            // changes nothing, while tapping a checked one unchecks it and drops the count to 4.
            if ((holder.adapter.checkedCount >= 5) && !holder.qa.isCheck) {
                // The dialog is stored on the adapter so that LoveQADialogClickListener and
                // dismissDialog can reach it.
                holder.adapter.dialog = DialogUtils.showTipsDialog(holder.adapter.context2, "提示", "问卷最多5道题", "确定", new LoveQADialogClickListener(this), null, null);
                holder.adapter.dialog.show();
                helper.putBoolean("isQaMaxTip", true);
            } else {
                if ((holder.adapter.checkedCount < 5) && !holder.qa.isCheck) {
                    holder.qa.isCheck = true;
                    holder.adapter.checkedCount++;
                } else if (holder.qa.isCheck) {
                    holder.qa.isCheck = false;
                    holder.adapter.checkedCount--;
                }
                holder.adapter.notifyDataSetChanged();
            }
        }
    }
}
