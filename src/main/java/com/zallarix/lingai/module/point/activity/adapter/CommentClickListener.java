/*
 * Handles taps inside one comment row and tells the views apart by id. The avatar opens the
 * author's space, except when the comment is the viewer's own or the author has the viewer's
 * gender; in the second case a tip dialog is shown instead. The row opens the reply screen for
 * that comment. The like icon sends a like request for a comment that is not yet liked.
 */
package com.zallarix.lingai.module.point.activity.adapter;

import android.content.Intent;
import android.view.View;

import com.zallarix.lingai.R;
import com.zallarix.lingai.birthday.DialogUtils;
import com.zallarix.lingai.module.common.model.Account;
import com.zallarix.lingai.module.common.model.User;
import com.zallarix.lingai.module.point.activity.PointReplyActivity;
import com.zallarix.lingai.module.point.dao.PointPost;
import com.zallarix.lingai.module.point.task.PointTasks;
import com.zallarix.lingai.module.space.activity.UserSpaceActivity;

/**
 * 功能：评论的点击事件过滤器
 */
class CommentClickListener implements View.OnClickListener
{
    final PointCommentAdapter.CommentHolder holder;

    CommentClickListener(PointCommentAdapter.CommentHolder holder)
    {
        this.holder = holder;
    }

    @Override
    public void onClick(View view)
    {
        switch (view.getId())
        {
            case R.id.point_head_image:
                User user = Account.getAccount();
                // Tapping your own avatar does nothing.
                if (holder.comment.getUser().id != user.id)
                {
                    if (holder.comment.getUser().gender == user.gender)
                    {
                        // The dialog is kept on the adapter so it can be closed later through
                        // dismissDialog.
                        holder.adapter.dialog = DialogUtils.showTipsDialog(holder.adapter.context, "提示",
                                "TA和你同一性别，看看就算了吧", "确定", null, null, null);
                        holder.adapter.dialog.show();
                    } else
                    {
                        UserSpaceActivity.startUserSpace(holder.adapter.context, holder.comment.getUser().getId());
                    }
                }
                break;
            case R.id.click_layout:
                // The comment is handed over through the static PointPost.instance field, while
                // only the point's guid and author id go into the intent.
                PointPost.instance = holder.comment;
                Intent intent = new Intent(holder.adapter.context, PointReplyActivity.class);
                intent.putExtra("pointguid", holder.adapter.pointGuid);
                intent.putExtra("pointuserid", holder.adapter.pointUserId);
                holder.adapter.context.startActivity(intent);
                break;
            case R.id.iv_comment_zan:
                // The icon is disabled before the check, so further taps do nothing until
                // something enables it again. For an already liked comment it is disabled and no
                // request is sent.
                holder.zanIcon.setEnabled(false);
                if (holder.comment.getIslaud() != 1)
                {
                    PointTasks.updateStatus(holder.comment.getGuid(), 11, holder.zanCallback);
                }
                break;
        }
    }
}
