/*
 * Click handler for a message body. It stores the message in the clicked view's tag, then forwards
 * the body view and row position to the adapter's item listener with id 0, the value that marks a
 * plain tap. The parent passed in must be an AdapterView.
 */
package com.zallarix.lingai.module.session.chat.activity.adapter;

import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;

import com.zallarix.lingai.module.session.chat.message.AbstractChatMessage;

class ItemClickListener implements View.OnClickListener {
    final MessageAdapter adapter;
    final AbstractChatMessage chat;
    final ViewGroup parent;
    final int position;
    final View view;

    ItemClickListener(MessageAdapter adapter, AbstractChatMessage chat, ViewGroup parent, View contentView,
                      int position) {
        this.adapter = adapter;
        this.chat = chat;
        this.parent = parent;
        view = contentView;
        this.position = position;
    }

    @Override
    public void onClick(View v) {
        v.setTag(chat);
        adapter.itemClickListener.onItemClick((AdapterView<?>) parent, view, position, 0);
    }
}
