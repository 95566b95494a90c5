/*
 * Keeps a list of chat messages and turns each one into a row view for a list widget. Subclasses
 * choose the row view class and bind the avatar and the body. getView either reuses the recycled
 * row or asks createItemView for a new one when the message class or sender side differs. It then
 * binds the time label, stores the message on the view, and calls bindHeader, bindBodyView and,
 * for incoming recalled messages, bindSendState. The context taken from the first parent is kept
 * in context3 so subclasses can build views with it.
 */
package com.zallarix.lingai.module.session.chat.activity.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.zallarix.lib.log.LogHelper;
import com.zallarix.lingai.base.BaseListAdapter;
import com.zallarix.lingai.module.session.chat.activity.WhisperActivity;
import com.zallarix.lingai.module.session.chat.message.AbstractChatMessage;
import com.zallarix.lingai.module.session.chat.message.VoiceMessage;
import com.zallarix.lingai.module.session.chat.view.ChatMessageView;
import com.zallarix.lingai.module.session.chat.view.VoiceChatView;

import java.util.ArrayList;
import java.util.List;

public abstract class BaseChatAdapter extends BaseListAdapter {

    /**
     * Set from the parent of the first getView call and never replaced; getView sets it before it
     * calls createItemView, which builds views with it.
     */
    protected Context context3;

    public BaseChatAdapter(Context context) {
        super(context);
        // Replaces whatever list the base constructor set with an empty one, so the adapter always
        // starts with no messages.
        items = new ArrayList<>();
        LogHelper.info("ChatAdapter", "list= " + items);
    }

    @Override
    public List<AbstractChatMessage> getItems() {
        // Hands back the adapter's own list rather than a copy, so changes made through it change
        // the adapter's data directly.
        return items;
    }

    /**
     * Appends the message and returns its index, for example 3 after a fourth message; nothing
     * here refreshes the list view.
     */
    public int addMessage(AbstractChatMessage m) {
        items.add(m);
        return items.size() - 1;
    }

    protected abstract ChatMessageView createItemView(int position, View convertView, ViewGroup parent,
                                                      AbstractChatMessage chat, boolean isSelf);

    protected abstract void bindBodyView(View contentView, AbstractChatMessage chat, int position, ViewGroup parent);

    protected void bindSendState(ImageView imageView, AbstractChatMessage chat, int position, ViewGroup parent) {

    }

    protected abstract void bindHeader(ImageView iconView, AbstractChatMessage chat, boolean isSelf, ViewGroup parent);

    /**
     * The time label shows on the first row, on any row already marked ready, and on rows whose
     * time is at least 5 * 60 = 300 units after the previous message. With times 1000 and 1200 the
     * gap of 200 hides it; with 1000 and 1300 it shows. Only the first row gets marked ready here,
     * and the flag stays set afterwards.
     */
    protected void bindTimeView(TextView textView, int position) {
        AbstractChatMessage chat = (AbstractChatMessage) items.get(position);
        if (position == 0) {
            textView.setVisibility(View.VISIBLE);
            chat.setReady(true);
        } else if (chat.isReady()) {
            textView.setVisibility(View.VISIBLE);
        } else {

            AbstractChatMessage pre = (AbstractChatMessage) items.get(position - 1);
            double delta = chat.getTime() - pre.getTime();
            if (delta >= 5 * 60) {
                textView.setVisibility(View.VISIBLE);
            } else {
                textView.setVisibility(View.GONE);
            }
        }
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {

        if (context3 == null) {
            context3 = parent.getContext();
        }
        AbstractChatMessage chat = (AbstractChatMessage) items.get(position);
        boolean isSelf = chat.isSelf();
        ChatMessageView chatView = (ChatMessageView) convertView;

        if (chatView != null) {
            AbstractChatMessage oldChat = chatView.getChat();
            // A recycled row is reused only when it last showed a message of exactly the same
            // class and the same sender side; otherwise its layout would not fit, so a fresh view
            // is built.
            if (chat.getClass() != oldChat.getClass() || chat.isSelf() != oldChat.isSelf()) {
                chatView = createItemView(position, convertView, parent, chat, isSelf);
            }

        } else {
            chatView = createItemView(position, convertView, parent, chat, isSelf);
        }

        // Voice rows first clear the play icon bitmap, so a reused row drops the image it held,
        // and then let the hosting activity set it. The cast requires the stored context to be a
        // WhisperActivity.
        if (chat instanceof VoiceMessage) {
            ((VoiceChatView) chatView).playIcon.setImageBitmap(null);
            ((WhisperActivity) context3).toggleVoice((VoiceMessage) chat, ((VoiceChatView) chatView).playIcon);
        }

        bindTimeView(chatView.getTimeView(), position);

        // Stored before returning, because the reuse check on the next getView reads it back
        // through getChat.
        chatView.setChat(chat);
        bindHeader(chatView.getHeaderView(), chat, isSelf, parent);
        bindBodyView(chatView.getBodyView(), chat, position, parent);
        // Incoming recalled messages get a send-state click handler, and incoming normal ones have
        // it removed so a recycled row does not keep an old handler. Own messages leave the icon
        // untouched.
        if (!isSelf && chat.isRecalled()) {
            bindSendState(chatView.getSendStateIv(), chat, position, parent);
        } else if (!isSelf && !chat.isRecalled()) {
            chatView.getSendStateIv().setOnClickListener(null);
        }


        return chatView;
    }


}
