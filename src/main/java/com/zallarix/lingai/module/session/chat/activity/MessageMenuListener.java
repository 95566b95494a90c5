/*
 * Handles the copy and delete buttons of a chat row's menu, closing the menu first. Copy puts the
 * message title on the clipboard. Delete hands the row position and message to the activity's
 * deleteMessageCallback, either directly or through a SessionTasks request.
 */
package com.zallarix.lingai.module.session.chat.activity;

import android.content.ClipboardManager;
import android.content.Context;
import android.view.View;

import com.zallarix.lib.http.HttpResponse2;
import com.zallarix.lingai.R;
import com.zallarix.lingai.module.common.activity.dialog.DialogUtils;
import com.zallarix.lingai.module.session.chat.message.AbstractChatMessage;
import com.zallarix.lingai.module.session.manager.SessionTasks;

class MessageMenuListener implements View.OnClickListener {


    MessageMenuListener(ItemClickListener itemClickListener,
                        AbstractChatMessage message, int position) {
        this.owner = itemClickListener;
        this.message = message;
        this.position = position;
    }

    final ItemClickListener owner;
    final AbstractChatMessage message;
    final int position;

    @Override
    public void onClick(View v) {
        DialogUtils.dismissDialog(owner.activity.dialog);
        switch (v.getId()) {
            case R.id.copy_button:
                ClipboardManager manager = (ClipboardManager) owner.activity.getSystemService(Context.CLIPBOARD_SERVICE);
                manager.setText(message.getTitle());
                break;
            case R.id.delete_button:
                // Own messages (author flag 1) with status 4 or 2 skip the server. The callback is
                // called at once with a locally built HttpResponse2 whose body is {position,
                // message}.
                if ((message.getAuthorFlag() == 1)
                        && ((message.getStatus() == 4) || (message
                        .getStatus() == 2))) {
                    owner.activity.deleteMessageCallback.onTaskCompleted((com.zallarix.lib.task.Task) null, new HttpResponse2(new Object[]{
                            position, message}));
                    return;
                }
                // Every other message is deleted by mail id through SessionTasks, with the same
                // position, message and callback.
                SessionTasks.deleteMessage(message.getMailId(), position, message,
                        owner.activity.deleteMessageCallback);
                break;
        }
    }

}
