/*
 * Click handler for the send-state icon of incoming recalled messages, set up by
 * MessageAdapter.bindSendState. It tags the clicked view with the message and forwards the icon
 * and row position to the adapter's item listener with id 3. The parent must be an AdapterView for
 * the cast to succeed.
 */
package com.zallarix.lingai.module.session.chat.activity.adapter;

import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ImageView;

import com.zallarix.lingai.module.session.chat.message.AbstractChatMessage;

class ImageItemClickListener implements View.OnClickListener {
    final AbstractChatMessage chat;
    final ViewGroup parent;
    final ImageView imageView;
    final int position;
    final MessageAdapter adapter;

    ImageItemClickListener(MessageAdapter adapter, AbstractChatMessage chat, ViewGroup parent, ImageView imageView, int position) {
        this.adapter = adapter;
        this.chat = chat;
        this.parent = parent;
        this.imageView = imageView;
        this.position = position;
    }

    @Override
    public void onClick(View v) {
        v.setTag(chat);
        adapter.itemClickListener.onItemClick((AdapterView<?>) parent, imageView, position, 3);
    }
}
