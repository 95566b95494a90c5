/*
 * Common base for the secretary bubbles: it narrows the generic setChat(AbstractChatMessage) entry
 * to a SecretaryMessage overload, which subclasses override with their own narrower casts, and
 * forwards to ChatMessageView.
 */
package com.zallarix.lingai.module.session.chat.secretary.bubble;

import android.content.Context;

import com.zallarix.lingai.module.session.chat.message.AbstractChatMessage;
import com.zallarix.lingai.module.session.chat.secretary.model.SecretaryMessage;
import com.zallarix.lingai.module.session.chat.view.ChatMessageView;

public abstract class BaseSecretaryView extends ChatMessageView {
    public BaseSecretaryView(Context context, boolean isIncoming) {
        super(context, isIncoming);
    }
    @Override
    public void setChat(AbstractChatMessage chat) {
        setChat((SecretaryMessage)chat);
    }

    public void setChat(SecretaryMessage chat){
        super.setChat(chat);
    }

}
