/*
 * Handles the report and delete buttons of one comment row's bubble menu. Report replaces the
 * adapter's open dialog with a report dialog for the comment's author and guid. Delete closes the
 * menu and calls CircleApi.loadUserTrends with the comment guid and trendsUserId, and the holder's
 * DeleteCallback receives the result.
 */
package com.zallarix.lingai.module.circle.activity.adapter;

import android.app.Activity;
import android.view.View;

import com.zallarix.lingai.R;
import com.zallarix.lingai.module.circle.activity.dialogs.DialogUtil;
import com.zallarix.lingai.module.circle.api.CircleApi;
import com.zallarix.lingai.module.space.activity.dialog.SpaceDialogs;

class ButtonClickListener implements View.OnClickListener {

    final CommentAdapter.CommentViewHolder holder;

    ButtonClickListener(CommentAdapter.CommentViewHolder holder) {
        this.holder = holder;
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.report_button:
                DialogUtil.dismissDialog(holder.adapter.dialog);
                // The adapter's context is cast to Activity, so the adapter must be built with
                // one.
                holder.adapter.dialog = SpaceDialogs.createReportDialog((Activity)holder.adapter.context,
                        holder.comment.user, holder.comment.guid + "", 2);

                break;
            case R.id.delete_button:
                DialogUtil.dismissDialog(holder.adapter.dialog);
                CircleApi.loadUserTrends(holder.comment.guid, holder.adapter.trendsUserId, holder.deleteCallback);
                break;
        }
    }
}
