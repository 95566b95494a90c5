/*
 * Handles a button tap in the long-press chat menu for one message, using the item and position
 * captured when the menu was opened. It first closes the menu dialog held in the activity's
 * progressDialog. It then copies the message title to the clipboard, or deletes the message either
 * locally or through SessionTasks.
 */
package com.zallarix.lingai.module.session.chat.secretary.activity;

import android.content.ClipboardManager;
import android.content.Context;
import android.view.View;

import com.zallarix.lib.http.HttpResponse2;
import com.zallarix.lingai.R;
import com.zallarix.lingai.module.common.activity.dialog.DialogUtils;
import com.zallarix.lingai.module.session.chat.message.AbstractChatMessage;
import com.zallarix.lingai.module.session.manager.SessionTasks;

class ItemActionListener implements View.OnClickListener {
    final SecretaryItemClickListener outer;

    final AbstractChatMessage item;
    final int position;

    ItemActionListener(SecretaryItemClickListener outer, AbstractChatMessage item, int position) {
        this.outer = outer;
        this.item = item;
        this.position = position;
    }

    public void onClick(View view) {
        DialogUtils.dismissDialog(outer.activity.progressDialog);

        // A button id other than copy or delete only closes the dialog.
        switch (view.getId()) {
            case R.id.copy_button:
                // 复制文本
                ClipboardManager clip = (ClipboardManager) outer.activity
                        .getSystemService(Context.CLIPBOARD_SERVICE);
                clip.setText(item.getTitle());
                break;

            // For example, authorFlag 1 with status 2 or 4 takes the local path, which calls
            // updateCallback directly with a null task and the array {position, item}. authorFlag
            // 1 with status 3, or any other author flag, goes to SessionTasks.
            case R.id.delete_button:
                // 删除消息
                if (item.getAuthorFlag() == 1
                        && (item.getStatus() == 4 || item.getStatus() == 2)) {
                    // 这类消息直接在本地回调中删除
                    outer.activity.updateCallback.onTaskCompleted((com.zallarix.lib.task.Task) null, new HttpResponse2(new Object[]{position, item}));
                } else {
                    // The remote path passes the mail id, position and item, together with the
                    // same updateCallback used by the local path.
                    SessionTasks.deleteMessage(item.getMailId(), position, item, outer.activity.updateCallback);
                }
                break;
        }
    }

}
