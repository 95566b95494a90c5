/*
 * Long-press handler for a message body. It puts the message in the pressed view's tag, where the
 * listener can read it back, then reports to the adapter's item listener with the body view, the
 * row position and id 1.
 */
package com.zallarix.lingai.module.session.chat.activity.adapter;

import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;

import com.zallarix.lingai.module.session.chat.message.AbstractChatMessage;

class LongClickListener implements View.OnLongClickListener {
    final MessageAdapter adapter;
    final AbstractChatMessage chat;
    final ViewGroup parent;
    final View view;
    final int position;

    LongClickListener(MessageAdapter adapter, AbstractChatMessage chat, ViewGroup parent, View contentView, int position) {
        this.adapter = adapter;
        this.chat = chat;
        this.parent = parent;
        this.view = contentView;
        this.position = position;
    }

    @Override
    public boolean onLongClick(View v) {
        v.setTag(chat);
        adapter.itemClickListener.onItemClick((AdapterView<?>) parent, view, position, 1);
        // Returning true consumes the long press, so the body's ordinary click handler does not
        // also fire on release.
        return true;
    }
}
