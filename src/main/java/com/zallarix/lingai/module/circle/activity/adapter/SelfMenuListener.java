/*
 * Handles the menu of the user's own trend: every button closes the menu, and only btn_01 sends a
 * delete request.
 */
package com.zallarix.lingai.module.circle.activity.adapter;

import android.app.Activity;
import android.view.View;

import com.zallarix.lingai.R;
import com.zallarix.lingai.module.circle.activity.dialogs.DialogUtil;
import com.zallarix.lingai.module.circle.api.CircleApi;

/**
 * The "more" menu of one's own trend (DialogUtil.showDeleteDialog): 删除 deletes the trend, 取消 only
 * closes the menu.
 */
class SelfMenuListener implements View.OnClickListener {

    final TrendsAdapter.ViewHolder holder;

    SelfMenuListener(TrendsAdapter.ViewHolder holder) {
        this.holder = holder;
    }

    @Override
    public void onClick(View v) {
        DialogUtil.dismissDialog(holder.outer.dialog);
        if (v.getId() == R.id.btn_01) {
            // Each delete gets a new TrendsDeleteCallback bound to this card's adapter and trend,
            // and the adapter's context is cast to Activity for the error toaster.
            CircleApi.deleteTrends(holder.trend.getId(),
                    new TrendsDeleteCallback(holder.outer, holder.trend, (Activity) holder.outer.context));
        }
    }
}
