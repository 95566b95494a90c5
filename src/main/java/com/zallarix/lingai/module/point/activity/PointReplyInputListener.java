/*
 * Send handler for the reply input that posts non-empty text as a comment on the activity's point,
 * replying to replyData, with replyCallback receiving the result.
 */
package com.zallarix.lingai.module.point.activity;

import com.zallarix.lingai.module.point.activity.view.PointInputLayout;
import com.zallarix.lingai.module.point.task.PointTasks;

class PointReplyInputListener extends PointInputLayout.SendClickListener {

    final PointReplyActivity activity;

    PointReplyInputListener(PointReplyActivity activity, PointInputLayout inputLayout) {
        // SendClickListener is an inner class of PointInputLayout, so the enclosing layout is
        // supplied through a qualified super call.
        inputLayout.super();
        this.activity = activity;
    }

    @Override
    public void onSend(String content) {
        if (content.equals("")) {
            this.activity.showTip(String.format("发送内容不能为空"));
        } else if (this.activity.replyData != null) {
            PointTasks.postComment(this.activity.pointGuid, this.activity.replyData.getGuid(), content, this.activity.replyCallback);
            this.activity.inputLayout.getChatEdit().setText("");
        }
    }
}
