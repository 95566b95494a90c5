/*
 * Click listener that opens WhisperActivity for the photo's user; the intent comes from
 * WhisperActivity.createIntent and starts from the adapter's activity.
 */
package com.zallarix.lingai.module.find.activity.adapter;

import android.view.View;
import com.zallarix.lingai.module.session.chat.activity.WhisperActivity;

import com.zallarix.lingai.module.common.model.TPhoto;

/**
 * Opens a chat (a small note) with the photo's owner.
 */
class PhotoWhisperClickListener implements View.OnClickListener {
    final PhotoWallPagerAdapter.PhotoWallItemView holder;
    final TPhoto photo;

    PhotoWhisperClickListener(PhotoWallPagerAdapter.PhotoWallItemView holder, TPhoto photo) {
        this.holder = holder;
        this.photo = photo;
    }

    @Override
    public void onClick(View view) {
        // Without a user there is no one to chat with, so the tap is ignored.
        if (photo.user == null) {
            return;
        }
        holder.adapter.activity.startActivity(WhisperActivity.createIntent(holder.adapter.activity, photo.user));
    }
}
