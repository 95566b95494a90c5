/*
 * Handles the buttons of a comment's long-press menu, reaching the comment row through the
 * long-click listener's holder. Copy puts the comment text on the clipboard. Delete sends a status
 * update with code 10 for the comment through the row's deleteCallback. Each action then dismisses
 * the menu dialog.
 */
package com.zallarix.lingai.module.point.activity.adapter;

import android.content.Context;
import android.text.ClipboardManager;
import android.view.View;

import com.zallarix.lingai.R;
import com.zallarix.lingai.module.common.activity.dialog.DialogUtils;
import com.zallarix.lingai.module.point.task.PointTasks;

class CommentMenuClickListener implements View.OnClickListener
{
    final CommentLongClickListener holder;

    CommentMenuClickListener(CommentLongClickListener longClickListener)
    {
        this.holder = longClickListener;
    }

    @Override
    public void onClick(View view)
    {
        switch (view.getId())
        {
            case R.id.copy_button:
                ((ClipboardManager) holder.holder.adapter.context
                        .getSystemService(Context.CLIPBOARD_SERVICE))
                        .setText(holder.holder.contentView.getText().toString());
                DialogUtils.dismissDialog(holder.holder.adapter.dialog);
                break;
            case R.id.delete_button:
                PointTasks.updateStatus(holder.holder.comment.getGuid(), 10,
                        holder.holder.deleteCallback);
                // The menu closes right after the request is sent, without waiting for its result.
                DialogUtils.dismissDialog(holder.holder.adapter.dialog);
                break;
        }

    }
}
