package com.zallarix.lingai.module.circle.activity.adapter;

import android.view.View;

import com.zallarix.lingai.module.circle.activity.dialogs.DialogUtil;

/**
 * The "more" menu of one's own trend (DialogUtil.showDeleteDialog): 删除 and 取消. The app holds no
 * request that deletes a trend, so both close the menu.
 */
class SelfMenuListener implements View.OnClickListener {

    final TrendsAdapter.ViewHolder holder;

    SelfMenuListener(TrendsAdapter.ViewHolder holder) {
        this.holder = holder;
    }

    @Override
    public void onClick(View v) {
        DialogUtil.dismissDialog(holder.outer.dialog);
    }
}
