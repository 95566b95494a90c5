/*
 * Sends each button of the menu for someone else's trend to a relation or report request, using
 * the callbacks kept on the card's ViewHolder.
 */
package com.zallarix.lingai.module.circle.activity.adapter;

import android.view.View;

import com.zallarix.lingai.R;
import com.zallarix.lingai.module.circle.activity.dialogs.DialogUtil;
import com.zallarix.lingai.module.circle.api.CircleApi;
import com.zallarix.lingai.module.common.relation.RequestLauncher;

/**
 * The "more" menu of someone else's trend (DialogUtil.showTrendsMenu): 圈他/移出圈子, 拉黑/从黑名单移出,
 * 举报并拉黑 and 取消.
 */
class MoreMenuListener implements View.OnClickListener {

    final TrendsAdapter.ViewHolder holder;

    MoreMenuListener(TrendsAdapter.ViewHolder holder) {
        this.holder = holder;
    }

    @Override
    public void onClick(View v) {
        // Every button closes the menu first; an id not matched below, such as 取消, does nothing
        // more.
        DialogUtil.dismissDialog(holder.outer.dialog);
        int relation = holder.trend.getUserRelation();
        switch (v.getId()) {
            case R.id.btn_01:
                // Adds the user to the circle when bit 0x20 is clear, and removes them when it is
                // set.
                RequestLauncher.setCircleFollow((relation & 0x20) == 0, holder.trend.user, holder.likeCallback);
                break;
            // The direction is stored on the VoteCallback before the request, so its onLoadSuccess
            // knows whether to set or clear bit 0x2; the user is blacklisted when 0x2 is clear.
            case R.id.btn_02:
                ((VoteCallback) holder.voteCallback).add = (relation & 0x2) == 0;
                RequestLauncher.setFollow((relation & 0x2) == 0, holder.trend.user, holder.voteCallback);
                break;
            case R.id.btn_03:
                CircleApi.reportTrends(holder.trend.getId(), holder.reportCallback);
                break;
        }
    }
}
