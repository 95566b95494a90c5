/*
 * A chat row whose body is an EmoticonTextView with no bubble background, showing an
 * EmojiMessage's code through EmoticonHelper at the shared textSize. The base constructor's hooks
 * create the text view, clear its background and give it side-dependent horizontal padding.
 * setChat first lets the base class set the time and send state, then sets the size and the text.
 */
package com.zallarix.lingai.module.session.chat.view;

import android.content.Context;
import android.content.res.Resources;
import android.view.View;

import com.zallarix.lingai.R;
import com.zallarix.lingai.module.session.chat.message.AbstractChatMessage;
import com.zallarix.lingai.module.session.chat.message.EmojiMessage;
import com.zallarix.lingai.view.gif.EmoticonHelper;
import com.zallarix.lingai.view.gif.EmoticonTextView;

public class TextChatMessageView extends ChatMessageView {

    /**
     * 表情
     */
    public static int textSize = 90;

    public TextChatMessageView(Context context, boolean inbound) {
        super(context, inbound);
    }

    protected EmoticonTextView createTextBody(Context context, boolean inbound) {
        EmoticonTextView textView = new EmoticonTextView(getContext(), null);
        return textView;
    }

    @Override
    protected void applyBodyPadding(View bodyView, boolean inbound, Resources res) {
        applyTextPadding((EmoticonTextView) bodyView, inbound, res);
    }

    protected void clearBubbleBackground(EmoticonTextView body, boolean inbound, Resources res) {
        // Removing the background leaves the text without a bubble, so side only affects padding
        // and position.
        body.setBackground(null);

    }

    @Override
    protected View createBodyView(Context context, boolean inbound) {
        return createTextBody(context, inbound);
    }

    protected void applyTextPadding(EmoticonTextView body, boolean inbound, Resources res) {
        // Uses the same dimensions as the base narrow padding but with zero top and bottom; the
        // wider start value goes on the avatar side, left for inbound and right for outbound.
        int padTopBot = res.getDimensionPixelOffset(R.dimen.chat_body_padding_narrow);
        int startPad = res.getDimensionPixelOffset(R.dimen.chat_body_padding_start_narrow);
        if (inbound) {
            body.setPadding(startPad, 0, padTopBot, 0);
        } else {
            body.setPadding(padTopBot, 0, startPad, 0);
        }
    }

    @Override
    protected void applyBubbleBackground(View body, boolean inbound, Resources res) {
        clearBubbleBackground((EmoticonTextView) body, inbound, res);
    }

    @Override
    public void setChat(AbstractChatMessage chat) {
        // Forwards to the EmojiMessage overload; any other message type fails with
        // ClassCastException.
        setChat((EmojiMessage) chat);
    }

    public void setChat(EmojiMessage chat) {
        super.setChat(chat);
        EmoticonTextView body = (EmoticonTextView) bodyView;
        body.setTextSize(textSize);
        // The emoji code, not plain text, is what gets rendered; EmoticonHelper fills the body
        // from it after the size is set.
        String text = chat.getEmojiCode();
        EmoticonHelper.
                setEmoticonText(getContext(), body, text, -1);
    }
}
