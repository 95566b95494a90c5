/*
 * Maps each message class to its own row view class and view type number, and wires the clicks of
 * every row to one AdapterView.OnItemClickListener. The helper listener classes tag the clicked
 * view with the message and call that listener with an id that tells the gesture apart: 0 for a
 * body tap, 1 for a body long press, 2 for an own avatar tap and 3 for a send-state icon tap. Own
 * and other avatars load from the two URLs given at construction.
 */
package com.zallarix.lingai.module.session.chat.activity.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ImageView;

import com.zallarix.lingai.calendar.ImageUtils;
import com.zallarix.lingai.module.session.chat.message.EmojiMessage;
import com.zallarix.lingai.module.session.chat.message.ImageMessage;
import com.zallarix.lingai.module.session.chat.message.InviteMessage;
import com.zallarix.lingai.module.session.chat.message.LocationMessage;
import com.zallarix.lingai.module.session.chat.message.QaAnswerMessage;
import com.zallarix.lingai.module.session.chat.message.QaQuestionMessage;
import com.zallarix.lingai.module.session.chat.message.TextMessage;
import com.zallarix.lingai.module.session.chat.message.VideoMessage;
import com.zallarix.lingai.module.session.chat.message.VoiceMessage;
import com.zallarix.lingai.module.session.chat.message.AbstractChatMessage;
import com.zallarix.lingai.module.session.chat.view.CardChatInView;
import com.zallarix.lingai.module.session.chat.view.CardChatOutView;
import com.zallarix.lingai.module.session.chat.view.ChatMessageView;
import com.zallarix.lingai.module.session.chat.view.ImageChatMessageView;
import com.zallarix.lingai.module.session.chat.view.MapChatView;
import com.zallarix.lingai.module.session.chat.view.PlainChatMessageView;
import com.zallarix.lingai.module.session.chat.view.TextChatMessageView;
import com.zallarix.lingai.module.session.chat.view.TextChatView;
import com.zallarix.lingai.module.session.chat.view.VideoChatView;
import com.zallarix.lingai.module.session.chat.view.VoiceChatView;

public class MessageAdapter extends BaseChatAdapter {

    /**
     * The type numbers 0 to 8 and the count of 9 must agree, because the list widget expects every
     * value from getItemViewType to be below getViewTypeCount when it sorts rows into recycling
     * pools.
     */
    public final int VIEW_TYPE_COUNT = 9,
            TYPE_TEXT = 0,
            TYPE_IMAGE = 1,
            TYPE_EMOJI = 2,
            TYPE_VOICE = 3,
            TYPE_VIDEO = 4,
            TYPE_LOCATION = 5,
            TYPE_QA_QUESTION = 6,
            TYPE_QA_ANSWER = 7,
            TYPE_INVITE = 8;

    String selfAvatarUrl, otherAvatarUrl;
    /**
     * Read directly by the four listener classes in this package whenever a row is clicked or
     * long-pressed.
     */
    AdapterView.OnItemClickListener itemClickListener;


    public MessageAdapter(Context context, String selfAvatarUrl, String otherAvatarUrl,
                          AdapterView.OnItemClickListener itemClickListener) {
        super(context);
        this.selfAvatarUrl = selfAvatarUrl;
        this.otherAvatarUrl = otherAvatarUrl;
        this.itemClickListener = itemClickListener;
    }

    @Override
    protected ChatMessageView createItemView(int position, View convertView, ViewGroup parent,
                                             AbstractChatMessage chat, boolean isSelf) {
        //UI factory
        ChatMessageView c = null;
        // The checks run in order and the first match wins; a message of none of these classes
        // makes this return null. Emoji messages use TextChatMessageView rather than a view class
        // of their own.
        if (chat instanceof TextMessage) {
            c = new TextChatView(context3, isSelf);
        } else if (chat instanceof ImageMessage) {
            c = new ImageChatMessageView(context3, isSelf);
        } else if (chat instanceof EmojiMessage) {
            c = new TextChatMessageView(context3, isSelf);
        } else if (chat instanceof VoiceMessage) {
            c = new VoiceChatView(context3, isSelf);
        } else if (chat instanceof VideoMessage) {
            c = new VideoChatView(context3, isSelf);
        } else if (chat instanceof LocationMessage) {
            c = new MapChatView(context3, isSelf);
        } else if (chat instanceof QaQuestionMessage) {
            c = new CardChatOutView(context3, isSelf);
        } else if (chat instanceof QaAnswerMessage) {
            c = new CardChatInView(context3, isSelf);
        } else if (chat instanceof InviteMessage) {
            c = new PlainChatMessageView(context3, isSelf);
        }
        return c;
    }

    @Override
    protected void bindBodyView(View contentView, AbstractChatMessage chat, int position, ViewGroup parent) {
        // New listeners are made on every bind, so they carry the current message and position
        // rather than those of the message the recycled row showed before.
        contentView.setOnLongClickListener(new LongClickListener(this, chat, parent, contentView, position));

        contentView.setOnClickListener(new ItemClickListener(this, chat, parent, contentView, position));
    }

    @Override
    protected void bindSendState(ImageView imageView, AbstractChatMessage chat, int position, ViewGroup parent) {
        imageView.setOnClickListener(new ImageItemClickListener(this, chat, parent, imageView, position));
    }

    @Override
    protected void bindHeader(ImageView iconView, AbstractChatMessage chat, boolean isSelf, ViewGroup parent) {
        // Only the own avatar gets a click handler; the other side's avatar just loads its image.
        if (isSelf) {
            ImageUtils.displayCircleImage(iconView, selfAvatarUrl, 1000);
            iconView.setOnClickListener(new ImageClickListener(this, chat, parent, iconView));
        } else {
            ImageUtils.displayCircleImage(iconView, otherAvatarUrl, 1000);
        }
    }

    @Override
    public int getItemViewType(int position) {
        // Falls back to TYPE_TEXT for an item of none of the listed classes, which keeps the value
        // within 0 to 8. The order of checks mirrors createItemView, so a message gets the view
        // type that matches the view class it is built with.
        int type = TYPE_TEXT;
        Object item = getItem(position);
        if (item instanceof TextMessage) {
            type = TYPE_TEXT;
        } else if (item instanceof ImageMessage) {
            type = TYPE_IMAGE;
        } else if (item instanceof EmojiMessage) {
            type = TYPE_EMOJI;
        } else if (item instanceof VoiceMessage) {
            type = TYPE_VOICE;
        } else if (item instanceof VideoMessage) {
            type = TYPE_VIDEO;
        } else if (item instanceof LocationMessage) {
            type = TYPE_LOCATION;
        } else if (item instanceof QaQuestionMessage) {
            type = TYPE_QA_QUESTION;
        } else if (item instanceof QaAnswerMessage) {
            type = TYPE_QA_ANSWER;
        } else if (item instanceof InviteMessage) {
            type = TYPE_INVITE;
        }
        return type;
    }

    @Override
    public int getViewTypeCount() {
        return VIEW_TYPE_COUNT;
    }
}
