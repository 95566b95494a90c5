/*
 * Click listener for a photo wall item's like icon; the handler message carries ACTION_LIKE and
 * the photo's index.
 */
package com.zallarix.lingai.module.find.activity.adapter;

import android.os.Message;
import android.view.View;

import com.zallarix.lingai.R;
import com.zallarix.lingai.module.common.model.TPhoto;

/**
 * Likes the photo: marks the heart and tells the activity, which moves on to the next photo.
 */
class PhotoLikeClickListener implements View.OnClickListener {
    final PhotoWallPagerAdapter.PhotoWallItemView holder;
    final TPhoto photo;

    PhotoLikeClickListener(PhotoWallPagerAdapter.PhotoWallItemView holder, TPhoto photo) {
        this.holder = holder;
        this.photo = photo;
    }

    @Override
    public void onClick(View view) {
        // A photo in state 2 is left alone; otherwise the heart turns selected at once, before the
        // handler acts.
        if (photo.likeState != 2) {
            holder.likeIcon.setImageResource(R.drawable.icon_like_sel);
            Message message = holder.adapter.handler.obtainMessage(TPhoto.ACTION_LIKE,
                    holder.adapter.photos.indexOf(photo), 0);
            holder.adapter.handler.sendMessage(message);
        }
    }
}
