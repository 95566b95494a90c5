/*
 * Dispatches clicks on secretary chat rows, reading the long id argument of onItemClick as an
 * action code. SecretaryClickListener sends 0 for a tap, SecretaryLongClickListener 1 for a long
 * press, and SecretaryAvatarClickListener 3 for a tap on the send-state view. A tap acts by
 * message class, a long press opens the chat menu and code 3 forwards the message; any other code
 * does nothing.
 */
package com.zallarix.lingai.module.session.chat.secretary.activity;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;

import com.zallarix.lingai.module.common.activity.WebActivity;
import com.zallarix.lingai.module.common.activity.dialog.DialogUtils;
import com.zallarix.lingai.module.session.activity.popup.DialogHelper;
import com.zallarix.lingai.module.session.chat.message.AbstractChatMessage;
import com.zallarix.lingai.module.session.chat.message.TextMessage;
import com.zallarix.lingai.module.session.chat.secretary.model.ActionMessage;
import com.zallarix.lingai.module.session.chat.secretary.model.CounterMessage;
import com.zallarix.lingai.module.session.chat.secretary.model.NoticeMessage;
import com.zallarix.lingai.module.session.chat.secretary.model.UserCardMessage;
import com.zallarix.lingai.module.space.activity.UserSpaceActivity;

class SecretaryItemClickListener implements AdapterView.OnItemClickListener {

    final SecretaryActivity activity;

    SecretaryItemClickListener(SecretaryActivity activity) {
        this.activity = activity;
    }

    public void onItemClick(AdapterView adapterView, View view,
                            int position, long action) {

        // The message comes from the view's tag, which each of those listeners sets on this same
        // view just before calling here.
        AbstractChatMessage item = (AbstractChatMessage) view.getTag();
        // On a tap, TextMessage, UploadPhotoMessage and any class not tested below do nothing.
        if (action == 0) {
            if (item instanceof ActionMessage) {
                //链接
                ActionMessage actionMessage = (ActionMessage) item;
                Intent intent = new Intent(activity, WebActivity.class);
                intent.putExtra("title", actionMessage.getPageTitle());
                intent.putExtra("url", actionMessage.getPageUrl());
                activity.startActivity(intent);
            } else if (item instanceof NoticeMessage) {
                // A notice opens the space of the user it names, as a user card does.
                UserSpaceActivity.startUserSpace(activity, ((NoticeMessage) item).getSender().getId());
            } else if (item instanceof UserCardMessage) {
                UserCardMessage userCardMessage = (UserCardMessage) item;
                UserSpaceActivity.startUserSpace(activity, userCardMessage.getSender().getId());
            } else if (item instanceof CounterMessage) {
                // A CounterMessage passes its count to the activity's menu handler.
                activity.handleMenuAction(activity, ((CounterMessage) item).getCount());
            }
        } else if (action == 1) {
            //长按
            ItemActionListener listener = new ItemActionListener(this, item, position);
            boolean isTextItem = item instanceof TextMessage;

            // Any open dialog is closed first. The new menu is then stored in progressDialog so
            // that ItemActionListener can close it once a button is chosen.
            DialogUtils.dismissDialog(activity.progressDialog);
            activity.progressDialog = DialogHelper.showChatMenu(activity, view, true, isTextItem,
                    false, listener);

        } else if (action == 3) {
            activity.forwardMessage(item, position);
        }
    }
}
