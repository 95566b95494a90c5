/*
 * Card chat view that passes its context and inbound flag unchanged to CardChatView.
 */
package com.zallarix.lingai.module.session.chat.view;

import android.content.Context;

public class CardChatOutView extends CardChatView {

    public CardChatOutView(Context context, boolean inbound) {
        super(context, inbound);
    }
}
