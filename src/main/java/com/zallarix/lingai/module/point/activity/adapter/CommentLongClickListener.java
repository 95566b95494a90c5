/*
 * On a long press of a comment's text, shows the chat-style menu anchored on that text. The menu
 * is marked as from self when the comment's author is the current account, and
 * CommentMenuClickListener handles its buttons.
 */
package com.zallarix.lingai.module.point.activity.adapter;

import android.view.View;

import com.zallarix.lingai.module.common.model.Account;
import com.zallarix.lingai.module.session.activity.popup.DialogHelper;

/**
 * 功能：评论的长按事件
 */
class CommentLongClickListener implements View.OnLongClickListener
{
    final PointCommentAdapter.CommentHolder holder;
    CommentLongClickListener(PointCommentAdapter.CommentHolder holder){
      this.holder = holder;
    }
    @Override
    public boolean onLongClick(View view)
    {
        View.OnClickListener listener = new CommentMenuClickListener(this);
        boolean fromSelf;
        if (holder.comment.getUser().id == Account.getAccount().id)
        {
            fromSelf = true;
        } else
        {
            fromSelf = false;
        }
        // The menu dialog is stored on the adapter so the menu listener can dismiss it after an
        // action.
        holder.adapter.dialog = DialogHelper.showChatMenu(holder.adapter.context,
                holder.contentView, fromSelf, true, false, listener);
        // Returning true consumes the long press, so no ordinary click follows it.
        return true;
    }
}
