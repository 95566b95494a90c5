/*
 * Click handler for the sender's own avatar. It puts the message in the clicked view's tag and
 * reports the click to the adapter's item listener with id 2 and position 0. The parent must be an
 * AdapterView or the cast fails.
 */
package com.zallarix.lingai.module.session.chat.activity.adapter;

import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ImageView;

import com.zallarix.lingai.module.session.chat.message.AbstractChatMessage;

class ImageClickListener implements View.OnClickListener {
    final AbstractChatMessage chat;
    final ViewGroup parent;
    final ImageView imageView;
    final MessageAdapter adapter;

    ImageClickListener(MessageAdapter adapter, AbstractChatMessage chat, ViewGroup parent, ImageView imageView) {
        this.adapter = adapter;
        this.chat = chat;
        this.parent = parent;
        this.imageView = imageView;
    }

    @Override
    public void onClick(View v) {
        v.setTag(chat);
        adapter.itemClickListener.onItemClick((AdapterView<?>) parent, imageView, 0, 2);
    }
}
