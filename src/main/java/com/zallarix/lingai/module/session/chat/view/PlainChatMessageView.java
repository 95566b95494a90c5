package com.zallarix.lingai.module.session.chat.view;

import android.content.Context;

/**
 * A chat row that adds nothing to CardChatView and passes context and side to its constructor
 * unchanged.
 */
public class PlainChatMessageView extends CardChatView {

    public PlainChatMessageView(Context context, boolean inbound) {
        super(context, inbound);
    }
}
